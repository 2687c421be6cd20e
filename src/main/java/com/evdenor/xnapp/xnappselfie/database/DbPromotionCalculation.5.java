package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import android.util.Log;

import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;
import java.util.Calendar;
import java.util.LinkedHashMap;

public class DbPromotionCalculation {

    public static StringBuilder sbQualificationGroupNumbers;

    /**
     * To get Promotion Details for a Promotion Quota Code and Distributor. The qualification
     * group numbers of all matching rows are collected in sbQualificationGroupNumbers.
     *
     * @param promotionQuotaCode
     * @param nDistributorId
     * @return the details of the first matching row, or null if none
     */
    public static PromotionDetails getPromotionDetailsForQuotaCode(String promotionQuotaCode, int nDistributorId) {
        XnappSelfieMain xnappMainObj = XnappSelfieMain.getInstance();
        String strQuery = "";
        LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();

        sbQualificationGroupNumbers = new StringBuilder();

        Cursor cursor = null;
        PromotionDetails promotionDetailsObj = null;
        try {
            dataMap.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));
            dataMap.put("\\?PromotionQuotaCode", CommonMethods.checkForNullStrings(promotionQuotaCode));
            dataMap.put("\\?DistributorID", String.valueOf(nDistributorId));

            strQuery = "SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionCode  AS PromotionCode, " +
                    " CASE WHEN(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS  NULL) THEN" +
                    " CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN" +
                    " COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE " +
                    " E.PromotionRichDescription END AS PromotionDescription, " +
                    " CASE WHEN(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS  NULL) THEN" +
                    " CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN " +
                    " CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN" +
                    " COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE E.PromotionDescriptionA END " +
                    " ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA," +
                    " A.PromotionTypeCode, E.ModifiedDateTime, E.PromotionImageURL, E.Thumbnail_promotionImageURL AS Thumbnail_promotionImageURL," +
                    " CASE A.PromotionTypeCode" +
                    " WHEN 1 THEN 'Amount off line item' WHEN 2 THEN 'Percent off line item' WHEN 3 THEN 'Net price line " +
                    " item' WHEN 4 THEN 'Free goods (Exclusive)' WHEN 5 THEN 'Amount off invoice' WHEN 6 THEN 'percent off invoice' WHEN 7 THEN " +
                    " 'Free goods (Inclusive)' WHEN 8 THEN 'Loyalty Promotion' END AS PromotionType," +
                    " CASE A.RangeBasis WHEN 0 THEN 'No qualification' " +
                    " WHEN 1 THEN 'On quantity' WHEN 2 THEN 'On amount' END AS Qualification," +
                    " QualificationGroup,AssignmentGroup, PerformCriteriaKey, " +
                    " A.RangeBasis, A.AmountBasis As AmountBasis, PromotionIndicator, ExclusionOption, AllowPromotionQuota," +
                    "ActiveIndicator, B.SequenceNumber AS SequenceNumber, " +
                    " COALESCE(A.ConditionType, '' ) AS ConditionType, A.ProRata, A.PromotionQuotaCode " +
                    " AS PromotionQuotaCode, B.ExclusionCustomerCodes AS ExclusionCustomerCodes, HasQualifyProducts, MinimumSKU, DisplayType, " +
                    " B.EndDate AS EndDate, " +
                    " COALESCE(B.GroupSequenceNo, 0) AS GroupSequenceNo, " +
                    " COALESCE(E.QualificationUOM, '') AS QualificationUOM, COALESCE(E.QualificationUOMA, '') AS QualificationUOMA," +
                    " COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA, " +
                    " COALESCE(E.Qualification, 0) AS QualificationValue, COALESCE(E.PromotionAmount, 0) AS PromotionAmount, COALESCE(PPD.ForEach, 0) AS ForEach , COALESCE(PPD.RangeHigh, 0 )AS RangeHigh," +
                    "A.AllowLocationQuota, A.AllowCapQuota, A.TotalQualificationCount AS TotalQualificationCount " +
                    "  FROM RtPromotionControl AS A INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber " +
                    " LEFT OUTER JOIN xdPromotionControlImage AS E ON A.PromotionQuotaCode = E.PromotionCode " +
                    " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON A.DistributorId = PPD.DistributorId AND A.PromotionPlanNumber = PPD.PromotionPlanNumber " +
                    " WHERE " +
                    " A.PromotionQuotaCode = ?PromotionQuotaCode " +
                    " AND  E.IsPromotionQuotaCode = 1 AND A.DistributorId = ?DistributorID " +
                    " AND (strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) " +
                    " AND strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) " +
                    " ORDER BY E.SequenceNumber,RangeHigh DESC";
            Log.i("DbCustPromotionList", "strQuery : " + strQuery);

            cursor = xnappMainObj.getXSDBAdapter().getRecordsWithRawQuery(strQuery, dataMap);
            String strDescColName = "PromotionDescription";

            if (AppConfig.language != null && AppConfig.language.length() != 0 &&
                    !AppConfig.language.equalsIgnoreCase("English")) {
                strDescColName = "PromotionDescriptionA";
            }

            if (cursor != null && cursor.moveToFirst()) {
                promotionDetailsObj = new PromotionDetails();
                promotionDetailsObj.setPromotionPlanNumber(cursor.getInt(cursor.getColumnIndex("PromotionPlanNumber")));
                promotionDetailsObj.setPromotionCode(cursor.getString(cursor.getColumnIndex("PromotionCode")));
                promotionDetailsObj.setPromotionImageURL(cursor.getString(cursor.getColumnIndex("PromotionImageURL")));
                promotionDetailsObj.setPromotionDescription(cursor.getString(cursor.getColumnIndex(strDescColName)));
                promotionDetailsObj.setPromotionTypeCode(cursor.getInt(cursor.getColumnIndex("PromotionTypeCode")));
                promotionDetailsObj.setPromotionType(cursor.getString(cursor.getColumnIndex("PromotionType")));
                promotionDetailsObj.setQualification(cursor.getString(cursor.getColumnIndex("Qualification")));
                promotionDetailsObj.setQualificationGroup(cursor.getInt(cursor.getColumnIndex("QualificationGroup")));
                sbQualificationGroupNumbers.append("'" + cursor.getInt(cursor.getColumnIndex("QualificationGroup")) + "',");
                promotionDetailsObj.setAssignmentGroup(cursor.getInt(cursor.getColumnIndex("AssignmentGroup")));
                promotionDetailsObj.setPerformCriteriaKey(cursor.getString(cursor.getColumnIndex("PerformCriteriaKey")));
                promotionDetailsObj.setRangeBasis(cursor.getInt(cursor.getColumnIndex("RangeBasis")));
                promotionDetailsObj.setAmountBasis(cursor.getInt(cursor.getColumnIndex("AmountBasis")));
                promotionDetailsObj.setPromotionIndicator(cursor.getString(cursor.getColumnIndex("PromotionIndicator")));
                promotionDetailsObj.setExclusionOption(cursor.getString(cursor.getColumnIndex("ExclusionOption")));
                promotionDetailsObj.setAllowPromotionQuota(cursor.getInt(cursor.getColumnIndex("AllowPromotionQuota")));
                promotionDetailsObj.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
                promotionDetailsObj.setEndDateTime(cursor.getString(cursor.getColumnIndex("EndDate")));
                try {
                    promotionDetailsObj.setConditionType(cursor.getString(cursor.getColumnIndex("ConditionType")));
                    promotionDetailsObj.setDisplayType(cursor.getInt(cursor.getColumnIndex("DisplayType")));
                    promotionDetailsObj.setAllowCapQuota(cursor.getInt(cursor.getColumnIndex("AllowCapQuota")));
                    promotionDetailsObj.setTotalQualificationCount(cursor.getInt(cursor.getColumnIndex("TotalQualificationCount")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    promotionDetailsObj.setMinimumSKU(cursor.getInt(cursor.getColumnIndex("MinimumSKU")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (cursor.getString(cursor.getColumnIndex("ProRata")) != null) {
                        promotionDetailsObj.setProRata(cursor.getString(cursor.getColumnIndex("ProRata")));
                    } else {
                        promotionDetailsObj.setProRata("Y");
                    }
                } catch (Exception e) {
                    promotionDetailsObj.setProRata("Y");
                }

                try {
                    promotionDetailsObj.setPromoQuotaCode(cursor.getString(cursor.getColumnIndex("PromotionQuotaCode")));
                    promotionDetailsObj.setHasQualifyProducts(cursor.getInt(cursor.getColumnIndex("HasQualifyProducts")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                promotionDetailsObj.setActiveIndicator(cursor.getInt(cursor.getColumnIndex("ActiveIndicator")));
                promotionDetailsObj.setSequenceNumber(cursor.getInt(cursor.getColumnIndex("SequenceNumber")));
                promotionDetailsObj.setForEach(cursor.getDouble(cursor.getColumnIndex("ForEach")));
                promotionDetailsObj.setPromotionAmount(cursor.getDouble(cursor.getColumnIndex("PromotionAmount")));
                promotionDetailsObj.setRangeHigh(cursor.getDouble(cursor.getColumnIndex("RangeHigh")));
                promotionDetailsObj.setQualificationValue(cursor.getDouble(cursor.getColumnIndex("QualificationValue")));
                if (AppConfig.language != null && AppConfig.language.length() != 0 &&
                        !AppConfig.language.equalsIgnoreCase("English")) {
                    promotionDetailsObj.setQualificationUOM(cursor.getString(cursor.getColumnIndex("QualificationUOMA")));
                    promotionDetailsObj.setAssignmentUOM(cursor.getString(cursor.getColumnIndex("AssignmentUOMA")));
                } else {
                    promotionDetailsObj.setQualificationUOM(cursor.getString(cursor.getColumnIndex("QualificationUOM")));
                    promotionDetailsObj.setAssignmentUOM(cursor.getString(cursor.getColumnIndex("AssignmentUOM")));
                }
            }

            if (cursor != null && cursor.moveToNext()) {
                do {
                    sbQualificationGroupNumbers.append("'" + cursor.getInt(cursor.getColumnIndex("QualificationGroup")) + "',");
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            XnappLog.logException("getPromotionDetailsForQuotaCode", e, "DbPromotionCalculation");
        } finally {
            dataMap.clear();
            if (cursor != null && cursor.isClosed() == false)
                cursor.close();
        }
        return promotionDetailsObj;
    }

}
