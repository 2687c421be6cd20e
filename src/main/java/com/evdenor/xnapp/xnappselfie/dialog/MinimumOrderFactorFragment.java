/*
 * Asks the user to round an order quantity to a minimum order factor, offering to remove or add
 * the amounts passed in and to cancel. newInstance packs the amounts, unit labels, a mode value
 * and an isActivity flag into arguments. onAttach stores the context, and onCreate then unpacks
 * the arguments and casts that context to the button-click callback. onCreateView runs initialize
 * to build the labels and visibility, then clickListner to wire the buttons. Each button click
 * goes one of two ways. When isActivity is true, it calls the host activity's callback. Otherwise
 * it returns a result code to the target fragment through onActivityResult and closes the dialog.
 */
package com.evdenor.xnapp.xnappselfie.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.BaseNavigationActivity;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomViewClickListener;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;

public class MinimumOrderFactorFragment extends DialogFragment
{
    public View mView;
    public Button btnMinus, btnAdd,btnCancel;
    public TextView tvHeader;
    public LinearLayout llBtn;
    /**
     * Quantities that can be added or removed, and the add-mode value. The add mode is placed in
     * the activity intent so the target fragment gets it back with the result.
     */
    public int iQtyAdd = 0, iQtySubtract = 0,iAddMode;
    public String strMiniUOM,strLowerUOM;
    /**
     * Picks how clicks are reported: to the host activity's callback when true, or to the target
     * fragment when false.
     */
    public boolean isActivity;
    public Context mContext;
    /**
     * Set in onCreate from the attached context and cleared in onDetach.
     */
    public Interfaces.MinimumOrderFactorButtonClicks mbButtonClicked;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.dlg_frag_mof, container);

        initialize();
        clickListner();
        XnappLog.logWrite("OnCreateView", "EnrolmentDlgFragment", Log.VERBOSE, "NAV", false);
        return mView;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            //Backup the context of parent activity
            mContext = context;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(context.toString());
        }
    }

    /**
     * Click listener of dialog fragment's views.
     */
    public final void clickListner()
    {

        // The handlers depend on the buttons found in initialize, so onCreateView must call
        // initialize first.
        try
        {
            btnCancel.setOnClickListener(new OnCustomViewClickListener()
            {
                @Override
                public void onCustomViewClick(View view)
                {
                    // Only the target-fragment path reports a cancel, with RESULT_CANCELED. The
                    // activity path simply closes.
                    if (!isActivity) // check it is from activity or dialog
                    {
                        getActivity().getIntent().putExtra("com.evdenor.xnappselfie.intentdata.addmode", iAddMode);
                        // Reuses the activity's own intent to carry the add mode to the target
                        // fragment. This needs setTargetFragment to have been called, or
                        // getTargetFragment returns null.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, getActivity().getIntent());
                    }
                    dismiss();
                }
            });
            btnMinus.setOnClickListener(new OnCustomViewClickListener()
            {
                @Override
                public void onCustomViewClick(View view)
                {
                    // Unlike the other paths, the activity path leaves the dialog open after
                    // subtracting.
                    if(isActivity) // check it is from activity or dialog
                    {
                        mbButtonClicked.subtractQty();
                    }
                    else
                    {
                        getActivity().getIntent().putExtra("com.evdenor.xnappselfie.intentdata.addmode", iAddMode);
                        // Result code 2 means remove and result code 1 (on the add path) means
                        // add, so the target fragment can tell the buttons apart by resultCode.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), 2,  getActivity().getIntent());
                        dismiss();
                    }
                }
            });
            btnAdd.setOnClickListener(new OnCustomViewClickListener()
            {
                @Override
                public void onCustomViewClick(View view)
                {
                    // When explore mode is 1, a toast is shown and neither the callback nor the
                    // target fragment is told.
                    if(XnappSelfieMain.getInstance().getIsExploreMode() == 1)
                    {
                        Toast.makeText(mContext,getResources().getString(R.string.TxtMsg_appGuestMode),Toast.LENGTH_SHORT).show();
                    }
                   else
                    {
                        // check it is from activity or dialog
                        if(isActivity)
                        {
                            mbButtonClicked.AddQty();
                        }
                        else
                        {
                            getActivity().getIntent().putExtra("com.evdenor.xnappselfie.intentdata.addmode", iAddMode);
                            getTargetFragment().onActivityResult(getTargetRequestCode(), 1, getActivity().getIntent());
                            dismiss();
                        }
                    }
                }
            });
        }
        catch (Exception exp)
        {
            XnappLog.logException("clickListner",exp,"MinimumOrderFactor");
        }
    }

    /**
     * touch/init the dialog fragment's view.
     */
    @SuppressLint("StringFormatInvalid")
    public final void initialize()
    {
        // Runs during onCreateView, after onCreate has filled the fields from the arguments.
        try
        {
            btnMinus = (Button)mView.findViewById(R.id.btnMinus);
            btnAdd = (Button)mView.findViewById(R.id.btnAdd);
            btnCancel=(Button)mView.findViewById(R.id.btnCancel);
            llBtn=(LinearLayout)mView.findViewById(R.id.llBtn);
            tvHeader=(TextView)mView.findViewById(R.id.tvHeader);

            // set text in views
            tvHeader.setText(getResources().getString(R.string.Lbl_Txt_MinimumOrderFactor_Des,strMiniUOM));
            // The label is built from the resource text, the count and the lower unit. For
            // example, iQtySubtract 4 with unit strLowerUOM gives the remove text, then 4, then
            // that unit.
            btnMinus.setText(getResources().getString(R.string.LblText_remove) + " "+ iQtySubtract +" "+ strLowerUOM);
            btnAdd.setText(getResources().getString(R.string.LblText_add) + " "+ iQtyAdd +" "+ strLowerUOM);
            //set button visiblity
            if(iQtySubtract <= 0)
            {
                btnMinus.setVisibility(View.GONE);
            }
            else
            {
                btnMinus.setVisibility(View.VISIBLE);
            }
            if(iQtyAdd <= 0)
            {
                btnAdd.setVisibility(View.GONE);
            }
            else
            {
                btnAdd.setVisibility(View.VISIBLE);
            }
            // The button row is hidden only when neither button is shown. For example,
            // iQtySubtract 0 and iQtyAdd 3 hide Minus but keep the row visible for Add.
            if(btnMinus.getVisibility() == View.GONE && btnAdd.getVisibility() == View.GONE)
            {
                llBtn.setVisibility(View.GONE);
            }
            else
            {
                llBtn.setVisibility(View.VISIBLE);
            }

            // Reads colours through the static resources field of BaseNavigationActivity rather
            // than this fragment's own resources.
            btnMinus.setBackgroundColor(BaseNavigationActivity.resources.getColor(R.color.btn_bg_negative));
            btnAdd.setBackgroundColor(BaseNavigationActivity.resources.getColor(R.color.btn_bg_postive));
            btnCancel.setBackgroundColor(BaseNavigationActivity.resources.getColor(R.color.btn_bg_negative));
        }
        catch (Exception exp)
        {
            XnappLog.logException("initialize",exp,"MinimumOrderFactor");
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Back presses and outside touches do not close the dialog, so the user must choose one of
        // its buttons.
        setCancelable(false);

        try
        {
            if(getArguments()!=null)
            {
                iQtySubtract = getArguments().getInt("arg_subtract_val");
                iQtyAdd = getArguments().getInt("arg_add_val");
                strMiniUOM=getArguments().getString("arg_header_msg");
                strLowerUOM=getArguments().getString("arg_lower_uom");
                isActivity=getArguments().getBoolean("arg_activity");
                iAddMode=getArguments().getInt("arg_add_mode");
            }
            // If the host does not implement the callback, the ClassCastException is caught and
            // logged and mbButtonClicked stays null, so the activity path then has no callback to
            // call.
            mbButtonClicked = (Interfaces.MinimumOrderFactorButtonClicks) mContext;
        }
        catch (Exception exp)
        {
            XnappLog.logException("onCreate",exp,"MinimumOrderFactor");
        }
    }


    public static MinimumOrderFactorFragment newInstance(int subtractVal, int addVal,String msgHeader,String strLowerUOM, boolean isActivity, int AddMode)
    {
        MinimumOrderFactorFragment frag = new MinimumOrderFactorFragment();
        // Called before the arguments are built, so the no-title style applies even if building
        // them fails.
        frag.setStyle(STYLE_NO_TITLE, 0);
        try
        {
            Bundle args = new Bundle();

            args.putInt("arg_subtract_val", subtractVal);
            args.putInt("arg_add_val", addVal);
            args.putString("arg_header_msg", msgHeader);
            args.putString("arg_lower_uom", strLowerUOM);
            args.putBoolean("arg_activity",isActivity);
            args.putInt("arg_add_mode",AddMode);
            frag.setArguments(args);
        }
        catch (Exception exp)
        {
            XnappLog.logException("newInstance",exp,"MinimumOrderFactor");
        }
        return frag;
    }

    @Override
    public void onResume() {
        super.onResume();
        try
        {
            XnappLog.logWrite("onResume", "MinimumOrderFactor", Log.VERBOSE, "NAV", false);
            //Record the screen view in Analytics
            CommonMethods.recordScreenView("Minimum Order Factor Dialog",getActivity());
        }
        catch (Exception exp)
        {
            XnappLog.logException("onResume",exp,"MinimumOrderFactor");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try
        {
            // Drops the reference to the host once detached so the fragment no longer holds the
            // activity.
            mbButtonClicked = null;
        }
        catch (Exception exp)
        {
            XnappLog.logException("onDetach",exp,"MinimumOrderFactor");
        }
    }

}
