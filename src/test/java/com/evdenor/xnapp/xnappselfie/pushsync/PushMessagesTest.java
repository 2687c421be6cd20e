package com.evdenor.xnapp.xnappselfie.pushsync;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.evdenor.xnapp.xnappselfie.activities.NotificationDummyActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleListActivity;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.Values;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Push messages as FCM delivers them, through the messaging service and the sync job it schedules. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    @Test
    public void eachPushTypeHasItsEffect() throws Exception {
        PrincipleHomeScreenActivity homeScreen = home();
        // the background loop fetches the other provider's data first (the push-sync event set as its push would)
        waitFor("the other provider's data", () -> {
            // Set again on every poll, so a loop that starts waiting again after a pass still
            // wakes.
            XnappSelfieMain.getInstance().getPushSyncTaskResetEvent().set();
            return count("SELECT COUNT(*) FROM RtProduct WHERE DistributorID = 201") > 0
                    && XnappSelfieMain.getInstance().getProviderDownloadStatus() == 2 && XnappSelfieMain.getInstance().getSyncSessionState() == 0;
        });

        // user notification, the same message delivered twice: kept once
        String[] note = {"pushSyncType", "" + Values.PUSHSYNCTYPE_USER_NOTIFICATION, "pushSyncTransactionKey", "n-1",
                "notificationID", "7", "notificationTitle", "Raya sale", "notificationMessage", "20% off all noodles"};
        push(note);
        // Same transaction key and notification ID both times.
        push(note);
        waitFor("the notification", () -> count("SELECT COUNT(*) FROM xoCustomerNotifications WHERE NotificationTitle = 'Raya sale'") > 0);
        // Counted by ID: the repeat added no second row.
        assertEquals(1, count("SELECT COUNT(*) FROM xoCustomerNotifications WHERE NotificationID = 7"));

        // download check: the app asks the server for what changed since its last download
        server.db().createStatement().executeUpdate("UPDATE RtProduct SET ItemDescription = ItemDescription || ' (new pack)' WHERE DistributorID = 101");
        // Baseline of sync jobs that carry a last-sync time; the push must add at least one.
        long jobs = served("SELECT COUNT(*) AS n FROM srv_sync_job WHERE LastSync <> ''");
        push("pushSyncType", "" + Values.PUSHSYNCTYPE_DOWNLOAD_CHECK, "pushSyncTransactionKey", "d-1", "pushSyncTopic", "1",
                "pushSyncTopicValue", "", "distributorId", "101");
        waitFor("the download request", () -> served("SELECT COUNT(*) AS n FROM srv_sync_job WHERE LastSync <> ''") > jobs);

        // inactive outlet while the app is in the background: a system notification
        XnappSelfieMain.getInstance().setAppInBackground(true);
        push("pushSyncType", "" + Values.PUSHSYNCTYPE_INACTIVE_OULTET, "pushSyncTransactionKey", "i-1",
                "PushSyncNotificationTitle", "Outlet inactive", "PushSyncNotificationMessage", "Call your distributor");
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the system notification", () -> shadowOf(nm).getAllNotifications().size() > 0);
        // "android.title" is the key of Notification.EXTRA_TITLE.
        assertEquals("Outlet inactive", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));
        // its tap: the notification's target hands on to the app's start and closes
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Activity dummy = Robolectric.buildActivity(NotificationDummyActivity.class, tap).create().get();
        assertTrue(dummy.isFinishing());
        assertEquals(PrincipleListActivity.class.getName(), shadowOf(dummy).getNextStartedActivity().getComponent().getClassName());
        // Not in a finally block, so a failure above leaves the app marked as in the background.
        XnappSelfieMain.getInstance().setAppInBackground(false);

        // force reset: the home screen asks to reset the app's data when it comes back
        push("pushSyncType", "" + Values.PUSHSYNCTYPE_FORCERESETDATA, "pushSyncTransactionKey", "r-1");
        // This push only sets the flag; ForceResetTest covers the question on resume.
        assertTrue(XnappSelfieMain.getInstance().isbIsForceResetRequested());

        // logout (another device logged in): the home screen closes
        push("pushSyncType", "" + Values.PUSHSYNCTYPE_LOGOUT, "pushSyncTransactionKey", "l-1");
        waitFor("the home screen to close", homeScreen::isFinishing);
    }

    @Test
    public void anUploadLogsRequestSendsTheZippedLogsToS3AndTheLinkToTheServerOnce() throws Exception {
        home();
        String[] request = {"pushSyncType", "" + Values.PUSHSYNCTYPE_UPLOADLOGS, "pushSyncTransactionKey", "u-1",
                "requestLogId", "log-1", "uploadLogType", "3", "numOfLogDays", "3"};
        push(request);
        // The request id is kept after processing and is what lets a repeat be recognised.
        waitFor("the log request id kept", () -> "log-1".equals(AppConfig.readSharedPreferences(app(), "XS_KEY_LAST_PROCESSED_REQUESTLOGS_ID")));
        String zip = (String) server.query("SELECT ObjectKey FROM srv_s3 WHERE Bucket = 'xnapp-uploads' AND ObjectKey LIKE 'XnappSelfieLogs_%.zip'").get(0).get("ObjectKey");
        assertTrue(((String) server.query("SELECT Data FROM srv_event WHERE Method = 'uploaduserlogs'").get(0).get("Data")).contains(zip));
        // the same request delivered again is not uploaded again
        push(request);
        // push runs its jobs and idles before returning, so no wait is needed before counting.
        assertEquals(1L, served("SELECT COUNT(*) AS n FROM srv_event WHERE Method = 'uploaduserlogs'"));
    }

    /** Delivers a data message as FCM does, then runs the sync job it schedules (the job dispatcher starts the job's service). */
    public static void push(String... keyValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.putString(keyValues[i], keyValues[i + 1]);
        }
        Robolectric.setupService(XnappFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        Intent job;
        // Drains every started service, including those started by a job run here, until none is
        // left.
        while ((job = shadowOf(app()).getNextStartedService()) != null) {
            Robolectric.buildService(XnappPushSyncJobService.class, job).create().startCommand(0, 1);
        }
        // Runs what the jobs posted to the main looper.
        idle();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private long count(String sql) {
        return XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(sql);
    }

    private long served(String sql) {
        // The query must name its single column n.
        return ((Number) server.query(sql).get(0).get("n")).longValue();
    }
}
