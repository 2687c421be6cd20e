package com.evdenor.xnapp.xnappselfie.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.BrandActivity;
import com.evdenor.xnapp.xnappselfie.activities.ProductListActivity;
import com.evdenor.xnapp.xnappselfie.adapter.ClickableViewPager;
import com.evdenor.xnapp.xnappselfie.adapter.CustomPagerAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.PrincipleHomeHSAdapter;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.DividerItemDecoration;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.BannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.BrandData;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderTakingFrag extends Fragment {

    public View mView;
    public Interfaces.IOrderTakingFragCompleteListener mListener;
    public RecyclerView rvCcarousel, rvPagerItems;
    public RecyclerView.LayoutManager mLayoutManager;
    public RecyclerView.LayoutManager mLayoutGrirdManager;
    public Handler handler;
    public Runnable runnable;
    public int delay = XnappSelfieMain.getInstance().getPrincipleParameters().getBannerAutoScrollInterval() * 1000; // banner auto scroll interval in milliseconds
    public int page = 0;
    public PrincipleHomeHSAdapter mOrderHierarchyListAdapter;
    public Cursor mOrderHierarchyListCursor;
    public ArrayList<BannerDetails> bannerDetails = null;
    public static String QualificationGroup;
    public CustomPagerAdapter mCustomPagerAdapter;
    public ClickableViewPager mViewPager;
    public XnappSelfieMain mainApp;
    public LinearLayout.LayoutParams params;
    public ConstraintLayout CnstrainLayout;
    public View rvCarouselBorder;
    public PromotionDetails mPromotionDetails;
    public int iFilterMode = 0;

    public String firebaseSearchBlockCode = "";

    public String strFireBaseSourceCode = "";
    public int iFireBaseIsSeeMore = 0;

    /**
     * Set up the horizontal recyclervIew items in the carousel
     *
     * @param searchBlockDetails the search block to display
     */
    public void initHorizontalRV(final SearchBlockDetails searchBlockDetails) {
        try {

            rvCcarousel = mView.findViewById(R.id.rv_Ccarousel);
            rvCarouselBorder = mView.findViewById(R.id.rvCarouselBorder);
            rvCarouselBorder.setVisibility(View.GONE);
            CnstrainLayout = mView.findViewById(R.id.CnstrainLayout);

            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            final float scale = getResources().getDisplayMetrics().density;
            int pixels = (int) (getActivity().getResources().getDimension(R.dimen.xs_margin_L15_M10) * scale + 0.5f);

            int pixels1 = (int) (getActivity().getResources().getDimension(R.dimen.xs_margin_L5_M3) * scale + 0.5f);

            if (searchBlockDetails.getSearchBlockType() == 10) {
                mOrderHierarchyListCursor = DbOrderTransaction.getHierarchyList(XnappSelfieMain.getInstance().getDistributorId(), mainApp.getPrincipleParameters().getShopByCategotyLevel1() , "", "", searchBlockDetails,iFilterMode);
            } else {
                mOrderHierarchyListCursor = DbOrderTransaction.getSearchTagGroup(XnappSelfieMain.getInstance().getDistributorId(), searchBlockDetails.getSearchTags(),searchBlockDetails,iFilterMode,"");

            }

            if (searchBlockDetails.getSearchBlockType() == 10) {


                if (searchBlockDetails.getOrientation() == 0) {

                    mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                    rvCcarousel.setLayoutManager(mLayoutManager);
                    params.setMargins(0, 0, 0, 0);
                    rvCcarousel.setLayoutParams(params);
                    rvCcarousel.setBackgroundColor(getActivity().getResources().getColor(R.color.graylight));
                    CnstrainLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.graylight));
                    rvCcarousel.setPadding(pixels1, pixels1 * 2, pixels1, pixels1 * 2);

                    rvCarouselBorder.setVisibility(View.VISIBLE);

                } else {

                    params.setMargins(pixels, 0, pixels, pixels);
                    rvCcarousel.setLayoutParams(params);

                    // set the grid layout manager for the carousel recycler view
                    mLayoutGrirdManager = new GridLayoutManager(getActivity(), 2);

                    rvCcarousel.setLayoutManager(mLayoutGrirdManager);
                }
            } else {

                // set the grid layout manager for the carousel recycler view
                if (searchBlockDetails.getSearchBlockType() == 6) {
                    mLayoutGrirdManager = new GridLayoutManager(getActivity(), mOrderHierarchyListCursor.getCount() > 1 ? 3 : 1);
                } else {
                    mLayoutGrirdManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
                }
                rvCcarousel.setLayoutManager(mLayoutGrirdManager);
            }

            Interfaces.IRecyclerViewItemClickWithCursor listener = new Interfaces.IRecyclerViewItemClickWithCursor() {
                @Override
                public void onItemClick(Cursor cursor, int i) {
                    try {
                        {
                            if (cursor.moveToPosition(i)) {

                                if (searchBlockDetails.getSearchBlockType() == 10) //Hierarchy
                                {

                                    String strHierarchyCode = "";

                                    strHierarchyCode = mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Parent_Hierarchy_Code")) + mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_Code"));


                                    String strHierarchyLevel1;

                                    if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                                        strHierarchyLevel1 = mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_NameA"));
                                        if (strHierarchyLevel1.equalsIgnoreCase("All"))
                                            strHierarchyLevel1 = getString(R.string.LbTxt_AllProducts);
                                    } else {
                                        strHierarchyLevel1 = mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_Name"));
                                    }

                                    if (i == 0) {


                                        Intent mIntent = new Intent(getActivity(), ProductListActivity.class);

                                        // set the data to pass to the next activity
                                        ProductListData mProductListData = ProductListData.getInstance();
                                        mProductListData.setMstrSelHierarchyCode(strHierarchyCode);
                                        mProductListData.setMstrHierarchyNameLevel1(strHierarchyLevel1);
                                        mProductListData.setMstrHierarchyNameLevel2("");
                                        mProductListData.setStrSearchTag("");
                                        mProductListData.setSearchClick(false);

                                        mIntent.putExtra("com.evdenor.xnappselfie.orderlist.product", mProductListData);

                                        mIntent.putExtra("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode", searchBlockDetails.getFirebaseSearchBlockCode());

                                        // start the activity
                                        startActivity(mIntent);
                                    } else {
                                        Intent mIntent = new Intent(getActivity(), BrandActivity.class);
                                        BrandData mBrandData = BrandData.getInstance();
                                        mBrandData.setMiHierarchyMode(2);
                                        mBrandData.setMiHierarchyLevel(mainApp.getPrincipleParameters().getShopByCategotyLevel2());
                                        mBrandData.setMstrSelHierarchyCode(strHierarchyCode);
                                        mBrandData.setMstrHierarchyNameLevel1(strHierarchyLevel1);
                                        mIntent.putExtra("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode", searchBlockDetails.getFirebaseSearchBlockCode());

                                        mIntent.putExtra("com.evdenor.xnappselfie.orderlist.brand", mBrandData);

                                        // start the activity
                                        startActivity(mIntent);

                                    }

                                    try {

                                        firebaseSearchBlockCode = "Category";

                                        Map<String, Object> paramsBundle = new HashMap<>();
                                        paramsBundle.put("item_id", strHierarchyCode.isEmpty() ? "All" : strHierarchyCode);
                                        paramsBundle.put("item_name", strHierarchyLevel1);
                                        CommonMethods.logAnalyticsEvent(paramsBundle, CommonMethods.getValidFirebaseEvent(firebaseSearchBlockCode, "view"),false,true);

                                        paramsBundle.clear();
                                        paramsBundle.put("item_category",strHierarchyLevel1);
                                        CommonMethods.logAnalyticsEvent(paramsBundle,"view_item_list");

                                    } catch (Exception e) {
                                        XnappLog.logException("initHorizontalRV", e, "OrderTaking");
                                    }
                                }
                                 else //Search Tags
                                {
                                    String strSearchTagCode = mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("SearchTagCode"));


                                    Intent mIntent = new Intent(getActivity(), ProductListActivity.class);

                                    // set the data to pass to the next activity
                                    ProductListData mProductListData = ProductListData.getInstance();
                                    mProductListData.setMstrSelHierarchyCode("");
                                    mProductListData.setMstrHierarchyNameLevel1("");
                                    mProductListData.setMstrHierarchyNameLevel2("");
                                    mProductListData.setStrSearchTag(strSearchTagCode);
                                    mProductListData.setSearchClick(true);

                                    mIntent.putExtra("com.evdenor.xnappselfie.orderlist.product", ProductListData.getInstance());
                                    mIntent.putExtra("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode", searchBlockDetails.getFirebaseSearchBlockCode());
                                    mIntent.putExtra("is_see_more",iFireBaseIsSeeMore);

                                    // start the activity
                                    startActivity(mIntent);

                                }

                            }
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            };

            mOrderHierarchyListAdapter = new PrincipleHomeHSAdapter(getActivity(), mOrderHierarchyListCursor, 0, listener, searchBlockDetails.getOrientation(), searchBlockDetails.getSearchBlockType());

            //Add Border to all Items
            if (searchBlockDetails.getSearchBlockType() == 6 || searchBlockDetails.getOrientation() == 1) {

                CnstrainLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.graylight));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rvCcarousel.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.no_top_border));
                } else {
                    rvCcarousel.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.no_top_border));
                }
                rvCcarousel.addItemDecoration(new DividerItemDecoration(getActivity(), getResources().getDrawable(R.drawable.divider_grey), false, true, false));
            }

            // notify the listener that this search block has been set up
            if (mListener != null)
                mListener.onCompleteFrag(searchBlockDetails);


            rvCcarousel.setAdapter(mOrderHierarchyListAdapter);
        } catch (Exception e) {
            XnappLog.logException("initHorizontalRV", e, "OrderTaking");
        }
    }

    /*
     * set up auto scrolling with View Pager
     */
    public final void setUpAutoScroll() {
        try {


            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    page = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (state == ViewPager.SCROLL_STATE_SETTLING) {
                        handler.removeCallbacks(runnable);
                        mViewPager.removeCallbacks(runnable);
                    }
                }
            });
            runnable = new Runnable() {
                public void run() {
                    if (mCustomPagerAdapter.getCount() - 1 == page) {
                        page = 0;
                    } else {
                        page++;
                    }
                    mViewPager.setCurrentItem(page, true);
                    mViewPager.postDelayed(this, delay);

                }
            };
            handler = new Handler();
            handler.postDelayed(runnable, delay);
        } catch (Exception e) {
            XnappLog.logException("setUpAutoScroll", e, "OrderTaking");
        }
    }

    public final void setUpScroll() {
        try {
            XnappLog.logWrite("setUpScroll::setUpScroll", "OrderTaking");

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    loadPagerRecyclerView(bannerDetails, position);

                }

                @Override
                public void onPageSelected(int position) {
                    page = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } catch (Exception e) {
            XnappLog.logException("setUpAutoScroll", e, "OrderTaking");
        }
    }

    /*
     * load the promotion of the banner at the given position and the data in Recyclerview
     * @param bannerDetails
     * @param position
     */
    public final void loadPagerRecyclerView(ArrayList<BannerDetails> bannerDetails, int position) {
        try {
            XnappLog.logWrite("loadPagerRecyclerView", "OrderTaking");

            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );


            rvPagerItems = mView.findViewById(R.id.rvPagerItems);
            View vBottom = mView.findViewById(R.id.vBottom);
            vBottom.setVisibility(View.GONE);
            mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            rvPagerItems.setLayoutManager(mLayoutManager);
            params.setMargins(0, 0, 0, 0);
            rvPagerItems.setLayoutParams(params);


            if (mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                mPromotionDetails = DbPromotionCalculation.getPromotionDetailsForQuotaCode(bannerDetails.get(position).getPromotionQuotaCode(), mainApp.getDistributorId());
            } else if (mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 0) {
                mPromotionDetails = DbPromotionCalculation.getPromotionDetails(bannerDetails.get(position).getPromotionNumber(), mainApp.getDistributorId());
            }
            if (mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                QualificationGroup = DbPromotionCalculation.sbQualificationGroupNumbers.toString();
                if (!QualificationGroup.isEmpty()) {
                    QualificationGroup = QualificationGroup.substring(0, QualificationGroup.length() - 1);
                }
            } else {
                QualificationGroup = String.valueOf(mPromotionDetails.getQualificationGroup());
            }

            strFireBaseSourceCode = bannerDetails.get(position).getPromotionCode();

            loadRecyclerViewData(true);

        } catch (Exception e) {
            XnappLog.logException("loadPagerRecyclerView", e, "OrderTaking");
        }
    }



}
