package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import java.util.Calendar;
import java.util.LinkedHashMap;

// Database lookups that build raw queries for promotion quotas, assignments and item prices.
public class DbPromotionCalculation {

    public static Cursor getProductGroupItemDetailsForQuotaCode(String promotionQuotaCode, int distributorId) {
        Cursor mCursor = null;
        LinkedHashMap<String, String> args = new LinkedHashMap<>();
        try {
            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();

            String dateTimeString = CommonMethods.getDateTime(Calendar.getInstance(), false);
            String sqlQuery = "";

            args.put("\\?DistributorID", Integer.toString(distributorId));
            args.put("\\?PromotionQuotaCode", promotionQuotaCode);
            args.put("\\?SalesDate", CommonMethods.checkForNullStrings(dateTimeString));

            sqlQuery = "SELECT A.GroupNumber AS GroupNumber,"
                    + "C.ItemNumber AS ItemNumber,"
                    + "C.ItemCode AS ItemCode, C.ItemDescription AS ItemDescription, C.ItemDescriptionA, P.ItemPrice AS ItemPrice,P.UnitsOfMeasure AS UnitsOfMeasure, P.IsBUOM AS IsBUOM, P.Weight AS ItemWeight, "
                    + "P.UseFixedConversion AS UseFixedConversion, P.UseAlternativeUOM AS UseAlternativeUOM,"
                    + "C.Numerator AS Numerator, C.Denominator AS Denominator, A.UseInOr AS UseInOr, A.Quantity AS QualificationQuantity, "
                    + "COALESCE(HO.ItemQuantity, 0) AS OrderQuantity, P.TaxID AS TaxID, P.IsBatchManaged AS IsBatchManaged, A.ProductHierarchyCode AS HierarchyCode, C.ItemTypeCode AS ItemTypeCode, HO.ItemDisplayQty, HO.ItemDisplayQtyUOM, "
                    + " PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime," //For Product Image Url
                    + " P.DisplayItemPrice AS DisplayItemPrice,"
                    + " A.DistributorId , COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, "
                    + " PRND.RetailerNorm0 AS RetailerNorm0, PRND.RetailerNorm1 AS RetailerNorm1, PRND.RetailerNorm2 AS RetailerNorm2, "
                    + " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, "
                    + " PUD.HierarchyCode2 AS SubCategoryId , PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA, PI.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc, PI.ProductImageURL "
                    + " FROM RtProductGroup AS A "
                    + " INNER JOIN RtPromotionControl AS PC ON PC.QualificationGroup = A.GroupNumber "
                    + " INNER JOIN RtProductInfo AS C ON A.ItemNumber = C.ItemNumber"
                    + " INNER JOIN RtProduct AS P ON P.ItemCode = C.ItemCode AND P.ItemTypeCode = C.ItemTypeCode "
                    + " LEFT JOIN XoHeldOrder AS HO ON HO.ItemNumber = P.ItemNumber"
                    + " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode "
                    + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode "
                    + "   AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now')))"
                    + " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON "
                    + " PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber) "
                    + " LEFT OUTER JOIN xdProductImage AS PI ON P.ItemCode = PI.ItemCode "
                    + " WHERE A.DistributorId = ?DistributorID AND PC.PromotionQuotaCode = '?PromotionQuotaCode'"

                    + " AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE "
                    + " ((StartDate IS NULL AND EndDate IS NULL) OR (StartDate = '' AND EndDate = '') OR (strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";

            // Also include base-unit items matched through the group's product hierarchy code
            if (xnappSelfieMain.applyPromotionAtHierarchyLevel) {
                sqlQuery += " UNION ";


                sqlQuery += "SELECT A.GroupNumber AS GroupNumber,"
                        + "C.ItemNumber AS ItemNumber, "
                        + "C.ItemCode AS ItemCode, C.ItemDescription AS ItemDescription, C.ItemDescriptionA, P.ItemPrice AS ItemPrice, "
                        + "C.UnitsOfMeasure AS UnitsOfMeasure, P.IsBUOM AS IsBUOM, P.Weight AS ItemWeight, P.UseFixedConversion AS UseFixedConversion, P.UseAlternativeUOM "
                        + " AS UseAlternativeUOM, C.Numerator AS Numerator, "
                        + "C.Denominator AS Denominator, A.UseInOr AS UseInOr, "
                        + "A.Quantity AS QualificationQuantity, COALESCE(HO.ItemQuantity, 0) AS OrderQuantity, P.TaxID AS TaxID, P.IsBatchManaged AS IsBatchManaged, A.ProductHierarchyCode "
                        + " AS HierarchyCode, P.ItemTypeCode AS ItemTypeCode, HO.ItemDisplayQty, HO.ItemDisplayQtyUOM, "
                        + "PI.Thumbnail_ProductImageURL, "
                        + "PI.ModifiedDateTime, P.DisplayItemPrice AS DisplayItemPrice, A.DistributorId , COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, "
                        + " PRND.RetailerNorm0 AS RetailerNorm0, PRND.RetailerNorm1 AS RetailerNorm1, PRND.RetailerNorm2 AS RetailerNorm2, "
                        + " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA,"
                        + " PUD.HierarchyCode2 AS SubCategoryId , PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA,"
                        + " PI.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc, PI.ProductImageURL "
                        + "FROM RtProductGroup AS A "
                        + "INNER JOIN RtPromotionControl AS PC ON PC.QualificationGroup = A.GroupNumber "
                        + "INNER JOIN RtProduct AS P ON (A.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(A.ProductHierarchyCode)) AND A.ItemNumber IS NULL AND P.IsBUOM = 1 "
                        + " AND  P.ItemTypeCode = 1 ) INNER JOIN RtProductInfo AS C ON C.ItemNumber = P.ItemNumber "
                        + "LEFT JOIN XoHeldOrder AS HO ON HO.ItemNumber = P.ItemNumber "
                        + " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode "
                        + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode "
                        + "  AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now')))"
                        + " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON "
                        + " PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber)"
                        + " LEFT OUTER JOIN xdProductImage AS PI ON P.ItemCode = PI.ItemCode "
                        + "WHERE A.DistributorId = ?DistributorID AND PC.PromotionQuotaCode = '?PromotionQuotaCode'";

                sqlQuery += " AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE "
                        + " ((StartDate IS NULL AND EndDate IS NULL) OR (StartDate = '' AND EndDate = '') OR (strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";
            }
            if ((sqlQuery != null) && (!sqlQuery.equals(""))) {

                mCursor = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(sqlQuery, args);
            }

        } catch (Exception e) {
            XnappLog.logException("getProductGroupItemDetailsForQuotaCode", e, "DbPromotionCalculation");
        }
        return mCursor;
    }


    public static double getPendingCustomerQuota(int promotionPlanNumber, int customCode, String promotionCode, int distributorId) {
        LinkedHashMap<String, String> args = new LinkedHashMap<>();
        Cursor mCursor = null;
        double pendingCustoQuota = -1;
        try {

            String sqlQuery = "";
            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();

            args.put("\\?PromotionPlanNumber", String.valueOf(promotionPlanNumber));
            args.put("\\?CustomerID", String.valueOf(customCode));
            args.put("\\?PromotionQuotaCode", CommonMethods.checkForNullStrings(promotionCode));
            args.put("\\?DistributorId", Integer.toString(distributorId));


            if (promotionCode != null && !promotionCode.equals("")) {
                sqlQuery = xnappSelfieMain.getXSDBAdapter().getSQLQuery("SELECT PromotionQuota - PromotionAchieved AS CustomerQuota FROM RtCustomerPromotionQuota WHERE PromotionQuotaCode = ?PromotionQuotaCode "
                        + " AND CustomerID = ?CustomerID AND DistributorId = ?DistributorId", args);

            } else {
                sqlQuery = xnappSelfieMain.getXSDBAdapter().getSQLQuery("SELECT PromotionQuota - PromotionAchieved AS CustomerQuota FROM RtCustomerPromotionQuota WHERE PromotionPlanNumber = ?PromotionPlanNumber "
                        + "AND CustomerID = ?CustomerID AND DistributorId = ?DistributorId", args);

            }

            if ((sqlQuery != null) && (!sqlQuery.equals(""))) {

                mCursor = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(sqlQuery, args);
            }
            if (mCursor != null && mCursor.moveToFirst()) {
                pendingCustoQuota = mCursor.getDouble(mCursor.getColumnIndex("CustomerQuota"));

                if (pendingCustoQuota < 0) {
                    pendingCustoQuota = 0;
                }
            }

        } catch (Exception e) {
            XnappLog.logException("getPendingCustomerQuota", e, "DbPromotionCalculation");
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
                mCursor = null;
            }
            args.clear();
        }
        return pendingCustoQuota;
    }

    public static Cursor getPromotionAssignment(int promotionPlanNumber, boolean isAscending, int distributorId) {
        LinkedHashMap<String, String> args = new LinkedHashMap<>();
        Cursor mCursor = null;
        try {
            String sqlQuery = "";
            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();

            args.put("\\?PromotionPlanNumber", String.valueOf(promotionPlanNumber));
            args.put("\\?DistributorID", Integer.toString(distributorId));


            if (isAscending) {
                sqlQuery = "SELECT PromotionPlanNumber, RangeLow, RangeHigh, RepeatingRange, PromotionAmount FROM RtPromotionAssignment "
                        + " WHERE  PromotionPlanNumber = ?PromotionPlanNumber AND DistributorId = ?DistributorID ORDER BY RangeLow ASC";
            } else {

                sqlQuery = "SELECT PromotionPlanNumber, RangeLow, RangeHigh, RepeatingRange, PromotionAmount FROM RtPromotionAssignment "
                        + " WHERE  PromotionPlanNumber = ?PromotionPlanNumber AND DistributorId = ?DistributorID ORDER BY RangeLow DESC";
            }
            if (!sqlQuery.equals("")) {

                mCursor = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(sqlQuery, args);
            }
        } catch (Exception e) {
            XnappLog.logException("getPromotionAssignment", e, "DbPromotionCalculation");
        } finally {
            args.clear();
        }
        return mCursor;
    }

    public static double getItemPrice(int itemNo) {
        Cursor mCursor = null;
        LinkedHashMap<String, String> args = new LinkedHashMap<>();
        double itemPrice = 0;
        try {
            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            String sqlQuery = "";
            String priceField;

            int customPricingKey = xnappSelfieMain.getCustomerDetails().getCustomerPricingKey();
            int customPriceLevel = xnappSelfieMain.getCustomerDetails().getCustomerPriceLevel();

            priceField = CommonMethods.checkNullStrings("PriceLevel" + customPriceLevel);

            args.put("\\?DistributorID", Integer.toString(XnappSelfieMain.getInstance().getDistributorId()));
            args.put("\\?ItemNumber", String.valueOf(itemNo));
            args.put("\\?PricingKey", String.valueOf(customPricingKey));


            sqlQuery = "SELECT P.ItemPrice AS DefaultDebitPrice FROM RtProduct AS P LEFT OUTER JOIN "
                    + "  RtPricingDetail AS PD ON PD.ItemNumber = P.ItemNumber AND PD.PricingKey = ?PricingKey"
                    + " WHERE P.ItemNumber = ?ItemNumber AND P.DistributorId = ?DistributorID";
            if (customPriceLevel > 0) {
                if (customPricingKey == 0) {

                    sqlQuery = "SELECT COALESCE(?PricingField ,DefaultDebitPrice)"
                            + " AS DefaultDebitPrice  FROM RtProduct WHERE ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID";
                }

            } else if (customPricingKey != 0) {
                priceField = CommonMethods.checkNullStrings("DefaultDebitPrice");
            } else {
                sqlQuery = "SELECT P.ItemPrice AS DefaultDebitPrice FROM RtProduct AS P WHERE ItemNumber = ?ItemNumber "
                        + " AND DistributorId = ?DistributorID";
            }
            args.put("\\?PricingField", priceField);

            if (!sqlQuery.equals("")) {

                mCursor = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(sqlQuery, args);

            }

            if ((mCursor != null) && (mCursor.moveToFirst())) {
                String price = mCursor.getString(mCursor.getColumnIndex("DefaultDebitPrice"));
                itemPrice = CommonMethods.convertStringToDouble(price);

            }
        } catch (Exception e) {
            XnappLog.logException("getItemPrice", e, "DbPromotionCalculation");
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
                mCursor = null;
            }
            args.clear();
        }
        return itemPrice;
    }

}
