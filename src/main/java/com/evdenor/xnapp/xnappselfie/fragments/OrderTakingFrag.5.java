package com.evdenor.xnapp.xnappselfie.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.AddItemAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.CustomPagerAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.HierarchyListFilterCursorAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.PrincipleHomeHSAdapter;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.DividerItemDecoration;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.model.OnAddItemToCartSubmitModel;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

@SuppressWarnings("ConstantConditions")
public class OrderTakingFrag extends Fragment {

    public RecyclerView mlvOrderItemList;
    public View mView;
    public AddItemAdapter mOrderTakingAdapter = null;
    public String mstrHierarchyCode = "", mstrSearchText = "";
    public static boolean iMoreClicked;
    public LinearLayout llHierarchyCarousal;
    public RecyclerView rvHierarchyCarousal;
    public Cursor changeCusrsor;
    public RecyclerView.LayoutManager mLayoutManager, mLayoutGrirdManager;
    public PrincipleHomeHSAdapter mOrderHierarchyListAdapter;
    public DisplayMetrics displayMetrics;
    public int iRvHeight;
    public ViewGroup.MarginLayoutParams marginLayoutParams;
    public boolean isInMainContainer, isFullScreenMain;

    public HierarchyListFilterCursorAdapter.OrderHierarchyItemClickListener hierarchyFilterListener;

    //Carousel Items
    public CustomPagerAdapter mCustomPagerAdapter;
    public DividerItemDecoration dividerItemDecoration;
    public RecyclerView rvCcarousel;
    // Banner auto-scroll interval in milliseconds
    public int delay = XnappSelfieMain.getInstance().getPrincipleParameters().getBannerAutoScrollInterval() * 1000;
    public Runnable runnable;
    public Handler handler;

    public LinearLayout.LayoutParams params;
    public int iFilterMode = 0;

    public Interfaces.IItemSearch IItemSearchListener;

    public String firebaseSearchBlockCode = "";
    public String strSmartBasketText;
    public String strDeepLink;
    public int iFireBaseSourceType = 0;
    public String strFireBaseSourceCode = "";
    public int iFireBaseIsSeeMore = 0;
    public String mstrDisplayQty = "", mstrDisplayQtyUOM = "";
    public double mdTotalValue, mdDisplayUnitPrice, mdTotalQty, initialQty = 0.0;
    public int miItemTypeCode, miItemNumber;
    public String mstrItemCode, mstrItemHierachyCode, strItemDescription;
    public String strCategoryId, strCategoryName, strSubCategoryId, strSubCategoryName, strItemImageURL,
            strSearchTags, strItemPromotionDesc;

    public SearchBlockDetails searchBlockDetails;
    public int iWebSearch = 0;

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


    public final void initialize() {
        try {
            displayMetrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            iRvHeight = displayMetrics.heightPixels;
            mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            mLayoutGrirdManager = new GridLayoutManager(getActivity(), 1, RecyclerView.HORIZONTAL, false);

            mlvOrderItemList = mView.findViewById(R.id.rvOrderItemList);
            marginLayoutParams = (ViewGroup.MarginLayoutParams) mlvOrderItemList.getLayoutParams();

            if (searchBlockDetails != null && searchBlockDetails.getOrientation() == 1 && iFilterMode != -3) {
                if (mlvOrderItemList != null) {
                    mlvOrderItemList.setLayoutManager(mLayoutGrirdManager);
                    dividerItemDecoration = new DividerItemDecoration(getActivity(), getResources().getDrawable(R.drawable.last_child_margin), false, false, true);
                    mlvOrderItemList.addItemDecoration(dividerItemDecoration);
                }
            } else {
                mlvOrderItemList.setLayoutManager(mLayoutManager);
            }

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


            BitmapDrawable djWatermark = CommonMethods.getPrincipleWaterMarkDrawable();
            if (djWatermark != null)
                mlvOrderItemList.setBackgroundDrawable(djWatermark);

        } catch (Exception e) {
            XnappLog.logException("initialize", e, "OrderTaking");
        }
    }

    public void refreshViews(boolean dbSearch) {
        try {

            if (mOrderTakingAdapter != null) {

                changeCusrsor = mOrderTakingAdapter.runQueryOnBackgroundThread();
                mOrderTakingAdapter.changeCursor(changeCusrsor);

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
                    marginLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mlvOrderItemList.setLayoutParams(marginLayoutParams);
                }

                if (changeCusrsor.getCount() == 0) {
                    mlvOrderItemList.setVisibility(View.GONE);
                } else {
                    mlvOrderItemList.setVisibility(View.VISIBLE);
                }

                if (IItemSearchListener != null)
                    IItemSearchListener.itemSearch(changeCusrsor.getCount(), dbSearch);
            }

        } catch (Exception e) {
            XnappLog.logException("refreshViews", e, "OrderTaking");
        }
    }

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

    public void setParams(String strSearchText, String strHierarchyCode, String
            strSubHierarchyCode) {
        try {
            setParams(strSearchText, strHierarchyCode, strSubHierarchyCode, 0);
        } catch (Exception e) {
            XnappLog.logException("setParams", e, "OrderTaking");
        }
    }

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

    public void startAutoScroll() {
        try {
            if (handler != null && mCustomPagerAdapter.getCount() > 1)
                handler.postDelayed(runnable, delay);
        } catch (Exception e) {
            XnappLog.logException("startAutoScroll", e, "OrderTaking");
        }
    }
}
