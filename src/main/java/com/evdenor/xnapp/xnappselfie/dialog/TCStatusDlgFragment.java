/*
 * Shows a terms-and-conditions page in a dialog that can't be cancelled, optionally followed by a
 * privacy-policy page, and records the user's acceptance with two chained server calls.
 * onCreateView picks the page URLs, loads outlet data from the local database into
 * xoRetailerInfoDetails and wires the buttons. The Accept button's current label decides what a
 * click does: Next opens the privacy page, Accept sends the retailer information. Results from
 * RestServiceTask come back as broadcasts to one receiver. A successful retailer-info reply
 * triggers UpdateTCStatus, and a successful reply to that stores the accepted status and closes
 * the dialog.
 */
package com.evdenor.xnapp.xnappselfie.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomDialogClickListener;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomViewClickListener;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.RestServiceTask;
import com.evdenor.xnapp.xnappselfie.database.DBXoRetailerInfo;
import com.evdenor.xnapp.xnappselfie.database.DbSessionDetails;
import com.evdenor.xnapp.xnappselfie.structure.XoRetailerInfoDetails;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public class TCStatusDlgFragment extends DialogFragment {

    /**
     * Shows the terms page first, and mInitPrivacyView later loads the privacy page into the same
     * WebView.
     */
    public WebView wvTcStatuc;
    /**
     * Overlay drawn over the WebView while a page loads; separate from mProgressSpinner, which
     * covers the server calls.
     */
    public View mProgressView;
    public View mView;
    public TextView tvtitle;
    public Button btnAccept, btnDecline, btnExit;
    /**
     * Holds the terms URL chosen in onCreateView for the current language setting.
     */
    public String strParamID;
    /**
     * Filled from the database in onCreateView and read later by WebCallXoRetailerInfo, so it must
     * be loaded before Accept is pressed.
     */
    public XoRetailerInfoDetails xoRetailerInfoDetails;
    public DBXoRetailerInfo dbXoRetailerInfo;
    public XnappSelfieMain mainApp;
    /**
     * Modal spinner shown from the Accept click until the receiver gets a final reply; created in
     * initProgressSpinner.
     */
    public ProgressDialog mProgressSpinner;

    /**
     * Receives the responses of the retailer information and TC status web calls.
     * After a successful retailer information response the UpdateTCStatus()
     * method is called.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // One receiver handles both server replies, told apart only by the intent action. The
            // action strings must match the ones passed to RestServiceTask.
            if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.updatetcstatus")){
                try{
                    // Bundle.getInt returns 0 when the status extra is absent, so such a broadcast
                    // takes the non-200 branch.
                    String responseData = intent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");
                    int responseCode = intent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status");

                     if(responseCode == 200) {
                        // A 200 reply with a null or empty body takes neither branch, so the
                        // spinner stays up and no message is shown.
                        if(responseData != null && !responseData.isEmpty()) {
                            JSONObject responseObj = new JSONObject(responseData);
                            // optInt gives 0 when status_id is missing or not numeric, so only an
                            // explicit 1 counts as success.
                            int statusId = responseObj.optInt("status_id");

                            // The spinner is dismissed before branching so that both the success
                            // and the error toast paths hide it.
                            mProgressSpinner.dismiss();
                            if (statusId == 1) {  // indicates success
                                // Acceptance is recorded in three places: in-memory app state, the
                                // shared preference, and the XOOUTLETMAPPING row of the current
                                // distributor.
                                mainApp.setiTcStatus(1);
                                AppConfig.updateSharedPreference(getActivity(), "XS_KEY_TC_STATUS", 1);
                                LinkedHashMap<String,String> sqlParams = new LinkedHashMap<>();
                                sqlParams.clear();
                                // The map key is the Java string \?DistributorID, which is the SQL
                                // placeholder with a backslash before the question mark. Its value
                                // is the distributor id as text.
                                sqlParams.put("\\?DistributorID", String.valueOf(mainApp.getDistributorId()));
                                mainApp.getXSDBAdapter().executeNonQuery("UPDATE XOOUTLETMAPPING SET TCStatus = 1 WHERE DistributorID = ?DistributorID", sqlParams);
                                // Dismissing runs onDismiss, which passes the event on to the host
                                // activity.
                                dismiss();
                            } else {
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.erroToast_msg), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        mProgressSpinner.dismiss();
                        // The error body is parsed for status_code and status_reason and shown as
                        // "code: reason". For example, {"status_code":"E12","status_reason":"Bad
                        // token"} shows "E12: Bad token". Missing fields become empty text. A body
                        // that isn't JSON throws and is only logged.
                        JSONObject responseObj = new JSONObject(responseData);
                        String statusCode = responseObj.optString("status_code");
                        String statusReason = responseObj.optString("status_reason");
                        Toast.makeText(getActivity(), statusCode + ": " + statusReason, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Exceptions from either branch are logged under the tag "Login" rather than
                    // this class name.
                    XnappLog.logException("broadcast receiver with Action:" + intent.getAction(), e, "Login");
                }
            } else if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.retailerInfo")) {
                try{
                    String responseData = intent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");
                    int responseCode = intent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status");

                    if(responseCode == 200) {
                        if(responseData != null && !responseData.isEmpty()) {
                            JSONObject responseObj = new JSONObject(responseData);
                            int statusId = responseObj.optInt("status_id");

                            // On success the spinner is left showing, so it covers the chained
                            // UpdateTCStatus call. The updatetcstatus branch dismisses it later.
                            if (statusId == 1) {  // indicates success
                                UpdateTCStatus();
                            } else {
                                mProgressSpinner.dismiss();
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.erroToast_msg), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        mProgressSpinner.dismiss();
                        JSONObject responseObj = new JSONObject(responseData);
                        String statusCode = responseObj.optString("status_code");
                        String statusReason = responseObj.optString("status_reason");
                        Toast.makeText(getActivity(), statusCode + ": " + statusReason, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    XnappLog.logException("broadcast receiver with Action:" + intent.getAction(), e, "Login");
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Back press and outside touches can't close the dialog; only Accept, Decline or Exit
            // end it.
            setCancelable(false);
            mainApp = XnappSelfieMain.getInstance();
            // The database helper and the details holder are created here so onCreateView can fill
            // them before any button is used.
            dbXoRetailerInfo = new DBXoRetailerInfo(getActivity());
            xoRetailerInfoDetails = new XoRetailerInfoDetails();
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "TCStatusDlgFragment");
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            XnappLog.logWrite("OnCreateView", "TCStatusDlgFragment", Log.VERBOSE, "NAV", false);

            String privacyPolicyAURL;
            // A null, empty or "English" (any case) language setting picks the plain URLs; any
            // other value, for example "Hindi", picks the A variants.
            if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")){
                privacyPolicyAURL = mainApp.getPrincipleParameters().getPrivacyPolicyAURL();
                strParamID = mainApp.getPrincipleParameters().getTermsAndConditionsAURL();
            } else {
                privacyPolicyAURL = mainApp.getPrincipleParameters().getPrivacyPolicyURL();
                strParamID = mainApp.getPrincipleParameters().getTermsAndConditionsURL();
            }

            //Bind the views from the layout
            mView = inflater.inflate(R.layout.dlg_frag_tcstatus, container, false);
            wvTcStatuc = mView.findViewById(R.id.wvtcStatus);
            tvtitle = mView.findViewById(R.id.tvtitle);
            btnDecline = mView.findViewById(R.id.btnDecline);
            btnAccept = mView.findViewById(R.id.btnAccept);
            btnExit = mView.findViewById(R.id.btnExit);
            mProgressView = mView.findViewById(R.id.progress);

            //Load the Terms and Conditions URL
            wvTcStatuc.loadUrl(strParamID);
            wvTcStatuc.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            wvTcStatuc.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to an external browser.
            wvTcStatuc.setWebViewClient(new WebViewClient());
            wvTcStatuc.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // The overlay is hidden only when loading reports 100 percent, so it stays up
                    // for the whole page load.
                    if (progress == 100) {
                        try {
                            showProgress(false);
                        } catch (Exception e) {
                            XnappLog.logException("onProgressChanged",e,"TCStatusDlgFragment");
                        }
                    }
                    super.onProgressChanged(view, progress);
                }
            });

            // The two-step flow is switched on only by a valid privacy A URL, whatever the
            // language. Otherwise the label stays as the layout sets it, and a click acts only if
            // that label equals btnTxt_accept.
            if (privacyPolicyAURL != null && CommonMethods.isValidURL(privacyPolicyAURL)) {
                btnAccept.setText(getActivity().getResources().getString(R.string.LblText_Next));
            }

            // ensures we draw loading type spinner over the webview.
            mProgressView.bringToFront();
            showProgress(true);

            //Initialize and define the property for ProgressSpinner
            initProgressSpinner();

            //Get outlet information from XoOutletMapping and XoOutletRegistration
            dbXoRetailerInfo.getDetailsFromXoOutletMapping(xoRetailerInfoDetails);
            // Both queries fill the same object, and the whitespace query below runs only when the
            // loaded status is 1.
            dbXoRetailerInfo.getDetailsfromXoOutletRegistration(xoRetailerInfoDetails);

            //checking for whether whitespace is enabled or not, if whitespace is enabled then
            // get whitespace details from whitespaceretailer table
            if (xoRetailerInfoDetails.getWhiteSpaceOutletStatus() == 1)
                dbXoRetailerInfo.getWhiteSpaceRetailerInfo(xoRetailerInfoDetails);

            //Decline button asks to exit the application
            btnDecline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Decline only asks for confirmation. Nothing changes unless the user
                        // picks OK.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                                .setTitle(getActivity().getResources().getString(R.string.MsgText_application_exit_title))
                                .setMessage(getActivity().getResources().getString(R.string.MsgText_application_exit_message))
                                .setPositiveButton(R.string.Msg_Ok, new OnCustomDialogClickListener() {
                                    @Override
                                    public void onCustomDialogClick(DialogInterface dialog, int which) {
                                        try {
                                            // OK clears the login flag, token and stored session
                                            // keys, and records the logout time. All of this is
                                            // persisted before killProcess, because the process
                                            // ends at once and no later statement runs.
                                            mainApp.setIsLoggedIn(false);
                                            AppConfig.updateSharedPreference(getActivity(), "XS_KEY_LOGGED_IN", false);
                                            mainApp.setTokenId("");
                                            DbSessionDetails.updateTokenId("");
                                            DbSessionDetails.updateLoggedInUser("");
                                            DbSessionDetails.updateRegistrationKey("");
                                            DbSessionDetails.updatePublicKey("");
                                            DbSessionDetails.updatePrivateKey("");
                                            AppConfig.updateSharedPreference(getActivity(), "XS_KEY_LOGGED_OUT_TIME",CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", false));
                                            android.os.Process.killProcess(android.os.Process.myPid());
                                        } catch (Exception e) {
                                            XnappLog.logException("Exit app alert Ok onclick",e,"TCStatusDlgFragment");
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.Msg_Cancel, new OnCustomDialogClickListener() {
                                    @Override
                                    public void onCustomDialogClick(DialogInterface dialog, int which) {
                                        // Cancel closes only the confirmation; the terms dialog
                                        // stays open.
                                        dialog.cancel();
                                    }
                                });

                        // Showing a dialog on a finishing activity can throw a window error, so
                        // the confirmation is skipped in that case. getContext is assumed to be an
                        // Activity here.
                        if(!((Activity) getContext()).isFinishing()){
                            builder.show();
                        }
                    } catch (Exception e) {
                        XnappLog.logException("btnDecline onclick",e,"TCStatusDlgFragment");
                    }
                }
            });

            //Handling for Accept button, either we are showing the privacy policy
            //after clicking this button or we are sending the retailer information and updating the tc status.
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //If we are on the first screen then we set the privacy policy in a webview and change the title, accept button text
                        if (btnAccept.getText().toString().equalsIgnoreCase(getResources().getString(R.string.LblText_Next))) {
                            mInitPrivacyView();
                        } else if (btnAccept.getText().toString().equalsIgnoreCase(getResources().getString(R.string.btnTxt_accept))) {  //updating the TC status.
                            // The spinner is shown before the call starts and stays up across both
                            // chained calls until the receiver dismisses it.
                            if (mProgressSpinner != null) {
                                if (!mProgressSpinner.isShowing()) {
                                    mProgressSpinner.show();
                                }
                            }
                            WebCallXoRetailerInfo();
                        }
                    } catch (Exception e) {
                        XnappLog.logException("btnAccept onclick",e,"TCStatusDlgFragment");
                    }
                }
            });

            //Exit button asks to change the outlet and closes the dialog
            btnExit.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    try {
                        // Exit asks the app, by broadcast, to change the outlet, and closes the
                        // dialog without recording any status.
                        getActivity().sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.changeoutlet"));
                        dismiss();
                    } catch(Exception e) {
                        XnappLog.logException("btnExit onclick",e,"TCStatusDlgFragment");
                    }
                }
            });

            //register receiver for checking broadcast.
            ContextCompat.registerReceiver(getActivity(), receiver, new IntentFilter("com.evdenor.xnappselfie.intentaction.retailerInfo"), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(getActivity(), receiver, new IntentFilter("com.evdenor.xnappselfie.intentaction.updatetcstatus"), ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            XnappLog.logException("onCreateView", e, "TCStatusDlgFragment");
        }
        // Returns null if inflation itself failed, because mView is assigned only on success.
        return mView;
    }

    /**
     * This method is used to show the privacy policy in the web view.
     ***/
    public final void mInitPrivacyView() {
        // Changing the title and the Accept label moves the dialog to its second step, so the next
        // Accept click sends the retailer information.
        try {
            //set the title
            tvtitle.setText(getActivity().getResources().getString(R.string.LbTxt_PrivacyPolicy));
            //set the text for accept button.
            btnAccept.setText(getActivity().getResources().getString(R.string.btnTxt_accept));

            // Here the URL choice uses the device locale's display language, not
            // AppConfig.language as onCreateView does. An English display name picks the plain
            // URL; anything else picks the A URL.
            wvTcStatuc.loadUrl(Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("English") ?
                    mainApp.getPrincipleParameters().getPrivacyPolicyURL() :
                    mainApp.getPrincipleParameters().getPrivacyPolicyAURL());

            wvTcStatuc.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            wvTcStatuc.getSettings().setJavaScriptEnabled(true);
            // New clients replace those set in onCreateView. This callback has no try block,
            // unlike the first one.
            wvTcStatuc.setWebViewClient(new WebViewClient());
            wvTcStatuc.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    if (progress == 100) {
                        showProgress(false);
                    }
                    super.onProgressChanged(view, progress);
                }
            });
            // ensures we draw loading type spinner over the webview.
            mProgressView.bringToFront();
            // The overlay is shown again for the new page and hidden by the callback above at 100
            // percent.
            showProgress(true);
        } catch (Exception e) {
            XnappLog.logException("mInitPrivacyView",e,"TCStatusDlgFragment");
        }
    }

    /**
     * Progress Spinner shown while the web calls are in progress.
     */
    public final void initProgressSpinner() {
        try {
            // Built against the current activity on each onCreateView, so a recreated view gets a
            // fresh spinner.
            mProgressSpinner = new ProgressDialog(getActivity());
            // Not cancellable, so the user can't dismiss it while a server reply is pending; only
            // the receiver closes it.
            mProgressSpinner.setCancelable(false);
            mProgressSpinner.setMessage(getResources().getString(R.string.MsgTxt_Please_Wait));
            mProgressSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressSpinner.setIndeterminate(true);

            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.progressbar_spinner);
            mProgressSpinner.setIndeterminateDrawable(drawable);
        } catch (Exception e) {
            XnappLog.logException("initProgressSpinner",e,"TCStatusDlgFragment");
        }
    }

    @Override
    public void onDismiss(DialogInterface dlg) {
        // The dismissal is forwarded to the host activity when it implements OnDismissListener, so
        // the host can react after both success and Exit.
        super.onDismiss(dlg);
        try{
            FragmentActivity activity = getActivity();
            if (activity instanceof DialogInterface.OnDismissListener) {
                ((DialogInterface.OnDismissListener)activity).onDismiss(dlg);
            }
        } catch (Exception e) {
            XnappLog.logException("onDismiss",e,"TCStatusDlgFragment");
        }
    }

    /**
     * Shows the progress view.
     */
    public final void showProgress(final boolean show) {
        try {
            // The fade uses ViewPropertyAnimator when the API level allows it; otherwise only
            // visibility is toggled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
                // for very easy animations. If available, use these APIs to fade-in
                // the progress spinner.
                int shortAnimTime = getActivity().getResources().getInteger(android.R.integer.config_shortAnimTime);
                mProgressView.bringToFront();
                // Visibility is set before the fade starts, and the end listener sets it again, so
                // the view ends in the requested state even if a previous fade was still running.
                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                mProgressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).
                        setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                            }
                        });
            } else {
                // The ViewPropertyAnimator APIs are not available, so simply show
                // and hide the relevant UI components.
                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            XnappLog.logException("showProgress",e,"TCStatusDlgFragment");
        }
    }

    /**
     * Service call for sending the retailer information to the server.
     * The outlet values are read from XoOutletMapping and XoOutletRegistration.
     * If whitespace is enabled the whitespace data is sent as well.
     */
    public final void WebCallXoRetailerInfo() {
        try {
            String sync_key;
            // A new random UUID per call, so each Accept tap sends a different sync_key.
            sync_key = UUID.randomUUID().toString();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("location_id", xoRetailerInfoDetails.getiLocationID());
            jsonObject.put("customer_id", xoRetailerInfoDetails.getiCustomerID());
            jsonObject.put("connection_name", xoRetailerInfoDetails.getStrSQLConnectionName());
            jsonObject.put("email_id", xoRetailerInfoDetails.getStrEmailID());
            jsonObject.put("phone_no", xoRetailerInfoDetails.getStrPhoneNo());
            jsonObject.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
            jsonObject.put("sync_key", sync_key);

            //if whitespace status is enabled then sending all whitespace data to the server
            if (xoRetailerInfoDetails.getWhiteSpaceOutletStatus() == 1) {
                jsonObject.put("whitespace_enrollment_status", xoRetailerInfoDetails.getWhiteSpaceOutletStatus());
                jsonObject.put("proof_type", xoRetailerInfoDetails.getProofType());
                jsonObject.put("proof_documentno", xoRetailerInfoDetails.getStrProofDocumentNo());
                jsonObject.put("document_image_url", xoRetailerInfoDetails.getStrProofDocumentImageURL());
                jsonObject.put("tax_number", xoRetailerInfoDetails.getStrTaxNumber());
                jsonObject.put("outlet_image_url", xoRetailerInfoDetails.getStrOutletImageURL());
                jsonObject.put("latitude", xoRetailerInfoDetails.getLatitude());
                jsonObject.put("longitude", xoRetailerInfoDetails.getLongitude());
                jsonObject.put("address1", xoRetailerInfoDetails.getStrAddressOne());
                jsonObject.put("address2", xoRetailerInfoDetails.getStrAddressTwo());
                jsonObject.put("address3", xoRetailerInfoDetails.getStrAddressThree());
                jsonObject.put("city", xoRetailerInfoDetails.getStrCity());
                jsonObject.put("state", xoRetailerInfoDetails.getStrState());
                jsonObject.put("zip", xoRetailerInfoDetails.getStrZip());
                // contact_person joins the first name, the configured separator and the last name.
                // For example, "Ana", "-" and "Lee" give "Ana-Lee".
                jsonObject.put("contact_person", xoRetailerInfoDetails.getStrFirstName() + XnappSelfieMain.getInstance().getPrincipleParameters().getContactPersonSeparator() + xoRetailerInfoDetails.getStrLastName());
                jsonObject.put("customer_name", xoRetailerInfoDetails.getStrShopName());
                jsonObject.put("registration_id", xoRetailerInfoDetails.getRegistrationID());
                // The shop name is sent twice, under customer_name and under shop_name.
                jsonObject.put("shop_name", xoRetailerInfoDetails.getStrShopName());
            }

            // The body is built by string concatenation: the data object's JSON text, plus a
            // literal signature field. UpdateTCStatus, by contrast, computes its signature.
            String request = "{\"data\":" + jsonObject + "," + "\"signature\":" + "\"\"}";

            XnappLog.logWrite("WebCallXoRetailerInfo  ", "RetailerInfo");
            // The fourth argument is the broadcast action for the reply, which the receiver's
            // retailerInfo branch handles.
            new RestServiceTask(getActivity()).execute(mainApp.getRSBaseUrl(), "updateretailerinfo", "POST", "com.evdenor.xnappselfie.intentaction.retailerInfo", request);
        } catch (Exception e) {
            try {
                XnappLog.logException("WebCallXoRetailerInfo",e,"TCStatusDlgFragment");
            } catch (Exception ex) {
                XnappLog.logException("WebCallXoRetailerInfo",ex,"TCStatusDlgFragment");
            }
        }
    }

    /**
     * Call HttpRestService to update TCStatus to the server.
     */
    public final void UpdateTCStatus(){
        try {
            JSONObject updateTC = new JSONObject();
            // The signed payload holds the session token, the request time, the distributor id and
            // the customer id.
            updateTC.put("token_id", XnappSelfieMain.getInstance().getTokenId());
            updateTC.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
            updateTC.put("distributor_id", mainApp.getDistributorId());
            updateTC.put("customer_id", mainApp.getCustomerId());
            updateTC.toString();
            // The data JSON text is hashed and the hash is signed. The same updateTC object is
            // then placed under "data", so the server receives the content that was hashed.
            String hashString = Encryption.hashJson(updateTC.toString());
            String signature = Encryption.signData(hashString);
            JSONObject requestObj = new JSONObject();
            requestObj.put("data", updateTC);
            requestObj.put("signature", signature);
            String request = requestObj.toString();
            XnappLog.logWrite("UpdateTCStatus WebCall ","UpdateTCStatus");
            // The reply arrives as an updatetcstatus broadcast. On status 1 the receiver stores
            // acceptance and closes the dialog.
            new RestServiceTask(getActivity()).execute(mainApp.getRSBaseUrl(), "updatetcstatus", "POST", "com.evdenor.xnappselfie.intentaction.updatetcstatus", request);
        } catch (Exception e){
            // Failures here are logged under the tag "Registration".
            XnappLog.logException("UpdateTCStatus",e,"Registration");
        }
    }

    public static TCStatusDlgFragment newInstance() {
        TCStatusDlgFragment dlgTCStatus = new TCStatusDlgFragment();
        // STYLE_NO_TITLE removes the system dialog title, so the layout's tvtitle is the only
        // heading. Callers should use this factory to get that style.
        dlgTCStatus.setStyle(STYLE_NO_TITLE, 0);
        return dlgTCStatus;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Pairs with the registration in onCreateView. If registration never happened,
            // unregisterReceiver throws IllegalArgumentException, which is caught and logged here.
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            XnappLog.logException("onDestroyView",e,"TCStatusDlgFragment");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "TCStatusDlgFragment", Log.VERBOSE, "NAV", false);
            // Records a screen view each time the dialog resumes, not only on first display.
            CommonMethods.recordScreenView("TC Status Dialog", getActivity());
        } catch (Exception e) {
            XnappLog.logException("onResume",e,"TCStatusDlgFragment");
        }
    }
}
