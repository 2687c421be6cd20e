/*
 * Builds and runs queries against the app's local SQLite store to feed the product-ordering
 * screens. It covers product lists, units of measure, promotion units, barcode and item-code
 * lookups, screen templates with their blocks, and category icons. Every method reads distributor,
 * customer, parameter and database-adapter state from the shared XnappSelfieMain singleton.
 * Exceptions are logged through XnappLog and swallowed, so callers receive null, an empty list or
 * a default value rather than an exception. getUOMDetailsByItemCode and getProductByItemCode close
 * their own cursors, while the five methods that return a Cursor leave it open for the caller to
 * close. getProductScreenBlocks first calls getProductScreenTemplateIDCode to pick the template
 * whose blocks it loads.
 */
package com.evdenor.xnapp.xnappselfie.businesslogic;

import android.database.Cursor;
import android.text.TextUtils;

import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbCommon;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbUOM;
import com.evdenor.xnapp.xnappselfie.structure.NormDefinition;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;
import com.evdenor.xnapp.xnappselfie.structure.UnitDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stateless apart from the singleton reference below, so one instance can serve any number of
 * calls; query text is rebuilt on every call from current parameters.
 */
public class BlAddItems {
    /**
     * Singleton captured once at construction; every query reads distributor ID, customer details,
     * principle parameters and the database adapter through it, so those values must be loaded
     * before these methods run.
     */
    public XnappSelfieMain mainApp = XnappSelfieMain.getInstance();

    public BlAddItems() {
    }

    /**
     * Thin wrapper that forwards every filter, sort and paging argument unchanged to
     * DbOrderTransaction; on an exception it logs and returns null, and a returned cursor stays
     * open for the caller to close.
     */
    public Cursor getProductItemsList(SearchBlockDetails currSearchBlock,
                                      int iSelectedCategoryID,
                                      int iSearchBlockDistId, String strSearchFilter,
                                      String sFilterCategory, String sSortingFilter, String sSortingOrder, int iManufacturerNo, String sPricelist, int iPageRequestNo) {
        Cursor cursor = null;
        // The trace line is written only when a category filter is supplied; a null or empty
        // filter skips logging but still runs the query.
        if (!TextUtils.isEmpty(sFilterCategory))
            XnappLog.logWrite("get ProductItemsList matching-" + sFilterCategory, BlAddItems.class.getSimpleName(), 1, "TRACE", false);
        try {
            cursor = DbOrderTransaction.getProductItemsList(currSearchBlock, iSelectedCategoryID,
                    iSearchBlockDistId, strSearchFilter, sFilterCategory, sSortingFilter, sSortingOrder, iManufacturerNo, sPricelist, iPageRequestNo);
        } catch (Exception e1) {
            XnappLog.logException("getProductItemsList", e1, BlAddItems.class.getSimpleName());
        }
        return cursor;
    }

    /**
     * Turns each unit-of-measure row for the item into a UnitDetails, using the customer's
     * business and owner type to select rows; sLanguageFilter is the column name to read the
     * description from, and isAllUOM is passed straight to the query.
     */
    public ArrayList<UnitDetails> getUOMDetailsByItemCode(String strItemCode, int iDistributorID,
                                                          String sLanguageFilter, int isAllUOM
    ) {
        // Created before the try so the method returns an empty list, never null, when the cursor
        // is null, has no rows or an exception occurs.
        ArrayList<UnitDetails> lstUnitDetails = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DbUOM.getUnitDetailsByItemCode(strItemCode, iDistributorID, mainApp.getCustomerInfo().getBusinessType(), mainApp.getCustomerInfo().getOwnerType(), isAllUOM);
            UnitDetails eachUnitDetails;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // The description column is chosen by the caller, so passing the
                        // alternate-language column name yields translated text without any other
                        // change here.
                        String sItemDescription = DbCommon.getStringFromCursor(cursor, sLanguageFilter);
                        int iItemNumber = DbCommon.getIntFromCursor(cursor, "ItemNumber");
                        int iNumerator = DbCommon.getIntFromCursor(cursor, "Numerator");
                        int iDenominator = DbCommon.getIntFromCursor(cursor, "Denominator");
                        int iBUOM = DbCommon.getIntFromCursor(cursor, "IsBUOM");
                        String sMinQtyUOMCode = DbCommon.getStringFromCursor(cursor, "MinQtyUOM");
                        // When selling in the base unit is disallowed (parameter 0), rows flagged
                        // IsBUOM are dropped; otherwise every row is kept. Example: rows with
                        // IsBUOM 1 and 0 under parameter 0 give a one-element list holding only
                        // the IsBUOM 0 row.
                        if (XnappSelfieMain.getInstance().getLocationParameters().getAllowSellingBUOM() == 0) {
                            if (iBUOM == 0) {
                                eachUnitDetails = new UnitDetails(iItemNumber,
                                        sItemDescription, iNumerator, iDenominator,
                                        sMinQtyUOMCode, iBUOM);
                                lstUnitDetails.add(eachUnitDetails);
                                eachUnitDetails = null;
                            }
                        } else {
                            eachUnitDetails = new UnitDetails(iItemNumber,
                                    sItemDescription, iNumerator, iDenominator,
                                    sMinQtyUOMCode, iBUOM);
                            lstUnitDetails.add(eachUnitDetails);
                            eachUnitDetails = null;

                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception exception) {
            XnappLog.logException("getUOMDetailsByItemCode", exception, getClass().getSimpleName());
        } finally {
            // Closing in finally covers both the normal path and the exception path; the isClosed
            // check avoids closing twice.
            if(cursor !=null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lstUnitDetails;
    }

    /**
     * Returns the distinct pairs of qualification and assignment unit names for one promotion
     * plan; the cursor is null on an exception and otherwise left open for the caller.
     */
    public Cursor getPromotionUOMDetails(int mPromotionPlanNumber) {
        Cursor promotionUomDetails = null;
        try {
            // Shared tail appended twice, once after the QualificationGroup subselect and once
            // after the AssignmentGroup subselect, so both derived tables are limited to the same
            // plan number and the current distributor ID.
            String qualifyAssignQueryCondition = " FROM RtPromotionControl WHERE PromotionPlanNumber = " + mPromotionPlanNumber + " )" +
                    "AND PI.DistributorID = " + mainApp.getDistributorId() + ")";
            // Each derived table collects units of products belonging to the plan's groups,
            // matching a product either by item number or by the group hierarchy code being a
            // prefix of the product's hierarchy code for base-unit items. Friendly names from
            // XdUOM replace the raw UnitsOfMeasure unless they are empty or null. Example: raw
            // unit CS with friendly name Case gives Case; with an empty friendly name it gives CS.
            // T1 is left-joined to T2, so qualification units are kept even when no assignment
            // unit exists.
            String qualifyAssignQuery = " SELECT DISTINCT T1.UOM AS QualificationUOM, T1.UOMA AS QualificationUOMA, T2.UOM AS AssignmentUOM, T2.UOMA AS AssignmentUOMA FROM (SELECT DISTINCT CASE WHEN (C.FriendlyUOM = '' OR C.FriendlyUOM IS NULL) THEN PI.UnitsOfMeasure ELSE C.FriendlyUOM END AS UOM, CASE WHEN (C.FriendlyUOMA = '' OR C.FriendlyUOMA IS NULL) THEN PI.UnitsOfMeasure ELSE C.FriendlyUOMA END AS UOMA FROM RtProductInfo AS PI INNER JOIN RtProduct AS P ON P.DistributorID = PI.DistributorID AND PI.ItemCode = P.ItemCode INNER JOIN RtProductGroup AS PG ON PG.DistributorID = PI.DistributorID  AND (PI.ItemNumber = PG.ItemNumber  OR (PG.ProductHierarchyCode <> '' AND PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode))  AND P.IsBUOM = 1  AND P.ItemTypeCode IN (1,3,4)) )  LEFT OUTER JOIN RtUOM AS D ON  UPPER(PI.UnitsOfMeasure) = UPPER(D.UnitsOfMeasure) AND D.DistributorID = PI.DistributorID AND PI.TenantId = D.TenantID  LEFT OUTER JOIN XdUOM AS C ON UPPER(PI.UnitsOfMeasure) = UPPER(C.UnitsOfMeasure) AND C.DistributorID = PI.DistributorID WHERE PG.GroupNumber IN  (SELECT QualificationGroup" + qualifyAssignQueryCondition + " AS T1  LEFT OUTER JOIN (SELECT DISTINCT CASE WHEN (C.FriendlyUOM = '' OR C.FriendlyUOM IS NULL) THEN PI.UnitsOfMeasure ELSE C.FriendlyUOM END AS UOM, CASE WHEN (C.FriendlyUOMA = '' OR C.FriendlyUOMA IS NULL) THEN PI.UnitsOfMeasure ELSE C.FriendlyUOMA END AS UOMA FROM RtProductInfo AS PI INNER JOIN RtProduct AS P ON P.DistributorID = PI.DistributorID AND PI.ItemCode = P.ItemCode INNER JOIN RtProductGroup AS PG ON PG.DistributorID = PI.DistributorID  AND (PI.ItemNumber = PG.ItemNumber  OR (PG.ProductHierarchyCode <> '' AND PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode))  AND P.IsBUOM = 1  AND P.ItemTypeCode IN (1,3,4)) )  LEFT OUTER JOIN RtUOM AS D ON  UPPER(PI.UnitsOfMeasure) = UPPER(D.UnitsOfMeasure) AND D.DistributorID = PI.DistributorID AND PI.TenantId = D.TenantID  LEFT OUTER JOIN XdUOM AS C ON UPPER(PI.UnitsOfMeasure) = UPPER(C.UnitsOfMeasure) AND C.DistributorID = PI.DistributorID WHERE PG.GroupNumber IN  (SELECT AssignmentGroup" + qualifyAssignQueryCondition + " AS T2";
            // Runs without a field map because all values are already concatenated into the text.
            promotionUomDetails = mainApp.getXSDBAdapter().getRecordsWithRawQuery(qualifyAssignQuery);
        } catch (Exception e) {
            XnappLog.logException("getPromotionUOMDetails", e, BlAddItems.class.getSimpleName());
        }
        return promotionUomDetails;
    }

    /**
     * Looks up sellable products by barcode via the RtProductInfo EAN column, returning the same
     * column set as getProductByItemCode plus dynamic norm-icon columns; the cursor is left open
     * for the caller and is null on an exception.
     */
    public Cursor getProductItemBarcode(String strEANNumber) {
        Cursor cursor = null;
        try {
            // Each key names a question-mark token in the query text that the adapter fills with
            // the mapped value.
            LinkedHashMap<String, String> fieldMap = new LinkedHashMap<>();
            String retailerRegionIconFieldList = "";
            String regionIconFieldList = "";
            // Splitting an empty string in Java yields one empty element rather than none, which
            // is why the loops below are guarded by isEmpty checks on the raw parameter.
            String[] strRetailerIconRegionBinaryLocation = mainApp.getPrincipleParameters().getRetailerNormIconBinaryPositions().split(",");

            String[] strIconRegionBinaryLocation = mainApp.getPrincipleParameters().getNormIconBinaryPositions().split(",");

            // Builds one aliased select column per configured position. Example: positions "2,5"
            // give " PRND.RetailerNorm2 AS RetailerNorm2, PRND.RetailerNorm5 AS RetailerNorm5,".
            // The trailing comma is required because the token sits directly before the PUD
            // columns in the select list; with no positions the token becomes empty and the list
            // stays valid.
            if (!mainApp.getPrincipleParameters().getRetailerNormIconBinaryPositions().isEmpty()) {
                for (int iCount = 0; iCount < strRetailerIconRegionBinaryLocation.length; iCount++) {
                    retailerRegionIconFieldList += " PRND.RetailerNorm" + strRetailerIconRegionBinaryLocation[iCount] + " AS RetailerNorm" + strRetailerIconRegionBinaryLocation[iCount];
                    retailerRegionIconFieldList += ",";
                }
            }

            // Same construction for the general norm columns taken from xoProductNormDetails; the
            // Norm aliases are what getProductByItemCode reads back by name.
            if (!mainApp.getPrincipleParameters().getNormIconBinaryPositions().isEmpty()) {
                for (int iCount = 0; iCount < strIconRegionBinaryLocation.length; iCount++) {
                    regionIconFieldList += " PND.Norm" + strIconRegionBinaryLocation[iCount] + " AS Norm" + strIconRegionBinaryLocation[iCount];
                    regionIconFieldList += ",";
                }
            }

            fieldMap.put("\\?RetailerNormIconBinaryPositions", retailerRegionIconFieldList);
            fieldMap.put("\\?NormIconBinaryPositions", regionIconFieldList);
            // Escape quotes since the value is placed inside a quoted SQL literal
            fieldMap.put("\\?EANNumber", strEANNumber == null ? null : strEANNumber.replace("'", "''"));
            // SUM(WH.Quantity) totals stock across the joined warehouse rows. OutOfStock is 1 when
            // stock divided by threshold exceeds OOSIndex, and COALESCE turns a null comparison,
            // such as no inventory rows, into 1. Example: stock 50, threshold 10, index 3 gives 5
            // > 3, so 1. Promotions join only while StartDate is at or before now and EndDate at
            // or after it, comparing formatted strings; SQLite's datetime('now') is UTC. The WHERE
            // filter on RP.EANNumber drops rows without a matching base-unit RtProductInfo row,
            // even though RP is outer-joined.
            String sQuery = " SELECT P.ItemNumber AS _id, COALESCE(HO.ItemQuantity, 0) AS ItemQuantity, P.ItemNumber,PPD.PromotionPlanNumber AS PromotionPlanNumber, PPD.PromotionTypeCode AS PromotionTypeCode, PND.SOQBalance, P.ItemCode, P.ItemTypeCode, P.EANNumber, COALESCE(CF.ItemNumber, 0) AS Favourite, " +
                    "CASE WHEN (E.ItemDescription = '' OR E.ItemDescription IS NULL) THEN P.ItemDescription ELSE E.ItemDescription END AS ItemDescriptions, " +
                    " CASE WHEN (E.ItemDescriptionA = '' OR E.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE E.ItemDescriptionA END AS ItemDescriptionAs,  " +
                    " E.Packsize, E.ModifiedDateTime, E.Thumbnail_ProductImageURL, E.ProductImageURL, COALESCE(E.VideoURL, '') AS VideoURL,P.ItemPrice AS ItemPrice, " +
                    " P.HierarchyCode   AS HierarchyCode, P.DisplayItemPrice AS DisplayItemPrice,CASE WHEN WH.ItemNumber > 0 THEN E.OOSIndex ELSE 0 END AS OOSIndex, CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold,  SUM(WH.Quantity) AS InventoryStock, COALESCE(HO.FirebaseSearchBlockCode,'') AS FirebaseSearchBlockCode, " +
                    "COALESCE(((SUM(WH.Quantity)/COALESCE(IT.InventoryThreshold, P.InventoryThreshold)) > E.OOSIndex),1) AS OutOfStock, COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, P.DistributorId AS DistributorId, ?RetailerNormIconBinaryPositions ?NormIconBinaryPositions PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId , PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA, E.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc " +
                    " FROM RtProduct AS P INNER JOIN xdproductImage AS E ON P.ItemCode = E.ItemCode AND P.DistributorId = E.DistributorId " +
                    " LEFT OUTER JOIN RtProductInfo AS RP ON P.DistributorId = RP.DistributorId AND RP.ItemCode = P.ItemCode AND P.IsBUOM = 1 AND P.ItemTypeCode = RP.ItemTypeCode" +
                    " LEFT OUTER JOIN XoHeldOrder As HO ON HO.ItemNumber = P.ItemNumber AND HO.DistributorId = P.DistributorID " +
                    " LEFT OUTER JOIN RtWarehouseInventory AS WH ON P.ItemNumber = WH.ItemNumber AND P.DistributorId = WH.DistributorId" +
                    " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber" +
                    " LEFT OUTER JOIN XoRecentActivity AS RA ON RA.ItemNumber = P.ItemNumber" +
                    " LEFT OUTER JOIN XoCustomerFavourites AS CF ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber "
                    + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode "
                    + " AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now'))) "
                    + " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode "
                    + " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber)"
                    + " LEFT OUTER JOIN xoProductNormDetails AS PND ON (PND.HierarchyCode = P.HierarchyCode AND P.HierarchyCode != '' ) OR PND.ItemNumber = P.ItemNumber"
                    + " WHERE P.ItemTypeCode IN (1,2) AND P.ItemPrice > 0 AND RP.EANNumber = " + "'?EANNumber'";

            // The field map supplies the icon column lists and the escaped barcode; a null barcode
            // is passed through to the adapter as null.
            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(sQuery, fieldMap);
        } catch (Exception e) {
            XnappLog.logException("getProductItemBarcode", e, BlAddItems.class.getSimpleName());
        }
        return cursor;
    }


    /**
     * Loads one sellable base-unit product by item code and fills a TransactionDetails from its
     * first row. As side effects, it records the item in recent activity and logs analytics events
     * that include the deep link. It returns null when no row is found or when a failure happens
     * before the result object is populated.
     */
    public TransactionDetails getProductByItemCode(String strItemCode,String mDeepLinkUrl) {
        TransactionDetails selTrxDetails = null;
        Cursor cursor = null;
        String sQuery;
        try {
            LinkedHashMap<String, String> fieldMap = new LinkedHashMap<>();
            // Escape quotes since the value is placed inside a quoted SQL literal
            fieldMap.put("\\?ItemCode", strItemCode == null ? null : strItemCode.replace("'", "''"));

            // Same dynamic norm-icon column building as getProductItemBarcode; the positions read
            // from parameters here must include every icon position read back below, since missing
            // aliases make the column lookup fail.
            String retailerRegionIconFieldList = "";
            String regionIconFieldList = "";
            String[] strRetailerIconRegionBinaryLocation = mainApp.getPrincipleParameters().getRetailerNormIconBinaryPositions().split(",");

            String[] strIconRegionBinaryLocation = mainApp.getPrincipleParameters().getNormIconBinaryPositions().split(",");

            if (!mainApp.getPrincipleParameters().getRetailerNormIconBinaryPositions().isEmpty()) {
                for (int iCount = 0; iCount < strRetailerIconRegionBinaryLocation.length; iCount++) {
                    retailerRegionIconFieldList += " PRND.RetailerNorm" + strRetailerIconRegionBinaryLocation[iCount] + " AS RetailerNorm" + strRetailerIconRegionBinaryLocation[iCount];
                    retailerRegionIconFieldList += ",";
                }
            }

            if (!mainApp.getPrincipleParameters().getNormIconBinaryPositions().isEmpty()) {
                for (int iCount = 0; iCount < strIconRegionBinaryLocation.length; iCount++) {
                    regionIconFieldList += " PND.Norm" + strIconRegionBinaryLocation[iCount] + " AS Norm" + strIconRegionBinaryLocation[iCount];
                    regionIconFieldList += ",";
                }
            }

            fieldMap.put("\\?RetailerNormIconBinaryPositions", retailerRegionIconFieldList);
            fieldMap.put("\\?NormIconBinaryPositions", regionIconFieldList);

            // Differs from the barcode query by also requiring MobileStatus 1 and IsBUOM 1,
            // matching on P.ItemCode, and allowing only item type codes 1 and 2. Columns computed
            // in SQL, such as OOSIndex and InventoryThreshold, are 0 when no warehouse row joins,
            // which feeds the stock test below.
            sQuery = " SELECT P.ItemNumber AS _id, COALESCE(HO.ItemQuantity, 0) AS ItemQuantity, P.ItemNumber,PPD.PromotionPlanNumber AS PromotionPlanNumber, PPD.PromotionTypeCode AS PromotionTypeCode, PND.SOQBalance, P.ItemCode, P.ItemTypeCode, P.EANNumber, COALESCE(CF.ItemNumber, 0) AS Favourite, " +
                    "CASE WHEN (E.ItemDescription = '' OR E.ItemDescription IS NULL) THEN P.ItemDescription ELSE E.ItemDescription END AS ItemDescriptions, " +
                    " CASE WHEN (E.ItemDescriptionA = '' OR E.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE E.ItemDescriptionA END AS ItemDescriptionAs,  " +
                    " E.Packsize, E.ModifiedDateTime, E.Thumbnail_ProductImageURL, E.ProductImageURL, COALESCE(E.VideoURL, '') AS VideoURL,P.ItemPrice AS ItemPrice, " +
                    " P.HierarchyCode   AS HierarchyCode, P.DisplayItemPrice AS DisplayItemPrice,CASE WHEN WH.ItemNumber > 0 THEN E.OOSIndex ELSE 0 END AS OOSIndex, CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold,  SUM(WH.Quantity) AS InventoryStock, COALESCE(HO.FirebaseSearchBlockCode,'') AS FirebaseSearchBlockCode, " +
                    "COALESCE(((SUM(WH.Quantity)/COALESCE(IT.InventoryThreshold, P.InventoryThreshold)) > E.OOSIndex),1) AS OutOfStock, COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, P.DistributorId AS DistributorId, "
                    + "  ?RetailerNormIconBinaryPositions ?NormIconBinaryPositions "
                    + " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId , PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA, E.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc " +
                    " FROM RtProduct AS P INNER JOIN xdproductImage AS E ON P.ItemCode = E.ItemCode AND P.DistributorId = E.DistributorId " +
                    " LEFT OUTER JOIN RtProductInfo AS RP ON P.DistributorId = RP.DistributorId AND RP.ItemCode = P.ItemCode AND P.IsBUOM = 1 AND P.ItemTypeCode = RP.ItemTypeCode" +
                    " LEFT OUTER JOIN XoHeldOrder As HO ON HO.DistributorId = P.DistributorID AND HO.ItemNumber = P.ItemNumber" +
                    " LEFT OUTER JOIN RtWarehouseInventory AS WH ON P.DistributorId = WH.DistributorId AND P.ItemNumber = WH.ItemNumber" +
                    " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber" +
                    " LEFT OUTER JOIN XoRecentActivity AS RA ON RA.ItemNumber = P.ItemNumber" +
                    " LEFT OUTER JOIN XoCustomerFavourites AS CF ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber "
                    + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode "
                    + " AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now'))) "
                    + " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode "
                    + " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber)"
                    + " LEFT OUTER JOIN xoProductNormDetails AS PND ON PND.ItemNumber = P.ItemNumber OR (P.HierarchyCode != '' AND PND.HierarchyCode = P.HierarchyCode) "
                    + " WHERE P.ItemPrice > 0 AND P.MobileStatus = 1 "
                    + " AND P.IsBUOM = 1 AND (P.ItemTypeCode = 1 OR P.ItemTypeCode = 2) AND P.ItemCode = '?ItemCode'";
            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(sQuery, fieldMap);

            if (cursor != null) {
                // Only the first row is used; any further rows are ignored.
                if (cursor.moveToFirst()) {
                    String sItemCode = cursor.getString(cursor.getColumnIndex("ItemCode"));
                    int iItemNumber = cursor.getInt(cursor.getColumnIndex("ItemNumber"));
                    double dItemPrice = cursor.getDouble(cursor.getColumnIndex("ItemPrice"));
                    double dItemQuantity = cursor.getDouble(cursor.getColumnIndex("ItemQuantity"));
                    String sItemDescription = "", sCategoryName = "", sSubCatName = "";
                    String languageFilter;

                    // Any configured language other than English, compared case-insensitively,
                    // switches the description, category and subcategory reads to the columns with
                    // the A suffix; a null or empty language uses the base columns.
                    if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                        languageFilter = "ItemDescriptionAs";
                        sCategoryName = "CategoryNameA";
                        sSubCatName = "SubCategoryNameA";
                    } else {
                        languageFilter = "ItemDescriptions";
                        sCategoryName = "CategoryName";
                        sSubCatName = "SubCategoryName";
                    }

                    String sSmartBasket = "";
                    // Walks the retailer norm icons in list order and takes the display name of
                    // the first whose column is nonzero. Example: RetailerNorm2 is 0 and
                    // RetailerNorm5 is 1, so the position-5 icon's name is used and the loop
                    // stops.
                    for (NormDefinition eachRegionIcon : mainApp.getHmRetailerNormIcon()) {
                        int iRegionIconValue = cursor.getInt(cursor.getColumnIndex("RetailerNorm" + eachRegionIcon.getBinaryPosition()));
                        if (iRegionIconValue != 0) {
                            sSmartBasket = eachRegionIcon.getDisplayName();
                            break;
                        }
                    }

                    // General norm icons are consulted only when no retailer norm matched, so
                    // retailer norms take precedence over general ones.
                    if (sSmartBasket.isEmpty() && sSmartBasket.length() < 1) {
                        for (NormDefinition eachRegionIcon : mainApp.getHmNormIcon()) {
                            int iRegionIconValue = cursor.getInt(cursor.getColumnIndex("Norm" + eachRegionIcon.getBinaryPosition()));
                            if (iRegionIconValue != 0) {
                                sSmartBasket = eachRegionIcon.getDisplayName();
                                break;
                            }
                        }
                    }

                    // Reads the description from the language column chosen above, so the same
                    // text is used in analytics and in the result.
                    sItemDescription = cursor.getString(cursor.getColumnIndex(languageFilter));
                    // ProductImageURL must be non-null here; a null value throws, sending control
                    // to the outer catch and leaving the method to return null. Example: "a.jpg ;
                    // b.jpg" becomes ["a.jpg", "b.jpg"].
                    String[] mImageUrl = cursor.getString(cursor.getColumnIndex("ProductImageURL")).split("\\s*;\\s*");   //split on ";" ignoring surrounding spaces
                    XnappLog.logWrite("Loading InputQty with item number:" + iItemNumber + ",code:" + sItemCode + ",itemQty:" + dItemQuantity + ", Price:" + dItemPrice, "OrderTaking");
                    //To update the recent activity table with selected product.
                    DbOrderTransaction.updateRecentActivity(iItemNumber, mainApp.getDistributorId());

                    boolean mIsOutOfStock = false;
                    // The stock test runs only when the parameters of the row's own distributor
                    // enable it; otherwise the item is never marked out of stock.
                    if (CommonMethods.getParameterList(cursor.getInt(cursor.getColumnIndexOrThrow("DistributorId"))).getEnableOOStockCheck() == 1) {
                        double mOosThreshHold = 0;
                        double mInventoryCount = 0;
                        double mOosIndex = 0;
                        mOosThreshHold = cursor.getDouble(cursor.getColumnIndex("InventoryThreshold"));
                        mOosIndex = cursor.getDouble(cursor.getColumnIndex("OOSIndex"));
                        mInventoryCount = cursor.getDouble(cursor.getColumnIndex("InventoryStock"));

                        // Out of stock when there is no stock, or when stock is below OOSIndex
                        // times threshold. Example: threshold 10 and index 0.5 give a limit of 5,
                        // so stock 4 is out and stock 6 is in. A null stock total reads as 0 and
                        // counts as out of stock.
                        if (mInventoryCount == 0 || mInventoryCount < (mOosIndex * mOosThreshHold)) {
                            mIsOutOfStock = true;
                        } else {
                            mIsOutOfStock = false;
                        }
                    }

                    // The query already coalesces a missing block code to an empty string, so
                    // sFSBC is either a real code or empty.
                    String sFSBC = "";
                    // Analytics failures are caught locally so they cannot stop the result object
                    // from being filled below.
                    try{
                        String sBlockCode = cursor.getString(cursor.getColumnIndex("FirebaseSearchBlockCode"));
                        sFSBC = sBlockCode.isEmpty() ? "" : sBlockCode;

                        // Step 1: Create a Map to store item details
                        Map<String, Object> itemDetails = new HashMap<>();

                        // Step 2: Add item details to the Map
                        itemDetails.put("item_id", sItemCode);
                        itemDetails.put("item_name", sItemDescription);
                        // The cast truncates fractional quantities, so 2.7 is sent as 2.
                        itemDetails.put("quantity", (long)(dItemQuantity));
                        itemDetails.put("price", dItemPrice);
                        // Both the price and value keys carry the unit price, not price multiplied
                        // by quantity.
                        itemDetails.put("value", dItemPrice);
                        itemDetails.put("currency", mainApp.getLocationDetails().getCurrencyCode());
                        itemDetails.put("item_category", sFSBC);
                        itemDetails.put("search_block", sFSBC);
                        itemDetails.put("category_id", cursor.getString(cursor.getColumnIndex("CategoryId")));
                        itemDetails.put("category_name", cursor.getString(cursor.getColumnIndex(sCategoryName)));
                        itemDetails.put("subcategory_id", cursor.getString(cursor.getColumnIndex("SubCategoryId")));
                        itemDetails.put("subcategory_name", cursor.getString(cursor.getColumnIndex(sSubCatName)));
                        itemDetails.put("item_image", cursor.getString(cursor.getColumnIndex("ProductImageURL")));
                        itemDetails.put("item_tags", cursor.getString(cursor.getColumnIndex("SearchTags")));
                        itemDetails.put("item_promotion_desc", cursor.getString(cursor.getColumnIndex("ItemPromotionDesc")));
                        itemDetails.put("deep_link", mDeepLinkUrl);
                        itemDetails.put("retailer_norm", sSmartBasket);

                        // The generic view event is always logged; a second event whose name is
                        // derived from the block code is logged only when that code is non-empty.
                        CommonMethods.logAnalyticsEvent(itemDetails, "view_item");
                        if (!sFSBC.isEmpty()) {
                            String mEvent = CommonMethods.getValidFirebaseEvent(sFSBC, "view_item");
                            CommonMethods.logAnalyticsEvent(itemDetails, mEvent, false, true);
                        }
                    }catch (Exception ex){
                        XnappLog.logException("DeeplinkNavigation", ex,"OrderTaking");}

                    // Obtained through getInstance rather than a constructor; every field set
                    // below comes from the current row or from values computed above.
                    selTrxDetails = TransactionDetails.getInstance();
                    selTrxDetails.setItemNumber(iItemNumber);
                    selTrxDetails.setItemCode(sItemCode);
                    int iItemTypeCode = cursor.getInt(cursor.getColumnIndex("ItemTypeCode"));
                    selTrxDetails.setItemTypecode(iItemTypeCode);
                    selTrxDetails.setItemPrice(dItemPrice);
                    selTrxDetails.setDisplayItemPrice(cursor.getDouble(cursor.getColumnIndex("DisplayItemPrice")));
                    selTrxDetails.setItemQuantity(dItemQuantity);
                    selTrxDetails.setItemDescription(sItemDescription);
                    selTrxDetails.setStrProductImageURL(cursor.getString(cursor.getColumnIndex("Thumbnail_ProductImageURL")));
                    selTrxDetails.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
                    selTrxDetails.setHierarchyCode(cursor.getString(cursor.getColumnIndex("HierarchyCode")));
                    selTrxDetails.setPromotionPlanNumber(cursor.getInt(cursor.getColumnIndex("PromotionPlanNumber")));
                    selTrxDetails.setPackSize(cursor.getString(cursor.getColumnIndex("Packsize")));
                    selTrxDetails.setStrArrayProductImageURL(mImageUrl);
                    selTrxDetails.setiCustomerFavourite(cursor.getInt(cursor.getColumnIndex("Favourite")));
                    selTrxDetails.setVideoUrl(cursor.getString(cursor.getColumnIndex("VideoURL")));
                    // Uses the flag computed in Java above, not the SQL OutOfStock column.
                    selTrxDetails.setOutOfStock(mIsOutOfStock);
                    selTrxDetails.setDistributorID(cursor.getInt(cursor.getColumnIndex("DistributorId")));
                    selTrxDetails.setMofUOM(cursor.getString(cursor.getColumnIndex("mofUOM")));
                    selTrxDetails.setFirebaseSearchBlockCode(sFSBC);

                    selTrxDetails.setStrCategoryId(cursor.getString(cursor.getColumnIndex("CategoryId")));
                    selTrxDetails.setStrCategoryName(cursor.getString(cursor.getColumnIndex(sCategoryName)));
                    selTrxDetails.setStrSubCategoryId(cursor.getString(cursor.getColumnIndex("SubCategoryId")));
                    selTrxDetails.setStrSubCategoryName(cursor.getString(cursor.getColumnIndex(sSubCatName)));
                    selTrxDetails.setStrItemImageURL(cursor.getString(cursor.getColumnIndex("ProductImageURL")));
                    selTrxDetails.setStrSearchTags(cursor.getString(cursor.getColumnIndex("SearchTags")));
                    selTrxDetails.setStrItemPromotionDesc(cursor.getString(cursor.getColumnIndex("ItemPromotionDesc")));
                    selTrxDetails.setStrDeepLink(mDeepLinkUrl);
                    selTrxDetails.setSmartBasketText(sSmartBasket);
                }
            }
        } catch (Exception exception) {
            XnappLog.logException("getProductByItemCode", exception, getClass().getSimpleName());
        } finally {
            // Closes the cursor on every path, including the exception path; no cursor escapes
            // this method.
            if(cursor !=null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Null unless a row was read and the code reached the getInstance call.
        return selTrxDetails;
    }

    /*
     *
     * Get Product Screen Template ID by Customer criteria
     * */
    public String getProductScreenTemplateIDCode(int iDistributorId, boolean isCodeRequired) {
        // Default returned when no tier matches or an exception occurs: an empty code when a code
        // is requested, otherwise the ID "0".
        String strProductBlockIDCode = isCodeRequired ? "" : "0";
        LinkedHashMap<String, String> fieldMap = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            // Local reference to the same singleton as the field, shadowing it for this method.
            XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
            // All three tiers share these distributor and distributor-category values; only the
            // Condition and RtCustomerJoin tokens change between tiers.
            fieldMap.put("\\?DistributorID", String.valueOf(iDistributorId));
            fieldMap.put("\\?DistributorCategoryCode", String.valueOf(mainApp.getCurrOutletMappingDetails().getCategoryCode()));
            fieldMap.put("\\?Condition", "");
            // First tier joins RtCustomer and accepts a mapping only when its non-empty customer
            // hierarchy code is a prefix of a customer hierarchy code. Example: mapping code AB
            // matches customer code AB123 but not AC1.
            fieldMap.put("\\?RtCustomerJoin", " INNER JOIN RtCustomer AS C ON C.DistributorID = PSTM.DistributorID AND " +
                    " PSTM.CustomerHierarchyCode = SUBSTR(C.HierarchyCode, 1, LENGTH(PSTM.CustomerHierarchyCode)) " +
                    " AND PSTM.CustomerHierarchyCode IS NOT NULL AND PSTM.CustomerHierarchyCode <> '' ");
            // Mappings with a null or empty distributor category code match any category. Ordering
            // by descending template ID means the highest matching ID wins when several mappings
            // qualify.
            String strQuery = "SELECT PST.ProductScreenTemplateID, " +
                    "PST.ProductScreenTemplateCode " +
                    "FROM xdProductScreenTemplate AS PST " +

                    // Join to identify the PST block.
                    " INNER JOIN xdProductScreenTemplateMapping AS PSTM ON" +
                    " PST.DistributorID = PSTM.DistributorID AND" +
                    " PSTM.ProductScreenTemplateID = PST.ProductScreenTemplateID " +
                    " ?RtCustomerJoin " +
                    " WHERE PST.DistributorID = ?DistributorID" +
                    " AND PSTM.PrincipleID = PST.PrincipleID AND" +
                    " (PSTM.DistributorCategoryCode IS NULL OR PSTM.DistributorCategoryCode = '' OR PSTM.DistributorCategoryCode = '?DistributorCategoryCode' ) ?Condition " +
                    " ORDER BY PST.ProductScreenTemplateID DESC ";
            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strQuery, fieldMap);
            // Reads either the code or the numeric ID as text from the first row, according to
            // isCodeRequired.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                if (isCodeRequired) {
                    strProductBlockIDCode = DbCommon.getStringFromCursor(cursor, "ProductScreenTemplateCode");
                } else {
                    strProductBlockIDCode = String.valueOf(DbCommon.getIntFromCursor(cursor, "ProductScreenTemplateID"));
                }
            } else {
                //Fall back to mappings matched by the customer category codes.
                fieldMap.put("\\?RtCustomerJoin", "");
                // Second tier drops the customer join and accepts only mappings without a
                // hierarchy code; each of the nine category codes must be null, 0 or equal to the
                // customer's value. Example: mapping CategoryCode1 0 and CategoryCode2 7 matches a
                // customer whose code2 is 7, whatever their code1 is.
                fieldMap.put("\\?Condition", " AND (PSTM.CustomerHierarchyCode IS NULL OR PSTM.CustomerHierarchyCode = '') " +
                        " AND (PSTM.CategoryCode1 IS NULL OR PSTM.CategoryCode1 = 0 OR PSTM.CategoryCode1 = " + mainApp.getCustomerDetails().getCategoryCode1() + ")" +
                        " AND (PSTM.CategoryCode2 IS NULL OR PSTM.CategoryCode2 = 0 OR PSTM.CategoryCode2 = " + mainApp.getCustomerDetails().getCategoryCode2() + ")" +
                        " AND (PSTM.CategoryCode3 IS NULL OR PSTM.CategoryCode3 = 0 OR PSTM.CategoryCode3 = " + mainApp.getCustomerDetails().getCategoryCode3() + ")" +
                        " AND (PSTM.CategoryCode4 IS NULL OR PSTM.CategoryCode4 = 0 OR PSTM.CategoryCode4 = " + mainApp.getCustomerDetails().getCategoryCode4() + ")" +
                        " AND (PSTM.CategoryCode5 IS NULL OR PSTM.CategoryCode5 = 0 OR PSTM.CategoryCode5 = " + mainApp.getCustomerDetails().getCategoryCode5() + ")" +
                        " AND (PSTM.CategoryCode6 IS NULL OR PSTM.CategoryCode6 = 0 OR PSTM.CategoryCode6 = " + mainApp.getCustomerDetails().getCategoryCode6() + ")" +
                        " AND (PSTM.CategoryCode7 IS NULL OR PSTM.CategoryCode7 = 0 OR PSTM.CategoryCode7 = " + mainApp.getCustomerDetails().getCategoryCode7() + ")" +
                        " AND (PSTM.CategoryCode8 IS NULL OR PSTM.CategoryCode8 = 0 OR PSTM.CategoryCode8 = " + mainApp.getCustomerDetails().getCategoryCode8() + ")" +
                        " AND (PSTM.CategoryCode9 IS NULL OR PSTM.CategoryCode9 = 0 OR PSTM.CategoryCode9 = " + mainApp.getCustomerDetails().getCategoryCode9() + ")");
                // Same query text re-run; the changed map values produce a different WHERE clause.
                cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strQuery, fieldMap);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    if (isCodeRequired) {
                        strProductBlockIDCode = DbCommon.getStringFromCursor(cursor, "ProductScreenTemplateCode");
                    } else {
                        strProductBlockIDCode = String.valueOf(DbCommon.getIntFromCursor(cursor, "ProductScreenTemplateID"));
                    }
                } else {
                    //Fall back to default mappings without any customer criteria.
                    fieldMap.put("\\?RtCustomerJoin", "");
                    // Last tier accepts only default mappings whose hierarchy code and all nine
                    // category codes are null. An empty-string hierarchy code passes the second
                    // tier's test but not this one.
                    fieldMap.put("\\?Condition", " AND PSTM.CustomerHierarchyCode IS NULL AND PSTM.CategoryCode1 IS NULL AND PSTM.CategoryCode2 IS NULL " +
                            " AND PSTM.CategoryCode3 IS NULL AND PSTM.CategoryCode4 IS NULL AND PSTM.CategoryCode5 IS NULL AND PSTM.CategoryCode6 IS NULL " +
                            " AND PSTM.CategoryCode7 IS NULL AND PSTM.CategoryCode8 IS NULL AND PSTM.CategoryCode9 IS NULL ");
                    cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strQuery, fieldMap);
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        if (isCodeRequired) {
                            strProductBlockIDCode = DbCommon.getStringFromCursor(cursor, "ProductScreenTemplateCode");
                        } else {
                            strProductBlockIDCode = String.valueOf(DbCommon.getIntFromCursor(cursor, "ProductScreenTemplateID"));
                        }
                    } else {
                        // Resets the default explicitly when no tier produced a row.
                        strProductBlockIDCode = isCodeRequired ? "" : "0";
                    }
                }
            }
        } catch (Exception e) {
            XnappLog.logException("getProductScreenTemplateIDCode", e, getClass().getSimpleName());
        } finally {
            try {
                // Clears the map and closes the most recently assigned cursor; this block has its
                // own try so a failure here is logged instead of escaping.
                fieldMap.clear();
                if(cursor !=null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                XnappLog.logException("getProductScreenTemplateIDCode", e, BlAddItems.class.getSimpleName());
            }
        }
        return strProductBlockIDCode;
    }

    /**
     * Method to get all the blocks defined for a distributor
     */
    public Cursor getProductScreenBlocks(int iDistributorId) {
        // The cursor is returned open, so the caller owns closing it; it is null when the query
        // throws.
        Cursor cursor = null;
        XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
        LinkedHashMap<String, String> fieldMap = new LinkedHashMap<>();
        try {
            fieldMap.clear();
            //Fetch the blocks of the matching product screen template, ordered by sequence number.
            fieldMap.put("\\?DistributorID", String.valueOf(iDistributorId));
            // Resolves the template ID through the tiered lookup; when no mapping matches, "0" is
            // used and the query looks for blocks with template ID 0.
            fieldMap.put("\\?ProductScreenTemplateID", getProductScreenTemplateIDCode(iDistributorId, false));
            // Blocks come back in SequenceNumber order. The alternate-language description falls
            // back to the base description when empty or null, and ProductBlockCode is coalesced
            // to an empty string so readers never see null there.
            String strQuery = "SELECT ProductBlockID, ProductBlockType, " +
                    "ProductBlockDescription, CASE WHEN (ProductBlockDescriptionA = '' OR ProductBlockDescriptionA IS NULL) THEN ProductBlockDescription ELSE ProductBlockDescriptionA END AS ProductBlockDescriptionA, " +
                    "ItemLimit, Orientation, " +
                    "SequenceNumber, COALESCE(ProductBlockCode, '') AS ProductBlockCode, " +
                    "ChildProductBlockList, Status, " +
                    "ProductScreenTemplateID FROM xdProductScreenBlock" +
                    " WHERE DistributorID = ?DistributorID AND " +
                    "ProductScreenTemplateID = ?ProductScreenTemplateID ORDER BY SequenceNumber";
            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strQuery, fieldMap);
        } catch (Exception e) {
            XnappLog.logException("getProductScreenBlocks", e, getClass().getSimpleName());
        } finally {
            // Clearing the map in finally happens after the query call has returned, whether or
            // not it succeeded.
            fieldMap.clear();
        }
        return cursor;
    }

    /**
     * Thin wrapper that forwards to DbOrderTransaction; on an exception it logs and returns null,
     * and a returned cursor stays open for the caller to close.
     */
    public Cursor getCategoryIconList(String sFilterCategory, int iDistributorId, String strCallingScreenSource) {
        Cursor cursor = null;
        try {
            cursor = DbOrderTransaction.getCategoryIconList(sFilterCategory, iDistributorId, strCallingScreenSource);
        } catch (Exception e) {
            XnappLog.logException("getCategoryIconList", e, BlAddItems.class.getSimpleName());
        }
        return cursor;
    }
}
