/*
 * Drives the product list's sort dialog and the promotion list's filter screen, and checks each
 * result against orders or sets computed by SQL on the stub server's tables. column runs a query
 * and keeps one value per row; the static helpers tap a labelled option, apply a sort, open the
 * filter screen, and read back the listed promotion codes or the checked chips. The filter test is
 * one sequence: pick a brand and confirm; pick a type but leave with back; reopen and check which
 * choices were kept; add the type; then clear everything.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.CatalogueBrowseTest.productList;
import static com.evdenor.xnapp.xnappselfie.activities.NotificationTest.menu;
import static com.evdenor.xnapp.xnappselfie.activities.SearchTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;
import com.google.android.material.chip.ChipGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The product list's sort orders (SortDlgFragment) and the filters of today's promotions (FiltersActivity). */
@RunWith(RobolectricTestRunner.class)
public class FilterSortTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    private List<String> column(String sql, Object... args) {
        List<String> values = new ArrayList<>();
        for (Map<String, Object> row : server.query(sql, args)) {
            // Takes the value the row map yields first, so the queries here select a single text
            // column.
            values.add((String) row.values().iterator().next());
        }
        return values;
    }

    /** Taps the option labelled `label` among the buttons (radio buttons, chips) of a group. */
    static void tap(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // Each child is read as a TextView, which radio buttons and chips both are; the label
            // must match exactly.
            if (((TextView) group.getChildAt(i)).getText().toString().equals(label)) {
                group.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        // Fails the test when no child carries the label.
        throw new AssertionError("no option " + label);
    }

    static void sort(ProductListActivity list, String order) {
        click(list, R.id.ibButtonSort);
        DialogFragment sort = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("");
        tap(sort.getDialog().findViewById(R.id.rgSort), order);
        click(sort.getDialog().findViewById(R.id.btnApply));
    }

    @Test
    public void sortOrdersReorderTheProductList() {
        ProductListActivity food = productList(0);
        RecyclerView list = food.findViewById(R.id.rvOrderItemList);
        // GROUP BY ItemCode gives one row per item across its units, as the list shows one row per
        // item.
        String products = "FROM RtProduct WHERE DistributorID = 101 AND HierarchyCode LIKE 'F%' GROUP BY ItemCode";
        // Sorted A to Z ignoring case, then reversed below for the Z to A expectation.
        List<String> byName = column("SELECT ItemDescriptionA " + products + " ORDER BY ItemDescriptionA COLLATE NOCASE");
        sort(food, "Name: Z to A");
        Collections.reverse(byName);
        assertEquals(byName, rows(list));
        // by the price of an item's single unit (the provider's selling unit), lowest and dearest first
        String price = " ORDER BY MAX(CASE WHEN IsBUOM = 1 THEN ItemPrice END)";
        // Within each ItemCode group, MAX(CASE ...) picks the price of the row with IsBUOM = 1;
        // rows in other units give NULL, which MAX ignores.
        sort(food, "Price: low to high");
        assertEquals(column("SELECT ItemDescriptionA " + products + price), rows(list));
        sort(food, "Price: high to low");
        // DESC on the same expression puts the dearest item first.
        assertEquals(column("SELECT ItemDescriptionA " + products + price + " DESC"), rows(list));
    }

    /** Taps the filter button of the promotion list (not within a second of the last tap) and waits for the filters to load. */
    static FiltersActivity filters(PromotionListActivity promotions) {
        // idleFor moves the paused main looper's clock forward two seconds, running any tasks due
        // in that time, so the tap is not within a second of the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The filter is a toolbar menu action, so it is fired through the menu instead of a view
        // click.
        promotions.toolbarHeader.getMenu().performIdentifierAction(R.id.action_filter, 0);
        FiltersActivity filters = open(promotions, FiltersActivity.class);
        // The filters count as loaded once the progress dialog is no longer showing.
        waitFor("the filters", () -> !filters.progressDialogLoad.isShowing());
        return filters;
    }

    static List<String> listed(PromotionListActivity promotions) {
        List<String> codes = new ArrayList<>();
        // Reads codes from the fragment's detail list for as many rows as the adapter reports.
        for (int i = 0; i < promotions.mFragPromotions.mPromotionListAdapter.getItemCount(); i++) {
            codes.add(promotions.mFragPromotions.mPromotionDetails.get(i).getPromotionCode());
        }
        return codes;
    }

    static List<String> ticked(ChipGroup chips) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            // Chips are CompoundButtons, so isChecked tells whether each one is ticked.
            if (((CompoundButton) chips.getChildAt(i)).isChecked()) {
                labels.add(((TextView) chips.getChildAt(i)).getText().toString());
            }
        }
        return labels;
    }

    @Test
    public void filtersNarrowTodaysPromotions() {
        PrincipleHomeScreenActivity home = home();
        menu(home, R.id.nav_promotion);
        PromotionListActivity promotions = open(home, PromotionListActivity.class);
        List<String> all = listed(promotions);
        // Parent and own hierarchy codes joined give the full code F01; the brand's Malay name is
        // its chip label.
        String brand = column("SELECT Hierarchy_NameA FROM xdProductHierarchy WHERE DistributorID = 101 AND Parent_Hierarchy_Code || Hierarchy_Code = 'F01'").get(0);
        // Promotion codes whose qualification group holds a product under F01; the type code is
        // matched with LIKE, so "%" takes every type and an exact code narrows the list; ordered
        // by plan number.
        String onBrand = "SELECT DISTINCT PC.PromotionCode FROM RtPromotionControl AS PC"
                + " JOIN RtProductGroup AS PG ON PG.DistributorID = PC.DistributorID AND PG.GroupNumber = PC.QualificationGroup"
                + " JOIN RtProductInfo AS PI ON PI.DistributorID = PG.DistributorID AND PI.ItemNumber = PG.ItemNumber"
                + " WHERE PC.DistributorID = 101 AND PI.HierarchyCode LIKE 'F01%' AND PC.PromotionTypeCode LIKE ? ORDER BY PC.PromotionPlanNumber";

        FiltersActivity filters = filters(promotions);
        tap(filters.cgBrandFilters, brand);
        click(filters, R.id.btnDone);
        returnResult(promotions, filters);
        // With only the brand chosen, the list must be exactly the promotions on that brand.
        assertEquals(column(onBrand, "%"), listed(promotions));

        // a further choice (the type of the first promotion listed) left with the back key changes nothing
        PromotionDetails first = promotions.mFragPromotions.mPromotionDetails.get(0);
        filters = filters(promotions);
        tap(filters.cgPromotionFilters, first.getPromotionType());
        // Leaving with back must discard the type just tapped.
        filters.onBackPressed();
        returnResult(promotions, filters);
        assertEquals(column(onBrand, "%"), listed(promotions));

        // the brand is still chosen; with the promotion type the list narrows further; cleared, it shows all again
        filters = filters(promotions);
        // The brand chosen with Done is still ticked, and the type tapped before back is not.
        assertEquals(List.of(brand), ticked(filters.cgBrandFilters));
        assertTrue(ticked(filters.cgPromotionFilters).isEmpty());
        tap(filters.cgPromotionFilters, first.getPromotionType());
        click(filters, R.id.btnDone);
        returnResult(promotions, filters);
        // An exact type code in the LIKE narrows the brand's promotions to that type.
        assertEquals(column(onBrand, String.valueOf(first.getPromotionTypeCode())), listed(promotions));
        filters = filters(promotions);
        // The clear action untouches every chip; after Done the list must match the full list read
        // before any filter.
        filters.toolbarHeader.getMenu().performIdentifierAction(R.id.action_clear_filter, 0);
        click(filters, R.id.btnDone);
        returnResult(promotions, filters);
        assertEquals(all, listed(promotions));
    }
}
