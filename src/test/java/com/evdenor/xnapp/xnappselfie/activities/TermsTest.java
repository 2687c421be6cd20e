/*
 * Checks that the logged-in outlet must accept each provider's terms again. setUp marks user 1's
 * mappings as not accepted, and the @After step puts them back. Choosing a provider in the
 * launcher's list first shows a re-accept message, then the terms dialog. Declining provider 201
 * leads to another login and leaves its status at 0. Accepting provider 101's terms and then its
 * privacy policy opens the home screen and records 1 for that provider only. A second test follows
 * the login screen's terms link through the terms and privacy policy screens to RESULT_OK.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.AccountSteps.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.dialog.TCStatusDlgFragment;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TermsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        // Every mapping of user 1 is set to 0, so each provider asks for its terms again.
        server.db().createStatement().executeUpdate("UPDATE srv_mapping SET TCStatus = 0 WHERE UserID = 1");
    }

    @After
    public void restore() throws Exception {
        // Restores the accepted state after the test, whether it passed or failed.
        server.db().createStatement().executeUpdate("UPDATE srv_mapping SET TCStatus = 1 WHERE UserID = 1");
    }

    @Test
    public void eachProvidersTermsAreAcceptedOrTheOutletIsChanged() {
        PrincipleListActivity launcher = logInToTheList();
        TCStatusDlgFragment terms = terms(launcher, 201);
        assertEquals(launcher.getString(R.string.btnTxt_accept), terms.btnAccept.getText().toString());   // Bluepeak has no privacy policy
        waitFor("the other provider's data", () -> {   // the background loop fetches it meanwhile, as the user reads
            // The reset event is set on every poll so the background sync loop keeps running while
            // the test waits.
            XnappSelfieMain.getInstance().getPushSyncTaskResetEvent().set();
            // Polls until the provider download status reads 2 and the sync session state reads 0.
            return XnappSelfieMain.getInstance().getProviderDownloadStatus() == 2 && XnappSelfieMain.getInstance().getSyncSessionState() == 0;
        });
        press(terms, R.id.btnExit);   // declined: another outlet, after a new login
        // Counts the completed outlet-mapping broadcasts before logging in, so the wait below can
        // tell a new one from the earlier ones.
        long downloads = outletMappingDownloads();
        logIn(launcher, USER, PASSWORD);
        waitFor("the outlet mapping after the login", () -> outletMappingDownloads() > downloads);   // the list shown before it is the old one
        // Declining left provider 201 unaccepted on the server.
        assertEquals(0, tcStatus(201));

        terms = terms(launcher, 101);
        // For provider 101 the button reads Next because a privacy policy follows the terms. The
        // first press shows the policy and the second accepts.
        assertEquals(launcher.getString(R.string.LblText_Next), terms.btnAccept.getText().toString());
        press(terms, R.id.btnAccept);
        assertEquals(launcher.getString(R.string.LbTxt_PrivacyPolicy), terms.tvtitle.getText().toString());
        press(terms, R.id.btnAccept);
        // Accepting makes the launcher start the home screen.
        assertEquals(PrincipleHomeScreenActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
        assertEquals(1, tcStatus(101));
        // Only the accepted provider's status changed.
        assertEquals(0, tcStatus(201));
    }

    @Test
    public void theLoginScreenShowsTheTermsThenThePrivacyPolicy() {
        LoginActivity login = open(launch(), LoginActivity.class);
        android.text.Spanned text = (android.text.Spanned) login.tvTermsAndCondition.getText();
        // The terms link is a ClickableSpan in the label's text. Calling the first span's onClick
        // stands in for a tap.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(login.tvTermsAndCondition);
        TCStatusDlgActivity terms = open(login, TCStatusDlgActivity.class);
        assertEquals(login.getString(R.string.LbTxt_TC), terms.tvTitle.getText().toString());
        click(terms, R.id.bNext);
        assertEquals(login.getString(R.string.LbTxt_PrivacyPolicy), terms.tvTitle.getText().toString());
        click(terms, R.id.bNext);
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(terms).getResultCode());
    }

    /** Chooses the provider's outlet in the list: after its download the app asks to accept its terms. */
    private static TCStatusDlgFragment terms(PrincipleListActivity launcher, int distributorId) {
        // The list rows follow the order of the app's outlet mapping list, so the provider's index
        // there is the row to click. If the id is absent, the loop runs past the end and get
        // throws.
        List<OutletMappingDetails> rows = XnappSelfieMain.getInstance().getArrOutletMappingDetails();
        int row = 0;
        while (rows.get(row).getDistributorId() != distributorId) row++;
        clickRow(launcher.recyclerView, row);
        // Sets the sync reset event on each poll, until the showing dialog has an OK button, which
        // is the re-accept message.
        waitFor("the terms", () -> {
            XnappSelfieMain.getInstance().getPushSyncTaskResetEvent().set();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btnOk) != null;
        });
        Dialog reaccept = ShadowDialog.getLatestDialog();
        assertEquals(launcher.getString(R.string.MsgText_TermsandConditionReaccept), ((TextView) reaccept.findViewById(R.id.tvMessage)).getText().toString());
        click(reaccept.findViewById(R.id.btnOk));
        // Pressing OK brings up the terms dialog fragment, found by its tag.
        return dialog(launcher, "fragment_tc_status");
    }

    private static long outletMappingDownloads() {
        // Counts every broadcast sent so far with the outlet-mapping-complete action. Robolectric
        // keeps all sent intents, so the count only grows during a test.
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.evdenor.xnappselfie.intentaction.outletmappingdownloadtaskcomplete".equals(i.getAction())).count();
    }

    private int tcStatus(int distributorId) {
        return ((Number) server.query("SELECT TCStatus FROM srv_mapping WHERE UserID = 1 AND DistributorID = ?", distributorId).get(0).get("TCStatus")).intValue();
    }
}
