/*
 * Collects a shop code, a tenant code and a principle, then asks BlLogin for the registered user
 * details. The reply does not come back as a return value: it arrives as a broadcast that this
 * fragment's receiver handles. The receiver is registered in onCreateView and unregistered in
 * onDestroyView. On success, the receiver stores the registration status and approved outlet count
 * in the XnappSelfieMain singleton and in shared preferences, passes the registration key to the
 * host and closes the dialog. In support mode 1 the codes are prefilled from the sales app, the
 * fields are locked, the principle picker is hidden and the request is sent at once.
 */
package com.evdenor.xnapp.xnappselfie.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomViewClickListener;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlLogin;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbSessionDetails;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.SupportPrincipleDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SupportDetailsDlgFragment extends DialogFragment {

    public Button btnContinue;
    public EditText etShopCode, etTenantCode;

    public Button btnReLogin;

    public View mView;

    public Button btnExit;

    public TextView tvMessage;
    public TextView tvTitleEnrollment;
    public Spinner spnPrincipleName;

    public Button btnSpnPrincipleName;

    public SupportDetailsDlgFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        try {
            // The returned analytics instance is not kept; the call only makes sure it exists for
            // this context.
            FirebaseAnalytics.getInstance(getContext());
            mView = inflater.inflate(R.layout.dlg_frag_support_details, container);
            btnContinue = mView.findViewById(R.id.btnContinue);
            btnExit = mView.findViewById(R.id.btnExit);
            etShopCode = mView.findViewById(R.id.edtShopCode);
            etTenantCode = mView.findViewById(R.id.edtTenantCode);
            btnReLogin = mView.findViewById(R.id.btnReLogin);
            tvMessage = mView.findViewById(R.id.tvMessage);
            tvTitleEnrollment = mView.findViewById(R.id.tvTitleEnrollment);
            spnPrincipleName = mView.findViewById(R.id.spnPrincipleName);
            btnSpnPrincipleName = mView.findViewById(R.id.btnSpnPrincipleName);

            // Exit starts hidden; if it is shown, its listener closes the dialog and then finishes
            // the host activity.
            btnExit.setVisibility(View.GONE);
            tvMessage.setText(getString(R.string.MsgText_enrolment_entry_message));
            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBtnContinueClick();
                }
            });
            btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    //noinspection ConstantConditions
                    getActivity().finish();
                }
            });
            btnReLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    XnappLog.logWrite("Relogin ", "SupportDetailsDlgFragment", 2, "NAV", false);
                    ((Interfaces.IEnrollmentDlgListener) getContext()).onReLogin();
                    dismiss();
                }
            });

            // The spinner is filled in every mode, even though mode 1 hides it below.
            initSupportPrincipleDetailsList();

            //noinspection ConstantConditions
            ContextCompat.registerReceiver(getActivity(), receiver,
                    new IntentFilter("com.evdenor.xnappselfie.intentaction.getregistereduserdetails"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
            // In support mode 1 the codes come from the sales app and are submitted right away
            if (XnappSelfieMain.getInstance().getSupportMode() == 1) {
                etShopCode.setText(XnappSelfieMain.getInstance().getCustomerCodeFromSalesApp());
                etShopCode.setEnabled(false);
                spnPrincipleName.setVisibility(View.GONE);
                btnSpnPrincipleName.setVisibility(View.GONE);

                etTenantCode.setText(XnappSelfieMain.getInstance().getTenantCodeFromSalesApp());
                etTenantCode.setEnabled(false);

                // This runs after the receiver is registered, so the broadcast reply to this
                // immediate request can be received.
                onBtnContinueClick();
            }

            XnappLog.logWrite("OnCreateView", "SupportDetailsDlgFragment", 2, "NAV", false);
        } catch (Exception ex) {
            XnappLog.logException("onCreateView", ex, "SupportDetailsDlgFragment");
        }
        return mView;
    }

    /**
     * Sends the details request. The reply arrives later in the receiver, not through a return
     * value. The shop code is upper-cased ("ab12" becomes "AB12"), while the tenant code is sent
     * as typed. Outside mode 1, the request is sent only if both fields pass validation, and it
     * carries the chosen principle's number with an empty principle code. In mode 1 it carries
     * principle number 0 and the principle code from the sales app, with no validation.
     */
    public final void onBtnContinueClick() {
        if (XnappSelfieMain.getInstance().getSupportMode() != 1) {
            if (validateInputData(etShopCode.getText().toString(), etTenantCode.getText().toString())) {
                // Spinner positions match list indices because initSupportPrincipleDetailsList
                // adds the names in list order.
                SupportPrincipleDetails supportPrincipleDetailsSelected = XnappSelfieMain.getInstance().getSupportPrincipleDetails().get(spnPrincipleName.getSelectedItemPosition());
                int principleNumber = supportPrincipleDetailsSelected.getPrincipleNumber();


                XnappLog.logWrite("btnContinue", "SupportDetailsDlgFragment", 2, "NAV", false);
                new BlLogin(getActivity()).getRegisteredUserDetails(principleNumber,
                        etShopCode.getText().toString().toUpperCase(),
                        etTenantCode.getText().toString(),
                        "");

            }
        } else {
            XnappLog.logWrite("btnContinue Salesman Mode", "SupportDetailsDlgFragment", 2, "NAV", false);
            new BlLogin(getActivity()).getRegisteredUserDetails(0,
                    etShopCode.getText().toString().toUpperCase(),
                    etTenantCode.getText().toString(),
                    XnappSelfieMain.getInstance().getPrincipleCodeFromSalesApp());

        }
    }

    /**
     * Handles the reply to getRegisteredUserDetails. With HTTP status 200 and a non-empty body,
     * the JSON is parsed; a 200 with an empty body shows nothing. Any other status shows the
     * generic error title as a toast. Parsing or casting failures are logged rather than thrown.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.getregistereduserdetails")) {
                try {
                    String responseMsg = intent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");
                    int responseStatus = intent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status");
                    if (responseStatus == 200) {
                        if (responseMsg != null && !responseMsg.isEmpty()) {
                            JSONObject jResRegisteredUserDetails = new JSONObject(responseMsg);
                            // optInt yields 0 when status_id is missing, so such a reply goes to
                            // the error branch with code 0.
                            int errorCode = jResRegisteredUserDetails.optInt("status_id");
                            // The country code is saved whenever it is present, even if status_id
                            // reports an error.
                            if (jResRegisteredUserDetails.has("country_code")) {
                                String countryCode = jResRegisteredUserDetails.optString("country_code");
                                DbSessionDetails.updateCountryCode(countryCode);
                                XnappSelfieMain.getInstance().setCountryCode(countryCode);
                            }

                            if (errorCode == 1) {
                                String registrationKey = jResRegisteredUserDetails.optString("registration_key");
                                int registrationStatus = jResRegisteredUserDetails.optInt("registration_status");
                                int approvedCount = jResRegisteredUserDetails.optInt("approved_count");
                                XnappSelfieMain.getInstance().setRegistrationStatus(registrationStatus);
                                XnappSelfieMain.getInstance().setApprovedOutletCount(approvedCount);
                                // These two values are kept both in the singleton for this session
                                // and in shared preferences.
                                AppConfig.updateSharedPreference(getActivity(), "XS_KEY_REGISTRATION_STATUS", registrationStatus);
                                AppConfig.updateSharedPreference(getActivity(), "XS_KEY_APPROVED_COUNT", approvedCount);
                                XnappLog.logWrite("GetRegistrationDetails: received", "SupportDetailsDlgFragment", 2, "TRACE", false);
                                ((Interfaces.ISupportDetailsFragmentListener) getContext()).onUpdateUserDetails(registrationKey);
                                dismiss();
                            } else {
                                // Any status_id other than 1 is mapped to a message by
                                // CommonMethods.getRSResponseErrMsg, and the dialog stays open so
                                // the user can retry.
                                Toast.makeText(getActivity(), CommonMethods.getRSResponseErrMsg(errorCode), Toast.LENGTH_SHORT).show();

                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.TitleText_Error), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    XnappLog.logException("broadcast receiver with Action:" + intent.getAction(), ex, "SupportDetailsDlgFragment");
                }
            }
        }
    };


    /**
     * Builds the spinner labels from the principle names in list order, so spinner position i
     * stands for getSupportPrincipleDetails().get(i). An empty list gives an empty spinner.
     */
    public final void initSupportPrincipleDetailsList() {
        try {
            List<String> spinnerArray = new ArrayList<>();
            for (int i = 0; i < XnappSelfieMain.getInstance().getSupportPrincipleDetails().size(); i++) {
                spinnerArray.add(XnappSelfieMain.getInstance().getSupportPrincipleDetails().get(i).getPrincipleName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, spinnerArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnPrincipleName.setAdapter(adapter);
            spnPrincipleName.setSelection(0);
            // The separate button only opens the spinner's dropdown, by simulating a click on it.
            btnSpnPrincipleName.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    spnPrincipleName.performClick();
                }
            });
        } catch (Exception ex) {
            XnappLog.logException("initSupportPrincipleDetailsList", ex, "SupportDetailsDlgFragment");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back dismisses the dialog directly, so it closes even though setCancelable(false) is set
        // in onCreate.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismiss();

            }
        };
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        // If onCreateView failed before registering the receiver, unregisterReceiver throws
        // IllegalArgumentException, which is caught and logged here so the view is still torn
        // down.
        try {
            //noinspection ConstantConditions
            getActivity().unregisterReceiver(receiver);
        } catch (Exception ex) {
            XnappLog.logException("onDestroyView", ex, "SupportDetailsDlgFragment");
        }
        super.onDestroyView();
    }

    public static SupportDetailsDlgFragment newInstance() {
        SupportDetailsDlgFragment fragment = new SupportDetailsDlgFragment();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE,0);
        return fragment;
    }

    /**
     * Checks both fields, so every empty one gets an error mark, and focus moves to the last empty
     * field checked. If both are empty, both are marked and the tenant field gets focus. If only
     * the shop code is empty, only it is marked and focused, and false is returned.
     * TextUtils.isEmpty accepts whitespace, so "  " passes.
     */
    public final boolean validateInputData(String shopCode, String tenantCode) {
        boolean isValid = true;
        EditText focusEditText = null;
        try {
            if (TextUtils.isEmpty(shopCode)) {
                etShopCode.setError(getString(R.string.error_field_required));
                focusEditText = etShopCode;
                isValid = false;
            }
            if (TextUtils.isEmpty(tenantCode)) {
                etTenantCode.setError(getString(R.string.error_field_required));
                focusEditText = etTenantCode;
                isValid = false;
            }

            if (!isValid && focusEditText != null) {
                focusEditText.requestFocus();
            }
        } catch (Exception ex) {
            XnappLog.logException("validateInputData", ex, "SupportDetailsDlgFragment");
        }

        return isValid;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            XnappLog.logWrite("onResume", "SupportDetailsDlgFragment", 2, "NAV", false);
            // Logging failures are caught so they cannot break resuming the dialog.
            CommonMethods.recordScreenView("Support Details Dialog", getActivity());
        } catch (Exception ex) {
            XnappLog.logException("onResume", ex, "SupportDetailsDlgFragment");
        }
    }
}
