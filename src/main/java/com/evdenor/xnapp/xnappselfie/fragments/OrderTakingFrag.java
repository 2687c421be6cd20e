/*
 * Shows one configurable block of a home or product screen as a fragment: a banner or video pager,
 * a category or search-tag carousel, a tab block, a rich description, or a product list with cart
 * controls, chosen in onCreateView from the block type and the product-details flag. Content comes
 * from database helper cursors and from BannerDetails lists built here, and taps open other
 * activities or dialogs while logging analytics events. A cart change runs from onUpdateCart
 * through a minimum-order check, sometimes a dialog answered in onActivityResult, into addToCart,
 * which reads the item fields onUpdateCart stored. Hosts create it through the newInstance
 * factories and later push new filters with setParams or setParamsMore followed by refreshViews.
 */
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
import androidx.fragment.app.FragmentManager;
import com.google.android.material.tabs.TabLayout;
import com.evdenor.xnapp.xnappselfie.activities.PromotionListActivity;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Values;
import com.evdenor.xnapp.xnappselfie.dialog.CouponDetailsDlgFragment;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;
import java.util.HashMap;
import java.util.Map;
import android.os.Build;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;
import com.evdenor.xnapp.xnappselfie.activities.BrandActivity;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.structure.BrandData;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import androidx.fragment.app.DialogFragment;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlAddItems;
import com.evdenor.xnapp.xnappselfie.common.UnitCustomSort;
import com.evdenor.xnapp.xnappselfie.dialog.ImageViewDlgFragment;
import com.evdenor.xnapp.xnappselfie.dialog.MinimumOrderFactorFragment;
import com.evdenor.xnapp.xnappselfie.structure.NormDefinition;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;
import java.util.Collections;
import java.util.Iterator;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import com.evdenor.xnapp.xnappselfie.model.OnAddItemToCartSubmitModel;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.AutoPromoBannerDetails;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.adapter.SectionsPagerAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.SlidingTabLayout;

/**
 * Meant to be built through one of the three newInstance factories, whose arguments onCreate
 * copies into fields before onCreateView picks a layout. Most fields are public and are filled by
 * the loaders and callbacks below rather than in a constructor, so which ones are set depends on
 * the path onCreateView took.
 */
public class OrderTakingFrag extends Fragment {
    /**
     * Request code the minimum-order dialog is registered with through setTargetFragment (the
     * literal 1 used there has the same value); onActivityResult ignores any other request code
     * before it reads the dialog's result code.
     */
    public static final int MOF_DIALOG_FRAGMENT = 1;
    /**
     * Static, so one value is shared by every instance of this fragment. loadPagerRecyclerView
     * writes the current promotion's qualification group here and loadRecyclerViewData reads it
     * for the promo pager query, so it has to be written first.
     */
    public static String QualificationGroup;
    /**
     * Static flag shared by all instances. setParamsMore sets it for filter mode -3 and clears it
     * for any other mode; refreshViews clears it when no search block is set, and onDetach clears
     * it too. loadHierarchyFilters builds the hierarchy carousel only while it is true.
     */
    public static boolean iMoreClicked;
    public ConstraintLayout CnstrainLayout;
    public Interfaces.IItemSearch IItemSearchListener;
    /**
     * Most recent cursor from a requery in refreshViews or refreshTagGroup; onDestroy closes it if
     * it is still open.
     */
    public Cursor changeCusrsor;
    /**
     * Filled when a total misses the minimum order factor: the amount that reaches the next
     * multiple, and the amount that drops to the lower one. onActivityResult applies one of them
     * depending on the dialog's answer.
     */
    public int dQtyNeedToAddtoCart;
    public int dQtyNeedToSubtractFromcart;
    public DisplayMetrics displayMetrics;
    public DividerItemDecoration dividerItemDecoration;
    public Handler handler;
    public HierarchyListFilterCursorAdapter.OrderHierarchyItemClickListener hierarchyFilterListener;
    public HierarchyListFilterCursorAdapter hierarchyListFilterCursorAdapter;
    /**
     * Display height in pixels measured in initialize; the list takes all of it or half of it when
     * placed in the main container.
     */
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
    /**
     * Units of measure of the item being edited, loaded in onUpdateCart and sorted with
     * UnitCustomSort before entered quantities are paired with them by index.
     */
    public ArrayList<UnitDetails> marrUnitDetails;
    /**
     * Cart state of the item being edited: onUpdateCart fills it, onActivityResult may adjust the
     * quantity, and addToCart reads it. The total is stored in the unit scale that each unit's
     * numerator over denominator converts into.
     */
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
    /**
     * Adapter of the product list or promo pager. It stays null until loadRecyclerViewData runs,
     * which is why setParams and setParamsMore forward to it only when present and otherwise leave
     * their values in fields for the constructor call.
     */
    public AddItemAdapter mOrderTakingAdapter = null;
    public String mstrHierarchyCode = "";
    public String mstrSearchText = "";
    public String mstrItemFilterList = "";
    /**
     * Auto-scroll period in milliseconds, read once when the instance is constructed: an interval
     * setting of 5 gives 5000. The application instance and its principle parameters must
     * therefore be available before this fragment is created.
     */
    public int delay = XnappSelfieMain.getInstance().getPrincipleParameters().getBannerAutoScrollInterval() * 1000;
    /**
     * Index of the banner on screen. Page listeners set it, and the auto-scroll runnable advances
     * it and wraps it back to 0 after the last page.
     */
    public int page = 0;
    /**
     * Filter mode handed to the queries and adapters. Mode -3 is the "more" list, which turns on
     * the hierarchy filter carousel and keeps the vertical list styling even for horizontal
     * blocks.
     */
    public int iFilterMode = 0;
    /**
     * Block code used to derive per-block analytics event names. It comes from the search block,
     * is overwritten with "Category" after a hierarchy tap in initHorizontalRV, and is replaced by
     * an item's own non-empty code in onUpdateCart.
     */
    public String firebaseSearchBlockCode = "";
    public int iFireBaseSourceType = 0;
    public String strFireBaseSourceCode = "";
    public int iFireBaseIsSeeMore = 0;
    /**
     * Minimum order factor state of the item in onUpdateCart: the factor's unit code, whether a
     * matching unit was found, that unit's quantity in the base scale, its name, and the base
     * unit's name. All of these go to the minimum-order dialog.
     */
    public String strMinOrderQtyUOM = "";
    public boolean isMinOrderQtyUOM = false;
    public String strMinOrderQtyUOMDesc = "";
    public double dMinOrderQty = 0.0;
    public String strLowerBUOM = "";
    /**
     * Quantity split over the units and joined with '/', plus the unit names joined the same way;
     * onUpdateCart builds both and addToCart sends them with the cart parameters.
     */
    public String mstrDisplayQty = "";
    public String mstrDisplayQtyUOM = "";
    /**
     * Quantity the item row held before the current edit, passed to the add-to-cart analytics
     * event next to the new total.
     */
    public double initialQty = 0.0;
    /**
     * Banners shown by loadPagerData. The click handler and the promo product list index into this
     * list by pager position, so it must stay the same list the adapter was built from.
     */
    public ArrayList<BannerDetails> bannerDetails = null;
    /**
     * Counter loadTabBlock uses to number valid tabs; when the loop ends it equals the number of
     * tabs to show.
     */
    public int miTabId = 0;
    /**
     * Web-search flag passed to the item queries and the adapter; setParams and setParamsMore
     * update it.
     */
    public int iWebSearch = 0;


    /**
     * Builds a home-screen block. Because the product-details flag is false, onCreateView chooses
     * the layout from the home block types, or the plain product list when the block is null.
     */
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

    /**
     * Builds a block for the product details screen. It carries the item code, distributor, video
     * URL and supplementary code that the product pager, rich description and tab loaders read,
     * and sets the product-details flag that sends onCreateView down the product branch.
     */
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

    /**
     * Builds a plain product list limited by an item list string and filter mode. With no search
     * block in the arguments, onCreateView inflates the list layout, and the query filters by the
     * item list and mode instead of a block.
     */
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

    /**
     * Binds host callbacks. Only the product list, home and product detail activities become the
     * completion listener. Every host except the promotion details screen is cast to the search
     * listener, so a host that lacks that interface throws ClassCastException; it is logged, and
     * the analytics setup after the cast is skipped.
     */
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

    /**
     * Lets a host that onAttach does not cast, such as the promotion details screen, supply the
     * search listener that refreshViews reports result counts to.
     */
    public void setListenerItemSearch(Interfaces.IItemSearch listenerItemSearch) {
        this.IItemSearchListener = listenerItemSearch;
    }

    /**
     * Copies the factory arguments into fields before onCreateView runs. Keys that a factory did
     * not write take the defaults given here, but getString without a default returns null, so a
     * missing item list leaves mstrItemFilterList null rather than empty.
     */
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

    /**
     * Receives the minimum-order dialog's choice. With a total of 7 and a factor of 3, the dialog
     * offers +2 or -1: result 1 makes the total 9 and result 2 makes it 6. Value and display
     * quantity are recomputed from the new total before addToCart runs.
     */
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
                    // The add mode comes from the dialog's result extras and defaults to 0. A null
                    // data intent throws here and is logged, so nothing reaches the cart.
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

    /**
     * Closes every cursor this fragment opened and still holds; cursors that are already closed
     * are skipped by the isClosed checks.
     */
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

    /**
     * Stores the see-more search state and forwards it to an existing adapter. It runs no query
     * itself, so the visible list changes only on the next refreshViews.
     */
    public void setParamsMore(String searchText, SearchBlockDetails searchBlockDetails, int iFilterMode, int iIsSeeMore, int iWebSearch) {
        try {
            this.mstrSearchText = searchText;
            this.searchBlockDetails = searchBlockDetails;
            this.iFilterMode = iFilterMode;
            this.iFireBaseIsSeeMore = iIsSeeMore;
            this.iWebSearch = iWebSearch;

            // Filter mode -3 turns on the static "more" flag that loadHierarchyFilters checks; any
            // other mode turns it off for all instances.
            iMoreClicked = iFilterMode == -3 ? true : false;

            if (mOrderTakingAdapter != null) {
                mOrderTakingAdapter.setParamsMore(searchBlockDetails, iFilterMode, mstrSearchText, this.iWebSearch);
            }

        } catch (Exception ex) {
            XnappLog.logException("setParamsWithFilter", ex, "OrderTaking");
        }
    }

    /**
     * Same as the five-argument form with web search set to 0.
     */
    public void setParamsMore(String searchText, SearchBlockDetails searchBlockDetails, int iFilterMode, int iIsSeeMore) {
        try {
            setParamsMore(searchText, searchBlockDetails, iFilterMode, iIsSeeMore, 0);
        } catch (Exception ex) {
            XnappLog.logException("setParamsWithFilter", ex, "OrderTaking");
        }
    }



    /**
     * Picks a layout and a loader from the block type. On the product details screen, types 1, 2
     * and 8 load the product pager, 3 and 4 a rich description, 7 the tab block, and other types
     * the product list; if no block was passed on that screen, nothing is inflated and the method
     * returns null.
     */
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
                            // The list path runs initialize first, because loadRecyclerViewData
                            // uses the RecyclerView, layout params and hierarchy filter listener
                            // that initialize sets up.
                            initialize();
                            loadRecyclerViewData(false);
                            break;

                    }
                }
            } else {
                // Home screen: pager types 1, 8, 11, 14, 15 and 16 all go to loadPagerData, types
                // 6 and 10 to the carousel, type 17 to the category icons, and any other type, as
                // well as a missing block, to the product list.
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

    // Fills the banner pager and its dot tabs according to the search block type
    public final void loadPagerData() {

        try {

            // The banner list is built first. An empty list leaves the adapter count at 0, which
            // hides the pager layout and the block's title row at the end of this method.
            bannerDetails = getBannerDetails(searchBlockDetails);
            mViewPager = mView.findViewById(R.id.pager);
            viewPagerLayout = mView.findViewById(R.id.pager_layout);
            TabLayout mTabLayout = mView.findViewById(R.id.tabDots);
            TabLayout videoTabDots = mView.findViewById(R.id.videoTabDots);
            int pagerAdapterCount = 0;

            // Types 1, 14, 15 and 16 use image banners with dot tabs, while 8 and 11 use the video
            // adapter. Any other type sets no adapter, so the count stays 0 and the block is
            // hidden.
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
                    // The click handler switches on the block type again and indexes bannerDetails
                    // by the clicked position.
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
                                        // Promotion banner: logs a generic banner click and, when
                                        // the block has an analytics code, a per-block view event,
                                        // then opens promotion details. Analytics failures are
                                        // caught on their own so the navigation below still
                                        // happens.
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
                                        // The quota code is passed only in grouping mode 1,
                                        // matching loadPagerRecyclerView, which looks promotions
                                        // up by quota code in that mode and by promotion number in
                                        // mode 0.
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

                                        // Coupon banners open a details dialog on the activity's
                                        // fragment manager instead of starting an activity.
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

                                        // Tag-group banner: opens the promotion list for the
                                        // search tag code, with the banner's description as the
                                        // group title.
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

                                        // Merged banners carry their own child type in each
                                        // BannerDetails, so the inner switch routes by that value
                                        // and reports it as the source type. A child coupon shows
                                        // a dialog and leaves the intent null; a child type not
                                        // listed matches no case, so nothing opens.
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
                                                // Tag child: opens the product list for that search
                                                // tag, clearing the hierarchy fields so that only
                                                // the tag filters the list.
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

                    // Auto-scroll starts only when the interval setting is positive and there are
                    // at least two pages; a single page has nothing to rotate.
                    if (XnappSelfieMain.getInstance().getPrincipleParameters().getBannerAutoScrollInterval() > 0 && mCustomPagerAdapter.getCount() > 1) {
                        setUpAutoScroll();
                    }

                    // A promotion banner block with a positive promo-product count also shows the
                    // current banner's products below the pager. The scroll listener reloads them
                    // on swipes, and the first banner's products load now. With no banners, get(0)
                    // throws inside loadPagerRecyclerView and is logged there.
                    if(searchBlockDetails.getSearchBlockType()==1 && searchBlockDetails.getDisplayPromoProducts()>0) {
                        XnappLog.logWrite("searchBlockDetails.getSearchBlockType() == Values.HOME_SCREEN_PROMOTION_BANNER", "OrderTaking");

                        setUpScroll();
                        // Global count of promo products to show, stored in Values where other
                        // classes can read it.
                        Values.DISPLAY_PROMO_PRODUCTS_COUNT= searchBlockDetails.getDisplayPromoProducts();
                        loadPagerRecyclerView(bannerDetails,0);
                    }
                    break;

                case 8:
                case 11:
                    // Video blocks hide the divider views and the image dots and bind the video
                    // dots instead; the video adapter receives the child fragment manager.
                    mView.findViewById(R.id.vTOp).setVisibility(View.GONE);
                    mView.findViewById(R.id.vBottom).setVisibility(View.GONE);
                    videoViewPagerAdapter = new VideoViewPagerAdapter(getChildFragmentManager(), getContext(), bannerDetails);
                    mViewPager.setAdapter(videoViewPagerAdapter);
                    pagerAdapterCount = videoViewPagerAdapter.getCount();
                    mTabLayout.setVisibility(View.GONE);
                    videoTabDots.setupWithViewPager(mViewPager,true);
                    break;
            }


            // A pager with no pages hides its layout and the title row the search block holds, so
            // an empty block leaves no blank header on screen.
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

    /**
     * Set up the horizontal recyclervIew items in the carousel
     *
     * @param searchBlockDetails the search block to display
     */
    public void initHorizontalRV(final SearchBlockDetails searchBlockDetails) {
        try {

            // Carousel setup: queries hierarchy entries for type 10 or search-tag groups for the
            // other types, chooses a layout manager from the type and orientation, then binds an
            // adapter whose taps open product lists or brand screens.
            rvCcarousel = mView.findViewById(R.id.rv_Ccarousel);
            rvCarouselBorder = mView.findViewById(R.id.rvCarouselBorder);
            rvCarouselBorder.setVisibility(View.GONE);
            CnstrainLayout = mView.findViewById(R.id.CnstrainLayout);

            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // Converts two dimension resources with the screen density, rounding by adding 0.5
            // before truncating: a dimension of 15 at density 2 gives (int)(30 + 0.5) = 30.
            final float scale = getResources().getDisplayMetrics().density;
            int pixels = (int) (getActivity().getResources().getDimension(R.dimen.xs_margin_L15_M10) * scale + 0.5f);

            int pixels1 = (int) (getActivity().getResources().getDimension(R.dimen.xs_margin_L5_M3) * scale + 0.5f);

            if (searchBlockDetails.getSearchBlockType() == 10) {
                // Type 10 lists hierarchy entries at the configured first shop-by-category level;
                // other types list the search-tag groups for the block's tags with no group
                // selected.
                mOrderHierarchyListCursor = DbOrderTransaction.getHierarchyList(XnappSelfieMain.getInstance().getDistributorId(), mainApp.getPrincipleParameters().getShopByCategotyLevel1() , "", "", searchBlockDetails,iFilterMode);
            } else {
                mOrderHierarchyListCursor = DbOrderTransaction.getSearchTagGroup(XnappSelfieMain.getInstance().getDistributorId(), searchBlockDetails.getSearchTags(),searchBlockDetails,iFilterMode,"");

            }

            if (searchBlockDetails.getSearchBlockType() == 10) {


                // Horizontal hierarchy strip: one scrolling row on a light gray background, with
                // twice the small margin as vertical padding; a small margin of 3 gives padding 3,
                // 6, 3, 6.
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

                    // Vertical hierarchy layout: side and bottom margins from the larger dimension
                    // and a two-column grid.
                    params.setMargins(pixels, 0, pixels, pixels);
                    rvCcarousel.setLayoutParams(params);

                    // set the grid layout manager for the carousel recycler view
                    mLayoutGrirdManager = new GridLayoutManager(getActivity(), 2);

                    rvCcarousel.setLayoutManager(mLayoutGrirdManager);
                }
            } else {

                // set the grid layout manager for the carousel recycler view
                if (searchBlockDetails.getSearchBlockType() == 6) {
                    // Type 6 uses three columns when there is more than one entry, so a single
                    // entry spans the full width; other tag types scroll horizontally in a single
                    // row.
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
                            // Taps on type 10 entries build the hierarchy code by joining the
                            // parent code and the entry's own code, then open either the product
                            // list or a brand screen.
                            if (cursor.moveToPosition(i)) {

                                if (searchBlockDetails.getSearchBlockType() == 10) //Hierarchy
                                {

                                    String strHierarchyCode = "";

                                    strHierarchyCode = mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Parent_Hierarchy_Code")) + mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_Code"));


                                    String strHierarchyLevel1;

                                    // In a language other than English, the alternate name column
                                    // is shown, and an entry named "All" is replaced by the
                                    // localized all-products label; in English the stored name is
                                    // used as is.
                                    if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                                        strHierarchyLevel1 = mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_NameA"));
                                        if (strHierarchyLevel1.equalsIgnoreCase("All"))
                                            strHierarchyLevel1 = getString(R.string.LbTxt_AllProducts);
                                    } else {
                                        strHierarchyLevel1 = mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_Name"));
                                    }

                                    // Position 0 opens the product list for that code; every other
                                    // position opens the brand screen at the configured second
                                    // category level.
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

                                        // The block code field is overwritten with "Category" for
                                        // these events, and it keeps that value for later events
                                        // from this fragment. An empty hierarchy code is reported
                                        // as "All".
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
                                    // Search-tag entries open the product list filtered by the tag
                                    // alone, with hierarchy fields cleared and the search-click
                                    // flag set.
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

            // The adapter gets the orientation and block type so it can choose how to draw each
            // entry; the same cursor stays in mOrderHierarchyListAdapter for the tap handler and
            // refreshTagGroup.
            mOrderHierarchyListAdapter = new PrincipleHomeHSAdapter(getActivity(), mOrderHierarchyListCursor, 0, listener, searchBlockDetails.getOrientation(), searchBlockDetails.getSearchBlockType());

            //Add Border to all Items
            if (searchBlockDetails.getSearchBlockType() == 6 || searchBlockDetails.getOrientation() == 1) {

                CnstrainLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.graylight));

                // setBackground exists from API 16; older devices fall back to
                // setBackgroundDrawable.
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


            // The completion listener is told before the adapter is attached, so the host hears
            // about the block as soon as its data and layout are ready.
            rvCcarousel.setAdapter(mOrderHierarchyListAdapter);
        } catch (Exception e) {
            XnappLog.logException("initHorizontalRV", e, "OrderTaking");
        }
    }

    /*
     * set up auto scrolling with View Pager
     */
    public final void setUpAutoScroll() {
        // Rotates the pager every delay milliseconds. The first tick is posted on a new Handler,
        // and each tick then re-posts itself on the pager's own message queue.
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
                    // When the pager enters the settling state, pending ticks are removed from
                    // both the handler and the pager queues, since the runnable can be waiting on
                    // either one; startAutoScroll posts it again on the handler.
                    if (state == ViewPager.SCROLL_STATE_SETTLING) {
                        handler.removeCallbacks(runnable);
                        mViewPager.removeCallbacks(runnable);
                    }
                }
            });
            runnable = new Runnable() {
                public void run() {
                    // Wraps after the last page: with three pages the sequence is 0, 1, 2, 0.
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
        // Keeps the promo product list in step with the pager. Each onPageScrolled callback
        // reloads the products for the reported position, and ViewPager sends many such callbacks
        // during one swipe, each running a new query.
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
        // Loads the products that qualify for the banner at the given position into the horizontal
        // pager list below the banners.
        try {
            XnappLog.logWrite("loadPagerRecyclerView", "OrderTaking");

            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );


            // The bottom divider is hidden so the product strip sits directly under the banner.
            rvPagerItems = mView.findViewById(R.id.rvPagerItems);
            View vBottom = mView.findViewById(R.id.vBottom);
            vBottom.setVisibility(View.GONE);
            mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            rvPagerItems.setLayoutManager(mLayoutManager);
            params.setMargins(0, 0, 0, 0);
            rvPagerItems.setLayoutParams(params);


            // Grouping mode 1 looks the promotion up by quota code and mode 0 by promotion number;
            // any other mode leaves mPromotionDetails unchanged.
            if (mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                mPromotionDetails = DbPromotionCalculation.getPromotionDetailsForQuotaCode(bannerDetails.get(position).getPromotionQuotaCode(), mainApp.getDistributorId());
            } else if (mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 0) {
                mPromotionDetails = DbPromotionCalculation.getPromotionDetails(bannerDetails.get(position).getPromotionNumber(), mainApp.getDistributorId());
            }
            if (mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                // In grouping mode 1 the group numbers are read from a static builder in
                // DbPromotionCalculation right after the quota-code lookup above, so the order of
                // these two calls matters; the builder's final character is dropped before use.
                QualificationGroup = DbPromotionCalculation.sbQualificationGroupNumbers.toString();
                if (!QualificationGroup.isEmpty()) {
                    QualificationGroup = QualificationGroup.substring(0, QualificationGroup.length() - 1);
                }
            } else {
                QualificationGroup = String.valueOf(mPromotionDetails.getQualificationGroup());
            }

            // Items tapped or added from this promo strip report the banner's promotion code as
            // their analytics source.
            strFireBaseSourceCode = bannerDetails.get(position).getPromotionCode();

            // Runs the pager query, which reads the QualificationGroup value set just above.
            loadRecyclerViewData(true);

        } catch (Exception e) {
            XnappLog.logException("loadPagerRecyclerView", e, "OrderTaking");
        }
    }

    /**
     * Queries the products and binds a new AddItemAdapter, either to the promo strip (isRVPager
     * true) or to the main list. The adapter's callbacks handle item taps, favourites, image taps
     * and cart updates, and they share state with addToCart through fields.
     */
    public final void loadRecyclerViewData(final boolean isRVPager) {
        BlAddItems itemLogic;
        try {
            itemLogic = new BlAddItems();
            XnappLog.logWrite("loadRecyclerViewData::isRVPager" + isRVPager, "OrderTaking");
            // Global flag recording whether the adapter now being built serves the promo strip;
            // refreshViews resets it to false before requerying.
            Values.DISPLAY_PROMO_PRODUCTS=isRVPager;

            // The strip's previous cursor is captured before being replaced so it can be closed
            // once the new adapter is attached.
            Cursor oldPagerCursor = (isRVPager && mOrderTakingAdapter != null) ? mOrderTakingAdapter.getCursor() : null;
            if (isRVPager == true) {
                // Promo strip query: no search block, with the qualification group passed in the
                // item list position and filter mode -2.
                mOrderTakeItemListCursor = itemLogic.getProductItemsList(null, mainApp.getDistributorId(),
                        mainApp.getCustomerId(), "", "", QualificationGroup, "", -2, "", iWebSearch);
                // The strip is hidden when the promotion has no matching products.
                rvPagerItems.setVisibility(mOrderTakeItemListCursor.getCount() == 0 ? View.GONE : View.VISIBLE);
            } else {
                // Main list query: filtered by block, hierarchy code, item list, filter mode and
                // supplementary code.
                mOrderTakeItemListCursor = itemLogic.getProductItemsList(searchBlockDetails, mainApp.getDistributorId(),
                        mainApp.getCustomerId(), mstrHierarchyCode, "", mstrItemFilterList, "",iFilterMode,strSupplementaryComplementaryCode, iWebSearch);
            }

            // Row callbacks for the adapter. Each one first moves the adapter's cursor to the
            // tapped position and reads the row from there.
            Interfaces.IOrderTakingFrag iOrderTakingFrag = new Interfaces.IOrderTakingFrag() {
                @Override
                public void onItemClick(Cursor cursor, int iPosition) {
                    int iEnableOutOfStockCheck = 0;
                    int iRetailerNormId;
                    String strSmartBasketURL = "";
                    String strRetailerNormText = "";

                    XnappLog.logWrite("selected item at:"+iPosition, "OrderTaking");
                    String strItemCode;
                    double dItemPrice, dItemQuantity;
                    int iItemNumber;
                    try {
                        // Item tap: gathers the row's product data, logs view events, and opens
                        // the product detail screen.
                        if (mOrderTakingAdapter.getCursor().moveToPosition(iPosition)) {
                            miDistributorId = mOrderTakingAdapter.getCursor().getInt(mOrderTakingAdapter.getCursor().getColumnIndex("DistributorId"));
                            // Hides the keyboard only when a view holds focus, because
                            // getCurrentFocus returns null otherwise.
                            if (getActivity().getCurrentFocus() != null)
                                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

                            strItemCode = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("ItemCode"));
                            iItemNumber = mOrderTakingAdapter.getCursor().getInt(mOrderTakingAdapter.getCursor().getColumnIndex("ItemNumber"));
                            dItemPrice = mOrderTakingAdapter.getCursor().getDouble(mOrderTakingAdapter.getCursor().getColumnIndex("ItemPrice"));
                            dItemQuantity = mOrderTakingAdapter.getCursor().getDouble(mOrderTakingAdapter.getCursor().getColumnIndex("ItemQuantity"));

                            //for Category Details
                            String strDescrColumn, strCategoryColumn, strSubCategoryColumn;
                            // Description and category columns have alternate-language variants
                            // chosen by the app language.
                            if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                                strDescrColumn = "ItemDescriptionAs";
                                strCategoryColumn = "CategoryNameA";
                                strSubCategoryColumn = "SubCategoryNameA";
                            } else {
                                strDescrColumn = "ItemDescriptions";
                                strCategoryColumn = "CategoryName";
                                strSubCategoryColumn = "SubCategoryName";
                            }
                            String strItemDescr = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex(strDescrColumn));

                            // Image URLs are stored as one semicolon-separated string; the split
                            // also trims spaces around each separator, so "a.jpg ; b.jpg" gives
                            // two entries.
                            String strImage = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("ProductImageURL"));
                            String[] strUrlForImage = null;
                            if(strImage != null)
                                strUrlForImage = strImage.split("\\s*;\\s*");

                            XnappLog.logWrite("Loading InputQty with item number:" + iItemNumber + ",code:" + strItemCode + ",itemQty:" + dItemQuantity + ", Price:" + dItemPrice, "OrderTaking");

                            //Code to update recent activity table
                            DbOrderTransaction.updateRecentActivity(iItemNumber, miDistributorId);

                            // Before the intent is built, the tapped item is recorded in the
                            // recent-activity table for its distributor.
                            Intent navDetailScreen = new Intent(getActivity(), ProductDetailScreen.class);

                            boolean bIsOutOfStock = false;


                            double dInventoryThreshold, dOOSIndex, dInventoryStock;
                            // The out-of-stock check is turned on per distributor, through the
                            // parameters of the row's own distributor.
                            iEnableOutOfStockCheck = CommonMethods.getParameterList(cursor.getInt(cursor.getColumnIndexOrThrow("DistributorId"))).getEnableOOStockCheck();

                            if (iEnableOutOfStockCheck == 1) {
                                dInventoryThreshold = cursor.getDouble(cursor.getColumnIndex("InventoryThreshold"));
                                dOOSIndex = cursor.getDouble(cursor.getColumnIndex("OOSIndex"));
                                dInventoryStock = cursor.getDouble(cursor.getColumnIndex("InventoryStock"));

                                // Out of stock when the stock is zero or below the index times the
                                // threshold: with a threshold of 50 and an index of 0.2 the limit
                                // is 10, so a stock of 8 is out of stock and 10 is not.
                                if (dInventoryStock == 0 || dInventoryStock < (dOOSIndex * dInventoryThreshold)) {
                                    bIsOutOfStock = true;
                                } else {
                                    bIsOutOfStock = false;
                                }
                            }

                            //For retailerNorm
                            for (NormDefinition n : mainApp.getHmRetailerNormIcon()) {
                                // The first retailer norm whose flag column is non-zero sets the
                                // badge icon and text; only when none is set are the general norms
                                // checked the same way. The text is also kept in
                                // strSmartBasketText for addToCart.
                                iRetailerNormId = cursor.getInt(cursor.getColumnIndex("RetailerNorm" + n.getBinaryPosition()));
                                if (iRetailerNormId != 0) {
                                    strSmartBasketURL = n.getNormIconURL();
                                    strRetailerNormText = n.getDisplayName();
                                    strSmartBasketText = strRetailerNormText;
                                    break;
                                } else {
                                    strSmartBasketURL = "";
                                    strRetailerNormText = "";
                                }
                            }

                            if (strRetailerNormText.isEmpty() && strRetailerNormText.length() < 1) {
                                for (NormDefinition n : mainApp.getHmNormIcon()) {
                                    iRetailerNormId = cursor.getInt(cursor.getColumnIndex("Norm" + n.getBinaryPosition()));
                                    if (iRetailerNormId != 0) {
                                        strSmartBasketURL = n.getNormIconURL();
                                        strRetailerNormText = n.getDisplayName();
                                        strSmartBasketText = strRetailerNormText;
                                        break;
                                    }
                                }
                            }

                            //Firebase
                            try {
                                // A non-empty code on the block replaces the current analytics
                                // block code.
                                if(searchBlockDetails != null){
                                    String firebaseSbCode = searchBlockDetails.getFirebaseSearchBlockCode();
                                    if (!firebaseSbCode.isEmpty())
                                        firebaseSearchBlockCode = firebaseSbCode;
                                }

                                Bundle bFirebaseBundle = new Bundle();

                                Map<String, Object> firebaseParams = new HashMap<>();

                                //For search events
                                if (!mstrSearchText.isEmpty()) {
                                    // While a search term is active, a search event is logged and
                                    // the click-through call reports the term with the row's
                                    // document id and its distributor's principle code.
                                    firebaseParams.put("search_term", mstrSearchText);
                                    firebaseParams.put("category_name", cursor.getString(cursor.getColumnIndex(strCategoryColumn)));
                                    firebaseParams.put("subcategory_name", cursor.getString(cursor.getColumnIndex(strSubCategoryColumn)));

                                    CommonMethods.logAnalyticsEvent(firebaseParams,"search");

                                    CommonMethods.callClickThroughApi(mstrSearchText, CommonMethods.getPrincipleCodeByDistributor(miDistributorId), cursor.getString(cursor.getColumnIndex("DocumentID")));
                                }
                                firebaseParams.put("item_id", strItemCode);
                                firebaseParams.put("item_name", strItemDescr);
                                // The quantity is truncated to a whole number for the event: 2.7
                                // is reported as 2.
                                firebaseParams.put("quantity", Double.valueOf(dItemQuantity).longValue());
                                firebaseParams.put("price", dItemPrice);
                                firebaseParams.put("value", dItemPrice);
                                firebaseParams.put("currency", mainApp.getLocationDetails().getCurrencyCode());
                                firebaseParams.put("item_category", firebaseSearchBlockCode);
                                firebaseParams.put("search_block", firebaseSearchBlockCode);
                                firebaseParams.put("source_type", iFireBaseSourceType);
                                firebaseParams.put("source_code", strFireBaseSourceCode);
                                firebaseParams.put("is_see_more", iFireBaseIsSeeMore);
                                firebaseParams.put("category_id", cursor.getString(cursor.getColumnIndex("CategoryId")));
                                firebaseParams.put("category_name", cursor.getString(cursor.getColumnIndex(strCategoryColumn)));
                                firebaseParams.put("subcategory_id", cursor.getString(cursor.getColumnIndex("SubCategoryId")));
                                firebaseParams.put("subcategory_name", cursor.getString(cursor.getColumnIndex(strSubCategoryColumn)));
                                firebaseParams.put("item_image", cursor.getString(cursor.getColumnIndex("ProductImageURL")));
                                firebaseParams.put("item_tags", cursor.getString(cursor.getColumnIndex("SearchTags")));
                                firebaseParams.put("item_promotion_desc", cursor.getString(cursor.getColumnIndex("ItemPromotionDesc")));
                                firebaseParams.put("deep_link","https://shop.example/product/"+strItemCode);
                                firebaseParams.put("retailer_norm", strRetailerNormText);

                                CommonMethods.logAnalyticsEvent(firebaseParams, "view_item");

                                // A per-block view event is logged as well whenever a block code
                                // is known.
                                if (firebaseSearchBlockCode.isEmpty() == false) {
                                    CommonMethods.logAnalyticsEvent(firebaseParams,CommonMethods.getValidFirebaseEvent(firebaseSearchBlockCode, "view_item"),false,true);
                                }
                            } catch (Exception e) {
                                XnappLog.logException("loadRecyclerViewData", e, "OrderTaking");
                            }

                            // Every value the detail screen needs is copied into the
                            // TransactionDetails object returned by getInstance, which travels in
                            // the intent.
                            TransactionDetails mInputQty = TransactionDetails.getInstance();
                            mInputQty.setItemNumber(iItemNumber);
                            mInputQty.setItemCode(strItemCode);
                            mInputQty.setItemTypecode(mOrderTakingAdapter.getCursor().getInt(mOrderTakingAdapter.getCursor().getColumnIndex("ItemTypeCode")));
                            mInputQty.setItemPrice(dItemPrice);
                            mInputQty.setDisplayItemPrice(mOrderTakingAdapter.getCursor().getDouble(mOrderTakingAdapter.getCursor().getColumnIndex("DisplayItemPrice")));
                            mInputQty.setItemQuantity(dItemQuantity);
                            mInputQty.setItemDescription(strItemDescr);
                            mInputQty.setStrProductImageURL(mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("Thumbnail_ProductImageURL")));
                            mInputQty.setModifiedDateTime(mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("ModifiedDateTime")));
                            mInputQty.setHierarchyCode(mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("HierarchyCode")));
                            mInputQty.setPromotionPlanNumber(cursor.getInt(cursor.getColumnIndex("PromotionPlanNumber")));
                            mInputQty.setPackSize(cursor.getString(cursor.getColumnIndex("Packsize")));
                            mInputQty.setStrArrayProductImageURL(strUrlForImage);
                            mInputQty.setiCustomerFavourite(mOrderTakingAdapter.getCursor().getInt(mOrderTakingAdapter.getCursor().getColumnIndex("Favourite")));
                            mInputQty.setVideoUrl(cursor.getString(cursor.getColumnIndex("VideoURL")));
                            mInputQty.setOutOfStock(bIsOutOfStock);
                            mInputQty.setFirebaseSearchBlockCode(firebaseSearchBlockCode);
                            mInputQty.setDistributorID(miDistributorId);
                            mInputQty.setMofUOM(mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("mofUOM")));
                            mInputQty.setSmartBasketURL(strSmartBasketURL);
                            mInputQty.setSmartBasketText(strRetailerNormText);

                            mInputQty.setFirebaseSourceType(iFireBaseSourceType);
                            mInputQty.setFirebaseSourceCode(strFireBaseSourceCode);
                            mInputQty.setFirebaseSeeMore(iFireBaseIsSeeMore);
                            mInputQty.setStrCategoryId(cursor.getString(cursor.getColumnIndex("CategoryId")));
                            mInputQty.setStrCategoryName(cursor.getString(cursor.getColumnIndex(strCategoryColumn)));
                            mInputQty.setStrSubCategoryId(cursor.getString(cursor.getColumnIndex("SubCategoryId")));
                            mInputQty.setStrSubCategoryName(cursor.getString(cursor.getColumnIndex(strSubCategoryColumn)));
                            mInputQty.setStrItemImageURL(cursor.getString(cursor.getColumnIndex("ProductImageURL")));
                            mInputQty.setStrSearchTags(cursor.getString(cursor.getColumnIndex("SearchTags")));
                            mInputQty.setStrItemPromotionDesc(cursor.getString(cursor.getColumnIndex("ItemPromotionDesc")));
                            mInputQty.setStrDeepLink("");

                            navDetailScreen.putExtra("com.evdenor.xnappselfie.intentdata.inputqty",mInputQty);
                            navDetailScreen.putExtra("com.evdenor.xnappselfie.intentdata.fromordersummary",false);

                            // Started through the activity, so the result with request code 11
                            // goes to the activity's onActivityResult, not to this fragment's.
                            getActivity().startActivityForResult(navDetailScreen, 11);
                        }
                    } catch (Exception e) {
                        XnappLog.logException("onItemClick-Order Taking", e, "OrderTaking");
                    }
                }

                // Toggles the row's favourite state in the database, logs a wishlist event,
                // requeries the list so the icon updates, and then logs the whole updated
                // wishlist.
                @Override
                public void onFavouriteClickClick(Cursor cursor, int iPosition) {
                    int iItemNumber;
                    int iCustomerFavouriteStatus = 0;
                    String strRetailerNormText= "";

                    if (mOrderTakingAdapter.getCursor().moveToPosition(iPosition)) {
                        miDistributorId = mOrderTakingAdapter.getCursor().getInt(mOrderTakingAdapter.getCursor().getColumnIndex("DistributorId"));
                        iItemNumber = mOrderTakingAdapter.getCursor().getInt(mOrderTakingAdapter.getCursor().getColumnIndex("ItemNumber"));
                        iCustomerFavouriteStatus = mOrderTakingAdapter.getCursor().getInt(mOrderTakingAdapter.getCursor().getColumnIndex("Favourite"));

                        String strCategoryName = "";
                        String strSubCategoryName = "";
                        int iRetailerNormId;

                        if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                            strCategoryName = "CategoryNameA";
                            strSubCategoryName = "SubCategoryNameA";
                        } else {
                            strCategoryName = "CategoryName";
                            strSubCategoryName = "SubCategoryName";
                        }

                        //For RetailerNorm
                        for (NormDefinition n : mainApp.getHmRetailerNormIcon()) {
                            iRetailerNormId = cursor.getInt(cursor.getColumnIndex("RetailerNorm" + n.getBinaryPosition()));
                            if (iRetailerNormId != 0) {
                                strRetailerNormText = n.getDisplayName();
                                strSmartBasketText = strRetailerNormText;
                                break;
                            } else {
                                strRetailerNormText = "";
                            }
                        }
                        if (strRetailerNormText.isEmpty() && strRetailerNormText.length() < 1) {
                            for (NormDefinition n : mainApp.getHmNormIcon()) {
                                int Id = cursor.getInt(cursor.getColumnIndex("Norm" + n.getBinaryPosition()));
                                if (Id != 0) {
                                    strRetailerNormText = n.getDisplayName();
                                    strSmartBasketText = strRetailerNormText;
                                    break;
                                }
                            }
                        }

                        // A positive Favourite value means the item is already a favourite: it is
                        // removed, and a change row with status 0 is recorded. Otherwise the item
                        // is inserted as a new favourite.
                        if (iCustomerFavouriteStatus > 0) {
                            XnappLog.logWrite("Remove item number: " + iItemNumber + " from favourites", "OrderTaking");
                            DbOrderTransaction.removeCustomerFavourites(miDistributorId, iItemNumber);

                            DbOrderTransaction.insertAddChgCustomerFavourites(miDistributorId, mainApp.getTenantId(), mainApp.getLocationId(), mainApp.getCustomerId(), iItemNumber, 0);

                            //Firebase event for removing item from wishlist
                            try {
                                Map<String, Object> Params = new HashMap<>();
                                Params.put("item_id", cursor.getString(cursor.getColumnIndex("ItemCode")));
                                Params.put("item_name", cursor.getString(cursor.getColumnIndex("ItemDescriptions")));
                                Params.put("category_id", cursor.getString(cursor.getColumnIndex("CategoryId")));
                                Params.put("category_name", cursor.getString(cursor.getColumnIndex(strCategoryName)));
                                Params.put("subcategory_id", cursor.getString(cursor.getColumnIndex("SubCategoryId")));
                                Params.put("subcategory_name", cursor.getString(cursor.getColumnIndex(strSubCategoryName)));
                                Params.put("item_image", cursor.getString(cursor.getColumnIndex("ProductImageURL")));

                                CommonMethods.logAnalyticsEvent(Params,"remove_from_wishlist");

                            } catch (Exception e) {
                                XnappLog.logException("onFavouriteClickClick", e, "OrderTaking");
                            }

                        } else {
                            XnappLog.logWrite("Add item number: " + iItemNumber + " to favourites", "OrderTaking");
                            DbOrderTransaction.insertCustomerFavourites(miDistributorId, mainApp.getTenantId(), mainApp.getLocationId(), mainApp.getCustomerId(), iItemNumber);

                            //Firebase event for adding item to wishlist
                            try {
                                Map<String, Object> firebaseParams = new HashMap<>();
                                firebaseParams.put("item_id", cursor.getString(cursor.getColumnIndex("ItemCode")));
                                firebaseParams.put("item_name", cursor.getString(cursor.getColumnIndex("ItemDescriptions")));
                                firebaseParams.put("category_id", cursor.getString(cursor.getColumnIndex("CategoryId")));
                                firebaseParams.put("category_name", cursor.getString(cursor.getColumnIndex(strCategoryName)));
                                firebaseParams.put("subcategory_id", cursor.getString(cursor.getColumnIndex("SubCategoryId")));
                                firebaseParams.put("subcategory_name", cursor.getString(cursor.getColumnIndex(strSubCategoryName)));
                                firebaseParams.put("item_image", cursor.getString(cursor.getColumnIndex("ProductImageURL")));

                                // add attribute to wish list
                                firebaseParams.put("item_tags", cursor.getString(cursor.getColumnIndex("SearchTags")));
                                firebaseParams.put("item_promotion_desc", cursor.getString(cursor.getColumnIndex("ItemPromotionDesc")));
                                firebaseParams.put("deep_link","https://shop.example/product/"+ cursor.getString(cursor.getColumnIndex("ItemCode")));
                                firebaseParams.put("retailer_norm", strRetailerNormText);
                                firebaseParams.put("price",CommonMethods.roundDecimal(cursor.getDouble(cursor.getColumnIndex("ItemPrice")),mainApp.getPrincipleParameters().getDecimalPlaces()));

                                CommonMethods.logAnalyticsEvent(firebaseParams,"add_to_wishlist");

                            } catch (Exception e) {
                                XnappLog.logException("onFavouriteClickClick", e, "OrderTaking");
                            }
                        }

                        // A promotion banner block requeries through the promo-items path; every
                        // other list requeries with its stored parameters.
                        if (searchBlockDetails != null && searchBlockDetails.getSearchBlockType() == 1) {
                            refreshViews((SearchBlockDetails) null);
                        } else {
                            refreshViews(false);
                        }

                        //Firebase event with the updated wishlist
                        CommonMethods.logAnalyticsEvent(DbOrderTransaction.getCustomerFavourites(miDistributorId), "update_wishlist_details",true,false);
                    }
                }

                // Image tap: opens a frameless full-screen dialog with all of the product's
                // images, or shows a message when the row has none.
                @Override
                public void onImageClickClick(Cursor cursor, int iPosition) {
                    String strImages;
                    if (mOrderTakingAdapter.getCursor().moveToPosition(iPosition)) {
                        strImages = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("ProductImageURL"));
                        String[] strArrayImages = strImages != null ? strImages.split("\\s*;\\s*") : null;
                        // Splitting an empty string yields one empty entry, so an item with no
                        // images shows the message rather than an empty dialog.
                        if (strArrayImages != null && !strArrayImages[0].equalsIgnoreCase("")) {
                            String strModifiedDateTimeForImage = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("ModifiedDateTime"));

                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            DialogFragment imageViewDlgFragment = ImageViewDlgFragment.newInstance(strArrayImages, strModifiedDateTimeForImage);
                            imageViewDlgFragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
                            imageViewDlgFragment.show(fm, "ImageViewDlg");
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.TextMsg_For_EnlargedImag), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                // Cart update: strArray holds the quantity typed for each unit. The callback reads
                // the row into fields, converts the entries into one total, builds the per-unit
                // display string, and checks the minimum order factor before calling addToCart or
                // opening the dialog.
                @Override
                public void onUpdateCart(Cursor cursor, int iPosition, String[] strArray,int iItemNumber) {

                    try {

                        if (mOrderTakingAdapter.getCursor().moveToPosition(iPosition)) {

                            // The minimum-order state is reset for each row, so one item's factor
                            // never carries over to another.
                            strMinOrderQtyUOM = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("mofUOM"));
                            isMinOrderQtyUOM = false;
                            dMinOrderQty=0;
                            strMinOrderQtyUOMDesc = "";

                            miDistributorId = mOrderTakingAdapter.getCursor().getInt(mOrderTakingAdapter.getCursor().getColumnIndex("DistributorId"));
                            String strLocalDescr = "";
                            String strLocalUOM = "";
                            String strLocalCategoryName = "";
                            String strLocalSubCategoryName = "";
                            if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                                strLocalDescr = "ItemDescriptionAs";
                                strLocalUOM = "UnitsOfMeasureA";
                                strLocalCategoryName = "CategoryNameA";
                                strLocalSubCategoryName = "SubCategoryNameA";
                            } else {
                                strLocalDescr = "ItemDescriptions";
                                strLocalUOM = "UnitsOfMeasure";
                                strLocalCategoryName = "CategoryName";
                                strLocalSubCategoryName = "SubCategoryName";
                            }

                            // The row's previous quantity is kept so the analytics event can
                            // compare it with the new total.
                            initialQty = mOrderTakingAdapter.getCursor().getFloat(mOrderTakingAdapter.getCursor().getColumnIndex("ItemQuantity"));

                            mstrItemCode = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("ItemCode"));
                            strItemDescription = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex(strLocalDescr));

                            // A non-empty, trimmed block code on the row replaces the fragment's
                            // block code for this cart event.
                            String strItemSearchBlockCode = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("FirebaseSearchBlockCode")).trim();

                            if (strItemSearchBlockCode.isEmpty() == false) {
                                firebaseSearchBlockCode = strItemSearchBlockCode;
                            }

                            Bundle bFirebaseBundle = new Bundle();

                            Map<String, Object> firebaseParams = new HashMap<>();

                            //search
                            if (!mstrSearchText.isEmpty()) {
                                firebaseParams.put("search_term",mstrSearchText);
                                firebaseParams.put("category_name",mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex(strLocalCategoryName)));
                                firebaseParams.put("subcategory_name",mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex(strLocalSubCategoryName)));

                                CommonMethods.logAnalyticsEvent(firebaseParams, "search");
                            }

                            // Unit conversions for the item, with names taken from the
                            // language-specific column.
                            marrUnitDetails = itemLogic.getUOMDetailsByItemCode(mstrItemCode, mOrderTakingAdapter.getCursor().getInt(mOrderTakingAdapter.getCursor().getColumnIndex("ItemTypeCode")), strLocalUOM, miDistributorId);

                            miItemNumber = mOrderTakingAdapter.getCursor().getInt(mOrderTakingAdapter.getCursor().getColumnIndex("ItemNumber"));
                            mdDisplayUnitPrice = mOrderTakingAdapter.getCursor().getDouble(mOrderTakingAdapter.getCursor().getColumnIndex("DisplayItemPrice"));
                            miItemTypeCode = mOrderTakingAdapter.getCursor().getInt(mOrderTakingAdapter.getCursor().getColumnIndex("ItemTypeCode"));
                            mstrItemHierachyCode = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("HierarchyCode"));

                            //For category Details
                            strCategoryId = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("CategoryId"));
                            // Category, tag and image fields are stored here for the add-to-cart
                            // analytics event that addToCart builds later.
                            strCategoryName = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex(strLocalCategoryName));
                            strSubCategoryId = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("SubCategoryId"));
                            strSubCategoryName = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex(strLocalSubCategoryName));
                            strSearchTags = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("SearchTags"));
                            strItemPromotionDesc=  mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("ItemPromotionDesc"));
                            // The deep link for the cart event is built from the item code.
                            strDeepLink = "https://shop.example/product/"+ mstrItemCode;
                            strItemImageURL = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("ProductImageURL"));

                            //for Norm
                            String strRetailerNormText = "";
                            for (NormDefinition n : mainApp.getHmRetailerNormIcon()) {
                                // Only strSmartBasketText is updated here; the retailer norm takes
                                // precedence over the general norms, as in the item tap.
                                int Id = cursor.getInt(cursor.getColumnIndex("RetailerNorm" + n.getBinaryPosition()));
                                if (Id != 0) {
                                    strRetailerNormText = n.getDisplayName();
                                    strSmartBasketText = strRetailerNormText;
                                    break;
                                }
                            }
                            if (strRetailerNormText.isEmpty() && strRetailerNormText.length() < 1) {
                                for (NormDefinition n : mainApp.getHmNormIcon()) {
                                    int Id = cursor.getInt(cursor.getColumnIndex("Norm" + n.getBinaryPosition()));
                                    if (Id != 0) {
                                        strSmartBasketText = n.getDisplayName();
                                        break;
                                    }
                                }
                            }
                        }

                        // Rows without their own minimum-order unit fall back to the customer's
                        // minimum order factor unit.
                        if (strMinOrderQtyUOM.isEmpty()) {
                            strMinOrderQtyUOM = mainApp.getCustomerInfo().getMinXOOrderFactorUOM();
                        }

                        // The total and display strings are rebuilt from scratch for each update.
                        mdTotalQty = 0;
                        mstrDisplayQty = "";
                        mstrDisplayQtyUOM = "";
                        int iQty = 0;
                        UnitDetails mUnitDetails;

                        // Entries in strArray are paired with units by index after sorting, and
                        // each entry adds its count times numerator over denominator to the total.
                        // Empty or null entries add nothing; a non-numeric entry throws, is
                        // logged, and nothing reaches the cart.
                        Collections.sort(marrUnitDetails, new UnitCustomSort());

                        for (int i = 0; i < strArray.length; i++) {
                            mUnitDetails = marrUnitDetails.get(i);
                            if (strArray[i] != null && !strArray[i].isEmpty()) {
                                iQty = (Integer.parseInt(strArray[i]));
                                mdTotalQty = mdTotalQty + (iQty * mUnitDetails.getNumerator() / mUnitDetails.getDenominator());
                            }
                        }

                        // Splits the total back over the units from the first to the last: with
                        // whole-number factors, a total of 29 over units of 12/1 and 1/1 gives 2
                        // of the first (remainder 5) and 5 of the second, displayed as "2/5".
                        double dRemainingQty = mdTotalQty;
                        for (UnitDetails u : marrUnitDetails) {
                            mstrDisplayQty += (int) (dRemainingQty * u.getDenominator()) / u.getNumerator();
                            mstrDisplayQtyUOM += u.getUnitsOfMeasure();

                            mstrDisplayQty += "/";
                            mstrDisplayQtyUOM += "/";

                            // The unit whose code matches the minimum-order unit supplies the
                            // factor, in base quantity, that the total must be a multiple of.
                            if (u.getMinQtyUOM() != null && u.getMinQtyUOM().equalsIgnoreCase(strMinOrderQtyUOM)) {
                                isMinOrderQtyUOM = true;
                                dMinOrderQty = u.getNumerator() / u.getDenominator();
                                strMinOrderQtyUOMDesc = u.getUnitsOfMeasure();
                            }

                            // The base unit's name is shown in the minimum-order dialog.
                            if(u.getIsBUOM()==1){
                                strLowerBUOM=u.getUnitsOfMeasure();
                            }

                            dRemainingQty = ((dRemainingQty * u.getDenominator()) % u.getNumerator());
                        }

                        // Drops the trailing '/' that the loop appends after the last unit.
                        if (!mstrDisplayQty.isEmpty()) {
                            mstrDisplayQty = mstrDisplayQty.substring(0, mstrDisplayQty.length() - 1);
                            mstrDisplayQtyUOM = mstrDisplayQtyUOM.substring(0, mstrDisplayQtyUOM.length() - 1);
                        }

                        mdTotalValue = mdTotalQty * mdDisplayUnitPrice;

                        if (mdTotalQty > 0) {
                            //check for moq condtion
                            if (strMinOrderQtyUOM != null && strMinOrderQtyUOM.trim().length() > 0 && isMinOrderQtyUOM) {
                                // A zero total skips the factor check. A total that is an exact
                                // multiple goes to the cart directly; with a total of 7 and a
                                // factor of 3 the dialog opens instead.
                                if (mdTotalQty % dMinOrderQty == 0) {
                                    addToCart(iItemNumber, miDistributorId);
                                } else {
                                    // quantities to reach the lower and the next multiple of the minimum order factor
                                    dQtyNeedToSubtractFromcart = (int) (mdTotalQty % dMinOrderQty);
                                    // With a total of 7 and a factor of 3: 7 % 3 = 1 to subtract,
                                    // and (2 + 1) × 3 − 7 = 2 to add, offering 6 or 9.
                                    dQtyNeedToAddtoCart = (int) (((int) (mdTotalQty / dMinOrderQty) + 1) * dMinOrderQty - mdTotalQty);
                                    FragmentManager fm = getActivity().getSupportFragmentManager();
                                    final MinimumOrderFactorFragment minimumOrderFactorFrag = MinimumOrderFactorFragment.newInstance(dQtyNeedToSubtractFromcart, dQtyNeedToAddtoCart, strMinOrderQtyUOMDesc, strLowerBUOM, false, iItemNumber);
                                    // Targeting this fragment with request code 1 routes the
                                    // dialog's answer to onActivityResult above, which applies the
                                    // chosen change.
                                    minimumOrderFactorFrag.setTargetFragment(OrderTakingFrag.this, 1);
                                    minimumOrderFactorFrag.show(fm, "Frag_Mof");
                                }
                            } else {
                                //add to cart
                                addToCart(iItemNumber, miDistributorId);
                            }
                        } else {
                            //add to cart
                            addToCart(iItemNumber, miDistributorId);
                        }

                    }catch (Exception e) {
                        XnappLog.logException("onUpdateCart",e,"OrderTaking");
                    }

                }
            };

            // The adapter takes the current search, hierarchy, item list and filter values, so
            // values stored by setParams before the adapter exists still apply.
            mOrderTakingAdapter = new AddItemAdapter(getActivity(), mOrderTakeItemListCursor, 0, itemLogic, mstrHierarchyCode, mstrSearchText, mstrItemFilterList, iOrderTakingFrag, searchBlockDetails, iFilterMode, strSupplementaryComplementaryCode, iWebSearch);

            // Only the main list reports completion; the promo strip reloads on every swipe and
            // stays silent.
            if (mListener != null && !isRVPager)
                mListener.onCompleteFrag(searchBlockDetails);

            if (isRVPager) {
                rvPagerItems.setAdapter(mOrderTakingAdapter);
                // The old strip cursor is closed only after the new adapter replaces it, and only
                // when it differs from the new cursor and is still open.
                if (oldPagerCursor != null && oldPagerCursor != mOrderTakeItemListCursor && !oldPagerCursor.isClosed()) {
                    oldPagerCursor.close();
                }
            } else {
                mlvOrderItemList.setAdapter(mOrderTakingAdapter);
                // Runs after the adapter is attached because it walks the adapter's cursor to
                // collect hierarchy codes.
                loadHierarchyFilters();

                // Vertical lists, lists without a block, and "more" lists get pixel margins, a
                // larger view cache, and a border drawable that replaces the watermark background
                // set in initialize.
                if (searchBlockDetails == null || searchBlockDetails.getOrientation() == 0|| iFilterMode == -3) {


                    marginLayoutParams.setMargins(20, 15, 20, 15);
                    mlvOrderItemList.setLayoutParams(marginLayoutParams);


                    mlvOrderItemList.setItemViewCacheSize(20);
                    mlvOrderItemList.setDrawingCacheEnabled(true);
                    mlvOrderItemList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                    mlvOrderItemList. setBackgroundDrawable(getResources().getDrawable(R.drawable.border));

                    mlvOrderItemList.addItemDecoration(new DividerItemDecoration(getContext(), getResources().getDrawable(R.drawable.divider_grey),false,false,false));
                }
            }
        } catch (Exception e) {
            XnappLog.logException("loadRecyclerViewData", e, "OrderTaking");
        }
    }

    /**
     * Sends the stored item state to the cart model, then logs the add-to-cart analytics event. It
     * reads fields that onUpdateCart, or onActivityResult after the dialog, must have filled
     * first; iAddMode is used only for the analytics record.
     */
    public final void addToCart(int iAddMode, int iDistributorId) {
        try {
            AddToCartParameters mParameters = new AddToCartParameters();
            mParameters.setItemNumber(miItemNumber);
            mParameters.setItemCode(mstrItemCode);
            mParameters.setItemDesc(strItemDescription);
            mParameters.setTotalQty(mdTotalQty);
            mParameters.setDisplayQty(mstrDisplayQty);
            mParameters.setDisplayQtyUOM(mstrDisplayQtyUOM);
            mParameters.setTotalValue(mdTotalValue);
            mParameters.setFireBaseSearchBlockCode(firebaseSearchBlockCode);
            mParameters.setStrItemHierarchyCode(mstrItemHierachyCode);
            mParameters.setItemTypeCode(miItemTypeCode);
            mParameters.setDistributorId(iDistributorId);
            mParameters.setFireBaseSourceType(iFireBaseSourceType);
            mParameters.setFireBaseSourceCode(strFireBaseSourceCode);
            mParameters.setFireBaseIsSeeMore(iFireBaseIsSeeMore);

            // The cart submission comes before the analytics record, which is built separately and
            // also carries the initial quantity for comparison.
            OnAddItemToCartSubmitModel.getInstance().AddItemToCart(mParameters);

            TransactionDetails objTransaction = new TransactionDetails();

            objTransaction.setItemCode(mstrItemCode);
            objTransaction.setItemDescription(strItemDescription);
            objTransaction.setItemQuantity(mdTotalQty);
            objTransaction.setdInitialQty(initialQty);
            objTransaction.setDisplayItemPrice(mdDisplayUnitPrice);
            objTransaction.setFirebaseSearchBlockCode(firebaseSearchBlockCode);
            objTransaction.setiAddMode(iAddMode);

            objTransaction.setFirebaseSourceCode(strFireBaseSourceCode);
            objTransaction.setFirebaseSeeMore(iFireBaseIsSeeMore);
            objTransaction.setFirebaseSourceType(iFireBaseSourceType);

            objTransaction.setStrCategoryId(strCategoryId);
            objTransaction.setStrCategoryName(strCategoryName);
            objTransaction.setStrSubCategoryId(strSubCategoryId);
            objTransaction.setStrSubCategoryName(strSubCategoryName);
            objTransaction.setStrItemImageURL(strItemImageURL);
            objTransaction.setStrSearchTags(strSearchTags);
            objTransaction.setStrItemPromotionDesc(strItemPromotionDesc);
            objTransaction.setSmartBasketText(strSmartBasketText);
            objTransaction.setStrDeepLink(strDeepLink);

            CommonMethods.setAddtoCartFirebaseEvent(objTransaction);

        } catch (Exception e) {
            XnappLog.logException("addToCart", e, "OrderTaking");
        }
    }


    /**
     * Prepares the product list view: measures the screen, picks a vertical list or a single
     * horizontal row, sets its height, and wires the hierarchy filter carousel.
     */
    public final void initialize() {
        try {
            displayMetrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            iRvHeight = displayMetrics.heightPixels;
            mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            mLayoutGrirdManager = new GridLayoutManager(getActivity(), 1, RecyclerView.HORIZONTAL, false);

            mlvOrderItemList = mView.findViewById(R.id.rvOrderItemList);
            marginLayoutParams = (ViewGroup.MarginLayoutParams) mlvOrderItemList.getLayoutParams();

            // Horizontal blocks scroll in a single row with a trailing margin after the last item;
            // the "more" mode (-3) keeps the vertical layout even for horizontal blocks.
            if (searchBlockDetails != null && searchBlockDetails.getOrientation() == 1 && iFilterMode != -3) {
                if (mlvOrderItemList != null) {
                    mlvOrderItemList.setLayoutManager(mLayoutGrirdManager);
                    dividerItemDecoration = new DividerItemDecoration(getActivity(), getResources().getDrawable(R.drawable.last_child_margin), false, false, true);
                    mlvOrderItemList.addItemDecoration(dividerItemDecoration);
                }
            } else {
                mlvOrderItemList.setLayoutManager(mLayoutManager);
            }

            // In the main container the list takes the full screen height or half of it (1920
            // pixels become 960); elsewhere it wraps its content and stops nested scrolling so the
            // parent scrolls it.
            if (isInMainContainer) {
                marginLayoutParams.height = isFullScreenMain ? iRvHeight : (iRvHeight / 2);
                mlvOrderItemList.setLayoutParams(marginLayoutParams);
            } else {
                marginLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mlvOrderItemList.setLayoutParams(marginLayoutParams);
                mlvOrderItemList.setNestedScrollingEnabled(false);
            }

            llHierarchyCarousal = mView.findViewById(R.id.llHierarchyCarousal);

            rvHierarchyCarousal = mView.findViewById(R.id.rvHierarchyCarousal);
            rvHierarchyCarousal.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));


            // A hierarchy filter tap stores the code as the level-1 name joined with the selected
            // code, applies it through setParams, and requeries the list.
            hierarchyFilterListener = new HierarchyListFilterCursorAdapter.OrderHierarchyItemClickListener() {
                @Override
                public void onItemClick(ProductListData productListData, int itemFilterMode) {
                    mstrHierarchyCode = productListData.getMstrHierarchyNameLevel1() + productListData.getMstrSelHierarchyCode();
                    setParams(mstrSearchText, mstrHierarchyCode, "");
                    refreshViews(false);
                }
            };


            if (!TextUtils.isEmpty(mstrHierarchyCode) && !TextUtils.isEmpty(mstrSearchText))
                XnappLog.logWrite("With HieararchyCode:" + mstrHierarchyCode + "," + mstrSearchText, "OrderTaking");


            // A principle watermark, when available, becomes the list background.
            BitmapDrawable djWatermark = CommonMethods.getPrincipleWaterMarkDrawable();
            if (djWatermark != null)
                mlvOrderItemList.setBackgroundDrawable(djWatermark);

        } catch (Exception e) {
            XnappLog.logException("initialize", e, "OrderTaking");
        }
    }

    /**
     * Requeries the product list with the adapter's current parameters, resizes and shows or hides
     * the list for the new row count, and reports the count to the search listener.
     */
    public void refreshViews(boolean dbSearch) {
        try {

            if (mOrderTakingAdapter != null) {
                // Reset to false before the requery, the same value loadRecyclerViewData sets for
                // non-pager lists.
                Values.DISPLAY_PROMO_PRODUCTS = false;
                changeCusrsor = mOrderTakingAdapter.runQueryOnBackgroundThread();
                mOrderTakingAdapter.changeCursor(changeCusrsor);

                // Without a search block, the "more" flag for all instances is cleared and the
                // hierarchy carousel is hidden.
                if (searchBlockDetails == null) {
                    iMoreClicked = false;
                    llHierarchyCarousal.setVisibility(View.GONE);
                }
                if (isInMainContainer) {
                    marginLayoutParams.height = isFullScreenMain ? iRvHeight : (iRvHeight / 2);
                    mlvOrderItemList.setLayoutParams(marginLayoutParams);
                } else {
                    marginLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mlvOrderItemList.setLayoutParams(marginLayoutParams);
                    mlvOrderItemList.setNestedScrollingEnabled(false);
                }

                // Short lists wrap their content instead of taking a fixed height
                if (changeCusrsor.getCount() < 10) {
                    // Fewer than 10 rows override the fixed height with wrap content: 4 rows wrap,
                    // while 25 keep the full or half screen height set above.
                    marginLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mlvOrderItemList.setLayoutParams(marginLayoutParams);
                }

                // An empty result hides the list entirely.
                if (changeCusrsor.getCount() == 0) {
                    mlvOrderItemList.setVisibility(View.GONE);
                } else {
                    mlvOrderItemList.setVisibility(View.VISIBLE);
                }

                // dbSearch is passed through unchanged so the host can tell which kind of search
                // produced this count.
                if (IItemSearchListener != null)
                    IItemSearchListener.itemSearch(changeCusrsor.getCount(), dbSearch);
            }

        } catch (Exception e) {
            XnappLog.logException("refreshViews", e, "OrderTaking");
        }
    }

    /**
     * Requeries the tag-group carousel for the selected group in mode -3. It relies on params,
     * rvCcarousel and the hierarchy adapter that initHorizontalRV created, so it can only follow
     * that setup.
     */
    public void refreshTagGroup(String selectedTagGroup) {
        try {
            params.setMargins(15, 15, 15, 15);
            rvCcarousel.setLayoutParams(params);

            changeCusrsor = DbOrderTransaction.getSearchTagGroup(XnappSelfieMain.getInstance().getDistributorId(), searchBlockDetails.getSearchTags(), searchBlockDetails, -3, selectedTagGroup);

            mOrderHierarchyListAdapter.changeCursor(changeCusrsor);

        } catch (Exception e) {
            XnappLog.logException("refreshTagGroup", e, "OrderTaking");
        }
    }

    /**
     * Same as the four-argument form with web search set to 0.
     */
    public void setParams(String strSearchText, String strHierarchyCode, String
            strSubHierarchyCode) {
        try {
            setParams(strSearchText, strHierarchyCode, strSubHierarchyCode, 0);
        } catch (Exception e) {
            XnappLog.logException("setParams", e, "OrderTaking");
        }
    }

    /**
     * Stores the search text, hierarchy code and web-search flag and forwards all of them,
     * including the sub-hierarchy code, to an existing adapter. Nothing is requeried until
     * refreshViews runs.
     */
    public void setParams(String strSearchText, String strHierarchyCode, String
            strSubHierarchyCode, int iWebSearch) {
        try {
            mstrSearchText = strSearchText;
            this.iWebSearch = iWebSearch;
            mstrHierarchyCode = strHierarchyCode;
            if (mOrderTakingAdapter != null) {
                mOrderTakingAdapter.setParams(strSearchText, strHierarchyCode, strSubHierarchyCode, iWebSearch);
            }

        } catch (Exception e) {
            XnappLog.logException("setParams", e, "OrderTaking");
        }
    }


    /**
     * Requeries with a specific block when one is given, or with the promo-items query when it is
     * null, as the favourite toggle does for promotion banner blocks.
     */
    public void refreshViews(SearchBlockDetails searchBlockDetails) {
        try {

            if (mOrderTakingAdapter != null) {
                if (searchBlockDetails != null) {
                    changeCusrsor = mOrderTakingAdapter.runQueryOnBackgroundThread(searchBlockDetails);
                } else {
                    changeCusrsor = mOrderTakingAdapter.runQueryOnBackgroundThreadPromoItems();
                }
                mOrderTakingAdapter.changeCursor(changeCusrsor);
            }

        } catch (Exception e) {
            XnappLog.logException("refreshViews", e, "OrderTaking");
        }
    }

    /**
     * Rebuilds the promotion banners from the database; when none remain, the block's title row
     * and frame are hidden instead of redrawing an empty pager.
     */
    public void updatePromotionBanner() {
        try {
            if (mCustomPagerAdapter != null) {
                mCustomPagerAdapter.setPromotionBannerDetails(getBannerDetails(searchBlockDetails));
                if (mCustomPagerAdapter.getCount() > 0) {
                    mCustomPagerAdapter.notifyDataSetChanged();
                } else {
                    searchBlockDetails.getLlTitleRaw().setVisibility(View.GONE);
                    searchBlockDetails.getFrameLayout().setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            XnappLog.logException("updatePromotionBanner", e, "OrderTaking");
        }
    }

    /**
     * Restarts rotation only after setUpAutoScroll has created the handler, and only for pagers
     * with at least two pages.
     */
    public void startAutoScroll() {
        try {
            if (handler != null && mCustomPagerAdapter.getCount() > 1)
                handler.postDelayed(runnable, delay);
        } catch (Exception e) {
            XnappLog.logException("startAutoScroll", e, "OrderTaking");
        }
    }

    //To check if details of current search block is available in DB and get data accordingly
    public final ArrayList<BannerDetails> getBannerDetails(SearchBlockDetails searchBlockDetails) {
        // Turns the block's database rows into BannerDetails, with a different query and column
        // set for each type; unsupported types return an empty list. The cursor is closed in
        // finally, and any failure returns whatever was collected before it.
        Cursor cursor = null;
        String conditionType = "";
        ArrayList<BannerDetails> aBannerDetail = new ArrayList<>();
        try {
            switch (searchBlockDetails.getSearchBlockType()) {
                case 1:
                    cursor = DbOrderTransaction.getPromotionBannerImageDetails(XnappSelfieMain.getInstance().getDistributorId(), searchBlockDetails);
                    break;
                case 15:
                    cursor = DbOrderTransaction.getSearchTagGroup(XnappSelfieMain.getInstance().getDistributorId(), searchBlockDetails.getSearchTags(), searchBlockDetails, iFilterMode, "");
                    break;
                case 8:
                    cursor = DbOrderTransaction.getProductVideoUrl(XnappSelfieMain.getInstance().getDistributorId(), searchBlockDetails);
                    break;
                case 16:
                    cursor = DbOrderTransaction.getMergeBannerImageDetails(XnappSelfieMain.getInstance().getDistributorId(), searchBlockDetails);
                    break;
                case 11:
                    cursor = DbOrderTransaction.getHierarchyVideoUrl(XnappSelfieMain.getInstance().getDistributorId(), searchBlockDetails);
                    break;
                case 14:
                    cursor = DbOrderTransaction.getCouponBannerDetails(XnappSelfieMain.getInstance().getDistributorId(), searchBlockDetails);
                    break;
                default:
                    cursor = null;
            }
            // Each row is mapped by the block type; a row left out by a filter below is skipped,
            // and the loop moves on to the next row.
            if (cursor != null && cursor.moveToFirst()) {
                int iCount = 0;
                BannerDetails bannerdetails;

                do {
                    bannerdetails = new BannerDetails();

                    switch (searchBlockDetails.getSearchBlockType()) {
                        case 1:
                            bannerdetails.setBannerUrl(cursor.getString(cursor.getColumnIndex("Thumbnail_promotionImageURL")));
                            bannerdetails.setPromotionNumber(cursor.getInt(cursor.getColumnIndex("PromotionPlanNumber")));
                            // The quota code is read only in grouping mode 1; mode 0 stores an
                            // empty code.
                            if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 1)
                                bannerdetails.setPromotionQuotaCode(cursor.getString(cursor.getColumnIndex("PromotionQuotaCode")));
                            else if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 0)
                                bannerdetails.setPromotionQuotaCode("");
                            bannerdetails.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
                            bannerdetails.setPromotionCode(cursor.getString(cursor.getColumnIndex("PromotionCode")));
                            bannerdetails.setPromotionDescription(cursor.getString(cursor.getColumnIndex("PromotionDescription")));
                            conditionType = cursor.getString(cursor.getColumnIndex("ConditionType"));
                            bannerdetails.setQuotaThreshold1(cursor.getDouble(cursor.getColumnIndex("Threshold1")));
                            bannerdetails.setQuotaRemaining(cursor.getDouble(cursor.getColumnIndex("QuotaRemaining")));
                            bannerdetails.setQuotaThreshold2(cursor.getDouble(cursor.getColumnIndex("Threshold2")));
                            bannerdetails.setPromotionQuota(cursor.getDouble(cursor.getColumnIndex("PromotionQuota")));

                            // Quota-limited promotions (AllowPromotionQuota 1 or 3) are skipped
                            // once the remaining quota falls to Threshold2 percent of the total
                            // quota or below.
                            if (cursor.getInt(cursor.getColumnIndex("AllowPromotionQuota")) == 1 || cursor.getInt(cursor.getColumnIndex("AllowPromotionQuota")) == 3) {
                                if (bannerdetails.getQuotaRemaining() <= bannerdetails.getPromotionQuota() * (bannerdetails.getQuotaThreshold2() / 100))
                                    break;
                            }

                            bannerdetails.setPromotionTypeCode(cursor.getInt(cursor.getColumnIndex("PromotionTypeCode")));
                            bannerdetails.setExpiryDate(cursor.getString(cursor.getColumnIndex("EndDate")));
                            bannerdetails.setQualifyItemCount(cursor.getInt(cursor.getColumnIndex("QualificationCount")));
                            bannerdetails.setRangeBasis(cursor.getInt(cursor.getColumnIndex("RangeBasis")));
                            bannerdetails.setForEach(cursor.getDouble(cursor.getColumnIndex("ForEach")));
                            bannerdetails.setProRata(cursor.getString(cursor.getColumnIndex("ProRata")));
                            bannerdetails.setPromotionAmount(cursor.getDouble(cursor.getColumnIndex("PromotionAmount")));
                            bannerdetails.setRangeHigh(cursor.getDouble(cursor.getColumnIndex("RangeHigh")));
                            bannerdetails.setQualificationValue(cursor.getDouble(cursor.getColumnIndex("QualificationValue")));
                            if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                                bannerdetails.setQualificationUOM(cursor.getString(cursor.getColumnIndex("QualificationUOM")));
                                bannerdetails.setAssignmentUOM(cursor.getString(cursor.getColumnIndex("AssignmentUOM")));
                            } else {
                                bannerdetails.setQualificationUOM(cursor.getString(cursor.getColumnIndex("QualificationUOMA")));
                                bannerdetails.setAssignmentUOM(cursor.getString(cursor.getColumnIndex("AssignmentUOMA")));
                            }
                            bannerdetails.setTotalQualificationCount(cursor.getInt(cursor.getColumnIndex("TotalQualificationCount")));
                            AutoPromoBannerDetails autoPromoBannerDetails = new AutoPromoBannerDetails();
                            autoPromoBannerDetails.setPromotionImageUrl(cursor.getString(cursor.getColumnIndex("AutoBannerImg")));
                            autoPromoBannerDetails.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("AutoBannerDateTime")));
                            autoPromoBannerDetails.setPromotionDescription(cursor.getString(cursor.getColumnIndex("AutoBannerDesc")));
                            autoPromoBannerDetails.setColorCode(cursor.getString(cursor.getColumnIndex("AutoBannerColorCode")));
                            autoPromoBannerDetails.setAssignmentDesc(cursor.getString(cursor.getColumnIndex("AutoBannerAssignDesc")));
                            bannerdetails.setAutoBannerDetails(autoPromoBannerDetails);
                            if (cursor.getInt(cursor.getColumnIndex("ProductAvailability")) >= 1)
                                bannerdetails.setQualificationGroup(cursor.getInt(cursor.getColumnIndex("QualificationGroup")));

                            // Rows with no available product are skipped, and once the list holds
                            // ItemLimit banners every later row is skipped; a limit of 0 therefore
                            // yields an empty list.
                            if (cursor.getInt(cursor.getColumnIndex("ProductAvailability")) < 1 || aBannerDetail.size() == searchBlockDetails.getItemLimit())
                                break;
                            // Rows whose condition type is "DT" are kept only when the setting for
                            // showing them in today's list is non-zero.
                            if (!conditionType.equals("DT") || mainApp.getPrincipleParameters().getDisplayDTPromotionsInTodaysList() != 0) {

                                aBannerDetail.add(bannerdetails);
                            }
                            break;
                        // Video blocks store only the video URL of each row.
                        case 8:
                        case 11:
                            bannerdetails.setVideoUrl(cursor.getString(cursor.getColumnIndex("VideoURL")));
                            aBannerDetail.add(bannerdetails);
                            break;
                        // Coupon banners store the image, timestamp, coupon number and code that
                        // the click handler uses for the coupon dialog.
                        case 14:
                            bannerdetails.setBannerUrl(cursor.getString(cursor.getColumnIndex("CouponBannerURL")));
                            bannerdetails.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
                            bannerdetails.setCouponNumber(cursor.getInt(cursor.getColumnIndex("CouponNumber")));
                            bannerdetails.setCouponCode(cursor.getString(cursor.getColumnIndex("CouponCode")));
                            aBannerDetail.add(bannerdetails);
                            break;
                        // Tag-group banners keep the tag code, with the description read from the
                        // language-specific column.
                        case 15:
                            bannerdetails.setBannerUrl(cursor.getString(cursor.getColumnIndex("SearchTagBannerImage")));
                            bannerdetails.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
                            bannerdetails.setSearchTagCode(cursor.getString(cursor.getColumnIndex("SearchTagCode")));
                            if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                                bannerdetails.setPromotionDescription(cursor.getString(cursor.getColumnIndex("SearchTagDescription")));
                            else
                                bannerdetails.setPromotionDescription(cursor.getString(cursor.getColumnIndex("SearchTagDescriptionA")));

                            aBannerDetail.add(bannerdetails);
                            break;
                        // Merged banners read the common promotion columns plus BlockType, which
                        // decides which further columns apply and whether the row is added.
                        case 16: {
                            bannerdetails.setBannerUrl(cursor.getString(cursor.getColumnIndex("Thumbnail_promotionImageURL")));
                            bannerdetails.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
                            bannerdetails.setPromotionNumber(cursor.getInt(cursor.getColumnIndex("PromotionPlanNumber")));
                            bannerdetails.setPromotionCode(cursor.getString(cursor.getColumnIndex("PromotionCode")));
                            bannerdetails.setPromotionDescription(cursor.getString(cursor.getColumnIndex("PromotionDescription")));
                            bannerdetails.setSearchBlockType(cursor.getInt(cursor.getColumnIndex("BlockType")));
                            boolean bAdd = true;
                            // Each merged row carries extra columns depending on its own block type
                            switch (bannerdetails.getSearchBlockType()) {
                                // Promotion children go through the same quota check as plain
                                // promotion banners; a failed check clears bAdd and leaves the
                                // inner switch early.
                                case 1:
                                    bannerdetails.setQuotaThreshold1(cursor.getDouble(cursor.getColumnIndex("Threshold1")));
                                    bannerdetails.setQuotaRemaining(cursor.getDouble(cursor.getColumnIndex("QuotaRemaining")));
                                    bannerdetails.setQuotaThreshold2(cursor.getDouble(cursor.getColumnIndex("Threshold2")));
                                    bannerdetails.setPromotionQuota(cursor.getDouble(cursor.getColumnIndex("PromotionQuota")));
                                    bannerdetails.setTotalQualificationCount(cursor.getInt(cursor.getColumnIndex("TotalQualificationCount")));
                                    if ((cursor.getInt(cursor.getColumnIndex("AllowPromotionQuota")) == 1 || cursor.getInt(cursor.getColumnIndex("AllowPromotionQuota")) == 3)
                                            && bannerdetails.getQuotaRemaining() <= bannerdetails.getPromotionQuota() * (bannerdetails.getQuotaThreshold2() / 100)) {
                                        bAdd = false;
                                        break;
                                    }
                                    bannerdetails.setPromotionTypeCode(cursor.getInt(cursor.getColumnIndex("PromotionTypeCode")));
                                    bannerdetails.setExpiryDate(cursor.getString(cursor.getColumnIndex("EndDate")));
                                    bannerdetails.setQualifyItemCount(cursor.getInt(cursor.getColumnIndex("QualificationCount")));
                                    bannerdetails.setRangeBasis(cursor.getInt(cursor.getColumnIndex("RangeBasis")));
                                    bannerdetails.setForEach(cursor.getDouble(cursor.getColumnIndex("ForEach")));
                                    bannerdetails.setProRata(cursor.getString(cursor.getColumnIndex("ProRata")));
                                    bannerdetails.setPromotionAmount(cursor.getDouble(cursor.getColumnIndex("PromotionAmount")));
                                    bannerdetails.setRangeHigh(cursor.getDouble(cursor.getColumnIndex("RangeHigh")));
                                    bannerdetails.setQualificationValue(cursor.getDouble(cursor.getColumnIndex("QualificationValue")));
                                    if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                                        bannerdetails.setQualificationUOM(cursor.getString(cursor.getColumnIndex("QualificationUOM")));
                                        bannerdetails.setAssignmentUOM(cursor.getString(cursor.getColumnIndex("AssignmentUOM")));
                                    } else {
                                        bannerdetails.setQualificationUOM(cursor.getString(cursor.getColumnIndex("QualificationUOMA")));
                                        bannerdetails.setAssignmentUOM(cursor.getString(cursor.getColumnIndex("AssignmentUOMA")));
                                    }
                                    AutoPromoBannerDetails autoBannerDetails = new AutoPromoBannerDetails();
                                    autoBannerDetails.setPromotionImageUrl(cursor.getString(cursor.getColumnIndex("AutoBannerImg")));
                                    autoBannerDetails.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("AutoBannerDateTime")));
                                    autoBannerDetails.setPromotionDescription(cursor.getString(cursor.getColumnIndex("AutoBannerDesc")));
                                    autoBannerDetails.setColorCode(cursor.getString(cursor.getColumnIndex("AutoBannerColorCode")));
                                    autoBannerDetails.setAssignmentDesc(cursor.getString(cursor.getColumnIndex("AutoBannerAssignDesc")));
                                    bannerdetails.setAutoBannerDetails(autoBannerDetails);
                                    if (cursor.getInt(cursor.getColumnIndex("ProductAvailability")) >= 1)
                                        bannerdetails.setQualificationGroup(cursor.getInt(cursor.getColumnIndex("QualificationGroup")));

                                    // conditionType is read only here, in grouping mode 1, and
                                    // keeps its last value across rows, so the "DT" check below is
                                    // applied to later rows of other child types using the most
                                    // recent value read.
                                    if (mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                                        bannerdetails.setPromotionQuotaCode(cursor.getString(cursor.getColumnIndex("PromotionQuotaCode")));
                                        conditionType = cursor.getString(cursor.getColumnIndex("ConditionType"));
                                    } else {
                                        bannerdetails.setPromotionQuotaCode("");
                                    }

                                    // Promotion children are counted against the row's own iLimit
                                    // column: with an iLimit of 2, the first two available
                                    // promotion rows are kept and later ones are dropped.
                                    if (cursor.getInt(cursor.getColumnIndex("ProductAvailability")) >= 1 && iCount < cursor.getInt(cursor.getColumnIndex("iLimit")))
                                        iCount++;
                                    else
                                        bAdd = false;
                                    break;
                                case 6:
                                    bannerdetails.setSearchTagCode(cursor.getString(cursor.getColumnIndex("SearchTagCode")));
                                    break;
                                case 14:
                                    bannerdetails.setCouponNumber(cursor.getInt(cursor.getColumnIndex("CouponNumber")));
                                    // A coupon child's code is read from the PromotionQuotaCode
                                    // column of the merged row.
                                    bannerdetails.setCouponCode(cursor.getString(cursor.getColumnIndex("PromotionQuotaCode")));
                                    break;
                                case 15:
                                    bannerdetails.setSearchTagCode(cursor.getString(cursor.getColumnIndex("SearchTagCode")));
                                    if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                                        bannerdetails.setPromotionDescription(cursor.getString(cursor.getColumnIndex("PromotionDescription")));
                                    else
                                        bannerdetails.setPromotionDescription(cursor.getString(cursor.getColumnIndex("PromotionDescriptionA")));
                                    break;
                            }
                            // The "DT" rule applies to every merged row that passed its child
                            // check.
                            if (bAdd && (!conditionType.equals("DT") || mainApp.getPrincipleParameters().getDisplayDTPromotionsInTodaysList() != 0)) {

                                aBannerDetail.add(bannerdetails);
                            }
                            break;
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            XnappLog.logException("getBannerDetails", e, "OrderTaking");
        } finally {
            // The cursor is closed even when reading fails, so no query opened here stays open.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return aBannerDetail;
    }

    /**
     * Drops the host callbacks, clears the shared "more" flag, and hides the hierarchy carousel if
     * it exists.
     */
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

    /**
     * In "more" mode, collects the distinct hierarchy codes of the listed products in row order
     * and shows a carousel of hierarchy entries at the configured level limited to those codes; an
     * empty list hides the carousel.
     */
    public void loadHierarchyFilters() {
        try {
            if (OrderTakingFrag.iMoreClicked) {
                String hierarchyCodeStr;
                ArrayList<String> hierarchyCodesList = new ArrayList<>();
                if (mOrderTakingAdapter.getCursor() != null && mOrderTakingAdapter.getCursor().moveToFirst()) {
                    do {
                        // The column index is taken from mOrderTakeItemListCursor while the value
                        // is read from the adapter's cursor, so both cursors need the same column
                        // layout.
                        hierarchyCodeStr = mOrderTakingAdapter.getCursor().getString(mOrderTakeItemListCursor.getColumnIndex("HierarchyCode"));
                        if (!hierarchyCodesList.contains(hierarchyCodeStr)) {
                            hierarchyCodesList.add(hierarchyCodeStr);
                        }
                    } while (mOrderTakingAdapter.getCursor().moveToNext());


                    // The carousel adapter shares hierarchyFilterListener, so picking an entry
                    // requeries this list through setParams and refreshViews.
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

    /**
     * Replaces the block and its analytics code; the argument must not be null because its code is
     * read at once.
     */
    public void setSearchBlockDetails(SearchBlockDetails searchblockDetails) {
        this.searchBlockDetails = searchblockDetails;
        firebaseSearchBlockCode = searchblockDetails.getFirebaseSearchBlockCode();
    }
    //endregion

    //region "Methods"

    //region "Product pager Methods"
    public final void loadProductPagerData() {
        try {
            // Product screen pager: builds banners for the item, decides whether text overlays
            // need a taller pager, and binds image banners for types 1 and 8 or the video pager
            // for type 2.
            ArrayList<BannerDetails> bannerDetails = getProductScreenBanner(searchBlockDetails);
            int count = 0;
            mViewPager = (ClickableViewPager) mView.findViewById(R.id.pager);
            viewPagerLayout = mView.findViewById(R.id.pager_layout);
            TabLayout tabDots = mView.findViewById(R.id.tabDots);
            TabLayout videDots = mView.findViewById(R.id.videoTabDots);
            boolean isTextOverlay = false;
            // Any banner with a valid image URL, or with a description longer than 120 characters,
            // turns on the text overlay; a description of 150 characters is enough.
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
                    // Without an overlay and with automated banners off, the pager uses the
                    // shorter banner height; otherwise it uses the taller one.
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
                                // A merged block whose tapped child is a promotion falls through
                                // into the promotion case, reporting the child type as the source;
                                // any other child breaks out with no intent.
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
                    // Same auto-scroll rule as the home pager: a positive interval and at least
                    // two pages.
                    if (XnappSelfieMain.getInstance().getPrincipleParameters().getBannerAutoScrollInterval() > 0 && mCustomPagerAdapter.getCount() > 1) {
                        setUpAutoScroll();
                    }
                    break;
                case 2:
                    // Product video blocks hide the dividers and image dots and bind the video
                    // pager and its own dots.
                    mView.findViewById(R.id.vTOp).setVisibility(View.GONE);
                    mView.findViewById(R.id.vBottom).setVisibility(View.GONE);
                    videoViewPagerAdapter = new VideoViewPagerAdapter(getChildFragmentManager(), getContext(), bannerDetails);
                    mViewPager.setAdapter(videoViewPagerAdapter);
                    count = videoViewPagerAdapter.getCount();
                    tabDots.setVisibility(View.GONE);
                    videDots.setupWithViewPager(mViewPager, true);
                    break;
            }
            // A pager with no pages hides itself and the block's title row.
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

    /**
     * Builds product-screen banners for the current item: its promotions for type 1, a single
     * video for type 2, and merged promotion banners for type 8. The cursor is closed in finally,
     * and failures return what was collected so far.
     */
    public final ArrayList<BannerDetails> getProductScreenBanner(SearchBlockDetails objBlockDetails) {
        Cursor objCursor = null;
        ArrayList<BannerDetails> arrlistBannerDetails = new ArrayList<>();      //create array arrlistbanner details
        try {
            switch (objBlockDetails.getSearchBlockType()) {
                case 1:                         //execute when search block type is Promotion
                    //Get promotion details for the item code
                    objCursor = BlPromotionCalculation.getPromotionDetailsItemCode(strProductItemCode, miDistributorId);
                    break;
                case 2:
                    // Type 2 uses no query; it adds one banner only when a video URL was passed in
                    // the arguments.
                    if (strProductVideoUrl != null && !strProductVideoUrl.isEmpty()) {
                        BannerDetails objVideo = new BannerDetails();
                        objVideo.setVideoUrl(strProductVideoUrl);
                        arrlistBannerDetails.add(objVideo);
                    }
                    break;
                case 8:                         //execute for Merge Promo Block
                    objCursor = DbOrderTransaction.getProductMergeBannerDetails(miDistributorId, objBlockDetails, strProductItemCode);
                    break;
            }
            if (objCursor != null && objCursor.moveToFirst()) {
                String strQualificationColumnName = "QualificationUOM";
                String strAssignmentColumnName = "AssignmentUOM";
                String strProductConditionType = "";
                int iCounter = 0;
                do {
                    BannerDetails objBannerDetails = new BannerDetails();
                    int iSearchBlockType = objBlockDetails.getSearchBlockType();
                    // Promotion rows take their description from the language-specific column and
                    // go through the quota, availability, limit and "DT" checks before being
                    // added.
                    if (iSearchBlockType == 1) {    //set banner details in objBannerDetails object
                        Boolean isLanguageAlternate = AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English");
                        String strTextDescriptionField = isLanguageAlternate ? "PromotionDescriptionA" : "PromotionDescription";
                        objBannerDetails.setBannerUrl(objCursor.getString(objCursor.getColumnIndex("PromotionImageURL")));
                        objBannerDetails.setPromotionNumber(objCursor.getInt(objCursor.getColumnIndex
                                ("PromotionPlanNumber")));
                        if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 1)
                            objBannerDetails.setPromotionQuotaCode(objCursor.getString(objCursor.getColumnIndex("PromotionQuotaCode")));
                        else if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 0)
                            objBannerDetails.setPromotionQuotaCode("");

                        objBannerDetails.setModifiedDateTime(objCursor.getString(objCursor.getColumnIndex
                                ("ModifiedDateTime")));
                        objBannerDetails.setPromotionCode(objCursor.getString(objCursor.getColumnIndex
                                ("PromotionCode")));
                        objBannerDetails.setPromotionDescription(objCursor.getString(objCursor.getColumnIndex(strTextDescriptionField)));
                        strProductConditionType = objCursor.getString(objCursor.getColumnIndex("ConditionType"));

                        objBannerDetails.setQuotaThreshold1(objCursor.getDouble(objCursor.getColumnIndex
                                ("Threshold1")));
                        objBannerDetails.setQuotaRemaining(objCursor.getDouble(objCursor.getColumnIndex
                                ("QuotaRemaining")));
                        objBannerDetails.setQuotaThreshold2(objCursor.getDouble(objCursor.getColumnIndex
                                ("Threshold2")));
                        objBannerDetails.setPromotionQuota(objCursor.getDouble(objCursor.getColumnIndex
                                ("PromotionQuota")));
                        // With a quota of 1000 and a Threshold2 of 10, a remaining quota of 100 or
                        // less skips the row; continue inside this do-while jumps to moveToNext,
                        // so the loop goes on to the next row.
                        if (objCursor.getInt(objCursor.getColumnIndex("AllowPromotionQuota")) == 1 ||
                                objCursor.getInt(objCursor.getColumnIndex("AllowPromotionQuota")) == 3) {
                            if (objBannerDetails.getQuotaRemaining() <= (objBannerDetails.getPromotionQuota() *
                                    (objBannerDetails.getQuotaThreshold2() / 100.0))) {
                                continue;
                            }
                        }
                        objBannerDetails.setPromotionTypeCode(objCursor.getInt(objCursor.getColumnIndex("PromotionTypeCode")));
                        objBannerDetails.setExpiryDate(objCursor.getString(objCursor.getColumnIndex("EndDate")));
                        objBannerDetails.setQualifyItemCount(objCursor.getInt(objCursor.getColumnIndex("QualificationCount")));
                        objBannerDetails.setRangeBasis(objCursor.getInt(objCursor.getColumnIndex("RangeBasis")));
                        objBannerDetails.setForEach(objCursor.getDouble(objCursor.getColumnIndex("ForEach")));
                        objBannerDetails.setProRata(objCursor.getString(objCursor.getColumnIndex("ProRata")));
                        objBannerDetails.setPromotionAmount(objCursor.getDouble(objCursor.getColumnIndex("PromotionAmount")));
                        objBannerDetails.setRangeHigh(objCursor.getDouble(objCursor.getColumnIndex("RangeHigh")));
                        objBannerDetails.setQualificationValue(objCursor.getDouble(objCursor.getColumnIndex("QualificationValue")));
                        if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language
                                .equalsIgnoreCase("English")) {
                            strQualificationColumnName = "QualificationUOMA";
                            strAssignmentColumnName = "AssignmentUOMA";
                            objBannerDetails.setQualificationUOM(objCursor.getString(objCursor.getColumnIndex
                                    (strQualificationColumnName)));
                            objBannerDetails.setAssignmentUOM(objCursor.getString(objCursor.getColumnIndex
                                    (strAssignmentColumnName)));
                        } else {
                            objBannerDetails.setQualificationUOM(objCursor.getString(objCursor.getColumnIndex
                                    ("QualificationUOM")));
                            objBannerDetails.setAssignmentUOM(objCursor.getString(objCursor.getColumnIndex
                                    ("AssignmentUOM")));
                        }

                        AutoPromoBannerDetails objAutoBannerDetails = new AutoPromoBannerDetails();             //Object for Auto Promo Banner Details select details.
                        // Automated banner details are filled only when the feature is on, the
                        // banner URL is missing or invalid, and the promotion has a non-zero
                        // qualification count; otherwise an empty details object is attached.
                        if (mainApp.getPrincipleParameters().getEnableAutomatedPromoBanner() == 1)              //if principal parameter "EnableAutomatedPromoBanner" is 1
                            if (objBannerDetails.getBannerUrl() == null || objBannerDetails.getBannerUrl().isEmpty()
                                    || !URLUtil.isValidUrl(objBannerDetails.getBannerUrl())) {                    //banner url is null or invalid
                                if (objBannerDetails.getQualifyItemCount() != 0)                            //qualificationcount != 0
                                {
                                    //to get Auto promo banner details
                                    objAutoBannerDetails.setPromotionImageUrl(objCursor.getString(objCursor.getColumnIndex
                                            ("AutoBannerImg")));
                                    objAutoBannerDetails.setModifiedDateTime(objCursor.getString(objCursor.getColumnIndex
                                            ("AutoBannerDateTime")));
                                    objAutoBannerDetails.setPromotionDescription(objCursor.getString(objCursor.getColumnIndex
                                            ("AutoBannerDesc")));
                                    objAutoBannerDetails.setColorCode(objCursor.getString(objCursor.getColumnIndex
                                            ("AutoBannerColorCode")));
                                    objAutoBannerDetails.setAssignmentDesc(objCursor.getString(objCursor.getColumnIndex
                                            ("AutoBannerAssignDesc")));
                                }
                            }
                        objBannerDetails.setAutoBannerDetails(objAutoBannerDetails);                //set auto banner details in banner object
                        if (objCursor.getInt(objCursor.getColumnIndex("ProductAvailability")) >= 1) {
                            objBannerDetails.setQualificationGroup(objCursor.getInt(objCursor.getColumnIndex("QualificationGroup")));
                        }
                        // Available rows are added until the list reaches the block's item limit;
                        // with a limit of 0, no row is ever added.
                        if (objCursor.getInt(objCursor.getColumnIndex("ProductAvailability")) >= 1 && arrlistBannerDetails.size() != objBlockDetails.getItemLimit()) {
                            if (!strProductConditionType.equals("DT") || mainApp.getPrincipleParameters().getDisplayDTPromotionsInTodaysList() != 0)
                                arrlistBannerDetails.add(objBannerDetails);
                        }
                    } else if (iSearchBlockType == 8) {     //BannerDetails manipulation for BlockType = Merge
                        objBannerDetails.setBannerUrl(objCursor.getString(objCursor.getColumnIndex
                                ("PromotionImageURL")));
                        objBannerDetails.setModifiedDateTime(objCursor.getString(objCursor.getColumnIndex
                                ("ModifiedDateTime")));
                        objBannerDetails.setPromotionNumber(objCursor.getInt(objCursor.getColumnIndex
                                ("PromotionPlanNumber")));
                        objBannerDetails.setPromotionCode(objCursor.getString(objCursor.getColumnIndex
                                ("PromotionCode")));
                        objBannerDetails.setPromotionDescription(objCursor.getString(objCursor.getColumnIndex
                                ("PromotionDescription")));
                        objBannerDetails.setSearchBlockType(objCursor.getInt(objCursor.getColumnIndex
                                ("BlockType")));
                        // Promotion children of a merged block get the full promotion fields and
                        // the quota filter; other children fall to the else branch below.
                        if (objBannerDetails.getSearchBlockType() == 1) {
                            objBannerDetails.setQuotaThreshold1(objCursor.getDouble(objCursor.getColumnIndex
                                    ("Threshold1")));
                            objBannerDetails.setQuotaRemaining(objCursor.getDouble(objCursor.getColumnIndex
                                    ("QuotaRemaining")));
                            objBannerDetails.setQuotaThreshold2(objCursor.getDouble(objCursor.getColumnIndex
                                    ("Threshold2")));
                            objBannerDetails.setPromotionQuota(objCursor.getDouble(objCursor.getColumnIndex
                                    ("PromotionQuota")));
                            if (objCursor.getInt(objCursor.getColumnIndex("AllowPromotionQuota")) == 1 ||
                                    objCursor.getInt(objCursor.getColumnIndex("AllowPromotionQuota")) == 3) {
                                if (objBannerDetails.getQuotaRemaining() <= (objBannerDetails.getPromotionQuota() *
                                        (objBannerDetails.getQuotaThreshold2() / 100.0))) {
                                    continue;
                                }
                            }
                            objBannerDetails.setPromotionTypeCode(objCursor.getInt(objCursor.getColumnIndex("PromotionTypeCode")));
                            objBannerDetails.setExpiryDate(objCursor.getString(objCursor.getColumnIndex("EndDate")));
                            objBannerDetails.setQualifyItemCount(objCursor.getInt(objCursor.getColumnIndex("QualificationCount")));
                            objBannerDetails.setRangeBasis(objCursor.getInt(objCursor.getColumnIndex("RangeBasis")));
                            objBannerDetails.setForEach(objCursor.getDouble(objCursor.getColumnIndex("ForEach")));
                            objBannerDetails.setProRata(objCursor.getString(objCursor.getColumnIndex("ProRata")));
                            objBannerDetails.setPromotionAmount(objCursor.getDouble(objCursor.getColumnIndex("PromotionAmount")));
                            objBannerDetails.setRangeHigh(objCursor.getDouble(objCursor.getColumnIndex("RangeHigh")));
                            objBannerDetails.setQualificationValue(objCursor.getDouble(objCursor.getColumnIndex("QualificationValue")));
                            if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language
                                    .equalsIgnoreCase("English")) {
                                strQualificationColumnName = "QualificationUOMA";
                                strAssignmentColumnName = "AssignmentUOMA";
                                objBannerDetails.setQualificationUOM(objCursor.getString(objCursor.getColumnIndex
                                        (strQualificationColumnName)));              //set Qualification UOM
                                objBannerDetails.setAssignmentUOM(objCursor.getString(objCursor.getColumnIndex
                                        (strAssignmentColumnName)));                  //set Assignment UOM
                            } else {
                                objBannerDetails.setQualificationUOM(objCursor.getString(objCursor.getColumnIndex
                                        ("QualificationUOM")));           //set Qualification UOM
                                objBannerDetails.setAssignmentUOM(objCursor.getString(objCursor.getColumnIndex
                                        ("AssignmentUOM")));               //set Assignment UOM
                            }

                            AutoPromoBannerDetails objAutoBannerDetails = new AutoPromoBannerDetails();
                            if (mainApp.getPrincipleParameters().getEnableAutomatedPromoBanner() == 1)  //Get Automated promo data
                                if (objBannerDetails.getBannerUrl() == null || objBannerDetails.getBannerUrl().isEmpty()         //Banner Url is null or empty
                                        || !URLUtil.isValidUrl(objBannerDetails.getBannerUrl())) {       //check for valid Banner Url
                                    if (objBannerDetails.getQualifyItemCount() != 0)               //if qualify item count != 0
                                    {
                                        objAutoBannerDetails.setPromotionImageUrl(objCursor.getString(objCursor.getColumnIndex
                                                ("AutoBannerImg")));          //set image Url
                                        objAutoBannerDetails.setModifiedDateTime(objCursor.getString(objCursor.getColumnIndex
                                                ("AutoBannerDateTime")));         //Set Modified date and time
                                        objAutoBannerDetails.setPromotionDescription(objCursor.getString(objCursor.getColumnIndex
                                                ("AutoBannerDesc")));           //Set Promotion Description
                                        objAutoBannerDetails.setColorCode(objCursor.getString(objCursor.getColumnIndex
                                                ("AutoBannerColorCode")));               //Set Color Code
                                        objAutoBannerDetails.setAssignmentDesc(objCursor.getString(objCursor.getColumnIndex
                                                ("AutoBannerAssignDesc")));  //Set Assignment description
                                    }
                                }
                            objBannerDetails.setAutoBannerDetails(objAutoBannerDetails);
                            if (objCursor.getInt(objCursor.getColumnIndex("ProductAvailability")) >= 1) {
                                objBannerDetails.setQualificationGroup(objCursor.getInt(objCursor.getColumnIndex("QualificationGroup")));
                            }

                            if (mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1) {  //principle parameter -> iPromotionGroupingMode is 1
                                objBannerDetails.setPromotionQuotaCode(objCursor.getString(objCursor.getColumnIndex("PromotionQuotaCode")));  //Set promotion quota code
                                strProductConditionType = objCursor.getString(objCursor.getColumnIndex("ConditionType"));   //ConditionType
                            } else {
                                objBannerDetails.setPromotionQuotaCode("");      //set Promotion quota code as empty
                            }
                            // Promotion children are counted against the row's iLimit column, and
                            // the "DT" rule uses the condition type last read in grouping mode 1.
                            if (objCursor.getInt(objCursor.getColumnIndex("ProductAvailability")) >= 1 && iCounter < objCursor.getInt(
                                    objCursor.getColumnIndex("iLimit"))) {
                                iCounter++;

                                if (!strProductConditionType.equals("DT") || mainApp.getPrincipleParameters().getDisplayDTPromotionsInTodaysList() != 0)
                                    arrlistBannerDetails.add(objBannerDetails); //add objbannerdetails in list
                            }
                        } else {
                            //other block types are added without availability and limit checks
                            if (!strProductConditionType.equals("DT") || mainApp.getPrincipleParameters().getDisplayDTPromotionsInTodaysList() != 0)
                                arrlistBannerDetails.add(objBannerDetails);
                        }
                    }
                } while (objCursor.moveToNext());
            }
        } catch (Exception ex) {
            XnappLog.logException("getProductScreenBanner", ex, "OrderTaking");                                  //Log Exception
        } finally {
            if (objCursor != null && !objCursor.isClosed()) objCursor.close();                              //close Cursor
        }
        return arrlistBannerDetails;
    }

    /**
     * Builds the product tab strip: checks each configured tab block against the product's data,
     * numbers the usable tabs in order, and hands the whole list to the pager adapter.
     */
    public final void loadTabBlock(){
        try{
            // Getting a reference to the SlidingTabLayout
            SlidingTabLayout mSlidingTabLayout =  (SlidingTabLayout) mView.findViewById(R.id.sliding_tab);
            ViewPager vpProductsInputTogether= (ViewPager) mView.findViewById(R.id.inputPager);

            // The counter starts at 0 on every call, so the tab numbers always run 0..n-1.
            miTabId=0;
            boolean isValidSearchBlockFound;
            // The rich descriptions are read once and serve both the validity checks and the
            // adapter.
            ArrayList<SearchBlockDetails> searchBlockDetailsArrayList = DbOrderTransaction.getTabBlockDetails(miDistributorId, searchBlockDetails);
            //Get rich product description for this product
            Map<String, String> richProductDescriptionMap = DbOrderTransaction.getProductRichDescription(miDistributorId, strProductItemCode);
            //generate tab based on the searchBlockType
            for(int i=0; i<searchBlockDetailsArrayList.size();i++){
                // Video tabs need a video URL, description tabs need non-empty text, and promotion
                // tabs need at least one promotion row; other types are marked -1 and not shown.
                SearchBlockDetails sbd = searchBlockDetailsArrayList.get(i);
                int searchBlockType = sbd.getSearchBlockType();
                isValidSearchBlockFound=false;
                //Check whether tab frag can be displayed or not based on block type and frag type.
                switch(searchBlockType) {
                    case 2: //Video
                        //if video available then tab will be visible else tab will be hidden
                        if(strProductVideoUrl != null && !strProductVideoUrl.isEmpty()){ //If Video available then set true
                            isValidSearchBlockFound=true;
                        }
                        break;
                    case 3: //Rich product description 1
                        //if rich description available then tab will be visible else tab will be hidden
                        if(richProductDescriptionMap.get("richDesc1") != null && !richProductDescriptionMap.get("richDesc1").isEmpty()){ //If rich description available then set true
                            isValidSearchBlockFound=true;
                        }
                        break;
                    case 4: //Rich product description 2
                        if(richProductDescriptionMap.get("richDesc2") != null && !richProductDescriptionMap.get("richDesc2").isEmpty()){ //If rich description available then set true
                            isValidSearchBlockFound=true;
                        }
                        break;
                    case 1: //Promotion
                        Cursor crsrPromotionList = BlPromotionCalculation.getPromotionDetailsItemCode(strProductItemCode,miDistributorId);
                        if (crsrPromotionList != null && crsrPromotionList.moveToFirst()) {//If promotion available then set true
                            isValidSearchBlockFound = true;
                        }
                        break;
                    default:
                        isValidSearchBlockFound=false;
                }
                //If valid search block found or not
                if(isValidSearchBlockFound){
                    //if valid then assign navigation menu sequence
                    sbd.setNavigationMenuSequence(miTabId++);
                }else{
                    //if not valid then assign -1 to navigation menu sequence
                    sbd.setNavigationMenuSequence(-1);
                }
            }//end of for loop
            //Based on navigation menu sequence, tab will be displayed.
            if(miTabId==0) {
                //If no menu available then hide
                searchBlockDetails.getLlTitleRaw().setVisibility(View.GONE);
                // With no usable tab, the title row and the tab layout are hidden.
                mView.findViewById(R.id.tabLayoutMain).setVisibility(View.GONE);
            }else {
                //If menu available then show
                mView.findViewById(R.id.tabLayoutMain).setVisibility(View.VISIBLE);
                // The adapter receives the tab count and the list whose navigation sequences mark
                // which blocks are shown and in what order: with blocks video, description 1 and
                // promotion and no video URL, the description gets 0, the promotion gets 1, and
                // the video gets -1.
                SectionsPagerAdapter inputpagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), getContext(), miTabId, strProductItemCode,strProductVideoUrl, richProductDescriptionMap.get("richDesc1"), richProductDescriptionMap.get("richDesc2"), miDistributorId,iFireBaseSourceType,strFireBaseSourceCode,iFireBaseIsSeeMore,searchBlockDetailsArrayList);
                vpProductsInputTogether.setAdapter(inputpagerAdapter);
                mSlidingTabLayout.setDividerColors(getResources().getColor(android.R.color.black));
                mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.ul_theme_background));
                mSlidingTabLayout.setCustomTabView(R.layout.custom_tab,R.id.customText);
                mSlidingTabLayout.setViewPager(vpProductsInputTogether);
                mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }
                    @Override
                    public void onPageSelected(int i) {
                    }
                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                });
            }
        }
        catch (Exception e){
            XnappLog.logException("loadTabBlock", e, "OrderTaking");
        }
    }

    /**
     * Shows one rich description on the product screen. isValidSearchBlockFound starts true and
     * turns false once a description fragment is added, so a value still true at the end means
     * there was nothing to show and the block is hidden.
     */
    public final void loadRichDesc(){
        try{
            boolean isValidSearchBlockFound;
            Map<String,String> richProductDescriptionMap = DbOrderTransaction.getProductRichDescription(miDistributorId, strProductItemCode);
            // The pager and both dot strips are hidden because this block shows text, not banners.
            mView.findViewById(R.id.pager).setVisibility(View.GONE);
            mView.findViewById(R.id.tabDots).setVisibility(View.GONE);
            mView.findViewById(R.id.videoTabDots).setVisibility(View.GONE);
            viewPagerLayout = (LinearLayout) mView.findViewById(R.id.pager_layout);
            //Check whether tab frag can be displayed or not based on block type and frag type.
            isValidSearchBlockFound=true;

            int searchBlockType = searchBlockDetails.getSearchBlockType();
            switch (searchBlockType){
                case 3:
                    //if rich description available then tab will be visible else tab will be hidden
                    if(richProductDescriptionMap.get("richDesc1") != null && !richProductDescriptionMap.get("richDesc1").isEmpty()){ //If rich description available then set true
                        isValidSearchBlockFound=false;
                        // Description 1 is added to the frame layout, while description 2 below is
                        // added to the pager layout itself.
                        getChildFragmentManager().beginTransaction().add(R.id.frame_layout, ProductRichDescription1Frag.newInstance("ProductRichDescription1Frag", richProductDescriptionMap.get("richDesc1"))).commit();
                    }
                    break;
                case 4:
                    if(richProductDescriptionMap.get("richDesc2") != null && !richProductDescriptionMap.get("richDesc2").isEmpty()){ //If rich description available then set true
                        isValidSearchBlockFound=false;
                        getChildFragmentManager().beginTransaction().add(viewPagerLayout.getId(), ProductRichDescription2Frag.newInstance("ProductRichDescription2Frag", richProductDescriptionMap.get("richDesc2"))).commit();
                    }
                    break;
            }
            //Based on this flag, rich description fragment will be displayed.
            if(isValidSearchBlockFound) {
                //If not available then hide
                viewPagerLayout.setVisibility(View.GONE);
                // With no description text, the title row is hidden along with the layout.
                searchBlockDetails.getLlTitleRaw().setVisibility(View.GONE);
            }else {
                //If available then show
                viewPagerLayout.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e){
            XnappLog.logException("loadRichDesc", e, "OrderTaking");
        }
    }

    /**
     * Queries the category icons for the block's hierarchy codes, capped at the block's item
     * limit, and sets up a four-column grid. It must run before loadCategoriesIcon, which binds
     * this cursor; onDestroy closes it.
     */
    public final void initializeCategoriesIcon(){
        try {
            mCategoryIconListCursor = new BlAddItems().getCategoryIconList(searchBlockDetails.getProductHierarchyCodes(), searchBlockDetails.getItemLimit(), "");
            rvCcarousel = mView.findViewById(R.id.rv_Ccarousel);
            rvCarouselBorder = mView.findViewById(R.id.rvCarouselBorder);
            rvCarouselBorder.setVisibility(View.GONE);

            CnstrainLayout = mView.findViewById(R.id.CnstrainLayout);

            mLayoutGrirdManager = new GridLayoutManager(getActivity(), 4);

            rvCcarousel.setLayoutManager(mLayoutGrirdManager);
        }
        catch (Exception e){
            XnappLog.logException("initializeCategoriesIcon", e, "OrderTaking");
        }
    }

    /**
     * Binds the category icon adapter and routes taps by the entry's hierarchy level, reporting
     * completion to the host before the adapter is attached.
     */
    public final void loadCategoriesIcon(){
        try {
            Interfaces.IRecyclerViewItemClickWithCursor ItemClickListener = new Interfaces.IRecyclerViewItemClickWithCursor() {
                @Override
                public void onItemClick(Cursor crsrRecyclerItem, int iPosition)
                {
                    try
                    {
                        if (crsrRecyclerItem.moveToPosition(iPosition))
                        {
                            String mstrSelectedHierarchyCode;
                            // The tapped code is the parent code joined with the entry's own code,
                            // and the name comes from the language-specific column.
                            mstrSelectedHierarchyCode = mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Parent_Hierarchy_Code"))
                                    + mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_Code"));
                            String mstrHierarchyNameLevel1 = "";
                            if(AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")){
                                mstrHierarchyNameLevel1 = mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_NameA"));
                            } else {
                                mstrHierarchyNameLevel1 = mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_Name"));
                            }
                            //check if Level 1 clicked or Level2 clicked
                            if(crsrRecyclerItem.getInt(crsrRecyclerItem.getColumnIndex("Hierarchy_Level")) == mainApp.getPrincipleParameters().getShopByCategotyLevel1()) { //clicked Level 1
                                XnappLog.logWrite("Country category icon clicked with SearchBlockType: " + searchBlockDetails.getSearchBlockType() + " AND Hierarchy_Level "
                                                + mainApp.getPrincipleParameters().getShopByCategotyLevel1(),
                                        "OrderTaking", 2, "NAV", false);
                                // An entry at the first shop-by-category level opens the brand
                                // screen for the second level under it.
                                Intent intentBrand = new Intent(getActivity(), BrandActivity.class);
                                BrandData brandData = BrandData.getInstance();

                                brandData.setMiHierarchyMode(2);
                                brandData.setMiHierarchyLevel(mainApp.getPrincipleParameters().getShopByCategotyLevel2());
                                brandData.setMstrSelHierarchyCode(mstrSelectedHierarchyCode);
                                brandData.setMstrHierarchyNameLevel1(mstrHierarchyNameLevel1);

                                intentBrand.putExtra("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode", searchBlockDetails.getFirebaseSearchBlockCode());

                                intentBrand.putExtra("com.evdenor.xnappselfie.orderlist.brand", brandData);
                                startActivity(intentBrand);
                            }
                            else{ //clicked Level 2 or last level
                                XnappLog.logWrite("Country category icon clicked with SearchBlockType: " + searchBlockDetails.getSearchBlockType(),
                                        "OrderTaking", 2, "NAV", false);
                                // Entries at any other level open the product list for that code,
                                // with the search-click flag set and the see-more value passed
                                // along.
                                Intent i = new Intent(getActivity(), ProductListActivity.class);
                                ProductListData productListData = ProductListData.getInstance();
                                productListData.setMstrSelHierarchyCode(mstrSelectedHierarchyCode);
                                productListData.setMstrHierarchyNameLevel1(mstrHierarchyNameLevel1);
                                productListData.setMstrHierarchyNameLevel2("");
                                productListData.setStrSearchTag("");
                                productListData.setSearchClick(true);//For search
                                i.putExtra("com.evdenor.xnappselfie.orderlist.product", ProductListData.getInstance());
                                //Firebase
                                i.putExtra("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode", searchBlockDetails.getFirebaseSearchBlockCode());//For Firebase
                                i.putExtra("is_see_more", iFireBaseIsSeeMore);
                                startActivity(i);
                            }
                        }
                    }//end of try
                    catch (Exception e)
                    {
                        XnappLog.logException("loadCategoriesIcon Click listener :", e, "OrderTaking");
                    }
                }//end of onItemClick
            };//end of Override listener
            // The icon cursor is shared with mOrderHierarchyListAdapter, whose cursor the tap
            // handler reads the clicked row from.
            mOrderHierarchyListAdapter = new PrincipleHomeHSAdapter(getActivity(), mCategoryIconListCursor, 0, ItemClickListener, searchBlockDetails.getOrientation(),searchBlockDetails.getSearchBlockType());
            if (mListener != null)
                mListener.onCompleteFrag(searchBlockDetails);
            rvCcarousel.setAdapter(mOrderHierarchyListAdapter);
        }
        catch (Exception e){
            XnappLog.logException("loadCategoriesIcon", e, "OrderTaking");
        }
    }

}
