/*
 * Filters navigation menu selections before the subclass's onCustomNavMenuClick sees them, keyed
 * on both time and menu item. A selection made after AppConfig.minimumClickTimeInMs since the last
 * dispatched one, or made inside that window on a different item, is dispatched and restarts the
 * timer. A repeat of the same item inside the window returns false without restarting the timer.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.navigation.NavigationView;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

public abstract class OnNavMenuClickListener implements NavigationView.OnNavigationItemSelectedListener {
    public long mLastClickTime = 0;
    public int mLastMenuId=0;
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem v) {

        try {
            XnappLog.logWrite("onNavigationItemSelected - "+v.getTitle(),"OnCustomViewClickListener");
            if (SystemClock.elapsedRealtime() - mLastClickTime < AppConfig.minimumClickTimeInMs) {
                // A quick click on a different menu item is still allowed
                if(mLastMenuId!=0 &&  mLastMenuId!=v.getItemId()) {
                    mLastClickTime = SystemClock.elapsedRealtime();
                    mLastMenuId=v.getItemId();
                    return onCustomNavMenuClick(v);
                }else {
                    // Returning false tells NavigationView not to mark the item selected, and the
                    // window still counts from the last dispatched click.
                    mLastMenuId = v.getItemId();
                    return false;
                }
            }else {
                mLastClickTime = SystemClock.elapsedRealtime();
                mLastMenuId = v.getItemId();
                return onCustomNavMenuClick(v);
            }

        }catch (Exception e){
            // On an exception the selection is logged and reported as handled by the return of
            // true below.
            Log.v("TAG",e.toString());
        }
        return true;
    }

    public abstract boolean onCustomNavMenuClick(MenuItem v);
}
