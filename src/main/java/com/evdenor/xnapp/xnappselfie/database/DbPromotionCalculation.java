package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import android.util.Log;

import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DbPromotionCalculation {

    public static StringBuilder sbQualificationGroupNumbers = null;

    /**
     * Loads the promotions that apply to the current customer for the given sales date and item codes.
     *
     * @param promotionTypeCode --transaction type passed to the query
     * @param salesDate         --sales date
     * @param itemCodeList      --item codes; nothing is loaded when empty
     * @param earlyInstall      --not used here
     * @param arrPromotion      --list that is cleared and filled
     * @param distributorId     --distributor
     * @return -List of promotions
     */
    public static ArrayList<PromotionDetails> getCustPromotionList(int promotionTypeCode, String salesDate, String itemCodeList, int earlyInstall, ArrayList<PromotionDetails> arrPromotion, int distributorId) {
        ArrayList<PromotionDetails> promotionList = arrPromotion;
        String strQuery = "";
        Cursor cursor = null;
        LinkedHashMap<String, String> htblInputParameters = new LinkedHashMap<>();
        XnappSelfieMain mainObj = XnappSelfieMain.getInstance();

        try {
            promotionList.clear();

            if (itemCodeList != null && itemCodeList.length() > 0) {
                htblInputParameters.clear();
                htblInputParameters.put("\\?ItemTransactionType", String.valueOf(1));
                htblInputParameters.put("\\?TransactionType", String.valueOf(promotionTypeCode));
                htblInputParameters.put("\\?ItemCodeList", itemCodeList);
                htblInputParameters.put("\\?SalesDate", CommonMethods.checkForNullStrings(salesDate));
                htblInputParameters.put("\\?DistributorID", String.valueOf(distributorId));
                htblInputParameters.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));
                htblInputParameters.put("\\?IsPromotionQuotaCode", String.valueOf(mainObj.getPrincipleParameters().getiPromotionGroupingMode()));

                // 1. Promotion Type  1 Amount of line item, 2 Percentage off line item
                // 2. Range Basis - 0 No Qualification, 1 'on quantity', 2 'on amount'
                strQuery = "Select DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionCode AS PromotionCode, " +
                        " CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) " +
                        "THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END AS PromotionDescription, " +
                        " CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) " +
                        "THEN  CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN " +
                        "COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END  " +
                        "ELSE E.PromotionDescriptionA END AS PromotionDescriptionA, " +
                        "PromotionTypeCode, CASE PromotionTypeCode " +
                        "WHEN 1 THEN 'Amount off line item' " +
                        "WHEN 2 THEN 'Percent off line item' " +
                        "WHEN 3 THEN 'Net price line item' " +
                        "WHEN 4 THEN 'Free goods (Exclusive)' " +
                        "WHEN 5 THEN 'Amount off invoice' " +
                        "WHEN 6 THEN 'percent off invoice' " +
                        "WHEN 7 THEN 'Free goods (Inclusive)' " +
                        "WHEN 8 THEN 'Loyalty Promotion' " +
                        "END AS PromotionType, CASE RangeBasis WHEN 0 THEN 'No qualification' " +
                        "WHEN 1 THEN 'On quantity' " +
                        "WHEN 2 THEN 'On amount' END AS Qualification," +
                        "QualificationGroup, AssignmentGroup," +
                        "PerformCriteriaKey, RangeBasis, AmountBasis, PromotionIndicator, " +
                        "ExclusionOption, AllowPromotionQuota, ActiveIndicator," +
                        "B.SequenceNumber AS SequenceNumber, ?TransactionType AS TransactionType," +
                        "?ItemTransactionType AS ItemTransactionType, COALESCE(A.ConditionType, '' ) AS ConditionType, " +
                        "ProRata, A.PromotionQuotaCode AS PromotionQuotaCode, B.ExclusionCustomerCodes AS ExclusionCustomerCodes, " +
                        "HasQualifyProducts, MinimumSKU, DisplayType, COALESCE(B.GroupSequenceNo, 0) AS GroupSequenceNo, " +
                        " E.PromotionImageURL, E.ModifiedDateTime, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved, " +
                        "B.EndDate AS PromoEndDate, A.AllowLocationQuota, A.AllowCapQuota," +
                        "A.TotalQualificationCount AS TotalQualificationCount " +
                        " FROM RtPromotionControl AS A " +
                        " INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber" +
                        " INNER JOIN RtProductGroup AS C ON A.QualificationGroup = C.GroupNumber" +
                        " INNER JOIN RtProductInfo AS D ON C.ItemNumber = D.ItemNumber " +
                        " LEFT OUTER JOIN xdPromotionControlImage AS E ON A.PromotionCode = E.PromotionCode AND A.DistributorID = E.DistributorID AND E.IsPromotionQuotaCode = ?IsPromotionQuotaCode" +
                        "  LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                        " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)" +
                        " WHERE " +
                        "D.ItemCode IN (?ItemCodeList) " +
                        "AND (strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) " +
                        "AND strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate)) " +
                        "AND A.DistributorId = ?DistributorID " +
                        "AND (COALESCE(Q.PromotionQuota, -1) != 0 OR COALESCE(A.ConditionType, '') != 'DT')"
                        + (mainObj.applyPromotionAtHierarchyLevel ? " UNION " + "Select DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionCode AS PromotionCode, " +
                        " CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) " +
                        "THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END AS PromotionDescription, " +
                        " CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) " +
                        "THEN  CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN " +
                        "COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END  " +
                        "ELSE E.PromotionDescriptionA END AS PromotionDescriptionA, " +
                        "PromotionTypeCode, CASE PromotionTypeCode " +
                        "WHEN 1 THEN 'Amount off line item' " +
                        "WHEN 2 THEN 'Percent off line item' " +
                        "WHEN 3 THEN 'Net price line item' " +
                        "WHEN 4 THEN 'Free goods (Exclusive)' " +
                        "WHEN 5 THEN 'Amount off invoice' " +
                        "WHEN 6 THEN 'percent off invoice' " +
                        "WHEN 7 THEN 'Free goods (Inclusive)' " +
                        "WHEN 8 THEN 'Loyalty Promotion' " +
                       " WHEN 9 THEN 'Scratch Card Promotion' " +
                        " END AS PromotionType, CASE RangeBasis WHEN 0 THEN 'No qualification' " +
                        "WHEN 1 THEN 'On quantity' " +
                        "WHEN 2 THEN 'On amount' END AS Qualification," +
                        "QualificationGroup, AssignmentGroup," +
                        "PerformCriteriaKey, RangeBasis, AmountBasis, PromotionIndicator, " +
                        "ExclusionOption, AllowPromotionQuota, ActiveIndicator," +
                        "B.SequenceNumber AS SequenceNumber, ?TransactionType AS TransactionType," +
                        "?ItemTransactionType AS ItemTransactionType, COALESCE(A.ConditionType, '' ) AS ConditionType, " +
                        "ProRata, A.PromotionQuotaCode AS PromotionQuotaCode, B.ExclusionCustomerCodes AS ExclusionCustomerCodes, " +
                        "HasQualifyProducts, MinimumSKU, DisplayType,COALESCE(B.GroupSequenceNo, 0) AS GroupSequenceNo, " +
                        " E.PromotionImageURL, E.ModifiedDateTime, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved, " +
                        "B.EndDate AS PromoEndDate, A.AllowLocationQuota, A.AllowCapQuota, A.TotalQualificationCount AS TotalQualificationCount " +
                        "FROM RtPromotionControl AS A " +
                        "INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber AND A.DistributorID = B.DistributorID "
                        + " INNER JOIN RtProductGroup AS C ON C.GroupNumber = A.QualificationGroup AND C.DistributorID = A.DistributorID "
                        + " INNER JOIN RtProduct AS D ON D.DistributorID = A.DistributorID AND (C.ProductHierarchyCode = SUBSTR(D.HierarchyCode, 1, LENGTH(C.ProductHierarchyCode)) AND D.IsBUOM = 1 AND C.ProductHierarchyCode <> '') "
                        + "LEFT OUTER JOIN xdPromotionControlImage AS E ON A.PromotionCode = E.PromotionCode AND A.DistributorID = E.DistributorID  AND E.IsPromotionQuotaCode = ?IsPromotionQuotaCode"
                        + "  LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                        " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1) " +
                        " WHERE D.ItemCode IN (?ItemCodeList) AND (strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) "
                        + " AND strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate))"
                        + " AND A.DistributorID = ?DistributorID AND (COALESCE(Q.PromotionQuota, -1) != 0 OR COALESCE(A.ConditionType, '') != 'DT')" : "")
                        + " UNION "
                        + "SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber , A.PromotionCode AS PromotionCode, " +
                        "CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN A.PromotionDescription ELSE E.PromotionDescription END AS PromotionDescription, " +
                        "CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END  ELSE E.PromotionDescriptionA END AS PromotionDescriptionA, " +
                        "PromotionTypeCode, CASE PromotionTypeCode WHEN 1 THEN 'Amount off line item' " +
                        "WHEN 2 THEN 'Percent off line item' WHEN 3 THEN 'Net price line item' " +
                        "WHEN 4 THEN 'Free goods (Exclusive)' WHEN 5 THEN 'Amount off invoice' " +
                        "WHEN 6 THEN 'percent off invoice' WHEN 7 THEN 'Free goods (Inclusive)' " +
                        "WHEN 8 THEN 'Loyalty Promotion' END AS PromotionType, " +
                        "CASE RangeBasis WHEN 0 THEN 'No qualification' WHEN 1 THEN 'On quantity' " +
                        "WHEN 2 THEN 'On amount' END AS Qualification, QualificationGroup," +
                        "AssignmentGroup, PerformCriteriaKey, RangeBasis, A.AmountBasis, PromotionIndicator, " +
                        "ExclusionOption, AllowPromotionQuota," +
                        "ActiveIndicator, B.SequenceNumber AS SequenceNumber, ?TransactionType AS TransactionType, " +
                        "?ItemTransactionType AS ItemTransactionType, COALESCE(A.ConditionType, '' ) AS ConditionType, " +
                        "ProRata, A.PromotionQuotaCode AS PromotionQuotaCode, B.ExclusionCustomerCodes AS ExclusionCustomerCodes, " +
                        "HasQualifyProducts, MinimumSKU, DisplayType,  COALESCE(B.GroupSequenceNo, 0) AS GroupSequenceNo, " +
                        "E.PromotionImageURL, E.ModifiedDateTime,  COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved, B.EndDate AS PromoEndDate, A.AllowLocationQuota, A.AllowCapQuota, A.TotalQualificationCount AS TotalQualificationCount   " +
                        "FROM RtPromotionControl AS A " +
                        "INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber " +
                        " LEFT OUTER JOIN xdPromotionControlImage AS E ON A.PromotionCode = E.PromotionCode  AND E.IsPromotionQuotaCode = ?IsPromotionQuotaCode AND A.DistributorID = E.DistributorID " +
                        "LEFT JOIN RtRoutePromotionQuota AS Q  ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                        " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1) " +
                        "WHERE (strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) " +
                        "AND strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate))  " +
                        "AND A.RangeBasis IN (0,2)  " +
                        "AND A.DistributorId = ?DistributorID AND (COALESCE(Q.PromotionQuota, -1) != 0 OR COALESCE(A.ConditionType, '') != 'DT')";
            }

            if (strQuery != null && !strQuery.equals("")) {
                strQuery += " ORDER BY GroupSequenceNo, PromotionTypeCode, PromotionQuotaCode, SequenceNumber";
                Log.i("DbCustPromotionList", "strQuery : " + strQuery);
                cursor = mainObj.getXSDBAdapter().getRecordsWithRawQuery(strQuery, htblInputParameters);
            }

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    try {
                        String strExclusionCustomerCodes = "";

                        if (cursor.getColumnIndex("ExclusionCustomerCodes") != -1) {
                            strExclusionCustomerCodes = cursor.getString(cursor.getColumnIndex("ExclusionCustomerCodes"));
                        }

                        if (strExclusionCustomerCodes != null && !strExclusionCustomerCodes.equals("")) {
                            if (strExclusionCustomerCodes.contains(mainObj.getCustomerDetails().getCustomerCode())) {
                                // current customer is excluded from this promotion
                                continue;
                            }
                        }

                        PromotionDetails promotionObj = new PromotionDetails();
                        String promotionDescription = "PromotionDescription";
                        if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                            promotionDescription = "PromotionDescriptionA";
                        }
                        promotionObj.setPromotionPlanNumber(cursor.getInt(cursor.getColumnIndex("PromotionPlanNumber")));
                        promotionObj.setPromotionCode(cursor.getString(cursor.getColumnIndex("PromotionCode")));
                        promotionObj.setPromotionDescription(cursor.getString(cursor.getColumnIndex(promotionDescription)));
                        promotionObj.setPromotionTypeCode(cursor.getInt(cursor.getColumnIndex("PromotionTypeCode")));
                        promotionObj.setPromotionType(cursor.getString(cursor.getColumnIndex("PromotionType")));
                        promotionObj.setQualification(cursor.getString(cursor.getColumnIndex("Qualification")));
                        promotionObj.setQualificationGroup(cursor.getInt(cursor.getColumnIndex
                                ("QualificationGroup")));
                        promotionObj.setAssignmentGroup(cursor.getInt(cursor.getColumnIndex("AssignmentGroup")));
                        promotionObj.setPerformCriteriaKey(cursor.getString(cursor.getColumnIndex("PerformCriteriaKey")));
                        promotionObj.setRangeBasis(cursor.getInt(cursor.getColumnIndex("RangeBasis")));
                        promotionObj.setAmountBasis(cursor.getInt(cursor.getColumnIndex("AmountBasis")));
                        promotionObj.setPromotionIndicator(cursor.getString(cursor.getColumnIndex("PromotionIndicator")));
                        promotionObj.setExclusionOption(cursor.getString(cursor.getColumnIndex("ExclusionOption")));
                        promotionObj.setAllowPromotionQuota(cursor.getInt(cursor.getColumnIndex("AllowPromotionQuota")));
                        try {
                            promotionObj.setConditionType(cursor.getString(cursor.getColumnIndex("ConditionType")));
                            promotionObj.setDisplayType(cursor.getInt(cursor.getColumnIndex("DisplayType")));
                            promotionObj.setTotalQualificationCount(cursor.getInt(cursor.getColumnIndex("TotalQualificationCount")));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            promotionObj.setMinimumSKU(cursor.getInt(cursor.getColumnIndex("MinimumSKU")));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            if (cursor.getString(cursor.getColumnIndex("ProRata")) != null) {
                                promotionObj.setProRata(cursor.getString(cursor.getColumnIndex("ProRata")));
                            } else
                                promotionObj.setProRata("Y");
                        } catch (Exception ex) {
                            promotionObj.setProRata("Y");
                        }
                        try {
                            promotionObj.setPromoQuotaCode(cursor.getString(cursor.getColumnIndex("PromotionQuotaCode")));
                            promotionObj.setHasQualifyProducts(cursor.getInt(cursor.getColumnIndex("HasQualifyProducts")));
                            promotionObj.setPromotionQuota(cursor.getDouble(cursor.getColumnIndex("PromotionQuota")));
                            promotionObj.setPromotionAchieved(cursor.getDouble(cursor.getColumnIndex("PromotionAchieved")));
                            promotionObj.setAllowLocationQuota(cursor.getInt(cursor.getColumnIndex("AllowLocationQuota")));
                            promotionObj.setAllowCapQuota(cursor.getInt(cursor.getColumnIndex("AllowCapQuota")));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        promotionObj.setActiveIndicator(cursor.getInt(cursor.getColumnIndex("ActiveIndicator")));
                        promotionObj.setSequenceNumber(cursor.getInt(cursor.getColumnIndex("SequenceNumber")));
                        promotionObj.setTransactionType(cursor.getInt(cursor.getColumnIndex("TransactionType")));
                        promotionObj.setItemTransactionType(cursor.getInt(cursor.getColumnIndex("ItemTransactionType")));
                        promotionObj.setPromotionImageURL(cursor.getString(cursor.getColumnIndex("PromotionImageURL")));
                        promotionObj.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
                        promotionObj.setEndDateTime(cursor.getString(cursor.getColumnIndex("PromoEndDate")));
                        if (Integer.valueOf(promotionObj.getAllowPromotionQuota()) != 0 && mainObj.getPrincipleParameters().getEnableRoutePromotionQuotaCheck() == 1) {
                            // validates customer promotion quota
                            if (DbPromotionCalculation.validCustomerPromotionQuota(promotionObj.getPromotionQuota(), promotionObj.getPromotionAchieved())) {
                                promotionList.add(promotionObj);
                            }
                        } else {
                            promotionList.add(promotionObj);
                        }
                    } catch (Exception ex) {
                        XnappLog.logException("getCustPromotionList", ex, "DbPromotionCalculation");
                        break;
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            XnappLog.logException("getCustPromotionList", e, "DbPromotionCalculation");
        } finally {
            htblInputParameters.clear();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return promotionList;
    }

    /**
     * Validate customer promotion quota
     *
     * @param promotionQuota
     * @param promotionAchieved
     * @return boolean
     */
    public static boolean validCustomerPromotionQuota(double promotionQuota, double promotionAchieved) {
        try {

            int displayPromoBasedOnQuota = XnappSelfieMain.getInstance()
                    .getLocationParameters().getDisplayPromotionBasedOnQuota();
            if (displayPromoBasedOnQuota == 0) {
                return true;
            } else if (displayPromoBasedOnQuota == 1) {
                if (promotionQuota > 0) {
                    return true;
                }
            } else if (displayPromoBasedOnQuota == 2) {
                if (promotionQuota > 0) {
                    if (promotionQuota - promotionAchieved > 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            XnappLog.logException("validCustomerPromotionQuota", e, "BlPromotionCalculation");
        }
        return false;
    }

}
