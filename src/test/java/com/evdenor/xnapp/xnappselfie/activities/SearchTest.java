package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.CatalogueBrowseTest.productList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.sql.Statement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import stubserver.StubServer;

/** Product search: the provider's search web API from the home screen (with its click-through), the local search of a product list. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    /** Types into the screen's search view and lets the app's search delay pass, then waits for a web search to come back. */
    static void search(Activity screen, String text, Supplier<ProgressDialog> progress) {
        type(screen, R.id.edt_search, text);
        // one second covers the app's delay between typing and searching
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // a screen may not show a progress dialog at all, so a missing one counts as done
        waitFor("the search", () -> progress.get() == null || !progress.get().isShowing());
    }

    /** The seller's product names, one per item, ordered by item code. */
    private List<String> names(String where, Object... args) {
        List<String> names = new ArrayList<>();
        // GROUP BY ItemCode keeps one name per item code, so the count matches the list
        for (Map<String, Object> r : server.query("SELECT ItemDescriptionA AS d FROM RtProduct WHERE DistributorID = 101 AND " + where
                + " GROUP BY ItemCode ORDER BY ItemCode", args)) {
            names.add((String) r.get("d"));
        }
        return names;
    }

    @Test
    public void homeSearchGoesThroughTheSearchApiAndReportsTheResultOpened() throws Exception {
        PrincipleHomeScreenActivity home = home();
        // an item code: the search API matches codes, the local search only names
        search(home, "SRF-003", () -> home.progressDialogLoad);
        RecyclerView results = home.mFragSearch.getView().findViewById(R.id.rvOrderItemList);
        // the API's answer: the matching item first, then every other item of the seller in code
        // order
        List<String> expected = names("ItemCode = 'SRF-003'");
        expected.addAll(names("ItemCode <> 'SRF-003'"));
        assertEquals(expected, rows(results));

        click(results.findViewHolderForAdapterPosition(0).itemView);
        ProductDetailScreen rice = open(home, ProductDetailScreen.class);
        assertEquals(expected.get(0), ((TextView) rice.findViewById(R.id.tvDescription)).getText().toString());
        // the click-through is sent in the background, hence the wait
        waitFor("the click-through", () -> !server.query("SELECT 1 FROM srv_event WHERE Method = 'clickthrough'").isEmpty());
        assertEquals("{\"query\":\"SRF-003\",\"document_id\":\"SRF:SRF-003\",\"department_code\":\"SRF\"}",
                server.query("SELECT Data FROM srv_event WHERE Method = 'clickthrough'").get(0).get("Data"));

        // the server has forgotten the app's token: the app signs in to the search API again and searches
        try (Statement st = server.db().createStatement()) {
            // every token the server held is gone, so the next search must sign in again
            st.executeUpdate("DELETE FROM srv_search_token");
        }
        search(home, "mi", () -> home.progressDialogLoad);
        assertEquals(names("(ItemDescription LIKE '%mi%' OR ItemDescriptionA LIKE '%mi%')"), rows(results));
        // the app's token is now the only one the server holds: the one from the new sign-in
        assertEquals(XnappSelfieMain.getInstance().getWebAPITokenID(), server.query("SELECT Token FROM srv_search_token").get(0).get("Token"));

        search(home, "zzzz", () -> home.progressDialogLoad);
        assertEquals(home.getString(R.string.Txt_Msg_Noproduct), ShadowToast.getTextOfLatestToast());
        // with no match the list is hidden, not just emptied
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void productListSearchesItsBrandLocallyThenAllProducts() {
        // brand 1's list: its products are those whose HierarchyCode starts with F01
        ProductListActivity noodles = productList(1);
        RecyclerView list = noodles.findViewById(R.id.rvOrderItemList);
        // one letter, under the provider's minimum length for the search API: the app searches its own products,
        // first in the brand (none has a "w"), then in all products
        String withW = "(ItemDescription LIKE '%w%' OR ItemDescriptionA LIKE '%w%')";
        // the precondition that makes the fall-back to all products visible
        assertTrue(names("HierarchyCode LIKE 'F01%' AND " + withW).isEmpty());
        search(noodles, "w", () -> noodles.progressDialogLoad);
        assertEquals(names(withW), rows(list));

        click(noodles, R.id.btnClrText);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // clearing the text, after the same delay, restores the brand's own products
        assertEquals(names("HierarchyCode LIKE 'F01%'"), rows(list));

        search(noodles, "q", () -> noodles.progressDialogLoad);
        assertEquals(noodles.getString(R.string.Txt_Msg_Noproduct), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** The product names of a list, laid out as on a tall screen. */
    static List<String> rows(RecyclerView list) {
        // measured and laid out 20000 pixels tall, so every row is bound;
        // findViewHolderForAdapterPosition gives null for a row not laid out
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_itemDescription)).getText().toString());
        }
        return names;
    }
}
