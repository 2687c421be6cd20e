/*
 * Robolectric tests of notifications. The first test pushes user messages through the Firebase
 * messaging service and checks that they are counted on the navigation menu's notification item
 * and marked read in the list. In the second, an order-status push with the app in the background
 * leads to a download, a system notification, and an order-changed dialog on the next screen. push
 * builds the Firebase message, hands it to the messaging service and runs the job service with the
 * intent that the messaging service started. unread counts unread rows in the device database,
 * bell reads the menu item's title, and menu, which other tests also use, invokes a navigation
 * item between idles of the main looper.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.Values;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.pushsync.PushMessagesTest;
import com.evdenor.xnapp.xnappselfie.pushsync.XnappFirebaseMessagingService;
import com.evdenor.xnapp.xnappselfie.pushsync.XnappPushSyncJobService;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    @Test
    public void pushedNotificationsCountOnTheBellAndAreReadInTheList() {
        PrincipleHomeScreenActivity homeScreen = home();
        // The device database starts with one unread notification, so the menu title shows 1.
        assertEquals(1, unread());
        // The title carries the unread count padded with spaces; with none unread it is the bare
        // word, as checked at the end of the test.
        assertEquals("Notifications   1 ", bell(homeScreen));

        Service first = push("k1", "7", "Stock arrived", "Your noodles are back in stock.");
        waitFor("the pushed notification", () -> unread() == 2 && shadowOf(first).isStoppedBySelf());   // the job broadcasts it after storing it
        // Idling the main looper lets the broadcast reach the home screen and refresh the title.
        idle();
        assertEquals("Notifications   2 ", bell(homeScreen));
        Service again = push("k2", "8", "Stock arrived", "Your noodles are back in stock.");   // the same message again is no new one
        waitFor("the job", () -> shadowOf(again).isStoppedBySelf());
        // The count stays at 2 although the second push has its own key and id; only the title and
        // text repeat.
        assertEquals(2, unread());

        menu(homeScreen, R.id.nav_notification);
        NotificationActivity list = open(homeScreen, NotificationActivity.class);
        RecyclerView rows = list.findViewById(R.id.rvNotification);
        // Opening the list marks every notification read, so unread drops to 0, and the pushed
        // message is listed before the one already stored.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Stock arrived", list.marrArrayLstNotification.get(0).getStrMsgTitle());
        assertEquals("Free delivery this week", list.marrArrayLstNotification.get(1).getStrMsgTitle());
        assertEquals(0, unread());
        idle();
        assertEquals("Notifications", bell(homeScreen));
    }

    @Test
    public void aChangedOrderComesDownNotifiedAndItsDialogOpensTheOrder() throws Exception {
        PrincipleHomeScreenActivity home = home();
        // Each poll sets the push-sync reset event; the test goes on only once the provider
        // download status is 2 and the sync session state is 0, before the order is changed.
        waitFor("the other provider's data", () -> {
            XnappSelfieMain.getInstance().getPushSyncTaskResetEvent().set();
            return XnappSelfieMain.getInstance().getProviderDownloadStatus() == 2 && XnappSelfieMain.getInstance().getSyncSessionState() == 0;
        });
        // the distributor changes order SRF-10015 (status 5) and the server pushes the status update; the app is in the background
        server.db().createStatement().executeUpdate("UPDATE RTORDERHISTORY SET OrderStatus = 5, ReadStatus = 0 WHERE HHTOrderNo = 'SRF10015'");
        XnappSelfieMain.getInstance().setAppInBackground(true);
        // The highest srv_sync_job rowid before the push marks where to look for the job the push
        // causes; COALESCE gives 0 when the table is empty.
        Object jobs = server.query("SELECT COALESCE(MAX(rowid), 0) AS n FROM srv_sync_job").get(0).get("n");
        PushMessagesTest.push("pushSyncType", "" + Values.PUSHSYNCTYPE_ORDERSTATUS_UPDATE, "pushSyncTransactionKey", "o-1",
                "documentNo", "SRF-10015", "orderStatus", "5", "distributorId", "101");
        // The wait ends when a job row for distributor 101 appears above that rowid.
        waitFor("the download request", () -> !server.query("SELECT 1 FROM srv_sync_job WHERE DistributorID = 101 AND rowid > ?", jobs).isEmpty());
        // the server's download-status push for the job it prepared (what its getsyncstatus answer carries)
        Map<String, Object> job = server.query("SELECT * FROM srv_sync_job WHERE DistributorID = 101 AND rowid > ?", jobs).get(0);
        // The fields are copied from that job row, so the app downloads the file the server
        // prepared from the stub server's own port.
        PushMessagesTest.push("pushSyncType", "" + Values.PUSHSYNCTYPE_DOWNLOAD_STATUS, "pushSyncTransactionKey", "s-1",
                "syncTransactionKey", "" + job.get("SyncKey"), "downloadPath", "http://127.0.0.1:" + server.port() + "/files/" + job.get("DataFile"),
                "dataHash", "" + job.get("DataHash"), "recordCount", "" + job.get("TotalRecords"), "distributorId", "101",
                "syncRequestMode", "1", "syncDownloadResult", "1", "serverDBDownloadTime", "" + job.get("ServerTime"),
                "deltaSyncMode", "" + job.get("DeltaSyncMode"), "blankDBUpdateTime", "" + job.get("BlankDBUpdateTime"), "distributorIdList", "101", "syncLevel", "1");
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // the sync thread raises the notification, then broadcasts it to the screens
        waitFor("the system notification", () -> !shadowOf(nm).getAllNotifications().isEmpty()
                && !XnappSelfieMain.getInstance().getPendingOrderChangesNotificationForDocNo().isEmpty());
        // The title extra of the first system notification must be the order-status string.
        assertEquals(home.getString(R.string.Msg_Order_Status_Updated), shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));
        // The pending document number keeps the dash of the push's documentNo, while the list
        // entry below is matched on the order number without it.
        assertEquals("SRF-10015", XnappSelfieMain.getInstance().getPendingOrderChangesNotificationForDocNo());

        // back in the app, the next screen shows the order-changed dialog; its button opens the order
        XnappSelfieMain.getInstance().setAppInBackground(false);
        menu(home, R.id.nav_notification);
        NotificationActivity list = open(home, NotificationActivity.class);
        // The dialog fragment is looked up by its tag on the notification screen that opens after
        // the app returns to the foreground.
        DialogFragment changed = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("fragment_notification");
        assertTrue(list.marrArrayLstNotification.stream().anyMatch(n -> n.getstrMsgTxt().contains("SRF10015")));
        click(changed.getView().findViewById(R.id.btnContinue));
        OrderHistoryListActivity history = open(list, OrderHistoryListActivity.class);
        waitFor("the order opened", () -> shadowOf(history).peekNextStartedActivity() != null);
        Intent order = shadowOf(history).getNextStartedActivity();
        assertEquals(OrderComparisonActivity.class.getName(), order.getComponent().getClassName());
        // The order screen receives the number with spaces around the dash.
        assertEquals("SRF - 10015", order.getStringExtra("com.evdenor.xnappselfie.intentdata.orderNo"));
    }

    private static long unread() {
        // Counts rows in the device database, not on the server, with NotificationStatus 0 taken
        // as unread.
        return XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong("SELECT COUNT(*) FROM xoCustomerNotifications WHERE NotificationStatus = 0");
    }

    private static String bell(BaseNavigationActivity screen) {
        // The notification item's title is where the unread count is shown.
        return ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_notification).getTitle().toString();
    }

    /** A user notification as Firebase hands it to the app; the job it schedules runs as the system starts it. */
    private static Service push(String key, String id, String title, String text) {
        // The bundle becomes the data of the RemoteMessage that the messaging service reads.
        Bundle data = new Bundle();
        data.putString("pushSyncType", "6");
        data.putString("pushSyncTransactionKey", key);
        data.putString("notificationID", id);
        data.putString("notificationTitle", title);
        data.putString("notificationMessage", text);
        Robolectric.buildService(XnappFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // The intent the messaging service started is taken from the application's started-service
        // queue, and the job service is built with it.
        Intent job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // startCommand with flags 0 and start id 1 runs the job as a started service, and the
        // returned service lets callers wait for it to stop itself.
        return Robolectric.buildService(XnappPushSyncJobService.class, job).create().startCommand(0, 1).get();
    }

    static void menu(BaseNavigationActivity screen, int item) {
        // Idling two seconds first lets pending main-thread work run before the item is invoked,
        // and the one-second idle after it lets the screen that the item starts be queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
