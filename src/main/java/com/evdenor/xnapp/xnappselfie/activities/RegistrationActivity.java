/*
 * Runs the registration screen: it builds the form, asks the server for the country list through
 * BlLogin, validates what the user typed and submits it. Server replies come back as broadcasts to
 * one receiver registered for two actions, and it branches on the action string. The country-list
 * reply fills the country spinner, or locks the form to MY/+60. It also wires the keyboard Done
 * action. The registration reply either closes the screen with RESULT_OK after logging analytics
 * and the WebEngage profile, or shows the server's message. The terms checkbox gates the register
 * button and can be ticked by accepting the terms page.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomViewClickListener;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlLogin;
import com.evdenor.xnapp.xnappselfie.common.AndroidBug5497Workaround;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.HelpOverLay;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.LocaleHelper;
import com.evdenor.xnapp.xnappselfie.database.DbSessionDetails;
import com.evdenor.xnapp.xnappselfie.structure.CountryDetails;
import com.evdenor.xnapp.xnappselfie.structure.StatusMessage;
import com.webengage.sdk.android.User;
import com.webengage.sdk.android.WebEngage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views and form state are public fields so the anonymous listeners and the receiver below can
 * reach them. State moves between onCreate, the country-list broadcast, user edits and the
 * registration broadcast only through these fields.
 */
public class RegistrationActivity extends BackNavigationActivity {

    public TextInputEditText medtPassword, medtConfirmPassword, medtLastName,
            medtFirstName, medtEmail, medtMobile, edtCountryCode;
    public Spinner sprCountryCode;
    public CheckBox cbTermsAndCondition;
    /**
     * Country code sent with the registration. The spinner's item-selected listener sets it, or
     * the single-country branch sets it to "MY". It stays empty if the country list never loads.
     */
    public String strSelectedCountyCode = "";
    /**
     * Kept in the same order as arrCountryCodeDetails, so one spinner position indexes both lists.
     */
    public ArrayList<CountryDetails> arrCountryDetails = new ArrayList<CountryDetails>();
    /**
     * Read by attemptRegister to drop a mobile entry no longer than it, and written into the
     * selection log.
     */
    public String callingCode = "";
    /**
     * Index in arrCountryDetails to preselect in the spinner. It stays 0 unless the country-list
     * handler finds MY or the device's country.
     */
    public int iCountryPosition;
    /**
     * Set once MY appears in the server list. It then locks the spinner on that entry.
     */
    public boolean bDisableCountryCode = false;
    public ArrayList<String> arrCountryCodeDetails = new ArrayList<>();
    public BlLogin mblLogin;
    /**
     * Device country from the SIM, or the locale when the SIM gives none. It picks the default
     * spinner entry when MY is not in the list.
     */
    public String countryCode;
    /**
     * Normalised mobile from the last submitted form. The success handler sends it to WebEngage
     * with a +60 prefix.
     */
    public String phoneNumber = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every setup step sits in one try, so a failure part-way is only logged and the screen
        // stays open with whatever got wired before it.
        try {
            super.onCreate(savedInstanceState);

            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate", "Registration", 1, "NAV", false);

            // check for already loaded activity and close this if exist
            if (CommonMethods.checkIfActivityOrMethodLoaded(this)) {
                // Returning here happens before the receivers are registered. In that case
                // onDestroy's unregisterReceiver call lands in its catch and is only logged.
                finish();
                return;
            }
            setToolbar(getResources().getString(R.string.title_activity_registration));


            // The returned instance is discarded; the call only makes sure the analytics instance
            // exists before events are logged.
            FirebaseAnalytics.getInstance(this);

            XnappSelfieMain.getInstance().initApp(this);

            medtPassword = (TextInputEditText) findViewById(R.id.edtPassword);
            medtConfirmPassword = (TextInputEditText) findViewById(R.id.edtConfirmPassword);
            medtLastName = (TextInputEditText) findViewById(R.id.edtLastName);
            medtFirstName = (TextInputEditText) findViewById(R.id.edtFirstName);
            medtEmail = (TextInputEditText) findViewById(R.id.edtEmail);
            medtMobile = (TextInputEditText) findViewById(R.id.edtMobile);
            edtCountryCode = (TextInputEditText) findViewById(R.id.edtCountryCode);
            sprCountryCode = (Spinner) findViewById(R.id.countryCodeSpinner);
            cbTermsAndCondition = findViewById(R.id.cbTermsAndCondition);

            AndroidBug5497Workaround.assistActivity(this);

            // Fields with " *" appended to the hint are the ones validateInputData checks as
            // required. Password hints get no marker, though those fields are validated too.
            TextInputLayout layoutFirstname = findViewById(R.id.TextInputFirstName);
            layoutFirstname.setHint(getResources().getString(R.string.LblText_FirstName) + " *");

            TextInputLayout layoutLastname = findViewById(R.id.TextInputLastName);
            layoutLastname.setHint(getResources().getString(R.string.LblText_LastName) + " *");

            TextInputLayout layoutMobile = findViewById(R.id.TextInputMobile);
            layoutMobile.setHint(getResources().getString(R.string.LblText_Mobile) + " *");

            TextInputLayout layoutEmail = findViewById(R.id.TextInputEmail);
            layoutEmail.setHint(getResources().getString(R.string.LblText_EmailAdd) + " *");

            TextInputLayout layoutPassword = findViewById(R.id.TextInputPassword);
            layoutPassword.setHint(getResources().getString(R.string.LblText_Password));

            TextInputLayout layoutConfPwd = findViewById(R.id.TextInputConfirmPassword);
            layoutConfPwd.setHint(getResources().getString(R.string.LblText_ConifPwd));

            // BlLogin is created before the receivers so both broadcast handlers can use it. The
            // handlers run on the main thread, after onCreate returns.
            mblLogin = new BlLogin(this);

            // Register broadcast receivers
            ContextCompat.registerReceiver(this, receiver, new IntentFilter(
                    "com.evdenor.xnappselfie.intentaction.countrycode"), ContextCompat.RECEIVER_NOT_EXPORTED);

            // The same receiver instance serves both actions, so onDestroy needs only one
            // unregister. RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside the
            // app.
            ContextCompat.registerReceiver(this, receiver, new IntentFilter(
                    "com.evdenor.latitude247.myride247.intentaction.register"), ContextCompat.RECEIVER_NOT_EXPORTED);

            // get country code from server
            mblLogin.loadCountryCode();

            sprCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    try {
                        // Position indexes arrCountryDetails directly. This works because the
                        // adapter's list, arrCountryCodeDetails, was filled in the same order.
                        strSelectedCountyCode = arrCountryDetails.get(position).getCountryCode();
                        if (!arrCountryDetails.get(position).getCallingCode().isEmpty()) {
                            // A char plus a String concatenates, so CallingCode "60" shows as
                            // "+60". The field is then disabled so the user cannot edit the
                            // prefix.
                            edtCountryCode.setText('+' + arrCountryDetails.get(position).getCallingCode());
                            edtCountryCode.setEnabled(false);
                        } else {
                            // An empty calling code clears the prefix field but does not re-enable
                            // it if an earlier selection disabled it.
                            edtCountryCode.setText("");
                        }

                        XnappLog.logWrite("onItemSelected -country code:" + callingCode, "Registration", 2, "NAV", false);

                    } catch (Exception e) {
                        XnappLog.logException("onItemSelected", e, "Registration");
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });

            String strCountry = getResources().getString(R.string.Lbl_Registration_TxtTermsAndCondition);
            String strPrivacy = getResources().getString(R.string.Lbl_TxtTermsAndPrivacy);
            // The styled range is the last privacy-length plus one characters of the full label.
            // For a 50-character label and a 20-character privacy phrase, startSpan is 29 and
            // characters 29 to 49 are underlined, coloured and clickable.
            int startSpan = strCountry.length() - strPrivacy.length() - 1;
            SpannableString ss = new SpannableString(strCountry);
            ss.setSpan(new UnderlineSpan(), startSpan, strCountry.length(), 0);
            // Opens the terms page with request code 1, which onActivityResult matches to tick the
            // checkbox.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View textView) {
                    Intent showTCPage = new Intent(RegistrationActivity.this, TCStatusDlgActivity.class);
                    startActivityForResult(showTCPage, 1);
                }
            };

            ss.setSpan(clickableSpan, startSpan, strCountry.length(), 0);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.clr_positive_btn_background));
            ss.setSpan(span, startSpan, strCountry.length(), 0);
            // Without LinkMovementMethod the ClickableSpan inside the checkbox label would not
            // receive taps.
            cbTermsAndCondition.setMovementMethod(LinkMovementMethod.getInstance());
            cbTermsAndCondition.setText(ss, TextView.BufferType.SPANNABLE);
            // Clears the warning background that registerDone sets when the box was unticked.
            cbTermsAndCondition.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View itemView) {
                    cbTermsAndCondition.setBackgroundResource(0);
                }
            });

            // Function to enable show and hide password when click on drawable or edittext
            mShowAndHidePwd();


            // get country code
            TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
            // Get the SIM country ISO code
            countryCode = telephonyManager.getSimCountryIso();
            // The SIM ISO code is empty when no SIM is present, so the locale's country is used
            // instead. Later matching uses equalsIgnoreCase, so a lower-case code from the SIM
            // still matches the server's codes.
            if (countryCode.isEmpty()) {
                countryCode = Locale.getDefault().getCountry();
            }

            // Records which help key belongs to this screen, alongside the one-time overlay flag
            // handled in onWindowFocusChanged.
            AppConfig.updateSharedPreference(this, "HELP_KEY", "XS_REGISTER");

            XnappLog.logWrite("OnCreate", "Registration", 2, "NAV", false);

        } catch (Exception ex) {
            XnappLog.logException("OnCreate:", ex, "Registration");
        }
    }

    @Override
    public int getContentViewId() {
        // The views looked up in onCreate after super.onCreate come from this layout.
        return R.layout.activity_registration;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume, so returning from the terms page records another screen view.
            CommonMethods.recordScreenView("Registration", this);

            XnappLog.logWrite("onResume", "Registration", 2, "NAV", false);

        } catch (Exception ex) {
            XnappLog.logException("onResume:", ex, "Registration");
        }
    }


    // This method get called on register button done click event.
    public void registerDone(View view) {
        try {
            // Registration proceeds only with the terms box ticked. Otherwise a toast is shown and
            // the checkbox gets a warning background.
            if (cbTermsAndCondition.isChecked()) {
                attemptRegister();
            } else {
                Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.Lbl_TxtTermsAccept), Toast.LENGTH_LONG).show();
                cbTermsAndCondition.setBackgroundResource(R.drawable.terms_privacyp_chk_bg);
            }
        } catch (Exception e) {
            XnappLog.logException("registerDone:", e, "Registration");
        }
    }

    // This method processed registration form after validation
    public final void attemptRegister() {
        try {
            // Reset errors.
            medtFirstName.setError(null);
            medtConfirmPassword.setError(null);
            medtEmail.setError(null);
            medtPassword.setError(null);
            medtLastName.setError(null);
            medtMobile.setError(null);

            // to get the value form all additional fields.
            String email = medtEmail.getText().toString().trim();
            // All inputs are trimmed, passwords included, so whitespace-only fields count as empty
            // and "  Abcdefg1 " is checked and sent as "Abcdefg1".
            String password = medtPassword.getText().toString().trim();
            String confirmpwd = medtConfirmPassword.getText().toString().trim();
            String fisrtName = medtFirstName.getText().toString().trim();
            String lastName = medtLastName.getText().toString().trim();
            String mobile = medtMobile.getText().toString().trim();

            // write trace log
            XnappLog.logWrite("AttemptRegister with email:" + email + "," + "fisrtName:" + fisrtName + ",LastName:" + lastName + ", Mobile:" + mobile + ",CountryCode:" + strSelectedCountyCode, "Registration");

            // check if only countrycode entered by the user then remove that from text
            if (mobile.length() <= callingCode.length()) {
                // A mobile no longer than callingCode is treated as not entered. With callingCode
                // still at "", only an empty entry meets this.
                mobile = "";
            }

            if (!mobile.isEmpty()) {
                // Only digit-only input is normalised. An entry like "012-3456" is left as typed
                // and judged by length alone during validation.
                if (TextUtils.isDigitsOnly(mobile)) {
                    mobile = CommonMethods.trimLeadingZeros(mobile);
                    // A leading "60" matches the +60 prefix used for the WebEngage phone and the
                    // fallback branch. Input "60123456789" becomes "123456789" here, once
                    // trimLeadingZeros has run on it.
                    if (mobile.startsWith("60")) {
                        mobile = mobile.substring(2);
                    }
                }
                // Writes the normalised number back so the user sees what will be validated and
                // sent.
                medtMobile.setText(mobile);
            }

            // check validation
            boolean validate = validateInputData(email, password, confirmpwd, fisrtName, lastName, mobile);

            // On success the stored registration key and session data are reset before the request
            // is sent. The reply arrives later as the register broadcast. phoneNumber is set right
            // after the call, which is still before the main thread can deliver that broadcast.
            if (validate) {
                //reset registration key
                DbSessionDetails.updateRegistrationKey("");
                // Clear db and data
                mblLogin.clearData(false, true);
                mblLogin.performRegister(email, mobile, password, fisrtName, lastName, strSelectedCountyCode);
                phoneNumber = mobile;

            }
        } catch (Exception ex) {
            XnappLog.logException("AttemptRegister", ex, "Registration");
        }
    }

    // This method validate values for all fields which required for registration .
    public final boolean validateInputData(String email, String password, String confirmpwd, String firstname, String lastname, String mobile) {
        // bCancel collects any failure. bMobileError is true when the mobile length is acceptable,
        // not when it is wrong.
        boolean bCancel = false;
        boolean bMobileError = false;
        // Each failing check overwrites focusView, so focus ends on the last failing field in
        // check order.
        View focusView = null;

        try {
            // Check that email or mobile is entered
            if (TextUtils.isEmpty(email) && TextUtils.isEmpty(mobile)) {
                // When neither contact field is filled, both get the same error and the form is
                // rejected.
                medtEmail.setError(getString(R.string.email_or_phone_required));
                medtMobile.setError(getString(R.string.email_or_phone_required));
                focusView = medtEmail;
                bCancel = true;
            }

            boolean bEmailValid = isEmailValid(email);

            // The bounds apply to length + 2, so the accepted mobile length is 6 to 10 characters.
            // For example, 6 gives 8, which passes, and 11 gives 13, which fails.
            if (!TextUtils.isEmpty(mobile) && 7 < (mobile.length() + 2) && (mobile.length() + 2) < 13) {
                bMobileError = true;
            } else {
                bMobileError = false;
            }

            // Check if email or mobile is valid
            if (bEmailValid || bMobileError) {

            }
            // if neither are valid
            else {
                // Reached only when neither email nor mobile is acceptable. It flags a non-empty
                // bad email when the mobile is empty or both were empty; otherwise it flags the
                // mobile.
                if (bCancel || TextUtils.isEmpty(mobile)) {
                    if (!bEmailValid) {
                        if (TextUtils.isEmpty(email) == false) {
                            focusView = medtEmail;
                            medtEmail.setError(getString(R.string.error_invalid_email));
                            bCancel = true;
                        }
                    }
                } else {
                    focusView = medtMobile;
                    medtMobile.setError(getString(R.string.error_incorrect_mobile));
                    bCancel = true;
                }
            }

            // Rejects a non-empty mobile outside 6 to 10 characters even when the email is valid,
            // so a bad optional mobile still blocks registration.
            if (!TextUtils.isEmpty(mobile) && !bMobileError) {
                focusView = medtMobile;
                medtMobile.setError(getString(R.string.error_incorrect_mobile));
                bCancel = true;
            }

            // Check for a valid email address.
            if (!TextUtils.isEmpty(email) && !bEmailValid) {
                // A non-empty email must match the platform email pattern whatever the mobile
                // holds.
                focusView = medtEmail;
                medtEmail.setError(getString(R.string.error_invalid_email));
                bCancel = true;
            }

            // Check for a valid First name.
            if (TextUtils.isEmpty(firstname)) {
                // Names must be non-empty and not digits only. The digit test uses the untrimmed
                // field text, so "123" is rejected while "Ann2" passes.
                focusView = medtFirstName;
                medtFirstName.setError(getString(R.string.LblText_errMsgFrstName));
                bCancel = true;
            } else if (medtFirstName.getText().toString().matches("[0-9]+")) {
                focusView = medtFirstName;
                medtFirstName.setError(getString(R.string.error_username));
                bCancel = true;
            }
            // Check for a valid Last name.
            if (TextUtils.isEmpty(lastname)) {
                // Same two rules for the last name: a missing last name gets its own message, and
                // a digits-only one gets the username error.
                focusView = medtLastName;
                medtLastName.setError(getString(R.string.LblText_errMsgLrstName));
                bCancel = true;
            } else if (medtLastName.getText().toString().matches("[0-9]+")) {
                focusView = medtLastName;
                medtLastName.setError(getString(R.string.error_username));
                bCancel = true;
            }

            // Check for a valid password, if the user entered one.
            if (TextUtils.isEmpty(password)) {
                // An empty password gets this message first. The length check below then replaces
                // it with the length error, because "" has length 0.
                focusView = medtPassword;
                medtPassword.setError(getString(R.string.LblText_errMsgPassword));
                bCancel = true;
            }

            // Check for a valid confirm password, if the user entered one.
            if (TextUtils.isEmpty(confirmpwd)) {
                focusView = medtConfirmPassword;
                medtConfirmPassword.setError(getString(R.string.LblText_errMsgCoinfPassword));
                bCancel = true;
            }

            // Only the first failing rule of length, format and mismatch is reported. "abc" gets
            // the length error, "abcdefgh" the format error, and "Abcdefg1" against "Abcdefg2" the
            // mismatch error.
            if (password.length() < 8) {
                focusView = medtPassword;
                medtPassword.setError(getString(R.string.error_password_length));
                bCancel = true;
            }
            // check for the password matches a certain rule
            else if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
                focusView = medtPassword;
                medtPassword.setError(getString(R.string.error_password_format));
                bCancel = true;
            } else if (!TextUtils.isEmpty(confirmpwd) && !password.equals(confirmpwd)) {
                focusView = medtConfirmPassword;
                medtConfirmPassword.setError(getString(R.string.error_password_mismatch));
                bCancel = true;
            }

            // focusView is non-null here because every branch that sets bCancel also sets
            // focusView.
            if (bCancel) {
                // There was an error focus the last form field with an error
                focusView.requestFocus();
            }
            return !bCancel;
        } catch (Exception ex) {
            // Any exception during validation counts as a failed form, so nothing is submitted.
            bCancel = true;
            XnappLog.logException("validateInputData", ex, "Registration");
        }
        return !bCancel;
    }

    // This method check for the valid email address.
    public final boolean isEmailValid(String email) {
        try {
            // Null and the empty string both return false, since the pattern must match the whole
            // string.
            if (email == null) {
                return false;
            }
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        } catch (Exception ex) {
            XnappLog.logException("isEmailValid", ex, "Registration");
        }
        return false;
    }

    // This method return status of the given password for correct entered format.
    public final boolean isPasswordValid(String password) {
        try {
            boolean bReturn = false;

            // password must have at least 8 characters with upper case, lower case and a digit
            if (password.length() >= 8 && password.matches(".*[A-Z].*") && password.matches(".*[a-z].*") && password.matches(".*\\d.*")) {
                // "Abcdefg1" passes, while "abcdefg1" fails for lack of an upper-case letter and
                // "Abcdefgh" fails for lack of a digit.
                bReturn = true;
            }
            return bReturn;
        } catch (Exception ex) {
            XnappLog.logException("isPasswordValid", ex, "Registration");
        }
        return false;
    }

    // This method set sync error on the activity at the time of country code.
    public final void setSyncError() {
        try {

            // The screen is closed because the form cannot be completed without the country list.
            // The keyboard is hidden first so it does not linger over the previous screen.
            Toast.makeText(RegistrationActivity.this, getString(R.string.TextMsg_SyncErrorCountryCode), Toast.LENGTH_LONG).show();
            hideSoftKeyboard();
            finish();
        } catch (Exception ex) {
            XnappLog.logException("setSyncError", ex, "Registration");
        }
    }

    // This method is to hide software keyboard.
    public final void hideSoftKeyboard() {
        try {
            // With no focused view there is no window token to pass, so nothing is hidden.
            if (getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception ex) {
            XnappLog.logException("hideSoftKeyboard", ex, "Registration");
        }
    }

    // This method is broadcast receiver which used to handle all responses comes from server in the activity.
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // getAction is non-null here because the receiver is registered only with filters for
            // these two actions.
            if (intent.getAction().equals(
                    "com.evdenor.latitude247.myride247.intentaction.register")) {
                try {
                    Bundle dataBundle = intent.getExtras();

                    String strResponse = "";

                    // Both actions carry the server reply under the same response and status extra
                    // keys.
                    strResponse = dataBundle
                            .getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");

                    int nRestStatus = dataBundle
                            .getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status");
                    // BlLogin turns the raw reply and HTTP status into a success flag and a
                    // user-facing message.
                    StatusMessage statusMessage = mblLogin.processRegistrationRequest(strResponse, nRestStatus);
                    // Write to local trace log
                    XnappLog.logWrite("RegistrationResult status:" + statusMessage, "Registration", 2, "TRACE", false);

                    if (statusMessage.isStatus()) {
                        // RESULT_OK tells the caller that registration succeeded before the screen
                        // finishes below.
                        RegistrationActivity.this.setResult(Activity.RESULT_OK);

                        // log sign up analytics event
                        HashMap<String, Object> mapEventProp = new HashMap<String, Object>();
                        // The sign-up event always reports the same method and two false flags.
                        mapEventProp.put("sign_up_method", "Android App");
                        mapEventProp.put("is_hpc", false);
                        mapEventProp.put("is_ic", false);
                        CommonMethods.logAnalyticsEvent(mapEventProp, "sign_up");

                        // Event tracking for Webengage
                        User user = WebEngage.get().user();
                        // The profile is built from the form fields, which still hold the
                        // submitted, trimmed and normalised values.
                        user.setFirstName(medtFirstName.getText().toString().trim());
                        user.setLastName(medtLastName.getText().toString().trim());
                        user.setEmail(medtEmail.getText().toString().trim());
                        // The phone is sent only when a mobile was submitted, so "123456789"
                        // becomes "+60123456789".
                        if(!phoneNumber.isEmpty())
                            user.setPhoneNumber("+60"+ phoneNumber);
                        finish();
                    } else {
                        // On failure the form stays open with its values, so the user can correct
                        // them and resubmit.
                        Toast.makeText(RegistrationActivity.this, statusMessage.getMessage(), Toast.LENGTH_LONG).show();
                    }


                } catch (Exception e) {
                    XnappLog.logException("broadcast receiver with action:" + "com.evdenor.latitude247.myride247.intentaction.register", e, "Login");

                }
            } else if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.countrycode")) {
                try {
                    Bundle dataBundle = intent.getExtras();

                    String strResponse = "";

                    strResponse = dataBundle
                            .getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");

                    int nRestStatus = dataBundle
                            .getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status");
                    // Any status other than 200, or an empty body, ends in setSyncError, which
                    // closes the screen.
                    if (nRestStatus == 200) {

                        if (strResponse != null && !strResponse.isEmpty()) {


                            JSONObject jobj = new JSONObject(strResponse);
                            // optInt returns 0 when status_id is missing, so a reply without it
                            // takes the error path and closes the screen.
                            int nstatusId = jobj.optInt("status_id");
                            if (nstatusId != 1) {
                                String errorMessage = CommonMethods.getRSResponseErrMsg(nstatusId);

                                XnappLog.logWrite("Registration Failed Error ", errorMessage + ":" + nRestStatus);

                                Toast.makeText(RegistrationActivity.this, errorMessage, Toast.LENGTH_LONG).show();

                                hideSoftKeyboard();
                                finish();
                                return;
                            }

                            // country_list holds JSON text rather than a nested object, so it is
                            // parsed a second time.
                            String strCountryList = jobj.optString("country_list");

                            JSONObject objCountryList = new JSONObject(strCountryList);

                            // reset and load country details into array list
                            arrCountryDetails.clear();
                            // getJSONArray throws when XoCountry is absent. The catch below only
                            // logs it, and the spinner is left unset.
                            JSONArray xoCountryArray = objCountryList.getJSONArray("XoCountry");
                            if (xoCountryArray != null) {

                                // Entries are added until MY is reached, so both lists end with MY
                                // when it is present.
                                for (int j = 0; j < xoCountryArray.length(); j++) {

                                    JSONObject obj = xoCountryArray.getJSONObject(j);

                                    CountryDetails countryDetails = new CountryDetails();

                                    countryDetails.setCountryCode(obj.getString("CountryCode"));
                                    countryDetails.setCountryName(obj.getString("CountryName"));
                                    countryDetails.setCallingCode(obj.getString("CallingCode"));
                                    countryDetails.setMobileFormat(obj.getString("MobileFormat"));
                                    arrCountryCodeDetails.add(obj.getString("CountryCode"));
                                    arrCountryDetails.add(countryDetails);

                                    // If MY is at index 3, the lists hold four entries, MY is
                                    // preselected and the spinner is locked.
                                    if (countryDetails.getCountryCode().equalsIgnoreCase("MY")) {
                                        iCountryPosition = j;
                                        bDisableCountryCode = true;
                                        break;
                                    }
                                }

                                // When MY is absent, the device country is searched for. With no
                                // match, iCountryPosition keeps its earlier value, 0 at first.
                                if (!bDisableCountryCode) {
                                    // get country position
                                    int i = 0;
                                    for (CountryDetails countryDetails : arrCountryDetails) {
                                        if (countryCode.equalsIgnoreCase(countryDetails.getCountryCode())) {
                                            iCountryPosition = i;
                                            break;
                                        }
                                        i++;
                                    }
                                }
                            }


                            // set listener when user press submit button
                            medtConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                @Override
                                public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                                    // The keyboard's Done key on the confirm-password field
                                    // submits the form. This listener is attached only after a
                                    // usable country list arrives.
                                    if (id == EditorInfo.IME_ACTION_DONE) {
                                        // submit registration when user presses done
                                        attemptRegister();
                                        return true;
                                    }
                                    return false;
                                }
                            });


                            // The spinner shows the bare country codes, not names or calling
                            // codes.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                                    R.layout.textview_for_spinner, arrCountryCodeDetails);

                            adapter.setDropDownViewResource(R.layout.textview_for_spinner);

                            // More than one entry is needed for the spinner. If MY is the first
                            // entry, the list holds just MY and the fixed MY/+60 branch below is
                            // used instead.
                            if (arrCountryCodeDetails != null && arrCountryCodeDetails.size() > 1) {
                                sprCountryCode.setAdapter(adapter);
                                // The item-selected listener then sets strSelectedCountyCode for
                                // the preselected entry.
                                sprCountryCode.setSelection(iCountryPosition);
                                if (bDisableCountryCode)
                                    sprCountryCode.setEnabled(false);

                                // Sets the prefix for the preselected entry directly, alongside
                                // the item-selected listener.
                                if (!arrCountryDetails.get(iCountryPosition).getCallingCode().isEmpty()) {
                                    edtCountryCode.setText('+' + arrCountryDetails.get(iCountryPosition).getCallingCode());
                                    edtCountryCode.setEnabled(false);
                                } else {
                                    // An empty calling code leaves just "+", and the field stays
                                    // enabled.
                                    edtCountryCode.setText("+");
                                }


                            } else {
                                // hide spinnercountry code and show mainlayout
                                sprCountryCode.setVisibility(View.GONE);
                                // The spinner and its divider are swapped for a fixed label and
                                // its divider.
                                findViewById(R.id.viewSCuntryCode).setVisibility(View.GONE);
                                findViewById(R.id.tvCountryCode).setVisibility(View.VISIBLE);
                                findViewById(R.id.viewCountryCode).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tvCountryCode)).setText("MY");
                                // The country code is set directly because no spinner selection
                                // will happen in this branch.
                                strSelectedCountyCode = "MY";
                                edtCountryCode.setText("+60");
                                edtCountryCode.setEnabled(false);

                            }
                        } else {
                            // An empty body on status 200 is treated like a failed load.
                            setSyncError();
                        }
                    } else {
                        setSyncError();
                    }


                } catch (Exception e) {
                    // Exceptions from parsing or view setup are only logged, leaving the form
                    // without a usable country selection.
                    XnappLog.logException("broadcast receiver with action:" + "com.evdenor.xnappselfie.intentaction.countrycode", e, "Login");
                }
            }


        }
    };


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            // show the help overlay only once
            if (!AppConfig.getPreference(this, "XS_REGISTER")) {
                // load overlay
                new HelpOverLay(this, "XS_REGISTER");
                // The flag is saved right after the overlay is created. Focus changes repeat, so
                // without it the overlay would open again each time.
                AppConfig.updateSharedPreference(this, "XS_REGISTER", true);
            }
        } catch (Exception ex) {
            XnappLog.logException("onWindowFocusChanged", ex, "Registration");
        }

    }

    @Override
    public void onDestroy() {
        try {
            // The receiver field is always non-null, so this check always passes and the
            // unregister runs.
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
            CommonMethods.checkIfActivityDestroy(this, "RegistrationActivity - onDestroy");

        } catch (Exception ex) {
            XnappLog.logException("onDestroy", ex, "Registration");
        }

        // The base class is destroyed after the receiver is removed and the destroy check has run.
        super.onDestroy();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Code for dynamic language change in Android Application
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Makes each password field reveal its text while the right-hand icon is held and mask it
     * again on release. It also shows the eye icon only while the field has text.
     */
    public final void mShowAndHidePwd() {
        try {
            medtPassword.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Index 2 of getCompoundDrawables is the right-hand drawable. A touch
                        // counts as on the icon when its raw X lies within the icon's width of the
                        // field's right edge.
                        if (event.getRawX() >= (medtPassword.getRight() - medtPassword.getCompoundDrawables()[2].getBounds().width())) {

                            // Lifting the finger masks the text again, so it shows only while the
                            // icon is held. Returning true consumes the touch.
                            medtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            return true;
                        }
                    }
                    // ACTION_MASK strips the pointer index bits, so the press is recognised from
                    // any pointer index.
                    int action = event.getAction();
                    if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                        if (event.getRawX() >= (medtPassword.getRight() - medtPassword.getCompoundDrawables()[2].getBounds().width())) {
                            medtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            return true;
                        }
                    }
                    // Touches off the icon return false and get normal handling, such as cursor
                    // placement.
                    return false;
                }
            });

            medtPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The eye icon appears only while the field has text. A colour resource id is
                    // passed as the right drawable otherwise.
                    if (editable != null) {
                        if (editable.toString().length() > 0) {
                            medtPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_eye, 0);
                        } else {
                            medtPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.color.clr_white, 0);
                        }
                    }
                }
            });

            medtConfirmPassword.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Same press-to-reveal rule as the password field: holding the right-hand
                        // icon shows the text and lifting masks it.
                        if (event.getRawX() >= (medtConfirmPassword.getRight() - medtConfirmPassword.getCompoundDrawables()[2].getBounds().width())) {

                            medtConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            return true;
                        }
                    }
                    int action = event.getAction();
                    if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                        if (event.getRawX() >= (medtConfirmPassword.getRight() - medtConfirmPassword.getCompoundDrawables()[2].getBounds().width())) {
                            medtConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            return true;
                        }
                    }
                    return false;
                }
            });

            medtConfirmPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if (editable != null) {
                        // Same icon rule as the password field: the eye shows only while the
                        // confirm field has text.
                        if (editable.toString().length() > 0) {
                            medtConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_eye, 0);
                        } else {
                            medtConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.color.clr_white, 0);
                        }
                    }
                }
            });

        } catch (Exception ex) {
            XnappLog.logException("mShowAndHidePwd", ex, "Login");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request code 1 is the terms page started from the checkbox label. Accepting it ticks
            // the box and clears the warning background.
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    cbTermsAndCondition.setChecked(true);
                    cbTermsAndCondition.setBackgroundResource(0);
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("onActivityResult", ex, "Login");
        }
    }
}
