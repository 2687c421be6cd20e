/*
 * Each test writes the server's country version and update mode, signs in to the home screen and
 * checks the prompt that mode gives. With mode 2 the dialog offers Later, and choosing it sets the
 * remind flag and stores one notification that names the installed version. With mode 3 the dialog
 * hides Later, and OK opens the store page for the app's package. tearDown writes version 1 with
 * mode 0 back, matching the installed versionCode.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.dialog.AppUpgradeDlgFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The country's app version (xoCountry from the server) above the installed one (versionCode 1) prompts an upgrade on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    @After
    public void tearDown() throws Exception {
        country(1, 0);
    }

    @Test
    public void laterOnTheUpgradeDialogLeavesAReminder() throws Exception {
        country(2, 2);
        PrincipleHomeScreenActivity homeScreen = home();
        // A one-slot array lets the wait lambda store the fragment it finds, since a lambda can
        // only capture effectively final locals.
        Fragment[] offer = new Fragment[1];
        waitFor("the upgrade dialog", () -> (offer[0] = homeScreen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AppUpgradeDlgFragment).findFirst().orElse(null)) != null);
        // The fragment's own view holds the buttons, and the lookup only works once the wait has
        // found the fragment.
        click(offer[0].getView().findViewById(R.id.btnLater));
        assertTrue(XnappSelfieMain.getInstance().isbRemindVersionUpdate());
        // There must be exactly one row of that message type, so the reminder is not stored twice.
        assertEquals(1, XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong("SELECT COUNT(*) FROM XoNotifications WHERE Msg_Type = 2"));
        // the reminder names the installed version (1.0) as such
        assertEquals("A new version of the app is available. You have version 1.0.",
                XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarString("SELECT Msg_Text FROM XoNotifications WHERE Msg_Type = 2"));
    }

    @Test
    public void aForcedUpgradeHasNoLaterAndSendsToTheStore() throws Exception {
        country(2, 3);
        PrincipleHomeScreenActivity homeScreen = home();
        // The forced prompt is found through Robolectric's latest shown dialog rather than the
        // fragment manager.
        waitFor("the forced upgrade dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, forced.findViewById(R.id.btnLater).getVisibility());
        click(forced.findViewById(R.id.btnOk));
        // no in-app update (principle parameter 106 unset): the store page opens
        assertEquals("market://details?id=" + homeScreen.getPackageName(), shadowOf(homeScreen).getNextStartedActivity().getData().toString());
    }

    private void country(int versionCode, int updateMode) throws Exception {
        // The statement has no WHERE, so it changes every row of xoCountry.
        server.db().createStatement().executeUpdate("UPDATE xoCountry SET CurrentAppVersionCode = '" + versionCode + "', AppUpdateMode = " + updateMode);
    }
}
