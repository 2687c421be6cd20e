/*
 * Shows a caller-supplied HTML string in a WebView inside a dialog that only its Done button
 * closes. newInstance stores the HTML in the fragment arguments, onCreateView inflates the layout
 * and looks up the container, button and WebView, and onViewCreated reads the HTML back and loads
 * it. The view fields are therefore only usable after onCreateView has run, and every step logs
 * any exception instead of letting it escape.
 */
package com.evdenor.xnapp.xnappselfie.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

public class BriefDetailsDlgFragment extends DialogFragment {
    public View dlgView;
    public Button btnDone;
    public LinearLayout llContainer;
    public WebView wvTcStatuc;
    /**
     * Holds the HTML that newInstance stored under the same argument key; it is read again on each
     * onViewCreated.
     */
    public String strData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            XnappLog.logWrite("BriefDetailsDlgFragment - onViewCreated", "BriefDetails",
                    Log.VERBOSE,"NAV", false);
            // If the fragment was built without newInstance, getArguments returns null, the call
            // throws, the catch below logs it, and the WebView stays blank with no listener on
            // Done.
            strData = getArguments().getString("com.evdenor.xnappselfie.intentdata.imagepath");
            XnappLog.logWrite("BriefDetailsDlgFragment - WebView", "BriefDetails",
                    Log.VERBOSE,"NAV", false);
            llContainer.setVisibility(View.VISIBLE);
            wvTcStatuc.getSettings().setJavaScriptEnabled(true);
            // The markup is loaded as text/html in UTF-8 with empty base and history URLs, so it
            // renders from the string alone rather than from a page address.
            wvTcStatuc.loadDataWithBaseURL("", strData, "text/html", "UTF-8", "");

            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

        } catch (Exception e) {
            XnappLog.logException("onViewCreated", e, "ImageDlgFragment");
        }
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        try {
            XnappLog.logWrite("BriefDetailsDlgFragment - onCreateView", "BriefDetails",
                    Log.VERBOSE,"NAV", false);
            // If inflation or a lookup throws, the exception is logged and dlgView can be null; a
            // null view means the fragment has no UI and onViewCreated is not called.
            dlgView = inflater.inflate(R.layout.dlg_image_fragment, container);
            llContainer = (LinearLayout) dlgView.findViewById(R.id.llContainer);
            btnDone = (Button) dlgView.findViewById(R.id.btnDone);
            wvTcStatuc = (WebView) dlgView.findViewById(R.id.wvtcStatus);
        } catch (Exception e) {
            XnappLog.logException("onViewCreated", e, "ImageDlgFragment");
        }
        return dlgView;
    }
    public static BriefDetailsDlgFragment newInstance(String strHtml) {
        BriefDetailsDlgFragment dialogFragment = new BriefDetailsDlgFragment();
        try {
            XnappLog.logWrite("BriefDetailsDlgFragment - newInstance", "BriefDetails",
                    Log.VERBOSE,"NAV", false);
            Bundle bundle = new Bundle();
            bundle.putString("com.evdenor.xnappselfie.intentdata.imagepath", strHtml);
            dialogFragment.setArguments(bundle);
            // With cancelable set to false, back presses and outside touches do not close the
            // dialog, so the Done listener is the only way out.
            dialogFragment.setCancelable(false);
        } catch (Exception e) {
            XnappLog.logException("ImageDlgFragment - newInstance", e, "ImageDlgFragment");
        }
        return dialogFragment;
    }
    @Override
    public void onResume() {
        super.onResume();

        try {
            XnappLog.logWrite("onResume", "ImageDlgFragment", Log.VERBOSE, "NAV", false);
            // Runs on every resume, so the screen view is recorded again each time the dialog
            // returns to the foreground.
            CommonMethods.recordScreenView("Brief Details Dialog", getActivity());
        } catch (Exception e) {
            XnappLog.logException("onResume", e, "ImageDlgFragment");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        XnappLog.logWrite("BriefDetailsDlgFragment - onDetach", "BriefDetails",
                Log.VERBOSE,"NAV", false);

    }
}
