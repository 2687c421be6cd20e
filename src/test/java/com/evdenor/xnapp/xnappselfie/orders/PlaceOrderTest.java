package com.evdenor.xnapp.xnappselfie.orders;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.orders.CartTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.dialog.ConfOrdrDlgFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Job: place the order from the cart: lines, totals, confirmation, saved order rows, upload and the document number shown. */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        OrderSummaryActivity.isShoppingCartOpen = false; // as in a fresh app process: a cart left open by another test stops the value updates
        seedCart(server);
    }

    public static OrderSummaryActivity openCart(PrincipleHomeScreenActivity home) {
        click(home.imgCart);
        return open(home, OrderSummaryActivity.class);
    }

    @Test
    public void placesTheCartAsAnOrderAndUploadsIt() throws Exception {
        // the held sugar's unit label holds an inch mark: the upload carries it as text
        server.db().createStatement().executeUpdate("UPDATE XoHeldOrder SET ItemDisplayQtyUOM = 'Pack 12\"' WHERE ItemNumber = 1005");
        PrincipleHomeScreenActivity home = home();

        // the held sugar alone stays under the outlet's minimum order value (RM 20): no order
        OrderSummaryActivity cart = openCart(home);
        click(cart, R.id.btnPlaceOrder);
        assertEquals(cart.getString(R.string.LBTxt_Minimum_order) + " RM 20.00", ShadowToast.getTextOfLatestToast());
        assertEquals(0, appLong("SELECT COUNT(*) FROM XoSOHeader"));
        cart.finish();

        quickAdd(home, 0, 2); // back on the home screen: two cartons of chicken noodles join the held sugar
        assertEquals(Map.of(1001, 60, 1005, 5), appCart());
        OrderSummaryActivity placed = openCart(home);
        assertEquals(2, placed.mOrderSummaryAdapter.getItemCount());
        assertEquals(placed.getString(R.string.LbTxtPdf_TotalAmount) + ": " + placed.formatAmount(placed.mblOrderTransaction.getBalanceDueAmount()),
                placed.tvTotalAmount.getText().toString());
        click(placed, R.id.btnPlaceOrder);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the order confirmation", () -> placed.getSupportFragmentManager().findFragmentByTag("fragment_conf_order") != null);

        // saved with its lines, the cart emptied, uploaded; the server's document number is shown
        assertEquals(1, appLong("SELECT COUNT(*) FROM XoSOHeader"));
        assertEquals(2, appLong("SELECT COUNT(*) FROM xoSODetail"));
        assertEquals(0, appLong("SELECT COUNT(*) FROM XoHeldOrder WHERE DistributorId = 101"));
        List<Map<String, Object>> orders = server.query("SELECT DocumentPrefix, DocumentNumber FROM srv_order");
        assertEquals(1, orders.size());
        String documentNo = orders.get(0).get("DocumentPrefix") + "-" + orders.get(0).get("DocumentNumber");
        ConfOrdrDlgFragment conf = (ConfOrdrDlgFragment) placed.getSupportFragmentManager().findFragmentByTag("fragment_conf_order");
        assertTrue(((TextView) conf.getView().findViewById(R.id.tv_orderno)).getText().toString().contains(documentNo));
        assertEquals(2, server.query("SELECT 1 FROM srv_order_row WHERE TableName = 'xoSODetail'").size());
        assertTrue(server.query("SELECT RowJson FROM srv_order_row WHERE TableName = 'xoSODetail'").toString().contains("Pack 12\\\""));
        assertTrue(appLong("SELECT COUNT(*) FROM XoSOPromoDetail") > 0);
    }
}
