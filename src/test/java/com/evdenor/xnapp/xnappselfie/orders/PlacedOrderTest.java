package com.evdenor.xnapp.xnappselfie.orders;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.orders.CartTest.*;
import static com.evdenor.xnapp.xnappselfie.orders.OrderHistoryTest.*;
import static com.evdenor.xnapp.xnappselfie.orders.PlaceOrderTest.openCart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.OrderHistoryListActivity;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.dialog.CancelOrderDlgFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TreeMap;

import stubserver.StubServer;

/** Jobs: cancel a placed order with a reason; a failed upload puts the order back in the cart. */
@RunWith(RobolectricTestRunner.class)
public class PlacedOrderTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        // Same as in PlaceOrderTest: a cart left open by another test stops the value updates.
        OrderSummaryActivity.isShoppingCartOpen = false;
        seedCart(server);
    }

    /** Opens the cart holding the sugar and two cartons of noodles and places it, up to the confirmation's Yes. */
    static OrderSummaryActivity placeOrder(PrincipleHomeScreenActivity home, Runnable beforeYes) {
        // The seeded sugar alone is under the minimum order value, so the noodles are added first.
        quickAdd(home, 0, 2);
        OrderSummaryActivity cart = openCart(home);
        click(cart, R.id.btnPlaceOrder);
        // Runs while the confirmation dialog is up, before Yes, so a test can change the server at
        // that moment.
        beforeYes.run();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return cart;
    }

    static View historyRow(OrderHistoryListActivity history, String orderNo) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // throws for an off-screen row.
        return history.mRecyclerView.findViewHolderForAdapterPosition(row(history, orderNo)).itemView;
    }

    @Test
    public void cancelsThePlacedOrderWithAReason() {
        PrincipleHomeScreenActivity home = home();
        OrderSummaryActivity cart = placeOrder(home, () -> { });
        waitFor("the order confirmation", () -> cart.getSupportFragmentManager().findFragmentByTag("fragment_conf_order") != null);
        cart.finish();
        // The highest OrderID is taken as the order this test just placed.
        Map<String, Object> order = server.query("SELECT OrderID, DocumentPrefix, DocumentNumber FROM srv_order ORDER BY OrderID DESC").get(0);
        String orderNo = order.get("DocumentPrefix") + "-" + order.get("DocumentNumber");

        // the delivered order is past the cancellation interval: no cancel offered, a tap opens nothing
        OrderHistoryListActivity history = history(home);
        click(historyRow(history, "SRF-10012").findViewById(R.id.tvCancelOrder));
        // The cancel dialog is added under the empty tag, so null means no dialog opened.
        assertNull(history.getSupportFragmentManager().findFragmentByTag(""));

        // the order just placed (pending) can be cancelled: confirm, then a reason is required
        click(historyRow(history, orderNo).findViewById(R.id.tvCancelOrder));
        CancelOrderDlgFragment dialog = (CancelOrderDlgFragment) history.getSupportFragmentManager().findFragmentByTag("");
        // Yes only confirms the wish to cancel; the reason list comes next.
        click(dialog.btnYes);
        // Submitting with no reason picked keeps the dialog open and shows the mandatory toast.
        click(dialog.tvSubmit);
        assertEquals(history.getString(R.string.LblReasonCodeMandatory), ShadowToast.getTextOfLatestToast());
        RecyclerView reasons = dialog.mRecyclerView;
        // Laid out so the reason rows have view holders to click.
        layout(reasons);
        assertEquals(3, reasons.getAdapter().getItemCount());
        click(reasons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llClickLayout)); // "Duplicate order" (sorted by description)
        click(dialog.tvSubmit);
        // The dialog removes itself once the server has answered.
        waitFor("the cancellation", () -> !dialog.isAdded());

        // the server cancelled it with the reason; the app marks its copy void and drops it from the list until the next download
        assertEquals("2/2/3", server.query("SELECT O.Status || '/' || H.OrderStatus || '/' || H.VoidReasonCode AS S FROM srv_order AS O"
                + " JOIN XoHstSOHeader AS H ON H.InternalDocumentNo = O.OrderID WHERE O.OrderID = ?", order.get("OrderID")).get(0).get("S"));
        // Only one order was placed in this test, so the single header row is that order.
        assertEquals(1, appLong("SELECT VoidIndicator FROM XoSOHeader"));
        // Two history rows remain once the cancelled order drops out.
        assertEquals(2, history.mOrderHistoryAdapter.getItemCount());
    }

    @Test
    public void aRefusedUploadPutsTheOrderBackInTheCart() throws Exception {
        PrincipleHomeScreenActivity home = home();
        // Counted first because the seed already holds orders on the server.
        long ordersBefore = server.query("SELECT 1 FROM srv_order").size();
        OrderSummaryActivity cart;
        try {
            // the distributor suspends the outlet's mapping while the user confirms: the server refuses the upload (status 36)
            cart = placeOrder(home, () -> setMapping(0));
            waitFor("the upload's answer", () -> ShadowToast.showedToast(cart.getString(R.string.MenuBtnText_Order) + " " + cart.mstrOrderNo
                    + " " + cart.getString(R.string.LblText_Order_Status_Failed)));
        } finally {
            // Restored even when the wait fails, so the mapping is active again for anything that
            // follows.
            setMapping(1);
        }
        // The refused upload left no order on the server.
        assertEquals(ordersBefore, server.query("SELECT 1 FROM srv_order").size());
        assertEquals(0, appLong("SELECT COUNT(*) FROM XoSOHeader"));
        assertEquals(0, appLong("SELECT COUNT(*) FROM xoSODetail"));
        // Map equality compares contents, so a TreeMap matches whatever map appCart returns.
        Map<Integer, Integer> held = new TreeMap<>();
        held.put(1001, 60);
        held.put(1005, 5);
        assertEquals(held, appCart());
        // The same cart screen shows both lines again.
        assertEquals(2, cart.mOrderSummaryAdapter.getItemCount());
    }

    /**
     * Only ints are concatenated into the SQL; a SQLException fails the test as an AssertionError,
     * so callers need no throws clause.
     */
    void setMapping(int status) {
        try (java.sql.Statement st = server.db().createStatement()) {
            st.executeUpdate("UPDATE srv_mapping SET Status = " + status + " WHERE UserID = 1 AND DistributorID = 101");
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }
}
