/*
 * Checks the provider's promotion list against the stub server's data, then opens two promotion
 * detail screens. setUp adjusts the seeded rows before any activity launches: the slab promotion
 * loses its picture and qualifies on quantity, and the sardines' promotion caps its quota. The
 * expected codes come from a query ordered by plan number and are compared with the adapter's
 * order. Row views are read through row, which lays the list out before taking a view holder.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.CatalogueBrowseTest.rows;
import static com.evdenor.xnapp.xnappselfie.activities.NotificationTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Today's promotions: the list, a slab promotion's ranges and a capped quota promotion's cap on its screen. */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        // Try-with-resources closes the statement after the four updates; the activities launch
        // later, inside the test, so they read the changed rows.
        try (java.sql.Statement st = server.db().createStatement()) {
            // the provider's choices: generated banners (59) with their ranges (60) for a promotion without a picture;
            // the slab promotion qualifies on quantity; the sardines' quota is capped per location
            st.executeUpdate("INSERT OR REPLACE INTO XoPrincipleParameters(PrincipleNumber, ParameterID, ParameterValue, IsEnabled) VALUES (1, 59, '1', 1), (1, 60, '1', 1)");
            st.executeUpdate("UPDATE xdPromotionControlImage SET PromotionImageURL = '' WHERE PromotionCode = 'PRM-BISC-SLAB'");
            st.executeUpdate("UPDATE RtPromotionControl SET RangeBasis = 1 WHERE PromotionCode = 'PRM-BISC-SLAB'");
            st.executeUpdate("UPDATE RtPromotionControl SET AllowCapQuota = 1 WHERE PromotionCode = 'PRM-SARD-QUOTA'");
        }
    }

    /** The promotion list's rows laid out, and row `i`'s view. */
    private static View row(PromotionListActivity list, int i) {
        // Lays the rows out first, because a view holder only exists for a position the
        // RecyclerView has bound.
        rows(list, R.id.rvOrderItemList, R.id.tvPromotionType);
        return ((RecyclerView) list.findViewById(R.id.rvOrderItemList)).findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void listsThePromotionsAndShowsSlabsAndCaps() {
        PrincipleHomeScreenActivity home = home();
        menu(home, R.id.nav_promotion);
        PromotionListActivity list = open(home, PromotionListActivity.class);
        List<String> codes = new ArrayList<>();
        // The expected list holds the distributor's promotions whose image row is flagged for the
        // list, joined on distributor and code, in plan-number order.
        for (Map<String, Object> r : server.query("SELECT C.PromotionCode AS c FROM RtPromotionControl AS C JOIN xdPromotionControlImage AS I"
                + " ON I.DistributorID = C.DistributorID AND I.PromotionCode = C.PromotionCode WHERE C.DistributorID = 101 AND I.IncludeInPromotionList = 1 ORDER BY C.PromotionPlanNumber")) {
            codes.add((String) r.get("c"));
        }
        List<String> listed = new ArrayList<>();
        // Reads the codes from the fragment's data in adapter order, bounded by the adapter's item
        // count.
        for (int i = 0; i < list.mFragPromotions.mPromotionListAdapter.getItemCount(); i++) {
            listed.add(list.mFragPromotions.mPromotionDetails.get(i).getPromotionCode());
        }
        assertEquals(codes, listed);
        int slab = codes.indexOf("PRM-BISC-SLAB");
        // without a picture, the slab promotion's banner is generated from its first range
        assertTrue(((TextView) row(list, slab).findViewById(R.id.tvDynamicDesc)).getText().toString().startsWith("Beli 6 Keping diskaun"));
        // The sardines' row shows its description as data loaded into a WebView, read back through
        // the Robolectric shadow.
        assertEquals("RM0.50 off Sardines while the quota lasts",
                shadowOf((WebView) row(list, codes.indexOf("PRM-SARD-QUOTA")).findViewById(R.id.wPromoDesp)).getLastLoadDataWithBaseURL().data);

        click(row(list, slab));
        PromotionDetailsActivity slabs = open(list, PromotionDetailsActivity.class);
        // The slab panel is shown and lists both ranges, smallest first: 6 pieces, then 12.
        assertEquals(View.VISIBLE, slabs.rvPromoSlabs.getVisibility());
        List<String> ranges = rows(slabs, R.id.rvPromoSlabs, R.id.tvPromoSlabDesc);
        assertEquals(2, ranges.size());
        assertTrue(ranges.toString(), ranges.get(0).startsWith("Beli 6 Keping") && ranges.get(1).startsWith("Beli 12 Keping"));

        click(row(list, codes.indexOf("PRM-SARD-QUOTA")));
        PromotionDetailsActivity sardines = open(list, PromotionDetailsActivity.class);
        // The expected cap is read from the location quota row rather than written into the
        // assertion, so it follows the seed data.
        Object cap = server.query("SELECT CapQuota AS c FROM xdLocationPromotionQuota WHERE DistributorID = 101 AND PromotionQuotaCode = 'Q-SARD'").get(0).get("c");
        assertEquals(View.VISIBLE, sardines.findViewById(R.id.llCapping).getVisibility());
        // Formatted with two decimals in the default locale; for example, a cap of 50 gives
        // "Capping value: RM 50.00".
        assertEquals(String.format("Capping value: RM %.2f", ((Number) cap).doubleValue()), ((TextView) sardines.findViewById(R.id.tvCapping)).getText().toString());
    }
}
