/*
 * Runs the sign-in screen: it validates and normalises the typed user name and password, passes
 * them to BlLogin, and waits for the outcome on a BroadcastReceiver instead of a return value.
 * onCreate must bind the views (initVariables) before wiring listeners (setEventHandlers), and
 * register the receiver before any login can be attempted. The receiver reads the credentials kept
 * in mstrUserName and mstrPassword at the time of the attempt. From there it either finishes with
 * RESULT_OK, routes to OTP validation, or opens the support-details fragment, whose callback
 * onUpdateUserDetails also ends the screen. The back key asks before ending the whole process.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomDialogClickListener;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomViewClickListener;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlLogin;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.HelpOverLay;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.LocaleHelper;
import com.evdenor.xnapp.xnappselfie.database.DbSessionDetails;
import com.evdenor.xnapp.xnappselfie.dialog.SupportDetailsDlgFragment;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.LoginCredentials;
import com.evdenor.xnapp.xnappselfie.structure.StatusMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends AppCompatActivity implements Interfaces.ISupportDetailsFragmentListener {
    /**
     * View references stay null until initVariables runs, so every listener and the receiver rely
     * on onCreate having called it first.
     */
    public TextInputEditText medtUserName;
    public TextInputEditText medtPassword;
    public Button mbtnLogin;
    public Button mbtnLoginSupport;
    public XnappSelfieMain mainApp;
    public BlLogin mblLogin;
    public TextView txtViewRegister;
    public TextView txtViewForgotPwd;
    public TextView tvDontHaveAnAccount;
    public TextView tvTermsAndCondition;

    /**
     * Last input that passed validation; the receiver stores these as the logged-in user and
     * password once authentication succeeds, so they must be set before performLogin is called.
     */
    public String mstrUserName = "";
    public String mstrPassword = "";
    /**
     * True while the password is shown as plain text; the touch listener flips it to reveal on
     * press and mask again on release.
     */
    public boolean isTextShow = false;

    /**
     * Filled by addLoginCredentialsList and searched by getLoginCredentials for the explore-mode
     * login.
     */
    public ArrayList<LoginCredentials> loginCredentialsList = new ArrayList<>();

    /**
     * Exits early through finish when CommonMethods reports the activity as already loaded, so a
     * second instance does no setup. Otherwise it runs in this order: set up views, wire handlers,
     * register receivers, then prefill for a relogin.
     */
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails ( LoginActivity.this) + " -onCreate", "Login", 1, "NAV", false);
            if( CommonMethods.checkIfActivityOrMethodLoaded( LoginActivity.this)) {
                finish ();
                return;
            }
            // FLAG_SECURE keeps the window out of screenshots and screen recordings, which matters
            // because the password may be prefilled below.
            getWindow().setFlags (WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE) ;
            setContentView (R.layout.activity_login);
            FirebaseAnalytics.getInstance( LoginActivity.this);
            initVariables( );
            setEventHandlers( );
            boolean isRelogin = getIntent ().getBooleanExtra ("com.evdenor.xnappselfie.intentdata.isrelogin",false);
            mainApp.setApplicationStatus (4);
            // One receiver instance serves all four actions; the switch in onReceive tells them
            // apart, and the single unregisterReceiver in onDestroy removes every one of these
            // registrations.
            ContextCompat.registerReceiver(this, this.receiver, new IntentFilter("com.evdenor.latitude247.myride247.intentaction.authenticate"), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(this, this.receiver, new IntentFilter("com.evdenor.latitude247.myride247.intentaction.authenticatesupport"), ContextCompat.RECEIVER_NOT_EXPORTED);
            this.registerReceiver (this.receiver , new IntentFilter ("com.evdenor.xnapppresales.INTENT_ACTION_START_SALESMAN_SUPPORT_APP"));
            ContextCompat.registerReceiver(this, this.receiver, new IntentFilter("com.evdenor.xnappselfie.intentaction.authenticatesalesmansupport"), ContextCompat.RECEIVER_NOT_EXPORTED);

            // On a relogin the fields are prefilled from the credentials held by the application
            // object, so the user can submit without retyping.
            if(isRelogin){//Relogin
                mstrUserName=mainApp.getLoggedInUser ();
                mstrPassword=mainApp.getLoggedInPassword ();
                medtUserName.setText (mstrUserName);
                medtPassword.setText (mstrPassword);
            }

            // Installs the reveal-password touch handling and the icon swap, and so needs
            // medtPassword, which initVariables has already bound.
            mShowAndHidePwd();
            AppConfig.updateSharedPreference(this, "HELP_KEY", "XS_LOGIN");
            XnappLog.logWrite("OnCreate", "LoginActivity", 2, "NAV", false);
            CommonMethods.setContext (this);

            CommonMethods.readFirebaseInstanceKey();
            addLoginCredentialsList();
            View btnBackdoorLogin =findViewById( R.id.btnExplore );
            // The explore button is hidden at start, so its click handler set in setEventHandlers
            // cannot fire unless something else makes it visible.
            btnBackdoorLogin.setVisibility( View.GONE );

        }catch (Exception e) {
            XnappLog.logException("OnCreate",e, "Login");
        }
    }

    /**
     * Builds LoginCredentials entries from four parallel arrays, indexed together. All four must
     * keep the same length (twelve each now); a shorter array would throw inside the loop, the
     * catch would log it, and the list would stay partly filled.
     */
    public final void addLoginCredentialsList() {
        try{
            String[] userName = {"900000000", "user01@mail.example", "user02@mail.example",
                    "user03@mail.example", "user04@mail.example", "user05@mail.example",
                    "user06@mail.example", "user07@mail.example", "user08@mail.example",
                    "user09@mail.example", "user10@mail.example", "user11@mail.example"};

            String[] password = {"PASSWORD_1", "PASSWORD_1", "PASSWORD_2", "PASSWORD_3", "PASSWORD_3",
                    "PASSWORD_1", "PASSWORD_4", "PASSWORD_3", "PASSWORD_5", "PASSWORD_6", "PASSWORD_7",
                    "PASSWORD_8"};
            String[] env = {"ULSit", "ULUat", "ULSit", "ULUat", "ULSit", "ULUat", "ULSit", "ULUat", "ULSit", "ULUat", "ULSit",
                    "ULUat"};
            String[] client = {"ULTH", "ULTH", "ULPH", "ULPH", "ULID", "ULID","ULVN", "ULVN","ULSL", "ULSL","ULMY", "ULMY"};
            for (int i = 0; i < userName.length; i++) {
                LoginCredentials loginCredentials = new LoginCredentials();
                loginCredentials.setPassword(password[i]);
                loginCredentials.setUserName(userName[i]);
                loginCredentials.setEnvironment(env[i]);
                loginCredentials.setClient(client[i]);
                loginCredentialsList.add(loginCredentials);
            }
        }catch (Exception e) {
            XnappLog.logException("addLoginCredentialsList", e, "Login");
        }
    }

    /**
     * Attaches two listeners to the password field: a touch listener that reveals the text while
     * the trailing icon is pressed, and a text watcher that picks the icon for empty versus
     * non-empty input.
     */
    public final void mShowAndHidePwd() {
        try {
            medtPassword.setOnTouchListener(new View.OnTouchListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @SuppressLint({"ClickableViewAccessibility", "ResourceAsColor", "UseCompatLoadingForDrawables"})
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Release after a reveal masks the text again and consumes the event, so the
                    // password stays visible only while the finger is down.
                    if (event.getAction() == MotionEvent.ACTION_UP && isTextShow) {
                        isTextShow = false;
                        medtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        return true;
                    } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        // The press counts as a tap on the icon when rawX is within the icon's
                        // width of the field's right edge. For example, with right = 1000 and an
                        // icon 64 wide, any rawX from 936 upward reveals the text. Index 2 of
                        // getCompoundDrawables is the right-hand drawable set by the text watcher.
                        if (event.getRawX() >= medtPassword.getRight() - medtPassword.getCompoundDrawables()[2].getBounds().width()) {
                            if (!isTextShow) {
                                isTextShow = true;
                                medtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
            medtPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void afterTextChanged(Editable s) {
                    // Non-empty text shows the eye icon that the touch listener treats as the
                    // reveal target; clearing the field switches back to the plain password icon.
                    if (s != null) {
                        if (s.toString().length() > 0) {
                            medtPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_eye, 0);
                        } else {
                            medtPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_pwd, 0);
                        }
                    }
                }
            });
        } catch (Exception e) {
            XnappLog.logException("mShowAndHidePwd", e,"Login");
        }
    }

    /**
     * Binds every view used later and builds the terms text. The clickable range is the last
     * substr.length() characters of fullStr, so the privacy label string must be the exact suffix
     * of the full terms string.
     */
    public final void initVariables () {
        try
        {
            mainApp = XnappSelfieMain.getInstance();
            medtUserName = findViewById(R.id.edtUserName);
            medtPassword = findViewById (R.id.edtPassword);
            mbtnLogin = findViewById(R.id.btnLogin);
            mbtnLoginSupport = findViewById( R.id.btnLoginSupport );
            txtViewRegister = findViewById( R.id.tvRegister );
            tvDontHaveAnAccount = findViewById( R.id.tvDontHaveAnAccount );
            txtViewForgotPwd = findViewById( R.id.tvRecoverPwd );
            tvTermsAndCondition = findViewById( R.id.tvTermsAndCondition );
            // BlLogin receives this activity as its context, and its authentication outcomes come
            // back through the broadcasts handled by receiver.
            mblLogin = new BlLogin(LoginActivity.this);
            ImageView ivLogo = findViewById( R.id.ivLogo );
            ivLogo.setImageResource(R.mipmap.app_logo);

            String fullStr = getResources().getString( R.string.Lbl_TxtTermsAndCondition );
            String substr = getResources().getString( R.string.Lbl_TxtTermsAndPrivacy );
            final SpannableString termsSpannable = new SpannableString(fullStr);
            // The same start and end offsets are used for the underline, click and colour spans.
            // For example, a 40-character full string with an 18-character suffix styles
            // characters 22 to 40.
            termsSpannable.setSpan(new UnderlineSpan(), fullStr.length() - substr.length(), fullStr.length(), 0);
            ClickableSpan buttonSpanner = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Request code 2 opens the terms screen; onActivityResult reacts only to code
                    // 1, so closing this screen leaves the login screen unchanged.
                    startActivityForResult( new Intent( LoginActivity.this, TCStatusDlgActivity.class ), 2 );
                }
            };
            termsSpannable.setSpan(buttonSpanner, fullStr.length() - substr.length(), fullStr.length(), 0);
            termsSpannable.setSpan(new ForegroundColorSpan(getResources().getColor( R.color.clr_positive_btn_background)), fullStr.length() - substr.length(), fullStr.length(), 0);

            // LinkMovementMethod is what passes taps on to the ClickableSpan; without it the
            // styled text would not respond.
            tvTermsAndCondition.setMovementMethod(LinkMovementMethod.getInstance());
            tvTermsAndCondition.setText(termsSpannable, TextView.BufferType.SPANNABLE);

        } catch(Exception exception)
        {
            XnappLog.logException("initVariables",exception,"Login");
        }
    }

    /**
     * Records a screen view on every resume, not just on creation, so returning from another
     * screen is counted again.
     */
    @Override
    public void onResume ()
    {
        super.onResume();
        try
        {
            XnappLog.logWrite("onResume", "Login", 2, "NAV", false);
            CommonMethods.recordScreenView("Login", LoginActivity.this);

        } catch (Exception exception)
        {
            XnappLog.logException("onResume",exception,"Login");
        }
    }

    /**
     * Wires the keyboard action, the four buttons and the forgot-password link; each must be bound
     * already, since a null view here throws and the catch skips every handler set after it.
     */
    public final void setEventHandlers () {
        try
        {
            medtPassword.setOnEditorActionListener (new TextView.OnEditorActionListener () {
                @Override
                public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                    // Submits normal (non-support) login when the keyboard action id matches the
                    // login button id or is IME_NULL, which the platform sends for a hardware
                    // Enter key.
                    if (id == R.id.btnLogin || id == EditorInfo.IME_NULL) {
                        attemptLogin(false);
                        return true;
                    }
                    return false;
                }
            });

            mbtnLogin.setOnClickListener(new OnCustomViewClickListener () {
                @Override
                public void onCustomViewClick (View view) {
                    try {
                        // The normal login clears explore mode in the application object and in
                        // shared preferences before the attempt, so the flag does not carry over
                        // from an earlier explore login.
                        mainApp.setIsExploreMode( 0 );
                        AppConfig.updateSharedPreference( LoginActivity.this, "XS_KEY_IS_EXPLORE_MODE", 0);
                        attemptLogin( false );
                    } catch (Exception exception) {
                        XnappLog.logException("mbtnLoginClick", exception,"Login");
                    }
                }
            });
            View btnBackdoorLogin =findViewById( R.id.btnExplore );
            btnBackdoorLogin.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        XnappLog.logWrite( "AttemptExploreLogin:ExploreModeActivity");
                        // Explore mode is flagged as 1 in both places, then the stored credential
                        // list is used instead of the typed fields.
                        mainApp.setIsExploreMode( 1 );
                        AppConfig.updateSharedPreference( LoginActivity.this, "XS_KEY_IS_EXPLORE_MODE", 1);
                        getLoginCredentials();
                    } catch (Exception exception) {
                        XnappLog.logException("AttemptExploreLogin", exception,"Login");
                    }
                }
            });
            // Support login reuses the same validation and normalisation with bSupportLogin true
            // and leaves the explore-mode flag as it is.
            mbtnLoginSupport.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View view) {
                    attemptLogin( true );
                }
            });

            txtViewRegister.setOnClickListener(new OnCustomViewClickListener () {
                @Override
                public void onCustomViewClick (View view) {
                    try
                    {
                        onRegisterClick();
                    } catch (Exception exception)
                    {
                        XnappLog.logException("tvRegisterClick", exception,"Login");
                    }
                }
            });

            txtViewForgotPwd.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View view) {
                    XnappLog.logWrite("ForgotPassword", "LoginActivity", 2, "NAV", false);
                    Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                    // CALLING_CLASS tells ForgotPasswordActivity that it was opened for the
                    // forgot-password flow.
                    intent.putExtra(ForgotPasswordActivity.CALLING_CLASS, ForgotPasswordActivity.ACTION_FORGET_PWD);
                    startActivity(intent);
                }

            });
        } catch (Exception exception)
        {
            XnappLog.logException("setEventHandlers",exception,"Login");
        }
    }

    /**
     * Logs in with the first list entry whose environment and client match, ignoring case, and
     * stops there; if nothing matches, no login call is made.
     */
    public final void getLoginCredentials(){
        try{
            for (LoginCredentials loginCredentials : loginCredentialsList){
                if (loginCredentials.getEnvironment().equalsIgnoreCase("ulProd") && loginCredentials.getClient().equalsIgnoreCase("ulMy")) {
                    mblLogin.performLogin(loginCredentials.getUserName(), loginCredentials.getPassword(), false);
                    break;
                }
            }
        }catch (Exception exception)
        {
            XnappLog.logException("getLoginCredentials",exception,"Login");
        }
    }

    /**
     * Request code 1 is checked in onActivityResult, where a RESULT_OK from registration goes
     * straight on to OTP validation.
     */
    public final void onRegisterClick()
    {
        try {
            XnappLog.logWrite("Sign Up", "LoginActivity", 2, "NAV", false);
            Intent registerIntent = new Intent(LoginActivity.this, RegistrationActivity.class);
            this.startActivityForResult(registerIntent, 1);
        }catch (Exception exception)
        {
            XnappLog.logException("onRegisterClick",exception,"Login");
        }
    }
    /**
     * Clears old field errors, trims both inputs and validates them. Only on success does it store
     * them for the receiver, normalise an all-digit user name and call performLogin; the Firebase
     * key is read again either way.
     */
    public final void attemptLogin (boolean bSupportLogin)
    {
        try
        {
            medtUserName.setError (null);
            medtPassword.setError (null);
            String strUserName = medtUserName.getText().toString().trim();
            String strPassword = medtPassword.getText().toString().trim();

            XnappLog.logWrite("AttemptLogin with username:" +
                    strUserName + " bSupportLogin: " + bSupportLogin, "LoginActivity", 2, "TRACE", false);
            // validateInputData returns true when both fields pass, so bCancel is false exactly
            // when the login should go ahead.
            boolean bCancel = !validateInputData(strUserName, strPassword);
            if(bCancel == false)
            {
                // Stored before normalisation, so the receiver saves the name as typed (trimmed),
                // not with the prefix added below.
                mstrUserName = strUserName;
                mstrPassword = strPassword;
                // All-digit names are treated as phone numbers. Leading zeros are dropped; then
                // any number not already starting with 60 that has 6 to 11 digits gets a 60
                // prefix. For example, 0123456789 becomes 123456789 and then 60123456789.
                if(TextUtils.isDigitsOnly(strUserName))
                {
                    strUserName = CommonMethods.trimLeadingZeros(strUserName);

                    if(strUserName.substring(0,2).equals("60"))

                        strUserName = "60" + (strUserName.substring(2));
                    else
                    {
                        // Numbers of 12 or more digits, and those under 6 digits after trimming,
                        // are sent without a prefix.
                        if(strUserName.length() < 12)
                        {
                            strUserName = CommonMethods.trimLeadingZeros(strUserName);
                            if(strUserName.length() >=  6)
                                strUserName = "60" + strUserName;

                        }
                    }
                }
                //Perform Login
                mblLogin.performLogin(strUserName, strPassword, bSupportLogin);
            }
            CommonMethods.readFirebaseInstanceKey();

        } catch (Exception exception)
        {
            XnappLog.logException("attemptLogin ",exception,"Login");
        }
    }

    /**
     * Despite its name, bCancel starts true and ends true only when both checks pass. The password
     * is checked before the user name, so when both fail, focusView ends on the user-name field,
     * which receives focus.
     */
    public final boolean validateInputData (String strUserName, String strPassword) {
        boolean bCancel = true;
        try
        {
            View focusView = null;

            //Check for a valid password
            if(isPasswordValid(strPassword) == false) {
                medtPassword.setError(getString(R.string.error_invalid_password));
                focusView = medtPassword;
                bCancel = false;
            }

            // TextUtils.isEmpty treats both null and "" as empty, so only a missing user name
            // fails here; the earlier trim means whitespace-only input counts as empty.
            if (TextUtils.isEmpty(strUserName)) {
                medtUserName.setError(getString(R.string.error_field_required));
                focusView = medtUserName;
                bCancel = false;
            }

            //If an error is found, set focus to the field with the error
            if(bCancel == false)
                focusView.requestFocus();

        }catch (Exception exception)
        {
            XnappLog.logException("validateInputData",exception,"Login");
        }
        // If an exception is thrown after a check has failed, the value already set is still
        // returned.
        return bCancel;

    }

    /**
     * Any non-empty string passes. A null password throws inside the try, is logged, and returns
     * false.
     */
    public final boolean isPasswordValid(String password) {
        try
        {
            if (password.length() > 0)
                return true;
            else
                return false;
        }catch (Exception exception)
        {
            XnappLog.logException("isPasswordValid",exception,"Login");
            return false;
        }
    }

    /**
     * Shows the support-details fragment only when a support user id is set, the sales app
     * supplied non-empty principle, tenant and customer codes, and the principle, tenant and
     * salesman codes match the logged-in support salesman. Otherwise it shows one of two blocking
     * dialogs. A support user id of 0 shows nothing.
     */
    public final void displaySupportSalesmanDlgFragment()
    {
        XnappLog.logWrite("displaySupportSalesmanDlgFragment with UserID: " + mainApp.getSupportUserId() +
                " Principle Code: " + mainApp.getPrincipleCodeFromSalesApp() +
                " TenantCode: " + mainApp.getTenantCodeFromSalesApp() +
                " CustomerCode: " + mainApp.getCustomerCodeFromSalesApp() +
                " SalesmanCode: " + mainApp.getSalesmanCodeFromSalesApp() +
                " LoggedIn PrincipleCode: " + mainApp.getLoggedInSupportSalesmanPrincipleCode() +
                " LoggedIn TenantCode: " + mainApp.getLoggedInSupportSalesmanTenantCode() +
                " LoggedIn SalesmanCode: " + mainApp.getLoggedInSupportSalesmanCode(),
                "LoginActivity", 4, "NAV", false);
        if(mainApp.getSupportUserId() != 0)
        {
            // Missing codes from the sales app lead to the Invalid Access dialog below, whose OK
            // logs out and clears the form.
            if(!mainApp.getPrincipleCodeFromSalesApp().isEmpty() &&
                    !mainApp.getTenantCodeFromSalesApp().isEmpty() &&
                    !mainApp.getCustomerCodeFromSalesApp().isEmpty())
            {
                // The customer code is only required to be non-empty; the match uses the salesman
                // code, which the emptiness check above does not test.
                if(mainApp.getPrincipleCodeFromSalesApp().equals(mainApp.getLoggedInSupportSalesmanPrincipleCode()) &&
                        mainApp.getTenantCodeFromSalesApp().equals(mainApp.getLoggedInSupportSalesmanTenantCode()) &&
                        mainApp.getSalesmanCodeFromSalesApp().equals(mainApp.getLoggedInSupportSalesmanCode()))
                {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    SupportDetailsDlgFragment supportDetailsDlgFragment = SupportDetailsDlgFragment.newInstance();
                    supportDetailsDlgFragment.show(fragmentManager, "fragment_support_details");
                }
                else
                {
                    // setCancelable(false) means only the OK button can close the dialog; the user
                    // stays signed in and on this screen.
                    final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setTitle("Not Authorized");
                    alertDialog.setMessage("Not Authorized to access the outlet");
                    alertDialog.setButton(getResources().getString(R.string.Msg_Ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }
            }
            else
            {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("Invalid Access");
                alertDialog.setMessage("Please access from the Presales app");
                alertDialog.setButton(getResources().getString(R.string.Msg_Ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Logs out and empties both fields so the next attempt starts from a blank
                        // form.
                        mblLogin.performLogOut();
                        medtUserName.setText("");
                        medtUserName.setFocusable(true);
                        medtPassword.setText("");
                        medtPassword.clearFocus();
                    }
                });
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        }
    }

    /**
     * Receives the authentication outcomes produced after BlLogin.performLogin, plus a signal from
     * the presales app that closes this screen. Each action reads the response text and status
     * code from the same extras keys and lets BlLogin turn them into a StatusMessage.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive (Context context, Intent intent) {
            int nStatus = 0;
            String strResponse = null;

            // The switch on a null action would throw, so broadcasts without an action are ignored
            // here.
            if(intent.getAction() == null)
                return;

            switch (intent.getAction()){
                case "com.evdenor.latitude247.myride247.intentaction.authenticate":
                    try {
                        if (intent.getExtras() != null)
                            strResponse = intent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");

                        if (intent.getExtras() != null)
                            nStatus = intent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status");

                        // nStatus stays 0 and strResponse stays null when the intent has no
                        // extras; processAuthenticateResult decides what those mean.
                        StatusMessage statusMsg = mblLogin.processAuthenticateResult(strResponse, nStatus);
                        XnappLog.logWrite( "Login status " + statusMsg.getMessage() + " user:" + mstrUserName, "Login", 2, "TRACE", false);
                        // On success the credentials captured in attemptLogin become the app's
                        // logged-in user and password and are saved to the session table before
                        // any branching on registration status.
                        if (statusMsg.isStatus()) {
                            mainApp.setLoggedInUser(mstrUserName);
                            mainApp.setLoggedInPassword(mstrPassword);
                            DbSessionDetails.updateLoggedInUser(mstrUserName);

                            //Firebase Analytics
                            Map<String, Object> params = new HashMap<>();
                            params.put("sign_up_method", "Android App");
                            CommonMethods.logAnalyticsEvent(params,"login");

                            // Registration status 1 or 2 completes the login here; status 0
                            // instead sends the user to OTP validation; any other value does
                            // nothing more.
                            if ((mainApp.getRegistrationStatus() == 2) ||
                                    (mainApp.getRegistrationStatus() == 1)) {
                                // The country code is copied to the session table and the
                                // application object only when the response holds a non-empty
                                // country_code.
                                JSONObject joResp = new JSONObject(strResponse);
                                String strCountryCode = joResp.optString("country_code");
                                if (strCountryCode != null && strCountryCode.length() > 0) {
                                    DbSessionDetails.updateCountryCode(strCountryCode);
                                    mainApp.setCountryCode(strCountryCode);
                                }

                                // RESULT_OK tells the caller the login finished; the stored
                                // password is cleared before finishing, so it does not outlive
                                // this screen.
                                LoginActivity.this.setResult(RESULT_OK);
                                mainApp.setLoggedInPassword("");
                                XnappLog.logWrite("User Loggedin ", "LoginActivity", 2, "TRACE", false);
                                finish();

                            } else {
                                if (mainApp.getRegistrationStatus() == 0) {
                                    Toast.makeText(LoginActivity.this, statusMsg.getMessage(), Toast.LENGTH_SHORT).show();

                                    Intent intent1 = new Intent(LoginActivity.this, OTPValidationActivity.class);
                                    intent1.putExtra(OTPValidationActivity.CALLING_CLASS, OTPValidationActivity.ACTION_LOGIN);
                                    startActivity(intent1);

                                }
                            }


                        } else {
                            // A failed result with status value 29 still records the credentials
                            // and moves to OTP validation, showing the message only if it is
                            // non-empty; any other failure just shows the message.
                            if (statusMsg.getStatusValue() == 29) {
                                mainApp.setLoggedInUser(mstrUserName);
                                mainApp.setLoggedInPassword(mstrPassword);
                                if(!statusMsg.getMessage().isEmpty())
                                    Toast.makeText(LoginActivity.this, statusMsg.getMessage(), Toast.LENGTH_SHORT).show();
                                Intent intent1 = new Intent(LoginActivity.this, OTPValidationActivity.class);
                                intent1.putExtra(OTPValidationActivity.CALLING_CLASS,OTPValidationActivity.ACTION_LOGIN);
                                startActivity(intent1);
                            } else {
                                Toast.makeText(LoginActivity.this, statusMsg.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception exception) {
                        XnappLog.logException("broadcast receiver with Action:" + intent.getAction(), exception, "Login");
                    }
                    break;
                case "com.evdenor.latitude247.myride247.intentaction.authenticatesupport":
                    try {
                        if (intent.getExtras() != null)
                            strResponse = intent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");

                        if (intent.getExtras() != null)
                            nStatus = intent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status");

                        // Support authentication saves only the user name, not the password, and
                        // opens the support-details fragment only when a support user id has been
                        // set.
                        StatusMessage statusMsg = mblLogin.processAuthenticateSupportResult(strResponse, nStatus);
                        String strMsg = "AUTHENTICATE_SUPPORT status " + statusMsg + " user:" + mstrUserName;
                        XnappLog.logWrite(strMsg, "Login", 2, "TRACE", false);
                        if (statusMsg.isStatus()) {
                            mainApp.setLoggedInUser(mstrUserName);
                            DbSessionDetails.updateLoggedInUser(mstrUserName);
                            if(mainApp.getSupportUserId() != 0)
                            {
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                SupportDetailsDlgFragment supportDetailsDlgFragment = SupportDetailsDlgFragment.newInstance();
                                supportDetailsDlgFragment.show(fragmentManager, "fragment_support_details");
                            }

                        } else {
                            Toast.makeText(LoginActivity.this, statusMsg.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception exception) {
                        XnappLog.logException("broadcast receiver with Action:" + intent.getAction(), exception, "Login");
                    }
                    break;

                case "com.evdenor.xnappselfie.intentaction.authenticatesalesmansupport":
                    try {
                        if (intent.getExtras() != null)
                            strResponse = intent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");

                        if (intent.getExtras() != null)
                            nStatus = intent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status");

                        // Salesman support authentication saves the user name and then applies the
                        // outlet checks in displaySupportSalesmanDlgFragment before showing
                        // anything.
                        StatusMessage statusMsg = mblLogin.processAuthenticateSupportSalesmanResult(strResponse, nStatus);
                        String strMsg = "AUTHENTICATE SALESMAN SUPPORT status " + statusMsg.isStatus() + "," + statusMsg.getMessage() + " user:" + mstrUserName;
                        XnappLog.logWrite(strMsg, "Login", 2, "TRACE", false);
                        if (statusMsg.isStatus()) {
                            mainApp.setLoggedInUser(mstrUserName);
                            DbSessionDetails.updateLoggedInUser(mstrUserName);
                            displaySupportSalesmanDlgFragment();
                        } else {
                            Toast.makeText(LoginActivity.this, statusMsg.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception exception) {
                        XnappLog.logException("broadcast receiver with Action:" + intent.getAction(), exception, "Login");
                    }
                    break;

                // When the presales app starts its salesman-support flow, this screen just closes.
                case "com.evdenor.xnapppresales.INTENT_ACTION_START_SALESMAN_SUPPORT_APP":
                    LoginActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The try is the whole body of the if, so only the back key shows the exit dialog. Other keys,
     * and a back press whose dialog building throws, fall through to the default handling.
     */
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        if( keyCode == KeyEvent.KEYCODE_BACK )
            try {
                new androidx.appcompat.app.AlertDialog.Builder(this)
                        .setTitle(getResources().getString( R.string.MsgText_application_exit_title ) )
                        .setMessage(getResources().getString( R.string.MsgText_application_exit_message ) )
                        .setPositiveButton(R.string.Msg_Ok, new OnCustomDialogClickListener () {
                            @Override
                            public void onCustomDialogClick(DialogInterface dialogInterface, int i) {
                                XnappLog.logWrite ("Application Exit", "LoginActivity", 2, "NAV", false);
                                setResult(Activity.RESULT_CANCELED);
                                // OK ends the whole process, not just this activity: it moves the
                                // task back, kills the process and then calls System.exit.
                                moveTaskToBack(true);
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                            }
                        })
                        .setNegativeButton(R.string.Msg_Cancel, new OnCustomDialogClickListener () {
                            @Override
                            public void onCustomDialogClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }

                        })
                        .show();
                // Returning true consumes the back press, so the activity is not finished while
                // the dialog is open.
                return true;
            } catch (Exception exception)
            {
                XnappLog.logException("onKeyDown", exception, "Login");
            }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the stored password before unregistering, so it does not outlive the screen, then
     * unregisters the one receiver covering all four actions; an exception is logged and
     * super.onDestroy still runs.
     */
    @Override
    public void onDestroy () {
        try {
            if(mainApp != null)
                mainApp.setLoggedInPassword("");
            unregisterReceiver (receiver);
            CommonMethods.checkIfActivityDestroy (LoginActivity.this,"LoginActivity - onDestroy");
        } catch (Exception exception) {
            XnappLog.logException("onDestroy", exception,"Login");
        }
        super.onDestroy ();
    }

    /**
     * Only a successful registration (request code 1) is handled here, by opening OTP validation
     * in login mode; other results, including the terms screen's code 2, are ignored.
     */
    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try
            {
                Intent intent1 = new Intent(LoginActivity.this, OTPValidationActivity.class);
                intent1.putExtra(OTPValidationActivity.CALLING_CLASS, OTPValidationActivity.ACTION_LOGIN);
                startActivity(intent1);
            }
            catch (Exception exception) {
                XnappLog.logException("onActivityResult", exception,"Login");
            }
        }
    }

    /**
     * The help overlay for this screen appears on the first window focus only; the XS_LOGIN
     * preference is set right after the overlay is created, so later focus changes skip it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            if(!AppConfig.getPreference(this, "XS_LOGIN")){
                HelpOverLay helpOverLay = new HelpOverLay(this, "XS_LOGIN");
                AppConfig.updateSharedPreference(this, "XS_LOGIN", true);
            }
        } catch (Exception e) {
            XnappLog.logException("onWindowFocusChanged", e, "Login");
        }
    }

    /**
     * Called by the support-details fragment when it finishes. It marks the login as done, clears
     * the stored password and saves the new registration key, then closes the screen.
     */
    @Override
    public void onUpdateUserDetails(String strPhoneNumber) {
        setResult(Activity.RESULT_OK);
        mainApp.setLoggedInPassword("");
        // A phone number different from the current registration key first blanks the stored key
        // and calls clearData, so data tied to the old key is dropped before the new key is
        // written.
        if (!mainApp.getRegistrationkey().equals(strPhoneNumber)) {
            DbSessionDetails.updateRegistrationKey("");
            mblLogin.clearData(false, true);
        }
        XnappSelfieMain.getInstance().setRegistrationkey(strPhoneNumber);
        DbSessionDetails.updateRegistrationKey(strPhoneNumber);
        XnappLog.logWrite("onUpdateUserDetails ", "LoginActivity", 2, "TRACE", false);
        finish();
    }

    /**
     * Wraps the base context through LocaleHelper before the activity uses it, so resources
     * resolve with the chosen locale.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

}
