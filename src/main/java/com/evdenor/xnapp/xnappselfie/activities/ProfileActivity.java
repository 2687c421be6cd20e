/*
 * Runs the profile screen, where a user views their registration details and edits first name,
 * last name, and one of email or phone. initialize and loadProfileData fill the fields from the
 * local registration record and keep the loaded values as a baseline; the edit menu item, the back
 * key and updateViews switch between a read-only view and an edit view. The update button compares
 * the fields with that baseline, validates them, and asks for a password, and EnteredPassword then
 * posts the changes to the REST service. Replies come back as broadcasts to
 * handleBroadcastedMessages, which may start OTP validation, then push retailer info, and finally
 * write the changes into the XOOUTLETREGISTRATION table and reload the screen.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlLogin;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.HelpOverLay;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.RestServiceTask;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbWalletTransactions;
import com.evdenor.xnapp.xnappselfie.dialog.PasswordEnteringDlgFragment;
import com.evdenor.xnapp.xnappselfie.structure.CountryDetails;
import com.evdenor.xnapp.xnappselfie.structure.OutletRegistrationDetails;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Implements PasswordCheckListener so the password dialog opened by showConfirmDialog can hand the
 * entered password back through EnteredPassword.
 */
public class ProfileActivity extends BaseNavigationActivity implements PasswordEnteringDlgFragment.PasswordCheckListener {
    /**
     * Application singleton that supplies customer details, principle parameters, the REST base
     * URL, the token and the database adapter; onCreate and initialize both fetch it.
     */
    public XnappSelfieMain mainApp;
    public TextView tvWalletBalance;
    public TextInputEditText edtFirstName;
    public TextInputEditText edtlastName;
    public TextInputEditText etPhNo;
    public TextInputEditText etEmail;
    public TextInputEditText etShopName;
    /**
     * Read-only country code from the registration record, unlike edtCountryCode below, which
     * holds the calling code chosen in the spinner.
     */
    public TextInputEditText edCountryCode;
    public TextInputEditText edOutletCode;
    /**
     * Shows the calling code with a leading "+", or is left empty; getSelectedCallingCode strips
     * the "+" when the code is added to phone numbers.
     */
    public TextInputEditText edtCountryCode;
    /**
     * The four strDefault fields keep the values loaded from the database. Every change check
     * compares against them: the update button, the text watchers, the request builder and
     * updatesFields. They are reassigned only in loadProfileData.
     */
    public String strDefaultEmail;
    public String strDefaultLastName;
    public String strDefaultFirstName;
    public String strDefaultPhone;
    public Button btnUpdate;
    /**
     * Background the name field had before initialize replaced it; updateViews and the text
     * watchers put it back to make a field look editable.
     */
    public Drawable originalDrawable ;
    /**
     * True while the screen is in edit mode; it changes how the back key behaves and whether taps
     * on the tick icons resend codes.
     */
    public boolean isEdit ;
    public Button btnDobpicker;
    public DatePickerDialog datePickerDialog;
    /**
     * iActivationType marks which contact detail is being changed or verified: 0 is phone, 1 is
     * email, -1 is neither. REQ_CODE_OTPVARIFY is the request code used to start OTP validation
     * and is matched in onActivityResult.
     */
    public int iActivationType = -1, REQ_CODE_OTPVARIFY = 1;
    public OutletRegistrationDetails outletRegistrationDetails;
    /**
     * Set by reSendCode; a resend-code broadcast is handled only while this is true.
     */
    public boolean isResendCode=false;
    public Spinner sprCountryCode;
    /**
     * Country rows from the local database that back the country spinner; an item position in the
     * spinner is used as an index into this list.
     */
    public ArrayList<CountryDetails> arrCountryDetails = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The date picker is wired up before setActionBar and initialize. Every step after this
        // runs inside one try, so an exception skips everything that follows it and is only
        // logged.
        super.onCreate(savedInstanceState);
        try{
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this)+" -onCreate","Profile",1,"NAV",false);
            XnappLog.logWrite("onCreate","Profile",2,"NAV",false);

            initializeDatePicker();

            // -- Get the Firebase Analytics instance. Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            // Shows the edit item in the toolbar, titled with the profile title, along with the
            // help item.
            setActionBar(true, new int[]{R.id.action_accountedit}, true,
                    null, false, getString(R.string.title_myprofile),
                    new int[]{R.id.nav_help}, null);

            // initialize fetches the same singleton again; both calls return it through
            // getInstance.
            mainApp = XnappSelfieMain.getInstance();

            initialize();

            // strPrevInstanceFinishAction and the timestamp key must be set before initActivity,
            // which receives the screen name.
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.ProfileActivity";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());

            // -- Set Previous Instance Finish Key Value
            super.initActivity("Profile");

            // Tells the help feature which help page belongs to this screen.
            AppConfig.updateSharedPreference(ProfileActivity.this, "HELP_KEY", "XS_MYACCOUNT");

            // -- Overlay Functionality
            new Handler().postDelayed(new Runnable() {
                // Runs 500 ms after creation, so the overlay is built once the layout has been
                // drawn.
                @Override
                public void run() {
                    // The overlay appears only the first time. The preference is set to true
                    // before the overlay is built, so later visits skip it even if building the
                    // overlay fails.
                    if(!AppConfig.getPreference(ProfileActivity.this,"XS_MYACCOUNT")){
                        AppConfig.updateSharedPreference(ProfileActivity.this, "XS_MYACCOUNT", true);
                        XnappLog.logWrite("onCreate-HelpOverLay","Profile",2,"NAV",false);
                        new HelpOverLay(ProfileActivity.this, "XS_MYACCOUNT");
                    }
                }
            }, 500);

            // The bottom bar is repositioned only when the footer menu is turned on (flag value
            // 1).
            if(mainApp.getPrincipleParameters().getiEnableFooterMenu() == 1)
                initBottomNavigationLayoutParams();
        }catch(Exception ex){
            XnappLog.logException("onCreate",ex,"Profile");
        }
    }

    /**
     * Tells the base navigation activity which footer item to mark as selected for this screen.
     */
    @Override
    public int getNavigationMenuItemId() {
        return R.id.nav_footer_profile;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_profile;
    }

    /**
     * Makes the date-of-birth button open a date picker and write the chosen date back as its own
     * label.
     */
    public final void initializeDatePicker(){
        try {
            btnDobpicker = (Button) findViewById(R.id.btnDobpicker);
            btnDobpicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker always opens on today's date, not on the date already shown on
                    // the button.
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    datePickerDialog = new DatePickerDialog(ProfileActivity.this,new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // DatePicker months start at 0, so one is added; month index 0 is
                            // written as 1, giving day/month/year.
                            btnDobpicker.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                        }
                    }, year, month, day);

                    datePickerDialog.show();

                }
            });
        }catch (Exception ex){
            XnappLog.logException("initializeDatePicker",ex,"Profile");
        }
    }

    /**
     * Only the edit item is handled here; any other item goes to the base class. The method
     * returns true even when the edit branch throws and only logs the error.
     */
    @Override
    public boolean onToolBarMenuItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.action_accountedit: {
                    XnappLog.logWrite("MENU_ITEM_ACCOUNT_EDIT","Profile");

                    // isEdit is set before updateViews so that touches on the tick icons stop
                    // triggering resends once the fields become editable.
                    isEdit = true ;
                    updateViews(true);
                    break;
                }
                default:
                    return super.onToolBarMenuItemSelected(item);
            }
        } catch (Exception ex) {
            XnappLog.logException("onToolBarMenuItemSelected",ex,"Profile");
        }
        return true;
    }

    /**
     * Switches the four editable fields between edit and view appearance. The isEdit parameter
     * hides the field of the same name, so this method only reads the argument and never changes
     * the field.
     */
    public final void updateViews(boolean isEdit) {
        try{
            // Looks up the toolbar title each time, because both branches change its text.
            mTitle = (TextView) toolbarHeader.findViewById(R.id.toolbar_title);
            if(isEdit){
                etEmail.setEnabled(true);
                etPhNo.setEnabled(true);
                edtlastName.setEnabled(true);
                edtFirstName.setEnabled(true);

                // originalDrawable is null if initialize failed before it was captured; in that
                // case the custom background stays.
                if(originalDrawable != null) {
                    etEmail.setBackgroundDrawable(originalDrawable);
                    etPhNo.setBackgroundDrawable(originalDrawable);
                    edtFirstName.setBackgroundDrawable(originalDrawable);
                    edtlastName.setBackgroundDrawable(originalDrawable);
                }
                // The update button is shown only in edit mode, so the update flow can start only
                // from here.
                btnUpdate.setVisibility(View.VISIBLE);

                etEmail.setFocusableInTouchMode(true);
                etPhNo.setFocusableInTouchMode(true);
                edtlastName.setFocusableInTouchMode(true);
                edtFirstName.setFocusableInTouchMode(true);

                // Pencil icons replace the verification ticks on email and phone. Because the
                // touch listeners check for !isEdit, tapping these icons in edit mode does
                // nothing.
                etEmail.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_editaccnt,0);
                etPhNo.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_editaccnt,0);
                // The edit item is hidden while editing; the back key is the way out of edit mode.
                toolbarHeader.getMenu().findItem(R.id.action_accountedit).setVisible(false);

                edtFirstName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_editaccnt,0);
                edtlastName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_editaccnt,0);

                mTitle.setText(getString(R.string.TitleText_EditProfile));
            } else {
                btnUpdate.setVisibility(View.GONE);

                // Email and phone become non-focusable but stay enabled. An enabled view still
                // gets touch events, so the tick-icon listeners set up in initialize keep working
                // in view mode.
                etEmail.setFocusableInTouchMode(false);
                etPhNo.setFocusableInTouchMode(false);
                edtFirstName.setFocusableInTouchMode(false);
                edtlastName.setFocusableInTouchMode(false);

                etEmail.setFocusable(false);
                edtFirstName.setFocusable(false);
                edtlastName.setFocusable(false);
                etPhNo.setFocusable(false);

                etEmail.setEnabled(true);
                etPhNo.setEnabled(true);
                edtFirstName.setEnabled(false);
                edtlastName.setEnabled(false);

                etEmail.setBackgroundResource(R.drawable.edt_txtbg);
                etPhNo.setBackgroundResource(R.drawable.edt_txtbg);
                edtFirstName.setBackgroundResource(R.drawable.edt_txtbg);
                edtlastName.setBackgroundResource(R.drawable.edt_txtbg);

                // Puts the green or plain tick back on email and phone, replacing the pencil icons
                // set in edit mode.
                refreshEmailMobileVerifyStatus();

                toolbarHeader.getMenu().findItem(R.id.action_accountedit).setVisible(true);

                edtFirstName.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                edtlastName.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                mTitle.setText(getString(R.string.title_myprofile));
            }
        }catch(Exception ex){
            XnappLog.logException("updateViews",ex,"Profile");

        }
   }

    /**
     * In edit mode, the first back press discards the edits and returns to view mode without
     * leaving the screen. A repeat count of 0 means a held key triggers this only once.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                if (isEdit) {
                    backToNorrmalView();
                    return true;
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("onKeyDown", ex, "Profile");
        }
        // Reached when not editing, on repeated key events, and for all other keys; the default
        // behaviour then applies.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Puts back the values loaded from the database and returns to view mode, dropping any pending
     * contact change.
     */
    public final void backToNorrmalView(){
        try{
            isEdit=false;

            // Setting the text fires the email and phone text watchers. Since the values now equal
            // the defaults, the watchers make the other field focusable again with the pencil
            // icon; updateViews must run after this to undo that.
            edtFirstName.setText(strDefaultFirstName);
            edtlastName.setText(strDefaultLastName);
            etEmail.setText(strDefaultEmail);
            etPhNo.setText(strDefaultPhone);

            updateViews(isEdit);

            // Reset so a later update or resend does not reuse a phone or email change that was
            // abandoned.
            iActivationType = -1;

        }catch(Exception ex){
            XnappLog.logException("banckToNorrmalView",ex,"Profile");
        }
    }

    /**
     * Callback from the password dialog; the password goes straight into the update request.
     */
    @Override
    public void EnteredPassword(String strPassword) {
        try{
            XnappLog.logWrite("EnteredPassword, UpdateRegsitrationDetails","Profile",2,"TRACE",false);
            apiCallUpdateRegsitrationDetails(strPassword);

        }catch(Exception ex){
            XnappLog.logException("EnteredPassword",ex,"Profile");
        }
    }

    //region initialize
    public final void initialize(){
        try{
            mainApp = XnappSelfieMain.getInstance();
            // A fresh record object is filled from the database. The same instance is reloaded
            // later after each database write.
            outletRegistrationDetails  = new OutletRegistrationDetails();
            DbOutletMapping.loadOutletRegistrationDetails(outletRegistrationDetails);

            edtFirstName = (TextInputEditText) findViewById(R.id.edt_FirstName);
            edtlastName = (TextInputEditText) findViewById(R.id.edt_LastName);

            etShopName = (TextInputEditText) findViewById(R.id.edt_Shopname);
            etEmail = (TextInputEditText) findViewById(R.id.edt_Email);
            etPhNo =(TextInputEditText) findViewById(R.id.edt_Phno);

            edCountryCode =(TextInputEditText)findViewById(R.id.tvCountryCode);
            edOutletCode = (TextInputEditText)findViewById(R.id.tvOutletCode);

            btnUpdate = (Button)findViewById(R.id.btnUpdate);
            // resources appears to come from the base activity and is used here before any other
            // field setup.
            btnUpdate.setBackgroundColor(resources.getColor(R.color.btn_bg_postive));

            tvWalletBalance = (TextView) findViewById(R.id.tvWalletBalance);

            edtCountryCode = (TextInputEditText) findViewById(R.id.edtCountryCode);
            sprCountryCode = (Spinner) findViewById(R.id.countryCodeSpinner);


            // The theme background must be captured before the custom backgrounds below replace
            // it, or edit mode would have nothing to restore.
            originalDrawable = edtFirstName.getBackground();

            edtFirstName.setBackgroundResource(R.drawable.edt_txtbg);
            edtlastName.setBackgroundResource(R.drawable.edt_txtbg);
            etShopName.setBackgroundResource(R.drawable.edt_txtbg);
            etEmail.setBackgroundResource(R.drawable.edt_txtbg);
            etPhNo.setBackgroundResource(R.drawable.edt_txtbg);
            edCountryCode.setBackgroundResource(R.drawable.edt_txtbg);
            edOutletCode.setBackgroundResource(R.drawable.edt_txtbg);

            // Names, shop name, country code and outlet code are disabled. Email and phone are
            // only made non-focusable, which keeps their touch listeners reachable.
            edtFirstName.setEnabled(false);
            edtlastName.setEnabled(false);
            etShopName.setEnabled(false);
            etEmail.setFocusable(false);
            etPhNo.setFocusable(false);
            edCountryCode.setEnabled(false);
            edOutletCode.setEnabled(false);

            etEmail.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {

                        // Acts only in view mode when a finger is lifted. A touch is taken as a
                        // tap on the end icon when its raw X reaches the right edge of the field
                        // minus the width of the end drawable.
                        if (!isEdit && event.getAction() == MotionEvent.ACTION_UP) {
                            if (event.getRawX() >= (etEmail.getRight() - etEmail.getCompoundDrawables()[2].getBounds().width())) {
                                // A resend is requested only for an unverified email (status 0).
                                // The activation type is set first because reSendCode reads it to
                                // pick the resend flag.
                                if (outletRegistrationDetails.getiEmailVerified() == 0) {
                                    iActivationType = 1;
                                    XnappLog.logWrite("resend code for email ", "Profile", 2, "TRACE", false);
                                    reSendCode();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        XnappLog.logException("etEmail.setOnTouchListener", ex, "Profile");
                    }
                    // Returning false lets the field handle the touch normally as well.
                    return false;
                }
            });

            etPhNo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {

                        if (!isEdit && event.getAction() == MotionEvent.ACTION_UP) {
                            if (event.getRawX() >= (etPhNo.getRight() - etPhNo.getCompoundDrawables()[2].getBounds().width())) {
                                // Same as the email listener, but for an unverified phone, with
                                // activation type 0.
                                if (outletRegistrationDetails.getiPhoneVerified() == 0) {
                                    iActivationType = 0;
                                    XnappLog.logWrite("resendcode for phone", "Profile", 2, "TRACE", false);
                                    reSendCode();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        XnappLog.logException("etPhNo.setOnTouchListener", ex, "Profile");
                    }
                    return false;
                }
            });

            // Loads values and defaults before the text watchers are attached, so filling the
            // fields does not fire them and the watchers never compare against null defaults.
            loadProfileData();

            // Registers the actions whose REST results arrive in handleBroadcastedMessages.
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.resendcode");
            intentFilter.addAction("com.evdenor.latitude247.myride247.intentaction.validateregister");
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.updateuserdetails");
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.retailerInfo");
            // Sets the initial tick icons; the touch listeners measure these icons' width.
            refreshEmailMobileVerifyStatus();

            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        // When all four fields still equal their defaults, only a "nothing
                        // changed" message is shown and no request is made.
                        if(strDefaultEmail.equals(etEmail.getText().toString()) && strDefaultPhone.equals(etPhNo.getText().toString())
                                && strDefaultFirstName.equals(edtFirstName.getText().toString())
                                && strDefaultLastName.equals(edtlastName.getText().toString())) {

                            Toast.makeText(ProfileActivity.this,getResources().getString(R.string.LblTextMsg_Profile_Edit_Update),Toast.LENGTH_SHORT).show();
                        }else {

                            XnappLog.logWrite("update details", "Profile", 2, "NAV", false);

                            // Normalizes the phone number before comparing it: a digits-only entry
                            // has its leading zeros removed and then loses a leading calling code.
                            // With calling code 60, an entry whose zero-trimmed form is
                            // 60123456789 becomes 123456789. Entries with other characters are
                            // written back unchanged.
                            String localPhNo = etPhNo.getText().toString();

                            if (!etPhNo.getText().toString().isEmpty()) {
                                if (TextUtils.isDigitsOnly(etPhNo.getText().toString())) {
                                    localPhNo = CommonMethods.trimLeadingZeros(etPhNo.getText().toString());
                                    if(localPhNo.startsWith(getSelectedCallingCode()))
                                        localPhNo = localPhNo.substring(getSelectedCallingCode().length());
                                }
                                // Writing the normalized number back fires the phone watcher,
                                // which locks the email field if the number now differs from the
                                // default.
                                etPhNo.setText(localPhNo);
                            }

                            // A phone change takes priority over an email change. The watchers
                            // allow only one of them to be edited at a time; a change to names
                            // only gives -1.
                            if (!strDefaultPhone.equals(etPhNo.getText().toString()))
                                iActivationType = 0;
                            else if (!strDefaultEmail.equals(etEmail.getText().toString()))
                                iActivationType = 1;
                            else
                                iActivationType = -1;

                            // The confirmation dialog opens only if validation passes; validation
                            // shows its own field errors.
                            if (validateInputData(etEmail.getText().toString(), etPhNo.getText().toString(), iActivationType))
                                showConfirmDialog();

                        }
                    } catch (Exception ex) {
                        XnappLog.logException("onClick", ex, "Profile");
                    }
                }
            });

            // Once the email differs from the default, the phone field is locked and its icon
            // removed, so one update changes at most one contact detail. Restoring the original
            // email unlocks the phone field again.
            etEmail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    try {

                        if (!strDefaultEmail.equals(etEmail.getText().toString())) {
                            etPhNo.setFocusableInTouchMode(false);
                            etPhNo.setFocusable(false);
                            etPhNo.setBackgroundResource(R.drawable.edt_txtbg);
                            etPhNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else {
                            etPhNo.setFocusableInTouchMode(true);
                            etPhNo.setFocusable(true);
                            etPhNo.setBackgroundDrawable(originalDrawable);
                            etPhNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_editaccnt, 0);
                        }

                    } catch (Exception ex) {
                        XnappLog.logException("afterTextChanged", ex, "Profile");
                    }
                }
            });

            // Mirrors the email watcher: a changed phone number locks the email field until the
            // number matches the default again.
            etPhNo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        if (!strDefaultPhone.equals(etPhNo.getText().toString())) {
                            etEmail.setFocusableInTouchMode(false);
                            etEmail.setFocusable(false);
                            etEmail.setBackgroundResource(R.drawable.edt_txtbg);
                            etEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else {
                            etEmail.setFocusableInTouchMode(true);
                            etEmail.setFocusable(true);
                            etEmail.setBackgroundDrawable(originalDrawable);
                            etEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_editaccnt, 0);
                        }

                    } catch (Exception ex) {
                        XnappLog.logException("afterTextChanged", ex, "Profile");
                    }
                }
            });

            // Picks the default country for the spinner. The spinner is used only when there are
            // at least two rows; with zero or one row, a fixed label and code are shown.
            arrCountryDetails = DbOutletMapping.getCountryCodeDetails();
            int i=0;
            if (arrCountryDetails != null && arrCountryDetails.size() > 1) {

                //To set Default Country Code 'MY'
                for(i = 0;i < arrCountryDetails.size(); i++) {
                    if ("MY".equalsIgnoreCase(arrCountryDetails.get(i).getCountryCode()))
                        break;
                }
                // Falls back to the first entry when 'MY' is not in the list
                if (i >= arrCountryDetails.size())
                    i = 0;
                // The spinner uses the list items' own text for display, through the shared
                // spinner row layout.
                ArrayAdapter<CountryDetails> countryDetailsAdapter = new ArrayAdapter<CountryDetails>(getApplicationContext(), R.layout.textview_for_spinner, arrCountryDetails);
                countryDetailsAdapter.setDropDownViewResource(R.layout.textview_for_spinner);
                sprCountryCode.setAdapter(countryDetailsAdapter);
                sprCountryCode.setSelection(i);

                // An empty calling code leaves the code field blank, so getSelectedCallingCode
                // returns an empty string and phone numbers are sent without a prefix.
                if(!arrCountryDetails.get(i).getCallingCode().isEmpty()) {
                    edtCountryCode.setText("+" + arrCountryDetails.get(i).getCallingCode());
                    edtCountryCode.setEnabled(false);
                }else
                    edtCountryCode.setText("");
            } else {
                // Fallback with no choice: the spinner is hidden and a fixed label and calling
                // code are shown instead.
                sprCountryCode.setVisibility(View.GONE);
                findViewById(R.id.tvCountry_Code).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tvCountry_Code)).setText("MY");
                edtCountryCode.setText("+60");
                edtCountryCode.setEnabled(false);
            }

            // Keeps the calling code field in step with the spinner. position is used as an index
            // into arrCountryDetails, which is the list the adapter shows.
            sprCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try{
                        if(!arrCountryDetails.get(position).getCallingCode().isEmpty()) {
                            edtCountryCode.setText("+" + arrCountryDetails.get(position).getCallingCode());
                            edtCountryCode.setEnabled(false);
                        }else
                            edtCountryCode.setText("");
                    }catch (Exception ex){
                        // Logged under the tag "Registration", not "Profile".
                        XnappLog.logException("onItemSelected",ex,"Registration");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    // Do nothing, just another required interface callback
                }
            });

        }catch(Exception ex){
            XnappLog.logException("initialize",ex,"Profile");
        }
    }
    //endregion

    //region Load profile data
    public final void loadProfileData(){
        try{
            edtFirstName.setText(outletRegistrationDetails.getStrFirstName());
            edtlastName.setText(outletRegistrationDetails.getStrLastName());

            // When the whitespace outlet status is 0, the shop field shows the customer name from
            // the app singleton instead of the shop name stored in the registration.
            if (outletRegistrationDetails.getWhiteSpaceOutletStatus()==0) {
                etShopName.setText(mainApp.getCustomerDetails().getCustomerName());
            } else {
                etShopName.setText(outletRegistrationDetails.getStrShopName());
            }

            etEmail.setText(outletRegistrationDetails.getStrEmail());
            etPhNo.setText(outletRegistrationDetails.getStrPhone());
            edCountryCode.setText(outletRegistrationDetails.getStrCountryCode());
            edOutletCode.setText(mainApp.getCustomerDetails().getCustomerCode());

            // The wallet line appears only when the display flag is nonzero. The balance is
            // rounded to the configured number of decimals and shown after the currency symbol.
            if (mainApp.getPrincipleParameters().getDisplayWalletTransactions()!=0) {
                double dBalance = CommonMethods.roundDecimal(DbWalletTransactions.getWalletBalance(mainApp.getDistributorId()),
                        mainApp.getPrincipleParameters().getDecimalPlaces());
                tvWalletBalance.setText(getString(R.string.LblText_WalletBalance) + " " + mainApp.getLocationDetails().getCurrencySymbol() +
                        CommonMethods.formatDoubleToString(dBalance));
                tvWalletBalance.setVisibility(View.VISIBLE);
            }
            // Defaults are updated after every reload, so once an update succeeds the new values
            // become the baseline for the next edit.
            strDefaultEmail = outletRegistrationDetails.getStrEmail();
            strDefaultPhone = outletRegistrationDetails.getStrPhone();
            strDefaultFirstName = outletRegistrationDetails.getStrFirstName();
            strDefaultLastName  = outletRegistrationDetails.getStrLastName();


        }catch (Exception ex){
            XnappLog.logException("loadProfileData",ex,"Profile");
        }
    }
    //endregion

    //region ConfirmDialog
    public final void showConfirmDialog(){
        // Opens the password dialog. Its flag is true when an email or phone change is pending,
        // that is when iActivationType is 0 or 1.
        try {
            XnappLog.logWrite("Profile update Confirm", "Profile");

            FragmentManager fm = getSupportFragmentManager();
            PasswordEnteringDlgFragment confirmationFormFragment = PasswordEnteringDlgFragment.newInstance(iActivationType > -1 ? true : false);
            confirmationFormFragment.show(fm, "fragment_password_enter");

        } catch (Exception ex) {
            XnappLog.logException("showConfirmDialog", ex, "Profile");
        }
    }
    //endregion

    //region validateInputData
    public final boolean validateInputData(String strEmail,String strPhone,int iActivationType) {
        boolean result = true;
        View focusView = null;
        try {
            //Checking for both empty entries
            if (TextUtils.isEmpty(strEmail) && TextUtils.isEmpty(strPhone)) {//Means both are empty
                result = false;
                focusView = etEmail;
            }

            // Check for a valid email address.
            if (!TextUtils.isEmpty(strEmail) && !isEmailValid(strEmail) && iActivationType == 1) {
                etEmail.setError(getString(R.string.error_invalid_email));
                result = false;
                focusView = etEmail;
            }

            // Check for a valid phone no.
            if ((strPhone.length()+2) < 8 || 12 < (strPhone.length()+2)) {
                if (iActivationType == 0) {
                    result = false;
                    etPhNo.setError(getString(R.string.error_incorrect_mobile));
                    focusView = etPhNo;
                }
            }

        } catch (Exception ex) {
            XnappLog.logException("validateInputData", ex, "Profile");
            // After an exception, the result so far is returned without moving focus.
            return result;
        }

        if (!result && focusView!=null) {
            // There was an error; don't attempt update now and focus the first
            // form field with an error.
            try {focusView.requestFocus();}catch(Exception ex){ XnappLog.logException("validateInputData", ex, "Profile");}
        }

        return result;
    }
    //endregion

    //region isEmailValid
    public final boolean isEmailValid(String strEmail) {

        boolean result;
        try {

            if (strEmail==null) {
                return false;
            }

            result = Patterns.EMAIL_ADDRESS.matcher(strEmail).matches();

        } catch (Exception ex) {
            XnappLog.logException("isEmailValid", ex, "Profile");
            result = false;
        }

        return result;

    }
    //endregion

    //region Calling
    public final void apiCallUpdateRegsitrationDetails(String strPassword){
        try {
            String strPhone = "";
            JSONObject jData = new JSONObject();
            // An empty password is left out of the request entirely.
            if(!strPassword.equals(""))
                jData.put("password",strPassword);
            // Names are always sent, even when unchanged; email and phone are sent only when they
            // differ from their defaults.
            jData.put("first_name", edtFirstName.getText());
            jData.put("last_name",edtlastName.getText());

            if(!strDefaultEmail.equals(etEmail.getText().toString()))
                jData.put("email_id",etEmail.getText());

            if(!strDefaultPhone.equals(etPhNo.getText().toString())) {
                // A cleared phone field is sent as an empty phone_no. Otherwise the number is
                // prefixed with the calling code without the "+", so 123456789 with code 60
                // becomes 60123456789.
                if (!etPhNo.getText().toString().isEmpty())
                        strPhone = getSelectedCallingCode()+etPhNo.getText();
                jData.put("phone_no", strPhone);
            }

            jData.put("token_id",XnappSelfieMain.getInstance().getTokenId());
            jData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss",true));

            // The signature covers the data object as serialized at this point, so every field
            // must be added to jData before this line.
            String strSignedData = Encryption.signData(Encryption.hashJson(jData.toString()));

            JSONObject jSend = new JSONObject();
            jSend.put("data", jData);
            jSend.put("signature", strSignedData);

            // The true flag and the "updating data" label are passed to the task; the five strings
            // give base URL, endpoint, method, reply action and body.
            RestServiceTask webCallThread = new RestServiceTask(ProfileActivity.this, true, getResources().getString(R.string.LblText_UpdateData));
            XnappLog.logWrite("Registration WebCall ","Profile");
            webCallThread.execute(new String[]{mainApp.getRSBaseUrl(), "updateuserprofile",
                    "POST", "com.evdenor.xnappselfie.intentaction.updateuserdetails", jSend.toString()});

        }catch(Exception ex) {
            XnappLog.logException("updateRegsitrationDetails", ex, "Profile");
        }
    }

    /**
     * Asks the service to send a new validation code for the phone (type 0) or, for any other
     * type, the email, and marks the reply as expected.
     */
    public void reSendCode(){
        try{
            String strSignedData="";
            JSONObject jData = new JSONObject();
            jData.put("registration_key", mainApp.getRegistrationkey());
            if(iActivationType == 0)
                jData.put("resendmobile_code","1");
            else
                jData.put("resendemail_code","1");
            jData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss",true));

            // Unlike the profile update, this body is built by string concatenation with an empty
            // signature.
            strSignedData = "{\"data\":"+jData+",\"signature\":\"\"}";
            RestServiceTask webCallThread = new RestServiceTask(ProfileActivity.this, true, getResources().getString(R.string.MsgTxt_Please_Wait));
            XnappLog.logWrite("resendvalidationcode WebCall ","Profile");
            webCallThread.execute(new String[]{mainApp.getRSBaseUrl(), "resendvalidationcode",
                    "POST", "com.evdenor.xnappselfie.intentaction.resendcode", strSignedData});

            // The flag is set only after execute returns; if building the request throws, it stays
            // unchanged and the resend reply is ignored.
            isResendCode=true;
        }catch (Exception ex){
            XnappLog.logException("reSendCode", ex, "Profile");
        }
    }
    //endregion

    //region refreshMobileEmailStatus
    public final void refreshEmailMobileVerifyStatus(){
        try{
            if(outletRegistrationDetails.getiEmailVerified() == 1)
                etEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.green_tick,0);
            else
                etEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);

            if(outletRegistrationDetails.getiPhoneVerified() == 1)
                etPhNo.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.green_tick,0);
            else
                etPhNo.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.tick,0);


        }catch(Exception ex){
            XnappLog.logException("refreshEmailMobileVerifyStatus",ex,"Profile");
        }
    }
    //endregion

    //region handleBroadcastedMessages
    @Override
    public void handleBroadcastedMessages(Context context, Intent intent) {
        super.handleBroadcastedMessages(context, intent);
        // Resend replies count only after reSendCode has set isResendCode; status_id 1 opens OTP
        // validation for the profile.
        if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.resendcode") && isResendCode) {
            try {
                String strResponse = "";
                JSONObject jResponse;
                Bundle b = intent.getExtras();
                strResponse = b.getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");
                if (b.getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status") == 200) {
                    if (strResponse != null && !strResponse.isEmpty()) {
                        jResponse = new JSONObject(strResponse);
                        int iStatusID = jResponse.optInt("status_id");
                        if(iStatusID ==1) {
                            Toast.makeText(ProfileActivity.this,getResources().getString(R.string.TextMsg_SyncResendCode),Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(ProfileActivity.this, OTPValidationActivity.class);
                            i.putExtra(OTPValidationActivity.CALLING_CLASS, OTPValidationActivity.ACTION_PROFILE);
                            startActivityForResult(i, REQ_CODE_OTPVARIFY);
                        }
                        else{
                            Toast.makeText(ProfileActivity.this,getResources().getString(R.string.TextMsg_SyncErrorResendCode),Toast.LENGTH_SHORT).show();
                        }
                    }

                } else
                    Toast.makeText(ProfileActivity.this,getResources().getString(R.string.TextMsg_SyncErrorResendCode),Toast.LENGTH_SHORT).show();

            } catch (Exception ex) {
                XnappLog.logException("broadcast receiver with Action:" + intent.getAction(), ex, "Profile");
            }
        }else if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.retailerInfo")) {
            try {
                String strResponse = "";
                JSONObject jResponse;
                Bundle b = intent.getExtras();
                strResponse = b.getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");
                if (b.getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status") == 200) {
                    if (strResponse != null && !strResponse.isEmpty()) {
                        jResponse = new JSONObject(strResponse);
                        int iStatusID = jResponse.optInt("status_id");

                        if (iStatusID == 1) {
                            if(OTPValidationActivity.OTP_MODE == 1)
                                updatesFields();
                            else {
                                    updateMobileOrEmailVerifyStatus();
                                    Toast.makeText(ProfileActivity.this, getResources().getString(R.string.TextMsg_ValidationSuccess), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(ProfileActivity.this, getResources().getString(R.string.erroToast_msg), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // For a non-200 status, the body is parsed as an error object; a missing body
                    // throws here, and the exception is only logged.
                    JSONObject joError = new JSONObject(strResponse);
                    Toast.makeText(ProfileActivity.this, joError.optString("status_code") + ": " + joError.optString("status_reason"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                XnappLog.logException("broadcast receiver with Action:" + intent.getAction(), ex, "Profile");
            }

        } else if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.ValidateRegistrationChange")) {
            try {
                String strResponse = "";
                JSONObject jResponse;
                Bundle b = intent.getExtras();
                strResponse = b.getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");
                if (b.getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status") == 200) {

                    if (strResponse != null && !strResponse.isEmpty()) {
                        jResponse = new JSONObject(strResponse);
                        int iStatusID = jResponse.optInt("status_id");

                        if (iStatusID == 1) {
                            WebCallXoRetailerInfo();
                        } else {
                            Toast.makeText(ProfileActivity.this, CommonMethods.getRSResponseErrMsg(iStatusID), Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    Toast.makeText(ProfileActivity.this, getResources().getString(R.string.TitleText_Error), Toast.LENGTH_SHORT).show();
                }


            } catch (Exception ex) {
                // Logged under the tag "Login", not "Profile".
                XnappLog.logException("broadcast receiver with Action:" + intent.getAction(), ex, "Login");
            }
        }
        else if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.updateuserdetails")) {
            try {
                String strResponse = "";
                JSONObject jResponse;
                Bundle b = intent.getExtras();
                strResponse = b.getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");
                if (b.getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status") == 200) {

                    if (strResponse != null && !strResponse.isEmpty()) {
                        jResponse = new JSONObject(strResponse);
                        int iStatusID = jResponse.optInt("status_id");
                        switch (iStatusID) {
                            case 1:
                                isEdit=false;

                                // A pending email or phone change must pass OTP validation before
                                // anything is saved locally. The activity is told the activation
                                // type and that it runs in profile mode, and its result arrives in
                                // onActivityResult.
                                if(iActivationType > -1) {
                                    Intent i = new Intent(ProfileActivity.this, OTPValidationActivity.class);
                                    i.putExtra(OTPValidationActivity.CALLING_CLASS, OTPValidationActivity.ACTION_PROFILE);
                                    i.putExtra("ActivationType",iActivationType);
                                    i.putExtra("ProfileMode",1);
                                    startActivityForResult(i, REQ_CODE_OTPVARIFY);
                                }else{
                                    // With no contact change, the names are saved, the record is
                                    // reloaded so the defaults move to the new values, and the
                                    // screen returns to view mode. If the names were not changed
                                    // either, the screen keeps its current view and no message is
                                    // shown.
                                    if(!strDefaultFirstName.equals(edtFirstName.getText().toString()) ||
                                            !strDefaultLastName.equals(edtlastName.getText().toString())){
                                        updateProfileDetails("FirstName",edtFirstName.getText().toString());
                                        updateProfileDetails("LastName", edtlastName.getText().toString());
                                        DbOutletMapping.loadOutletRegistrationDetails(outletRegistrationDetails);
                                        loadProfileData();
                                        updateViews(false);
                                        Toast.makeText(ProfileActivity.this, getResources().getString(R.string.LblTextMsg_ProfileUpdated), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                            // Status codes 73, 32 and 33 each map to their own message (wrong
                            // password, phone already in use, email already in use); any other
                            // status shows the generic failure message.
                            case 73: {
                                Toast.makeText(ProfileActivity.this, getResources().getString(R.string.error_incorrect_password), Toast.LENGTH_SHORT).show();
                                break;
                            }
                            case 32: {
                                Toast.makeText(this, getResources().getString(R.string.LblTextMsg_PhoneExist), Toast.LENGTH_SHORT).show();
                                break;
                            }
                            case 33: {
                                Toast.makeText(ProfileActivity.this, getResources().getString(R.string.LblTextMsg_EmailExist), Toast.LENGTH_SHORT).show();
                                break;
                            }
                            default:
                                Toast.makeText(ProfileActivity.this, getResources().getString(R.string.LblTextMsg_ProfileUpdateFail), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else
                    Toast.makeText(ProfileActivity.this, getResources().getString(R.string.TextMsg_NetworkErrProfileUpdateFail), Toast.LENGTH_SHORT).show();

            } catch (Exception ex) {
                XnappLog.logException("broadcast receiver with Action:" + intent.getAction(), ex, "Profile");
            }
        }
    }
    //endregion

    //region Calling
    public final void WebCallXoRetailerInfo(){
        try {

            String strSignedData="";
            // A new random sync key is created for each call.
            UUID uuid = UUID.randomUUID();
            String uuidAsString = uuid.toString();
            JSONObject jData = new JSONObject();
            jData.put("location_id", mainApp.getCurrOutletMappingDetails().getLocationId());
            jData.put("customer_id", mainApp.getCustomerId());
            jData.put("connection_name", mainApp.getCurrOutletMappingDetails().getSQLConnection());

            jData.put("email_id",etEmail.getText().toString());
            // The phone is always prefixed with the calling code, even when the field is empty; in
            // that case only the code is sent.
            jData.put("phone_no",getSelectedCallingCode()+etPhNo.getText().toString());

            jData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss",true));
            jData.put("sync_key", uuidAsString);
            strSignedData = "{\"data\":"+jData+",\"signature\":\"\"}";

            // This task is built with only the activity; the other requests also pass a flag and a
            // label.
            RestServiceTask webCallThread = new RestServiceTask(ProfileActivity.this);
            XnappLog.logWrite("WebCallXoRetailerInfo  " ,"RetailerInfo");
            webCallThread.execute(new String[]{mainApp.getRSBaseUrl(), "updateretailerinfo", "POST",
                    "com.evdenor.xnappselfie.intentaction.retailerInfo", strSignedData});

        }catch (Exception ex){
            try {
                XnappLog.logException("WebCallXoRetailerInfo", ex, "Profile");
            }catch (Exception newEx){
                XnappLog.logException("WebCallXoRetailerInfo", newEx, "Profile");
            }
        }
    }
    //endregion

    //region updateMobileOrEmailVerifyStatus
    public final void updateMobileOrEmailVerifyStatus(){
        try {
            String strSQL = "";
            LinkedHashMap<String, String> lstSQLParams = new LinkedHashMap<String, String>();
            // The value of this entry replaces the ?RegistrationID placeholder in the SQL text.
            lstSQLParams.put("\\?RegistrationID", String.valueOf(outletRegistrationDetails.getiRegistrationID()));

            // Type 0 marks the phone as verified; any other value, including -1, marks the email.
            if(iActivationType == 0) {
                strSQL =  "UPDATE XOOUTLETREGISTRATION " +
                        "SET PhoneVerified = 1 " +
                        "WHERE RegistrationID = ?RegistrationID";
            } else {
                strSQL =  "UPDATE XOOUTLETREGISTRATION " +
                        "SET EmailVerified = 1 " +
                        "WHERE RegistrationID = ?RegistrationID";
            }

            // Both branches assign non-empty SQL, so the statement always runs.
            if (!strSQL.equals(""))
                mainApp.getXSDBAdapter().executeNonQuery(strSQL, lstSQLParams);

            // The reload is needed so refreshEmailMobileVerifyStatus reads the new verified flag.
            DbOutletMapping.loadOutletRegistrationDetails(outletRegistrationDetails);
            refreshEmailMobileVerifyStatus();

        }catch(Exception ex) {
            XnappLog.logException("updateMobileOrEmailVerifyStatus",ex,"Profile");
        }
    }
    //endregion

    //region updateProfileDetails
    public final void updateProfileDetails(String strName,String strValue){
        LinkedHashMap<String, String> lstSQLParams = new LinkedHashMap<String, String>();
        try {
            XnappLog.logWrite("Update Profile Details - "+ strName +": " + strValue, "Profile");

            lstSQLParams.put("\\?RegistrationID", String.valueOf(outletRegistrationDetails.getiRegistrationID()));
            lstSQLParams.put("\\?ColumnName", strName);
            // The value is placed inside a quoted SQL literal, so embedded quotes are doubled
            lstSQLParams.put("\\?ColumnVal", strValue == null ? null : strValue.replace("'", "''"));

            mainApp.getXSDBAdapter().executeNonQuery("UPDATE XOOUTLETREGISTRATION " +
                    "SET ?ColumnName = '?ColumnVal' " +
                    "WHERE RegistrationID = ?RegistrationID", lstSQLParams);

        } catch (Exception ex) {
            XnappLog.logException("updateProfileDetails", ex, "Profile");
        } finally {
            // The parameter map is cleared whether or not the update succeeds.
            lstSQLParams.clear();
        }
    }
    //endregion

    //region onActivityResult
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 5 with RESULT_OK shows the help overlay again. REQ_CODE_OTPVARIFY is a
        // non-final field, so it cannot be a case label and is tested in the default branch
        // instead.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5: {
                if (resultCode == RESULT_OK) {
                    try {
                        new HelpOverLay(ProfileActivity.this, "XS_MYACCOUNT");
                    } catch (Exception ex) {
                        XnappLog.logException("onActivityResult", ex, "Profile");
                    }
                }
                break;
            }
            default: {
                try{
                    // After OTP validation succeeds, retailer info is pushed; a cancelled or
                    // failed validation saves nothing.
                    if (requestCode == REQ_CODE_OTPVARIFY && resultCode == RESULT_OK)
                       WebCallXoRetailerInfo();
                }catch(Exception ex){
                    XnappLog.logException("onActivityResult",ex,"Profile");
                }
            }
        }
    }
    //endregion

    //region updatesFields
    public final void updatesFields(){
        try {
            // The names are written only if one of them differs from its default, and then both
            // are written.
            if(!strDefaultFirstName.equals(edtFirstName.getText().toString()) ||
                    !strDefaultLastName.equals(edtlastName.getText().toString())){
                updateProfileDetails("FirstName",edtFirstName.getText().toString());
                updateProfileDetails("LastName", edtlastName.getText().toString());
            }

            //To update Change email/phone
           if(iActivationType == 0)
                updateProfileDetails("Phone",getSelectedCallingCode()+etPhNo.getText().toString());
           else if(iActivationType == 1)
                updateProfileDetails("Email", etEmail.getText().toString());

           //To update customer detail
            if(!mainApp.getLoggedInUser().equals(etEmail.getText().toString()) && !mainApp.getLoggedInUser().equals(etPhNo.getText().toString())) {
                BlLogin blLogin = new BlLogin(this);
                blLogin.logout();
            } else {
                DbOutletMapping.loadOutletRegistrationDetails(outletRegistrationDetails);
                loadProfileData();
                updateViews(false);
                Toast.makeText(this, getResources().getString(R.string.LblTextMsg_ProfileUpdated), Toast.LENGTH_SHORT).show();
            }

        }catch(Exception ex){
            XnappLog.logException("updatesFields",ex,"Profile");
        }

    }
    //endregion

    public final void initBottomNavigationLayoutParams() {
        // Pins the bottom layout to the bottom of the parent, full width and 150 pixels high, with
        // a larger bottom margin than on the other sides.
        try {
            XnappLog.logWrite("initBottamNavigationLayoutParams::","Profile",2,"NAV",false);
            mRootLinearLayout = (ViewGroup) findViewById(R.id.mRootLinearLayout);
            LinearLayout llBottom = (LinearLayout) mRootLinearLayout.findViewById(R.id.llBottom);
            RelativeLayout.LayoutParams llBottomParaView = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    150);
            llBottomParaView.setMargins(getResources().getDimensionPixelSize(R.dimen.xs_margin_L5_M3),
                    getResources().getDimensionPixelSize(R.dimen.xs_margin_L5_M3),
                    getResources().getDimensionPixelSize(R.dimen.xs_margin_L5_M3),
                    getResources().getDimensionPixelSize(R.dimen.xs_margin_L50_M35));
            llBottomParaView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            llBottom.setLayoutParams(llBottomParaView);

        } catch (Exception ex) {
            XnappLog.logException("initBottomNavigationLayoutParams::",ex,"Profile");
        }
    }


    /**
     * Calling code without the "+": "+60" gives "60", and an empty field gives an empty string.
     */
    private String getSelectedCallingCode() {
        return edtCountryCode.getText().toString().replace("+", "");
    }

    //region onResume
    @Override
    public void onResume() {
        // Records a screen view for analytics on every resume, not only on first creation.
        super.onResume();
        try{
            XnappLog.logWrite("onResume","Profile",2,"NAV",false);
            CommonMethods.recordScreenView("Profile", this);
        }catch(Exception ex){
            XnappLog.logException("onResume",ex,"Profile");
        }
    }
    //endregion

    //region onDestroy
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    //endregion
}
