package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import java.util.Calendar;
import java.util.LinkedHashMap;

public class DbOrderTransaction {

    public static Cursor getPromotionBannerImageDetails(int iDistributorId, SearchBlockDetails oSearchBlockDetails)
    {
        String strCommand = "";
        LinkedHashMap<String, String> hashARguments = new LinkedHashMap<>();
        try
        {
            //region *** Key - Parameter Name && Values - Search String of Parameters ***
            String strThumbnailCondition = "";
            hashARguments.put("\\?DistributorID", String.valueOf(iDistributorId));
            hashARguments.put("\\?blockSequence", "");
            hashARguments.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));

            if(XnappSelfieMain.getInstance().getPrincipleParameters().getEnableAutomatedPromoBanner() == 0)
            {
                strThumbnailCondition = " AND A.Thumbnail_promotionImageURL != '' ";
            }
            hashARguments.put("\\?thumbnailCondition", strThumbnailCondition);
            hashARguments.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));
            //endregion

            if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 0) {
                strCommand =
                        XnappSelfieMain.getInstance().getXSDBAdapter()
                                .getSQLQuery(" SELECT DISTINCT B.PromotionPlanNumber, ?blockSequence A.ModifiedDateTime, A.PromotionCode, " +
                                        "CASE WHEN (A.PromotionDescription = '' OR A.PromotionDescription IS NULL) " +
                                        "THEN COALESCE(B.PromotionDescription, '') " +
                                        "ELSE B.PromotionDescription END AS PromotionDescription, " +
                                        "'' AS PromotionDescriptionA, " +
                                        "A.promotionImageURL,B.PromotionTypeCode, " +
                                        "CASE WHEN (A.Thumbnail_promotionImageURL = '' OR A.Thumbnail_promotionImageURL IS NULL) " +
                                        "THEN COALESCE(A.PromotionImageURL, '') " +
                                        "ELSE A.Thumbnail_promotionImageURL END AS Thumbnail_promotionImageURL,  " +
                                        "'' AS PromotionQuotaCode, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining, " +
                                        "Q.PromotionQuota AS PromotionQuota,  " +
                                        "COALESCE(A.QuotaThresholdLevel1,0) AS Threshold1,  " +
                                        "COALESCE(A.QuotaThresholdLevel2,0) AS Threshold2, " +
                                        "B.AllowPromotionQuota AS AllowPromotionQuota, '' AS SearchTagCode , A.SequenceNumber AS SequenceNumber, " +
                                        "0 AS CouponNumber, COALESCE(B.ConditionType, '' ) AS ConditionType,  " +
                                        "B.RangeBasis, COALESCE(PPD.EndDate, CPM.EndDate) AS EndDate, " +
                                        "COALESCE(A.QualificationUOM, '') AS QualificationUOM, COALESCE(A.QualificationUOMA, '') AS QualificationUOMA, " +
                                        "COALESCE(A.AssignmentUOM, '') AS AssignmentUOM, COALESCE(A.AssignmentUOMA, '') AS AssignmentUOMA,  " +
                                        "COALESCE(A.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(A.PromotionAmount, PA.PromotionAmount) AS PromotionAmount, COALESCE(PPD.ForEach, PA.ForEach) AS ForEach , COALESCE(PPD.RangeHigh, PA.RangeHigh)AS RangeHigh, COALESCE(PPD.ProRata, '') AS ProRata, B.QualificationGroup AS QualificationGroup ,  " +
                                        "COALESCE(A.QualificationCount,0) AS QualificationCount, COALESCE(A.ProductAvailability ,0) AS ProductAvailability,  "

                                        + "A.AutoBannerImg, A.AutoBannerDesc, A.AutoBannerColorCode, A.AutoBannerAssignDesc, A.AutoBannerDateTime, " +
                                        "B.TotalQualificationCount AS TotalQualificationCount  " +

                                        "FROM xdPromotionControlImage AS A " +
                                        "INNER JOIN RtPromotionControl AS B ON A.DistributorID = B.DistributorID AND A.PromotionCode = B.PromotionCode  " +

                                        "LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = B.PromotionPlanNumber OR Q.PromotionQuotaCode = B.PromotionQuotaCode) " +
                                        "AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId  " +
                                        "AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = B.PromotionPlanNumber OR Q1.PromotionQuotaCode = B.PromotionQuotaCode) AND Q1.RouteNumber = ?RouteNumber LIMIT 1) " +

                                        "LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON B.DistributorId = PPD.DistributorId AND B.PromotionPlanNumber = PPD.PromotionPlanNumber  " +
                                        "LEFT OUTER JOIN RtPromotionAssignment AS PA ON B.DistributorId = PA.DistributorId AND B.PromotionPlanNumber = PA.PromotionPlanNumber  " +

                                        "LEFT JOIN RtCustomerPromotionMapping AS CPM ON CPM.DistributorId = B.DistributorId AND CPM.PromotionPlanNumber = B.PromotionPlanNumber  " +

                                        "WHERE (strftime('%Y-%m-%d', CPM.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', CPM.EndDate) >= strftime('%Y-%m-%d', ?SalesDate))  " +
                                        "AND A.DistributorID = ?DistributorID AND (COALESCE(Q.PromotionQuota, -1) != 0 OR B.ConditionType != 'DT')  " +
                                        "?thumbnailCondition", hashARguments);

                //region *** To Filter the qualifying promotions ***
                if(oSearchBlockDetails.getPromotionCodes() != null && !oSearchBlockDetails.getPromotionCodes().isEmpty())
                {
                    strCommand += " AND A.PromotionCode IN (" + oSearchBlockDetails.getPromotionCodes() + ") ";
                }
                else
                {
                    // Get records for banner display if filter is not applied
                    strCommand += " AND A.IncludeInBanner = 1";
                }
                //endregion

                strCommand += " AND ProductAvailability > 0 ";

                strCommand += " GROUP BY B.PromotionPlanNumber ";
            }
            else if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 1)
            {
                strCommand =
                        XnappSelfieMain.getInstance().getXSDBAdapter()
                                .getSQLQuery(" SELECT DISTINCT B.PromotionPlanNumber, ?blockSequence A.ModifiedDateTime, A.PromotionCode, " +
                                        "CASE WHEN (A.PromotionDescription = '' OR A.PromotionDescription IS NULL) " +
                                        "THEN COALESCE(B.PromotionDescription, '') " +
                                        "ELSE B.PromotionDescription END AS PromotionDescription, " +
                                        "'' AS PromotionDescriptionA,  " +
                                        "A.promotionImageURL,B.PromotionTypeCode,  " +
                                        "CASE WHEN (A.Thumbnail_promotionImageURL = '' OR A.Thumbnail_promotionImageURL IS NULL) " +
                                        "THEN COALESCE(A.PromotionImageURL, '') " +
                                        "ELSE A.Thumbnail_promotionImageURL END AS Thumbnail_promotionImageURL,  " +
                                        "B.PromotionQuotaCode AS PromotionQuotaCode, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining, " +
                                        "Q.PromotionQuota AS PromotionQuota,  " +
                                        "COALESCE(A.QuotaThresholdLevel1,0) AS Threshold1,  " +
                                        "COALESCE(A.QuotaThresholdLevel2,0) AS Threshold2, " +
                                        "B.AllowPromotionQuota AS AllowPromotionQuota, '' AS SearchTagCode , A.SequenceNumber AS SequenceNumber,   " +
                                        "0 AS CouponNumber, COALESCE(B.ConditionType, '' ) AS ConditionType,  " +
                                        "B.RangeBasis, COALESCE(PPD.EndDate, CPM.EndDate) AS EndDate, " +
                                        "COALESCE(A.QualificationUOM, '') AS QualificationUOM, COALESCE(A.QualificationUOMA, '') AS QualificationUOMA, " +
                                        "COALESCE(A.AssignmentUOM, '') AS AssignmentUOM, COALESCE(A.AssignmentUOMA, '') AS AssignmentUOMA,  " +
                                        "COALESCE(A.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(A.PromotionAmount, PA.PromotionAmount) AS PromotionAmount, COALESCE(PPD.ForEach, PA.ForEach) AS ForEach , COALESCE(PPD.RangeHigh, PA.RangeHigh)AS RangeHigh, COALESCE(PPD.ProRata, '') AS ProRata, B.QualificationGroup AS QualificationGroup ,  " +
                                        "COALESCE(A.QualificationCount,0) AS QualificationCount, COALESCE(A.ProductAvailability ,0) AS ProductAvailability,  "

                                        + "A.AutoBannerImg, A.AutoBannerDesc, A.AutoBannerColorCode, A.AutoBannerAssignDesc, A.AutoBannerDateTime, " +
                                        "B.TotalQualificationCount AS TotalQualificationCount  " +

                                        "FROM xdPromotionControlImage AS A " +
                                        "INNER JOIN RtPromotionControl AS B ON A.DistributorID = B.DistributorID " +
                                        "AND A.PromotionCode = B.PromotionQuotaCode  " +

                                        "LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = B.PromotionPlanNumber OR Q.PromotionQuotaCode = B.PromotionQuotaCode) " +
                                        "AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId  " +
                                        "AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = B.PromotionPlanNumber OR Q1.PromotionQuotaCode = B.PromotionQuotaCode) AND Q1.RouteNumber = ?RouteNumber LIMIT 1) " +

                                        "LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON B.DistributorId = PPD.DistributorId AND B.PromotionPlanNumber = PPD.PromotionPlanNumber  " +
                                        "LEFT OUTER JOIN RtPromotionAssignment AS PA ON B.DistributorId = PA.DistributorId AND B.PromotionPlanNumber = PA.PromotionPlanNumber  " +

                                        "LEFT JOIN RtCustomerPromotionMapping AS CPM ON CPM.DistributorId = B.DistributorId AND CPM.PromotionPlanNumber = B.PromotionPlanNumber  " +

                                        "WHERE (strftime('%Y-%m-%d', CPM.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', CPM.EndDate) >= strftime('%Y-%m-%d', ?SalesDate))  " +
                                        "AND A.DistributorID = ?DistributorID AND B.PromotionQuotaCode != ''  " +
                                        "AND  A.IsPromotionQuotaCode = 1 AND (COALESCE(Q.PromotionQuota, -1) != 0 OR B.ConditionType != 'DT') " +
                                        "?thumbnailCondition", hashARguments);

                //region *** To Filter the qualifying promotions ***
                if(oSearchBlockDetails.getPromotionCodes() != null && !oSearchBlockDetails.getPromotionCodes().isEmpty())
                {
                    strCommand += " AND B.PromotionQuotaCode IN (" + oSearchBlockDetails.getPromotionCodes() + ") ";
                }
                else
                {
                    // Get records for banner display if filter is not applied
                    strCommand += " AND A.IncludeInBanner = 1";
                }
                //endregion

                strCommand += " AND ProductAvailability > 0 ";
                strCommand += " GROUP BY B.PromotionQuotaCode ";
            }

            strCommand += " ORDER BY A.SequenceNumber ";

            return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strCommand, hashARguments);
        }
        catch (Exception ex)
        {
            XnappLog.logException("getPromotionBannerImageDetails with DistributorId:" + iDistributorId, ex, "DbOrderTransaction" );
        }
        finally
        {
            hashARguments.clear();
        }
        return null;
    }

    public static void updateProductHierarchyLocalThumbnailImage(int iDistributorId, String strHierarchyCode, String strThumbnailLocalPath)
    {
        try
        {
            XnappLog.logWrite("updateProductHierarchyLocalThumbnailImage with strThumbnailLocalPath:" + strThumbnailLocalPath, "DbOrderTransaction");

            // Single quotes are doubled so the values stay inside their SQL literals
            String strCommand = "UPDATE xdProductHierarchyImage SET " + "Thumbnail_ProductHierarchyImage_LocalPath = '" + String.valueOf(strThumbnailLocalPath).replace("'", "''") + "'" + " Where DistributorId = " + iDistributorId + " AND HierarchyCode = '" + String.valueOf(strHierarchyCode).replace("'", "''") + "'";
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(strCommand);
        }
        catch (Exception ex)
        {
            XnappLog.logException("updateProductHierarchyLocalThumbnailImage with strThumbnailLocalPath:" + strThumbnailLocalPath + ", distributorId:" + iDistributorId, ex, "DbOrderTransaction");
        }
    }
}
