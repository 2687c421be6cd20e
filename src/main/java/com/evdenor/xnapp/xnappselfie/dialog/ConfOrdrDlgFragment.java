package com.evdenor.xnapp.xnappselfie.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.BaseNavigationActivity;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.activities.SalesmanDetailsActivity;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOutletMapping;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

/**
 * <summary>
 * This Fragment is used to show the Confirm Order Dialog after an order is placed.
 * </summary>
 * <list type="bullet">
 * <item>Displays details of the order.
 * </item>
 * <item>Resets the order value, applied coupon and selected distributor and closes the screen.
 * </item>
 * </list>
 */

public class ConfOrdrDlgFragment extends DialogFragment {

    /**
     * Views are bound in initialize() and the strings are filled in onViewCreated(), so they hold
     * their defaults until then.
     */
    public View mView;
    public Button btnClose;
    public TextView tvOrderno, tvOrderDate, tvOrderlineItems, tvOrderTotalValue;
    public TextView tvOrderDeliveryDate;
    public String mstrOrderNo = "";
    public String mstrOrderDate = "";
    public int miTotalLines = 0;
    public String mstrTotalValue = "";
    public String mstrDeliveryDate = "";

    public ConfOrdrDlgFragment() {
        // Required empty public constructor
    }

    /**
     * <summary>
     * Method called to create a new ConfOrdrDlgFragment instance.
     * </summary>
     * <param name="strOrdrno"> the order number.</param>
     * <param name="strOrdDate"> the order date.</param>
     * <param name="strDevDate"> the delivery date.</param>
     * <param name="pTotalOrderValue"> the total order value.</param>
     * <param name="pTotalLineItems"> the number of line items.</param>
     * <returns>Returns a new instance of this fragment.
     * </returns>
     */
    public static ConfOrdrDlgFragment newInstance(String strOrdrno, String strOrdDate, String strDevDate,
                                                  String pTotalOrderValue, int pTotalLineItems) {
        // The argument keys here must match the ones read in onViewCreated(). A renamed key reads
        // back as null, or as 0 for the line count.
        ConfOrdrDlgFragment fragment = new ConfOrdrDlgFragment();
        Bundle args = new Bundle();
        args.putString("com.evdenor.xnappselfie.intentdata.orderno", strOrdrno);
        args.putString("com.evdenor.xnappselfie.intentdata.orderdate", strOrdDate);
        args.putString("com.evdenor.xnappselfie.intentdata.deliverydate", strDevDate);
        args.putString("com.evdenor.xnappselfie.intentdata.totalvalue", pTotalOrderValue);
        args.putInt("com.evdenor.xnappselfie.intentdata.totallines", pTotalLineItems);
        fragment.setArguments(args);
        // STYLE_NO_TITLE is set before the dialog is created so that no title bar is shown.
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.dlg_frag_conf_ordr, container);
        // initialize() needs mView to be inflated first. loadData(), run later from
        // onViewCreated(), needs the controls it binds.
        initialize();
        return mView;
    }

    /**
     * <summary>
     * Method to get the data passed to this fragment.
     * </summary>
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {

            // The arguments are read before loadData(), otherwise the dialog would show the empty
            // defaults.
            mstrOrderNo = getArguments().getString("com.evdenor.xnappselfie.intentdata.orderno");
            mstrDeliveryDate = getArguments().getString("com.evdenor.xnappselfie.intentdata.deliverydate");
            mstrOrderDate = getArguments().getString("com.evdenor.xnappselfie.intentdata.orderdate");
            miTotalLines = getArguments().getInt("com.evdenor.xnappselfie.intentdata.totallines");
            mstrTotalValue = getArguments().getString("com.evdenor.xnappselfie.intentdata.totalvalue");

            loadData();
            XnappLog.logWrite("OnCreateView" + " - Order#" + " : " + mstrOrderNo,
                    ConfOrdrDlgFragment.class.getSimpleName(), 2, "NAV", false);
        } catch (Exception e) {
            XnappLog.logException("onViewCreated", e, ConfOrdrDlgFragment.class.getSimpleName());
        }
    }

    /**
     * <summary>
     * Method to Load the order details to UI Controls.
     * </summary>
     */
    public final void loadData() {
        try {
            tvOrderno.setText(mstrOrderNo);
            tvOrderDate.setText(mstrOrderDate);
            tvOrderlineItems.setText(Integer.toString(miTotalLines));
            tvOrderTotalValue.setText(mstrTotalValue);
            // The delivery date is shown only when the parameter is exactly 1. It is reformatted
            // from "yyyy-MM-dd HH:mm:ss" to a two-digit-year "dd/MM/yy".
            if (XnappSelfieMain.getInstance().getPrincipleParameters().getDisplayDeliveryDate() == 1) {
                tvOrderDeliveryDate.setText(CommonMethods.convertDateFormat(mstrDeliveryDate, "yyyy-MM-dd HH:mm:ss", "dd/MM/yy"));
            } else {
                // The label is hidden together with the value so that no bare caption remains.
                mView.findViewById(R.id.tvDeliveryDate_label).setVisibility(View.GONE);
                tvOrderDeliveryDate.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            XnappLog.logException("loadData", e, ConfOrdrDlgFragment.class.getSimpleName());
        }
    }

    /**
     * <summary>
     * Method to Initialize all the controls in this fragment.
     * </summary>
     */
    public final void initialize() {
        try {
            tvOrderno = (TextView) mView.findViewById(R.id.tv_orderno);
            tvOrderDate = (TextView) mView.findViewById(R.id.tv_orderdate);
            tvOrderlineItems = (TextView) mView.findViewById(R.id.tv_orderlineItems);
            tvOrderTotalValue = (TextView) mView.findViewById(R.id.tv_orderTotalValue);
            tvOrderDeliveryDate = (TextView) mView.findViewById(R.id.tv_orderDeliveryDate);

            btnClose = (Button) mView.findViewById(R.id.btnClose);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    /*Open the salesman details screen if enabled*/
                    if (XnappSelfieMain.getInstance().getPrincipleParameters().getiEnableSalesmanInfo() == 1) {
                        // The salesman screen is started before this activity finishes, so it is
                        // left in front.
                        getActivity().startActivity(new Intent(getContext(), SalesmanDetailsActivity.class));
                    }
                   /*Reset Order value in the preference*/
                    AppConfig.updateSharedPreference(getContext(),
                            "XS_KEY_TOTAL_ORDER_VALUE", String.valueOf(0));
                    // The stored preference and the in-memory total are both reset to zero so that
                    // they agree.
                    XnappSelfieMain.getInstance().setTotalOrderValue(0.0);
                    // The check must come before the reset to -1 below. Otherwise the coupon image
                    // broadcast would never be sent.
                    if (OrderSummaryActivity.appliedCouponNumber != -1) {
                        getActivity().sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.couponimage"));
                    }
                    OrderSummaryActivity.appliedCouponNumber = -1;
                    /*Reset the selected distributor*/
                    new BlOutletMapping(getContext()).resetDistributor();
                    dismiss();
                    // The result is set before finish() so that the caller receives RESULT_OK.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            });
	
            // The button is hidden only when the value equals 1. Its listener is still attached
            // below.
            if(	XnappSelfieMain.getInstance().isbSingleTenantEnrolled() == 1) 
			mView.findViewById(R.id.btnSwitchProvider).setVisibility(View.GONE);
			
            ((Button) mView.findViewById(R.id.btnSwitchProvider)).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    /*Broadcast the switch provider message*/
                    getActivity().sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.switchProvider"));
					
        			/*Reset Order value in the preference*/
                    AppConfig.updateSharedPreference(getContext(),
                            "XS_KEY_TOTAL_ORDER_VALUE", "0");
                    XnappSelfieMain.getInstance().setTotalOrderValue(0.0);
                    OrderSummaryActivity.appliedCouponNumber = -1;

                    dismiss();
                    getActivity().finish();
                }
            });
            // This depends on BaseNavigationActivity.resources being set already. If it is not,
            // the exception skips the colouring.
            mView.findViewById(R.id.btnSwitchProvider).setBackgroundColor(BaseNavigationActivity.resources.getColor(R.color.btn_bg_negative));
            btnClose.setBackgroundColor(BaseNavigationActivity.resources.getColor(R.color.btn_bg_postive));

        } catch (Exception e) {
            // If any lookup fails, the controls after it stay null and loadData() logs its own
            // exception.
            XnappLog.logException("initilize", e, ConfOrdrDlgFragment.class.getSimpleName());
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
                    ConfOrdrDlgFragment.class.getSimpleName(),
                    2, "NAV", false);
            /* Record a screen view hit event */
            CommonMethods.recordScreenView("Confirm Order Dialog", getActivity());

        } catch (Exception ex) {
            XnappLog.logException("onResume", ex, ConfOrdrDlgFragment.class.getSimpleName());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
