/*
 * Shows a notice for one order, using the enrolment dialog layout with its extra controls hidden
 * and its texts replaced. newInstance stores the order number, onCreate reads it back, and
 * onCreateView uses it in the message and in the View Order action. The dialog cannot be cancelled
 * through the fragment, but its custom Dialog still dismisses on a back press.
 */
package com.evdenor.xnapp.xnappselfie.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.OrderHistoryListActivity;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

public class NotificationDlgFragment extends DialogFragment
{
    public View mView;
    public TextView tvTitle,tvMessage;
    public Button btnContinue;
    public String strOrderNo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // setCancelable(false) blocks touches outside the dialog. The back key is handled
        // separately by the onBackPressed override in onCreateDialog.
        setCancelable(false);

        try
        {
            if(getArguments()!=null)
            {
                strOrderNo = getArguments().getString("arg_OrderNo");
            }
        }
        catch (Exception exp)
        {
            XnappLog.logException("onCreate",exp,"NotificationDlgFragment");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        try
        {
            FirebaseAnalytics.getInstance(getContext());
            // This layout is shared with the enrolment screen, so the lines below hide the buttons
            // and input fields this notice does not use and show the divider lines.
            mView = inflater.inflate(R.layout.dlg_frag_enrolment, container);
            btnContinue = (Button) mView.findViewById(R.id.btnContinue);
            mView.findViewById(R.id.btnExit).setVisibility(View.GONE);
            mView.findViewById(R.id.btnContactUs).setVisibility(View.GONE);

            mView.findViewById(R.id.edtShopCode).setVisibility(View.GONE);
            mView.findViewById(R.id.edtInviteCode).setVisibility(View.GONE);

            mView.findViewById(R.id.btnReLogin).setVisibility(View.GONE);
            mView.findViewById(R.id.vline1).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.vline2).setVisibility(View.VISIBLE);

            tvMessage = (TextView) mView.findViewById(R.id.tvMessage);
            tvTitle = (TextView) mView.findViewById(R.id.tvTitleEnrollment);
            tvTitle.setText(getString(R.string.Lbl_Order_Modification));
            // The order number fills the format argument of the message. If the argument was
            // missing, strOrderNo is null.
            tvMessage.setText(getResources().getString(R.string.MsgText_notification_message, strOrderNo));
            btnContinue.setText(getString(R.string.Lbl_ViewOrder));
            btnContinue.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    XnappLog.logWrite("OnCLick:Button-View: PushNotification"+strOrderNo, "BaseNavigation", Log.VERBOSE, "NAV", false);
                    // Dismissed before the activity starts so the dialog is gone when the user
                    // returns.
                    NotificationDlgFragment.this.dismiss();
                    Intent objIntent = new Intent(getActivity(), OrderHistoryListActivity.class);
                    // Passes the order number on so the history screen can receive which order the
                    // notice was about.
                    objIntent.putExtra("com.evdenor.xnappselfie.intentdata.notificationOrderNo", strOrderNo);
                    startActivity(objIntent);
                }
            });
            XnappLog.logWrite("OnCreateView", "NotificationDlgFragment", Log.VERBOSE, "NAV", false);
        }
        catch (Exception exp)
        {
            XnappLog.logException("onCreateView",exp,"NotificationDlgFragment");
        }
        return mView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Overriding onBackPressed lets the back key close the dialog even though
        // setCancelable(false) was set. getTheme carries the STYLE_NO_TITLE style set in
        // newInstance.
        final Dialog dialog = new Dialog(getActivity(), getTheme())
        {
            @Override
            public void onBackPressed() {
                XnappLog.logWrite("Dismiss: PushNotification"+strOrderNo, "BaseNavigation", Log.VERBOSE, "NAV", false);
                dismiss();
            }
        };
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
    }

    public static NotificationDlgFragment newInstance(String strOrderNo)
    {
        NotificationDlgFragment frag = new NotificationDlgFragment();
        try
        {
            frag.setStyle(STYLE_NO_TITLE, 0);
            Bundle args = new Bundle();
            args.putString("arg_OrderNo", strOrderNo);
            frag.setArguments(args);
        }
        catch (Exception exp)
        {
            XnappLog.logException("NotificationDlgFragment - newInstance",exp,"NotificationDlgFragment");
        }
        return frag;
    }

    @Override
    public void onResume() {
        super.onResume();
        try
        {
            XnappLog.logWrite("onResume", "NotificationDlgFragment", Log.VERBOSE, "NAV", false);
            CommonMethods.recordScreenView("Notification",getActivity());
        }
        catch (Exception exp)
        {
            XnappLog.logException("onResume",exp,"NotificationDlgFragment");
        }
    }
}
