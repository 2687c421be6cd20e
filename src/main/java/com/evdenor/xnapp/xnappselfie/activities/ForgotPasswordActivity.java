/*
 * One screen runs two flows, chosen by an int extra. In the reset flow, a user id first requests a
 * code, and then the code with a new password resets the password. In the change flow, the old and
 * new passwords are sent together. Clicks go through onSubmit to BlLogin calls, and the outcomes
 * come back as broadcasts to receiver. The receiver either moves the reset to its second step, by
 * setting mbCodeSent and calling updateViews, or ends the screen with a result. A change flagged
 * as mandatory blocks both the back key and the toolbar home button.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlLogin;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Values;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

import org.json.JSONObject;

/**
 * Forgot password (request a verification code, then reset the password with it)
 * and change password (forced on next logon or chosen from the settings).
 */
public class ForgotPasswordActivity extends BackNavigationActivity {

    /**
     * Intent extra key holding ACTION_FORGET_PWD or ACTION_CHANGE_PWD; when it is absent the
     * screen runs the forgot password flow.
     */
    public static final String CALLING_CLASS = "com.evdenor.xnappselfie.intentdata.callingclass";
    /**
     * Intent extra key for a string flag; the value "1" together with ACTION_CHANGE_PWD makes the
     * change mandatory, as isMandatoryChange checks.
     */
    public static final String CALLING_CHANGE_PWD = "com.evdenor.xnappselfie.intentdata.mandatorypasswordchange";
    public static final int ACTION_FORGET_PWD = 1;
    public static final int ACTION_CHANGE_PWD = 2;

    // UI references.
    public EditText edtUserId, edtVerificationCode, edtOldPassword, edtNewPassword, edtConfirmPassword;
    public Button btnSubmit;
    public TextView tvResendCode;

    public BlLogin mblLogin;
    public int miCallingAction;
    /**
     * Sent unchanged to performChangePassword; it stays "0" when the extra is missing, because a
     * null extra is never copied in.
     */
    public String mstrMandatoryChange = "0";
    /**
     * After a code request exactly one of these is non-empty: a digits-only user id fills the
     * phone number and any other id fills the email. Resend reuses them, so it asks again for the
     * same id as the first request.
     */
    public String mstrEmailId = "", mstrPhoneNo = "";
    /**
     * Set only by a successful reset password request broadcast; it moves the reset flow to its
     * second step and is never set back while the screen lives.
     */
    public boolean mbCodeSent = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate", "ForgotPassword", 1, "NAV", false);
            miCallingAction = getIntent().getIntExtra(CALLING_CLASS, ACTION_FORGET_PWD);
            if (getIntent().getStringExtra(CALLING_CHANGE_PWD) != null)
                mstrMandatoryChange = getIntent().getStringExtra(CALLING_CHANGE_PWD);
            mblLogin = new BlLogin(this);
            // The views are looked up here, so updateViews below must run after it.
            initialize();
            setToolbar(getString(miCallingAction == ACTION_CHANGE_PWD ? R.string.title_ChangePassword : R.string.title_ForgotPassword));
            // A mandatory change hides the up arrow; onOptionsItemSelected and onKeyDown also
            // refuse to leave in that case.
            if (isMandatoryChange() && getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
            updateViews();

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.evdenor.latitude247.myride247.intentaction.resetpasswordrequest");
            filter.addAction("com.evdenor.latitude247.myride247.intentaction.resetpassword");
            filter.addAction("com.evdenor.latitude247.myride247.intentaction.changepassword");
            // Not exported, so only broadcasts sent from inside the app reach receiver. It is
            // registered last, so if an earlier step throws it is never registered, and the
            // unregister in onDestroy then throws and is caught there.
            ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "ForgotPassword");
        }
    }

    /**
     * Initialize Variables
     */
    public final void initialize() {
        try {
            edtUserId = (EditText) findViewById(R.id.edtUserId);
            edtVerificationCode = (EditText) findViewById(R.id.edtVerificationCode);
            edtOldPassword = (EditText) findViewById(R.id.edtOldPassword);
            edtNewPassword = (EditText) findViewById(R.id.edtNewPassword);
            edtConfirmPassword = (EditText) findViewById(R.id.edtConfirmPassword);
            btnSubmit = (Button) findViewById(R.id.btnSubmit);
            tvResendCode = (TextView) findViewById(R.id.tvResendCode);
            btnSubmit.setBackgroundColor(getResources().getColor(R.color.btn_bg_postive));

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSubmit();
                }
            });
            tvResendCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    XnappLog.logWrite("Resend verification code", "ForgotPassword");
                    // Uses the email or phone kept from the first request, not the current field
                    // text; the id field is disabled once the code is sent, so the two stay the
                    // same.
                    mblLogin.forgotPassword(mstrEmailId, mstrPhoneNo);
                }
            });
        } catch (Exception e) {
            XnappLog.logException("initialize", e, "ForgotPassword");
        }
    }

    /**
     * Shows the fields of the current step: the user id, then the code with the new password,
     * or the old and new passwords when changing the password.
     */
    public final void updateViews() {
        // Example states: a reset before the code shows only the enabled id field and a Send Code
        // button. After the code it shows the disabled id, the code, resend, new and confirm
        // fields, and Submit. A change hides the id and shows old, new and confirm with Submit,
        // and since mbCodeSent stays false there, the code and resend stay hidden.
        boolean bChangePwd = miCallingAction == ACTION_CHANGE_PWD;
        edtUserId.setVisibility(bChangePwd ? View.GONE : View.VISIBLE);
        edtUserId.setEnabled(!mbCodeSent);
        edtVerificationCode.setVisibility(mbCodeSent ? View.VISIBLE : View.GONE);
        tvResendCode.setVisibility(mbCodeSent ? View.VISIBLE : View.GONE);
        edtOldPassword.setVisibility(bChangePwd ? View.VISIBLE : View.GONE);
        edtNewPassword.setVisibility(bChangePwd || mbCodeSent ? View.VISIBLE : View.GONE);
        edtConfirmPassword.setVisibility(bChangePwd || mbCodeSent ? View.VISIBLE : View.GONE);
        btnSubmit.setText(getString(bChangePwd || mbCodeSent ? R.string.Text_submit : R.string.BtnTxt_SendCode));
    }

    public final void onSubmit() {
        try {
            if (miCallingAction == ACTION_CHANGE_PWD) {
                // The single & runs both checks even when the first fails, so every empty or
                // invalid field shows its error at once; the later requestFocus call wins the
                // focus.
                if (validateInputData(edtOldPassword) & validateNewPassword()) {
                    XnappLog.logWrite("Change Password mandatory:" + mstrMandatoryChange, "SettingChangePassword");
                    mblLogin.performChangePassword(edtOldPassword.getText().toString().trim(),
                            edtNewPassword.getText().toString().trim(), mstrMandatoryChange);
                }
            } else if (!mbCodeSent) {
                if (validateInputData(edtUserId)) {
                    String strUserId = edtUserId.getText().toString().trim();
                    mstrEmailId = "";
                    mstrPhoneNo = "";
                    // TextUtils.isDigitsOnly is false for a '+' or a space, so such input is sent
                    // as an email id.
                    if (TextUtils.isDigitsOnly(strUserId)) {
                        // Phone numbers are sent with the country prefix, as on login
                        mstrPhoneNo = CommonMethods.trimLeadingZeros(strUserId);
                        // Example: if trimming leaves 123456789, then 60123456789 is sent; a
                        // number that already starts with 60 after trimming is sent as it is.
                        if (!mstrPhoneNo.startsWith("60"))
                            mstrPhoneNo = "60" + mstrPhoneNo;
                    } else {
                        mstrEmailId = strUserId;
                    }
                    mblLogin.forgotPassword(mstrEmailId, mstrPhoneNo);
                }
            } else {
                // Both checks run here too, for the same reason as in the change branch.
                if (validateInputData(edtVerificationCode) & validateNewPassword()) {
                    mblLogin.resetPassword(mstrEmailId, mstrPhoneNo, edtVerificationCode.getText().toString().trim(),
                            edtNewPassword.getText().toString().trim());
                }
            }
        } catch (Exception e) {
            XnappLog.logException("onSubmit", e, "ForgotPassword");
        }
    }

    /**
     * The old error is cleared first, so a field that is now filled loses its message; input of
     * only whitespace counts as empty.
     */
    public final boolean validateInputData(EditText edtInput) {
        edtInput.setError(null);
        if (TextUtils.isEmpty(edtInput.getText().toString().trim())) {
            edtInput.setError(getString(R.string.error_field_required));
            edtInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The new password follows the registration rules and must match its confirmation.
     */
    public final boolean validateNewPassword() {
        // Trimmed before the checks, so surrounding spaces neither count toward the 8 characters
        // nor break the match with the confirmation.
        String strPassword = edtNewPassword.getText().toString().trim();
        edtNewPassword.setError(null);
        edtConfirmPassword.setError(null);
        // Checks stop at the first failure, so only one of the two fields gets an error.
        // String.matches must match the whole string, hence the .* around each class: abcdefg1
        // fails for lack of an upper-case letter, while Abcdefg1 passes on to the confirmation
        // check.
        if (strPassword.length() < 8) {
            edtNewPassword.setError(getString(R.string.error_password_length));
            edtNewPassword.requestFocus();
            return false;
        } else if (!(strPassword.matches(".*[A-Z].*") && strPassword.matches(".*[a-z].*") && strPassword.matches(".*\\d.*"))) {
            edtNewPassword.setError(getString(R.string.error_password_format));
            edtNewPassword.requestFocus();
            return false;
        } else if (!strPassword.equals(edtConfirmPassword.getText().toString().trim())) {
            edtConfirmPassword.setError(getString(R.string.error_password_mismatch));
            edtConfirmPassword.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * False in the forgot flow even when the flag extra is "1".
     */
    public final boolean isMandatoryChange() {
        return miCallingAction == ACTION_CHANGE_PWD && mstrMandatoryChange.equals("1");
    }

    /**
     * Receives the results of the reset password request, reset password and change password calls.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Status and body both come from the broadcast extras; nStatus is 0 when its extra
                // is missing.
                String strResponse = intent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");
                int nStatus = intent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status");
                int iStatusID = 0;
                // Anything other than HTTP 200 with a non-empty body keeps iStatusID at 0, which
                // counts as failure below; a body that is not JSON throws and is only logged by
                // the catch, with no toast.
                if (nStatus == 200 && strResponse != null && !strResponse.isEmpty()) {
                    iStatusID = new JSONObject(strResponse).optInt("status_id");
                }
                XnappLog.logWrite(intent.getAction() + " with StatusCode:" + nStatus + " StatusId:" + iStatusID, "ForgotPassword");

                // status_id 1 is the only success value; the error text falls back to the generic
                // message when getRSResponseErrMsg returns an empty one.
                if (iStatusID != 1) {
                    String strErrMsg = CommonMethods.getRSResponseErrMsg(iStatusID);
                    Toast.makeText(ForgotPasswordActivity.this, strErrMsg.isEmpty() ? getString(R.string.erroToast_msg) : strErrMsg, Toast.LENGTH_SHORT).show();
                } else if (intent.getAction().equals("com.evdenor.latitude247.myride247.intentaction.resetpasswordrequest")) {
                    Toast.makeText(ForgotPasswordActivity.this, getString(R.string.TextMsg_CodeSent), Toast.LENGTH_SHORT).show();
                    // Switches to the second step: the code and new password fields appear and the
                    // id field locks.
                    mbCodeSent = true;
                    updateViews();
                } else {
                    Toast.makeText(ForgotPasswordActivity.this, getString(R.string.TextMsg_PasswordChanged), Toast.LENGTH_SHORT).show();
                    // Both a reset and a change end here; the boolean extra is true only for the
                    // change action, so the caller can tell which flow finished.
                    ForgotPasswordActivity.this.setResult(RESULT_OK, new Intent().putExtra(Values.INTENT_DATA_PASSWORD_CHANGED,
                            intent.getAction().equals("com.evdenor.latitude247.myride247.intentaction.changepassword")));
                    finish();
                }
            } catch (Exception e) {
                XnappLog.logException("broadcast receiver with Action:" + intent.getAction(), e, "ForgotPassword");
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A forced password change can not be skipped
        if (keyCode == KeyEvent.KEYCODE_BACK && isMandatoryChange()) {
            Toast.makeText(this, getString(R.string.TextMsg_PasswordChangeRequired), Toast.LENGTH_SHORT).show();
            // Returning true consumes the back key, so the screen stays open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen unless the change is mandatory, in which case the item goes on to
        // the superclass.
        if (item.getItemId() == android.R.id.home && !isMandatoryChange()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "ForgotPassword", 2, "NAV", false);
            // The screen name recorded follows the flow, so the two flows are counted separately.
            CommonMethods.recordScreenView(miCallingAction == ACTION_CHANGE_PWD ? "Change Password" : "Forgot Password", this);
        } catch (Exception e) {
            XnappLog.logException("onResume", e, "ForgotPassword");
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Unregistered before super.onDestroy; the catch covers the case where onCreate threw
            // before registering.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            XnappLog.logException("onDestroy", e, "ForgotPassword");
        }
        super.onDestroy();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_forgot_password;
    }
}
