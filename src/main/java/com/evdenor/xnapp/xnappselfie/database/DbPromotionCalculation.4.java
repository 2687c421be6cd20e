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

// Database methods related to Promotion Calculation.
public class DbPromotionCalculation {

    /**
     * Returns the Promotion details of the given promotion plan number.
     *
     * @return {@link PromotionDetails}
     */
    public static PromotionDetails getPromotionDetails(int promotionPlanNumber, int distributorId) {

        PromotionDetails promotionDetails = null;
        Cursor cursor = null;
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        try {
            linkedHashMap.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));
            linkedHashMap.put("\\?PromotionPlanNumber", String.valueOf(promotionPlanNumber));
            linkedHashMap.put("\\?DistributorID", String.valueOf(distributorId));

            String strQuery = "SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionCode  AS PromotionCode, " +
                    " CASE WHEN(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS " +
                    " NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE " +
                    " E.PromotionRichDescription END AS PromotionDescription, " +
                    " CASE WHEN(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS " +
                    " NULL) THEN CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN " +
                    " CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END " +
                    "ELSE E.PromotionDescriptionA END " +
                    " ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA, " +
                    "A.PromotionTypeCode, E.ModifiedDateTime, E.PromotionImageURL, E.Thumbnail_promotionImageURL AS Thumbnail_promotionImageURL, " +
                    " CASE A.PromotionTypeCode WHEN 1 THEN 'Amount off line item' WHEN 2 THEN 'Percent off line item' WHEN 3 THEN 'Net price line " +
                    " item' WHEN 4 THEN 'Free goods (Exclusive)' WHEN 5 THEN 'Amount off invoice' WHEN 6 THEN 'percent off invoice' WHEN 7 THEN " +
                    " 'Free goods (Inclusive)' WHEN 8 THEN 'Loyalty Promotion' END AS PromotionType, CASE A.RangeBasis WHEN 0 THEN 'No qualification' " +
                    " WHEN 1 THEN 'On quantity' WHEN 2 THEN 'On amount' END AS Qualification, QualificationGroup,AssignmentGroup, PerformCriteriaKey, " +
                    " A.RangeBasis, A.AmountBasis As AmountBasis, PromotionIndicator, ExclusionOption, AllowPromotionQuota,ActiveIndicator, B.SequenceNumber AS SequenceNumber, " +
                    " COALESCE(A.ConditionType, '' ) AS ConditionType, A.ProRata, A.PromotionQuotaCode " +
                    " AS PromotionQuotaCode, B.ExclusionCustomerCodes AS ExclusionCustomerCodes, HasQualifyProducts, MinimumSKU, DisplayType, " +
                    " B.EndDate AS EndDate, " +
                    " COALESCE(B.GroupSequenceNo, 0) AS GroupSequenceNo, " +
                    " COALESCE(E.QualificationUOM, '') AS QualificationUOM, COALESCE(E.QualificationUOMA, '') AS QualificationUOMA, COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA, " +
                    " COALESCE(E.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(E.PromotionAmount, PA.PromotionAmount) AS PromotionAmount, COALESCE(PPD.ForEach, PA.ForEach) AS ForEach, COALESCE(PPD.RangeHigh, PA.RangeHigh)AS RangeHigh," +
                    "A.AllowLocationQuota, A.AllowCapQuota, A.TotalQualificationCount AS TotalQualificationCount" +
                    "   FROM RtPromotionControl AS A INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber " +
                    " LEFT OUTER JOIN xdPromotionControlImage AS E ON A.PromotionCode = E.PromotionCode " +
                    " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON A.DistributorId = PPD.DistributorId AND A.PromotionPlanNumber = PPD.PromotionPlanNumber " +
                    " LEFT OUTER JOIN  RtPromotionAssignment AS PA ON A.DistributorId = PA.DistributorId AND PA.PromotionPlanNumber = A.PromotionPlanNumber WHERE " +
                    " A.PromotionPlanNumber = ?PromotionPlanNumber AND A.DistributorId = ?DistributorID " +
                    " AND (strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) " +
                    " AND strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) " +
                    " ORDER BY E.SequenceNumber, RangeHigh DESC ";
            Log.i("DbCustPromotionList", "strQuery : " + strQuery);
            cursor = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(strQuery, linkedHashMap);

            String promotionDescriptionColumn = "PromotionDescription";
            if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English"))
                promotionDescriptionColumn = "PromotionDescriptionA";

            if (cursor != null && cursor.moveToFirst()) {
                promotionDetails = new PromotionDetails();
                promotionDetails.setPromotionPlanNumber(cursor.getInt(cursor.getColumnIndex("PromotionPlanNumber")));
                promotionDetails.setPromotionCode(cursor.getString(cursor.getColumnIndex("PromotionCode")));
                promotionDetails.setPromotionImageURL(cursor.getString(cursor.getColumnIndex("PromotionImageURL")));
                promotionDetails.setPromotionDescription(cursor.getString(cursor.getColumnIndex(promotionDescriptionColumn)));
                promotionDetails.setPromotionTypeCode(cursor.getInt(cursor.getColumnIndex("PromotionTypeCode")));
                promotionDetails.setPromotionType(cursor.getString(cursor.getColumnIndex("PromotionType")));
                promotionDetails.setQualification(cursor.getString(cursor.getColumnIndex("Qualification")));
                promotionDetails.setQualificationGroup(cursor.getInt(cursor.getColumnIndex("QualificationGroup")));
                promotionDetails.setAssignmentGroup(cursor.getInt(cursor.getColumnIndex("AssignmentGroup")));
                promotionDetails.setPerformCriteriaKey(cursor.getString(cursor.getColumnIndex("PerformCriteriaKey")));
                promotionDetails.setRangeBasis(cursor.getInt(cursor.getColumnIndex("RangeBasis")));
                promotionDetails.setAmountBasis(cursor.getInt(cursor.getColumnIndex("AmountBasis")));
                promotionDetails.setPromotionIndicator(cursor.getString(cursor.getColumnIndex("PromotionIndicator")));
                promotionDetails.setExclusionOption(cursor.getString(cursor.getColumnIndex("ExclusionOption")));
                promotionDetails.setAllowPromotionQuota(cursor.getInt(cursor.getColumnIndex("AllowPromotionQuota")));
                promotionDetails.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
                promotionDetails.setEndDateTime(cursor.getString(cursor.getColumnIndex("EndDate")));
                try {
                    promotionDetails.setConditionType(cursor.getString(cursor.getColumnIndex("ConditionType")));
                    promotionDetails.setDisplayType(cursor.getInt(cursor.getColumnIndex("DisplayType")));
                    promotionDetails.setAllowCapQuota(cursor.getInt(cursor.getColumnIndex("AllowCapQuota")));
                    promotionDetails.setTotalQualificationCount(cursor.getInt(cursor.getColumnIndex("TotalQualificationCount")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    promotionDetails.setMinimumSKU(cursor.getInt(cursor.getColumnIndex("MinimumSKU")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (cursor.getString(cursor.getColumnIndex("ProRata")) != null)
                        promotionDetails.setProRata(cursor.getString(cursor.getColumnIndex("ProRata")));
                    else
                        promotionDetails.setProRata("Y");
                } catch (Exception e) {
                    promotionDetails.setProRata("Y");
                }
                try {
                    promotionDetails.setPromoQuotaCode(cursor.getString(cursor.getColumnIndex("PromotionQuotaCode")));
                    promotionDetails.setHasQualifyProducts(cursor.getInt(cursor.getColumnIndex("HasQualifyProducts")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                promotionDetails.setActiveIndicator(cursor.getInt(cursor.getColumnIndex("ActiveIndicator")));

                promotionDetails.setSequenceNumber(cursor.getInt(cursor.getColumnIndex("SequenceNumber")));
                promotionDetails.setForEach(cursor.getDouble(cursor.getColumnIndex("ForEach")));
                promotionDetails.setPromotionAmount(cursor.getDouble(cursor.getColumnIndex("PromotionAmount")));
                promotionDetails.setRangeHigh(cursor.getDouble(cursor.getColumnIndex("RangeHigh")));
                promotionDetails.setQualificationValue(cursor.getDouble(cursor.getColumnIndex("QualificationValue")));


                if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                    promotionDetails.setQualificationUOM(cursor.getString(cursor.getColumnIndex("QualificationUOMA")));
                    promotionDetails.setAssignmentUOM(cursor.getString(cursor.getColumnIndex("AssignmentUOMA")));
                } else {
                    promotionDetails.setQualificationUOM(cursor.getString(cursor.getColumnIndex("QualificationUOM")));
                    promotionDetails.setAssignmentUOM(cursor.getString(cursor.getColumnIndex("AssignmentUOM")));
                }
            }

        } catch (Exception e) {
            XnappLog.logException("getPromotionDetails", e, "DbPromotionCalculation");
        } finally {
            linkedHashMap.clear();
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return promotionDetails;
    }

}
