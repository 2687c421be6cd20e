/*
 * Drops repeated toolbar taps: a tap on the same item, or on any item while no id is recorded,
 * within AppConfig.minimumClickTimeInMs of the last accepted tap is rejected. Accepted taps go to
 * the subclass's onCustomMenuItemClick.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.os.SystemClock;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

public abstract class OnToolbarClickListener implements Toolbar.OnMenuItemClickListener {

    public long mLastClickTime = 0;
    public int mLastMenuId = 0;


    @Override
    public boolean onMenuItemClick(MenuItem item) {

        boolean blnResult = true;
        try {
            // Preventing multiple clicks on the same menu item within the minimum click time
            if (SystemClock.elapsedRealtime() - mLastClickTime < AppConfig.minimumClickTimeInMs
                    && (mLastMenuId == 0 || mLastMenuId == item.getItemId())) {

                XnappLog.logWrite("Double Click Event. ButtonClickEvent - not clickable", "OnToolbarClickListener");
                // A rejected tap keeps mLastClickTime, so the window still runs from the last
                // accepted tap; with a 500 ms minimum, taps at 0, 300 and 600 ms accept the first
                // and third.
                mLastMenuId = item.getItemId();
                return false;
            }

            mLastClickTime = SystemClock.elapsedRealtime();
            mLastMenuId = item.getItemId();

            blnResult = onCustomMenuItemClick(item);
        } catch (Exception exp) {
            XnappLog.logException("onMenuItemClick", exp, "OnToolbarClickListener");
            // An exception is logged and the tap is reported as handled.
            blnResult = true;

        }
        return blnResult;
    }

    public abstract boolean onCustomMenuItemClick(MenuItem item);

}
