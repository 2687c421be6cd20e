/*
 * Shows a screen with a call-me description rendered from an HTML string resource. onCreate logs
 * the visit and device RAM details, builds the view through initialize, then sets the inherited
 * instance fields and hands an analytics screen name to initActivity.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

public class ContactPhoneActivity extends BaseNavigationActivity
{
    public TextView tvPhDesc;
    @Override
    public int getContentViewId() {
        return R.layout.activity_contact_phone;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            XnappLog.logWrite("onCreate", "ContactPhone", 2, "NAV", false);
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate", "ContactPhone", 1, "NAV", false);
            // When this activity is shown as a dialog, a touch outside its window does not close
            // it.
            setFinishOnTouchOutside(false);
            initialize();

            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.ContactPhoneActivity";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            String strAnalyticsSnName="Contact";



            super.initActivity(strAnalyticsSnName);

        }
        catch(Exception e)
        {
            XnappLog.logException("onCreate", e, "ContactPhone");
        }
    }
    public final void initialize()
    {
        try {
            tvPhDesc = (TextView) findViewById(R.id.tvPhDesc);
            String strPhDesc = getResources().getString(R.string.LbTxt_callmeDescription);
            // Html.fromHtml turns the resource's markup into styled spans, and SPANNABLE stores
            // the text as a Spannable so that styling can be changed in place later.
            tvPhDesc.setText(Html.fromHtml(strPhDesc), TextView.BufferType.SPANNABLE);

        }catch(Exception e)
        {
            XnappLog.logException("initialize",e, "ContactPhone");
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
