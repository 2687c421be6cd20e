/*
 * Wraps a dialog button callback with a double-click guard. A click within
 * AppConfig.minimumClickTimeInMs of the previous one is logged and dropped; only later clicks
 * reach the subclass's onCustomDialogClick. Exceptions thrown by the subclass are logged, not
 * rethrown.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.DialogInterface;
import android.os.SystemClock;

import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

public abstract class OnCustomDialogClickListener implements DialogInterface.OnClickListener{
    public long mLastClickTime = 0;
    @Override
    public void onClick(DialogInterface v, int which) {

        try {
            if (SystemClock.elapsedRealtime() - mLastClickTime < AppConfig.minimumClickTimeInMs) {
                XnappLog.logWrite("Double Click Event. ButtonClickEvent - not clickable", "OnCustomDialogClickListener",2,"NAV",false);
                // The timer restarts even on a dropped click, so a steady burst of fast clicks
                // keeps being dropped until a full quiet interval passes.
                mLastClickTime = SystemClock.elapsedRealtime();
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            onCustomDialogClick(v,which);
        }
        catch (Exception ex)
        {
            XnappLog.logException("onCustomDialogClick",ex,getClass().getSimpleName());
        }

    }


    public abstract void onCustomDialogClick(DialogInterface v,int which);
}
