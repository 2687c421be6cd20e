/*
 * Marks and unmarks favourites in three places, the noodle product list, a product's detail screen
 * and the favourites screen, keeping an expected set of names in step with each tap. The set
 * starts from the server's favourites and is compared with the server again once the sync loop has
 * drained the app's table of pending favourite changes. heart lays out a list before tapping a
 * row's favourite button, so that row's view holder exists.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.CatalogueBrowseTest.productList;
import static com.evdenor.xnapp.xnappselfie.activities.CatalogueBrowseTest.rows;
import static com.evdenor.xnapp.xnappselfie.activities.NotificationTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import stubserver.StubServer;

/** Favourites: marked from the product list and the product screen, listed and removed on the favourites screen, sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    /** The Malay names of the outlet's favourites as the server holds them. */
    private TreeSet<String> served() {
        // A TreeSet, so comparisons ignore order and duplicate names.
        TreeSet<String> names = new TreeSet<>();
        // Favourites join products on distributor and item number; only distributor 101 and
        // customer 5001 are read.
        for (Map<String, Object> r : server.query("SELECT P.ItemDescriptionA AS d FROM xoCustomerFavourites AS F JOIN RtProduct AS P ON P.DistributorID = F.DistributorID AND P.ItemNumber = F.ItemNumber WHERE F.DistributorID = 101 AND F.CustomerID = 5001")) {
            names.add((String) r.get("d"));
        }
        return names;
    }

    private static void heart(BaseNavigationActivity screen, int listId, int row) {
        // Called only for its layout side effect; the texts it returns are dropped.
        rows(screen, listId, R.id.tv_itemDescription);
        RecyclerView list = screen.findViewById(listId);
        click(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btnFavourite));
    }

    @Test
    public void marksListsRemovesAndSendsFavourites() {
        // Brand row 1; the next line asserts it lists exactly the chicken and curry noodles.
        ProductListActivity noodles = productList(1);
        assertEquals(List.of("Mi Segera Ayam 75g", "Mi Segera Kari 80g"), rows(noodles, R.id.rvOrderItemList, R.id.tv_itemDescription));
        TreeSet<String> favourites = served();
        // Starting state on the server: chicken is a favourite and curry is not.
        assertTrue(favourites.contains("Mi Segera Ayam 75g") && !favourites.contains("Mi Segera Kari 80g"));

        heart(noodles, R.id.rvOrderItemList, 1); // the curry noodles from the list
        clickRow(noodles, R.id.rvOrderItemList, 0);
        ProductDetailScreen chicken = open(noodles, ProductDetailScreen.class);
        click(chicken, R.id.btnFavourite); // the chicken noodles, a favourite, from its screen: no longer one
        // The expected set is changed by hand to mirror the two taps.
        favourites.add("Mi Segera Kari 80g");
        favourites.remove("Mi Segera Ayam 75g");

        menu(noodles, R.id.nav_favourite);
        FavouriteActivity screen = open(noodles, FavouriteActivity.class);
        List<String> listed = rows(screen, R.id.rvOrderItemList, R.id.tv_itemDescription);
        assertEquals(favourites, new TreeSet<>(listed));
        // first() is the alphabetically smallest name; indexOf finds the row the screen shows it
        // in.
        String removed = favourites.first();
        heart(screen, R.id.rvOrderItemList, listed.indexOf(removed));
        favourites.remove(removed);
        // The removal must show on the screen at once, before any upload.
        assertEquals(favourites, new TreeSet<>(rows(screen, R.id.rvOrderItemList, R.id.tv_itemDescription)));

        // the sync loop's next round (a minute apart) sends every change
        waitFor("the favourites upload", () -> {
            // Setting the reset event on each poll wakes the sync loop early; the upload is done
            // when XoAddChgCustomerFavourites has no rows left.
            XnappSelfieMain.getInstance().getSyncResetEvent().set();
            return XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong("SELECT COUNT(*) FROM XoAddChgCustomerFavourites") == 0;
        });
        // The server now holds exactly the expected favourites.
        assertEquals(favourites, served());
    }
}
