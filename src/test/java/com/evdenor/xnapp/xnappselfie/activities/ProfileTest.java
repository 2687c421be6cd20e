/*
 * Tests editing the seed user's profile within provider 101. A changed first name is saved after
 * the password dialog. A changed e-mail needs the account password and then the code the stub
 * server recorded, after which the app logs out. The @After method restores the seed e-mail and
 * first name in srv_user, and the e-mail in the outlet's RtCustomer row, because the e-mail change
 * rewrites the login name the other tests use as USER.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.dialog.PasswordEnteringDlgFragment;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static final String NEW_EMAIL = "ali.hassan@example.com";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    @After
    public void restoreTheSeedUser() throws Exception {
        server.db().createStatement().executeUpdate("UPDATE srv_user SET Email = '" + USER + "', FirstName = 'Ali' WHERE UserID = 1");
        server.db().createStatement().executeUpdate("UPDATE RtCustomer SET Email = '" + USER + "' WHERE DistributorID = 101 AND CustomerID = 5001");
    }

    @Test
    public void editsTheNameAndValidatesAChangedEmailWithItsCode() {
        PrincipleListActivity launcher = logInToTheList();
        List<OutletMappingDetails> rows = XnappSelfieMain.getInstance().getArrOutletMappingDetails();
        int row = 0;
        while (rows.get(row).getDistributorId() != 101) row++;
        clickRow(launcher.recyclerView, row);
        nextStarted(launcher);
        PrincipleHomeScreenActivity home = closeSalesmanCard(open(launcher, PrincipleHomeScreenActivity.class));
        navigate(home, R.id.nav_profile);
        ProfileActivity profile = open(home, ProfileActivity.class);
        skipHelpOverlay(profile);
        // The fields load from the seed account: name, login e-mail, phone, and the outlet code of
        // customer 5001.
        assertEquals("Ali", profile.edtFirstName.getText().toString());
        assertEquals(USER, profile.etEmail.getText().toString());
        assertEquals("123456789", profile.etPhNo.getText().toString());
        assertEquals("C5001", profile.edOutletCode.getText().toString());

        // a new name needs no password
        edit(profile);
        profile.edtFirstName.setText("Alia");
        click(profile, R.id.btnUpdate);
        // The password dialog still appears, but pressing OK without typing a password is enough
        // for a name change.
        press(dialog(profile, "fragment_password_enter"), R.id.btnOK);
        waitFor("the name saved", () -> profile.getString(R.string.LblTextMsg_ProfileUpdated).equals(ShadowToast.getTextOfLatestToast()));
        // Read back from the server's user row, not from the screen.
        assertEquals("Alia", user().get("FirstName"));

        // a new e-mail needs the password, then the code sent to it
        edit(profile);
        profile.etEmail.setText(NEW_EMAIL);
        // A wrong password only produces the incorrect-password toast; the retry below goes
        // through the same dialog again.
        enterPassword(profile, "Wrong@1234");
        waitFor("the wrong password refused", () -> profile.getString(R.string.error_incorrect_password).equals(ShadowToast.getTextOfLatestToast()));
        enterPassword(profile, PASSWORD);
        started(profile, OTPValidationActivity.class);   // once the server has answered
        OTPValidationActivity otp = open(profile, OTPValidationActivity.class);
        // The code comes from the stub server's record for this user and the profile purpose.
        type(otp, R.id.edtValidationCode, server.latestCode(USER, "profile"));
        click(otp, R.id.btnValidate);
        waitFor("the code accepted", otp::isFinishing);
        // Once the code is accepted, the server user's login e-mail is the new one.
        assertEquals(NEW_EMAIL, user().get("Email"));

        returnResult(profile, otp);
        // the login name changed: the app logs out
        started(launcher, LoginActivity.class);
        assertTrue(profile.isFinishing());
        // The outlet's customer row carries the new e-mail as well.
        assertEquals(NEW_EMAIL, server.query("SELECT Email FROM RtCustomer WHERE DistributorID = 101 AND CustomerID = 5001").get(0).get("Email"));
    }

    /**
     * Enters edit mode through the toolbar's edit menu item. idle lets the menu action run, and
     * the enabled name field shows the form is now editable.
     */
    private static void edit(ProfileActivity profile) {
        profile.toolbarHeader.getMenu().performIdentifierAction(R.id.action_accountedit, 0);
        idle();
        assertTrue(profile.edtFirstName.isEnabled());
    }

    /**
     * Submits the form and types the password into the confirmation dialog. It returns only after
     * the dialog's fragment has been removed.
     */
    private static void enterPassword(ProfileActivity profile, String password) {
        click(profile, R.id.btnUpdate);
        PasswordEnteringDlgFragment confirm = dialog(profile, "fragment_password_enter");
        ((TextView) confirm.getDialog().findViewById(R.id.edtLoginPassword)).setText(password);
        press(confirm, R.id.btnOK);
        waitFor("the dialog closed", () -> profile.getSupportFragmentManager().findFragmentByTag("fragment_password_enter") == null);
    }

    /**
     * The seed user's full server row as a column-to-value map, fetched fresh on each call.
     */
    private Map<String, Object> user() {
        return server.query("SELECT * FROM srv_user WHERE UserID = 1").get(0);
    }
}
