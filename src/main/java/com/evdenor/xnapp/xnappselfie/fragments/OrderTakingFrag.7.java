package com.evdenor.xnapp.xnappselfie.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.PromotionDetailsActivity;
import com.evdenor.xnapp.xnappselfie.adapter.AddItemAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.ClickableViewPager;
import com.evdenor.xnapp.xnappselfie.adapter.CustomPagerAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.HierarchyListFilterCursorAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.VideoViewPagerAdapter;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.BannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("Range")
public class OrderTakingFrag extends Fragment {
    //region "Variables"
    public View mView;
    public CustomPagerAdapter mCustomPagerAdapter;
    public Cursor mOrderTakeItemListCursor;
    public AddItemAdapter mOrderTakingAdapter = null;
    public Interfaces.IOrderTakingFragCompleteListener mListener;

    public LinearLayout llHierarchyCarousal;
    public RecyclerView rvHierarchyCarousal;
    public HierarchyListFilterCursorAdapter hierarchyListFilterCursorAdapter;
    public HierarchyListFilterCursorAdapter.OrderHierarchyItemClickListener hierarchyFilterListener;
    public static boolean iMoreClicked;

    public Interfaces.IItemSearch
            IItemSearchListener;


    public ClickableViewPager mViewPager;
    public VideoViewPagerAdapter videoViewPagerAdapter;
    public LinearLayout viewPagerLayout;


    public SearchBlockDetails searchBlockDetails;
    public String firebaseSearchBlockCode = "";
    public XnappSelfieMain mainApp;
    //endregion
    public ArrayList<BannerDetails> bannerDetails = null;

    @Override
    public void onDetach() {
        super.onDetach();
        try {

            mListener = null;
            IItemSearchListener = null;
            iMoreClicked = false;
            if (llHierarchyCarousal != null) {
                llHierarchyCarousal.setVisibility(View.GONE);
            }


        } catch (Exception ex) {
            XnappLog.logException("onDetach", ex, "OrderTaking");
        }
    }

    public void loadHierarchyFilters() {
        try {
            if (OrderTakingFrag.iMoreClicked) {
                String hierarchyCodeStr;
                ArrayList<String> hierarchyCodesList = new ArrayList<>();
                if (mOrderTakingAdapter.getCursor() != null && mOrderTakingAdapter.getCursor().moveToFirst()) {
                    do {
                        hierarchyCodeStr = mOrderTakingAdapter.getCursor().getString(mOrderTakeItemListCursor.getColumnIndex("HierarchyCode"));
                        if (!hierarchyCodesList.contains(hierarchyCodeStr)) {
                            hierarchyCodesList.add(hierarchyCodeStr);
                        }
                    } while (mOrderTakingAdapter.getCursor().moveToNext());


                    hierarchyListFilterCursorAdapter = new HierarchyListFilterCursorAdapter(getContext(), DbOrderTransaction.getHierarchyListByLevel(mainApp.getDistributorId(), mainApp.getPrincipleParameters().getHierarchyCarousalLevelForProductList(), "", hierarchyCodesList), hierarchyFilterListener);
                    rvHierarchyCarousal.setAdapter(hierarchyListFilterCursorAdapter);
                    llHierarchyCarousal.setVisibility(View.VISIBLE);
                } else {
                    llHierarchyCarousal.setVisibility(View.GONE);
                }
            }

        } catch (Exception ex) {
            XnappLog.logException("loadHierarchyFilters", ex, "OrderTaking");
        }
    }

    public void setSearchBlockDetails(SearchBlockDetails searchblockDetails) {
        this.searchBlockDetails = searchblockDetails;
        firebaseSearchBlockCode = searchblockDetails.getFirebaseSearchBlockCode();
    }
    //endregion

    //region "Methods"

    //region "Product pager Methods"
    public final void loadProductPagerData() {
        try {
            ArrayList<BannerDetails> bannerDetails = getProductScreenBanner(searchBlockDetails);
            int count = 0;
            mViewPager = (ClickableViewPager) mView.findViewById(R.id.pager);
            viewPagerLayout = mView.findViewById(R.id.pager_layout);
            TabLayout tabDots = mView.findViewById(R.id.tabDots);
            TabLayout videDots = mView.findViewById(R.id.videoTabDots);
            boolean isTextOverlay = false;
            for (BannerDetails promoDetails : bannerDetails) {
                if ((promoDetails.getBannerUrl() != null && URLUtil.isValidUrl(promoDetails.getBannerUrl())) || (promoDetails.getPromotionDescription() != null && promoDetails.getPromotionDescription().length() > 120)) {
                    isTextOverlay = true;
                    break;
                }
            }
            switch (searchBlockDetails.getSearchBlockType()) {
                case 1:
                case 8:
                    videDots.setVisibility(View.GONE);
                    if (!isTextOverlay && mainApp.getPrincipleParameters().getEnableAutomatedPromoBanner() != 1)
                        mViewPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.xs_BannerHt_L115_M95)));
                    else
                        mViewPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.xs_BannerHt_L230_M150)));
                    mCustomPagerAdapter = new CustomPagerAdapter(getContext(), bannerDetails, false, isTextOverlay);
                    mViewPager.setAdapter(mCustomPagerAdapter);
                    count = mCustomPagerAdapter.getCount();
                    tabDots.setupWithViewPager(mViewPager, true);
                    mViewPager.setOnItemClickListener(new ClickableViewPager.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            try {
                                XnappLog.logWrite("banner clicked with SearchBlockType: " + searchBlockDetails.getSearchBlockType(), "OrderTaking", 2, "NAV", false);
                                Intent intent = null;
                                int sourceType = searchBlockDetails.getSearchBlockType();
                                switch (sourceType) {
                                    case 8:
                                        XnappLog.logWrite("Merge banner clicked with ChildBlockType: " + bannerDetails.get(position).getSearchBlockType(), "OrderTaking", 2, "NAV", false);
                                        if (bannerDetails.get(position).getSearchBlockType() == 1) {
                                            // Merged promotion banners report the child block type and open the promotion details
                                            sourceType = bannerDetails.get(position).getSearchBlockType();
                                        } else {
                                            break;
                                        }
                                    case 1:
                                        try {
                                            Map<String, Object> paramsBan = new HashMap<>();
                                            paramsBan.put("source_code", bannerDetails.get(position).getPromotionCode());
                                            paramsBan.put("source_type", sourceType);
                                            CommonMethods.logAnalyticsEvent(paramsBan, "home_banner_click");
                                            if (!firebaseSearchBlockCode.isEmpty()) {
                                                paramsBan.clear();
                                                paramsBan.put("item_id", bannerDetails.get(position).getPromotionCode());
                                                paramsBan.put("item_name", bannerDetails.get(position).getPromotionDescription());
                                                CommonMethods.logAnalyticsEvent(paramsBan, CommonMethods.getValidFirebaseEvent(firebaseSearchBlockCode, "view"), false, true);
                                            }
                                        } catch (Exception ex) {
                                            XnappLog.logException("onItemClick", ex, "OrderTaking");
                                        }
                                        intent = new Intent(getActivity(), PromotionDetailsActivity.class);
                                        intent.putExtra("firebase_event_screen", "Banner Details Screen");
                                        intent.putExtra("com.evdenor.xnappselfie.intentdata.promotionnumber", bannerDetails.get(position).getPromotionNumber());
                                        intent.putExtra("com.evdenor.xnappselfie.intentdata.distributorId", mainApp.getDistributorId());
                                        intent.putExtra("source_code", bannerDetails.get(position).getPromotionCode());
                                        intent.putExtra("source_type", sourceType);
                                        intent.putExtra("com.evdenor.xnappselfie.intentdata.autoBannerDetails", bannerDetails.get(position).getAutoBannerDetails());
                                        if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 1)
                                            intent.putExtra("com.evdenor.xnappselfie.intentdata.promotionquotacode", bannerDetails.get(position).getPromotionQuotaCode());
                                        XnappLog.logWrite("Promo banner clicked with plancode: " + bannerDetails.get(position).getPromotionCode() + ", desc " + bannerDetails.get(position).getPromotionDescription(), "OrderTaking", 2, "NAV", false);
                                        break;
                                }
                                if (intent != null) startActivity(intent);

                            } catch (Exception ex) {
                                XnappLog.logException("onItemClick", ex, "OrderTaking");
                            }
                        }
                    });
                    if (XnappSelfieMain.getInstance().getPrincipleParameters().getBannerAutoScrollInterval() > 0 && mCustomPagerAdapter.getCount() > 1) {
                        setUpAutoScroll();
                    }
                    break;
                case 2:
                    mView.findViewById(R.id.vTOp).setVisibility(View.GONE);
                    mView.findViewById(R.id.vBottom).setVisibility(View.GONE);
                    videoViewPagerAdapter = new VideoViewPagerAdapter(getChildFragmentManager(), getContext(), bannerDetails);
                    mViewPager.setAdapter(videoViewPagerAdapter);
                    count = videoViewPagerAdapter.getCount();
                    tabDots.setVisibility(View.GONE);
                    videDots.setupWithViewPager(mViewPager, true);
                    break;
            }
            if (count != 0) {
                viewPagerLayout.setVisibility(View.VISIBLE);
            } else {
                viewPagerLayout.setVisibility(View.GONE);
                searchBlockDetails.getLlTitleRaw().setVisibility(View.GONE);

            }
        } catch (
                Exception ex) {
            XnappLog.logException("loadProductPagerData", ex, "OrderTaking");
        }
    }

}
