/*
 * Exercises the background SyncThread against a StubServer. The test renames server tables to make
 * uploads fail and renames them back to let them succeed. Inside waitFor it sets the sync reset
 * event again and again, so the thread keeps running rounds until the local queue tables are
 * empty. One test checks that an order whose upload failed stays queued and is sent later under
 * the same SyncKey, then takes the server's document number. The other covers favourites,
 * sync-time logs and the outlet mapping refresh, and shows that after logout the thread stays
 * alive but leaves queued changes unsent.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.orders.CartTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.dialog.ConfOrdrDlgFragment;
import com.evdenor.xnapp.xnappselfie.orders.PlaceOrderTest;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Statement;
import java.time.Duration;
import java.util.Map;

import stubserver.StubServer;

/** The background sync loop (SyncThread): pending order uploads, favourites, sync times, outlet mapping refresh; idle after logout. */
@RunWith(RobolectricTestRunner.class)
public class SyncLoopTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        // The flag is static and lasts across tests in the same JVM, so it is reset before each
        // test opens a cart.
        OrderSummaryActivity.isShoppingCartOpen = false;
        seedCart(server);
    }

    @Test
    public void anOrderWhoseUploadFailedIsSentAgainOnALaterRound() throws Exception {
        PrincipleHomeScreenActivity home = home();
        quickAdd(home, 0, 2);
        OrderSummaryActivity cart = PlaceOrderTest.openCart(home);
        // the server's order store is out of service: the upload gets an HTTP 500
        serverSql("ALTER TABLE srv_order RENAME TO srv_order_down");
        click(cart, R.id.btnPlaceOrder);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the order confirmation", () -> cart.getSupportFragmentManager().findFragmentByTag("fragment_conf_order") != null);
        ConfOrdrDlgFragment conf = (ConfOrdrDlgFragment) cart.getSupportFragmentManager().findFragmentByTag("fragment_conf_order");
        // Before any upload succeeds, the header still carries its locally assigned prefix and
        // number.
        String localNo = appString("SELECT DocumentPrefix || '-' || DocumentNumber FROM XoSOHeader");
        assertTrue(((TextView) conf.getView().findViewById(R.id.tv_orderno)).getText().toString().contains(localNo));
        assertEquals(25, appLong("SELECT UploadSyncStatus FROM XoUploadDetail"));
        // group_concat runs over rows sorted by ItemNumber, so the result is a fixed string of
        // item:quantity pairs, such as item 1001 at 60 and item 1005 at 5.
        assertEquals("1001:60 1005:5", appString("SELECT group_concat(ItemNumber || ':' || CAST(ItemQuantity AS INT), ' ') FROM (SELECT * FROM xoSODetail ORDER BY ItemNumber)"));

        serverSql("ALTER TABLE srv_order_down RENAME TO srv_order");
        // The server stores this SyncKey as UploadKey, which is how the served order is found
        // after the retry.
        String key = appString("SELECT SyncKey FROM XoSOHeader");
        waitFor("the upload on a later round", () -> {
            // Each poll sets the reset event to wake the loop for another round. The check passes
            // once the upload queue is empty.
            XnappSelfieMain.getInstance().getSyncResetEvent().set();
            return appLong("SELECT COUNT(*) FROM XoUploadDetail") == 0;
        });
        Map<String, Object> served = server.query("SELECT DocumentPrefix, DocumentNumber FROM srv_order WHERE UploadKey = ?", key).get(0);
        // After a successful upload, the local header carries the server's prefix and number.
        assertEquals(served.get("DocumentPrefix") + "-" + served.get("DocumentNumber"),
                appString("SELECT DocumentPrefix || '-' || DocumentNumber FROM XoSOHeader"));
    }

    @Test
    public void theLoopSendsFavouritesAndSyncTimesRefreshesTheOutletsAndIdlesAfterLogout() throws Exception {
        PrincipleHomeScreenActivity home = home();
        // the seed's favourites are 1001 and 1003: the outlet drops the chicken noodles (row 0) and adds the cream crackers (row 2)
        favourite(home, 0);
        favourite(home, 2);
        // The sum is zero only when both the favourites queue and the sync-times log are empty.
        waitFor("the favourites and the download's timings on the server", () -> {
            XnappSelfieMain.getInstance().getSyncResetEvent().set();
            return appLong("SELECT COUNT(*) FROM XoAddChgCustomerFavourites") + appLong("SELECT COUNT(*) FROM xoXnappSyncTimesLog") == 0;
        });
        assertEquals("[1003, 1007]", served("SELECT ItemNumber AS v FROM xoCustomerFavourites WHERE DistributorID = 101 AND CustomerID = 5001 ORDER BY ItemNumber"));
        // The uploaded sync-times event has to contain a sync_uimode field in its JSON.
        assertTrue(served("SELECT Data AS v FROM srv_event WHERE Method = 'updatesynctimeslog'").contains("\"sync_uimode\""));

        // a quarter of an hour after the last outlet mapping download the loop fetches it again
        serverSql("UPDATE srv_provider SET HelpdeskContactNo = '+60 3-7777 0000' WHERE PrincipleNumber = 1");
        // 15 minutes is 900000 ms, so 901000 ms puts the last download one second past the quarter
        // hour.
        XnappSelfieMain.getInstance().setLastOutletMappingDownloadTime(System.currentTimeMillis() - 901000L);
        waitFor("the outlet mapping again", () -> {
            XnappSelfieMain.getInstance().getSyncResetEvent().set();
            // Finding the changed helpdesk number in the local XoOutletMapping shows the mapping
            // was fetched again.
            return "+60 3-7777 0000".equals(appString("SELECT HelpdeskContactNo FROM XoOutletMapping WHERE DistributorID = 101"));
        });

        // logged out, the loop goes idle: a change the server could not take before the logout stays on the device
        serverSql("ALTER TABLE xoCustomerFavourites RENAME TO xoCustomerFavourites_down");
        favourite(home, 0);
        menu(home, R.id.nav_logout);
        waitFor("the logout", () -> !XnappSelfieMain.getInstance().getIsLoggedIn());
        serverSql("ALTER TABLE xoCustomerFavourites_down RENAME TO xoCustomerFavourites");
        // Each of three rounds wakes the thread, gives it 300 ms, then waits until it is back in
        // TIMED_WAITING. Those rounds run after the table is restored, so a logged-in loop would
        // have uploaded the change.
        for (int round = 0; round < 3; round++) {
            XnappSelfieMain.getInstance().getSyncResetEvent().set();
            Thread.sleep(300);
            waitFor("the loop to wait", () -> SyncThread.sSyncThread.getState() == Thread.State.TIMED_WAITING);
        }
        assertTrue(SyncThread.sSyncThread.isAlive());
        // The change to 1001 is still queued on the device, and the server list below is
        // unchanged.
        assertEquals(1, appLong("SELECT COUNT(*) FROM XoAddChgCustomerFavourites WHERE ItemNumber = 1001"));
        assertEquals("[1003, 1007]", served("SELECT ItemNumber AS v FROM xoCustomerFavourites WHERE DistributorID = 101 AND CustomerID = 5001 ORDER BY ItemNumber"));
    }

    private static void favourite(PrincipleHomeScreenActivity home, int row) {
        // Taps the favourite button on the given row of the home screen's offers list.
        click(offers(home).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btnFavourite));
    }

    private static void menu(PrincipleHomeScreenActivity screen, int item) {
        // Runs the main looper for 2 seconds before the menu action and 1 second after it, so the
        // drawer and the logout's posted work both run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String served(String sql) {
        // Turns each row's column v into a string and prints the list, for example "[1003, 1007]".
        return server.query(sql).stream().map(r -> String.valueOf(r.get("v"))).collect(java.util.stream.Collectors.toList()).toString();
    }

    private void serverSql(String sql) throws Exception {
        try (Statement st = server.db().createStatement()) {
            st.executeUpdate(sql);
        }
    }

    private static String appString(String sql) {
        return XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarString(sql);
    }
}
