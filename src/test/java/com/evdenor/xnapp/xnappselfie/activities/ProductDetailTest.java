/*
 * Tests the product detail screen reached from a product list. It covers the image viewer dialog,
 * the unit labels and images, and the promotion, rich-text and recommendation blocks. It also
 * checks adding a recommended item to the cart, where the quantity is rounded up to whole cartons.
 * The static package-visible helpers read nested labels (texts), type a quantity on the on-screen
 * keypad (keypad) and sum the held-order quantity of an item (cartQty).
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.CatalogueBrowseTest.productList;
import static com.evdenor.xnapp.xnappselfie.activities.CatalogueBrowseTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The product screen: units and prices, images, promotion, rich description and recommendation blocks, quantity entry. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    @Before
    public void setUp() throws Exception {
        server();
    }

    /**
     * Walks the tree depth-first in child order and collects the text of every TextView carrying
     * the id, descending into any other ViewGroup. Labels inside nested rows therefore come out in
     * layout order.
     */
    static List<String> texts(ViewGroup group, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() == id && child instanceof TextView) {
                texts.add(((TextView) child).getText().toString());
            } else if (child instanceof ViewGroup) {
                texts.addAll(texts((ViewGroup) child, id));
            }
        }
        return texts;
    }

    /** Types a quantity into the focused unit field with the screen's keypad, then OK. */
    static void keypad(Activity screen, int... keys) {
        // Index i holds the button for digit i, so keypad(screen, 1, 2) presses 1, then 2, then
        // Done, entering a quantity of 12.
        int[] ids = {R.id.btnKeyPad0, R.id.btnKeyPad1, R.id.btnKeyPad2, R.id.btnKeyPad3, R.id.btnKeyPad4,
                R.id.btnKeyPad5, R.id.btnKeyPad6, R.id.btnKeyPad7, R.id.btnKeyPad8, R.id.btnKeyPad9};
        for (int key : keys) {
            click(screen, ids[key]);
        }
        click(screen, R.id.btnKeyDone);
    }

    /**
     * Sums ItemQuantity over every held-order row of the item. COALESCE gives 0 when the item is
     * not in the cart, and the long result widens to double for the delta comparison.
     */
    static double cartQty(int itemNumber) {
        return XnappSelfieMain.getInstance().getXSDBAdapter()
                .executeScalarLong("SELECT COALESCE(SUM(ItemQuantity), 0) FROM XoHeldOrder WHERE ItemNumber = " + itemNumber);
    }

    @Test
    public void showsTheProductWithItsBlocksAndCartsARecommendationInWholeCartons() {
        ProductListActivity noodles = productList(1);
        RecyclerView list = noodles.findViewById(R.id.rvOrderItemList);
        // Lays the rows out first; until then findViewHolderForAdapterPosition can return no
        // holder for row 0.
        rows(noodles, R.id.rvOrderItemList, R.id.tv_itemDescription);
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgCategory));
        // The picture tap opens a dialog fragment under this tag; getShowsDialog confirms it is
        // shown as a dialog rather than embedded.
        DialogFragment viewer = (DialogFragment) noodles.getSupportFragmentManager().findFragmentByTag("ImageViewDlg");
        assertTrue(viewer != null && viewer.getShowsDialog());
        viewer.dismiss();

        clickRow(noodles, R.id.rvOrderItemList, 0);
        ProductDetailScreen detail = open(noodles, ProductDetailScreen.class);
        assertEquals("Mi Segera Ayam 75g", ((TextView) detail.findViewById(R.id.tvDescription)).getText().toString());
        // Unit labels in display order: the carton with its pack size first, then the single
        // piece.
        assertEquals(List.of("Karton(1 x 30)", "Keping"), texts(detail.findViewById(R.id.linInputDispUnitQty), R.id.txtUnit));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rvImageList)).getAdapter().getItemCount());
        // blocks: the item's promotion, its rich description, the complementary products (Staples) of the recommendations
        ViewPager promotions = detail.findViewById(1000).findViewById(R.id.pager);
        assertEquals(1, promotions.getAdapter().getCount());
        // Runs the queued main-looper work, so the rich description has been loaded before its
        // WebView is read.
        idle();
        WebView richText = detail.findViewById(R.id.wvRichDespOne);
        assertEquals("Buatan Malaysia. Pek: 75g", shadowOf(richText).getLastLoadDataWithBaseURL().data);
        RecyclerView goesWellWith = detail.findViewById(1002).findViewById(R.id.rvOrderItemList);
        List<String> complementary = texts(goesWellWith, R.id.tv_itemDescription);
        assertTrue(complementary.toString(), complementary.contains("Kicap Soya 640ml") && complementary.contains("Beras Wangi 5kg"));

        click(detail, R.id.btnAddtocart);
        // With no quantity typed, Add to cart only shows the no-quantity toast.
        assertEquals(detail.getString(R.string.LblText_No_Quantity), ShadowToast.getTextOfLatestToast());

        // the soy sauce sells only in cartons of 12: 5 bottles are rounded up to a carton
        click(goesWellWith.getChildAt(complementary.indexOf("Kicap Soya 640ml")));
        ProductDetailScreen soy = open(detail, ProductDetailScreen.class);
        keypad(soy, 5);
        click(soy, R.id.btnAddtocart);
        // The dialog under the Frag_Mof tag appears because 5 is not a multiple of 12. Pressing
        // its Add button accepts the rounding and closes the product screen.
        DialogFragment mof = (DialogFragment) soy.getSupportFragmentManager().findFragmentByTag("Frag_Mof");
        click(mof.getDialog().findViewById(R.id.btnAdd));
        assertTrue(soy.isFinishing());
        // The cart holds 12 of item 1009: 5 rounded up to the next multiple of 12, compared with a
        // zero delta because quantities are whole.
        assertEquals(12, cartQty(1009), 0);
    }
}
