/*
 * Creates a new account on the stub server, logs in through the launcher and enrols the outlet at
 * the first listed provider with a shop code and an invite code. A wrong invite code must be
 * refused with a toast, and the right one must map the user to distributor 101 and customer 5002
 * on the server. The test then logs in again through the re-login button and waits until the app's
 * outlet mapping list shows the enrolled outlet, with the second provider still unmapped.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.dialog.AlertDlgFragment;
import com.evdenor.xnapp.xnappselfie.dialog.EnrolmentDlgFragment;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EnrolmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    @Test
    public void enrolsTheOutletAtTheChosenProviderWithItsInviteCode() throws Exception {
        String email = newAccount(server, "nur@example.com");
        PrincipleListActivity launcher = launch();
        logIn(launcher, email, PASSWORD);
        // The two providers must be listed before any row is tapped.
        waitFor("the provider list", () -> launcher.recyclerView.getAdapter().getItemCount() == 2);
        // The final wait polls this same reference, so it passes only if the app updates this list
        // object in place.
        List<OutletMappingDetails> providers = XnappSelfieMain.getInstance().getArrOutletMappingDetails();
        assertEquals("Sunrise Foods Sdn Bhd", providers.get(0).getPrincipleName());
        assertEquals("Bluepeak Beverages Sdn Bhd", providers.get(1).getPrincipleName());

        clickRow(launcher.recyclerView, 0);
        press(dialog(launcher, "dialog"), R.id.btnCancel);   // not a new (prospect) outlet: it has a code
        EnrolmentDlgFragment enrol = dialog(launcher, "fragment_enrollment_entry");
        // An invite code that does not go with this shop code, so it must be refused.
        enrol.etShopCode.setText("C5002");
        enrol.etInviteCode.setText("INV5999");
        press(enrol, R.id.btnContinue);
        waitFor("the wrong code refused", () -> ShadowToast.getLatestToast() != null);
        assertEquals(launcher.getString(R.string.Error_Msg_InvalidOutletInviteCode), ShadowToast.getTextOfLatestToast());

        enrol.etShopCode.setText("C5002");
        enrol.etInviteCode.setText("INV5002");
        press(enrol, R.id.btnContinue);
        waitFor("the enrolment", () -> enrol.btnReLogin.getVisibility() == View.VISIBLE);
        // The mapping is found through the user's email, joining the server's user and mapping
        // tables.
        Map<String, Object> mapping = server.query("SELECT M.* FROM srv_mapping AS M JOIN srv_user AS U ON U.UserID = M.UserID WHERE U.Email = ?", email).get(0);
        assertEquals(101, ((Number) mapping.get("DistributorID")).intValue());
        assertEquals(5002, ((Number) mapping.get("CustomerID")).intValue());

        press(enrol, R.id.btnReLogin);
        LoginActivity login = open(launcher, LoginActivity.class);
        // The login screen must come up with the account's email already filled in.
        assertEquals(email, login.medtUserName.getText().toString());
        type(login, R.id.edtPassword, PASSWORD);
        click(login, R.id.btnLogin);
        waitFor("login", login::isFinishing);
        // Hands the login screen's result back to the launcher before the provider list is checked
        // again.
        returnResult(launcher, login);
        // isEmpty is tested first so get(0) cannot throw while the list is empty.
        waitFor("the enrolled outlet", () -> !providers.isEmpty() && providers.get(0).getDistributorId() == 101);
        assertEquals(5002, providers.get(0).getCustomerId());
        // Principle number 2 must still show distributor 0, as only the first provider was
        // enrolled.
        assertTrue(providers.stream().anyMatch(p -> p.getPrincipleNumber() == 2 && p.getDistributorId() == 0));
    }
}
