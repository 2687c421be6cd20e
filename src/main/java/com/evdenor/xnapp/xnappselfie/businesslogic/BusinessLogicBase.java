/*
 * Base for business-logic classes such as BlTaxCalculation, holding the Context and the
 * XnappSelfieMain singleton fetched when each instance is built.
 */
package com.evdenor.xnapp.xnappselfie.businesslogic;

import android.content.Context;

import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

public class BusinessLogicBase {
    public Context mContext;
    public XnappSelfieMain mainApp = XnappSelfieMain.getInstance();

    public BusinessLogicBase(Context context) {
        this.mContext = context;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }
}
