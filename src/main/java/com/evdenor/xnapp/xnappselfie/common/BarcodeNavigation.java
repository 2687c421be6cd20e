/*
 * Wires a host activity's scan and sort buttons, and turns a scanned or searched product code into
 * a product detail screen. initScan and initSorting must be called after the activity's layout is
 * set, because each finds its button by id and only registers a click handler. barCodeNavigation
 * reads the first matching product row and picks language-specific columns. It then derives a norm
 * label and an out-of-stock flag, logs analytics events, fills a TransactionDetails object and
 * starts ProductDetailScreen for a result. The activity and the last non-empty search block code
 * are kept on the instance between calls.
 */
package com.evdenor.xnapp.xnappselfie.common;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.zxing.integration.android.IntentIntegrator;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.ProductDetailScreen;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomViewClickListener;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlAddItems;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.dialog.SortDlgFragment;
import com.evdenor.xnapp.xnappselfie.structure.NormDefinition;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import java.util.HashMap;
import java.util.Map;

public class BarcodeNavigation {
    public Activity activity;
    public ImageButton ibButtonScan;
    public ImageButton ibButtonSort;
    /**
     * Carries over between barCodeNavigation calls. It is replaced only when a product row has a
     * non-empty FirebaseSearchBlockCode, so an item without one reuses the previous item's value.
     */
    public String firebaseSearchBlockCode = "";
    /**
     * Application-wide instance that supplies the norm definitions and the location currency code
     * used below.
     */
    public XnappSelfieMain mainApp;

    public BarcodeNavigation(Activity activity) {
        this.activity = activity;
        mainApp = XnappSelfieMain.getInstance();
    }

    public void initScan() {
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(activity)+ " -initScan", "BarCodeNavigation", 1, "NAV", false);
            ibButtonScan = activity.findViewById(R.id.ibButtonScan);
            // Only the listener is registered here. The scan starts on click, and ZXing returns
            // the decoded value to the hosting activity's onActivityResult.
            ibButtonScan.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    //start barcode scan
                    IntentIntegrator integrator = new IntentIntegrator(activity);
                    // Limits decoding to one-dimensional formats, uses camera 0, locks the
                    // orientation and turns the beep off.
                    integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                    integrator.setCameraId(0);
                    integrator.setOrientationLocked(true);
                    integrator.setBeepEnabled(false);
                    //for save barcode image after scan
                    integrator.setBarcodeImageEnabled(true);
                    integrator.initiateScan();
                }
            });
        } catch (Exception e) {
            // Catches only failures from the button lookup and listener registration; whatever
            // happens later inside the click handler is not covered here.
            XnappLog.logException("initScan", e, "BarCodeNavigation");
        }
    }

    public void initSorting() {
        try {
            ibButtonSort= activity.findViewById(R.id.ibButtonSort);
            ibButtonSort.setOnClickListener(new OnCustomViewClickListener() {

                @Override
                public void onCustomViewClick(View v) {
                    // The cast requires the host to be a FragmentActivity. It runs on each click,
                    // outside this method's try block, so a mismatch throws at click time instead
                    // of being logged.
                    FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                    SortDlgFragment sortDlgFragment = SortDlgFragment.newInstance();
                    sortDlgFragment.show(fm, "");
                }
            });
        } catch (Exception e) {
            XnappLog.logException("initSorting", e, "BarCodeNavigation");
        }
    }

    /**
     * searchTerm must be non-null, because isEmpty is called on it; an empty string means the item
     * was not reached through a search. Any exception is logged, and the cursor is closed in
     * finally.
     */
    public void barCodeNavigation(String barCodeItemcode,String searchTerm) {
        Cursor cursorItem = null;

        try {
            BlAddItems blAddItems = new BlAddItems();
            cursorItem = blAddItems.getProductItemBarcode(barCodeItemcode);

            if (cursorItem != null) {
                // Only the first row is used; an empty result shows the no-product toast.
                if (cursorItem.moveToFirst()) {
                    String strItemCode, strItemDesc;
                    int iItemNo;
                    double dblItemQty, dblItemPrice;

                    strItemCode = cursorItem.getString(cursorItem.getColumnIndex("ItemCode"));
                    iItemNo = cursorItem.getInt(cursorItem.getColumnIndex("ItemNumber"));
                    dblItemQty = cursorItem.getDouble(cursorItem.getColumnIndex("ItemQuantity"));
                    dblItemPrice = cursorItem.getDouble(cursorItem.getColumnIndex("ItemPrice"));

                    String language = AppConfig.language;
                    String strItemDescValue = "ItemDescriptions";
                    String categoryNameColumn = "CategoryName";
                    String subCategoryNameColumn = "SubCategoryName";

                    // Null, empty or any casing of English keeps the default columns. Any other
                    // language value switches all three to the alternate description and category
                    // columns.
                    if (language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                        strItemDescValue = "ItemDescriptionAs";
                        categoryNameColumn = "CategoryNameA";
                        subCategoryNameColumn = "SubCategoryNameA";
                    }

                    strItemDesc = cursorItem.getString(cursorItem.getColumnIndex(strItemDescValue));
                    // Goes ahead when at least one of code and description is present; if both are
                    // null the no-product message is shown instead.
                    if (strItemCode != null || strItemDesc != null) {
                        String strSmartBasketText = "";
                        double dblDisPrice;
                        // Retailer norms take priority. The first definition whose flag column,
                        // named RetailerNorm plus its binary position (position 3 reads
                        // RetailerNorm3), is non-zero supplies the label.
                        for (NormDefinition normDefinition : mainApp.getHmRetailerNormIcon()) {
                            if (cursorItem.getInt(cursorItem.getColumnIndex("RetailerNorm" + normDefinition.getBinaryPosition())) != 0) {
                                strSmartBasketText = normDefinition.getDisplayName();
                                break;
                            }
                        }

                        // Only when no retailer norm matched are the general Norm columns checked
                        // the same way; if neither set matches, the label stays empty.
                        if (strSmartBasketText.isEmpty() || strSmartBasketText.length() < 1) {
                            for (NormDefinition normDefinition : mainApp.getHmNormIcon()) {
                                if (cursorItem.getInt(cursorItem.getColumnIndex("Norm" + normDefinition.getBinaryPosition())) != 0) {
                                    strSmartBasketText = normDefinition.getDisplayName();
                                    break;
                                }
                            }
                        }
                        String strImageUrl = cursorItem.getString(cursorItem.getColumnIndex("ProductImageURL"));
                        // Splits on semicolons and trims spaces around them, so "a.jpg ; b.jpg"
                        // gives two URLs, and a value without semicolons gives a one-element
                        // array.
                        String[] images = strImageUrl.split("\\s*;\\s*");
                        int iDistributor = cursorItem.getInt(cursorItem.getColumnIndex("DistributorId"));
                        XnappLog.logWrite("Loading InputQty with item number:" + iItemNo + ",code:" + strItemCode + ",itemQty:" + dblItemQty + ", Price:" + dblItemPrice, "OrderTaking");
                        // Recorded before the analytics and navigation steps, so the item counts
                        // as recently viewed even if analytics later fail.
                        DbOrderTransaction.updateRecentActivity(iItemNo, iDistributor);
                        boolean disableAddToCart = false;
                        Intent intent = new Intent(activity, ProductDetailScreen.class);
                        // The out-of-stock rule is set per distributor, and only a parameter value
                        // of exactly 1 turns it on.
                        int iIsOutOfStockCheckEnabled = (CommonMethods.getParameterList(iDistributor).getEnableOOStockCheck());

                        if (iIsOutOfStockCheckEnabled == 1) {
                            double dblInventoryThresoldValue = cursorItem.getDouble(cursorItem.getColumnIndex("InventoryThreshold"));
                            double dblOOSIndex = cursorItem.getDouble(cursorItem.getColumnIndex("OOSIndex"));
                            double dblInventoryStock = cursorItem.getDouble(cursorItem.getColumnIndex("InventoryStock"));

                            // Add-to-cart is disabled when stock is zero or below index times
                            // threshold. With threshold 10 and index 0.5 the limit is 5, so stock
                            // 4 disables it while stock 5 does not.
                            if ((dblInventoryStock == 0) || (dblInventoryStock < (dblOOSIndex * dblInventoryThresoldValue))) {
                                disableAddToCart = true;
                            }
                        }

                        // Analytics run in their own try, so a failure here is logged and
                        // navigation to the detail screen still happens.
                        try {

                            String sfbBlockCodeValue = cursorItem.getString(cursorItem.getColumnIndex("FirebaseSearchBlockCode"));

                            if (!sfbBlockCodeValue.isEmpty()) {
                                firebaseSearchBlockCode = sfbBlockCodeValue;
                            }

                            Map<String, Object> eventParams = new HashMap<>();

                            // The search event shares eventParams with the view_item event built
                            // below, so view_item also carries search_term when the item came from
                            // a search.
                            if (!searchTerm.isEmpty()) {
                                eventParams.put("search_term", searchTerm);
                                eventParams.put("category_name", cursorItem.getString(cursorItem.getColumnIndex(categoryNameColumn)));
                                eventParams.put("subcategory_name", cursorItem.getString(cursorItem.getColumnIndex(subCategoryNameColumn)));
                                CommonMethods.logAnalyticsEvent(eventParams, "search");
                            }

                            eventParams.put("item_id", strItemCode);
                            eventParams.put("item_name", strItemDesc);
                            // Quantity is truncated toward zero for analytics, so 2.7 is sent as
                            // 2.
                            eventParams.put("quantity", Double.valueOf(dblItemQty).longValue());
                            eventParams.put("price", dblItemPrice);
                            eventParams.put("value", dblItemPrice);
                            eventParams.put("currency", mainApp.getLocationDetails().getCurrencyCode());
                            eventParams.put("item_category", firebaseSearchBlockCode);
                            eventParams.put("search_block", firebaseSearchBlockCode);
                            eventParams.put("category_id", cursorItem.getString(cursorItem.getColumnIndex("CategoryId")));
                            eventParams.put("category_name", cursorItem.getString(cursorItem.getColumnIndex(categoryNameColumn)));
                            eventParams.put("subcategory_id", cursorItem.getString(cursorItem.getColumnIndex("SubCategoryId")));
                            eventParams.put("subcategory_name", cursorItem.getString(cursorItem.getColumnIndex(subCategoryNameColumn)));
                            eventParams.put("item_image", cursorItem.getString(cursorItem.getColumnIndex("ProductImageURL")));
                            eventParams.put("item_tags", cursorItem.getString(cursorItem.getColumnIndex("SearchTags")));
                            eventParams.put("item_promotion_desc", cursorItem.getString(cursorItem.getColumnIndex("ItemPromotionDesc")));
                            eventParams.put("deep_link", "https://shop.example/product/" + strItemCode);
                            eventParams.put("retailer_norm", strSmartBasketText);

                            CommonMethods.logAnalyticsEvent(eventParams, "view_item");

                            if (!firebaseSearchBlockCode.isEmpty()) {
                                // An extra event, named from the block code, is sent only when a
                                // block code is known, either from this row or kept from an
                                // earlier call.
                                CommonMethods.logAnalyticsEvent(eventParams, CommonMethods.getValidFirebaseEvent(firebaseSearchBlockCode, "view_item"), false, true);
                            }
                        } catch (Exception e) {
                            XnappLog.logException("barCodeNavigation", e, "OrderTaking");
                        }

                        //pass data to the product detail screen
                        TransactionDetails transactionDetails = TransactionDetails.getInstance();
                        // Every value the detail screen needs is read from the cursor now, before
                        // finally closes it.
                        transactionDetails.setItemNumber(iItemNo);
                        transactionDetails.setItemCode(strItemCode);
                        transactionDetails.setItemTypecode(cursorItem.getInt(cursorItem.getColumnIndex("ItemTypeCode")));
                        transactionDetails.setItemPrice(dblItemPrice);
                        dblDisPrice = cursorItem.getDouble(cursorItem.getColumnIndex("DisplayItemPrice"));
                        transactionDetails.setDisplayItemPrice(dblDisPrice);
                        transactionDetails.setItemQuantity(dblItemQty);
                        transactionDetails.setItemDescription(strItemDesc);
                        // The single image URL is the thumbnail, while the full ProductImageURL
                        // list split above goes in through setStrArrayProductImageURL.
                        transactionDetails.setStrProductImageURL(cursorItem.getString(cursorItem.getColumnIndex("Thumbnail_ProductImageURL")));
                        transactionDetails.setModifiedDateTime(cursorItem.getString(cursorItem.getColumnIndex("ModifiedDateTime")));
                        transactionDetails.setHierarchyCode(cursorItem.getString(cursorItem.getColumnIndex("HierarchyCode")));
                        transactionDetails.setPromotionPlanNumber(cursorItem.getInt(cursorItem.getColumnIndex("PromotionPlanNumber")));
                        transactionDetails.setPackSize(cursorItem.getString(cursorItem.getColumnIndex("Packsize")));
                        transactionDetails.setStrArrayProductImageURL(images);
                        transactionDetails.setiCustomerFavourite(cursorItem.getInt(cursorItem.getColumnIndex("Favourite")));
                        transactionDetails.setVideoUrl(cursorItem.getString(cursorItem.getColumnIndex("VideoURL")));
                        // Carries the add-to-cart decision computed above; it stays false when the
                        // distributor's check is off.
                        transactionDetails.setOutOfStock(disableAddToCart);
                        transactionDetails.setDistributorID(iDistributor);
                        transactionDetails.setMofUOM(cursorItem.getString(cursorItem.getColumnIndex("mofUOM")));
                        transactionDetails.setFirebaseSearchBlockCode(firebaseSearchBlockCode);
                        transactionDetails.setStrCategoryId(cursorItem.getString(cursorItem.getColumnIndex("CategoryId")));
                        transactionDetails.setStrCategoryName(cursorItem.getString(cursorItem.getColumnIndex(categoryNameColumn)));
                        transactionDetails.setStrSubCategoryId(cursorItem.getString(cursorItem.getColumnIndex("SubCategoryId")));
                        transactionDetails.setStrSubCategoryName(cursorItem.getString(cursorItem.getColumnIndex(subCategoryNameColumn)));
                        transactionDetails.setStrItemImageURL(cursorItem.getString(cursorItem.getColumnIndex("ProductImageURL")));
                        transactionDetails.setStrSearchTags(cursorItem.getString(cursorItem.getColumnIndex("SearchTags")));
                        transactionDetails.setStrItemPromotionDesc(cursorItem.getString(cursorItem.getColumnIndex("ItemPromotionDesc")));
                        transactionDetails.setStrDeepLink("deep_link" + strItemCode);
                        transactionDetails.setSmartBasketText(strSmartBasketText);
                        intent.putExtra("com.evdenor.xnappselfie.intentdata.inputqty", transactionDetails);

                        // Request code 11 identifies this launch when the result comes back to the
                        // activity's onActivityResult.
                        activity.startActivityForResult(intent, 11);
                    } else {
                        for (int i = 0; i < 2; i++) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.Txt_Msg_Noproduct), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.Txt_Msg_Noproduct), Toast.LENGTH_LONG).show();
                }
            } else {
                // Reached when the product query returned no cursor at all.
                Toast.makeText(activity, activity.getResources().getString(R.string.Txt_Msg_Noproduct), Toast.LENGTH_LONG).show();
            }
            // skip the remaining rows
            while (cursorItem.moveToNext()) {
            }
        } catch (Exception e) {
            XnappLog.logException("barCodeNavigation", e, "BarCodeNavigation");
        } finally {
            // Closed on every path, including after an exception, unless already closed.
            if (cursorItem != null && !cursorItem.isClosed()) {
                cursorItem.close();
            }
        }
    }
}
