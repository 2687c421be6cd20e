/*
 * Robolectric tests of the principle home screen's blocks and of links that open the app. block
 * finds a block's view by its Firebase code in the screen's block list, and openFromCarousel lays
 * out that block's carousel and taps one item. The first test uses both to check banner paging and
 * auto-scroll, the video block, the category and search-tag carousels against StubServer data, and
 * the question shown on the back key. openLink restarts the app with a VIEW intent and waits
 * through the provider list to the home screen; the second test uses it for product and promotion
 * links after an FCM token has been registered.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.CatalogueBrowseTest.rows;
import static com.evdenor.xnapp.xnappselfie.activities.CatalogueBrowseTest.served;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.pushsync.XnappFirebaseMessagingService;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import stubserver.StubServer;

/** The home screen's blocks (banners with auto-scroll, category icons, search-tag carousel, video) and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Set anew by setUp before each test and used to read expected values from the stub server's
     * tables.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    /** The view of the home block with this Firebase block code. */
    static View block(PrincipleHomeScreenActivity home, String code) {
        // Scans the screen's block list in order and returns the fragment view of the first block
        // whose code matches; a missing code fails the test with an AssertionError instead of
        // returning null.
        for (SearchBlockDetails block : home.arrLstSearchBlockDetails) {
            if (code.equals(block.getFirebaseSearchBlockCode())) {
                return block.getCustomFrag().getView();
            }
        }
        throw new AssertionError("no block " + code);
    }

    /** The carousel of a block laid out as on a screen, and the product list its item `position` opens. */
    static ProductListActivity openFromCarousel(PrincipleHomeScreenActivity home, String code, int position) {
        RecyclerView carousel = block(home, code).findViewById(R.id.rv_Ccarousel);
        // Layout at 1080x1920 binds the visible carousel items before the view holder at the given
        // position is looked up.
        carousel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        carousel.layout(0, 0, 1080, 1920);
        click(carousel.findViewHolderForAdapterPosition(position).itemView);
        return open(home, ProductListActivity.class);
    }

    @Test
    public void showsTheBlocksOfTheTemplateAndOpensTheirProducts() throws Exception {
        PrincipleHomeScreenActivity home = home();

        ViewPager banners = block(home, "home_promos").findViewById(R.id.pager);
        // PromotionCodes is a comma-separated list, so the expected page count is its number of
        // parts; for example, three codes give three banner pages.
        Object codes = server.query("SELECT PromotionCodes AS c FROM xdHomeScreenBlock WHERE DistributorID = 101 AND FirebaseSearchBlockCode = 'home_promos'").get(0).get("c");
        assertEquals(codes.toString().split(",").length, banners.getAdapter().getCount());
        assertEquals(0, banners.getCurrentItem());
        // Each five-second idle of the main looper lets the auto-scroll move one page, from 0 to 1
        // and then to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, banners.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, banners.getCurrentItem());

        ViewPager video = block(home, "home_video").findViewById(R.id.pager);
        assertEquals(1, video.getAdapter().getCount());

        // category icons: a second-level category opens its products
        ProductListActivity staples = openFromCarousel(home, "home_categories", 1);
        // Sets compare the product names without regard to order or duplicates; the expected names
        // come from served for category code F02.
        assertEquals(new TreeSet<>(served(server, "F02")), new TreeSet<>(rows(staples, R.id.rvOrderItemList, R.id.tv_itemDescription)));

        // search tags: a tag opens the products tagged with it
        ProductListActivity noodles = openFromCarousel(home, "home_needs", 0);
        List<String> tagged = new ArrayList<>();
        // The expected products are those of distributor 101 whose SearchTags contain noodles, the
        // tag of carousel item 0.
        for (Map<String, Object> r : server.query("SELECT ItemDescriptionA AS d FROM xdProductImage WHERE DistributorID = 101 AND SearchTags LIKE '%noodles%'")) {
            tagged.add((String) r.get("d"));
        }
        assertEquals(new TreeSet<>(tagged), new TreeSet<>(rows(noodles, R.id.rvOrderItemList, R.id.tv_itemDescription)));

        // the back key asks before the app closes: the home screen stays under the question
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(home.isFinishing());
    }

    /** Opens the app from a link, as Android does for a VIEW intent; returns the home screen it leads to. */
    static PrincipleHomeScreenActivity openLink(String link) throws InterruptedException {
        // Stops the running app first so that the launcher starts fresh from the link intent.
        stopApp();
        // Empties the application's started-activity queue so that intents from earlier screens
        // are not taken for ones started after the link.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before (the started-screen queue is the application's)
        }
        // setup takes the launcher through create, start and resume with the VIEW intent that
        // carries the link.
        PrincipleListActivity launcher = Robolectric.buildActivity(PrincipleListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // Waits until the provider list adapter exists and has at least one row, so that tapping
        // row 0 has something to hit.
        waitFor("the provider list", () -> launcher.mPrincipleListAdapter != null && launcher.mPrincipleListAdapter.getItemCount() > 0);
        clickRow(launcher, R.id.recycler_view, 0);
        waitFor("the home screen", () -> {
            // Each poll sets the push-sync task's reset event and then checks whether the launcher
            // has queued a started activity.
            XnappSelfieMain.getInstance().getPushSyncTaskResetEvent().set();
            return shadowOf(launcher).peekNextStartedActivity() != null;
        });
        return open(launcher, PrincipleHomeScreenActivity.class);
    }

    @Test
    public void linksOpenTheirScreens() throws Exception {
        home();
        // the app keeps its data across a restart once FCM has handed it a token
        Robolectric.setupService(XnappFirebaseMessagingService.class).onNewToken("fcm-token-links");
        // Polls the stub server until user 1's DeviceTokenId holds the token, so that the restarts
        // below happen only after it is stored.
        waitFor("the token on the server", () -> "fcm-token-links".equals(server.query("SELECT DeviceTokenId FROM srv_user WHERE UserID = 1").get(0).get("DeviceTokenId")));

        PrincipleHomeScreenActivity home = openLink("https://shop.example/product/SRF-003");
        // A product link with a known code leads from the home screen on to that product's detail
        // screen.
        ProductDetailScreen rice = open(home, ProductDetailScreen.class);
        assertEquals("Beras Wangi 5kg", ((TextView) rice.findViewById(R.id.tvDescription)).getText().toString());

        home = openLink("https://shop.example/product/SRF-999");
        // An unknown product code gives the no-product toast, and the next started activity, if
        // there is one, must not be the detail screen.
        assertEquals(home.getString(R.string.Msg_Text_No_Product), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(home).peekNextStartedActivity();
        assertTrue(next == null || !ProductDetailScreen.class.getName().equals(next.getComponent().getClassName()));

        home = openLink("https://shop.example/promo/PRM-OIL-10PCT");
        PromotionDetailsActivity oil = open(home, PromotionDetailsActivity.class);
        // The promotion link leads to promotion number 2 in the intent extra; 0 is the default
        // when the extra is missing.
        assertEquals(2, oil.getIntent().getIntExtra("com.evdenor.xnappselfie.intentdata.promotionnumber", 0));
    }
}
