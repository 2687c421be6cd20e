package com.evdenor.xnapp.xnappselfie.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.ProductListActivity;
import com.evdenor.xnapp.xnappselfie.activities.PromotionDetailsActivity;
import com.evdenor.xnapp.xnappselfie.activities.PromotionListActivity;
import com.evdenor.xnapp.xnappselfie.adapter.ClickableViewPager;
import com.evdenor.xnapp.xnappselfie.adapter.CustomPagerAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.VideoViewPagerAdapter;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Values;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.dialog.CouponDetailsDlgFragment;
import com.evdenor.xnapp.xnappselfie.structure.BannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderTakingFrag extends Fragment {

    public SearchBlockDetails searchBlockDetails;
    public String firebaseSearchBlockCode = "";
    public XnappSelfieMain mainApp;
    public LinearLayout viewPagerLayout;
    public View mView;
    public ClickableViewPager mViewPager;

    public CustomPagerAdapter mCustomPagerAdapter;
    public ArrayList<BannerDetails> bannerDetails=null;
    public VideoViewPagerAdapter videoViewPagerAdapter;

    // Fills the banner pager and its dot tabs according to the search block type
    public final void loadPagerData() {

        try {

            bannerDetails = getBannerDetails(searchBlockDetails);
            mViewPager = mView.findViewById(R.id.pager);
            viewPagerLayout = mView.findViewById(R.id.pager_layout);
            TabLayout mTabLayout = mView.findViewById(R.id.tabDots);
            TabLayout videoTabDots = mView.findViewById(R.id.videoTabDots);
            int pagerAdapterCount = 0;

            switch (searchBlockDetails.getSearchBlockType()) {
                case 1:
                case 14:
                case 15:
                case 16:
                    videoTabDots.setVisibility(View.GONE);
                    mCustomPagerAdapter = new CustomPagerAdapter(getContext(), bannerDetails, false, false);
                    mViewPager.setAdapter(mCustomPagerAdapter);
                    pagerAdapterCount = mCustomPagerAdapter.getCount();
                    mTabLayout.setupWithViewPager(mViewPager, true);
                    mViewPager.setOnItemClickListener(new ClickableViewPager.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            try {
                                Intent i = null;
                                Map<String, Object> itemMap;
                                XnappLog.logWrite("banner clicked with SearchBlockType: " + searchBlockDetails.getSearchBlockType(), "OrderTaking", 2, "NAV", false);

                                switch (searchBlockDetails.getSearchBlockType()) {

                                    // if promotion banner clicked
                                    case 1:
                                        try {
                                            itemMap = new HashMap<>();
                                            itemMap.put("source_code", bannerDetails.get(position).getPromotionCode());
                                            itemMap.put("source_type", searchBlockDetails.getSearchBlockType());
                                            CommonMethods.logAnalyticsEvent(itemMap, "home_banner_click");
                                            if (!firebaseSearchBlockCode.isEmpty()) {
                                                itemMap.clear();
                                                itemMap.put("item_id", bannerDetails.get(position).getPromotionCode());
                                                itemMap.put("item_name", bannerDetails.get(position).getPromotionDescription());
                                                CommonMethods.logAnalyticsEvent(itemMap, CommonMethods.getValidFirebaseEvent(firebaseSearchBlockCode, "view"), false, true);
                                            }
                                        } catch (Exception e) {
                                            XnappLog.logException("onItemClick", e, "OrderTaking");
                                        }

                                        i = new Intent(getActivity(), PromotionDetailsActivity.class);
                                        i.putExtra("firebase_event_screen", "Banner Details Screen");
                                        i.putExtra("com.evdenor.xnappselfie.intentdata.promotionnumber", bannerDetails.get(position).getPromotionNumber());
                                        i.putExtra("com.evdenor.xnappselfie.intentdata.distributorId", mainApp.getDistributorId());
                                        i.putExtra("source_code", bannerDetails.get(position).getPromotionCode());
                                        i.putExtra("source_type", searchBlockDetails.getSearchBlockType());
                                        i.putExtra("com.evdenor.xnappselfie.intentdata.autoBannerDetails", bannerDetails.get(position).getAutoBannerDetails());
                                        if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                                            i.putExtra("com.evdenor.xnappselfie.intentdata.promotionquotacode", bannerDetails.get(position).getPromotionQuotaCode());
                                        }
                                        XnappLog.logWrite("Promo banner clicked with plancode: " + bannerDetails.get(position).getPromotionCode() + ", desc " + bannerDetails.get(position).getPromotionDescription(), "OrderTaking", 2, "NAV", false);

                                        if (i != null) {
                                            startActivity(i);
                                        }

                                        break;

                                    // if coupon banner clicked,, show coupon details
                                    case 14:
                                        try {
                                            itemMap = new HashMap<>();
                                            itemMap.put("source_code", bannerDetails.get(position).getCouponCode());
                                            itemMap.put("source_type", searchBlockDetails.getSearchBlockType());
                                            CommonMethods.logAnalyticsEvent(itemMap, "home_banner_click");
                                        } catch (Exception e) {
                                            XnappLog.logException("firebase event", e, "OrderTaking");
                                        }

                                        FragmentManager fm = getActivity().getSupportFragmentManager();
                                        CouponDetailsDlgFragment couponDetailsDlgFragment = CouponDetailsDlgFragment.newInstance(bannerDetails.get(position).getCouponNumber(), true);
                                        couponDetailsDlgFragment.show(fm, "fragment_coupon_details");

                                        XnappLog.logWrite("COUPON banner clicked with coupon Num: " + bannerDetails.get(position).getCouponNumber(), "OrderTaking", 2, "NAV", false);
                                        break;

                                    // if promotion tag group banner cliced
                                    case 15:

                                        try {
                                            itemMap = new HashMap<>();
                                            itemMap.put("source_code", bannerDetails.get(position).getSearchTagCode());
                                            itemMap.put("source_type", searchBlockDetails.getSearchBlockType());
                                            CommonMethods.logAnalyticsEvent(itemMap, "home_banner_click");
                                        } catch (Exception e) {
                                            XnappLog.logException("firebase event", e, "OrderTaking");
                                        }

                                        i = new Intent(getActivity(), PromotionListActivity.class);
                                        i.putExtra("PROMOTAGGROUPCODE", bannerDetails.get(position).getSearchTagCode());
                                        i.putExtra("PROMOTAGGROUPDESC", bannerDetails.get(position).getPromotionDescription());
                                        i.putExtra("source_code", bannerDetails.get(position).getSearchTagCode());
                                        i.putExtra("source_type", searchBlockDetails.getSearchBlockType());

                                        XnappLog.logWrite("PROMOTION_Tag group banner clicked with SearchTagCode: " + bannerDetails.get(position).getSearchTagCode(), "OrderTaking", 2, "NAV", false);

                                        if (i != null) {
                                            startActivity(i);
                                        }
                                        break;


                                    // if merge banner clicked
                                    case 16:

                                        XnappLog.logWrite("Merge banner clicked with ChildBlockType: " + bannerDetails.get(position).getSearchBlockType(), "OrderTaking", 2, "NAV", false);

                                        switch (bannerDetails.get(position).getSearchBlockType()) {
                                            case 1:

                                                try {
                                                    itemMap = new HashMap<>();
                                                    itemMap.put("source_code", bannerDetails.get(position).getPromotionCode());
                                                    itemMap.put("source_type", bannerDetails.get(position).getSearchBlockType());
                                                    CommonMethods.logAnalyticsEvent(itemMap, "home_banner_click");
                                                    if (!firebaseSearchBlockCode.isEmpty()) {
                                                        itemMap.clear();
                                                        itemMap.put("item_id", bannerDetails.get(position).getPromotionCode());
                                                        itemMap.put("item_name", bannerDetails.get(position).getPromotionDescription());
                                                        CommonMethods.logAnalyticsEvent(itemMap, CommonMethods.getValidFirebaseEvent(firebaseSearchBlockCode, "view"), false, true);
                                                    }
                                                } catch (Exception e) {
                                                    XnappLog.logException("onItemClick", e, "OrderTaking");
                                                }

                                                i = new Intent(getActivity(), PromotionDetailsActivity.class);
                                                i.putExtra("firebase_event_screen", "Banner Details Screen");
                                                i.putExtra("com.evdenor.xnappselfie.intentdata.promotionnumber", bannerDetails.get(position).getPromotionNumber());
                                                i.putExtra("com.evdenor.xnappselfie.intentdata.distributorId", mainApp.getDistributorId());
                                                i.putExtra("source_code", bannerDetails.get(position).getPromotionCode());
                                                i.putExtra("source_type", bannerDetails.get(position).getSearchBlockType());
                                                i.putExtra("com.evdenor.xnappselfie.intentdata.autoBannerDetails", bannerDetails.get(position).getAutoBannerDetails());
                                                if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                                                    i.putExtra("com.evdenor.xnappselfie.intentdata.promotionquotacode", bannerDetails.get(position).getPromotionQuotaCode());
                                                }
                                                XnappLog.logWrite("Promo banner clicked with plancode: " + bannerDetails.get(position).getPromotionCode() + ", desc " + bannerDetails.get(position).getPromotionDescription(), "OrderTaking", 2, "NAV", false);

                                                break;

                                            case 14:

                                                try {
                                                    itemMap = new HashMap<>();
                                                    itemMap.put("source_code", bannerDetails.get(position).getCouponCode());
                                                    itemMap.put("source_type", bannerDetails.get(position).getSearchBlockType());
                                                    CommonMethods.logAnalyticsEvent(itemMap, "home_banner_click");
                                                } catch (Exception e) {
                                                    XnappLog.logException("firebase event", e, "OrderTaking");
                                                }

                                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                CouponDetailsDlgFragment couponDetailsFrgmt = CouponDetailsDlgFragment.newInstance(bannerDetails.get(position).getCouponNumber(), true);
                                                couponDetailsFrgmt.show(fragmentManager, "fragment_coupon_details");

                                                XnappLog.logWrite("COUPON banner clicked with coupon Num: " + bannerDetails.get(position).getCouponNumber(), "OrderTaking", 2, "NAV", false);
                                                break;

                                            case 6:

                                                try {
                                                    itemMap = new HashMap<>();
                                                    itemMap.put("source_code", bannerDetails.get(position).getSearchTagCode());
                                                    itemMap.put("source_type", bannerDetails.get(position).getSearchBlockType());
                                                    CommonMethods.logAnalyticsEvent(itemMap, "home_banner_click");
                                                } catch (Exception e) {
                                                    XnappLog.logException("firebase event", e, "OrderTaking");
                                                }

                                                i = new Intent(getActivity(), ProductListActivity.class);
                                                ProductListData productListData = ProductListData.getInstance();
                                                productListData.setMstrSelHierarchyCode("");
                                                productListData.setMstrHierarchyNameLevel1("");
                                                productListData.setMstrHierarchyNameLevel2("");
                                                productListData.setStrSearchTag(bannerDetails.get(position).getSearchTagCode());
                                                productListData.setSearchClick(true);
                                                i.putExtra("com.evdenor.xnappselfie.orderlist.product", productListData);
                                                i.putExtra("source_code", bannerDetails.get(position).getSearchTagCode());
                                                i.putExtra("source_type", bannerDetails.get(position).getSearchBlockType());
                                                i.putExtra("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode", searchBlockDetails.getFirebaseSearchBlockCode());

                                                XnappLog.logWrite("TAG_GROUP banner clicked with SearchTagCode: " + bannerDetails.get(position).getSearchTagCode(), "OrderTaking", 2, "NAV", false);

                                                break;

                                            case 15:

                                                try {
                                                    itemMap = new HashMap<>();
                                                    itemMap.put("source_code", bannerDetails.get(position).getSearchTagCode());
                                                    itemMap.put("source_type", bannerDetails.get(position).getSearchBlockType());
                                                    CommonMethods.logAnalyticsEvent(itemMap, "home_banner_click");
                                                } catch (Exception e) {
                                                    XnappLog.logException("firebase event", e, "OrderTaking");
                                                }

                                                i = new Intent(getActivity(), PromotionListActivity.class);
                                                i.putExtra("PROMOTAGGROUPCODE", bannerDetails.get(position).getSearchTagCode());
                                                i.putExtra("PROMOTAGGROUPDESC", bannerDetails.get(position).getPromotionDescription());
                                                i.putExtra("source_code", bannerDetails.get(position).getSearchTagCode());
                                                i.putExtra("source_type", bannerDetails.get(position).getSearchBlockType());

                                                XnappLog.logWrite("PROMOTION_Tag group banner clicked with SearchTagCode: " + bannerDetails.get(position).getSearchTagCode(), "OrderTaking", 2, "NAV", false);

                                                break;
                                        }

                                        if (i != null) {
                                            startActivity(i);
                                        }
                                        break;
                                }
                            } catch (Exception e) {
                                XnappLog.logException("onItemClick", e, "OrderTaking");
                            }
                        }
                    });

                    if (XnappSelfieMain.getInstance().getPrincipleParameters().getBannerAutoScrollInterval() > 0 && mCustomPagerAdapter.getCount() > 1) {
                        setUpAutoScroll();
                    }

                    if(searchBlockDetails.getSearchBlockType()==1 && searchBlockDetails.getDisplayPromoProducts()>0) {
                        XnappLog.logWrite("searchBlockDetails.getSearchBlockType() == Values.HOME_SCREEN_PROMOTION_BANNER", "OrderTaking");

                        setUpScroll();
                        Values.DISPLAY_PROMO_PRODUCTS_COUNT= searchBlockDetails.getDisplayPromoProducts();
                        loadPagerRecyclerView(bannerDetails,0);
                    }
                    break;

                case 8:
                case 11:
                    mView.findViewById(R.id.vTOp).setVisibility(View.GONE);
                    mView.findViewById(R.id.vBottom).setVisibility(View.GONE);
                    videoViewPagerAdapter = new VideoViewPagerAdapter(getChildFragmentManager(), getContext(), bannerDetails);
                    mViewPager.setAdapter(videoViewPagerAdapter);
                    pagerAdapterCount = videoViewPagerAdapter.getCount();
                    mTabLayout.setVisibility(View.GONE);
                    videoTabDots.setupWithViewPager(mViewPager,true);
                    break;
            }


            if (pagerAdapterCount == 0) {
                viewPagerLayout.setVisibility(View.GONE);
                searchBlockDetails.getLlTitleRaw().setVisibility(View.GONE);
            } else {
                viewPagerLayout.setVisibility(View.VISIBLE);

            }

        } catch (Exception e) {
            XnappLog.logException("loadPagerData", e, "OrderTaking");
        }
    }


}
