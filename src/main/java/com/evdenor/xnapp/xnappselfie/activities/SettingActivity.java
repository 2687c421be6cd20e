/*
 * Shows a settings screen with three rows: PIN lock opens EnablePinActivity, Language opens a
 * single-choice dialog, and Change Password opens ForgotPasswordActivity for a result. onCreate
 * builds the action bar, wires the rows in initialize, then sets the instance fields before
 * calling initActivity. The dialog uses strArrayLanguages both to show the names and to turn the
 * tapped index back into a name, which changeLanguage compares with the static AppConfig.language
 * and then saves and broadcasts. A confirmed password change sends a logout broadcast. Each method
 * catches its exceptions and logs them with XnappLog instead of throwing.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Values;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.comms.LocaleHelper;

import java.util.Arrays;

/**
 * Settings opened from the navigation menu: PIN lock, language and change password.
 */
public class SettingActivity extends BaseNavigationActivity {

    public TextView tvPinLock, tvLanguage, tvChangePassword;
    public String[] strArrayLanguages;
    /**
     * Request code for the change-password screen; onActivityResult acts only on results that
     * carry this value.
     */
    public final int REQ_CODE_CHANGE_PWD = 6;

    @Override
    public int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate", "Settings", 1, "NAV", false);
            setActionBar(true, new int[]{R.id.action_cart, R.id.action_chat}, true, null, false,
                    getString(R.string.title_Setting), new int[]{R.id.nav_settings}, null);
            initialize();
            // Both inherited fields are assigned before initActivity runs, and the current time in
            // milliseconds gives each instance its own key.
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.SettingActivity";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            super.initActivity("Settings");
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "Settings");
        }
    }

    /**
     * Initialize Variables
     */
    public final void initialize() {
        try {
            // the languages LocaleHelper applies
            strArrayLanguages = new String[]{"English", getString(R.string.LblText_Malay), getString(R.string.LblText_Bahasa),
                    getString(R.string.LblText_Thai), getString(R.string.LblText_Khmer)};

            tvPinLock = (TextView) findViewById(R.id.tvPinLock);
            tvLanguage = (TextView) findViewById(R.id.tvLanguage);
            tvChangePassword = (TextView) findViewById(R.id.tvChangePassword);
            // The label shows the stored language name as saved, not its position in the list.
            tvLanguage.setText(getString(R.string.LblText_Language) + ": " + AppConfig.language);
            // a guest has no password to change
            tvChangePassword.setVisibility(mainApp.getIsExploreMode() == 1 ? View.GONE : View.VISIBLE);

            tvPinLock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    XnappLog.logWrite("PIN lock selected", "Settings", 2, "NAV", false);
                    startActivity(new Intent(SettingActivity.this, EnablePinActivity.class));
                }
            });
            tvLanguage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLanguageDialog();
                }
            });
            tvChangePassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    XnappLog.logWrite("Change Password", "SettingChangePassword");
                    Intent intent = new Intent(SettingActivity.this, ForgotPasswordActivity.class);
                    // These extras make ForgotPasswordActivity run as a change-password flow
                    // rather than a reset.
                    intent.putExtra(ForgotPasswordActivity.CALLING_CLASS, ForgotPasswordActivity.ACTION_CHANGE_PWD);
                    intent.putExtra(ForgotPasswordActivity.CALLING_CHANGE_PWD, "0");
                    // The outcome comes back through onActivityResult with request code 6.
                    startActivityForResult(intent, REQ_CODE_CHANGE_PWD);
                }
            });
        } catch (Exception e) {
            XnappLog.logException("initialize", e, "Settings");
        }
    }

    public final void showLanguageDialog() {
        try {
            // indexOf needs an exact, case-sensitive match and returns -1 when none is found, so
            // no row is pre-checked; for example, a stored "english" leaves every row unchecked.
            int iSelected = Arrays.asList(strArrayLanguages).indexOf(AppConfig.language);
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.LblText_Language))
                    .setSingleChoiceItems(strArrayLanguages, iSelected, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Tapping a row both closes the dialog and applies the choice, so
                            // there is no OK button; Cancel has a null listener and only closes
                            // it.
                            dialog.dismiss();
                            changeLanguage(strArrayLanguages[which]);
                        }
                    })
                    .setNegativeButton(R.string.Msg_Cancel, null)
                    .show();
        } catch (Exception e) {
            XnappLog.logException("showLanguageDialog", e, "Settings");
        }
    }

    /**
     * Saves and applies the chosen language, then restarts the screens in it
     */
    public final void changeLanguage(String strLanguage) {
        try {
            // The match ignores case, so choosing "English" when "english" is stored saves
            // nothing, sets no result and sends no broadcast.
            if (!strLanguage.equalsIgnoreCase(AppConfig.language)) {
                XnappLog.logWrite("Language changed to " + strLanguage, "Settings", 2, "NAV", false);
                // The new language is written to shared preferences before LocaleHelper.onAttach
                // is called on the application context.
                AppConfig.updateSharedPreference(this, AppConfig.XS_KEY_CONFIG_LANGUAGE, strLanguage);
                LocaleHelper.onAttach(getApplicationContext());
                // A caller that started this screen for a result receives RESULT_OK after a
                // language change.
                setResult(RESULT_OK);
                // Receivers registered for this action are told the language changed so they can
                // redraw in it.
                sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.languagechange"));
            }
        } catch (Exception e) {
            XnappLog.logException("changeLanguage", e, "Settings");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // after a password change the user logs in again
            if (requestCode == REQ_CODE_CHANGE_PWD && resultCode == RESULT_OK && data != null
                    && data.getBooleanExtra(Values.INTENT_DATA_PASSWORD_CHANGED, false)) {
                sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.logout"));
            }
        } catch (Exception e) {
            XnappLog.logException("onActivityResult", e, "Settings");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "Settings", 2, "NAV", false);
            // This runs on every resume, so returning from the PIN or password screen records
            // another view.
            CommonMethods.recordScreenView("Settings", this);
        } catch (Exception e) {
            XnappLog.logException("onResume", e, "Settings");
        }
    }
}
