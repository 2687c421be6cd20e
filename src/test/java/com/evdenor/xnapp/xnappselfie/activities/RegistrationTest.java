/*
 * Drives a new outlet account end to end in Robolectric against the stub server. The launcher
 * opens login, login opens registration, and a mismatched password confirmation is refused on the
 * screen before any user row reaches the server. A matching one then stores an unvalidated user,
 * and login opens OTP validation, where a wrong code is refused by toast and a resent code
 * validates the account. Logging in with the new credentials finally opens a server session. Each
 * step waits on the app's background work with waitFor before asserting on the screens or the
 * server's tables.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.evdenor.xnapp.xnappselfie.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * The same address is typed into registration and login, and it is used to find this user's
     * rows and codes on the server.
     */
    private static final String EMAIL = "siti@example.com";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    @Test
    public void registersAndValidatesTheAccountWithTheCodeSent() {
        PrincipleListActivity launcher = launch();
        LoginActivity login = open(launcher, LoginActivity.class);
        click(login, R.id.tvRegister);
        RegistrationActivity registration = open(login, RegistrationActivity.class);
        // The country list arrives asynchronously. The code field reading +60 shows it has loaded,
        // with Malaysia (MY) as the default country.
        waitFor("the country list", () -> "+60".equals(((TextView) registration.findViewById(R.id.edtCountryCode)).getText().toString()));
        assertEquals("MY", ((TextView) registration.findViewById(R.id.tvCountryCode)).getText().toString());

        type(registration, R.id.edtFirstName, "Siti");
        type(registration, R.id.edtLastName, "Aminah");
        type(registration, R.id.edtMobile, "0198765432");
        type(registration, R.id.edtEmail, EMAIL);
        type(registration, R.id.edtPassword, "Kedai@2024");
        // Differs from the password only in its last digit, so the first register press must be
        // refused.
        type(registration, R.id.edtConfirmPassword, "Kedai@2025");
        registration.cbTermsAndCondition.setChecked(true);
        click(registration, R.id.btnRegister);
        assertEquals(registration.getString(R.string.error_password_mismatch), registration.medtConfirmPassword.getError().toString());
        // The refusal happens in the app: no user row exists on the server yet.
        assertTrue(server.query("SELECT 1 FROM srv_user WHERE Email = ?", EMAIL).isEmpty());

        type(registration, R.id.edtConfirmPassword, "Kedai@2024");
        click(registration, R.id.btnRegister);
        waitFor("registration", registration::isFinishing);
        Map<String, Object> user = server.query("SELECT * FROM srv_user WHERE Email = ?", EMAIL).get(0);
        // The stored phone joins the country code 60 to the mobile number without its leading 0,
        // so "0198765432" becomes "60198765432".
        assertEquals("60198765432", user.get("Phone"));
        assertEquals("MY", user.get("CountryCode"));
        assertEquals(0, ((Number) user.get("Validated")).intValue());

        // Hands the finished registration's result back to login, which then opens the OTP screen.
        returnResult(login, registration);
        OTPValidationActivity otp = open(login, OTPValidationActivity.class);
        String firstCode = server.latestCode(EMAIL, "register");
        // Picks a six-digit code certain to differ from the one sent: 111111 if the server sent
        // 000000, otherwise 000000.
        type(otp, R.id.edtValidationCode, "000000".equals(firstCode) ? "111111" : "000000");
        click(otp, R.id.btnValidate);
        waitFor("the wrong code refused", () -> ShadowToast.getLatestToast() != null);
        assertEquals(otp.getString(R.string.TextMsg_InValidOTP), ShadowToast.getTextOfLatestToast());

        click(otp, R.id.tvResendCode);
        // firstCode is captured before the resend, so the wait ends only when the server has
        // issued a different code.
        waitFor("a new code", () -> !firstCode.equals(server.latestCode(EMAIL, "register")));
        type(otp, R.id.edtValidationCode, server.latestCode(EMAIL, "register"));
        click(otp, R.id.btnValidate);
        waitFor("validation", otp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
        // Validated goes from 0 to 1 only after the resent code is entered.
        assertEquals(1, ((Number) server.query("SELECT Validated FROM srv_user WHERE Email = ?", EMAIL).get(0).get("Validated")).intValue());

        type(login, R.id.edtUserName, EMAIL);
        type(login, R.id.edtPassword, "Kedai@2024");
        click(login, R.id.btnLogin);
        waitFor("login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // A successful login leaves a session row joined to this user.
        assertFalse(server.query("SELECT 1 FROM srv_session AS S JOIN srv_user AS U ON U.UserID = S.UserID WHERE U.Email = ?", EMAIL).isEmpty());
    }
}
