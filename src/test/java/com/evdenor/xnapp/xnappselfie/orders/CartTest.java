package com.evdenor.xnapp.xnappselfie.orders;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import stubserver.StubServer;

/** Job: products go into the cart from the home screen; the badge, the cart value and the server's copy of the cart follow. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        OrderSummaryActivity.isShoppingCartOpen = false; // as in a fresh app process: a cart left open by another test stops the value updates
        // The server lives on between test classes, so each test restores the seeded cart.
        seedCart(server);
    }

    /** The server's cart as the seed has it (the server lives on between test classes: an order placed by another test empties it). */
    public static void seedCart(StubServer server) throws Exception {
        try (java.sql.Statement st = server.db().createStatement()) {
            st.executeUpdate("DELETE FROM XoHeldOrder WHERE DistributorId = 101 AND CustomerId = 5001");
            // Five pieces of sugar is the baseline the other tests' totals and maps start from.
            st.executeUpdate("INSERT INTO XoHeldOrder VALUES (101, 5001, 1005, 'SRF-005', 'Sunrise Refined Sugar 1kg', 5, '5', 'PCS', 'Keping', 14.25, 1, '', 0, 1, 0, '', 0)");
        }
    }

    /** The products-on-offer block of the home screen, laid out as on a screen. */
    public static RecyclerView offers(PrincipleHomeScreenActivity home) {
        for (SearchBlockDetails block : home.arrLstSearchBlockDetails) {
            if ("home_offers".equals(block.getFirebaseSearchBlockCode())) {
                RecyclerView list = block.getCustomFrag().mlvOrderItemList;
                // A phone-sized 1080 x 1920 layout gives view holders only to the rows that fit
                // that height. Later rows stay null.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return list;
            }
        }
        throw new AssertionError("no offers block");
    }

    /** Quick-adds `times` units (the row's first unit) of the product in row `position` of the offers block. */
    public static void quickAdd(PrincipleHomeScreenActivity home, int position, int times) {
        View row = offers(home).findViewHolderForAdapterPosition(position).itemView;
        // btnAdd adds nothing by itself; each increment adds one of the row's first unit. Two
        // increments on noodles give 2 x 30 = 60.
        click(row.findViewById(R.id.btnAdd));
        for (int i = 0; i < times; i++) {
            click(row.findViewById(R.id.btnIncrement));
        }
    }

    public static long appLong(String sql) {
        return XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(sql);
    }

    /** ItemNumber -> ItemQuantity of the app's cart. */
    static Map<Integer, Integer> appCart() {
        Map<Integer, Integer> cart = new TreeMap<>();
        // Filters on distributor only, unlike the server query, which also filters on customer
        // 5001.
        Cursor c = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(
                "SELECT ItemNumber, ItemQuantity FROM XoHeldOrder WHERE DistributorId = 101", new LinkedHashMap<>());
        while (c.moveToNext()) {
            cart.put(c.getInt(0), c.getInt(1));
        }
        c.close();
        return cart;
    }

    Map<Integer, Integer> serverCart() {
        Map<Integer, Integer> cart = new TreeMap<>();
        for (Map<String, Object> r : server.query("SELECT ItemNumber, ItemQuantity FROM XoHeldOrder WHERE DistributorId = 101 AND CustomerId = 5001")) {
            cart.put(((Number) r.get("ItemNumber")).intValue(), ((Number) r.get("ItemQuantity")).intValue());
        }
        return cart;
    }

    @Test
    public void quickAddFillsTheCartTheBadgeTheValueAndTheServerCart() {
        PrincipleHomeScreenActivity home = home();
        // A snapshot of the seeded cart; each change below is checked against it.
        Map<Integer, Integer> held = appCart();

        // minus on a product not in the cart: the app says so and changes nothing
        View row = offers(home).findViewHolderForAdapterPosition(0).itemView;
        click(row.findViewById(R.id.btnAdd));
        click(row.findViewById(R.id.btnDecrement));
        assertEquals(home.getString(R.string.TxtMsg_Add_UOM), ShadowToast.getTextOfLatestToast());
        assertEquals(held, appCart());

        // two cartons of chicken noodles (30 pieces each) and one box of cream crackers (12 pieces)
        quickAdd(home, 0, 2);
        quickAdd(home, 2, 1);
        held.put(1001, 60);
        held.put(1007, 12);
        assertEquals(held, appCart());
        // The badge counts cart lines, not units: 3 here.
        assertEquals(String.valueOf(held.size()), home.tvItemCount.getText().toString());
        assertEquals(View.VISIBLE, home.tvItemCount.getVisibility());

        // the sync thread sends every change to the server's cart and works out the cart value
        waitFor("the cart upload", () -> appLong("SELECT COUNT(*) FROM xoHeldOrderUpload") == 0);
        assertEquals(held, serverCart());
        // The sugar alone is worth 5 x 2.79 x 1.06 = 14.787.
        double sugarOnly = 5 * 2.79 * 1.06;
        // The value is worked out on the sync thread, so it is polled. More than RM1 above the
        // sugar alone shows the added items were counted.
        waitFor("the cart value", () -> XnappSelfieMain.getInstance().getTotalOrderValue() > sugarOnly + 1);
        idle();
        assertEquals(View.VISIBLE, home.tvTotalOrderValue.getVisibility());
        assertTrue(home.tvTotalOrderValue.getText().toString().startsWith("RM "));
    }
}
