/*
 * Drives the password screens through the real activities against the stub server's database. One
 * test recovers a forgotten password with a sent reset code. The other changes it when the server
 * forces a change at logon, and again from the settings menu. setUp reads the seed user's stored
 * hash. The @After method writes that hash back and clears the forced-change flag, so every test
 * starts with a user who can log in with PASSWORD.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.evdenor.xnapp.xnappselfie.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private static final String NEW_PASSWORD = "Baru@2024x";

    private StubServer server;
    /**
     * Hash of the seed user's password as stored before any change; the teardown restores it and
     * the last assertion of the second test compares against it.
     */
    private String seedHash;

    @Before
    public void setUp() throws Exception {
        server = server();
        seedHash = (String) server.query("SELECT PasswordHash FROM srv_user WHERE Email = ?", USER).get(0).get("PasswordHash");
    }

    @After
    public void restoreTheSeedUser() throws Exception {
        // JUnit runs this even when a test fails halfway, so the original hash and a cleared
        // forced-change flag are always back for the next test.
        server.db().createStatement().executeUpdate("UPDATE srv_user SET PasswordHash = '" + seedHash + "', ChangePwdOnNextLogon = 0 WHERE UserID = 1");
    }

    @Test
    public void resetsAForgottenPasswordWithTheCodeSent() {
        PrincipleListActivity launcher = launch();
        LoginActivity login = open(launcher, LoginActivity.class);
        click(login, R.id.tvRecoverPwd);
        ForgotPasswordActivity forgot = open(login, ForgotPasswordActivity.class);
        // Before a code is requested the code field is hidden; it only becomes visible once the
        // screen has recorded that the code was sent.
        assertEquals(View.GONE, forgot.edtVerificationCode.getVisibility());

        type(forgot, R.id.edtUserId, "0123456789");   // the phone number, as typed on the login screen
        click(forgot, R.id.btnSubmit);
        waitFor("the code sent", () -> forgot.mbCodeSent);
        assertEquals(View.VISIBLE, forgot.edtVerificationCode.getVisibility());
        // The code the stub server recorded for this user and the reset purpose, read straight
        // from the server rather than from any message.
        String code = server.latestCode(USER, "reset");

        // Picks a value certain to differ from the real code: if the real code happens to be
        // 000000, 111111 is typed instead, so this submit always fails.
        type(forgot, R.id.edtVerificationCode, code.equals("000000") ? "111111" : "000000");
        type(forgot, R.id.edtNewPassword, NEW_PASSWORD);
        type(forgot, R.id.edtConfirmPassword, NEW_PASSWORD);
        click(forgot, R.id.btnSubmit);
        waitFor("the wrong code refused", () -> ShadowToast.getLatestToast() != null);
        assertEquals(forgot.getString(R.string.TextMsg_InValidOTP), ShadowToast.getTextOfLatestToast());
        // A refused code leaves the screen open, with the new password fields still filled, for
        // another try.
        assertFalse(forgot.isFinishing());

        type(forgot, R.id.edtVerificationCode, code);
        click(forgot, R.id.btnSubmit);
        waitFor("the password reset", forgot::isFinishing);
        // RESULT_OK hands control back to the login screen, which is still alive underneath and is
        // used directly below.
        assertEquals(Activity.RESULT_OK, shadowOf(forgot).getResultCode());

        type(login, R.id.edtUserName, USER);
        type(login, R.id.edtPassword, NEW_PASSWORD);
        click(login, R.id.btnLogin);
        waitFor("login with the new password", login::isFinishing);
    }

    @Test
    public void changesThePasswordWhenForcedAtLogonAndFromTheSettings() throws Exception {
        // Set before launching, so the login that follows goes to the change-password form instead
        // of the list.
        server.db().createStatement().executeUpdate("UPDATE srv_user SET ChangePwdOnNextLogon = 1 WHERE UserID = 1");
        PrincipleListActivity launcher = launch();
        logIn(launcher, USER, PASSWORD);
        nextStarted(launcher);
        ForgotPasswordActivity change = open(launcher, ForgotPasswordActivity.class);
        // Back is refused while a change is required: a toast explains why, and the screen stays
        // open.
        change.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(change.getString(R.string.TextMsg_PasswordChangeRequired), ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());

        changePassword(change, "Wrong@1234", NEW_PASSWORD);
        waitFor("the wrong old password refused", () -> change.getString(R.string.Msg_Invalid_User_NamePassword).equals(ShadowToast.getTextOfLatestToast()));
        changePassword(change, PASSWORD, NEW_PASSWORD);
        waitFor("the password changed", change::isFinishing);
        // The server clears the flag on a successful change, so the next logon is not forced
        // again.
        assertEquals(0, ((Number) server.query("SELECT ChangePwdOnNextLogon FROM srv_user WHERE UserID = 1").get(0).get("ChangePwdOnNextLogon")).intValue());
        assertNotEquals(seedHash, server.query("SELECT PasswordHash FROM srv_user WHERE UserID = 1").get(0).get("PasswordHash"));

        // the app logs out; the next login takes the new password and goes on to the list
        returnResult(launcher, change);
        logIn(launcher, USER, NEW_PASSWORD);
        waitFor("the principle list", () -> launcher.recyclerView.getAdapter().getItemCount() > 0);

        navigate(launcher, R.id.nav_settings);
        SettingActivity settings = open(launcher, SettingActivity.class);
        click(settings, R.id.tvChangePassword);
        ForgotPasswordActivity fromMenu = open(settings, ForgotPasswordActivity.class);
        changePassword(fromMenu, NEW_PASSWORD, PASSWORD);
        waitFor("the password changed back", fromMenu::isFinishing);
        // Changing back to the seed password must give exactly the seed's stored hash, so this
        // expects the same password to be stored as the same value.
        assertEquals(seedHash, server.query("SELECT PasswordHash FROM srv_user WHERE UserID = 1").get(0).get("PasswordHash"));
        returnResult(settings, fromMenu);
        idle();
        // A change made from the settings ends the session: the next activity the launcher starts
        // is the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
    }

    /**
     * Fills the old, new and matching confirmation fields and submits. The visibility check fails
     * early if the screen opened without its old-password field.
     */
    private static void changePassword(ForgotPasswordActivity screen, String oldPassword, String newPassword) {
        assertEquals(View.VISIBLE, screen.edtOldPassword.getVisibility());
        type(screen, R.id.edtOldPassword, oldPassword);
        type(screen, R.id.edtNewPassword, newPassword);
        type(screen, R.id.edtConfirmPassword, newPassword);
        click(screen, R.id.btnSubmit);
    }
}
