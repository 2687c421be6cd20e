package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        server();
    }

    @Test
    public void logsInWithTheRightPasswordOnly() {
        PrincipleListActivity launcher = launch();
        LoginActivity login = open(launcher, LoginActivity.class);

        type(login, R.id.edtUserName, USER);
        type(login, R.id.edtPassword, "wrong-password");
        click(login, R.id.btnLogin);
        waitFor("the wrong password refused", () -> org.robolectric.shadows.ShadowToast.getLatestToast() != null || org.robolectric.shadows.ShadowAlertDialog.getLatestDialog() != null);
        assertFalse(login.isFinishing());

        type(login, R.id.edtPassword, PASSWORD);
        click(login, R.id.btnLogin);
        waitFor("login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(login).getResultCode());
        assertFalse(XnappSelfieMain.getInstance().getTokenId().isEmpty());
    }
}
