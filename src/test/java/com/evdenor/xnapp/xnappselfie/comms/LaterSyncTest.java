package com.evdenor.xnapp.xnappselfie.comms;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleListActivity;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.pushsync.XnappFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Later downloads: a failed download retried from its dialog, and the downloads after the first (changed rows only). */
@RunWith(RobolectricTestRunner.class)
public class LaterSyncTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    @Test
    public void aDownloadFailingItsMd5CheckIsOfferedAgainAndTheRetryOpensTheHomeScreen() throws Exception {
        PrincipleListActivity launcher = login();
        waitFor("the provider list", () -> launcher.mPrincipleListAdapter != null && launcher.mPrincipleListAdapter.getItemCount() > 0);
        // Counts jobs before the click, so a new request shows as a rise in the count.
        long jobs = served("SELECT COUNT(*) AS n FROM srv_sync_job");
        clickRow(launcher, R.id.recycler_view, 0);
        waitFor("the download request", () -> served("SELECT COUNT(*) AS n FROM srv_sync_job") > jobs);
        // the product (tenant) file no longer matches the hash the server announces for it; the customer file still does
        server.db().createStatement().executeUpdate("UPDATE srv_sync_job SET DataHash = 'x' || substr(DataHash, 2)");
        DialogFragment failed = pushUntil("the download failed dialog",
                () -> (DialogFragment) launcher.getSupportFragmentManager().findFragmentByTag("fragment_download_failed"));
        // Nothing from the failed download is kept.
        assertEquals(0, products());

        click(failed.getView().findViewById(R.id.btnRetry));
        // The retry goes on through to starting the home screen.
        pushUntil("the home screen", () -> shadowOf(launcher).peekNextStartedActivity());
        open(launcher, PrincipleHomeScreenActivity.class);
        assertEquals(served("SELECT COUNT(*) AS n FROM RtProduct WHERE DistributorID = 101"), products());
    }

    @Test
    public void reopeningTheAppBringsWhatChangedAsJsonAndLoggingInAgainTheWholeTables() throws Exception {
        home();
        // the other provider's first download runs in the background: it lands before the server's data changes
        pushUntil("the first download of 201", () -> XnappSelfieMain.getInstance().getXSDBAdapter()
                .executeScalarLong("SELECT COUNT(*) FROM XoDistributorSync WHERE DistributorId = 201 AND SyncLevel = 1") > 0 ? true : null);
        // FCM hands the app its token: the app keys its DB with it, keeps it and sends it to the server
        Robolectric.setupService(XnappFirebaseMessagingService.class).onNewToken("fcm-token-1");
        // Waits until the server has stored the token sent by the app.
        waitFor("the token on the server", () -> "fcm-token-1".equals(server.query("SELECT DeviceTokenId FROM srv_user WHERE UserID = 1").get(0).get("DeviceTokenId")));
        for (int distributor : new int[]{101, 201}) {
            // Marks one product per provider, the lowest ItemNumber, as changed on the server.
            server.db().createStatement().executeUpdate("UPDATE RtProduct SET ItemDescription = ItemDescription || ' (new pack)' WHERE DistributorID = "
                    + distributor + " AND ItemNumber = (SELECT MIN(ItemNumber) FROM RtProduct WHERE DistributorID = " + distributor + ")");
        }
        // Jobs after this rowid belong to the reopened app. COALESCE gives 0 on an empty table.
        long before = served("SELECT COALESCE(MAX(rowid), 0) AS n FROM srv_sync_job");
        // Stops the app so launch() starts it again from cold.
        stopApp();

        PrincipleListActivity launcher = launch();
        waitFor("the provider list", () -> launcher.mPrincipleListAdapter != null && launcher.mPrincipleListAdapter.getItemCount() > 0);
        clickRow(launcher, R.id.recycler_view, 0);
        // the chosen provider's changed rows come first; the other provider's follow in the background
        assertEquals(changedProduct(101, true), pushUntil("the changed product of 101", () -> changedProduct(101, false)));
        assertEquals(changedProduct(201, true), pushUntil("the changed product of 201", () -> changedProduct(201, false)));
        // Both providers' requests after the mark carry DeltaSyncMode 1.
        assertEquals("[{DistributorID=101, DeltaSyncMode=1}, {DistributorID=201, DeltaSyncMode=1}]", server.query(
                "SELECT DISTINCT DistributorID, DeltaSyncMode FROM srv_sync_job WHERE rowid > ? ORDER BY DistributorID", before).toString());

        // logged out (as the settings screen does) and in again: the chosen provider's tables come whole, as a partial DB
        long relogin = served("SELECT COALESCE(MAX(rowid), 0) AS n FROM srv_sync_job");
        // Clears earlier starts, so the wait below sees only the logout's login screen.
        shadowOf(launcher).clearNextStartedActivities();
        launcher.sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.logout"));
        waitFor("the login screen", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        stopApp();
        // since then only one product's units changed on the server: the units of the others stay
        server.db().createStatement().executeUpdate("UPDATE RtProductInfo SET IsUpdated = 0 WHERE ItemCode <> 'SRF-001'");
        server.db().createStatement().executeUpdate("UPDATE xdUOM SET IsUpdated = 0");
        PrincipleListActivity again = login();
        shadowOf(again).clearNextStartedActivities();   // the logged-out launcher asked for the login screen more than once
        home(again);
        // After logging in again, the chosen provider's request carries DeltaSyncMode 3.
        assertEquals("[{DistributorID=101, DeltaSyncMode=3}]", server.query(
                "SELECT DISTINCT DistributorID, DeltaSyncMode FROM srv_sync_job WHERE rowid > ? AND DistributorID = 101", relogin).toString());
        assertEquals(changedProduct(101, true), changedProduct(101, false));
        // Every product's units are present: kept for the unchanged products, downloaded for the
        // changed one.
        assertEquals(served("SELECT COUNT(DISTINCT ItemCode) AS n FROM RtProductInfo WHERE DistributorID = 101"),
                XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong("SELECT COUNT(*) FROM xoProductUOMDetails WHERE DistributorID = 101"));
    }

    /**
     * With served set, reads the stub server. Otherwise reads the app's DB and returns null until
     * the row arrives, so pushUntil keeps waiting.
     */
    private String changedProduct(int distributor, boolean served) {
        String sql = "SELECT ItemDescription FROM RtProduct WHERE DistributorID = " + distributor + " AND ItemDescription LIKE '% (new pack)'";
        if (served) {
            return (String) server.query(sql).get(0).get("ItemDescription");
        }
        String local = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarString(sql);
        // An empty string is also treated as not yet arrived.
        return local == null || local.isEmpty() ? null : local;
    }

    /** Runs the app until `what` appears, setting the push-sync event as the server's push would. */
    static <T> T pushUntil(String what, java.util.function.Supplier<T> found) {
        // The array carries the last found value out of the lambda.
        Object[] seen = new Object[1];
        waitFor(what, () -> {
            // Set on every poll, so the push sync loop runs again without waiting for its own
            // timing.
            XnappSelfieMain.getInstance().getPushSyncTaskResetEvent().set();
            return (seen[0] = found.get()) != null;
        });
        @SuppressWarnings("unchecked") T t = (T) seen[0];
        return t;
    }

    private long products() {
        return XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong("SELECT COUNT(*) FROM RtProduct WHERE DistributorID = 101");
    }

    private long served(String sql) {
        return ((Number) server.query(sql).get(0).get("n")).longValue();
    }
}
