/*
 * Robolectric tests of the help list reached from the navigation menu. Each test drives real
 * activities through the TestApp helpers (home, menu, open, clickRow, click) and compares what
 * they show with values read from a StubServer by SQL. The first test walks the rows in turn: the
 * FAQ web page, the salesman call with and without the phone permission, the on-screen overlay,
 * and the loyalty screen, which has no overlay. The other two tests log in to a chosen distributor
 * through help and check which terms and privacy-policy pages open through openRow and parameter.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.NotificationTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.ViewDimensions;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * Set anew by setUp before each test and used only to read expected values with SQL queries.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    @Test
    public void helpListShowsTheFaqAndTheOverlaysConfiguredForTheScreen() {
        PrincipleHomeScreenActivity homeScreen = home();
        menu(homeScreen, R.id.nav_help);
        HelpMainActivity help = open(homeScreen, HelpMainActivity.class);
        // The expected labels and their order fix the row indexes used below: 0 FAQ, 2 terms, 3
        // privacy policy, 4 on-screen help, 5 salesman.
        assertEquals(Arrays.asList("FAQ", "Contact Us", "Terms and Conditions", "Privacy Policy", "On-Screen Help", "Know Your Salesman"), help.strArrayListHelpList);

        clickRow(help, R.id.rvHelpmain, 0);
        HelpFaqActivityV2 faq = open(help, HelpFaqActivityV2.class);
        // The FAQ web view must have loaded the URL stored as parameter 2 of principle 1, so the
        // expected value follows the server's table rather than a literal.
        assertEquals(server.query("SELECT ParameterValue FROM XoPrincipleParameters WHERE PrincipleNumber = 1 AND ParameterID = 2").get(0).get("ParameterValue"),
                shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());

        clickRow(help, R.id.rvHelpmain, 5);
        SalesmanDetailsActivity salesmen = open(help, SalesmanDetailsActivity.class);
        RecyclerView people = salesmen.findViewById(R.id.rvSalesman);
        // Measuring and laying out the list at 1080x1920 binds its rows before
        // findViewHolderForAdapterPosition is asked for row 0.
        people.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        people.layout(0, 0, 1080, 1920);
        assertEquals(1, people.getAdapter().getItemCount());
        View row = people.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Siti Aminah", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        click(row.findViewById(R.id.imgCall));   // no call permission yet: the app asks for it and does not call
        // Drains every activity the first tap started; none of them may be a call, because the
        // permission has not been granted yet.
        for (Intent started; (started = shadowOf(salesmen).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CALL, started.getAction());
        }
        // Granting CALL_PHONE on the application shadow lets the second tap reach the call intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(row.findViewById(R.id.imgCall));
        Intent call = shadowOf(salesmen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is the phone of distributor 101's salesman in RtSalesManDetails,
        // behind the tel: scheme.
        assertEquals("tel:" + server.query("SELECT Phone FROM RtSalesManDetails WHERE DistributorID = 101").get(0).get("Phone"), call.getDataString());

        // On the home screen, row 4 finishes the help list; the test hands the list's result back
        // and signals window focus, after which the overlay screen must have started.
        clickRow(help, R.id.rvHelpmain, 4);
        assertTrue(help.isFinishing());
        returnResult(homeScreen, help);
        homeScreen.onWindowFocusChanged(true);
        HelpOverlayMain overlay = open(homeScreen, HelpOverlayMain.class);
        List<String> texts = new ArrayList<>();
        // The overlay pages arrive as a serializable list extra of ViewDimensions, and their texts
        // are collected so that the first page and the page count can be checked.
        for (Object page : (ArrayList<?>) overlay.getIntent().getSerializableExtra("INTENT_DATA_VIEW_DIMENS")) {
            texts.add(((ViewDimensions) page).getText());
        }
        assertEquals("Cari katalog di sini", texts.get(0));   // the app starts in Malay (LocaleHelper)
        // The overlay's page adapter has one page per ViewDimensions entry.
        assertEquals(texts.size(), overlay.adapter.getCount());
        click(overlay, R.id.skip);
        assertTrue(overlay.isFinishing());

        // a screen without overlays: the help list says so and stays open
        menu(homeScreen, R.id.nav_loyalty);
        LoyaltyPointActivity loyalty = open(homeScreen, LoyaltyPointActivity.class);
        menu(loyalty, R.id.nav_help);
        HelpMainActivity loyaltyHelp = open(loyalty, HelpMainActivity.class);
        clickRow(loyaltyHelp, R.id.rvHelpmain, 4);
        assertEquals("On-screen help is not available for this screen.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(!loyaltyHelp.isFinishing());
    }

    @Test
    public void theProvidersTermsAndPrivacyPolicyOpenFromTheHelpList() throws Exception {
        HelpMainActivity help = help(101);   // the app is in Malay: the Malay terms (3) and privacy policy (19)
        // Rows 2 and 3 both open TCStatusActivity; the title and the loaded URL tell them apart,
        // and the URLs are parameters 3 and 19 of principle 1.
        TCStatusActivity terms = openRow(help, 2);
        assertEquals(help.getString(R.string.LbTxt_TC), terms.mTitle.getText().toString());
        assertEquals(parameter(1, 3), shadowOf(terms.wvTcStatus).getLastLoadedUrl());
        TCStatusActivity privacy = openRow(help, 3);
        assertEquals(help.getString(R.string.LbTxt_PrivacyPolicy), privacy.mTitle.getText().toString());
        assertEquals(parameter(1, 19), shadowOf(privacy.wvTcStatus).getLastLoadedUrl());
    }

    @Test
    public void aProviderWithoutMalayTermsSaysSoAndListsNoPrivacyPolicy() {
        // For distributor 201 the privacy row is left out of the list, and row 2 still opens
        // TCStatusActivity but shows the not-available toast and loads no URL.
        HelpMainActivity help = help(201);
        assertTrue(!help.strArrayListHelpList.contains(help.getString(R.string.LbTxt_PrivacyPolicy)));
        TCStatusActivity terms = openRow(help, 2);
        assertEquals(help.getString(R.string.MgsTxt_TermsNotAvailable), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(terms.wvTcStatus).getLastLoadedUrl());
    }

    /** Logs in, chooses the provider's outlet and opens the help list from its home screen. */
    private static HelpMainActivity help(int distributorId) {
        // The index of the first mapping with this distributor id is used as that distributor's
        // row in the launcher list; if no mapping has the id, rows.get throws
        // IndexOutOfBoundsException.
        PrincipleListActivity launcher = AccountSteps.logInToTheList();
        List<OutletMappingDetails> rows = XnappSelfieMain.getInstance().getArrOutletMappingDetails();
        int row = 0;
        while (rows.get(row).getDistributorId() != distributorId) row++;
        AccountSteps.clickRow(launcher.recyclerView, row);
        AccountSteps.started(launcher, PrincipleHomeScreenActivity.class);
        // The home screen goes through closeSalesmanCard before the navigation menu is used.
        PrincipleHomeScreenActivity homeScreen = closeSalesmanCard(open(launcher, PrincipleHomeScreenActivity.class));
        menu(homeScreen, R.id.nav_help);
        return open(homeScreen, HelpMainActivity.class);
    }

    /**
     * Used for the terms and privacy rows, which both lead to TCStatusActivity.
     */
    private static TCStatusActivity openRow(HelpMainActivity help, int row) {
        clickRow(help, R.id.rvHelpmain, row);
        return open(help, TCStatusActivity.class);
    }

    /**
     * Reads one ParameterValue by principle number and parameter id with a parameterised query;
     * the test fails at get(0) if no such row exists.
     */
    private String parameter(int principle, int id) throws Exception {
        return (String) server.query("SELECT ParameterValue FROM XoPrincipleParameters WHERE PrincipleNumber = ? AND ParameterID = ?", principle, id).get(0).get("ParameterValue");
    }
}
