/*
 * Collects a one-time code and posts it to the validateregister service. The reply's broadcast
 * action is chosen by the caller, so the reply reaches the matching case in receiver. A successful
 * registration validation logs in again when credentials are stored, and the screen closes once
 * the authenticate broadcast arrives; a profile validation closes on status_id 1. The resend link
 * asks BlLogin for a new code with the same activation type and reports the outcome as a toast.
 * The static OTP_MODE is overwritten by each onCreate and sent as profile_mode.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.RestServiceTask;
import com.evdenor.xnapp.xnappselfie.structure.StatusMessage;

import org.json.JSONObject;

/**
 * Validation of the code sent to the phone/email after a registration (login) or a change of
 * the phone/email in the profile.
 */
public class OTPValidationActivity extends BackNavigationActivity {

    /**
     * Intent extra key holding ACTION_LOGIN or ACTION_PROFILE; ACTION_LOGIN is used when it is
     * absent.
     */
    public static final String CALLING_CLASS = "com.evdenor.xnappselfie.intentdata.otpcallingclass";
    public static final int ACTION_LOGIN = 1;
    public static final int ACTION_PROFILE = 2;
    // 1 when the profile details were edited, 0 when only the phone/email is verified
    public static int OTP_MODE = 0;

    // UI references.
    public EditText edtValidationCode;
    public Button btnValidate;
    public TextView tvResendCode;

    public XnappSelfieMain mainApp;
    public BlLogin mblLogin;
    public int miCallingAction;
    /**
     * Read from the ActivationType extra, 0 when absent; it is sent as otp_mode and also passed to
     * reSendCode, so validation and resend use the same type.
     */
    public int miActivationType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate", "OTPValidation", 1, "NAV", false);
            mainApp = XnappSelfieMain.getInstance();
            mblLogin = new BlLogin(this);
            miCallingAction = getIntent().getIntExtra(CALLING_CLASS, ACTION_LOGIN);
            miActivationType = getIntent().getIntExtra("ActivationType", 0);
            // Static, so the value from the most recently created instance is what any instance
            // sends.
            OTP_MODE = getIntent().getIntExtra("ProfileMode", 0);
            setToolbar(getString(R.string.title_OTPValidation));
            initialize();

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.evdenor.latitude247.myride247.intentaction.validateregister");
            filter.addAction("com.evdenor.xnappselfie.intentaction.ValidateRegistrationChange");
            filter.addAction("com.evdenor.xnappselfie.intentaction.resendcode");
            filter.addAction("com.evdenor.latitude247.myride247.intentaction.authenticate");
            // The two validation replies, the resend reply and the login reply; not exported, so
            // only broadcasts from inside the app arrive.
            ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "OTPValidation");
        }
    }

    /**
     * Initialize Variables
     */
    public final void initialize() {
        try {
            edtValidationCode = (EditText) findViewById(R.id.edtValidationCode);
            btnValidate = (Button) findViewById(R.id.btnValidate);
            tvResendCode = (TextView) findViewById(R.id.tvResendCode);
            btnValidate.setBackgroundColor(getResources().getColor(R.color.btn_bg_postive));
            // The profile screen sends the code again itself
            tvResendCode.setVisibility(miCallingAction == ACTION_PROFILE ? View.GONE : View.VISIBLE);

            btnValidate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    validateCode();
                }
            });
            tvResendCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    XnappLog.logWrite("Resend validation code", "OTPValidation");
                    mblLogin.reSendCode(miActivationType);
                }
            });
        } catch (Exception e) {
            XnappLog.logException("initialize", e, "OTPValidation");
        }
    }

    /**
     * Sends the entered code for validation of the registration or of the profile change
     */
    public final void validateCode() {
        try {
            // Input of only whitespace counts as empty and stops before any request is built.
            String strCode = edtValidationCode.getText().toString().trim();
            edtValidationCode.setError(null);
            if (TextUtils.isEmpty(strCode)) {
                edtValidationCode.setError(getString(R.string.error_field_required));
                edtValidationCode.requestFocus();
                return;
            }

            JSONObject jData = new JSONObject();
            jData.put("registration_key", mainApp.getRegistrationkey());
            jData.put("validation_code", strCode);
            jData.put("otp_mode", miActivationType);
            jData.put("profile_mode", OTP_MODE);
            jData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
            // The serialized data object is wrapped under a data key, next to a signature key, by
            // string concatenation rather than by another JSONObject.
            String strRequest = "{\"data\":" + jData + ",\"signature\":\"\"}";

            XnappLog.logWrite("validateregister WebCall from " + miCallingAction, "OTPValidation");
            // The arguments are the base URL, the service name, the method, the broadcast action
            // for the reply and the body. The action decides which receiver case handles the
            // answer: ACTION_PROFILE callers get the registration change case and every other
            // caller gets the registration case.
            new RestServiceTask(this, true, getString(R.string.MsgTxt_Please_Wait)).execute(mainApp.getRSBaseUrl(),
                    "validateregister", "POST", miCallingAction == ACTION_PROFILE ?
                            "com.evdenor.xnappselfie.intentaction.ValidateRegistrationChange" :
                            "com.evdenor.latitude247.myride247.intentaction.validateregister", strRequest);
        } catch (Exception e) {
            XnappLog.logException("validateCode", e, "OTPValidation");
        }
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // nStatus is 0 when its extra is missing, which the cases that check the status
                // treat as failure.
                String strResponse = intent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");
                int nStatus = intent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status");
                XnappLog.logWrite(intent.getAction() + " with StatusCode:" + nStatus, "OTPValidation");

                switch (intent.getAction()) {
                    case "com.evdenor.latitude247.myride247.intentaction.validateregister":
                        // Reading the reply, including its error text, is left to BlLogin.
                        StatusMessage statusMsg = mblLogin.processRegValidationResult(strResponse, nStatus);
                        if (statusMsg.isStatus()) {
                            Toast.makeText(OTPValidationActivity.this, getString(R.string.TextMsg_ValidationSuccess), Toast.LENGTH_SHORT).show();
                            // Log in again with the credentials kept by the login screen, which handles the result
                            if (!TextUtils.isEmpty(mainApp.getLoggedInUser()) && !TextUtils.isEmpty(mainApp.getLoggedInPassword())) {
                                // The authenticate case below closes this screen when the login
                                // reply arrives, whatever the login's outcome.
                                mblLogin.performLogin(mainApp.getLoggedInUser(), mainApp.getLoggedInPassword(), false);
                            } else {
                                // Without stored credentials there is nothing to log in with, so
                                // the screen closes at once with RESULT_OK.
                                OTPValidationActivity.this.setResult(RESULT_OK);
                                finish();
                            }
                        } else {
                            Toast.makeText(OTPValidationActivity.this, statusMsg.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case "com.evdenor.xnappselfie.intentaction.ValidateRegistrationChange":
                        int iStatusID = 0;
                        // Example: a status of 500 or an empty body leaves iStatusID at 0, so the
                        // error branch runs.
                        if (nStatus == 200 && strResponse != null && !strResponse.isEmpty())
                            iStatusID = new JSONObject(strResponse).optInt("status_id");
                        if (iStatusID == 1) {
                            OTPValidationActivity.this.setResult(RESULT_OK);
                            finish();
                        } else {
                            // Falls back to the invalid code text when getRSResponseErrMsg returns
                            // an empty message.
                            String strErrMsg = CommonMethods.getRSResponseErrMsg(iStatusID);
                            Toast.makeText(OTPValidationActivity.this, strErrMsg.isEmpty() ? getString(R.string.TextMsg_InValidOTP) : strErrMsg, Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case "com.evdenor.xnappselfie.intentaction.resendcode":
                        // The && chain parses the body only when it is non-empty; a body that is
                        // not JSON throws and lands in the catch, with no toast.
                        if (nStatus == 200 && strResponse != null && !strResponse.isEmpty()
                                && new JSONObject(strResponse).optInt("status_id") == 1)
                            Toast.makeText(OTPValidationActivity.this, getString(R.string.TextMsg_SyncResendCode), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(OTPValidationActivity.this, getString(R.string.TextMsg_SyncErrorResendCode), Toast.LENGTH_SHORT).show();
                        break;

                    case "com.evdenor.latitude247.myride247.intentaction.authenticate":
                        // the login screen processes the login result
                        OTPValidationActivity.this.setResult(RESULT_OK);
                        finish();
                        break;
                }
            } catch (Exception e) {
                XnappLog.logException("broadcast receiver with Action:" + intent.getAction(), e, "OTPValidation");
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home always closes the screen without setting a result, so the default
        // canceled result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "OTPValidation", 2, "NAV", false);
            CommonMethods.recordScreenView("OTP Validation", this);
        } catch (Exception e) {
            XnappLog.logException("onResume", e, "OTPValidation");
        }
    }

    @Override
    public void onDestroy() {
        try {
            // The catch covers a receiver that was never registered because onCreate threw first.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            XnappLog.logException("onDestroy", e, "OTPValidation");
        }
        super.onDestroy();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_otp_validation;
    }
}
