/*
 * Shows one stored coupon and lets the user apply it to the current order. The factory packs the
 * coupon number and a home-screen flag into the arguments. onCreateView reads them and then binds
 * the views through initialize(), which must run first because it reads isFromHomeScreen.
 * onViewCreated then calls loadData(), which fills the bound views from the coupon's database row.
 * Applying the coupon writes the number into OrderSummaryActivity.appliedCouponNumber, the same
 * static field that ConfOrdrDlgFragment resets to -1 after an order.
 */
package com.evdenor.xnapp.xnappselfie.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomViewClickListener;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbCoupon;

/**
 * <summary>
 * This Fragment is used to show the Coupon Details Dialog.
 * </summary>
 * <list type="bullet">
 * <item>Create an instance of this fragment.
 * </item>
 * <item>Displays details of the coupon.
 * </item>
 * <item>Displays Coupon Image if a valid banner URL is available.
 * </item>
 * <item>Applies the coupon for the order.
 * </item>
 * </list>
 */
public class CouponDetailsDlgFragment extends DialogFragment {

    public TextView tvCouponType, tvCouponDate, tvCouponDesc;
    public TextView tvCouponTermsAndCondtions, tvCouponTermsAndCondtionsTitle;
    public ImageView ivCouponDesc;
    public View couponImageDivider;
    public Button btnCouponApply, btnCouponCancel;

    /**
     * Coupon number read from the arguments; -1 is the same "no coupon" value that the order flow
     * uses for appliedCouponNumber.
     */
    public int mstrCouponNo = -1;
    /**
     * When true the dialog is view-only: initialize() hides Apply and relabels Cancel.
     */
    public boolean isFromHomeScreen;

    public CouponDetailsDlgFragment() {
        // Required empty public constructor
    }

    /**
     * <summary>
     * Method called to create a new CouponDetailsDlgFragment instance.
     * </summary>
     * <returns>Returns a new instance of this fragment.
     * </returns>
     */
    public static CouponDetailsDlgFragment newInstance(int couponNumber, boolean isFomHomeScreen) {
        CouponDetailsDlgFragment fragment = new CouponDetailsDlgFragment();
        Bundle args = new Bundle();
        // The argument keys must match the ones read back in onCreateView, or getInt and
        // getBoolean fall back to 0 and false.
        args.putInt("com.evdenor.xnappselfie.intentdata.couponNumber", couponNumber);
        args.putBoolean("arg_isFomHomeScreen", isFomHomeScreen);
        fragment.setArguments(args);
        // STYLE_NO_TITLE removes the dialog title bar, so only the inflated layout is shown.
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_coupon_details_dlg, container, false);
        // The arguments are read before initialize() because the button setup there branches on
        // isFromHomeScreen.
        mstrCouponNo = getArguments().getInt("com.evdenor.xnappselfie.intentdata.couponNumber");
        isFromHomeScreen = getArguments().getBoolean("arg_isFomHomeScreen");
        initialize(view);
        return view;
    }

    /**
     * <summary>
     * Method to load the coupon details once the view is created.
     * </summary>
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // This runs after onCreateView, so every view field that loadData() writes to is
            // already bound.
            loadData();
            XnappLog.logWrite("OnCreateView" + " - Coupon#" + " : " + mstrCouponNo,
                    "CouponDetails", 2, "NAV", false);
        } catch (Exception e) {
            XnappLog.logException("onViewCreated", e, "CouponDetails");
        }
    }

    /**
     * <summary>
     * Method to Load the coupon details to UI Controls.
     * </summary>
     */
    public final void loadData() {
        Cursor couponCursor = null;
        try {
            // Looks up the coupon row by its number; a null cursor or an empty result leaves the
            // layout defaults untouched.
            couponCursor = DbCoupon.getCouponByCouponNumber(mstrCouponNo);
            if (couponCursor != null && couponCursor.moveToFirst()) {
                tvCouponDesc.setText(couponCursor.getString(couponCursor.getColumnIndex("CouponDescription")));
                // A CouponTypeCode of 0 shows the percentage-off label; any other code shows the
                // amount-off label.
                tvCouponType.setText(couponCursor.getInt(couponCursor.getColumnIndex("CouponTypeCode")) == 0 ?
                        getResources().getString(R.string.LblText_PercentageOff) :
                        getResources().getString(R.string.LblText_AmountOff));
                String strCouponTermsAndConditions = couponCursor.getString(couponCursor.getColumnIndex("TermsAndConditions"));
                // Terms and their title are made visible only when the text is non-empty;
                // otherwise their visibility stays as the layout sets it.
                if (!TextUtils.isEmpty(strCouponTermsAndConditions)) {
                    tvCouponTermsAndCondtions.setText(strCouponTermsAndConditions);
                    tvCouponTermsAndCondtions.setVisibility(View.VISIBLE);
                    tvCouponTermsAndCondtionsTitle.setVisibility(View.VISIBLE);
                }
                // Converts the stored end date from "yyyy-MM-dd HH:mm:ss" to "d MMM yyyy". The
                // time is dropped and the day has no leading zero.
                tvCouponDate.setText(CommonMethods.convertDateFormat(couponCursor.getString(couponCursor.getColumnIndex("EndDate")), "yyyy-MM-dd HH:mm:ss", "d MMM yyyy"));
                String imageURL = couponCursor.getString(couponCursor.getColumnIndex("CouponBannerURL"));
                // The banner is loaded only for a non-empty, well-formed URL; otherwise the image
                // and its divider are hidden.
                if (TextUtils.isEmpty(imageURL) || !URLUtil.isValidUrl(imageURL)) {
                    ivCouponDesc.setVisibility(View.GONE);
                    couponImageDivider.setVisibility(View.GONE);
                } else {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.ic_default_banner);
                    // Keying the Glide cache on ModifiedDateTime makes a changed coupon row fetch
                    // a fresh image instead of the cached one.
                    requestOptions.signature(new ObjectKey(couponCursor.getString(couponCursor.getColumnIndex("ModifiedDateTime"))));
                    Glide.with(this).load(imageURL).apply(requestOptions).into(ivCouponDesc);
                    ivCouponDesc.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            XnappLog.logException("loadData", e, "CouponDetails");
        } finally {
            // The cursor is closed in finally, so it is released whether the load succeeds or
            // throws.
            if (couponCursor != null && !couponCursor.isClosed()) {
                couponCursor.close();
            }
        }
    }

    /**
     * <summary>
     * Method to Initialize all the controls in this fragment.
     * </summary>
     */
    public final void initialize(View view) {
        try {
            tvCouponDate = (TextView) view.findViewById(R.id.tvCouponDate);
            tvCouponType = (TextView) view.findViewById(R.id.tvCouponType);
            tvCouponDesc = (TextView) view.findViewById(R.id.tvCouponDesc);
            tvCouponTermsAndCondtionsTitle = (TextView) view.findViewById(R.id.tvCouponTermsAndCondtionsTitle);
            tvCouponTermsAndCondtions = (TextView) view.findViewById(R.id.tvCouponTermsAndCondtions);
            ivCouponDesc = (ImageView) view.findViewById(R.id.ivCouponDesc);
            couponImageDivider = (View) view.findViewById(R.id.couponImageDivider);
            btnCouponApply = (Button) view.findViewById(R.id.btnCouponApply);
            btnCouponCancel = (Button) view.findViewById(R.id.btnCouponCancel);
            btnCouponApply.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    // Publishes the chosen coupon through a static field that OrderSummaryActivity
                    // reads, rather than passing it through an Intent.
                    OrderSummaryActivity.appliedCouponNumber = mstrCouponNo;
                    // RESULT_OK tells the caller of the host activity that a coupon was applied;
                    // the host then finishes along with the dialog.
                    getActivity().setResult(Activity.RESULT_OK);
                    dismiss();
                    getActivity().finish();
                }
            });
            // Cancel only closes the dialog; the host activity and any coupon applied earlier stay
            // as they are.
            btnCouponCancel.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    dismiss();
                }
            });

            // Opened from the home screen, the coupon cannot be applied, so the dialog offers only
            // a single OK button that dismisses it.
            if (isFromHomeScreen) {
                btnCouponApply.setVisibility(View.GONE);
                btnCouponCancel.setText(getResources().getString(R.string.Msg_Ok));
            }

        } catch (Exception e) {
            XnappLog.logException("initialize", e, "CouponDetails");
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
                    "CouponDetails",
                    2, "NAV", false);
            /* Record a screen view hit event */
            CommonMethods.recordScreenView("Coupon Details Dialog", getActivity());

        } catch (Exception ex) {
            XnappLog.logException("onResume", ex, "CouponDetails");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
