/*
 * Guards a view click the same way as the dialog listener. The time of every click, accepted or
 * not, is stored in mLastClickTime, and onCustomViewClick runs only when at least
 * AppConfig.minimumClickTimeInMs has passed since the previous click.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.os.SystemClock;
import android.view.View;

import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

public abstract class OnCustomViewClickListener implements View.OnClickListener {
    /**
     * Zero means no click yet; elapsedRealtime counts from boot, so the first click normally falls
     * outside the window.
     */
    public long mLastClickTime = 0;
    @Override
    public void onClick(View v) {

        try {
            if (SystemClock.elapsedRealtime() - mLastClickTime < AppConfig.minimumClickTimeInMs) {
                XnappLog.logWrite("Double Click Event. ListviewClickEvent - not clickable", "OnCustomViewClickListener");
                mLastClickTime = SystemClock.elapsedRealtime();
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            onCustomViewClick(v);
        }
        catch (Exception ex)
        {
            XnappLog.logException("OnCustomViewClickListener",ex,getClass().getSimpleName());
        }

    }


    public abstract void onCustomViewClick(View v);
}
