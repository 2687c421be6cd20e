package com.evdenor.xnapp.xnappselfie.fragments;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.ProductDetailScreen;
import com.evdenor.xnapp.xnappselfie.adapter.AddItemAdapter;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlAddItems;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.DividerItemDecoration;
import com.evdenor.xnapp.xnappselfie.common.UnitCustomSort;
import com.evdenor.xnapp.xnappselfie.common.Values;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.dialog.ImageViewDlgFragment;
import com.evdenor.xnapp.xnappselfie.dialog.MinimumOrderFactorFragment;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.NormDefinition;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;
import com.evdenor.xnapp.xnappselfie.structure.UnitDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OrderTakingFrag extends Fragment{

    public int miItemTypeCode;
    public Cursor mOrderTakeItemListCursor;
    public AddItemAdapter mOrderTakingAdapter = null;
    public double mdDisplayUnitPrice;
    public double mdTotalValue;
    public double mdTotalQty;
    public String mstrHierarchyCode = "";
    public String mstrSearchText = "";
    public String mstrItemFilterList="";
    public String mstrItemHierachyCode;
    public String mstrItemCode;
    public static String QualificationGroup;
    public String strSubCategoryName;
    public String strCategoryName;
    public String strCategoryId;
    public String strSubCategoryId;
    public String strSearchTags;
    public String strItemPromotionDesc;
    public String strDeepLink;
    public String strItemImageURL;
    public String strItemDescription;
    public String strSmartBasketText;
    public String firebaseSearchBlockCode = "";
    public String strSupplementaryComplementaryCode;
    public int miItemNumber;
    public int miDistributorId;
    public int dQtyNeedToSubtractFromcart,dQtyNeedToAddtoCart;
    public XnappSelfieMain mainApp;
    public int iFilterMode = 0 ;
    public int iFireBaseSourceType = 0;
    public String strFireBaseSourceCode = "";
    public int iFireBaseIsSeeMore = 0;
    public SearchBlockDetails searchBlockDetails;
    public RecyclerView mlvOrderItemList,rvPagerItems;
    public Interfaces.IOrderTakingFragCompleteListener mListener;
    public ViewGroup.MarginLayoutParams marginLayoutParams;
    public String strMinOrderQtyUOM = "";
    public boolean isMinOrderQtyUOM = false;
    public String strMinOrderQtyUOMDesc= "";
    public double dMinOrderQty=0;
    public String strLowerBUOM="";
    public ArrayList<UnitDetails> marrUnitDetails;
    public double initialQty=0;
    public String mstrDisplayQty="";
    public String mstrDisplayQtyUOM="";
    public int iWebSearch = 0;

    public final void loadRecyclerViewData(final boolean isRVPager) {
        BlAddItems itemLogic;
        try {
            itemLogic = new BlAddItems();
            XnappLog.logWrite("loadRecyclerViewData::isRVPager" + isRVPager, "OrderTaking");
            Values.DISPLAY_PROMO_PRODUCTS=isRVPager;

            if (isRVPager == true) {
                mOrderTakeItemListCursor = itemLogic.getProductItemsList(null, mainApp.getDistributorId(),
                        mainApp.getCustomerId(), "", "", QualificationGroup, "", -2, "", iWebSearch);
                rvPagerItems.setVisibility(mOrderTakeItemListCursor.getCount() == 0 ? View.GONE : View.VISIBLE);
            } else {
                mOrderTakeItemListCursor = itemLogic.getProductItemsList(searchBlockDetails, mainApp.getDistributorId(),
                        mainApp.getCustomerId(), mstrHierarchyCode, "", mstrItemFilterList, "",iFilterMode,strSupplementaryComplementaryCode, iWebSearch);
            }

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
                        if (mOrderTakingAdapter.getCursor().moveToPosition(iPosition)) {
                            miDistributorId = mOrderTakingAdapter.getCursor().getInt(mOrderTakingAdapter.getCursor().getColumnIndex("DistributorId"));
                            if (getActivity().getCurrentFocus() != null)
                                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

                            strItemCode = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("ItemCode"));
                            iItemNumber = mOrderTakingAdapter.getCursor().getInt(mOrderTakingAdapter.getCursor().getColumnIndex("ItemNumber"));
                            dItemPrice = mOrderTakingAdapter.getCursor().getDouble(mOrderTakingAdapter.getCursor().getColumnIndex("ItemPrice"));
                            dItemQuantity = mOrderTakingAdapter.getCursor().getDouble(mOrderTakingAdapter.getCursor().getColumnIndex("ItemQuantity"));

                            //for Category Details
                            String strDescrColumn, strCategoryColumn, strSubCategoryColumn;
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

                            String strImage = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("ProductImageURL"));
                            String[] strUrlForImage = null;
                            if(strImage != null)
                                strUrlForImage = strImage.split("\\s*;\\s*");

                            XnappLog.logWrite("Loading InputQty with item number:" + iItemNumber + ",code:" + strItemCode + ",itemQty:" + dItemQuantity + ", Price:" + dItemPrice, "OrderTaking");

                            //Code to update recent activity table
                            DbOrderTransaction.updateRecentActivity(iItemNumber, miDistributorId);

                            Intent navDetailScreen = new Intent(getActivity(), ProductDetailScreen.class);

                            boolean bIsOutOfStock = false;


                            double dInventoryThreshold, dOOSIndex, dInventoryStock;
                            iEnableOutOfStockCheck = CommonMethods.getParameterList(cursor.getInt(cursor.getColumnIndexOrThrow("DistributorId"))).getEnableOOStockCheck();

                            if (iEnableOutOfStockCheck == 1) {
                                dInventoryThreshold = cursor.getDouble(cursor.getColumnIndex("InventoryThreshold"));
                                dOOSIndex = cursor.getDouble(cursor.getColumnIndex("OOSIndex"));
                                dInventoryStock = cursor.getDouble(cursor.getColumnIndex("InventoryStock"));

                                if (dInventoryStock == 0 || dInventoryStock < (dOOSIndex * dInventoryThreshold)) {
                                    bIsOutOfStock = true;
                                } else {
                                    bIsOutOfStock = false;
                                }
                            }

                            //For retailerNorm
                            for (NormDefinition n : mainApp.getHmRetailerNormIcon()) {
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
                                if(searchBlockDetails != null){
                                    String firebaseSbCode = searchBlockDetails.getFirebaseSearchBlockCode();
                                    if (!firebaseSbCode.isEmpty())
                                        firebaseSearchBlockCode = firebaseSbCode;
                                }

                                Bundle bFirebaseBundle = new Bundle();

                                Map<String, Object> firebaseParams = new HashMap<>();

                                //For search events
                                if (!mstrSearchText.isEmpty()) {
                                    firebaseParams.put("search_term", mstrSearchText);
                                    firebaseParams.put("category_name", cursor.getString(cursor.getColumnIndex(strCategoryColumn)));
                                    firebaseParams.put("subcategory_name", cursor.getString(cursor.getColumnIndex(strSubCategoryColumn)));

                                    CommonMethods.logAnalyticsEvent(firebaseParams,"search");

                                    CommonMethods.callClickThroughApi(mstrSearchText, CommonMethods.getPrincipleCodeByDistributor(miDistributorId), cursor.getString(cursor.getColumnIndex("DocumentID")));
                                }
                                firebaseParams.put("item_id", strItemCode);
                                firebaseParams.put("item_name", strItemDescr);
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

                                if (firebaseSearchBlockCode.isEmpty() == false) {
                                    CommonMethods.logAnalyticsEvent(firebaseParams,CommonMethods.getValidFirebaseEvent(firebaseSearchBlockCode, "view_item"),false,true);
                                }
                            } catch (Exception e) {
                                XnappLog.logException("loadRecyclerViewData", e, "OrderTaking");
                            }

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

                            getActivity().startActivityForResult(navDetailScreen, 11);
                        }
                    } catch (Exception e) {
                        XnappLog.logException("onItemClick-Order Taking", e, "OrderTaking");
                    }
                }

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

                        if (searchBlockDetails != null && searchBlockDetails.getSearchBlockType() == 1) {
                            refreshViews((SearchBlockDetails) null);
                        } else {
                            refreshViews(false);
                        }

                        //Firebase event with the updated wishlist
                        CommonMethods.logAnalyticsEvent(DbOrderTransaction.getCustomerFavourites(miDistributorId), "update_wishlist_details",true,false);
                    }
                }

                @Override
                public void onImageClickClick(Cursor cursor, int iPosition) {
                    String strImages;
                    if (mOrderTakingAdapter.getCursor().moveToPosition(iPosition)) {
                        strImages = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("ProductImageURL"));
                        String[] strArrayImages = strImages != null ? strImages.split("\\s*;\\s*") : null;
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

                @Override
                public void onUpdateCart(Cursor cursor, int iPosition, String[] strArray,int iItemNumber) {

                    try {

                        if (mOrderTakingAdapter.getCursor().moveToPosition(iPosition)) {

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

                            initialQty = mOrderTakingAdapter.getCursor().getFloat(mOrderTakingAdapter.getCursor().getColumnIndex("ItemQuantity"));

                            mstrItemCode = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("ItemCode"));
                            strItemDescription = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex(strLocalDescr));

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

                            marrUnitDetails = itemLogic.getUOMDetailsByItemCode(mstrItemCode, mOrderTakingAdapter.getCursor().getInt(mOrderTakingAdapter.getCursor().getColumnIndex("ItemTypeCode")), strLocalUOM, miDistributorId);

                            miItemNumber = mOrderTakingAdapter.getCursor().getInt(mOrderTakingAdapter.getCursor().getColumnIndex("ItemNumber"));
                            mdDisplayUnitPrice = mOrderTakingAdapter.getCursor().getDouble(mOrderTakingAdapter.getCursor().getColumnIndex("DisplayItemPrice"));
                            miItemTypeCode = mOrderTakingAdapter.getCursor().getInt(mOrderTakingAdapter.getCursor().getColumnIndex("ItemTypeCode"));
                            mstrItemHierachyCode = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("HierarchyCode"));

                            //For category Details
                            strCategoryId = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("CategoryId"));
                            strCategoryName = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex(strLocalCategoryName));
                            strSubCategoryId = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("SubCategoryId"));
                            strSubCategoryName = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex(strLocalSubCategoryName));
                            strSearchTags = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("SearchTags"));
                            strItemPromotionDesc=  mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("ItemPromotionDesc"));
                            strDeepLink = "https://shop.example/product/"+ mstrItemCode;
                            strItemImageURL = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("ProductImageURL"));

                            //for Norm
                            String strRetailerNormText = "";
                            for (NormDefinition n : mainApp.getHmRetailerNormIcon()) {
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

                        if (strMinOrderQtyUOM.isEmpty()) {
                            strMinOrderQtyUOM = mainApp.getCustomerInfo().getMinXOOrderFactorUOM();
                        }

                        mdTotalQty = 0;
                        mstrDisplayQty = "";
                        mstrDisplayQtyUOM = "";
                        int iQty = 0;
                        UnitDetails mUnitDetails;

                        Collections.sort(marrUnitDetails, new UnitCustomSort());

                        for (int i = 0; i < strArray.length; i++) {
                            mUnitDetails = marrUnitDetails.get(i);
                            if (strArray[i] != null && !strArray[i].isEmpty()) {
                                iQty = (Integer.parseInt(strArray[i]));
                                mdTotalQty = mdTotalQty + (iQty * mUnitDetails.getNumerator() / mUnitDetails.getDenominator());
                            }
                        }

                        double dRemainingQty = mdTotalQty;
                        for (UnitDetails u : marrUnitDetails) {
                            mstrDisplayQty += (int) (dRemainingQty * u.getDenominator()) / u.getNumerator();
                            mstrDisplayQtyUOM += u.getUnitsOfMeasure();

                            mstrDisplayQty += "/";
                            mstrDisplayQtyUOM += "/";

                            if (u.getMinQtyUOM() != null && u.getMinQtyUOM().equalsIgnoreCase(strMinOrderQtyUOM)) {
                                isMinOrderQtyUOM = true;
                                dMinOrderQty = u.getNumerator() / u.getDenominator();
                                strMinOrderQtyUOMDesc = u.getUnitsOfMeasure();
                            }

                            if(u.getIsBUOM()==1){
                                strLowerBUOM=u.getUnitsOfMeasure();
                            }

                            dRemainingQty = ((dRemainingQty * u.getDenominator()) % u.getNumerator());
                        }

                        if (!mstrDisplayQty.isEmpty()) {
                            mstrDisplayQty = mstrDisplayQty.substring(0, mstrDisplayQty.length() - 1);
                            mstrDisplayQtyUOM = mstrDisplayQtyUOM.substring(0, mstrDisplayQtyUOM.length() - 1);
                        }

                        mdTotalValue = mdTotalQty * mdDisplayUnitPrice;

                        if (mdTotalQty > 0) {
                            //check for moq condtion
                            if (strMinOrderQtyUOM != null && strMinOrderQtyUOM.trim().length() > 0 && isMinOrderQtyUOM) {
                                if (mdTotalQty % dMinOrderQty == 0) {
                                    addToCart(iItemNumber, miDistributorId);
                                } else {
                                    // quantities to reach the lower and the next multiple of the minimum order factor
                                    dQtyNeedToSubtractFromcart = (int) (mdTotalQty % dMinOrderQty);
                                    dQtyNeedToAddtoCart = (int) (((int) (mdTotalQty / dMinOrderQty) + 1) * dMinOrderQty - mdTotalQty);
                                    FragmentManager fm = getActivity().getSupportFragmentManager();
                                    final MinimumOrderFactorFragment minimumOrderFactorFrag = MinimumOrderFactorFragment.newInstance(dQtyNeedToSubtractFromcart, dQtyNeedToAddtoCart, strMinOrderQtyUOMDesc, strLowerBUOM, false, iItemNumber);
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

            mOrderTakingAdapter = new AddItemAdapter(getActivity(), mOrderTakeItemListCursor, 0, itemLogic, mstrHierarchyCode, mstrSearchText, mstrItemFilterList, iOrderTakingFrag, searchBlockDetails, iFilterMode, strSupplementaryComplementaryCode, iWebSearch);

            if (mListener != null && !isRVPager)
                mListener.onCompleteFrag(searchBlockDetails);

            if (isRVPager) {
                rvPagerItems.setAdapter(mOrderTakingAdapter);
            } else {
                mlvOrderItemList.setAdapter(mOrderTakingAdapter);
                loadHierarchyFilters();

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
}
