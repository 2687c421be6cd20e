/*
 * Robolectric tests of login and logout against a StubServer. The first test types a wrong
 * password and then the right one, checks the session row on the server, and logs out from the
 * launcher's menu. The second test ends the session on the server and checks that the sync failure
 * it causes, status 48, leads back to the login screen. sessionActive reads the Active flag of a
 * token's session row.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.dialog.DownloadFailedFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    @Test
    public void logsInWithTheRightPasswordOnlyAndLogsOutFromTheMenu() {
        PrincipleListActivity launcher = launch();
        LoginActivity login = open(launcher, LoginActivity.class);

        type(login, R.id.edtUserName, USER);
        type(login, R.id.edtPassword, "wrong-password");
        click(login, R.id.btnLogin);
        // The test waits for the toast before checking it, and the login screen must stay open
        // after a refusal.
        waitFor("the wrong password refused", () -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.Msg_Invalid_User_NamePassword), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        type(login, R.id.edtPassword, PASSWORD);
        click(login, R.id.btnLogin);
        waitFor("login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        String token = XnappSelfieMain.getInstance().getTokenId();
        // Active is 1 while the server holds the session for the token that the app keeps.
        assertEquals(1L, sessionActive(token));

        returnResult(launcher, login);
        waitFor("the principle list", () -> launcher.recyclerView.getAdapter().getItemCount() > 0);
        navigate(launcher, R.id.nav_logout);
        // Logout starts the login screen, clears the token to an empty string and sets the server
        // session's Active flag to 0.
        assertEquals(LoginActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
        assertEquals("", XnappSelfieMain.getInstance().getTokenId());
        assertEquals(0L, sessionActive(token));
    }

    @Test
    public void theServerEndingTheSessionLogsTheUserOut() throws Exception {
        PrincipleListActivity launcher = launch();
        LoginActivity login = open(launcher, LoginActivity.class);
        type(login, R.id.edtUserName, USER);
        type(login, R.id.edtPassword, PASSWORD);
        click(login, R.id.btnLogin);
        waitFor("login", login::isFinishing);
        // the session ends on the server (e.g. a login on another device): the next call is refused with 48
        server.db().createStatement().executeUpdate("UPDATE srv_session SET Active = 0 WHERE Token = '" + XnappSelfieMain.getInstance().getTokenId() + "'");

        returnResult(launcher, login);
        DownloadFailedFragment failed = dialog(launcher, "fragment_download_failed");
        // The download-failed dialog carries the server's refusal code; pressing retry with that
        // code leads to login rather than to a new sync.
        assertEquals(48, failed.miSyncStatus);
        press(failed, R.id.btnRetry);
        assertEquals(LoginActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
        assertEquals("", XnappSelfieMain.getInstance().getTokenId());
        assertFalse(XnappSelfieMain.getInstance().getIsLoggedIn());
    }

    /**
     * Active is read as a Number and widened to long, so it compares with the long literals
     * whatever numeric type the query returns.
     */
    private long sessionActive(String token) {
        return ((Number) server.query("SELECT Active FROM srv_session WHERE Token = ?", token).get(0).get("Active")).longValue();
    }
}
