/*
 * Shows a confirmation dialog whose message, button labels and behaviour come from arguments
 * packed by newInstance. onCreateView inflates dlg_confirm_order, colours the buttons and wires
 * their clicks. onViewCreated then reads the arguments and relabels the buttons according to the
 * alert type. Clicks are reported to the host activity, which onAttach casts to
 * Interfaces.IAlertDialogClicks and onDetach releases. Each callback passes the alert type back,
 * so one activity can tell several dialogs apart. Failures in each lifecycle step are logged
 * through XnappLog instead of being thrown.
 */
package com.evdenor.xnapp.xnappselfie.dialog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.BaseNavigationActivity;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;

public class AlertDlgFragment extends DialogFragment {

    public View mView;

    //Text Fields
    public TextView tvTitle;
    public Button btnOK;
    public Button btnCancel;
    // Alert message string
    public String mstrAlertMsg;
    /**
     * Overwritten in onViewCreated from the arguments. There a missing key defaults to true,
     * unlike this field's initial false.
     */
    public boolean mbEnableNetworkCheck = false;

    // Alert Type
    public int miAlertMsgType;
    public boolean mbHideCancelButton = false;
    
    /**
     * Set in onAttach by casting the host. It stays null when the cast fails, because that failure
     * is only logged.
     */
    public Interfaces.IAlertDialogClicks mlistener;

    /**
     * Stores the settings in the arguments Bundle, which the fragment keeps when it is recreated,
     * and applies the no-title style. setCancelable(false) is called only when bIsCancelable is
     * false; otherwise the default cancelable state stays.
     */
    public static AlertDlgFragment newInstance(String strAlertMsg, int iAlertMsgType, boolean bEnableNetworkCheck, boolean bHideCancelButton, boolean bIsCancelable) {
        AlertDlgFragment fragment = new AlertDlgFragment();
        try {
            Bundle args = new Bundle();
            args.putString("com.evdenor.xnappselfie.intentdata.alertmsg", strAlertMsg);
            args.putInt("com.evdenor.xnappselfie.intentdata.alertmsgtype", iAlertMsgType);
            args.putBoolean("com.evdenor.xnappselfie.intentdata.alertmsghidecancel", bHideCancelButton);
            args.putBoolean("com.evdenor.xnappselfie.intentdata.alertmsgnetworkcheck", bEnableNetworkCheck);
            args.putBoolean("com.evdenor.xnappselfie.intentdata.alertmsgiscancelable", bIsCancelable);
            fragment.setArguments(args);

            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            if (bIsCancelable == false)
                fragment.setCancelable(false);

        } catch (Exception ex) {
            XnappLog.logException("AlertDlgFragment - newInstance", ex, "AlertDlgFragment");
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            mView = inflater.inflate(R.layout.dlg_confirm_order, container);
            btnCancel = (Button) mView.findViewById(R.id.btnCancel);
            btnOK = (Button) mView.findViewById(R.id.btnOK);
            // The colours are read through BaseNavigationActivity's static resources, so that
            // field must already be set when the view is created.
            btnOK.setBackgroundColor(BaseNavigationActivity.resources.getColor(R.color.btn_bg_postive));
            btnCancel.setBackgroundColor(BaseNavigationActivity.resources.getColor(R.color.btn_bg_negative));
            tvTitle = (TextView) mView.findViewById(R.id.tvTitle);
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When the check is enabled and no network is connected, the dialog shows a
                    // toast and closes without calling the listener. The host then receives
                    // neither doOkClick nor doCancel.
                    if(mbEnableNetworkCheck && !isNetworkAvailable()) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.Text_Msg_NetWorkAvailability), Toast.LENGTH_LONG).show();
                        dismiss();
                    }
                    else {
                        // Closes the dialog first, then reports OK with the alert type so the host
                        // knows which prompt was confirmed.
                        dismiss();
                        mlistener.doOkClick(miAlertMsgType);
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    mlistener.doCancel(miAlertMsgType);
                }
            });
            XnappLog.logWrite("OnCreateView", "AlertDlgFragment", 2, "NAV", false);
        } catch (Exception ex) {
            XnappLog.logException("onCreateView", ex, "AlertDlgFragment");
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            mstrAlertMsg = getArguments().getString("com.evdenor.xnappselfie.intentdata.alertmsg");

            // Read alert message type and decide the text of yes and no button.
            miAlertMsgType = getArguments().getInt("com.evdenor.xnappselfie.intentdata.alertmsgtype");

            mbEnableNetworkCheck = getArguments().getBoolean("com.evdenor.xnappselfie.intentdata.alertmsgnetworkcheck", true);

            mbHideCancelButton = getArguments().getBoolean("com.evdenor.xnappselfie.intentdata.alertmsghidecancel", false);

            getArguments().getBoolean("com.evdenor.xnappselfie.intentdata.alertmsgiscancelable", true);

            if(mbHideCancelButton == true)
                btnCancel.setVisibility(View.GONE);

            tvTitle.setText(mstrAlertMsg);
            // Example: type 8 labels OK as No and Cancel as Yes, so doOkClick(8) means the user
            // picked No. Types 9 and 15 also relabel Cancel. Any unlisted type, such as 1, shows
            // Yes on OK and keeps the layout's Cancel text.
            if (miAlertMsgType == 2) {
                btnOK.setText(getResources().getString(R.string.Lbl_Retry));
            } else if (miAlertMsgType == 5 ||
                    miAlertMsgType == 10 ||
                    miAlertMsgType == 11 ||
                    miAlertMsgType == 12 ||
                    miAlertMsgType == 14){

                btnOK.setText(getResources().getString(R.string.Msg_Ok));
            }else if (miAlertMsgType == 6) {
                btnOK.setText(getResources().getString(R.string.BtnText_Enable));
            } else if (miAlertMsgType == 7) {
                btnOK.setText(getResources().getString(R.string.Msg_Login_SignUp));
            } else if (miAlertMsgType == 8) {
                btnOK.setText(getResources().getString(R.string.Msg_No));
                btnCancel.setText(getResources().getString(R.string.LblText_Yes));
            } else if (miAlertMsgType == 9) {
                btnOK.setText(getResources().getString(R.string.Dlg_Msg_Gallery));
                btnCancel.setText(getResources().getString(R.string.Dlg_Msg_Camera));
            } else if (miAlertMsgType == 15) {
                btnOK.setText(getResources().getString(R.string.LblText_Confirm));
                btnCancel.setText(getResources().getString(R.string.Msg_Cancel));
            } else {
                btnOK.setText(getResources().getString(R.string.LblText_Yes));
            }
        } catch (Exception ex) {
            XnappLog.logException("onViewCreated", ex, "AlertDlgFragment");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "AlertDlgFragment", 2, "NAV", false);

            CommonMethods.recordScreenView("Alert Dialog", getActivity());
        } catch (Exception ex) {
            XnappLog.logException("onResume", ex, "AlertDlgFragment");
        }
    }

    /**
     * Returns false when there is no active network, when that network is not connected, or when
     * the lookup throws, for example when getActivity returns null.
     */
    public final boolean isNetworkAvailable() {

        boolean bisNetworkAvailable = false;

        try {
            final ConnectivityManager connectivityManager = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

            bisNetworkAvailable = activeNetwork != null && activeNetwork.isConnected();

        } catch (Exception ex) {
            XnappLog.logException("isNetworkAvailable", ex, "AlertDlgFragment");
        }

        return bisNetworkAvailable;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface raises ClassCastException here. The
            // exception is caught and logged, and mlistener stays unset.
            mlistener = (Interfaces.IAlertDialogClicks) context;
        } catch (Exception e) {
            XnappLog.logException("onAttach", e, "AlertDlgFragment");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the detached fragment no longer holds it.
        mlistener = null;
    }
}
