package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.NormDefinition;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

/**
 * Database access for order transactions.
 */
public class DbOrderTransaction {

    /***
     * Builds the list of items taken for an order: assembles the raw query with its norm-icon
     * columns and sort order, runs it, and copies each cursor row into a transaction details object.
     *
     * @param intDistributorId distributor whose held order is read
     * @param itemDescription  search text for the item description, empty for no filter
     * @param pricingFieldName pricing field name substituted into the query
     * @param pricelevel       customer pricing key substituted into the query
     * @param itemCategoryCode1 column read as category code 1
     * @param itemCategoryCode2 column read as category code 2
     * @param itemDescription2  column read as item description
     * @param itemDescriptionA2 column read as alternative item description
     * @param objBlOrderTransaction initialises each item before it is added
     * @return the items of the held order
     */
    public static ArrayList<TransactionDetails> getOrderTakenList(int intDistributorId,
                                                           String itemDescription,
                                                           String pricingFieldName,
                                                           int pricelevel, String itemCategoryCode1, String itemCategoryCode2, String itemDescription2, String itemDescriptionA2,BlOrderTransaction objBlOrderTransaction) {
        ArrayList<TransactionDetails> transactionDetailsArrayList = new ArrayList<TransactionDetails>();
        Cursor cursor = null;
        LinkedHashMap<String, String> residueParam = new LinkedHashMap<String, String>();
        boolean isLastOrder;
        try {

            String[] arrRetailerNorms = XnappSelfieMain.getInstance().getPrincipleParameters().getRetailerNormIconBinaryPositions().split(",");
            String[] arrNorms = XnappSelfieMain.getInstance().getPrincipleParameters().getNormIconBinaryPositions().split(",");

            String strRetailerNormColumns = "";
            String strNormColumns = "";

            if (!XnappSelfieMain.getInstance().getPrincipleParameters().getRetailerNormIconBinaryPositions().isEmpty()) {
                for (int i = 0; i < arrRetailerNorms.length; i++) {
                    strRetailerNormColumns += " PRND.RetailerNorm" + arrRetailerNorms[i] + " AS RetailerNorm" + arrRetailerNorms [i];
                    strRetailerNormColumns += ",";
                }
            }

            if (!XnappSelfieMain.getInstance().getPrincipleParameters().getNormIconBinaryPositions().isEmpty()) {
                for (int i = 0; i < arrNorms.length; i++) {
                    strNormColumns += " PND.Norm" + arrNorms[i] + " AS Norm" + arrNorms[i];
                    strNormColumns += ",";
                }
            }

            residueParam.put("\\?RetailerNormIconBinaryPositions", strRetailerNormColumns);
            residueParam.put("\\?NormIconBinaryPositions", strNormColumns);
            residueParam.put("\\?PricingFieldName", CommonMethods.checkNullStrings(pricingFieldName));
            residueParam.put("\\?CustomerPricingKey", String.valueOf(pricelevel));
            residueParam.put("\\?DistributorID", String.valueOf(intDistributorId));
            residueParam.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));

            String rawQuery = "SELECT DISTINCT  P.ItemNumber AS _id, " +
                    "COALESCE(HO.ItemQuantity, 0) AS ItemQuantity, " +
                    " COALESCE(HO.ItemDisplayQty, '') AS ItemDisplayQty, " +
                    "COALESCE(HO.ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, " +
                    "COALESCE(HO.ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA, " +
                    "CAST(1 AS Tinyint) AS TransactionType, " +
                    "P.ItemNumber, " +
                    "P.Volume, " +
                    "P.ItemCode, " +
                    "P.ItemTypeCode, " +
                    "P.EANNumber, " +
                    " CASE WHEN (E.ItemDescription = '' OR E.ItemDescription IS NULL)" +
                    " THEN P.ItemDescription ELSE E.ItemDescription END AS ItemDescription,  CASE WHEN (E.ItemDescriptionA = '' OR E.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE E.ItemDescriptionA END AS ItemDescriptionA," +
                    "P.CategoryCode1, " +
                    "P.CategoryCode2, " +
                    " P.CategoryCode3, " +
                    "P.CategoryCode4, " +
                    "P.CategoryCode5, " +
                    "P.CategoryCode6, " +
                    "P.CategoryCode7, " +
                    "P.CategoryCode8, " +
                    " P.CategoryCode9," +
                    "P.IsBUOM, " +
                    "P.UnitsOfMeasure, " +
                    "P.Numerator, " +
                    "P.Denominator, " +
                    "P.TaxID, " +
                    "COALESCE(P.UnitCost, 0) AS UnitCost, " +
                    "CAST(0 AS FLOAT) AS SuggestedOrder, " +
                    "CAST(0 AS FLOAT) AS AlternativeQty, " +
                    " P.ItemPrice AS ItemPrice, " +
                    "P.UseAlternativeUOM, " +
                    "P.ChangeLimit, " +
                    " P.ItemPrice AS OriginalPrice, " +
                    " COALESCE(CF.ItemNumber, 0) AS Favourite," +
                    " COALESCE(P.PriceLevel1,P.DefaultDebitPrice) AS PriceLevel1, COALESCE(P.PriceLevel2,P.DefaultDebitPrice) AS PriceLevel2, COALESCE(P.PriceLevel3,P.DefaultDebitPrice) AS PriceLevel3, COALESCE(P.PriceLevel4,P.DefaultDebitPrice) AS PriceLevel4, COALESCE(P.PriceLevel5,P.DefaultDebitPrice) AS PriceLevel5," +
                    " P.Weight AS ItemWeight, " +
                    "P.UseFixedConversion, " +
                    "CAST(0 AS FLOAT) AS ItemExciseTax, " +
                    "CAST(0 AS FLOAT) AS ItemTotalPromotion, " +
                    "0 AS PriceChgIndicator, " +
                    "CAST(0 AS FLOAT) AS Inventory, " +
                    "CAST(0 AS FLOAT) , " +
                    "0 AS IsFreeGood, " +
                    "CAST(0 AS FLOAT) AS ldtcQtywrtUOM, " +
                    " CAST(0 AS FLOAT) AS BaseUnitQty, " +
                    " CAST(0 AS FLOAT) AS ExtendedAmount, " +
                    " CAST(0 AS FLOAT) AS NetAmount, " +
                    " 0 AS IsChanged, " +
                    " 0 AS IsPromoEnabled, " +
                    "COALESCE(P.SequenceNumber, 0) AS SequenceNumber," +
                    "P.HierarchyCode   AS HierarchyCode, " +
                    "E.ProductImageURL AS ProductImageURL, " +
                    "E.Thumbnail_ProductImageURL AS Thumbnail_ProductImageURL, " +
                    "E.ModifiedDateTime, " +
                    "P.DisplayItemPrice AS DisplayItemPrice," +
                    "CASE WHEN WH.ItemNumber > 0 THEN E.OOSIndex ELSE 0 END AS OOSIndex, " +
                    "CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold," +
                    "CASE WHEN  SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock, HO.FirebaseSearchBlockCode," +
                    "CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE COALESCE((SUM(WH.Quantity) > (E.OOSIndex * COALESCE(IT.InventoryThreshold, P.InventoryThreshold))),1) END AS OutOfStock, " +
                    " COALESCE(E.VideoURL, '') AS VideoURL, " +
                    "E.Packsize, " +
                    "COALESCE(HO.SalesmanId, 0) AS SalesmanId, " +
                    "COALESCE(HO.UserId, 0) AS UserId ," +
                    " COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, " +
                    " HO.FirebaseIsSeeMore, " +
                    "HO.FirebaseSourceType, COALESCE(HO.FirebaseSourceCode,'') AS FirebaseSourceCode, " +
                    "  ?RetailerNormIconBinaryPositions" +
                    " ?NormIconBinaryPositions" +

                    "  PUD.HierarchyCode1 , " +
                    "PUD.HierarchyName1 , " +
                    "PUD.HierarchyNameA1 , " +
                    "PUD.HierarchyCode2  , " +
                    "PUD.HierarchyName2  , " +
                    "PUD.HierarchyNameA2 , " +
                    "E.SearchTags, " +
                    "PPD.PromotionDescription AS ItemPromotionDesc  " +

                    " FROM RtProduct AS P " +
                    " LEFT OUTER JOIN xdproductImage AS E ON P.ItemCode = E.ItemCode " +
                    " INNER JOIN XoHeldOrder As HO ON HO.ItemNumber = P.ItemNumber AND HO.DistributorId = ?DistributorID " +
                    " LEFT OUTER JOIN XoCustomerFavourites AS CF ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber " +
                    " LEFT OUTER JOIN RtWarehouseInventory AS WH ON P.ItemNumber = WH.ItemNumber AND P.DistributorId = WH.DistributorId " +
                    " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber" +
                    " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode " +
                    " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode  " +
                    " LEFT OUTER JOIN xoProductNormDetails AS PND ON (PND.HierarchyCode = P.HierarchyCode AND P.HierarchyCode != '') OR PND.ItemNumber = P.ItemNumber " +
                    " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber) " +
                    " WHERE P.MobileStatus = 1 " +
                    " AND P.IsBUOM = 1 AND (P.ItemTypeCode = 1 OR P.ItemTypeCode = 2) " +
                    " AND P.DistributorId = ?DistributorID AND HO.ItemQuantity > 0  " ;

            rawQuery += " AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE  ((StartDate IS NULL AND EndDate IS NULL) OR (StartDate = '' AND EndDate = '') OR (strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";

            if (!itemDescription.isEmpty()) {
                // Quotes are doubled so the search text stays inside the SQL literal
                rawQuery += " AND P.ItemDescription like '%" + itemDescription.replace("'", "''") + "%'";
            }

            rawQuery += " GROUP BY P.ItemCode COLLATE NOCASE";

            rawQuery = rawQuery + " ORDER BY SalesmanId ASC, ";
            switch (XnappSelfieMain.getInstance().getMiSelSortPosition()) {
                case 0:
                    rawQuery=  rawQuery + " COALESCE(E.SequenceNumber, P.SequenceNumber)";
                    break;
                case 1:
                    if(XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty()) {
                        rawQuery=  rawQuery + " P.ItemPrice ASC";
                    } else {
                        rawQuery=  rawQuery + " P.SellingUOMItemPrice ASC";
                    }
                    break;
                case 2:
                    if(XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty()) {
                        rawQuery=  rawQuery + " P.ItemPrice DESC";
                    } else {
                        rawQuery=  rawQuery + " P.SellingUOMItemPrice DESC";
                    }
                    break;
                case 3:
                    if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                        rawQuery=  rawQuery + " ItemDescriptionA ASC";
                    } else {
                        rawQuery = rawQuery + " ItemDescription ASC";
                    }
                    break;
                case 4:
                    if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                        rawQuery=  rawQuery + " ItemDescriptionA DESC";
                    } else {
                        rawQuery = rawQuery +  " ItemDescription DESC";
                    }
                    break;
                default:
                    rawQuery = rawQuery +" ItemDescription";
                    break;
            }


            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(rawQuery, residueParam);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    TransactionDetails objOrderItem = new TransactionDetails();
                    objOrderItem.setTransactionType(cursor.getString(cursor.getColumnIndex("TransactionType")));
                    objOrderItem.setItemNumber(cursor.getInt(cursor.getColumnIndex("ItemNumber")));
                    objOrderItem.setItemCode(cursor.getString(cursor.getColumnIndex("ItemCode")));
                    objOrderItem.setEanNumber(cursor.getString(cursor.getColumnIndex("EANNumber")));
                    objOrderItem.setItemDescription(cursor.getString(cursor.getColumnIndex(itemDescription2)));
                    objOrderItem.setItemDescriptionA(cursor.getString(cursor.getColumnIndex(itemDescriptionA2)));
                    try {
                        objOrderItem.setCategoryCode1(cursor.getString(cursor.getColumnIndex(itemCategoryCode1)));
                        objOrderItem.setCategoryCode2(cursor.getString(cursor.getColumnIndex(itemCategoryCode2)));

                        objOrderItem.setHierarchyCode(cursor.getString(cursor.getColumnIndex("HierarchyCode")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    objOrderItem.setIsBUOM(cursor.getString(cursor.getColumnIndex("IsBUOM")));
                    objOrderItem.setUnitsOfMeasure(cursor.getString(cursor.getColumnIndex("UnitsOfMeasure")));
                    objOrderItem.setNumerator(cursor.getDouble(cursor.getColumnIndex("Numerator")));
                    objOrderItem.setDenominator(cursor.getDouble(cursor.getColumnIndex("Denominator")));
                    objOrderItem.setTaxId(cursor.getString(cursor.getColumnIndex("TaxID")));
                    objOrderItem.setUnitCost(cursor.getString(cursor.getColumnIndex("UnitCost")));
                    objOrderItem.setItemQuantity(cursor.getDouble(cursor.getColumnIndex("ItemQuantity")));
                    objOrderItem.setSuggestedOrder(cursor.getDouble(cursor.getColumnIndex("SuggestedOrder")));
                    objOrderItem.setAlternativeQty(cursor.getDouble(cursor.getColumnIndex("AlternativeQty")));
                    objOrderItem.setItemPrice(cursor.getDouble(cursor.getColumnIndex("ItemPrice")));
                    objOrderItem.setDisplayItemPrice(cursor.getDouble(cursor.getColumnIndex("DisplayItemPrice")));
                    objOrderItem.setUseAlternativeUOM(cursor.getString(cursor.getColumnIndex("UseAlternativeUOM")));
                    objOrderItem.setChangeLimit(cursor.getString(cursor.getColumnIndex("ChangeLimit")));
                    objOrderItem.setOriginalPrice(cursor.getString(cursor.getColumnIndex("OriginalPrice")));
                    objOrderItem.setItemWeight(cursor.getString(cursor.getColumnIndex("ItemWeight")));
                    objOrderItem.setItemExciseTax(cursor.getDouble(cursor.getColumnIndex("ItemExciseTax")));
                    objOrderItem.setItemTotalPromotion(cursor.getDouble(cursor.getColumnIndex("ItemTotalPromotion")));
                    objOrderItem.setPriceChgIndicator(cursor.getString(cursor.getColumnIndex("PriceChgIndicator")));
                    objOrderItem.setIsFreeGood(cursor.getInt(cursor.getColumnIndex("IsFreeGood")));
                    objOrderItem.setLdtcQtywrtUOM(cursor.getDouble(cursor.getColumnIndex("ldtcQtywrtUOM")));
                    objOrderItem.setBaseUnitQty(cursor.getString(cursor.getColumnIndex("BaseUnitQty")));
                    objOrderItem.setIsChanged(cursor.getString(cursor.getColumnIndex("IsChanged")));
                    objOrderItem.setIsPromoEnabled(cursor.getString(cursor.getColumnIndex("IsPromoEnabled")));
                    objOrderItem.setSequenceNumber(cursor.getInt(cursor.getColumnIndex("SequenceNumber")));
                    objOrderItem.setDisplayQty(cursor.getString(cursor.getColumnIndex("ItemDisplayQty")));
                    objOrderItem.setDisplayQtyUOM(cursor.getString(cursor.getColumnIndex("ItemDisplayQtyUOM")));
                    objOrderItem.setThumbnail_ProductImageURL(cursor.getString(cursor.getColumnIndex("Thumbnail_ProductImageURL")));
                    objOrderItem.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
                    objOrderItem.setStrProductImageURL(cursor.getString(cursor.getColumnIndex("ProductImageURL")));
                    objOrderItem.setiCustomerFavourite(cursor.getInt(cursor.getColumnIndex("Favourite")));
                    objOrderItem.setVideoUrl(cursor.getString(cursor.getColumnIndex("VideoURL")));
                    objOrderItem.setPackSize(cursor.getString(cursor.getColumnIndex("Packsize")));
                    objOrderItem.setColorCode("0,0,0");
                    objOrderItem.setInventoryThreshold(cursor.getDouble(cursor.getColumnIndex("InventoryThreshold")));
                    objOrderItem.setOosIndex(cursor.getDouble(cursor.getColumnIndex("OOSIndex")));
                    objOrderItem.setInventoryStock(cursor.getDouble(cursor.getColumnIndex("InventoryStock")));
                    objOrderItem.setHasDiscountItemPrice(false);
                    objOrderItem.setDisplaySO("0");
                    objOrderItem.setItemChecked(false);
                    objOrderItem.setFirebaseSearchBlockCode(cursor.getString(cursor.getColumnIndex("FirebaseSearchBlockCode")));
                    objOrderItem.setOutOfStock(cursor.getInt(cursor.getColumnIndex("OutOfStock")));
                    objOrderItem.setDisplayQtyUOMA(cursor.getString(cursor.getColumnIndex("ItemDisplayQtyUOMA")));

                    objOrderItem.setSalesmanId(cursor.getInt(cursor.getColumnIndex("SalesmanId")));
                    objOrderItem.setUserId(cursor.getInt(cursor.getColumnIndex("UserId")));
                    objOrderItem.setMofUOM(cursor.getString(cursor.getColumnIndex("mofUOM")));
                    objOrderItem.setFirebaseSeeMore(cursor.getInt(cursor.getColumnIndex("FirebaseIsSeeMore")));
                    objOrderItem.setFirebaseSourceType(cursor.getInt(cursor.getColumnIndex("FirebaseSourceType")));
                    objOrderItem.setFirebaseSourceCode(cursor.getString(cursor.getColumnIndex("FirebaseSourceCode")));


                    objOrderItem.setStrCategoryId(cursor.getString(cursor.getColumnIndex("HierarchyCode1")));
                    objOrderItem.setStrSubCategoryId(cursor.getString(cursor.getColumnIndex("HierarchyCode2")));

                    if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                        objOrderItem.setStrCategoryName(cursor.getString(cursor.getColumnIndex("HierarchyNameA1")));
                        objOrderItem.setStrSubCategoryName(cursor.getString(cursor.getColumnIndex("HierarchyNameA2")));
                    }
                    else{
                        objOrderItem.setStrCategoryName(cursor.getString(cursor.getColumnIndex("HierarchyName1")));
                        objOrderItem.setStrSubCategoryName(cursor.getString(cursor.getColumnIndex("HierarchyName2")));
                    }

                    objOrderItem.setStrSearchTags(cursor.getString(cursor.getColumnIndex("SearchTags")));
                    objOrderItem.setStrItemPromotionDesc(cursor.getString(cursor.getColumnIndex("ItemPromotionDesc")));
                    objOrderItem.setStrItemImageURL(cursor.getString(cursor.getColumnIndex("ProductImageURL")));

                    // A retailer norm icon wins; the general norm icons are only tried when none is set
                    String strNormText = "";
                    String strNormIconURL="";
                    for(NormDefinition objNichois : XnappSelfieMain.getInstance().getHmRetailerNormIcon()) {
                        if (cursor.getInt(cursor.getColumnIndex("RetailerNorm" + objNichois.getBinaryPosition())) != 0) {
                            strNormText = objNichois.getDisplayName();
                            strNormIconURL=objNichois.getNormIconURL();
                            break;
                        }
                    }

                    if(strNormText.isEmpty() && strNormText.length() < 1) {
                        for(NormDefinition objNichois : XnappSelfieMain.getInstance().getHmNormIcon()) {
                            if (cursor.getInt(cursor.getColumnIndex("Norm" + objNichois.getBinaryPosition())) != 0) {
                                strNormText = objNichois.getDisplayName();
                                strNormIconURL=objNichois.getNormIconURL();
                                break;
                            }
                        }
                    }

                    objOrderItem.setSmartBasketText(strNormText);
                    objOrderItem.setSmartBasketURL(strNormIconURL);

                    isLastOrder = objOrderItem.getItemQuantity() > 0;
                    if (isLastOrder == true) {
                        objOrderItem.setExistingOrder(true);
                    } else {
                        objOrderItem.setExistingOrder(false);
                    }

                    if(objOrderItem.getItemDescriptionA() == null)
                        objOrderItem.setItemDescriptionA("");

                    if(objOrderItem.getItemDescription() == null || objOrderItem.getItemDescription().length() == 0)
                        objOrderItem.setItemDescription(objOrderItem.getItemDescriptionA());

                    transactionDetailsArrayList.add(objBlOrderTransaction.initOrderDetails(objOrderItem));

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            XnappLog.logException("getOrderTakenList", e, "DbOrderTransaction");
        } finally {
            residueParam.clear();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return transactionDetailsArrayList;
    }

}
