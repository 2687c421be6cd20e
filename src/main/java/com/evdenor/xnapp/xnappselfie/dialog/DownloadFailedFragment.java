/*
 * Shows a download-failure message that the user cannot dismiss by cancelling. The only ways out
 * are Retry, which reports back to the host, or Back, which closes the host activity. newInstance
 * stores a sync status and, in one overload, a download module. onCreateView binds the button and
 * message view. onViewCreated reads both arguments and picks the message text from the status.
 * Retry passes the same two values to the host's Interfaces.IDownloadFailedDlgListener.onReTry, so
 * the host can restart the matching download.
 */
package com.evdenor.xnapp.xnappselfie.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;

/**
 * <summary>
 * This Fragment is used to show the Download Failed Dialog.
 * </summary>
 * <list type="bullet">
 * <item> This Dialog cannot be cancelled.
 * </item>
 * <item> It informs the user that the download of data failed due to one of the reasons.
 * </item>
 * </list>
 */
public class DownloadFailedFragment extends DialogFragment {

    public View mView;
    public Button mbtnRetry;
    public TextView mtvMessage;

    /**
     * Status that picks the message and is handed back on retry; 5 is also the fallback when no
     * status argument exists, and it falls to the generic message.
     */
    public int miSyncStatus = 5;

    /**
     * Download module passed back on retry; it stays 0 when the single-argument newInstance was
     * used.
     */
    public int miDwnldModule = 0;

    public DownloadFailedFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the dialog non-cancelable, so tapping outside does not dismiss it; back is handled
        // by the overridden onBackPressed instead.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.dlg_frag_download_failed, container);

        try {
            mbtnRetry = (Button) mView.findViewById(R.id.btnRetry);

            // The host activity must implement Interfaces.IDownloadFailedDlgListener, because the
            // click casts getContext() to it. The values sent are the ones onViewCreated read from
            // the arguments.
            mbtnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    XnappLog.logWrite("ReTry ",
                            DownloadFailedFragment.class.getSimpleName(),
                            2, "NAV", false);

                    ((Interfaces.IDownloadFailedDlgListener) getContext()).onReTry(miSyncStatus,
                            miDwnldModule);
                    // The dialog is dismissed only after onReTry returns, so the host starts the
                    // retry while the dialog is still showing.
                    dismiss();
                }
            });

            mtvMessage = (TextView) mView.findViewById(R.id.tvMessage);


            XnappLog.logWrite("OnCreateView",
                    DownloadFailedFragment.class.getSimpleName(),
                    2, "NAV", false);
        } catch (Exception e) {
            XnappLog.logException("onCreateView", e,
                    DownloadFailedFragment.class.getSimpleName());
        }

        return mView;
    }

    /**
     * <summary>
     * Overrides the back press to dismiss the dialog and finish the activity.
     * </summary>
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A custom Dialog is needed because a non-cancelable dialog would otherwise ignore Back.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Back both dismisses the dialog and finishes the host activity, which leaves the
                // failed screen without retrying.
                dismiss();
                getActivity().finish();
            }
        };
        return dialog;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * <method>
     * It returns the instance of DownloadFailedFragment.
     * </method>
     * <returns>DownloadFailedFragment.
     * </returns>
     */
    public static DownloadFailedFragment newInstance(int iSyncStatus) {
        DownloadFailedFragment fragment = new DownloadFailedFragment();
        try {

            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

            Bundle args = new Bundle();
            args.putInt("com.evdenor.xnappselfie.intentdata.syncstatus", iSyncStatus);
            fragment.setArguments(args);

        } catch (Exception e) {
            XnappLog.logException("DownloadFailedFragment - newInstance", e,
                    DownloadFailedFragment.class.getSimpleName());
        }
        return fragment;
    }

    /**
     * Same as the single-argument factory but also stores the module, so onReTry receives a
     * non-default second value.
     */
    public static DownloadFailedFragment newInstance(int iSyncStatus, int dwnldModule) {
        DownloadFailedFragment fragment = new DownloadFailedFragment();
        try {

            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

            Bundle args = new Bundle();
            args.putInt("com.evdenor.xnappselfie.intentdata.syncstatus", iSyncStatus);
            args.putInt("com.evdenor.xnappselfie.intentdata.dwnldmodule", dwnldModule);
            fragment.setArguments(args);

        } catch (Exception e) {
            XnappLog.logException("DownloadFailedFragment - newInstance", e,
                    DownloadFailedFragment.class.getSimpleName());
        }
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {

            // Arguments are read here rather than in onCreate because mtvMessage and mbtnRetry
            // must already be bound by onCreateView.
            miSyncStatus = getArguments().getInt("com.evdenor.xnappselfie.intentdata.syncstatus", 5);
            miDwnldModule = getArguments().getInt("com.evdenor.xnappselfie.intentdata.dwnldmodule", 0);
            // Each listed status selects its own message resource; every other value, including
            // the default 5, shows the generic download-failed text.
            switch (miSyncStatus) {
                case 6:
                    mtvMessage.setText(R.string.Text_Msg_Download_Failed_Route_Not_Assigned);
                    break;
                case 30:
                    mtvMessage.setText(R.string.Text_Msg_Download_Failed_Invalid_Date);
                    break;
                case 47:
                    mtvMessage.setText(R.string.Text_Msg_Download_Failed_No_Connection);
                    break;
                case 48:
                    // For this status the retry button is relabeled to the relogin text. The click
                    // still calls onReTry with status 48, leaving the host to choose the action.
                    mbtnRetry.setText(R.string.LblText_Relogin);
                    mtvMessage.setText(R.string.Text_Msg_Download_Failed_UserSession_Expired);
                    break;
                default:
                    mtvMessage.setText(R.string.Text_Msg_Download_Failed);
                    break;
            }

            // The superclass call comes after the text is set, and it is skipped if anything above
            // throws.
            super.onViewCreated(view, savedInstanceState);
        } catch (Exception e) {
            XnappLog.logException("onViewCreated", e,"DownloadFailedFragment");
        }
    }

    /**
     * <summary>
     * Logs a message and records a screen view when this class is resumed
     * </summary>
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume",
                    DownloadFailedFragment.class.getSimpleName(),
                    2, "NAV", false);
            /* Record a screen view hit event */
            CommonMethods.recordScreenView("Download Failed Dialog", getActivity());
        } catch (Exception ex) {
            XnappLog.logException("onResume", ex, DownloadFailedFragment.class.getSimpleName());
        }
    }


}
