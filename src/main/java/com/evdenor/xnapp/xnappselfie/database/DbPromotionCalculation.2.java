package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import android.util.Log;

import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import java.util.LinkedHashMap;

public class DbPromotionCalculation {

    /**
     * Builds and runs the SQL query that lists the promotions applicable to a customer on a given sales date.
     */
    public static Cursor getAllPromotionList(int transactionType, String salesDate, String description, String searchTags, String attributeFilter) {
        Cursor cursor;
        String strQuery = "";
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        LinkedHashMap<String, String> linkedHashMapParams = new LinkedHashMap<>();

        try {
            linkedHashMapParams.put("\\?ItemTransactionType", String.valueOf(1));
            linkedHashMapParams.put("\\?TransactionType", String.valueOf(transactionType));
            linkedHashMapParams.put("\\?SalesDate", CommonMethods.checkForNullStrings(salesDate));
            linkedHashMapParams.put("\\?DistributorID", String.valueOf(xnappSelfieMain.getDistributorId()));
            linkedHashMapParams.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));

            if (xnappSelfieMain.getPrincipleParameters().getiPromotionGroupingMode() == 0) {
                if (!searchTags.isEmpty()) {
                    strQuery = "SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionCode AS PromotionCode," +
                            " CASE WHEN(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS  NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE  E.PromotionRichDescription  END AS PromotionDescription," +
                            " CASE WHEN(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS  NULL) THEN CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE E.PromotionDescriptionA END ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA," +
                            " A.PromotionTypeCode AS PromotionTypeCode, A.PromotionQuotaCode AS PromotionQuotaCode, A.AllowPromotionQuota AS AllowPromotionQuota," +
                            "  A.RangeBasis AS RangeBasis, CASE A.RangeBasis WHEN 0 THEN 'No qualification' WHEN 1 THEN 'On quantity' WHEN 2 THEN 'On amount' END AS Qualification," +
                            " COALESCE(A.QualificationGroup, 0) AS QualificationGroup, COALESCE(A.AssignmentGroup, 0) AS AssignmentGroup," +
                            "  COALESCE(E.QualificationUOM, '') AS QualificationUOM, COALESCE(E.QualificationUOMA, '') AS QualificationUOMA, COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA," +
                            "  COALESCE(E.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(E.PromotionAmount,  PA.PromotionAmount) AS PromotionAmount," +
                            "COALESCE(PPD.ForEach, PA.ForEach) AS ForEach , COALESCE(PPD.ProRata, '') AS ProRata," +
                            "  E.PromotionImageURL , E.ModifiedDateTime, COALESCE(E.QualificationCount,0) AS QualificationCount, COALESCE(E.ProductAvailability ,0) AS ProductAvailability," +
                            "  E.AutoBannerImg, E.AutoBannerDesc, E.AutoBannerColorCode, E.AutoBannerAssignDesc, E.AutoBannerDateTime," +
                            " COALESCE(A.PerformCriteriaKey, 0) AS PerformCriteriaKey, A.ExclusionOption AS ExclusionOption," +
                            "  B.StartDate AS StartDate, B.EndDate AS EndDate, COALESCE(A.ConditionType, '' ) AS ConditionType, A.DisplayType AS DisplayType, A.MinimumSKU AS MinimumSKU," +
                            "E.SequenceNumber, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining," +
                            " COALESCE(E.QuotaThresholdLevel1,0) AS Threshold1 ,  COALESCE(E.QuotaThresholdLevel2,0) AS Threshold2," +
                            " A.AllowLocationQuota, A.AllowCapQuota, LPQ.CapQuota, A.TotalQualificationCount AS TotalQualificationCount" +
                            "   FROM RtPromotionControl AS A INNER JOIN RtCustomerPromotionMapping AS B " +
                            " ON B.PromotionPlanNumber = A.PromotionPlanNumber " +
                            " INNER JOIN xdPromotionControlImage AS E ON A.PromotionCode = E.PromotionCode AND E.IncludeInPromotionList = 1 AND E.IsPromotionQuotaCode = 0 " +
                            " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON A.DistributorId = PPD.DistributorID " +
                            " AND A.PromotionPlanNumber = PPD.PromotionPlanNumber " +
                            " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND (A.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode)) " +
                            " LEFT OUTER JOIN RtPromotionAssignment AS PA ON A.DistributorId = PA.DistributorID " +
                            " AND A.PromotionPlanNumber = PA.PromotionPlanNumber " +
                            " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                            " AND Q.PromotionQuota = (Select PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)" +
                            " WHERE A.PromotionQuotaCode IS NULL AND (strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) AND A.DistributorId = ?DistributorID AND ProductAvailability > 0 " +
                            " AND E.SearchTags LIKE '%" + searchTags.replace("'", "''") + "%'" + attributeFilter;
                } else {
                    strQuery = "SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionCode AS PromotionCode," +
                            " CASE WHEN(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS  NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE  E.PromotionRichDescription  END AS PromotionDescription," +
                            " CASE WHEN(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS  NULL) THEN CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE E.PromotionDescriptionA END ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA," +
                            " A.PromotionTypeCode AS PromotionTypeCode, A.PromotionQuotaCode AS PromotionQuotaCode, A.AllowPromotionQuota AS AllowPromotionQuota," +
                            "  A.RangeBasis AS RangeBasis, CASE A.RangeBasis WHEN 0 THEN 'No qualification' WHEN 1 THEN 'On quantity' WHEN 2 THEN 'On amount' END AS Qualification," +
                            " COALESCE(A.QualificationGroup, 0) AS QualificationGroup, COALESCE(A.AssignmentGroup, 0) AS AssignmentGroup," +
                            "  COALESCE(E.QualificationUOM, '') AS QualificationUOM, COALESCE(E.QualificationUOMA, '') AS QualificationUOMA, COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA," +
                            "  COALESCE(E.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(E.PromotionAmount,  PA.PromotionAmount) AS PromotionAmount," +
                            "COALESCE(PPD.ForEach, PA.ForEach) AS ForEach , COALESCE(PPD.ProRata, '') AS ProRata," +
                            "  E.PromotionImageURL , E.ModifiedDateTime, COALESCE(E.QualificationCount,0) AS QualificationCount, COALESCE(E.ProductAvailability ,0) AS ProductAvailability," +
                            "  E.AutoBannerImg, E.AutoBannerDesc, E.AutoBannerColorCode, E.AutoBannerAssignDesc, E.AutoBannerDateTime," +
                            " COALESCE(A.PerformCriteriaKey, 0) AS PerformCriteriaKey, A.ExclusionOption AS ExclusionOption," +
                            "  B.StartDate AS StartDate, B.EndDate AS EndDate, COALESCE(A.ConditionType, '' ) AS ConditionType, A.DisplayType AS DisplayType, A.MinimumSKU AS MinimumSKU," +
                            "E.SequenceNumber, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining," +
                            " COALESCE(E.QuotaThresholdLevel1,0) AS Threshold1 ,  COALESCE(E.QuotaThresholdLevel2,0) AS Threshold2," +
                            " A.AllowLocationQuota, A.AllowCapQuota, LPQ.CapQuota, A.TotalQualificationCount AS TotalQualificationCount" +
                            "   FROM RtPromotionControl AS A INNER JOIN RtCustomerPromotionMapping AS B " +
                            " ON B.PromotionPlanNumber = A.PromotionPlanNumber " +
                            " INNER JOIN xdPromotionControlImage AS E ON A.PromotionCode = E.PromotionCode AND E.IncludeInPromotionList = 1 AND E.IsPromotionQuotaCode = 0 " +
                            " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON A.DistributorId = PPD.DistributorID " +
                            " AND A.PromotionPlanNumber = PPD.PromotionPlanNumber " +
                            " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND (A.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode)) " +
                            " LEFT OUTER JOIN RtPromotionAssignment AS PA ON A.DistributorId = PA.DistributorID " +
                            " AND A.PromotionPlanNumber = PA.PromotionPlanNumber " +
                            " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                            " AND Q.PromotionQuota = (Select PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)" +
                            " WHERE A.PromotionQuotaCode IS NULL AND (strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) AND A.DistributorId = ?DistributorID AND ProductAvailability > 0 " + attributeFilter;
                }
                /*
                Second part: promotions that belong to a promotion quota code.
                 */
                strQuery = strQuery + " UNION SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionCode AS PromotionCode," +

                        " CASE WHEN(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS  NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE E.PromotionRichDescription END AS PromotionDescription," +
                        " CASE WHEN(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS  NULL) THEN CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END " +
                        " ELSE E.PromotionDescriptionA END ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA," +

                        "  A.PromotionTypeCode AS PromotionTypeCode, A.PromotionQuotaCode AS PromotionQuotaCode, A.AllowPromotionQuota AS AllowPromotionQuota," +
                        "  A.RangeBasis AS RangeBasis, CASE A.RangeBasis WHEN 0 THEN 'No qualification' WHEN 1 THEN 'On quantity' WHEN 2 THEN 'On amount' END AS Qualification," +
                        " COALESCE(A.QualificationGroup, 0) AS QualificationGroup, COALESCE(A.AssignmentGroup, 0) AS AssignmentGroup," +
                        "  COALESCE(E.QualificationUOM, '') AS QualificationUOM, COALESCE(E.QualificationUOMA, '') AS QualificationUOMA, COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA," +

                        "  COALESCE(E.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(E.PromotionAmount, PA.PromotionAmount) AS PromotionAmount," +
                        "COALESCE(PPD.ForEach, PA.ForEach) AS ForEach , COALESCE(PPD.ProRata, '') AS ProRata,  E.PromotionImageURL , E.ModifiedDateTime," +
                        " COALESCE(E.QualificationCount,0) AS QualificationCount,  COALESCE(E.ProductAvailability ,0) AS ProductAvailability ," +
                        "  E.AutoBannerImg, E.AutoBannerDesc, E.AutoBannerColorCode, E.AutoBannerAssignDesc, E.AutoBannerDateTime," +
                        "  COALESCE(A.PerformCriteriaKey, 0) AS PerformCriteriaKey, A.ExclusionOption AS ExclusionOption, B.StartDate AS StartDate," +
                        " B.EndDate AS EndDate, COALESCE(A.ConditionType, '' ) AS ConditionType, A.DisplayType AS DisplayType," +
                        "  A.MinimumSKU AS MinimumSKU," +
                        "E.SequenceNumber, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining," +
                        "  COALESCE(E.QuotaThresholdLevel1,0) AS Threshold1 , COALESCE(E.QuotaThresholdLevel2,0) AS Threshold2," +
                        " A.AllowLocationQuota, A.AllowCapQuota, LPQ.CapQuota, A.TotalQualificationCount AS TotalQualificationCount" +
                        "   FROM RtPromotionControl AS A" +
                        " INNER JOIN RtCustomerPromotionMapping AS B ON B.PromotionPlanNumber = A.PromotionPlanNumber " +
                        " INNER JOIN xdPromotionControlImage AS E ON A.PromotionCode = E.PromotionCode AND E.IncludeInPromotionList = 1 AND E.IsPromotionQuotaCode = 0 " +
                        " LEFT OUTER JOIN xoProductPromotionDetails AS PPD" +
                        " ON A.DistributorId = PPD.DistributorID " +
                        " AND A.PromotionPlanNumber = PPD.PromotionPlanNumber " +
                        " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND (A.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode)) " +
                        " LEFT OUTER JOIN RtPromotionAssignment AS PA" +
                        " ON A.DistributorId = PA.DistributorID " +
                        " AND A.PromotionPlanNumber = PA.PromotionPlanNumber " +
                        " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND" +
                        " Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId  AND Q.PromotionQuota = (Select PromotionQuota" +
                        " FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) " +
                        " AND Q1.RouteNumber = ?RouteNumber LIMIT 1) WHERE A.PromotionQuotaCode IS NOT NULL AND (strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) AND A.DistributorId = ?DistributorID AND ProductAvailability > 0 " + attributeFilter;


            } else if (xnappSelfieMain.getPrincipleParameters().getiPromotionGroupingMode() == 1) {

                strQuery = "SELECT DISTINCT  A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionCode AS PromotionCode," +

                        " CASE WHEN(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS  NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE E.PromotionRichDescription END AS PromotionDescription," +
                        " CASE WHEN(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS  NULL) THEN CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END " +
                        " ELSE E.PromotionDescriptionA END ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA," +

                        "  A.PromotionTypeCode AS PromotionTypeCode, A.PromotionQuotaCode AS PromotionQuotaCode, A.AllowPromotionQuota AS AllowPromotionQuota," +
                        "  A.RangeBasis AS RangeBasis, CASE A.RangeBasis WHEN 0 THEN 'No qualification' WHEN 1 THEN 'On quantity' WHEN 2 THEN 'On amount' END AS Qualification," +
                        " COALESCE(A.QualificationGroup, 0) AS QualificationGroup, COALESCE(A.AssignmentGroup, 0) AS AssignmentGroup," +
                        " COALESCE(A.PerformCriteriaKey, 0) AS PerformCriteriaKey, A.ExclusionOption AS ExclusionOption," +
                        " B.StartDate AS StartDate, B.EndDate AS EndDate, COALESCE(A.ConditionType, '' ) AS ConditionType, A.DisplayType AS DisplayType, A.MinimumSKU AS MinimumSKU," +
                        " COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining," +
                        " COALESCE(E.QuotaThresholdLevel1,0) AS Threshold1 , COALESCE(E.QuotaThresholdLevel2,0) AS Threshold2," +
                        "   COALESCE(E.QualificationUOM, '') AS QualificationUOM, COALESCE(E.QualificationUOMA, '') AS QualificationUOMA, COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA," +
                        "  COALESCE(E.Qualification, 0) AS QualificationValue, COALESCE(E.PromotionAmount, 0) AS PromotionAmount," +
                        "COALESCE(PPD.ForEach, 0) AS ForEach , COALESCE(PPD.ProRata, '') AS ProRata,  E.PromotionImageURL , E.ModifiedDateTime," +
                        " COALESCE(E.QualificationCount,0) AS QualificationCount, COALESCE(E.ProductAvailability ,0) AS ProductAvailability ,  E.AutoBannerImg, E.AutoBannerDesc, E.AutoBannerColorCode, E.AutoBannerAssignDesc, E.AutoBannerDateTime," +
                        " A.AllowLocationQuota, A.AllowCapQuota, LPQ.CapQuota, A.TotalQualificationCount AS TotalQualificationCount" +

                        // in mode 1 we take promotion code of quota to take qualification value and qualification details
                        "  FROM RtPromotionControl AS A INNER JOIN RtCustomerPromotionMapping AS B ON B.PromotionPlanNumber = A.PromotionPlanNumber" +
                        " INNER JOIN xdPromotionControlImage AS E ON A.PromotionQuotaCode = E.PromotionCode LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                        " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1) LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON A.DistributorId = PPD.DistributorId" +
                        " AND A.PromotionPlanNumber = PPD.PromotionPlanNumber  LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode" +
                        "  WHERE A.PromotionQuotaCode != '' AND E.IncludeInPromotionList = 1 AND  E.IsPromotionQuotaCode = 1" +
                        " AND (strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) AND A.DistributorId = ?DistributorID AND (COALESCE(Q.PromotionQuota, -1) != 0 OR A.ConditionType != 'DT') AND ProductAvailability > 0 " + attributeFilter;

            }

            if (!description.isEmpty()) {
                strQuery += " AND (A.PromotionDescription like '%" + description.replace("'", "''") + "%' OR PromotionDescriptionA like '%" + description.replace("'", "''") + "%')";
            }
            if (!searchTags.isEmpty()) {
                strQuery += " AND E.SearchTags LIKE '%" + searchTags.replace("'", "''") + "%'";
            }

            if (xnappSelfieMain.getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                strQuery += " GROUP BY A.PromotionQuotaCode";
            } else {
                strQuery += " GROUP BY A.PromotionPlanNumber ";
            }
            strQuery += " ORDER BY E.SequenceNumber, ";
            if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                strQuery += "PromotionDescription";
            } else {
                strQuery += "PromotionDescriptionA";
            }

            Log.i("DbCustPromotionList", "strQuery : " + strQuery);


            cursor = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(strQuery, linkedHashMapParams);
            return cursor;

        } catch (Exception e) {
            XnappLog.logException("getAllPromotionList", e, "DbPromotionCalculation");
            cursor = null;
            return cursor;
        } finally {
            linkedHashMapParams.clear();
        }
    }
}
