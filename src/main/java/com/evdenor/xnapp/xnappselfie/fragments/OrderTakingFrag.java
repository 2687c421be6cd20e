package com.evdenor.xnapp.xnappselfie.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.activities.ProductDetailScreen;
import com.evdenor.xnapp.xnappselfie.activities.ProductListActivity;
import com.evdenor.xnapp.xnappselfie.activities.PromotionDetailsActivity;
import com.evdenor.xnapp.xnappselfie.adapter.AddItemAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.ClickableViewPager;
import com.evdenor.xnapp.xnappselfie.adapter.CustomPagerAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.HierarchyListFilterCursorAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.PrincipleHomeHSAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.VideoViewPagerAdapter;
import com.evdenor.xnapp.xnappselfie.common.DividerItemDecoration;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbUOM;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.BannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.UnitDetails;

import java.util.ArrayList;

public class OrderTakingFrag extends Fragment {
    public static final int MOF_DIALOG_FRAGMENT = 1;
    public static String QualificationGroup;
    public static boolean iMoreClicked;
    public ConstraintLayout CnstrainLayout;
    public Interfaces.IItemSearch IItemSearchListener;
    public Cursor changeCusrsor;
    public int dQtyNeedToAddtoCart;
    public int dQtyNeedToSubtractFromcart;
    public DisplayMetrics displayMetrics;
    public DividerItemDecoration dividerItemDecoration;
    public Handler handler;
    public HierarchyListFilterCursorAdapter.OrderHierarchyItemClickListener hierarchyFilterListener;
    public HierarchyListFilterCursorAdapter hierarchyListFilterCursorAdapter;
    public int iRvHeight;
    public boolean isFullScreenMain;
    public boolean isInMainContainer;
    public boolean isProductDetailsScreen;
    public LinearLayout llHierarchyCarousal;
    public Cursor mCategoryIconListCursor;
    public CustomPagerAdapter mCustomPagerAdapter;
    public FirebaseAnalytics mFirebaseAnalytics;
    public RecyclerView.LayoutManager mLayoutGrirdManager;
    public RecyclerView.LayoutManager mLayoutManager;
    public Interfaces.IOrderTakingFragCompleteListener mListener;
    public PrincipleHomeHSAdapter mOrderHierarchyListAdapter;
    public Cursor mOrderHierarchyListCursor;
    public Cursor mOrderTakeItemListCursor;
    public PromotionDetails mPromotionDetails;
    public View mView;
    public ClickableViewPager mViewPager;
    public XnappSelfieMain mainApp;
    public ViewGroup.MarginLayoutParams marginLayoutParams;
    public ArrayList<UnitDetails> marrUnitDetails;
    public double mdDisplayUnitPrice;
    public double mdTotalQty;
    public double mdTotalValue;
    public int miDistributorId;
    public int miItemNumber;
    public int miItemTypeCode;
    public RecyclerView mlvOrderItemList;
    public String mstrItemCode;
    public String mstrItemHierachyCode;
    public LinearLayout.LayoutParams params;
    public Runnable runnable;
    public View rvCarouselBorder;
    public RecyclerView rvCcarousel;
    public RecyclerView rvHierarchyCarousal;
    public RecyclerView rvPagerItems;
    public SearchBlockDetails searchBlockDetails;
    public String strCategoryId;
    public String strCategoryName;
    public String strDeepLink;
    public String strItemDescription;
    public String strItemImageURL;
    public String strItemPromotionDesc;
    public String strProductItemCode;
    public String strProductVideoUrl;
    public String strSearchTags;
    public String strSmartBasketText;
    public String strSubCategoryId;
    public String strSubCategoryName;
    public String strSupplementaryComplementaryCode;
    public VideoViewPagerAdapter videoViewPagerAdapter;
    public LinearLayout viewPagerLayout;
    public AddItemAdapter mOrderTakingAdapter = null;
    public String mstrHierarchyCode = "";
    public String mstrSearchText = "";
    public String mstrItemFilterList = "";
    public int delay = XnappSelfieMain.getInstance().getPrincipleParameters().getBannerAutoScrollInterval() * 1000;
    public int page = 0;
    public int iFilterMode = 0;
    public String firebaseSearchBlockCode = "";
    public int iFireBaseSourceType = 0;
    public String strFireBaseSourceCode = "";
    public int iFireBaseIsSeeMore = 0;
    public String strMinOrderQtyUOM = "";
    public boolean isMinOrderQtyUOM = false;
    public String strMinOrderQtyUOMDesc = "";
    public double dMinOrderQty = 0.0;
    public String strLowerBUOM = "";
    public String mstrDisplayQty = "";
    public String mstrDisplayQtyUOM = "";
    public double initialQty = 0.0;
    public ArrayList<BannerDetails> bannerDetails = null;
    public int miTabId = 0;
    public int iWebSearch = 0;


    public static OrderTakingFrag newInstanceHome(SearchBlockDetails searchBlockDetails, boolean isInMainContainer, boolean isFullScreenMain, int sourceType, String sourceCode) {
        OrderTakingFrag orderTakingFrag = new OrderTakingFrag();
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("arg_item_screen", false);
            bundle.putBoolean("arg_main_container", isInMainContainer);
            bundle.putBoolean("arg_main_fullscreen", isFullScreenMain);
            bundle.putParcelable("arg_search_block_details", searchBlockDetails);
            bundle.putInt("source_type", sourceType);
            bundle.putString("source_code", sourceCode);
            bundle.putBoolean("arg_is_product_details", false);
            orderTakingFrag.setArguments(bundle);
        } catch (Exception e) {
            XnappLog.logException("newInstance", e, "OrderTaking");
        }
        return orderTakingFrag;
    }

    public static OrderTakingFrag newInstanceProductDetails(SearchBlockDetails searchBlockDetails, boolean isInMainContainer, boolean isFullScreenMain, int sourceType, String sourceCode, int iIsSeeMore, String strItemCode,
                                                            int iDistributorId, String strVideoUrl, String strSuppCompCode, int iFilterMode) {
        OrderTakingFrag orderTakingFrag = new OrderTakingFrag();
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("arg_distributor_id", iDistributorId);
            bundle.putString("arg_item_code", strItemCode);
            bundle.putBoolean("arg_item_screen", false);
            bundle.putBoolean("arg_main_container", isInMainContainer);
            bundle.putBoolean("arg_main_fullscreen", isFullScreenMain);
            bundle.putParcelable("arg_search_block_details", searchBlockDetails);
            bundle.putInt("source_type", sourceType);
            bundle.putString("source_code", sourceCode);
            bundle.putBoolean("arg_is_product_details", true);
            bundle.putString("arg_video_url", strVideoUrl);
            bundle.putString("arg_supp_comp_code", strSuppCompCode);
            bundle.putInt("arg_filter_mode", iFilterMode);
            bundle.putInt("is_see_more", iIsSeeMore);
            orderTakingFrag.setArguments(bundle);
        } catch (Exception e) {
            XnappLog.logException("newInstance", e, "OrderTaking");
        }
        return orderTakingFrag;
    }

    public static OrderTakingFrag newInstanceItems(String strItemList, int iFilterMode, boolean isInMainContainer, boolean isFullScreenMain,
                                                   int sourceType, String sourceCode) {
        OrderTakingFrag orderTakingFrag = new OrderTakingFrag();
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("arg_filter_mode", iFilterMode);
            bundle.putString("arg_Item_List", strItemList);
            bundle.putBoolean("arg_main_container", isInMainContainer);
            bundle.putBoolean("arg_main_fullscreen", isFullScreenMain);

            bundle.putInt("source_type", sourceType);
            bundle.putString("source_code", sourceCode);

            orderTakingFrag.setArguments(bundle);
        } catch (Exception e) {
            XnappLog.logException("newInstance", e, "OrderTaking");
        }
        return orderTakingFrag;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            if (context instanceof ProductListActivity || context instanceof PrincipleHomeScreenActivity || context instanceof ProductDetailScreen) {
                mListener = (Interfaces.IOrderTakingFragCompleteListener) context;
            }

            // The item search listener is not taken from the promotion details screen
            if (!(context instanceof PromotionDetailsActivity))
                IItemSearchListener = (Interfaces.IItemSearch) context;

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        } catch (Exception ex) {
            XnappLog.logException("onAttach", ex, "OrderTaking");
        }
    }

    public void setListenerItemSearch(Interfaces.IItemSearch listenerItemSearch) {
        this.IItemSearchListener = listenerItemSearch;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null) {
                mstrItemFilterList = getArguments().getString("arg_Item_List");
                isInMainContainer = getArguments().getBoolean("arg_main_container");
                isFullScreenMain = getArguments().getBoolean("arg_main_fullscreen");
                searchBlockDetails = getArguments().getParcelable("arg_search_block_details");
                iFilterMode = getArguments().getInt("arg_filter_mode");
                iFireBaseSourceType = getArguments().getInt("source_type", 0);
                strFireBaseSourceCode = getArguments().getString("source_code", "");

                isProductDetailsScreen = getArguments().getBoolean("arg_is_product_details", false);

                strProductItemCode = getArguments().getString("arg_item_code", "");
                miDistributorId = getArguments().getInt("arg_distributor_id");

                strProductVideoUrl = getArguments().getString("arg_video_url", "");
                strSupplementaryComplementaryCode = getArguments().getString("arg_supp_comp_code", "");

                iFireBaseIsSeeMore = getArguments().getInt("is_see_more", 0);
            }
        } catch (Exception ex) {
            XnappLog.logException("onCreate", ex, "OrderTaking");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MOF_DIALOG_FRAGMENT) {
            try {
                // Result 1 adds the required quantity to the cart, result 2 subtracts it
                if (resultCode == 1) {
                    double dQty = mdTotalQty + dQtyNeedToAddtoCart;
                    mdTotalQty = dQty;
                    mdTotalValue = mdDisplayUnitPrice * dQty;
                    mstrDisplayQty = DbUOM.getDisplayQty(mstrItemCode, dQty, miItemNumber, miItemTypeCode, miDistributorId);
                    addToCart(data.getExtras().getInt("com.evdenor.xnappselfie.intentdata.addmode", 0), miDistributorId);
                } else if (resultCode == 2) {
                    double dQty = mdTotalQty - dQtyNeedToSubtractFromcart;
                    mdTotalQty = dQty;
                    mdTotalValue = mdDisplayUnitPrice * dQty;
                    mstrDisplayQty = DbUOM.getDisplayQty(mstrItemCode, dQty, miItemNumber, miItemTypeCode, miDistributorId);
                    addToCart(data.getExtras().getInt("com.evdenor.xnappselfie.intentdata.addmode", 0), miDistributorId);
                }
            } catch (Exception ex) {
                XnappLog.logException("onActivityResult", ex, "OrderTaking");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (changeCusrsor != null && !changeCusrsor.isClosed()) {
                changeCusrsor.close();
            }
            if (mOrderTakeItemListCursor != null && !mOrderTakeItemListCursor.isClosed()) {
                mOrderTakeItemListCursor.close();
            }
            if (mOrderHierarchyListCursor != null && !mOrderHierarchyListCursor.isClosed()) {
                mOrderHierarchyListCursor.close();
            }
            if (mCategoryIconListCursor != null && !mCategoryIconListCursor.isClosed()) {
                mCategoryIconListCursor.close();
            }
        } catch (Exception ex) {
            XnappLog.logException("onDestroy", ex, "OrderTaking");
        }
    }

    public void setParamsMore(String searchText, SearchBlockDetails searchBlockDetails, int iFilterMode, int iIsSeeMore, int iWebSearch) {
        try {
            this.mstrSearchText = searchText;
            this.searchBlockDetails = searchBlockDetails;
            this.iFilterMode = iFilterMode;
            this.iFireBaseIsSeeMore = iIsSeeMore;
            this.iWebSearch = iWebSearch;

            iMoreClicked = iFilterMode == -3 ? true : false;

            if (mOrderTakingAdapter != null) {
                mOrderTakingAdapter.setParamsMore(searchBlockDetails, iFilterMode, mstrSearchText, this.iWebSearch);
            }

        } catch (Exception ex) {
            XnappLog.logException("setParamsWithFilter", ex, "OrderTaking");
        }
    }

    public void setParamsMore(String searchText, SearchBlockDetails searchBlockDetails, int iFilterMode, int iIsSeeMore) {
        try {
            setParamsMore(searchText, searchBlockDetails, iFilterMode, iIsSeeMore, 0);
        } catch (Exception ex) {
            XnappLog.logException("setParamsWithFilter", ex, "OrderTaking");
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Inflate the layout for this fragment
            mainApp = XnappSelfieMain.getInstance();
            if (isProductDetailsScreen) {
                if (searchBlockDetails != null) {
                    int searchBlockMode = searchBlockDetails.getSearchBlockType();
                    firebaseSearchBlockCode = searchBlockDetails.getFirebaseSearchBlockCode();
                    XnappLog.logWrite("onCreateView with mode: " + searchBlockMode, "OrderTaking", 2, "NAV", false);
                    switch (searchBlockMode) {
                        case 1:
                        case 2:
                            mView = inflater.inflate(R.layout.layout_pager, container, false);
                            loadProductPagerData();
                            break;

                        case 3:
                        case 4:
                            mView = inflater.inflate(R.layout.layout_pager, container, false);
                            loadRichDesc();
                            break;

                        case 7:
                            mView = inflater.inflate(R.layout.sliding_tabs_block, container, false);
                            loadTabBlock();
                            break;

                        case 8:
                            mView = inflater.inflate(R.layout.layout_pager, container, false);
                            loadProductPagerData();
                            break;

                        default:
                            mView = inflater.inflate(R.layout.fragment_ordertaking_tabchild_layout, container, false);
                            initialize();
                            loadRecyclerViewData(false);
                            break;

                    }
                }
            } else {
                if (searchBlockDetails != null) {
                    int searchBlockMode = searchBlockDetails.getSearchBlockType();
                    firebaseSearchBlockCode = searchBlockDetails.getFirebaseSearchBlockCode();
                    XnappLog.logWrite("onCreateView with mode: " + searchBlockMode, "OrderTaking", 2, "NAV", false);
                    switch (searchBlockMode) {
                        case 1:
                        case 8:
                            mView = inflater.inflate(R.layout.layout_pager, container, false);
                            loadPagerData();
                            break;

                        case 6:
                        case 10:
                            mView = inflater.inflate(R.layout.principle_home_category_view, container, false);
                            initHorizontalRV(searchBlockDetails);
                            break;

                        case 11:
                        case 14:
                        case 15:
                        case 16:
                            mView = inflater.inflate(R.layout.layout_pager, container, false);
                            loadPagerData();
                            break;

                        case 17:
                            mView = inflater.inflate(R.layout.principle_home_category_view, container, false);
                            initializeCategoriesIcon();
                            loadCategoriesIcon();
                            break;

                        default:
                            mView = inflater.inflate(R.layout.fragment_ordertaking_tabchild_layout, container, false);
                            initialize();
                            loadRecyclerViewData(false);
                            break;

                    }

                } else {
                    mView = inflater.inflate(R.layout.fragment_ordertaking_tabchild_layout, container, false);
                    initialize();
                    loadRecyclerViewData(false);
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("onCreateView", ex, "OrderTaking");
        }
        return mView;
    }

}
