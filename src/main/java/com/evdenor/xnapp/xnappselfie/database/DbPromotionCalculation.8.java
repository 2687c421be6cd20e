package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class DbPromotionCalculation {

    /**
     * Method to get the Sequence no of an item
     */
    public static int getItemSequenceNo(int itemNumber) {
        int seqNo = -1;

        Cursor cursor = null;
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
        XnappSelfieMain appMainObj = XnappSelfieMain.getInstance();
        try {
            parameters.put("\\?DistributorID", Integer.toString(XnappSelfieMain.getInstance().getDistributorId()));
            parameters.put("\\?ItemNumber", String.valueOf(itemNumber));

            String strSQLQuery = "SELECT SequenceNumber FROM RtProduct WHERE ItemNumber = ?ItemNumber AND " +
                    "DistributorId = ?DistributorID";
            cursor = appMainObj.getXSDBAdapter().getRecordsWithRawQuery(strSQLQuery, parameters);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    seqNo = cursor.getInt(cursor.getColumnIndex("SequenceNumber"));
                }
            }

        } catch (Exception ex) {
            XnappLog.logException("getItemSequenceNo", ex, "DbPromotionCalculation");
        } finally {
            if (cursor != null)
                cursor.close();
            parameters.clear();
        }
        return seqNo;

    }

    public static int getBUOMItemNumber(String itemCode, int itemTypeCode) {
        Cursor qualifyQtyCursor = null;
        int itemNumber = -1;
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
        try {
            parameters.put("\\?DistributorID", Integer.toString(XnappSelfieMain.getInstance().getDistributorId()));
            parameters.put("\\?ItemTypeCode", String.valueOf(itemTypeCode));
            parameters.put("\\?ItemCode", itemCode);

            String strSQLQuery = "SELECT ItemNumber FROM RtProduct WHERE ItemCode = ?ItemCode "
                    + " AND ItemTypeCode = ?ItemTypeCode "
                    + " AND DistributorId = ?DistributorID";

            qualifyQtyCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strSQLQuery, parameters);

            if ((qualifyQtyCursor != null) && qualifyQtyCursor.moveToFirst()) {
                itemNumber = qualifyQtyCursor.getInt(qualifyQtyCursor.getColumnIndex("ItemNumber"));
            }
        } catch (Exception ex) {
            XnappLog.logException("getBUOMItemNumber", ex, "DbPromotionCalculation");
        } finally {
            if (qualifyQtyCursor != null && !qualifyQtyCursor.isClosed())
                qualifyQtyCursor.close();
            parameters.clear();
        }

        return itemNumber;
    }

    public static HashMap<String, Integer> getProductAvailabilityCheckByPromotion(int promotionPlanNumber, int promotionTypeCode, int distributorID) {
        String strQueryQualifyItems;
        String strQueryQualifyHier;
        String strQueryAssignItems;
        String strQueryAssignHier;

        HashMap<String, Integer> hashQualifyItems = new HashMap<String, Integer>();
        try {
            XnappSelfieMain appMainObj = XnappSelfieMain.getInstance();
            LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
            parameters.put("\\?DistributorID", Integer.toString(distributorID));
            parameters.put("\\?PromotionTypeCode", Integer.toString(promotionTypeCode));
            parameters.put("\\?PromotionPlanNumber", Integer.toString(promotionPlanNumber));
            parameters.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));

            int qualifyItemCount;
            int productAvailability;
            if (promotionTypeCode != 5 && promotionTypeCode != 6) {
                strQueryQualifyItems = "SELECT COUNT(*) AS QConut FROM RtPromotionControl AS PC  INNER JOIN RtProductGroup AS PG ON" +
                        " PG.GroupNumber = PC.QualificationGroup AND PG.DistributorID = PC.DistributorID  " +
                        " INNER JOIN RtProductInfo AS P ON P.ItemNumber = PG.ItemNumber AND P.DistributorID = PG.DistributorID  " +
                        " INNER JOIN xdProductImage AS PI ON PI.ItemCode = P.ItemCode AND PI.DistributorID = P.DistributorID" +
                        "  WHERE " +
                        " PC.PromotionPlanNumber = ?PromotionPlanNumber" +
                        " AND PC.DistributorID = ?DistributorID" +
                        " AND PC.PromotionTypeCode = ?PromotionTypeCode" +
                        " AND P.ItemCode NOT IN" +
                        "(SELECT ItemCode FROM RtExclusionItem AS EI INNER JOIN RtProductInfo AS RPI ON RPI.itemNumber = EI.ItemNumber AND RPI.DistributorID = EI.DistributorID" +
                        " WHERE EI.DistributorID = ?DistributorID AND ((EI.StartDate IS NULL AND EI.EndDate IS NULL)" +
                        " OR (EI.StartDate = '' AND EI.EndDate = '')" +
                        " OR (strftime('%Y-%m-%d %H:%M:%S', EI.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)" +
                        " AND strftime('%Y-%m-%d %H:%M:%S', EI.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";
                strQueryQualifyHier = " SELECT COUNT(*) AS QConut FROM RtPromotionControl AS PC  INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup " +
                        "AND PG.DistributorID = PC.DistributorID  " +
                        " INNER JOIN RtProductInfo AS P ON P.DistributorID = PG.DistributorID AND (PG.ItemNumber IS NULL OR PG.ItemNumber = 0) " +
                        "  AND (PG.ProductHierarchyCode != '' AND PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode))) " +
                        " AND P.IsBUOM = 1 AND P.ItemTypeCode = 1 " + // This Join is for getting BUOM products.
                        " INNER JOIN xdProductImage AS PI ON PI.DistributorID = P.DistributorID AND PI.ItemCode = P.ItemCode" +
                        "  WHERE " +
                        " PC.PromotionPlanNumber = ?PromotionPlanNumber " +
                        "AND PC.DistributorID = ?DistributorID" +
                        " AND PC.PromotionTypeCode = ?PromotionTypeCode" +
                        " AND P.ItemCode NOT IN" +
                        "(SELECT ItemCode FROM RtExclusionItem AS EI INNER JOIN RtProductInfo AS RPI ON RPI.itemNumber = EI.ItemNumber AND RPI.DistributorID = EI.DistributorID" +
                        " WHERE EI.DistributorID = ?DistributorID AND ((EI.StartDate IS NULL AND EI.EndDate IS NULL)" +
                        " OR (EI.StartDate = '' AND EI.EndDate = '')" +
                        " OR (strftime('%Y-%m-%d %H:%M:%S', EI.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)" +
                        " AND strftime('%Y-%m-%d %H:%M:%S', EI.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";

                qualifyItemCount = (int) appMainObj.getXSDBAdapter().executeScalarLong(strQueryQualifyItems, parameters);
                qualifyItemCount += (int) appMainObj.getXSDBAdapter().executeScalarLong(strQueryQualifyHier, parameters);
                hashQualifyItems.put("qualifyItemCount", qualifyItemCount);
                productAvailability = qualifyItemCount;

                // When qualifying products exist, availability is the count of assignment products
                if (qualifyItemCount > 0) {
                    strQueryAssignItems = "SELECT COUNT(*) AS QConut" +
                            " FROM RtPromotionControl AS PC " +
                            " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.AssignmentGroup AND PG.DistributorID = PC.DistributorID  " +
                            " INNER JOIN RtProductInfo AS P ON P.ItemNumber = PG.ItemNumber AND P.DistributorID = PG.DistributorID " +
                            " LEFT OUTER JOIN xdProductImage AS PI ON PI.ItemCode = P.ItemCode AND PI.DistributorID = P.DistributorID " +
                            " WHERE PC.PromotionTypeCode = ?PromotionTypeCode" +
                            " AND PC.PromotionPlanNumber = ?PromotionPlanNumber" +
                            " AND PC.DistributorID = ?DistributorID" +
                            " AND P.ItemCode NOT IN" +
                            "(SELECT ItemCode FROM RtExclusionItem AS EI INNER JOIN RtProductInfo AS RPI ON RPI.itemNumber = EI.ItemNumber AND RPI.DistributorID = EI.DistributorID" +
                            " WHERE EI.DistributorID = ?DistributorID AND ((EI.StartDate IS NULL AND EI.EndDate IS NULL)" +
                            " OR (EI.StartDate = '' AND EI.EndDate = '')" +
                            " OR (strftime('%Y-%m-%d %H:%M:%S', EI.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)" +
                            " AND strftime('%Y-%m-%d %H:%M:%S', EI.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";
                    strQueryAssignHier = " SELECT COUNT(*) AS QConut FROM RtPromotionControl AS PC " +
                            " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.AssignmentGroup AND PG.DistributorID = PC.DistributorID  " +
                            " INNER JOIN RtProductInfo AS P ON P.DistributorID = PG.DistributorID AND (PG.ItemNumber IS NULL OR PG.ItemNumber = 0) " +
                            " AND (PG.ProductHierarchyCode != '' AND PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode))) " +
                            " AND P.IsBUOM = 1  AND  P.ItemTypeCode = 1 " + // This condition is for getting BUOM products.
                            " LEFT OUTER JOIN xdProductImage AS PI ON PI.ItemCode = P.ItemCode AND PI.DistributorID = P.DistributorID " +
                            " WHERE PC.PromotionPlanNumber = ?PromotionPlanNumber" +
                            " AND PC.DistributorID = ?DistributorID" +
                            " AND PC.PromotionTypeCode = ?PromotionTypeCode" +
                            " AND P.ItemCode NOT IN" +
                            "(SELECT ItemCode FROM RtExclusionItem AS EI INNER JOIN RtProductInfo AS RPI ON RPI.itemNumber = EI.ItemNumber AND RPI.DistributorID = EI.DistributorID" +
                            " WHERE EI.DistributorID = ?DistributorID AND ((EI.StartDate IS NULL AND EI.EndDate IS NULL)" +
                            " OR (EI.StartDate = '' AND EI.EndDate = '')" +
                            " OR (strftime('%Y-%m-%d %H:%M:%S', EI.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)" +
                            " AND strftime('%Y-%m-%d %H:%M:%S', EI.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";

                    int assignItemCount = (int) appMainObj.getXSDBAdapter().executeScalarLong(strQueryAssignItems, parameters);
                    assignItemCount += (int) appMainObj.getXSDBAdapter().executeScalarLong(strQueryAssignHier, parameters);
                    productAvailability = assignItemCount;
                }
            } else /*Promotion types 5 and 6 only count promotions that have qualifying products*/ {
                strQueryQualifyItems = "SELECT COUNT(*) AS QConut FROM RtPromotionControl AS PC " +
                        " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup AND PG.DistributorID = PC.DistributorID " +
                        " INNER JOIN RtProductInfo AS P ON P.ItemNumber = PG.ItemNumber AND P.DistributorID = PG.DistributorID " +
                        " INNER JOIN xdProductImage AS PI ON PI.ItemCode = P.ItemCode AND PI.DistributorID = P.DistributorID  " +
                        " WHERE PC.HasQualifyProducts = 1" +
                        " AND PC.PromotionTypeCode = ?PromotionTypeCode" +
                        " AND PC.PromotionPlanNumber = ?PromotionPlanNumber" +
                        " AND PC.DistributorID = ?DistributorID" +
                        " AND P.ItemCode NOT IN" +
                        "(SELECT ItemCode FROM RtExclusionItem AS EI INNER JOIN RtProductInfo AS RPI ON RPI.itemNumber = EI.ItemNumber AND RPI.DistributorID = EI.DistributorID" +
                        " WHERE EI.DistributorID = ?DistributorID AND ((EI.StartDate IS NULL AND EI.EndDate IS NULL)" +
                        " OR (EI.StartDate = '' AND EI.EndDate = '')" +
                        " OR (strftime('%Y-%m-%d %H:%M:%S', EI.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)" +
                        " AND strftime('%Y-%m-%d %H:%M:%S', EI.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";
                strQueryQualifyHier = " SELECT COUNT(*) AS QConut FROM RtPromotionControl AS PC " +
                        " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup AND PG.DistributorID = PC.DistributorID " +
                        " INNER JOIN RtProductInfo AS P ON P.DistributorID = PG.DistributorID AND (PG.ItemNumber IS NULL OR PG.ItemNumber = 0) " +
                        " AND (PG.ProductHierarchyCode != '' AND PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode))) " +
                        " AND P.IsBUOM = 1  AND  P.ItemTypeCode = 1 " + // This condition is for getting BUOM products.
                        " INNER JOIN xdProductImage AS PI ON PI.ItemCode = P.ItemCode AND PI.DistributorID = P.DistributorID  " +
                        " WHERE PC.HasQualifyProducts = 1" +
                        " AND PC.PromotionTypeCode = ?PromotionTypeCode" +
                        " AND PC.PromotionPlanNumber = ?PromotionPlanNumber" +
                        " AND PC.DistributorID = ?DistributorID" +
                        " AND P.ItemCode NOT IN" +
                        "(SELECT ItemCode FROM RtExclusionItem AS EI INNER JOIN RtProductInfo AS RPI ON RPI.itemNumber = EI.ItemNumber AND RPI.DistributorID = EI.DistributorID" +
                        " WHERE EI.DistributorID = ?DistributorID AND ((EI.StartDate IS NULL AND EI.EndDate IS NULL)" +
                        " OR (EI.StartDate = '' AND EI.EndDate = '')" +
                        " OR (strftime('%Y-%m-%d %H:%M:%S', EI.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)" +
                        " AND strftime('%Y-%m-%d %H:%M:%S', EI.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";

                qualifyItemCount = (int) appMainObj.getXSDBAdapter().executeScalarLong(strQueryQualifyItems, parameters);
                qualifyItemCount += (int) appMainObj.getXSDBAdapter().executeScalarLong(strQueryQualifyHier, parameters);
                hashQualifyItems.put("qualifyItemCount", qualifyItemCount);
                productAvailability = qualifyItemCount;
            }
            hashQualifyItems.put("productAvailability", productAvailability);
        } catch (Exception ex) {
            XnappLog.logException("getProductAvailabilityCheckByPromotion", ex, "DbPromotionCalculation");
        }
        return hashQualifyItems;
    }

    public static void setPromotionAtHierarchyLevelFlag() {
        XnappSelfieMain appMainObj = XnappSelfieMain.getInstance();
        try {
            String sqlQuery = "SELECT COUNT(*) FROM RtProductGroup WHERE COALESCE(ProductHierarchyCode, '') <> '' AND DistributorId = " + XnappSelfieMain.getInstance().getDistributorId();
            int resultCount = (int) appMainObj.getXSDBAdapter().executeScalarLong(sqlQuery);
            if (resultCount > 0) {
                appMainObj.applyPromotionAtHierarchyLevel = true;
            }
        } catch (Exception ex) {
            XnappLog.logException("setPromotionAtHierarchyLevelFlag", ex, "DbPromotionCalculation");
        }
    }
}
