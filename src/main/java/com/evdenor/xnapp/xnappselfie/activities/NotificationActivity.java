/*
 * Lists the stored notifications from DbNotification in a RecyclerView. Each time the screen
 * resumes, it reloads them, marks them as read and broadcasts that change. onCreate only sets up
 * the list, the action bar and the base-class instance fields. All data work happens in
 * loadNotifications, called from onResume, so coming back to the screen picks up notifications
 * that arrived in the meantime.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.NotificationAdapter;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbNotification;
import com.evdenor.xnapp.xnappselfie.structure.NotificationDetails;

import java.util.ArrayList;

/**
 * List of the notifications received; opening it marks them as read.
 */
public class NotificationActivity extends BaseNavigationActivity {

    public RecyclerView rvNotification;
    public DbNotification mDbNotification;
    public ArrayList<NotificationDetails> marrArrayLstNotification;

    @Override
    public int getContentViewId() {
        return R.layout.activity_notification;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate", "Notification", 1, "NAV", false);
            setActionBar(true, new int[]{R.id.action_cart, R.id.action_chat}, true, null, false,
                    getString(R.string.title_activity_Notification), new int[]{R.id.nav_notification}, null);
            rvNotification = (RecyclerView) findViewById(R.id.rvNotification);
            rvNotification.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            mDbNotification = new DbNotification(this);
            // Both are set before super.initActivity; the key is the creation time in
            // milliseconds, so instances created at different moments get different keys.
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.NotificationActivity";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            super.initActivity("Notification");
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "Notification");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "Notification", 2, "NAV", false);
            CommonMethods.recordScreenView("Notification", this);
            // Loading here rather than in onCreate refreshes the list every time the screen comes
            // back to the front.
            loadNotifications();
        } catch (Exception e) {
            XnappLog.logException("onResume", e, "Notification");
        }
    }

    /**
     * Shows the notifications, marks them as read and updates the notification badges
     */
    public final void loadNotifications() {
        try {
            // The list is read before the status update below, so the adapter gets the rows as
            // they were before they were marked read.
            marrArrayLstNotification = mDbNotification.getNotificationDetails();
            rvNotification.setAdapter(new NotificationAdapter(this, marrArrayLstNotification));

            mDbNotification.updateNotificationStatus();
            // Sent after the database update, so any receiver that reads the database afterwards
            // sees the notifications already marked read.
            sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.notification"));
        } catch (Exception e) {
            XnappLog.logException("loadNotifications", e, "Notification");
        }
    }
}
