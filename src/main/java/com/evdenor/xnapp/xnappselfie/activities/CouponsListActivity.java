/*
 * Lists the coupons that can be applied to the current order and passes the user's choice back to
 * the order summary screen. onCreate sets up the list through initialize and then fills it through
 * loadData. loadData reads coupon rows from the database into CouponDetails objects, drops the
 * ones that fail an amount check, and binds the rest to a CouponListAdapter. Tapping a row opens a
 * dialog. Its Apply button stores the coupon number in the static
 * OrderSummaryActivity.appliedCouponNumber and finishes with RESULT_OK. Its Details button opens a
 * CouponDetailsDlgFragment for that coupon.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.CouponListAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomDialogClickListener;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbCoupon;
import com.evdenor.xnapp.xnappselfie.dialog.CouponDetailsDlgFragment;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.CouponDetails;

import java.util.ArrayList;

public class CouponsListActivity extends BackNavigationActivity {

    /**
     * Holds the query result only while loadData runs; the finally block there closes it, so it is
     * not usable afterwards.
     */
    public Cursor mCursor;
    public RecyclerView rvCouponsList;
    public CouponListAdapter mCouponListAdapter;
    /**
     * Filtered coupons in the order they are shown; the click handler looks up coupons in it by
     * row position, so it must stay in step with the adapter's rows.
     */
    public ArrayList<CouponDetails> mCouponDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate", "CouponsList", 1, "NAV", false);
            // When the helper reports this screen as already loaded, the activity closes before
            // any view setup or query runs.
            if (CommonMethods.checkIfActivityOrMethodLoaded(this)) {
                finish();
                return;
            }
            setToolbar(getResources().getString(R.string.LblTitle_Coupons));
            XnappSelfieMain.getInstance();
            XnappLog.logWrite("onCreate", "CouponsList", 2, "NAV", false);
            // Must run before loadData, which sets the adapter on the RecyclerView that initialize
            // looks up.
            initialize();

            loadData();
        }
        catch (Exception e) {
            XnappLog.logException("onCreate", e, "CouponsList");
        }
    }

    /**
     * load Data
     */
    public final void loadData() {
        try
        {
            // Queries with the current date-time in yyyy-MM-dd HH:mm:ss form and the coupon number
            // already applied on the order summary screen.
            mCursor = DbCoupon.getAllCoupons(CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true), OrderSummaryActivity.appliedCouponNumber);

            Interfaces.IRecyclerViewItemClickCouponList itemClick = new Interfaces.IRecyclerViewItemClickCouponList() {
                @Override
                public void onItemClick(ArrayList<CouponDetails> couponDetails, final int position) {
                    try
                    {
                        XnappLog.logWrite("selected item at:" + position, "CouponsList");

                        new AlertDialog.Builder(CouponsListActivity.this)
                                .setTitle(getResources().getString(R.string.LblText_alert))
                                .setMessage(getResources().getString(R.string.MsgText_Apply_Coupon))
                                .setPositiveButton(R.string.BtnTxt_Apply, new OnCustomDialogClickListener() {
                                    @Override
                                    public void onCustomDialogClick(DialogInterface arg0, int arg1) {
                                        // Writing the static field is how the choice reaches
                                        // OrderSummaryActivity; RESULT_OK then tells the caller
                                        // that a coupon was picked.
                                        OrderSummaryActivity.appliedCouponNumber = mCouponDetails.get(position).getCouponNumber();
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                })
                                .setNegativeButton(R.string.BtnTxt_Details, new OnCustomDialogClickListener() {
                                    @Override
                                    public void onCustomDialogClick(DialogInterface arg0, int arg1) {
                                        try {
                                            FragmentManager fm = getSupportFragmentManager();
                                            // Unlike Apply, this path leaves the list screen open
                                            // beneath the details dialog.
                                            CouponDetailsDlgFragment couponDetailsDlgFragment = CouponDetailsDlgFragment.newInstance(mCouponDetails.get(position).getCouponNumber(), false);
                                            couponDetailsDlgFragment.show(fm, "fragment_coupon_details");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .setCancelable(true)
                                .show();
                    }
                    catch (Exception e) {
                        XnappLog.logException("loadData", e, "CouponsList");
                    }
                }
            };

            // A fresh list is made on each call, so calling loadData again replaces the rows
            // instead of appending to them.
            mCouponDetails = new ArrayList<>();
            // moveToFirst is false for an empty result, which leaves the list empty and still
            // binds an empty adapter below.
            if (mCursor != null && mCursor.moveToFirst()) {

                do {
                    CouponDetails couponDetails = new CouponDetails();
                    couponDetails.setCouponNumber(mCursor.getInt(mCursor.getColumnIndex("CouponNumber")));
                    couponDetails.setCouponCode(mCursor.getString(mCursor.getColumnIndex("CouponCode")));
                    couponDetails.setCouponDescription(mCursor.getString(mCursor.getColumnIndex("CouponDescription")));
                    couponDetails.setCouponBannerURL(mCursor.getString(mCursor.getColumnIndex("CouponBannerURL")));
                    couponDetails.setCouponTypeCode(mCursor.getInt(mCursor.getColumnIndex("CouponTypeCode")));
                    couponDetails.setTermsAndConditions(mCursor.getString(mCursor.getColumnIndex("TermsAndConditions")));
                    couponDetails.setModifiedDateTime(mCursor.getString(mCursor.getColumnIndex("ModifiedDateTime")));
                    couponDetails.setEndDate(mCursor.getString(mCursor.getColumnIndex("EndDate")));
                    // type 1 coupons are shown only when the balance covers the coupon amount, others only with a non-zero max amount
                    if (couponDetails.getCouponTypeCode() == 1) {
                        // Example: amount 50 with balance 40 drops the coupon, while amount 40
                        // with balance 40 keeps it, since only a strictly greater amount is
                        // rejected.
                        if (!(mCursor.getDouble(mCursor.getColumnIndex("CouponAmount")) > mCursor.getDouble(mCursor.getColumnIndex("Balance")))) {
                            mCouponDetails.add(couponDetails);
                        }
                    } else {
                        // Example: a max amount of 0 drops a coupon of any other type, while 10
                        // keeps it.
                        if (mCursor.getDouble(mCursor.getColumnIndex("MaxCouponAmount")) != 0) {
                            mCouponDetails.add(couponDetails);
                        }
                    }
                } while (mCursor.moveToNext());
            }

            mCouponListAdapter = new CouponListAdapter(this, mCouponDetails, itemClick);
            rvCouponsList.setAdapter(mCouponListAdapter);

        }
        catch (Exception e) {
            XnappLog.logException("loadData", e, "CouponsList");
        }
        finally {
            // Runs even when building the list throws, so the cursor is released on every path.
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
    }

    /**
     * Initialize
     */
    public final void initialize() {
        try
        {
            rvCouponsList = (RecyclerView) findViewById(R.id.rvCouponsList);
            // Turns off splitting of touch events among child rows, so a multi-finger touch is
            // delivered to one row only.
            rvCouponsList.setMotionEventSplittingEnabled(false);
            rvCouponsList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        }
        catch (Exception e) {
            XnappLog.logException("initialize", e, "CouponsList");
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_coupons_list;
    }

    @Override
    public void onDestroy() {
        CommonMethods.checkIfActivityDestroy(this, "CouponsListActivity - onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the screen without setting a result, and the event still goes on to the
        // superclass handler.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                try
                {
                    finish();
                }
                catch (Exception e) {
                    XnappLog.logException("onKeyDown", e, "CouponsList");
                }
                break;

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        try
        {
            XnappLog.logWrite("onResume", "CouponsList", 2, "NAV", false);
            CommonMethods.recordScreenView("Coupons List", this);
        }
        catch (Exception e) {
            XnappLog.logException("onResume", e, "CouponsList");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar home button is handled; the method returns true for every item, so no
        // item reaches the superclass.
        switch (item.getItemId())
        {
            case android.R.id.home:

                finish();
                break;

        }
        return true;

    }
}
