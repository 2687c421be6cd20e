/*
 * Checks that three https links passed to openLink bring up the home screen, from which the
 * smart-basket product list, the order history and the shopping cart open. setUp adds a
 * smart-basket block for distributor 101 to the server's home-screen blocks. The test first sends
 * a messaging token and waits until the server's user row holds it, then follows each link in
 * turn. The expected smart-basket and cart contents are rebuilt from the server's own route-book,
 * product and held-order tables.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.CatalogueBrowseTest.rows;
import static com.evdenor.xnapp.xnappselfie.activities.HomeScreenTest.openLink;
import static org.junit.Assert.assertEquals;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.pushsync.XnappFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeSet;

import stubserver.StubServer;

/** Links into the app (smart basket, my orders, shopping cart) open their screens from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinksTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        // A static field, so it is set explicitly at the start of every test.
        OrderSummaryActivity.isShoppingCartOpen = false;
        try (java.sql.Statement st = server.db().createStatement()) {
            // a smart-basket block: the products of the outlet's first retailer norm
            st.executeUpdate("INSERT INTO xdHomeScreenBlock(DistributorID, PrincipleID, HomeScreenTemplateID, SearchBlockID, SearchBlockType, SearchBlockCode, SearchBlockDescription,"
                    + " SearchBlockDescriptionA, ItemLimit, Orientation, SequenceNumber, FirebaseSearchBlockCode, ShowInNavigationMenu, NavigationMenuSequence, RetailerNormDefinitionCode,"
                    + " ChildSearchBlockList, Status, DisplayPromoProducts, ModifiedDateTime) VALUES (101, 11, 1, 6, 12, 'SMART', 'Your smart basket', 'Bakul pintar anda', 8, 0, 6,"
                    + " 'home_smart', 0, 0, '0', '6', 1, 0, '2024-01-01 00:00:00')");
        }
    }

    @Test
    public void smartBasketOrdersAndCartLinksOpenTheirScreens() throws Exception {
        home();
        // setupService creates the messaging service so onNewToken can be called on it directly;
        // the wait then polls user 1's row on the server until the token appears.
        Robolectric.setupService(XnappFirebaseMessagingService.class).onNewToken("fcm-token-links");
        waitFor("the token on the server", () -> "fcm-token-links".equals(server.query("SELECT DeviceTokenId FROM srv_user WHERE UserID = 1").get(0).get("DeviceTokenId")));

        PrincipleHomeScreenActivity home = closeSalesmanCard(openLink("https://shop.example/smart"));
        ProductListActivity smart = open(home, ProductListActivity.class);
        TreeSet<String> norm0 = new TreeSet<>(); // the products under the outlet's route-book hierarchies flagged with norm 0
        // A product counts when its hierarchy code starts with a route-book hierarchy code whose
        // NormBinaryValues has '1' as its first character; SQLite's substr is 1-based, so position
        // 1 is norm 0.
        for (Map<String, Object> r : server.query("SELECT DISTINCT P.ItemDescriptionA AS d FROM RtProduct AS P JOIN xoRouteBook AS B ON B.DistributorID = P.DistributorID"
                + " AND P.HierarchyCode LIKE B.ProductHierarchyCode || '%' WHERE P.DistributorID = 101 AND substr(B.NormBinaryValues, 1, 1) = '1'")) {
            norm0.add((String) r.get("d"));
        }
        // Compared as sets, so the list order is not checked.
        assertEquals(norm0, new TreeSet<>(rows(smart, R.id.rvOrderItemList, R.id.tv_itemDescription)));

        home = closeSalesmanCard(openLink("https://shop.example/myorders"));
        // Only checks that the order history screen opens.
        open(home, OrderHistoryListActivity.class);

        home = closeSalesmanCard(openLink("https://shop.example/shoppingcart"));
        OrderSummaryActivity cart = open(home, OrderSummaryActivity.class);
        // The cart must show one item per held-order row of distributor 101 and customer 5001 on
        // the server.
        assertEquals(server.query("SELECT 1 FROM XoHeldOrder WHERE DistributorId = 101 AND CustomerId = 5001").size(), cart.mOrderSummaryAdapter.getItemCount());
    }
}
