package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.dialog.SupportDetailsDlgFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SupportLoginTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    @Test
    public void aSupportUserLogsInForTheOutletItNames() {
        LoginActivity login = open(launch(), LoginActivity.class);
        type(login, R.id.edtUserName, "support@example.com");
        type(login, R.id.edtPassword, PASSWORD);
        click(login, R.id.btnLoginSupport);
        SupportDetailsDlgFragment support = dialog(login, "fragment_support_details");
        assertEquals(2, support.spnPrincipleName.getCount());
        assertEquals("Sunrise Foods Sdn Bhd", support.spnPrincipleName.getItemAtPosition(0));

        support.etTenantCode.setText("SRF-KL");
        support.etShopCode.setText("C9999");
        press(support, R.id.btnContinue);
        waitFor("the unknown outlet refused", () -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.Msg_User_NotAuthorized), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        support.etShopCode.setText("c5001");
        press(support, R.id.btnContinue);
        waitFor("the outlet's user", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("REG-ALI-0001", XnappSelfieMain.getInstance().getRegistrationkey());
        assertEquals(1, ((Number) server.query("SELECT UserID FROM srv_session WHERE Token = ?",
                XnappSelfieMain.getInstance().getTokenId()).get(0).get("UserID")).intValue());
    }
}
