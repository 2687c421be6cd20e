package com.evdenor.xnapp.xnappselfie.orders;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.orders.CartTest.appCart;
import static com.evdenor.xnapp.xnappselfie.orders.OrderHistoryTest.layout;
import static com.evdenor.xnapp.xnappselfie.orders.PlaceOrderTest.openCart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.CouponsListActivity;
import com.evdenor.xnapp.xnappselfie.activities.FreeGoodsAdjustmentActivity;
import com.evdenor.xnapp.xnappselfie.activities.InputQtyActivity;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.activities.PromotionAppliedDetailsActivity;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.dialog.CouponDetailsDlgFragment;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TreeMap;

import stubserver.StubServer;

/** Jobs: the cart screen (quantities, removal, totals), the promotion and tax rules on the seed, coupons and the promotions applied. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // setUp resets two statics of the cart screen. They live in the test process, not in one
        // screen, so a previous test could have left a cart marked open or a coupon applied.
        server = server();
        OrderSummaryActivity.isShoppingCartOpen = false;
        // -1 means no coupon is applied. The coupon test checks that value again after removing a
        // coupon.
        OrderSummaryActivity.appliedCouponNumber = -1;
    }

    /** The server's cart (downloaded by the app after login): pairs of ItemNumber, quantity in base units. */
    void hold(int... itemQty) throws Exception {
        try (java.sql.Statement st = server.db().createStatement()) {
            // Empties the whole cart of distributor 101, customer 5001 first, so the cart holds
            // exactly the items passed in and nothing from the seed.
            st.executeUpdate("DELETE FROM XoHeldOrder WHERE DistributorId = 101 AND CustomerId = 5001");
            // The arguments are read as pairs. An odd count reads one past the end and throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < itemQty.length; i += 2) {
                // Code, description and units come from RtProduct. An ItemNumber missing there
                // inserts no row and is silently absent from the cart. The quantity goes in twice,
                // as a number and as text.
                st.executeUpdate("INSERT INTO XoHeldOrder SELECT 101, 5001, ItemNumber, ItemCode, ItemDescription, " + itemQty[i + 1] + ", '" + itemQty[i + 1]
                        + "', UnitsOfMeasure, UnitsOfMeasure, 0, 1, '', 0, 1, 0, '', 0 FROM RtProduct WHERE DistributorID = 101 AND ItemNumber = " + itemQty[i]);
            }
        }
    }

    /**
     * isFreeGood 1 finds the free-goods line of the item, 0 the paid line. The first match wins.
     */
    static TransactionDetails line(int itemNumber, int isFreeGood) {
        for (TransactionDetails d : XnappSelfieMain.getInstance().marrListOrderTakenDetails) {
            if (d.getItemNumber() == itemNumber && d.getIsFreeGood() == isFreeGood) {
                return d;
            }
        }
        throw new AssertionError("no line " + itemNumber);
    }

    /**
     * The list is laid out first, because an unlaid RecyclerView has no view holders and the
     * lookup would be null.
     */
    static View row(OrderSummaryActivity cart, int position) {
        layout(cart.rvOrderSummary);
        return cart.rvOrderSummary.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Expected amounts go through the cart's own formatter, so a mismatch can only come from the
     * amount.
     */
    static String rm(OrderSummaryActivity cart, double amount) {
        return cart.formatAmount(amount);
    }

    @Test
    public void changesAndRemovesCartLinesThroughTheirRows() throws Exception {
        hold(1005, 5, 1006, 10, 1003, 2); // sugar, flour, rice
        OrderSummaryActivity cart = openCart(home());
        assertEquals(3, cart.mOrderSummaryAdapter.getItemCount());

        // a tap on the sugar row opens its quantity screen; 8 pieces instead of 5
        int sugar = cart.mOrderSummaryAdapter.marrListOrderTakenDetailsForSC.indexOf(line(1005, 0));
        // Rows are found by the position of the app's line, since the cart's order need not follow
        // the order given to hold.
        click(row(cart, sugar));
        InputQtyActivity qty = open(cart, InputQtyActivity.class);
        ((EditText) qty.findViewById(R.id.edtUnit1)).setText("8");
        click(qty, R.id.btnAddtocart);
        assertTrue(qty.isFinishing());

        // delete on the flour row, confirmed
        int flour = cart.mOrderSummaryAdapter.marrListOrderTakenDetailsForSC.indexOf(line(1006, 0));
        click(row(cart, flour).findViewById(R.id.tvDelete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Flour is removed, sugar is now 8 and rice keeps 2.
        Map<Integer, Integer> held = new TreeMap<>(Map.of(1005, 8, 1003, 2));
        assertEquals(held, appCart());
        assertEquals(2, cart.mOrderSummaryAdapter.getItemCount());
        // sugar 2.79 and rice 21.46 (price list 1: 98% of the price, rounded), both tax-exempt; 6% header tax on the outlet
        double due = (8 * 2.79 + 2 * 21.46) * 1.06;
        // (8 x 2.79 + 2 x 21.46) x 1.06 = 65.24 x 1.06 = 69.1544 before formatting.
        assertEquals(cart.getString(R.string.LbTxtPdf_TotalAmount) + ": " + rm(cart, due), cart.tvTotalAmount.getText().toString());
        // The gross is before tax: 65.24.
        assertEquals(cart.getString(R.string.LbTxtPdf_TotalGross) + ": " + rm(cart, 8 * 2.79 + 2 * 21.46), cart.tvTotalGross.getText().toString());
        // the held-order upload of the sync takes the changes to the server
        waitFor("the cart upload", () -> CartTest.appLong("SELECT COUNT(*) FROM xoHeldOrderUpload") == 0);
        // Only the set of items is compared on the server, not the quantities.
        assertEquals(held.keySet(), new java.util.TreeSet<>(server.query("SELECT ItemNumber FROM XoHeldOrder WHERE DistributorId = 101 AND CustomerId = 5001")
                .stream().map(r -> ((Number) r.get("ItemNumber")).intValue()).toList()));
    }

    @Test
    public void promotionsTaxesAndTotalsFollowTheSeed() throws Exception {
        // chicken noodles 20, cooking oil 6, curry noodles 10, cream crackers 12, sardines 100, sugar 5
        hold(1001, 20, 1004, 6, 1002, 10, 1007, 12, 1008, 100, 1005, 5);
        OrderSummaryActivity cart = openCart(home());
        // prices of price list 1 (98% of the price, rounded): 0.88, 11.27, 0.98, 4.12, 5.78, 2.79
        assertEquals(0.20, line(1001, 0).getItemTotalPromotion(), 1e-9);        // RM0.20 off every unit
        assertEquals(11.27 * 0.10, line(1004, 0).getItemTotalPromotion(), 1e-9); // 10% off
        assertEquals(4.12 * 0.10, line(1007, 0).getItemTotalPromotion(), 1e-9);  // slab: 10% from 12
        assertEquals(50 - 12, 100 * line(1008, 0).getItemTotalPromotion(), 1e-9); // RM0.50 a tin up to the outlet's quota left (50 - 12)
        assertEquals(1, line(1002, 1).getItemQuantity(), 0);                      // buy 10 curry noodles, 1 free
        assertEquals(5, cart.mblOrderTransaction.getAmountOffTransaction(), 1e-9); // RM5 off an order of RM100 or more

        // 6% tax on the lines of tax 1 (net of promotion), then the outlet's 6% header tax on the net order
        double taxed = 20 * 0.68 + 10 * 0.98 + 12 * 4.12 * 0.9 + 100 * 5.78 - 38;
        // Adds the tax-exempt oil (60.858) and sugar (13.95): net = 682.704.
        double net = taxed + 6 * 11.27 * 0.9 + 5 * 2.79;
        // Line tax comes before the RM5 order discount, and the header tax goes on the result:
        // (682.704 + 36.474 - 5) x 1.06 ≈ 757.03.
        double due = (net + 0.06 * taxed - 5) * 1.06;
        assertEquals(due, cart.mblOrderTransaction.getBalanceDueAmount(), 1e-6);
        assertEquals(cart.getString(R.string.LbTxtPdf_TotalAmount) + ": " + rm(cart, due), cart.tvTotalAmount.getText().toString());
        // The gross is price times quantity with no promotion or tax: 736.41.
        double gross = 20 * 0.88 + 6 * 11.27 + 10 * 0.98 + 12 * 4.12 + 100 * 5.78 + 5 * 2.79;
        assertEquals(cart.getString(R.string.LbTxtPdf_TotalGross) + ": " + rm(cart, gross), cart.tvTotalGross.getText().toString());

        // the promotions applied, free goods first
        cart.toolbarHeader.getMenu().performIdentifierAction(R.id.action_promo_details, 0);
        PromotionAppliedDetailsActivity applied = open(cart, PromotionAppliedDetailsActivity.class);
        // One entry for each of the six promotions asserted above.
        assertEquals(6, applied.mPromotionAppliedDetailsAdapter.getItemCount());
        assertEquals(cart.mstrOrderNo, applied.mTvOrderNo.getText().toString());

        // tax inclusive: the gross shows the prices with their line tax, the amount due stays
        XnappSelfieMain.getInstance().getLocationParameters().inclusiveTax = 1;
        cart.loadShoppingCart();
        // Line tax is added on the gross of the tax-1 lines: 0.06 x 654.84 = 39.2904, so 775.7004.
        assertEquals(cart.getString(R.string.LbTxtPdf_TotalGross) + ": " + rm(cart, gross + 0.06 * (20 * 0.88 + 10 * 0.98 + 12 * 4.12 + 100 * 5.78)),
                cart.tvTotalGross.getText().toString());
        assertEquals(due, cart.mblOrderTransaction.getBalanceDueAmount(), 1e-6);
        XnappSelfieMain.getInstance().getLocationParameters().inclusiveTax = 0;

        // 8 crackers: the lower slab (5% from 6)
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("UPDATE XoHeldOrder SET ItemQuantity = 8 WHERE ItemNumber = 1007");
        cart.loadShoppingCart();
        assertEquals(4.12 * 0.05, line(1007, 0).getItemTotalPromotion(), 1e-9);
    }

    /** Chooses a coupon in the coupon list: Apply straight from the list, or through its details. */
    static CouponsListActivity coupons(OrderSummaryActivity cart, String code, boolean throughDetails) {
        click(cart.tvCoupon);
        CouponsListActivity list = open(cart, CouponsListActivity.class);
        int position = 0;
        // A code that is not in the list runs past its end and throws IndexOutOfBoundsException.
        while (!code.equals(list.mCouponDetails.get(position).getCouponCode())) {
            position++;
        }
        clickRow(list, R.id.rvCouponsList, position);
        // A tap on a coupon row asks first. The positive button applies the coupon straight away,
        // the negative one opens its details.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(throughDetails ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        if (throughDetails) {
            CouponDetailsDlgFragment details = (CouponDetailsDlgFragment) list.getSupportFragmentManager().findFragmentByTag("fragment_coupon_details");
            click(details.btnCouponApply);
        }
        assertTrue(list.isFinishing());
        // The list's result is handed to the cart by hand; here nothing delivers it between
        // screens.
        returnResult(cart, list);
        list.onDestroy(); // as Android ends a finished screen (the app refuses a second list while one is alive)
        return list;
    }

    @Test
    public void couponsApplyFromTheListOrTheirDetails() throws Exception {
        hold(1004, 6); // six bottles of cooking oil: 6 x 11.27 less 10%, tax-exempt
        OrderSummaryActivity cart = openCart(home());
        // Net = 60.858, below both the RM80 and the RM50 thresholds' difference: 80 is too much,
        // 50 is reached.
        double net = 6 * 11.27 * 0.9;

        // RM10 off from RM80: this cart is too small, the app says so and applies nothing
        coupons(cart, "WELCOME10", false);
        // 80.0 is the coupon's minimum as the message formats it.
        assertEquals(cart.getString(R.string.LblText_CouponsNotApplied, "80.0"), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, cart.tvCouponAmount.getVisibility());
        // Nothing is taken off: 60.858 x 1.06 = 64.50948.
        assertEquals(net * 1.06, cart.mblOrderTransaction.getBalanceDueAmount(), 1e-6);
        // A tap on the coupon label while a coupon is set clears it, so the next step starts with
        // no coupon.
        click(cart.tvCoupon); // remove it
        assertEquals(-1, OrderSummaryActivity.appliedCouponNumber);

        // 5% off from RM50, through its details: taken off before the header tax
        coupons(cart, "SAVE5PCT", true);
        assertEquals(cart.getString(R.string.LblText_CouponsApplied) + " SAVE5PCT: " + rm(cart, net * 0.05), cart.tvCouponAmount.getText().toString());
        // 5% of 60.858 = 3.0429, then 57.8151 x 1.06 = 61.284006.
        assertEquals(net * 0.95 * 1.06, cart.mblOrderTransaction.getBalanceDueAmount(), 1e-6);
        assertEquals(cart.getString(R.string.LbTxtPdf_TotalAmount) + ": " + rm(cart, net * 0.95 * 1.06), cart.tvTotalAmount.getText().toString());
    }

    /** Types a free quantity for the offered item on the adjustment screen's keypad. */
    static void free(FreeGoodsAdjustmentActivity adjust, int itemNumber, int qty) {
        int position = 0;
        // An item that is not offered runs past the end and throws.
        while (adjust.arrlistSelectedfreeGoodPromoAssignmentItems.get(position).getItemNumber() != itemNumber) {
            position++;
        }
        layout(adjust.mRecyclerView);
        click(adjust.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.edtqty));
        // Key n sits at btnKeys[n - 1], so qty must be at least 1; 0 reads index -1 and throws.
        click(adjust.btnKeys[qty - 1]);
        click(adjust.mBdone);
    }

    @Test
    public void freeGoodsOfTheOutletsChoiceFollowTheAdjustment() throws Exception {
        hold(1006, 20); // 20 flour: 2 free, rice or sugar as the outlet chooses
        OrderSummaryActivity cart = openCart(home());
        assertEquals(1, cart.mOrderSummaryAdapter.getItemCount());
        assertEquals(View.VISIBLE, cart.btnFreeGoods.getVisibility());
        click(cart.btnFreeGoods);
        FreeGoodsAdjustmentActivity adjust = open(cart, FreeGoodsAdjustmentActivity.class);
        assertEquals("Buy 20 Wheat Flour, choose 2 free", adjust.tvPromDescription.getText().toString());
        assertEquals(2, adjust.mFreeGoodAdjustmentAdapter.getItemCount());
        // The text reads chosen/offered.
        assertEquals("0/2", adjust.tvFreeGoodQty.getText().toString());

        // 2 rice and 1 sugar are more than the 2 free: refused
        free(adjust, 1003, 2);
        free(adjust, 1005, 1);
        // 2 + 1 chosen against 2 offered leaves -1.
        assertEquals(adjust.getString(R.string.Msg_freegood_left, -1), adjust.tvFreeGoodQtyText.getText().toString());
        click(adjust.tvNextPromtion);
        assertEquals(adjust.getString(R.string.Msg_FreeGoodsItemQty_3), ShadowToast.getTextOfLatestToast());
        assertTrue(!adjust.isFinishing());

        // 1 rice and 1 sugar
        free(adjust, 1003, 1);
        click(adjust.tvNextPromtion);
        assertTrue(adjust.isFinishing());
        returnResult(cart, adjust);
        assertEquals(1, line(1003, 1).getItemQuantity(), 0);
        assertEquals(1, line(1005, 1).getItemQuantity(), 0);
        assertEquals(3, cart.mOrderSummaryAdapter.getItemCount());
        // The button hides once every free good of the order is chosen.
        assertEquals(View.GONE, cart.btnFreeGoods.getVisibility());
    }
}
