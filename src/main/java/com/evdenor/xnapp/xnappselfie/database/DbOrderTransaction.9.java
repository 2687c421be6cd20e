package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import java.util.Calendar;
import java.util.LinkedHashMap;

/**
 * A class for performing database operations related to order transactions.
 *
 */

public class DbOrderTransaction {

    /**
     * Builds a merged UNION query to query banner image records based on given search block details.
     * @param DistributorId Int, Distributor ID of the location from which the banner images are to be retrieved.
     * @param searchBlockDetails SearchBlockDetails, holds the child search blocks whose banners are merged.
     * @return Cursor, cursor matching the banner images records.
     */
    public static Cursor getMergeBannerImageDetails(int DistributorId, SearchBlockDetails searchBlockDetails) {
        Cursor cursor = null;
        LinkedHashMap<String, String> sqlParams = new LinkedHashMap<>();
        String sMergeQueryQuery = "";
        String sSingleQuery = "";

        try {

            //region build search block query

            String sSearchBlockQuery = "";
            for(int i = 0;i < searchBlockDetails.getChildSearchBlockList().length;i++){

                //region Initialization
                sqlParams.put("\\?DistributorID", String.valueOf(DistributorId));
                try {
                    sqlParams.put("\\?SearchBlockID", searchBlockDetails.getChildSearchBlockList()[i]);
                    sqlParams.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));
                    sSearchBlockQuery = "SELECT * FROM xdhomescreenblock WHERE DistributorID = ?DistributorID AND SearchBlockID = ?SearchBlockID ";
                    cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sSearchBlockQuery, sqlParams);
                    //endregion

                    if (cursor != null && cursor.moveToFirst()) {

                        //region Initialization
                        int iSearchBlockType = cursor.getInt(cursor.getColumnIndex("SearchBlockType"));
                        int iLimit = 5;
                        int iBlockSequence = i + 1;

                        if (cursor.getInt(cursor.getColumnIndex("ItemLimit")) > 0) {
                            iLimit = cursor.getInt(cursor.getColumnIndex("ItemLimit"));
                        }
                        //endregion

                        sqlParams.put("\\?blockSequence", " " + iBlockSequence  + " AS BlockSequence,  " + iSearchBlockType + " AS BlockType," + iLimit  + " AS iLimit, ");

                        sSingleQuery = "SELECT * FROM ( ";
                        sMergeQueryQuery +=  sSingleQuery;

                        switch (iSearchBlockType) {
                            case 1: //promotion banners
                                String sPromotionCodes = cursor.getString(cursor.getColumnIndex("PromotionCodes"));

                                if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 0) {

                                    sqlParams.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));


                                    //region Initialization
                                    String sThumbnailCondition = "";

                                    if (XnappSelfieMain.getInstance().getPrincipleParameters().getEnableAutomatedPromoBanner() == 0) {
                                        sThumbnailCondition = " AND A.Thumbnail_promotionImageURL != '' ";
                                    }

                                    sqlParams.put("\\?thumbnailCondition", sThumbnailCondition);
                                    //endregion

                                    sSingleQuery = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(" SELECT DISTINCT B.PromotionPlanNumber, ?blockSequence A.ModifiedDateTime, A.PromotionCode, CASE WHEN (A.PromotionDescription = '' OR A.PromotionDescription IS NULL) THEN COALESCE(B.PromotionDescription, '') ELSE B.PromotionDescription END AS PromotionDescription, '' AS PromotionDescriptionA, A.promotionImageURL,B.PromotionTypeCode, CASE WHEN (A.Thumbnail_promotionImageURL = '' OR A.Thumbnail_promotionImageURL IS NULL) THEN COALESCE(A.PromotionImageURL, '') ELSE A.Thumbnail_promotionImageURL END AS Thumbnail_promotionImageURL,  '' AS PromotionQuotaCode, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining, Q.PromotionQuota AS PromotionQuota,  COALESCE(A.QuotaThresholdLevel1,0) AS Threshold1,  COALESCE(A.QuotaThresholdLevel2,0) AS Threshold2, B.AllowPromotionQuota AS AllowPromotionQuota, '' AS SearchTagCode , A.SequenceNumber AS SequenceNumber, 0 AS CouponNumber, COALESCE(B.ConditionType, '' ) AS ConditionType,  B.RangeBasis, COALESCE(PPD.EndDate, CPM.EndDate) AS EndDate, COALESCE(A.QualificationUOM, '') AS QualificationUOM, COALESCE(A.QualificationUOMA, '') AS QualificationUOMA, COALESCE(A.AssignmentUOM, '') AS AssignmentUOM, COALESCE(A.AssignmentUOMA, '') AS AssignmentUOMA,  COALESCE(A.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(A.PromotionAmount, PA.PromotionAmount) AS PromotionAmount, COALESCE(PPD.ForEach, PA.ForEach) AS ForEach , COALESCE(PPD.RangeHigh, PA.RangeHigh)AS RangeHigh, COALESCE(PPD.ProRata, '') AS ProRata, B.QualificationGroup AS QualificationGroup ,  COALESCE(A.QualificationCount,0) AS QualificationCount, COALESCE(A.ProductAvailability ,0) AS ProductAvailability,  A.AutoBannerImg, A.AutoBannerDesc, A.AutoBannerColorCode, A.AutoBannerAssignDesc, A.AutoBannerDateTime, B.TotalQualificationCount AS TotalQualificationCount " +
                                            " FROM xdPromotionControlImage AS A" +
                                            " INNER JOIN RtPromotionControl AS B ON A.DistributorID = B.DistributorID AND A.PromotionCode = B.PromotionCode " +
                                            " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = B.PromotionPlanNumber OR Q.PromotionQuotaCode = B.PromotionQuotaCode) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                                            " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = B.PromotionPlanNumber OR Q1.PromotionQuotaCode = B.PromotionQuotaCode) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)" +
                                            " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON B.DistributorId = PPD.DistributorId AND B.PromotionPlanNumber = PPD.PromotionPlanNumber " +
                                            " LEFT OUTER JOIN RtPromotionAssignment AS PA ON B.DistributorId = PA.DistributorId AND B.PromotionPlanNumber = PA.PromotionPlanNumber " +
                                            " LEFT JOIN RtCustomerPromotionMapping AS CPM ON CPM.DistributorId = B.DistributorId AND CPM.PromotionPlanNumber = B.PromotionPlanNumber " +
                                            " WHERE (strftime('%Y-%m-%d', CPM.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', CPM.EndDate) >= strftime('%Y-%m-%d', ?SalesDate)) " +
                                            " AND A.DistributorID = ?DistributorID AND (COALESCE(Q.PromotionQuota, -1) != 0 OR B.ConditionType != 'DT')  ?thumbnailCondition", sqlParams);


                                    if (sPromotionCodes == null || sPromotionCodes.isEmpty()) {
                                        sSingleQuery += " AND A.IncludeInBanner = 1";
                                    } else {
                                        sSingleQuery += " AND A.PromotionCode IN (" + sPromotionCodes  + ") ";
                                    }

                                    sSingleQuery += " AND ProductAvailability > 0 ";
                                    sSingleQuery += " GROUP BY B.PromotionPlanNumber ";

                                } else {

                                    sqlParams.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));


                                    //region Initialization
                                    String sThumbnailCondition = "";

                                    if (XnappSelfieMain.getInstance().getPrincipleParameters().getEnableAutomatedPromoBanner() == 0) {
                                        sThumbnailCondition = " AND A.Thumbnail_promotionImageURL != '' ";
                                    }

                                    sqlParams.put("\\?thumbnailCondition", sThumbnailCondition);
                                    //endregion

                                    sSingleQuery = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(" SELECT DISTINCT B.PromotionPlanNumber, ?blockSequence A.ModifiedDateTime, A.PromotionCode, CASE WHEN (A.PromotionDescription = '' OR A.PromotionDescription IS NULL) THEN COALESCE(B.PromotionDescription, '') ELSE B.PromotionDescription END AS PromotionDescription, '' AS PromotionDescriptionA,  A.promotionImageURL,B.PromotionTypeCode,  CASE WHEN (A.Thumbnail_promotionImageURL = '' OR A.Thumbnail_promotionImageURL IS NULL) THEN COALESCE(A.PromotionImageURL, '') ELSE A.Thumbnail_promotionImageURL END AS Thumbnail_promotionImageURL,  B.PromotionQuotaCode AS PromotionQuotaCode, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining, Q.PromotionQuota AS PromotionQuota,  COALESCE(A.QuotaThresholdLevel1,0) AS Threshold1,  COALESCE(A.QuotaThresholdLevel2,0) AS Threshold2, B.AllowPromotionQuota AS AllowPromotionQuota, '' AS SearchTagCode , A.SequenceNumber AS SequenceNumber,   0 AS CouponNumber, COALESCE(B.ConditionType, '' ) AS ConditionType,  B.RangeBasis, COALESCE(PPD.EndDate, CPM.EndDate) AS EndDate, COALESCE(A.QualificationUOM, '') AS QualificationUOM, COALESCE(A.QualificationUOMA, '') AS QualificationUOMA, COALESCE(A.AssignmentUOM, '') AS AssignmentUOM, COALESCE(A.AssignmentUOMA, '') AS AssignmentUOMA,  COALESCE(A.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(A.PromotionAmount, PA.PromotionAmount) AS PromotionAmount, COALESCE(PPD.ForEach, PA.ForEach) AS ForEach , COALESCE(PPD.RangeHigh, PA.RangeHigh)AS RangeHigh, COALESCE(PPD.ProRata, '') AS ProRata, B.QualificationGroup AS QualificationGroup ,  COALESCE(A.QualificationCount,0) AS QualificationCount, COALESCE(A.ProductAvailability ,0) AS ProductAvailability,  A.AutoBannerImg, A.AutoBannerDesc, A.AutoBannerColorCode, A.AutoBannerAssignDesc, A.AutoBannerDateTime, B.TotalQualificationCount AS TotalQualificationCount " +
                                            " FROM xdPromotionControlImage AS A" +
                                            " INNER JOIN RtPromotionControl AS B ON A.DistributorID = B.DistributorID AND A.PromotionCode = B.PromotionQuotaCode " +
                                            " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = B.PromotionPlanNumber OR Q.PromotionQuotaCode = B.PromotionQuotaCode) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                                            " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = B.PromotionPlanNumber OR Q1.PromotionQuotaCode = B.PromotionQuotaCode) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)" +
                                            " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON B.DistributorId = PPD.DistributorId AND B.PromotionPlanNumber = PPD.PromotionPlanNumber " +
                                            " LEFT OUTER JOIN RtPromotionAssignment AS PA ON B.DistributorId = PA.DistributorId AND B.PromotionPlanNumber = PA.PromotionPlanNumber " +
                                            " LEFT JOIN RtCustomerPromotionMapping AS CPM ON CPM.DistributorId = B.DistributorId AND CPM.PromotionPlanNumber = B.PromotionPlanNumber " +
                                            " WHERE (strftime('%Y-%m-%d', CPM.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', CPM.EndDate) >= strftime('%Y-%m-%d', ?SalesDate)) " +
                                            " AND A.DistributorID = ?DistributorID AND B.PromotionQuotaCode != '' " +
                                            " AND  A.IsPromotionQuotaCode = 1 AND (COALESCE(Q.PromotionQuota, -1) != 0 OR B.ConditionType != 'DT') ?thumbnailCondition", sqlParams);


                                    if (sPromotionCodes == null || sPromotionCodes.isEmpty()) {
                                        sSingleQuery += " AND A.IncludeInBanner = 1";
                                    } else {
                                        sSingleQuery += " AND B.PromotionQuotaCode IN (" + sPromotionCodes + ") ";
                                    }

                                    sSingleQuery += " AND ProductAvailability > 0 ";
                                    sSingleQuery += " GROUP BY B.PromotionQuotaCode ";

                                }

                                sMergeQueryQuery += sSingleQuery;
                                sMergeQueryQuery += " ) UNION ";

                                break;
                            case 14://Auto Generated Coupons

                                sqlParams.put("\\?PromotionCodes", cursor.getString(cursor.getColumnIndex("PromotionCodes")));
                                sqlParams.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true)));

                                sSingleQuery = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(" SELECT DISTINCT 0 AS PromotionPlanNumber, ?blockSequence  CM.ModifiedDateTime, '' AS PromotionCode, CM.CouponDescription AS PromotionDescription, '' AS PromotionDescriptionA, '' AS promotionImageURL, '' AS PromotionTypeCode, CM.CouponBannerURL AS Thumbnail_promotionImageURL,   CM.CouponCode AS PromotionQuotaCode,0 AS QuotaRemaining, 0 AS PromotionQuota, 0 AS Threshold1, 0 AS Threshold2, 0 AS AllowPromotionQuota, '' AS SearchTagCode , CM.SequenceNumber, CM.CouponNumber, '' AS ConditionType,  0 AS RangeBasis, '' AS EndDate, '' AS QualificationUOM,  '' AS QualificationUOMA, '' AS AssignmentUOM, '' AS AssignmentUOMA,  0 AS QualificationValue, 0 AS PromotionAmount, 0 AS ForEach , 0 AS RangeHigh, '' AS ProRata, 0 AS QualificationGroup ,  0 AS QualificationCount, 0 AS ProductAvailability,  '' AS AutoBannerImg, '' AS AutoBannerDesc, '' AS AutoBannerColorCode, '' AS AutoBannerAssignDesc, '' AS AutoBannerDateTime, 0 AS TotalQualificationCount" +
                                            " FROM RtCouponMaster AS CM" +
                                            " INNER JOIN RtCustomerCouponMapping AS RCM ON RCM.CouponNumber = CM.CouponNumber" +
                                            " LEFT OUTER JOIN RtCouponQuota AS CQ ON CQ.CouponNumber = CM.CouponNumber AND CM.DistributorID = CQ.DistributorID" +
                                            " LEFT OUTER JOIN RtCustomerCouponStatus AS CCS ON CM.CouponNumber = CCS.CouponNumber AND CM.DistributorID = CCS.DistributorID" +
                                            " WHERE (strftime('%Y-%m-%d %H:%M:%S', RCM.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', RCM.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))" +
                                            " AND (CQ.CouponQuotaCount IS NULL OR CQ.CouponQuotaCount = 0 OR COALESCE(CQ.CouponQuotaCount, 0) > COALESCE(CQ.QuotaCountAchieved, 0))" +
                                            " AND (CQ.CouponQuotaValue IS NULL OR CQ.CouponQuotaValue = 0 OR COALESCE(CQ.CouponQuotaValue, 0) > COALESCE(CQ.QuotaValueAchieved, 0))" +
                                            " AND (CCS.AppliedCouponAmount IS NULL OR CCS.AppliedCouponAmount = 0 OR (CCS.AppliedCouponAmount IS NOT NULL AND CCS.AppliedCouponAmount <> 0 AND CCS.VoidIndicator = 1 AND (SELECT COUNT(*) FROM RtCustomerCouponStatus WHERE CouponNumber = CCS.CouponNumber AND VoidIndicator = 0 AND AppliedCouponAmount > 0 AND DistributorID = ?DistributorID) = 0))" +
                                            " AND CM.CouponBannerURL != '' AND CM.CouponCode IN (?PromotionCodes)" +
                                            " AND CM.DistributorID = ?DistributorID AND ((CM.CouponTypeCode = 1 AND (CM.CouponAmount <= (COALESCE(CQ.CouponQuotaValue, 0) - COALESCE(CQ.QuotaValueAchieved, 0)))) OR (CM.CouponTypeCode = 0 AND CM.MaxCouponAmount > 0) )" +
                                            " AND (COALESCE(CQ.QuotaValueAchieved, 0) < COALESCE(CQ.CouponQuotaValue, 0))", sqlParams);

                                sMergeQueryQuery += sSingleQuery;

                                sMergeQueryQuery += " LIMIT " + iLimit + " ) UNION ";

                                break;
                            case 6:
                            case 15://Search Tag banner
                                String sSearchTags = cursor.getString(cursor.getColumnIndex("SearchTags"));
                                String sSearchTagFilter = "";

                                if (sSearchTags != null && sSearchTags.length() > 0) {

                                    if (sSearchTags.contains(";")) {
                                        String sTrimSearchList[] = sSearchTags.split(";");
                                        sSearchTags = "";

                                        for (String sSearchTag : sTrimSearchList) {
                                            sSearchTags += " SearchTagCode = '" + sSearchTag + "' OR ";
                                        }
                                        sSearchTagFilter = sSearchTags.substring(0, sSearchTags.length() - 3);
                                    } else {
                                        sSearchTagFilter = " SearchTagCode = '" + sSearchTags + "'";
                                    }
                                }

                                if (iSearchBlockType == 15){
                                    sSingleQuery = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(" SELECT DISTINCT 0 AS PromotionPlanNumber, ?blockSequence  ModifiedDateTime, '' AS PromotionCode,  SearchTagDescription AS PromotionDescription, SearchTagDescriptionA AS PromotionDescriptionA, SearchTagImage AS promotionImageURL, '' AS PromotionTypeCode, SearchTagBannerImage AS Thumbnail_promotionImageURL,  '' AS PromotionQuotaCode,0 AS QuotaRemaining, 0 AS PromotionQuota, 0 AS Threshold1, 0 AS Threshold2, 0 AS AllowPromotionQuota, SearchTagCode AS SearchTagCode , SequenceNumber,  0 AS CouponNumber, '' AS ConditionType,  0 AS RangeBasis, '' AS EndDate, '' AS QualificationUOM,  '' AS QualificationUOMA, '' AS AssignmentUOM, '' AS AssignmentUOMA,  0 AS QualificationValue, 0 AS PromotionAmount, 0 AS ForEach , 0 AS RangeHigh, '' AS ProRata, 0 AS QualificationGroup ,  0 AS QualificationCount, 0 AS ProductAvailability,  '' AS AutoBannerImg, '' AS AutoBannerDesc, '' AS AutoBannerColorCode, '' AS AutoBannerAssignDesc, '' AS AutoBannerDateTime, 0 AS TotalQualificationCount  FROM xdSearchTagMaster WHERE DistributorID = ?DistributorID ", sqlParams);
                                }else{
                                    sSingleQuery = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(" SELECT DISTINCT 0 AS PromotionPlanNumber, ?blockSequence  ModifiedDateTime, '' AS PromotionCode, SearchTagDescription AS PromotionDescription, SearchTagDescriptionA AS PromotionDescriptionA, SearchTagImage AS promotionImageURL, '' AS PromotionTypeCode, SearchTagBannerImage AS Thumbnail_promotionImageURL,  '' AS PromotionQuotaCode,0 AS QuotaRemaining, 0 AS PromotionQuota, 0 AS Threshold1, 0 AS Threshold2, 0 AS AllowPromotionQuota, SearchTagCode , SequenceNumber, 0 AS CouponNumber, '' AS ConditionType,  0 AS RangeBasis, '' AS EndDate, '' AS QualificationUOM,  '' AS QualificationUOMA, '' AS AssignmentUOM, '' AS AssignmentUOMA,  0 AS QualificationValue, 0 AS PromotionAmount, 0 AS ForEach , 0 AS RangeHigh, '' AS ProRata, 0 AS QualificationGroup ,  0 AS QualificationCount, 0 AS ProductAvailability,  '' AS AutoBannerImg, '' AS AutoBannerDesc, '' AS AutoBannerColorCode, '' AS AutoBannerAssignDesc, '' AS AutoBannerDateTime, 0 AS TotalQualificationCount  FROM xdSearchTagMaster WHERE DistributorID = ?DistributorID ", sqlParams);

                                }

                                sMergeQueryQuery += sSingleQuery;

                                if(!sSearchTagFilter.isEmpty()){
                                    sMergeQueryQuery += " AND (" + sSearchTagFilter + ")";
                                }
                                sMergeQueryQuery += " LIMIT " + iLimit + " ) UNION ";
                                break;
                        }

                    }
                } catch (Exception e) {
                    // a search block that fails is skipped
                } finally {
                    sqlParams.clear();

                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }

            //endregion

            if(!sMergeQueryQuery.isEmpty()) {

            String orderBy = " ORDER BY BlockSequence, SequenceNumber ";
            // drop the trailing "UNION "
            sMergeQueryQuery = sMergeQueryQuery.substring(0, sMergeQueryQuery.length() - 6);
            sMergeQueryQuery += orderBy;

            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sMergeQueryQuery);
            }
            return cursor;

        } catch(Exception e) {
            XnappLog.logException("getMergeBannerImageDetails with DistributorId:" + DistributorId, e, DbOrderTransaction.class
                    .getSimpleName());
        } finally {
            sqlParams.clear();
        }
        return cursor;
    }

}
