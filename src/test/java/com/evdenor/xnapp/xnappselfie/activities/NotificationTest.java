package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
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

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Before
    public void setUp() throws Exception {
        server();
    }

    @Test
    public void pushedNotificationsCountOnTheBellAndAreReadInTheList() {
        PrincipleHomeScreenActivity homeScreen = home();
        assertEquals(1, unread());
        assertEquals("Notifications   1 ", bell(homeScreen));

        push("k1", "7", "Stock arrived", "Your noodles are back in stock.");
        waitFor("the pushed notification", () -> unread() == 2);
        idle();
        assertEquals("Notifications   2 ", bell(homeScreen));
        Service again = push("k2", "8", "Stock arrived", "Your noodles are back in stock.");   // the same message again is no new one
        waitFor("the job", () -> shadowOf(again).isStoppedBySelf());
        assertEquals(2, unread());

        menu(homeScreen, R.id.nav_notification);
        NotificationActivity list = open(homeScreen, NotificationActivity.class);
        RecyclerView rows = list.findViewById(R.id.rvNotification);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Stock arrived", list.marrArrayLstNotification.get(0).getStrMsgTitle());
        assertEquals("Free delivery this week", list.marrArrayLstNotification.get(1).getStrMsgTitle());
        assertEquals(0, unread());
        idle();
        assertEquals("Notifications", bell(homeScreen));
    }

    private static long unread() {
        return XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong("SELECT COUNT(*) FROM xoCustomerNotifications WHERE NotificationStatus = 0");
    }

    private static String bell(BaseNavigationActivity screen) {
        return ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_notification).getTitle().toString();
    }

    /** A user notification as Firebase hands it to the app; the job it schedules runs as the system starts it. */
    private static Service push(String key, String id, String title, String text) {
        Bundle data = new Bundle();
        data.putString("pushSyncType", "6");
        data.putString("pushSyncTransactionKey", key);
        data.putString("notificationID", id);
        data.putString("notificationTitle", title);
        data.putString("notificationMessage", text);
        Robolectric.buildService(XnappFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        Intent job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(XnappPushSyncJobService.class, job).create().startCommand(0, 1).get();
    }

    static void menu(BaseNavigationActivity screen, int item) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
