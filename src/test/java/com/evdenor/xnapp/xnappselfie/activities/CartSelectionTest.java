package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.CatalogueBrowseTest.rows;
import static org.junit.Assert.assertEquals;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** With the in-app provider switch on (principle parameter 78), the cart icon offers the carts of every provider. */
@RunWith(RobolectricTestRunner.class)
public class CartSelectionTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        // The flag is static and outlives a test, so a value set by another test is cleared first.
        OrderSummaryActivity.isShoppingCartOpen = false;
        try (java.sql.Statement st = server.db().createStatement()) {
            // INSERT OR REPLACE turns the parameter on for both principles even where the seed
            // already has a row for it.
            st.executeUpdate("INSERT OR REPLACE INTO XoPrincipleParameters(PrincipleNumber, ParameterID, ParameterValue, IsEnabled) VALUES (1, 78, '1', 1), (2, 78, '1', 1)");
            // the outlet's carts held on the server from an earlier session: sugar at Sunrise (the seed's), two products at Bluepeak
            st.executeUpdate("INSERT INTO XoHeldOrder VALUES (201, 7001, 2001, 'BPB-001', 'Bluepeak Mineral Water 1.5L', 12, '12', 'BTL', 'Botol', 19.20, 1, '', 0, 1, 0, '', 0),"
                    + " (201, 7001, 2003, 'BPB-003', 'Bluepeak Cola 325ml Can', 24, '24', 'CAN', 'Tin', 45.60, 1, '', 0, 1, 0, '', 0)");
        }
    }

    @Test
    public void showsTheCartOfEachProviderAndOpensTheChosenOne() {
        PrincipleHomeScreenActivity home = home();
        // the second provider's data (and its cart) arrive in the sync loop's next round
        waitFor("Bluepeak's cart", () -> {
            // Wakes the sync loop on every poll instead of waiting out its interval.
            XnappSelfieMain.getInstance().getSyncResetEvent().set();
            return XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong("SELECT COUNT(*) FROM XoHeldOrder WHERE DistributorId = 201") == 2;
        });
        click(home.imgCart);
        CartSelectionActivity selection = open(home, CartSelectionActivity.class);
        waitFor("the carts", () -> selection.cartSelectionAdapter != null);
        // One row per provider with a held cart, in provider order.
        assertEquals(List.of("Sunrise Retail", "Bluepeak Retail"), rows(selection, R.id.rvCartSelection, R.id.tvPFriendlyName));
        assertEquals(List.of("1", "2"), rows(selection, R.id.rvCartSelection, R.id.tvCartCount));
        // 5 × 2.79 × 1.06 = 14.787, shown as "RM 14.79".
        assertEquals(String.format("RM %.2f", 5 * 2.79 * 1.06), rows(selection, R.id.rvCartSelection, R.id.tvTotalValue).get(0)); // the sugar with its 6% tax

        clickRow(selection, R.id.rvCartSelection, 1);
        OrderSummaryActivity cart = open(selection, OrderSummaryActivity.class);
        // Opening a provider's cart switches the current distributor to that provider's.
        assertEquals(201, XnappSelfieMain.getInstance().getDistributorId());
        assertEquals(2, cart.mOrderSummaryAdapter.getItemCount());
    }
}
