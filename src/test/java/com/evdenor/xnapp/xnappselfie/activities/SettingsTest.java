/*
 * Checks that a language chosen in settings is saved to shared preferences and applied to the
 * default locale. After logging in to the provider list, the test opens settings from the
 * navigation drawer and cancels the language dialog without a change. It then picks English and
 * later Thai. Each real choice finishes the settings screen, so settings is reopened from the
 * launcher before the next check. The helpers share one pattern: click, take the latest dialog,
 * and idle the main looper so the choice takes effect before the assertions.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.database.DbCommon;
import com.evdenor.xnapp.xnappselfie.pushsync.XnappFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        server();
    }

    @Test
    public void theChosenLanguageIsSavedAndApplied() {
        // the device's FCM token, as Firebase hands it in on a device (without one, each start of the launcher discards the DB)
        Robolectric.setupService(XnappFirebaseMessagingService.class).onNewToken("fcm-token-1");
        PrincipleListActivity launcher = logInToTheList();
        SettingActivity settings = settings(launcher);
        assertEquals(settings.getString(R.string.LblText_Language) + ": Malay", settings.tvLanguage.getText().toString());   // the app's first language
        assertEquals("ms", Locale.getDefault().getLanguage());

        AlertDialog languages = languages(settings);
        // The negative button closes the dialog without a choice. The stored language stays Malay
        // and settings stays open.
        languages.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Malay", AppConfig.readSharedPreferences(settings, AppConfig.XS_KEY_CONFIG_LANGUAGE));
        assertFalse(settings.isFinishing());

        choose(languages(settings), "English");
        assertEquals("English", AppConfig.readSharedPreferences(settings, AppConfig.XS_KEY_CONFIG_LANGUAGE));
        assertEquals("en", Locale.getDefault().getLanguage());
        assertTrue(settings.isFinishing());   // the screens start again in the new language
        // The screen finished itself on the language change. The next settings screen is a new
        // one, built in English.
        destroy(settings);

        settings = settings(launcher);
        assertEquals(settings.getString(R.string.LblText_Language) + ": English", settings.tvLanguage.getText().toString());
        // The reopened screen's own resource configuration carries English, not only
        // Locale.getDefault.
        assertEquals("en", settings.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Thai is matched by its resource string in the current language, while English was
        // matched as a literal.
        choose(languages(settings), settings.getString(R.string.LblText_Thai));
        assertEquals("th", Locale.getDefault().getLanguage());
        // the launcher started again in the new language keeps the outlet's data: an order's status in the other language
        assertEquals("Dihantar masuk", DbCommon.getOrderStatusDescription(7));
    }

    /**
     * Opens settings through the launcher's drawer item and returns the activity that this starts.
     */
    private static SettingActivity settings(PrincipleListActivity launcher) {
        navigate(launcher, R.id.nav_settings);
        return open(launcher, SettingActivity.class);
    }

    /**
     * The dialog shown by clicking the language label is taken as the latest dialog.
     */
    private static AlertDialog languages(SettingActivity settings) {
        click(settings, R.id.tvLanguage);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(AlertDialog languages, String language) {
        ListView list = languages.getListView();
        // Scans every entry and clicks each one whose text equals the language. If nothing
        // matches, nothing is clicked and only idle runs. The child view at index i is passed as
        // the clicked view.
        for (int i = 0; i < list.getCount(); i++) {
            if (language.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // Lets the click's work on the main looper finish, so callers can read the saved
        // preference and the locale.
        idle();
    }
}
