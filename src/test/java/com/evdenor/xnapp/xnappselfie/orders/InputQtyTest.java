/*
 * Seeds the server cart with the held sugar line, quick-adds one carton of noodles on the home
 * screen, then opens the cart and the quantity screen of its first line. The test checks that
 * screen's description, picture count and tab fragments, types a quantity on its keypad and checks
 * the app's cart afterwards. The flow is home screen, then cart, then quantity screen, each
 * reached through TestApp's click and open helpers.
 */
package com.evdenor.xnapp.xnappselfie.orders;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.orders.CartTest.appCart;
import static com.evdenor.xnapp.xnappselfie.orders.CartTest.quickAdd;
import static com.evdenor.xnapp.xnappselfie.orders.CartTest.seedCart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.InputQtyActivity;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The quantity screen a cart line opens: its tabs and pictures, a new quantity back in the cart. */
@RunWith(RobolectricTestRunner.class)
public class InputQtyTest {

    @Before
    public void setUp() throws Exception {
        // The server keeps its tables between test classes, so the held order of distributor 101
        // and customer 5001 is reset to the sugar line (item 1005, 5 pieces) before each test.
        seedCart(server());
        // The flag is static, so a cart left open by an earlier test would still be marked open
        // here.
        OrderSummaryActivity.isShoppingCartOpen = false;
    }

    @Test
    public void aCartLineOpensItsQuantityScreenAndTheNewQuantityGoesBack() {
        PrincipleHomeScreenActivity home = home();
        quickAdd(home, 0, 1); // a carton (30) of chicken noodles, beside the held sugar
        click(home.imgCart);
        OrderSummaryActivity cart = open(home, OrderSummaryActivity.class);
        // Row 0 is the noodles line, as the description checked below shows.
        clickRow(cart, R.id.rvOrderSummary, 0);
        InputQtyActivity qty = open(cart, InputQtyActivity.class);
        assertEquals("Mi Segera Ayam 75g", ((TextView) qty.findViewById(R.id.tvDescription)).getText().toString());
        assertEquals(2, ((RecyclerView) qty.findViewById(R.id.rvImageList)).getAdapter().getItemCount());
        // tabs: its promotion, its two rich descriptions, its video
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < qty.mSectionsPagerAdapter.getCount(); i++) {
            tabs.add(qty.mSectionsPagerAdapter.getItem(i).getClass().getSimpleName());
        }
        assertEquals(List.of("PromotionDetailsFrag", "ProductRichDescription1Frag", "ProductRichDescription2Frag", "VideoFragment"), tabs);

        // the carton stays, two pieces are typed in the focused piece field
        click(qty, R.id.btnKeyPad2);
        click(qty, R.id.btnKeyDone);
        click(qty, R.id.btnAddtocart);
        assertTrue(qty.isFinishing());
        Map<Integer, Integer> held = appCart();
        // Map.equals compares entries only, so the TreeMap from appCart matches Map.of; the seeded
        // sugar stays at 5.
        assertEquals(Map.of(1001, 32, 1005, 5), held);
    }
}
