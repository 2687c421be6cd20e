/*
 * Shows the promotions applied to one order: a header with the order number, line count and date
 * from the launching intent, and a one-column list of applied promotions read from the static list
 * in BlPromotionCalculation. onCreate runs initVariables first, because it reads the extras and
 * finds every view that the later steps use. setClickHandler, setPromotionDetailsHeader and
 * setPromotionDetailsList then fill those views. An exception along the way is logged, and the
 * screen stays open with whatever was set before it. The Continue button and the back key both
 * close the screen.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.PromotionAppliedDetailsAdapter;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.structure.PromoAssignedDetails;

import java.util.ArrayList;

public class PromotionAppliedDetailsActivity extends BaseNavigationActivity {

    public RecyclerView mRecyclerView;
    public StaggeredGridLayoutManager mStaggeredLayoutManager;
    public PromotionAppliedDetailsAdapter mPromotionAppliedDetailsAdapter;
    public TextView mTvOrderNo, mTvItemCount, mTvOrderDate;
    /**
     * The empty defaults remain when the intent has no extras, so the header then shows blank
     * text.
     */
    public String mStrOrderNo = "", mStrOrderLines = "";
    public Button mBtnContinue;
    public String mStrOrderDate = "";

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            XnappLog.logWrite("onCreate", "PromotionAppliedDetails");
            setActionBar(false, null,
                    false, null, false, getString(R.string.title_activity_Promo_applied_Details),
                    null, null);
            initVariables();
            setClickHandler();
            setPromotionDetailsHeader();
            setPromotionDetailsList();
        } catch (Exception ex) {
            XnappLog.logException("onCreate", ex, "PromotionAppliedDetails");
        }
    }

    public final void setClickHandler() {
        mBtnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 finish();
            }
        });
    }

    public final void setPromotionDetailsHeader() {
        mTvOrderNo.setText(mStrOrderNo);
        mTvItemCount.setText(mStrOrderLines);
        mTvOrderDate.setText(mStrOrderDate);
    }

    /**
     * Copies the shared list so that entries with promotion type code 4 come first and all others
     * follow, each group keeping its original order. For codes 1, 4, 2, 4 the adapter gets 4, 4,
     * 1, 2. The shared list itself is only read.
     */
    public final void setPromotionDetailsList() {
        try {
            XnappLog.logWrite("setPromotionDetailsList", "PromotionAppliedDetails");
            ArrayList<PromoAssignedDetails> objPromoAssignedDetailsArr = new ArrayList<>();
            ArrayList<PromoAssignedDetails> objPromoWithoutBundleAssignedDetailsArr = new ArrayList<>();

            for (PromoAssignedDetails objPromoAssignedDetails : BlPromotionCalculation.marrListPromoAssignedDetails) {
                if (objPromoAssignedDetails.getPromotionTypeCode() == 4) {
                    objPromoAssignedDetailsArr.add(objPromoAssignedDetails);
                } else {
                    objPromoWithoutBundleAssignedDetailsArr.add(objPromoAssignedDetails);
                }
            }
            // Appending the second group after the first gives the final order without any sort.
            objPromoAssignedDetailsArr.addAll(objPromoWithoutBundleAssignedDetailsArr);
            XnappLog.logWrite("Sorted array : " + objPromoAssignedDetailsArr, "PromotionAppliedDetails");

            // The adapter gets the reordered copy, not the shared list.
            mPromotionAppliedDetailsAdapter = new PromotionAppliedDetailsAdapter(this, objPromoAssignedDetailsArr);
            mRecyclerView.setAdapter(mPromotionAppliedDetailsAdapter);

        } catch (Exception ex) {
            XnappLog.logException("setPromotionDetails", ex, "PromotionAppliedDetails");
        }
    }

    public final void initVariables() {
        try {
            // When extras exist but a key is absent, Bundle.getString returns null, which replaces
            // the empty default.
            if (getIntent().getExtras() != null) {
                mStrOrderNo = getIntent().getExtras().getString("com.evdenor.xnappselfie.intentdata.orderNo");
                mStrOrderLines = getIntent().getExtras().getString("com.evdenor.xnappselfie.intentdata.orderLines");
                mStrOrderDate = getIntent().getExtras().getString("com.evdenor.xnappselfie.intentdata.orderDate");
            }

            // These lookups must finish before setClickHandler and setPromotionDetailsHeader run,
            // since both use the views found here.
            mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

            mTvOrderNo = (TextView)this.findViewById(R.id.tv_orderno);
            mTvItemCount = (TextView) this.findViewById(R.id.tv_itemCounts);
            mTvOrderDate = (TextView)this.findViewById(R.id.tv_itemStatusdate);
            mBtnContinue = findViewById(R.id.btnContinue);
            mBtnContinue.setBackgroundColor(BaseNavigationActivity.resources.getColor(R.color.btn_bg_postive));

            // A span count of 1 with vertical orientation lays the items out as a single column.
            mStaggeredLayoutManager = new StaggeredGridLayoutManager(1,
                    StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mStaggeredLayoutManager);
        } catch (Exception ex) {
            XnappLog.logException("initVariables", ex, "PromotionAppliedDetails");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Only the first back event finishes the screen, and auto-repeat events from a held
            // key are skipped. Every key event still goes on to the superclass.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                this.finish();
            }
        } catch (Exception ex) {
            XnappLog.logException("onKeyDown", ex, "PromotionAppliedDetails");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_promotion_applied_details;
    }
}
