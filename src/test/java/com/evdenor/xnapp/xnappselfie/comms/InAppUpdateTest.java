/*
 * Drives the upgrade offer on the home screen through Play's fake update manager. setUp writes
 * parameter 106 and the country's newer version code into the stub server's database, and tearDown
 * puts back version code '1' and mode 0. The test first waits for the upgrade dialog and installs
 * the fake in both the dialog's and the activity's manager fields. It then steps the fake through
 * no update, an available update, acceptance, download and install, checking the dialog, the
 * progress banner and its message at each step.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.dialog.AppUpgradeDlgFragment;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.sql.Statement;

import stubserver.StubServer;

/**
 * The provider's in-app update setting (principle parameter 106) with a newer app version for the country: the upgrade goes
 * through Play's in-app update flow. Play's own manager talks to the Play Store app, which the test host lacks; Play's
 * FakeAppUpdateManager stands in for it in the app's update manager fields.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppUpdateTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        sql("INSERT INTO XoPrincipleParameters(PrincipleNumber, ParameterID, ParameterValue, IsEnabled) VALUES (1, 106, '1', 1)");
        // The UPDATE has no WHERE clause, so it changes every xoCountry row on the server.
        sql("UPDATE xoCountry SET CurrentAppVersionCode = '2', AppUpdateMode = 2");
    }

    @After
    public void tearDown() throws Exception {
        sql("DELETE FROM XoPrincipleParameters WHERE ParameterID = 106");
        sql("UPDATE xoCountry SET CurrentAppVersionCode = '1', AppUpdateMode = 0");
    }

    @Test
    public void theUpgradeDialogStartsAFlexibleUpdateThatIsInstalledFromTheHomeScreen() {
        PrincipleHomeScreenActivity homeScreen = home();
        AppUpgradeDlgFragment[] offer = new AppUpgradeDlgFragment[1];
        // The one-element array lets the lambda keep the fragment it finds, because a lambda can
        // only capture effectively final locals. waitFor repeats the lookup until it returns
        // non-null.
        waitFor("the upgrade dialog", () -> (offer[0] = (AppUpgradeDlgFragment) homeScreen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AppUpgradeDlgFragment).findFirst().orElse(null)) != null);
        FakeAppUpdateManager play = new FakeAppUpdateManager(homeScreen);
        // Both fields get the same fake: the OK button goes through the dialog's manager, and the
        // banner and install through the home screen's.
        offer[0].appUpdateManager = play;
        homeScreen.appUpdateManager = play;
        // Registering the home screen lets the fake's install state changes reach the activity
        // that drives rlInAppUpdate and tvAppUpdateMessage.
        play.registerListener(homeScreen);

        // Play has no update for the app yet: the dialog stays, no store page
        click(offer[0].getView().findViewById(R.id.btnOk));
        assertFalse(play.isConfirmationDialogVisible());
        assertTrue(offer[0].isAdded());
        assertEquals(null, org.robolectric.Shadows.shadowOf(homeScreen).getNextStartedActivity());

        // From here the fake reports an update with version code 2, so the same tap now starts a
        // flow.
        play.setUpdateAvailable(2);
        click(offer[0].getView().findViewById(R.id.btnOk));
        assertTrue(play.isConfirmationDialogVisible());
        assertEquals(Integer.valueOf(0), play.getTypeForUpdateInProgress()); // AppUpdateType.FLEXIBLE
        // Once the flow starts, the dialog is removed.
        assertFalse(offer[0].isAdded());

        play.userAcceptsUpdate();
        play.downloadStarts();
        // The fake's events only post work to the main looper, so idle() runs that work before the
        // banner is checked.
        idle();
        assertEquals(View.VISIBLE, homeScreen.rlInAppUpdate.getVisibility());
        assertEquals(homeScreen.getString(R.string.MsgTxt_AppUpdateDownloadingProgress), homeScreen.tvAppUpdateMessage.getText().toString());
        play.downloadCompletes();
        idle();
        assertEquals(homeScreen.getString(R.string.MsgTxt_AppUpdateRestartMessage), homeScreen.tvAppUpdateMessage.getText().toString());
        // Tapping install makes the fake show its install splash and hides the banner.
        click(homeScreen.tvAppInstall);
        assertTrue(play.isInstallSplashScreenVisible());
        assertEquals(View.GONE, homeScreen.rlInAppUpdate.getVisibility());
    }

    /**
     * Runs one update statement on the stub server's JDBC connection and closes the statement
     * through try-with-resources.
     */
    private void sql(String sql) throws Exception {
        try (Statement st = server.db().createStatement()) {
            st.executeUpdate(sql);
        }
    }
}
