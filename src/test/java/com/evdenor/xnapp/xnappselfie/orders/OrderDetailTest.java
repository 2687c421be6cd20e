/*
 * Tests what a past order shows and does, starting from the order history list and from the home
 * screen's feedback dialog. The openOrder helper opens an order's summary from its history row,
 * found by prefix and number. menu fires a toolbar item on that summary, and comparison goes on
 * through menu to the comparison screen and turns its lines into a sorted map. Each test starts
 * from a cart reset to the sugar line, so the reorder adds to that line rather than to an empty
 * cart.
 */
package com.evdenor.xnapp.xnappselfie.orders;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.orders.CartTest.*;
import static com.evdenor.xnapp.xnappselfie.orders.OrderHistoryTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.OrderComparisonActivity;
import com.evdenor.xnapp.xnappselfie.activities.OrderHistoryListActivity;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.dialog.FeedbackDlgFragment;
import com.evdenor.xnapp.xnappselfie.structure.OrderComparisonDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import stubserver.StubServer;

/** Jobs: a delivered order's lines from the history, ordered against delivered quantities, the reorder into the cart, the order feedback. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    /**
     * Used by the feedback test to read the server's event log.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        OrderSummaryActivity.isShoppingCartOpen = false;
        // Leaves the app cart at sugar 1005 x 5, which the reorder's expected cart below includes.
        seedCart(server);
    }

    static OrderSummaryActivity openOrder(OrderHistoryListActivity history, String orderNo) {
        clickRow(history, R.id.recycler_view, row(history, orderNo));
        return open(history, OrderSummaryActivity.class);
    }

    static void menu(OrderSummaryActivity screen, int id) {
        // Runs work the main looper has queued for up to two seconds before the toolbar menu is
        // used. performIdentifierAction returns false when the menu holds no such item, which
        // fails the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.toolbarHeader.getMenu().performIdentifierAction(id, 0));
        idle();
    }

    /** ItemCode -> "ordered/delivered/status" of the comparison screen the order opens. */
    static Map<String, String> comparison(OrderSummaryActivity order) {
        menu(order, R.id.action_comparison);
        OrderComparisonActivity screen = open(order, OrderComparisonActivity.class);
        // The list is read only once the adapter exists.
        waitFor("the comparison", () -> screen.mOrderComparisonAdapter != null);
        Map<String, String> lines = new TreeMap<>();
        for (OrderComparisonDetails d : screen.marrListOrderComparisonDetails) {
            // Quantities are cast to int so lines read "30/30/0". The TreeMap sorts by item code,
            // which keeps the toString order stable for the string asserts.
            lines.put(d.getItemCode(), (int) d.getOrdQty() + "/" + (int) d.getInvQty() + "/" + d.getStatus());
        }
        return lines;
    }

    @Test
    public void showsTheDeliveredLinesComparesThemAndReordersIntoTheCart() {
        OrderHistoryListActivity history = history(home());

        // the delivered order shows its invoice's two lines and totals: 30 x 0.90 less 0.20 a unit, 10 x 11.50, RM4 off, 6% tax; both delivered in full (status 0)
        OrderSummaryActivity delivered = openOrder(history, "SRF-10012");
        assertEquals(2, delivered.mOrderSummaryAdapter.getItemCount());
        // Each text's label up to ": " is stripped. Gross is 30 x 0.90 + 10 x 11.50 = 27 + 115 =
        // 142.00. Discount is 30 x 0.20 + 4 = 10.00. Tax is 6% of 132 = 7.92, and the total is 132
        // + 7.92 = 139.92.
        assertEquals("[RM 142.00, RM 10.00, RM 7.92, RM 139.92]", Stream.of(delivered.tvTotalGross, delivered.tvTotalDiscount, delivered.tvTotalTax,
                delivered.tvTotalAmount).map(t -> t.getText().toString().replaceAll(".*: ", "")).toList().toString());
        assertEquals("{SRF-001=30/30/0, SRF-004=10/10/0}", comparison(delivered).toString());
        delivered.finish();

        // the invoiced order: 24 crackers ordered, 12 delivered (status 2, less than ordered)
        OrderSummaryActivity invoiced = openOrder(history, "SRF-10015");
        assertEquals("{SRF-007=24/12/2}", comparison(invoiced).toString());

        // reorder: the first tap ticks the lines, the second puts the invoiced quantity in the cart and the history opens the cart
        click(invoiced, R.id.btnPlaceOrder);
        // The first tap only ticks the lines and turns the button into add-to-cart.
        assertEquals(invoiced.getString(R.string.BtnTxt_AddToCart), invoiced.btnPlaceOrder.getText().toString());
        click(invoiced, R.id.btnPlaceOrder);
        assertTrue(invoiced.isFinishing());
        Map<Integer, Integer> cart = new TreeMap<>();
        cart.put(1005, 5);
        cart.put(1007, 12);
        // The invoiced 12 crackers are added, not the 24 ordered, beside the seeded sugar.
        assertEquals(cart, appCart());
        // Robolectric does not deliver activity results by itself, so the finished summary's
        // result is handed to the history, which then opens the shopping cart.
        shadowOf(history).receiveResult(invoiced.getIntent(), shadowOf(invoiced).getResultCode(), shadowOf(invoiced).getResultIntent());
        OrderSummaryActivity shoppingCart = open(history, OrderSummaryActivity.class);
        // The new summary is the cart itself, not a past order.
        assertFalse(shoppingCart.bFromOrderHistory);
        assertEquals(2, shoppingCart.mOrderSummaryAdapter.getItemCount());
    }

    @Test
    public void asksTheFeedbackOfTheLatestDeliveredOrderOnTheHomeScreen() {
        PrincipleHomeScreenActivity home = home();
        // The home screen shows the dialog on launch under this tag, for the latest delivered
        // order.
        FeedbackDlgFragment feedback = (FeedbackDlgFragment) home.getSupportFragmentManager().findFragmentByTag("fragment_feedback");
        assertEquals("SRF-10012", feedback.tvOrderNumValue.getText().toString());
        assertSame(home, feedback.iFeedBackOnSuccess); // the home screen hosts the dialog's success callback

        // no stars: the app asks for a rating and sends nothing
        click(feedback.btnFeedBackSubmit);
        assertEquals(home.getString(R.string.Msg_feedback_rating_missing_alert), ShadowToast.getTextOfLatestToast());

        feedback.ratingBar.setRating(4);
        feedback.etFeedBackMessage.setText("Driver was early");
        click(feedback.btnFeedBackSubmit);
        // Waits until the dialog is gone or no longer showing.
        waitFor("the feedback", () -> feedback.getDialog() == null || !feedback.getDialog().isShowing());
        // The server logs the call in srv_event; its data carries the order number without the
        // dash.
        assertEquals(1, server.query("SELECT 1 FROM srv_event WHERE Method = 'updateOrderFeedback' AND Data LIKE '%\"hht_order_no\":\"SRF10012\"%'"
                + " AND Data LIKE '%\"feedback_score\":4%' AND Data LIKE '%Driver was early%'").size());
        assertEquals(2, appLong("SELECT FeedbackStatus FROM RTORDERHISTORY WHERE HHTOrderNo = 'SRF10012'"));
        assertEquals(4, appLong("SELECT FeedbackScore FROM RTORDERHISTORY WHERE HHTOrderNo = 'SRF10012'"));
    }
}
