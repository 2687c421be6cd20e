/*
 * Shows a non-cancelable dialog for choosing one sort order from a radio group. The sort position
 * stored in the XnappSelfieMain singleton picks the radio button that starts checked. Apply writes
 * the checked button's index back to that singleton and then calls SortList on the host context,
 * which must implement Interfaces.ISortListener. Cancel and the back key only close the dialog.
 */
package com.evdenor.xnapp.xnappselfie.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.BaseNavigationActivity;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;

public class SortDlgFragment extends DialogFragment {
    public RadioGroup rgSort;
    public Button btnCancel, btnApply;
    public View mView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside no longer close the dialog; the back key is handled by the dialog built in
        // onCreateDialog.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dlg_frag_sort, container);

        try {
            rgSort = mView.findViewById(R.id.rgSort);
            btnCancel = mView.findViewById(R.id.btnCancel);
            btnApply = mView.findViewById(R.id.btnApply);
            // BaseNavigationActivity.resources must be set before this runs. Any exception here is
            // logged by the catch below, and the rest of the setup, including both click
            // listeners, is skipped.
            btnCancel.setBackgroundColor(BaseNavigationActivity.resources.getColor(R.color.btn_bg_negative));
            btnApply.setBackgroundColor(BaseNavigationActivity.resources.getColor(R.color.btn_bg_postive));
            // The stored position is used as a child index, so the buttons' order in the layout
            // must match the sort positions; a stored 2 checks the third child.
            RadioButton defRadioButton = (RadioButton) rgSort.getChildAt(XnappSelfieMain.getInstance().getMiSelSortPosition());
            defRadioButton.setChecked(true);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            btnApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Turns the checked button's id back into its child index, the same index
                    // space used to preselect it, so picking the third button stores 2.
                    int selectedIdx = rgSort.indexOfChild(mView.findViewById(rgSort.getCheckedRadioButtonId()));
                    // The position is stored before SortList is called, so the singleton already
                    // holds the new choice when SortList runs.
                    XnappSelfieMain.getInstance().setMiSelSortPosition(selectedIdx);
                    ((Interfaces.ISortListener) getContext()).SortList();
                    dismiss();
                }
            });
        } catch (Exception ex) {
            XnappLog.logException("onCreateView", ex, "SortDlgFragment");
        }
        return mView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back dismisses the dialog instead of cancelling it, so it still closes even though
        // setCancelable(false) is set.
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

    public static SortDlgFragment newInstance() {
        SortDlgFragment fragment = new SortDlgFragment();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE,0);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            XnappLog.logWrite("onResume", "SortDlgFragment", 2, "NAV", false);
            // Logging failures are caught so they cannot break resuming the dialog.
            CommonMethods.recordScreenView("Sort Dialog", getActivity());
        } catch (Exception ex) {
            XnappLog.logException("onResume", ex, "SortDlgFragment");
        }
    }
}
