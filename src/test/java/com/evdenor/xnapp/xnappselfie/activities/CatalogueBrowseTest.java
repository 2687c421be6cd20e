/*
 * Drives the catalogue screens under Robolectric against a stub server and compares each list on
 * screen with names read straight from the server's product table. rows lays a list out so every
 * row has a bound view holder and reads one text per row. served pulls the expected names for a
 * hierarchy prefix, and productList walks from the home screen into a brand's product list; rows
 * and productList are also imported by the other tests shown. The test checks, in turn, the
 * category list and its search filter, the brand list, one brand's products and the whole
 * category's products.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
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
import java.util.TreeSet;

import stubserver.StubServer;

/** Browsing the catalogue: categories, their brands (sub-categories) and the product list. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueBrowseTest {

    /**
     * Created fresh for each test in setUp; served queries its database for the expected names.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    /** The text of view `textId` in each row of a list, laid out as on a tall screen. */
    static List<String> rows(Activity activity, int listId, int textId) {
        RecyclerView list = activity.findViewById(listId);
        // Lays the list out at 1080 by 20000 pixels so the RecyclerView binds a view holder for
        // every adapter position; without it, findViewHolderForAdapterPosition returns null for
        // rows that are not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        // One text per adapter item, in adapter order; the cast expects textId to be a TextView in
        // every row.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The (Malay) names of the seller's products whose hierarchy code starts with `hierarchy`, one per item, as the server holds them. */
    static List<String> served(StubServer server, String hierarchy) throws Exception {
        List<String> names = new ArrayList<>();
        // LIKE with the prefix plus % means "F" takes every code under F, F01 included; DISTINCT
        // collapses rows sharing a name, and SequenceNumber gives the expected list order.
        for (Map<String, Object> row : server.query("SELECT DISTINCT ItemDescriptionA AS d FROM RtProduct WHERE DistributorID = 101 AND HierarchyCode LIKE ? ORDER BY SequenceNumber", hierarchy + "%")) {
            names.add((String) row.get("d"));
        }
        return names;
    }

    /** From the home screen through the first category and the brand in row `brandRow` to its product list. */
    static ProductListActivity productList(int brandRow) {
        PrincipleHomeScreenActivity home = home();
        click(home, R.id.nav_footer_shopByCategory);
        OrderHierarchyListActivity categories = open(home, OrderHierarchyListActivity.class);
        // Row 1, not 0: row 0 of the category list is the "All" entry, as the test below asserts.
        clickRow(categories, R.id.recycler_view, 1);
        BrandActivity brands = open(categories, BrandActivity.class);
        clickRow(brands, R.id.recycler_view, brandRow);
        return open(brands, ProductListActivity.class);
    }

    @Test
    public void browsesFromACategoryThroughItsBrandsToTheirProducts() throws Exception {
        PrincipleHomeScreenActivity home = home();
        click(home, R.id.nav_footer_shopByCategory);
        OrderHierarchyListActivity categories = open(home, OrderHierarchyListActivity.class);
        assertEquals(List.of("All", "Makanan"), rows(categories, R.id.recycler_view, R.id.tvHierarchyDescription));
        // The count beside the category must equal the number of distinct product names the server
        // holds under hierarchy F.
        assertEquals(String.valueOf(served(server, "F").size()), rows(categories, R.id.recycler_view, R.id.tvHierarchyQty).get(1));
        // A search that matches no category still leaves the "All" row, and the lower-case prefix
        // "makan" brings "Makanan" back.
        type(categories, R.id.edt_search, "zzz");
        assertEquals(List.of("All"), rows(categories, R.id.recycler_view, R.id.tvHierarchyDescription));
        type(categories, R.id.edt_search, "makan");
        assertEquals(List.of("All", "Makanan"), rows(categories, R.id.recycler_view, R.id.tvHierarchyDescription));

        clickRow(categories, R.id.recycler_view, 1);
        BrandActivity brands = open(categories, BrandActivity.class);
        // Row 0 is "All Products"; the brands follow it.
        assertEquals(List.of("All Products", "Mi", "Barangan asas", "Snek dan makanan tin"), rows(brands, R.id.recycler_view, R.id.tvBrandName));

        clickRow(brands, R.id.recycler_view, 1);
        ProductListActivity noodles = open(brands, ProductListActivity.class);
        // Here the order is compared exactly, against the server's sequence order for F01.
        assertEquals(served(server, "F01"), rows(noodles, R.id.rvOrderItemList, R.id.tv_itemDescription));
        // The brand screen is still open behind the product list, so row 0 can be clicked on it
        // directly.
        clickRow(brands, R.id.recycler_view, 0);
        ProductListActivity food = open(brands, ProductListActivity.class);
        // Compared as sets, so only which names appear is checked, not their order.
        assertEquals(new TreeSet<>(served(server, "F")), new TreeSet<>(rows(food, R.id.rvOrderItemList, R.id.tv_itemDescription)));
    }
}
