package com.evdenor.xnapp.xnappselfie.orders;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.orders.CartTest.appCart;
import static com.evdenor.xnapp.xnappselfie.orders.OrderHistoryTest.history;
import static com.evdenor.xnapp.xnappselfie.orders.OrderHistoryTest.layout;
import static com.evdenor.xnapp.xnappselfie.orders.PlaceOrderTest.openCart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.CouponsListActivity;
import com.evdenor.xnapp.xnappselfie.activities.InputQtyActivity;
import com.evdenor.xnapp.xnappselfie.activities.OrderHistoryListActivity;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.dialog.CouponDetailsDlgFragment;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import stubserver.StubServer;

/** Jobs: the cart screen (quantities, removal, totals), the promotion and tax rules on the seed, coupons, order PDF. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        OrderSummaryActivity.isShoppingCartOpen = false;
        OrderSummaryActivity.appliedCouponNumber = -1;
    }

    /** The server's cart (downloaded by the app after login): pairs of ItemNumber, quantity in base units. */
    void hold(int... itemQty) throws Exception {
        try (java.sql.Statement st = server.db().createStatement()) {
            st.executeUpdate("DELETE FROM XoHeldOrder WHERE DistributorId = 101 AND CustomerId = 5001");
            for (int i = 0; i < itemQty.length; i += 2) {
                st.executeUpdate("INSERT INTO XoHeldOrder SELECT 101, 5001, ItemNumber, ItemCode, ItemDescription, " + itemQty[i + 1] + ", '" + itemQty[i + 1]
                        + "', UnitsOfMeasure, UnitsOfMeasure, 0, 1, '', 0, 1, 0, '', 0 FROM RtProduct WHERE DistributorID = 101 AND ItemNumber = " + itemQty[i]);
            }
        }
    }

    static TransactionDetails line(int itemNumber, int isFreeGood) {
        for (TransactionDetails d : XnappSelfieMain.getInstance().marrListOrderTakenDetails) {
            if (d.getItemNumber() == itemNumber && d.getIsFreeGood() == isFreeGood) {
                return d;
            }
        }
        throw new AssertionError("no line " + itemNumber);
    }

    static View row(OrderSummaryActivity cart, int position) {
        layout(cart.rvOrderSummary);
        return cart.rvOrderSummary.findViewHolderForAdapterPosition(position).itemView;
    }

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

        Map<Integer, Integer> held = new TreeMap<>(Map.of(1005, 8, 1003, 2));
        assertEquals(held, appCart());
        assertEquals(2, cart.mOrderSummaryAdapter.getItemCount());
        // sugar 2.79 and rice 21.46 (price list 1: 98% of the price, rounded), both tax-exempt; 6% header tax on the outlet
        double due = (8 * 2.79 + 2 * 21.46) * 1.06;
        assertEquals(cart.getString(R.string.LbTxtPdf_TotalAmount) + ": " + rm(cart, due), cart.tvTotalAmount.getText().toString());
        assertEquals(cart.getString(R.string.LbTxtPdf_TotalGross) + ": " + rm(cart, 8 * 2.79 + 2 * 21.46), cart.tvTotalGross.getText().toString());
        // the held-order upload of the sync takes the changes to the server
        waitFor("the cart upload", () -> CartTest.appLong("SELECT COUNT(*) FROM xoHeldOrderUpload") == 0);
        assertEquals(held.keySet(), new java.util.TreeSet<>(server.query("SELECT ItemNumber FROM XoHeldOrder WHERE DistributorId = 101 AND CustomerId = 5001")
                .stream().map(r -> ((Number) r.get("ItemNumber")).intValue()).toList()));
    }
}
