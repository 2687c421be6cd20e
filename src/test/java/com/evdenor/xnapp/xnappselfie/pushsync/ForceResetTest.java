package com.evdenor.xnapp.xnappselfie.pushsync;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.pushsync.PushMessagesTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;


import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleListActivity;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.Values;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The server's force-reset push: the home screen asks to reset, the app's data is wiped and downloaded again. */
@RunWith(RobolectricTestRunner.class)
public class ForceResetTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    @Test
    public void aForceResetPushWipesTheDataAndDownloadsItAgain() throws Exception {
        // Logs in and keeps the launcher; home(launcher) then picks the provider from it.
        PrincipleListActivity launcher = login();
        PrincipleHomeScreenActivity home = home(launcher);
        // a notification kept on the device only (pushed), which a reset wipes
        push("pushSyncType", "" + Values.PUSHSYNCTYPE_USER_NOTIFICATION, "pushSyncTransactionKey", "n-9",
                "notificationID", "9", "notificationTitle", "Stock take", "notificationMessage", "Closed on Friday");
        // The push is handled by a job, so the row is awaited rather than read at once.
        waitFor("the notification", () -> count("SELECT COUNT(*) FROM xoCustomerNotifications WHERE NotificationID = 9") == 1);

        push("pushSyncType", "" + Values.PUSHSYNCTYPE_FORCERESETDATA, "pushSyncTransactionKey", "r-9");
        // The push only records the request; nothing is wiped until the user agrees on the home
        // screen.
        assertTrue(AppConfig.getPreference(RuntimeEnvironment.getApplication(), AppConfig.XS_KEY_FORCERESETDATA)); // kept for a restarted app too
        // the user leaves the home screen and comes back: the reset is asked for
        new android.app.Instrumentation().callActivityOnPause(home);
        new android.app.Instrumentation().callActivityOnResume(home);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        click(ask.findViewById(R.id.btnOk));
        waitFor("the home screen to close", home::isFinishing);
        // Accepting clears the in-memory request so the question is not asked again.
        assertEquals(false, XnappSelfieMain.getInstance().isbIsForceResetRequested());

        home(launcher); // the provider chosen again, as after the first login
        // Rows that exist only on the device do not come back after the reset.
        assertEquals(0, count("SELECT COUNT(*) FROM xoCustomerNotifications WHERE NotificationID = 9"));
        // The download is complete once the app holds as many products for distributor 101 as the
        // server.
        long products = ((Number) server.query("SELECT COUNT(*) AS n FROM RtProduct WHERE DistributorID = 101").get(0).get("n")).longValue();
        waitFor("the products downloaded again", () -> count("SELECT COUNT(*) FROM RtProduct WHERE DistributorID = 101") == products);
    }

    private static long count(String sql) {
        return XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(sql);
    }
}
