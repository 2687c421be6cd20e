/*
 * Lets the user turn the PIN lock on or off, change the PIN, and set the lock timeout. onCreate
 * must run initialize first, because the listener setup, clipboard blocking and view setup all use
 * the views and the app instance it looks up. setUpView loads the stored PIN into oldPin and shows
 * the old-PIN field only when a PIN exists. Pressing OK calls update. When the lock box is
 * checked, update checks the input with validateInputData; in both branches it writes through
 * DbPinLockDetails.updatePin. Each path that saves also finishes the activity.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbPinLockDetails;

/**
 * Screen for enabling, disabling and changing the PIN lock.
 */
public class EnablePinActivity extends BackNavigationActivity {

    // UI references.
    public EditText edtOldPin;
    /**
     * May be left empty to keep the current PIN while only the timeout changes, a case that
     * validateInputData allows explicitly.
     */
    public EditText edtNewPin;
    /**
     * The timeout as typed text; validation accepts whole numbers from 1 to 1320.
     */
    public EditText edtTimeOut;
    public Button btnOK;
    public View mProgressView;

    public DbPinLockDetails dbPinLockDetails;
    /**
     * The stored PIN read in setUpView; update and validateInputData compare the typed old PIN
     * against it.
     */
    public String oldPin;
    public CheckBox chkEnablePin;
    public XnappSelfieMain mainApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setToolbar(getString(R.string.LblText_SetPin));
            initialize();
            setUpListener();
            // Blocks long-press and text selection on both PIN fields, so the copy and paste menu
            // does not appear on them.
            disableClipBoard();
            // Runs after initialize because it reads mainApp and the check box; it also creates
            // dbPinLockDetails, which update needs.
            setUpView();
            XnappLog.logWrite("OnCreateView", "EnrolmentDlgFragment", 2, "NAV", false);
        } catch (Exception e) {
            XnappLog.logException("OnCreate", e, "EnablePin");
        }
    }

    /**
     * Initialize Variables
     */
    public final void initialize() {

        try {
            // Set up the PIN form.
            edtOldPin = (EditText) findViewById(R.id.edtOldPin);
            edtNewPin = (EditText) findViewById(R.id.edtNewPin);
            edtTimeOut = (EditText) findViewById(R.id.edtTimeout);
            btnOK = (Button) findViewById(R.id.btnOK);
            mProgressView = findViewById(R.id.resetPwd_progress);
            chkEnablePin = (CheckBox) findViewById(R.id.chkEnablePin);
            mainApp = XnappSelfieMain.getInstance();

            btnOK.setBackgroundColor(getResources().getColor(R.color.btn_bg_postive));

        } catch (Exception e) {
            XnappLog.logException("initialize", e, "Settings");
        }
    }

    /**
     * Setup Listener
     */

    public final void setUpListener() {
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update();
            }
        });
    }

    /**
     * Update changed PIN if validations passed
     */
    public void update() {
        try {
            // Reset errors.
            edtOldPin.setError(null);
            edtNewPin.setError(null);
            edtTimeOut.setError(null);

            // The check box chooses the branch: checked saves a PIN and timeout after validation,
            // unchecked turns the lock off.
            if (chkEnablePin.isChecked()) {
                XnappLog.logWrite("Update pin:" + edtTimeOut.getText().toString(), "EnrolmentDlgFragment");
                if (validateInputData(edtOldPin, edtNewPin, edtTimeOut)) {
                    showProgress(true);

                    // An empty new PIN passes validation only through the timeout-only case in
                    // validateInputData, so this branch keeps the stored PIN and changes only the
                    // timeout.
                    if (!edtNewPin.getText().toString().isEmpty()) {
                        dbPinLockDetails.updatePin(edtNewPin.getText().toString(), 1, Integer.parseInt(edtTimeOut.getText().toString()));
                    } else {
                        dbPinLockDetails.updatePin(1, Integer.parseInt(edtTimeOut.getText().toString()));
                    }

                    finish();
                }
            } else {
                XnappLog.logWrite("Update pin Disabled:", "EnrolmentDlgFragment");
                // Turning off an enabled lock needs the current PIN when its field is shown; an
                // empty entry gets the required-field error, and any other mismatch gets the
                // wrong-PIN error.
                if (mainApp.isPinLockEnabled() && edtOldPin.getVisibility() == View.VISIBLE) {
                    String enteredPin = edtOldPin.getText().toString().trim();
                    if (!enteredPin.equals(oldPin)) {
                        edtOldPin.setError(getString(TextUtils.isEmpty(enteredPin) ? R.string.error_field_required : R.string.error_wrong_pin));
                        edtOldPin.requestFocus();
                        return;
                    }
                }
                // Keeps the stored PIN and passes 0 where the enable branch passes 1; an empty
                // timeout is saved as 0.
                dbPinLockDetails.updatePin(oldPin, 0, Integer.parseInt(edtTimeOut.getText().toString().isEmpty() ? "0" : edtTimeOut.getText().toString()));
                finish();
            }
        } catch (Exception e) {
            XnappLog.logException("update", e, "Settings");
        }
    }

    /**
     * Setup view
     */

    public final void setUpView() {
        try {
            dbPinLockDetails = new DbPinLockDetails();
            dbPinLockDetails.checkPinLockEnabled();
            oldPin = dbPinLockDetails.getPin();


            if (mainApp.isPinLockEnabled()) {
                chkEnablePin.setChecked(true);
            } else {
                chkEnablePin.setChecked(false);
            }

            // A stored PIN longer than one character counts as existing; the old-PIN field is then
            // shown and the saved timeout filled in, with 0 shown as an empty field.
            if (oldPin.length() > 1) {
                edtOldPin.setVisibility(View.VISIBLE);

                edtTimeOut.setText(Integer.toString(dbPinLockDetails.getTimeOut()).equals("0") ? "" : Integer.toString(dbPinLockDetails.getTimeOut()));
            } else {
                edtOldPin.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            XnappLog.logException("setUpView", e, "Settings");
        }
    }

    /**
     * Disable clip board
     */
    public final void disableClipBoard() {
        try {
            edtOldPin.setLongClickable(false);
            edtOldPin.setTextIsSelectable(false);

            edtNewPin.setLongClickable(false);
            edtNewPin.setTextIsSelectable(false);
        } catch (Exception e) {
            XnappLog.logException("disableClipBoard", e, "Settings");
        }
    }

    /**
     * Shows or hides the progress UI.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public final void showProgress(final boolean show) {
        try {
            // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
            // for very easy animations. If available, use these APIs to fade-in
            // the progress spinner.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

                // Visibility is set both before the fade and when it ends, so the final state
                // matches show whatever the animation does.
                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                mProgressView.animate().setDuration(shortAnimTime).alpha(show ? 1.0f : 0.0f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                            }
                        });

            } else {
                // The ViewPropertyAnimator APIs are not available, so simply show
                // and hide the progress view.
                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            XnappLog.logException("showProgress", e, "Settings");
        }
    }

    /**
     * Validate Input Data
     *
     * @return true if the input is valid
     */
    public final boolean validateInputData(EditText edtOldPin, EditText edtNewPin, EditText edtTimeOut) {
        try {
            // Each failing check sets cancel and replaces focusView, so the field with the last
            // failing check gets focus.
            boolean cancel = false;
            View focusView = null;

            String oldPin = edtOldPin.getText().toString().trim();
            String newPin = edtNewPin.getText().toString().trim();
            String timeOut = edtTimeOut.getText().toString().trim();

            // Timeout is required.
            if (TextUtils.isEmpty(timeOut)) {
                edtTimeOut.setError(getString(R.string.error_field_required));
                focusView = edtTimeOut;
                cancel = true;
            }

            if (TextUtils.isEmpty(newPin)) {
                edtNewPin.setError(getString(R.string.error_field_required));
                focusView = edtNewPin;
                cancel = true;
            }

            if (edtOldPin.getVisibility() == View.VISIBLE) {
                // Check for a valid Old Pin.
                if (TextUtils.isEmpty(oldPin)) {
                    edtOldPin.setError(getString(R.string.error_field_required));
                    focusView = edtOldPin;
                    cancel = true;
                }

                // Also runs when the field is empty, so an empty old PIN ends with the invalid-PIN
                // message in place of the required-field message set just above.
                if (oldPin.length() < 4) {
                    edtOldPin.setError(getString(R.string.error_invalid_pin));
                    focusView = edtOldPin;
                    cancel = true;
                }
            }

            // Check for a valid New Pin.
            if (!TextUtils.isEmpty(newPin) && newPin.length() < 4) {
                XnappLog.logWrite("Invalid Pin", "EnablePinDlgFragment");
                edtNewPin.setError(getString(R.string.error_invalid_pin));
                focusView = edtNewPin;
                cancel = true;
            }

            // Check for a valid matching Old Pin.
            if (!TextUtils.isEmpty(oldPin) && !oldPin.equals(this.oldPin)) {
                XnappLog.logWrite(getString(R.string.error_wrong_pin), "EnablePinDlgFragment");
                edtOldPin.setError(getString(R.string.error_wrong_pin));
                focusView = edtOldPin;
                cancel = true;
            }

            // The new Pin must differ from the current one.
            if (!TextUtils.isEmpty(oldPin) && newPin.equals(this.oldPin)) {
                // Example: with a stored PIN of 1234, typing 1234 as old and 1234 as new fails
                // here, while 1234 and 5678 pass.
                XnappLog.logWrite(getString(R.string.error_new_pin), "EnablePinDlgFragment");
                edtNewPin.setError(getString(R.string.error_new_pin));
                focusView = edtNewPin;
                cancel = true;
            }

            // Check for a valid Timeout limit, if the user entered one.
            if (!TextUtils.isEmpty(timeOut) && Integer.parseInt(timeOut) > 1320) {
                // Example: a timeout of 1500 fails here, 0 fails the next check, and 30 passes
                // both.
                edtTimeOut.setError(getString(R.string.error_timeout_limit));
                focusView = edtTimeOut;
                cancel = true;
            }

            // Check for a valid Timeout, if the user entered one.
            if (!TextUtils.isEmpty(timeOut) && Integer.parseInt(timeOut) < 1) {
                edtTimeOut.setError(getString(R.string.error_invalid_timeout));
                focusView = edtTimeOut;
                cancel = true;
            }

            // Only the timeout is being changed.
            if (edtOldPin.getVisibility() == View.VISIBLE && newPin.isEmpty() && oldPin.isEmpty() && !timeOut.isEmpty()
                    && Integer.parseInt(timeOut) >= 1 && Integer.parseInt(timeOut) <= 1320) {
                cancel = false;
            }

            // focusView is never null here, because each check that sets cancel also sets
            // focusView.
            if (cancel) {
                // There was an error; focus the form field with an error.
                focusView.requestFocus();
            }

            return !cancel;
        } catch (Exception e) {
            // Reached when parseInt throws on timeout text that is not a number; the input is then
            // rejected by the return false below.
            XnappLog.logException("validateInputData", e, "Settings");
        }

        return false;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_enablepin;
    }
}
