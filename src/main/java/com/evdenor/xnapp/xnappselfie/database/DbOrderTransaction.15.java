package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.OrderHistoryLog;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DbOrderTransaction
{

    /**
     * Method to get customer favourite items
     *
     * @param pnDistributorId DistributorId
     * @return object Map<String, Object>
     */
    public static Map<String, Object> getCustomerFavourites(int pnDistributorId)
    {
        Map<String, Object> loReturnMap = new HashMap<>();
        Cursor loDBCursor = null;
        final LinkedHashMap<String, String> loParameterMap = new LinkedHashMap<>();
        final XnappSelfieMain loXnappApplication = XnappSelfieMain.getInstance();
        String lsItemNameColumn;
        String lsCategoryNameColumn;
        String lsSubCategoryNameColumn;

        try
        {
            // Use the alternate language columns for any language other than English
            if (AppConfig.language != null && AppConfig.language.length() != 0
                    && !AppConfig.language.equalsIgnoreCase("English"))
            {
                lsItemNameColumn = "ItemDescriptionAs";
                lsCategoryNameColumn = "CategoryNameA";
                lsSubCategoryNameColumn = "SubCategoryNameA";
            }
            else
            {
                lsItemNameColumn = "ItemDescriptions";
                lsCategoryNameColumn = "CategoryName";
                lsSubCategoryNameColumn = "SubCategoryName";
            }

            final String lsItemDeatilSqlQuery = " SELECT P.ItemNumber AS _id, " +
                    " P.ItemCode, " +
                    " CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) THEN P.ItemDescription ELSE PI.ItemDescription END AS ItemDescriptions, " +
                    " CASE WHEN (PI.ItemDescriptionA = '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE PI.ItemDescriptionA END AS ItemDescriptionAs, " +
                    " PI.ProductImageURL , " +
                    " P.ItemPrice, " +
                    " PPD.PromotionDescription AS ItemPromotionDesc, " +
                    " PUD.HierarchyCode1 AS CategoryId, " +
                    " PUD.HierarchyName1 AS CategoryName, " +
                    " PUD.HierarchyNameA1 AS CategoryNameA, " +
                    " PUD.HierarchyCode2 AS SubCategoryId , " +
                    " PUD.HierarchyName2 AS SubCategoryName , " +
                    " PUD.HierarchyNameA2 AS SubCategoryNameA " +
                    " FROM XoCustomerFavourites AS CF " +
                    " INNER JOIN RtProduct AS P ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber " +
                    " INNER JOIN xdproductImage AS PI ON P.ItemCode = PI.ItemCode " +
                    " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode  " +
                    " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode " +
                    " WHERE P.ItemTypeCode IN (1,2) AND P.ItemPrice > 0 AND P.DistributorID = ?DistributorID";

            loParameterMap.put("\\?DistributorID", String.valueOf(pnDistributorId));

            //Execute Query
            loDBCursor = loXnappApplication.getXSDBAdapter()
                    .getRecordsWithRawQuery(lsItemDeatilSqlQuery, loParameterMap);

            int lnCount = 0;
            String lsItemIdList = "";
            String lsItemNameList = "";
            String lsCategoryIdList = "";
            String lsCategoryNameList = "";
            String lsSubCategoryIdList = "";
            String lsSubCategoryNameList = "";

            JSONArray loProductJSONArray = new JSONArray();

            if (loDBCursor != null && loDBCursor.moveToFirst())
            {
                lnCount = loDBCursor.getCount();
                do
                {
                    lsItemIdList += loDBCursor.getString(loDBCursor.getColumnIndex("ItemCode")) + ",";
                    lsItemNameList += loDBCursor.getString(loDBCursor.getColumnIndex(lsItemNameColumn)) + ",";
                    lsCategoryIdList += loDBCursor.getString(loDBCursor.getColumnIndex("CategoryId")) + ",";
                    lsCategoryNameList += loDBCursor.getString(loDBCursor.getColumnIndex(lsCategoryNameColumn)) + ",";
                    lsSubCategoryIdList += loDBCursor.getString(loDBCursor.getColumnIndex("SubCategoryId")) + ",";
                    lsSubCategoryNameList += loDBCursor.getString(loDBCursor.getColumnIndex(lsSubCategoryNameColumn)) + ",";

                    JSONObject loProductJSONObject = new JSONObject();
                    loProductJSONObject.put("item_id", loDBCursor.getString(loDBCursor.getColumnIndex("ItemCode")));
                    loProductJSONObject.put("item_name", loDBCursor.getString(loDBCursor.getColumnIndex(lsItemNameColumn)));
                    loProductJSONObject.put("category_name", loDBCursor.getString(loDBCursor.getColumnIndex(lsCategoryNameColumn)));
                    loProductJSONObject.put("subcategory_name", loDBCursor.getString(loDBCursor.getColumnIndex(lsSubCategoryNameColumn)));
                    loProductJSONObject.put("price", loDBCursor.getDouble(loDBCursor.getColumnIndex("ItemPrice")));
                    loProductJSONObject.put("item_image", loDBCursor.getString(loDBCursor.getColumnIndex("ProductImageURL")));
                    loProductJSONArray.put(loProductJSONObject);

                } while (loDBCursor.moveToNext());

                lsItemIdList = lsItemIdList.substring(0, lsItemIdList.lastIndexOf(','));
                lsItemNameList = lsItemNameList.substring(0, lsItemNameList.lastIndexOf(','));
                lsCategoryIdList = lsCategoryIdList.substring(0, lsCategoryIdList.lastIndexOf(','));
                lsCategoryNameList = lsCategoryNameList.substring(0, lsCategoryNameList.lastIndexOf(','));
                lsSubCategoryIdList = lsSubCategoryIdList.substring(0, lsSubCategoryIdList.lastIndexOf(','));
                lsSubCategoryNameList = lsSubCategoryNameList.substring(0, lsSubCategoryNameList.lastIndexOf(','));

                loReturnMap.put("item_id_list", lsItemIdList);
                loReturnMap.put("item_name_list", lsItemNameList);
                loReturnMap.put("category_id_list", lsCategoryIdList);
                loReturnMap.put("category_name_list", lsCategoryNameList);
                loReturnMap.put("sub_category_id_list", lsSubCategoryIdList);
                loReturnMap.put("sub_category_name_list", lsSubCategoryNameList);
                loReturnMap.put("product_details", loProductJSONArray.toString());
                loReturnMap.put("item_count", lnCount);
            }
        }
        catch (Exception e)
        {
            XnappLog.logException("getCustomerFavourites", e, "DbOrderTransaction");
        }
        finally
        {
            if (loDBCursor != null && !loDBCursor.isClosed())
            {
                loDBCursor.close();
            }
        }

        return loReturnMap;
    }


    /**
     * Method to get the status log of an order
     *
     * @param psHHTOrderNo      HHTOrderNo
     * @param poOrderTimeStamp  order time stamp
     * @param pnShowCurrentTime non-zero to add a first entry with status -1 at the order time stamp
     * @return ArrayList<OrderHistoryLog> log details
     */
    public static ArrayList<OrderHistoryLog> getOrderHistoryLog(String psHHTOrderNo, Date poOrderTimeStamp, int pnShowCurrentTime)
    {
        final XnappSelfieMain loXnappApplication = XnappSelfieMain.getInstance();
        ArrayList<OrderHistoryLog> loArrOrderStatusLog = new ArrayList<>();
        final LinkedHashMap<String, String> loParameterMap = new LinkedHashMap<>();
        Cursor loDBCursor = null;
        OrderHistoryLog loOrderHistoryLogSubmitted = new OrderHistoryLog();
        if (pnShowCurrentTime != 0)
        {
            loOrderHistoryLogSubmitted.setOrderStatus(-1);
            loOrderHistoryLogSubmitted.setLogDateTime(CommonMethods.convertDateToStr(poOrderTimeStamp, "d MMM yyyy - HH:mm "));
            loArrOrderStatusLog.add(loOrderHistoryLogSubmitted);
        }

        try
        {
            loParameterMap.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));
            loParameterMap.put("\\?CustomerID", String.valueOf(loXnappApplication.getCustomerId()));
            loParameterMap.put("\\?HHTOrderNo", escapeSqlLiteral(CommonMethods.checkForNullStrings(psHHTOrderNo)));
            loParameterMap.put("\\?DistributorID", String.valueOf(loXnappApplication.getDistributorId()));

            final String lsSqlQuery = "SELECT OrderStatus, LogDateTime FROM RtOrderHistory_Log WHERE RouteNumber = ?RouteNumber AND CustomerID = ?CustomerID AND HHTOrderNo = '?HHTOrderNo' AND DistributorID = ?DistributorID";
            loDBCursor = loXnappApplication.getXSDBAdapter().getRecordsWithRawQuery(lsSqlQuery, loParameterMap);

            if (loDBCursor != null && loDBCursor.moveToFirst())
            {
                do
                {
                    loOrderHistoryLogSubmitted = new OrderHistoryLog();
                    loOrderHistoryLogSubmitted.setOrderStatus(loDBCursor.getInt(loDBCursor.getColumnIndex("OrderStatus")));
                    final String lsDateTime = CommonMethods.convertDateUTCToLocalFormat(loDBCursor
                            .getString(loDBCursor.getColumnIndex("LogDateTime")), "yyyy-MM-dd HH:mm:ss",
                            "d MMM yyyy - HH:mm ");

                    loOrderHistoryLogSubmitted.setLogDateTime(lsDateTime);
                    loArrOrderStatusLog.add(loOrderHistoryLogSubmitted);
                }
                while (loDBCursor.moveToNext());
            }

        }
        catch (Exception e)
        {
            XnappLog.logException("getOrderHistoryLog", e, "DbOrderTransaction");
        }
        finally
        {
            loParameterMap.clear();
            if (loDBCursor != null && !loDBCursor.isClosed())
            {
                loDBCursor.close();
            }
        }
        return loArrOrderStatusLog;
    }

    /**
     * Method to get promotion banner details for the given item
     *
     * @param pnDistributorID       selected distributor ID
     * @param poChildSearchBlockMap details holding the child search block list
     * @param itemCode              selected item code
     * @return cursor for the combined promotion block query
     */
    public static Cursor getProductMergeBannerDetails(int pnDistributorID, SearchBlockDetails poChildSearchBlockMap, String itemCode)
    {
        Cursor loDBCursor = null;
        final LinkedHashMap loParameterMap = new LinkedHashMap<>();

        StringBuilder loPromotionConstQueryBuilder = new StringBuilder();

        try
        {
            //Append the blocks in making of queries
            for (int lnIndex = 0; lnIndex < poChildSearchBlockMap.
                    getChildSearchBlockList().length; lnIndex++)
            {
                //For multiple child block check for distributor id & product block id
                loParameterMap.put("\\?DistributorID", String.valueOf(pnDistributorID));


                String lsBlockSequenceNumberWithType;
                int lnProductBlockType;
                int lnIDisplayLimit;

                try
                {
                    loParameterMap.put("\\?ProductBlockID", poChildSearchBlockMap.
                            getChildSearchBlockList()[lnIndex]);

                    loParameterMap.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));
                    String lsProductBlockSqlQuery = "SELECT * FROM xdProductScreenBlock WHERE DistributorID = ?DistributorID AND ProductBlockID = ?ProductBlockID ";
                    loDBCursor = XnappSelfieMain.getInstance().getXSDBAdapter()
                            .getRecordsWithRawQuery(lsProductBlockSqlQuery, loParameterMap);

                    if (loDBCursor != null && loDBCursor.moveToFirst())
                    {
                        // to get promotion block type.
                        lnProductBlockType = loDBCursor.getInt(loDBCursor.getColumnIndex("ProductBlockType"));

                        //get limit
                        if (loDBCursor.getInt(loDBCursor.getColumnIndex("ItemLimit")) > 0)
                        {
                            lnIDisplayLimit = loDBCursor.getInt(loDBCursor.getColumnIndex("ItemLimit"));
                        }
                        else
                        {
                            lnIDisplayLimit = 5; //default limit
                        }

                        //block sequence and block type, substituted for ?blockSequence
                        lsBlockSequenceNumberWithType = " " + (lnIndex + 1) + " AS BlockSequence,  " + lnProductBlockType + " AS BlockType," + lnIDisplayLimit + " AS iLimit, ";
                        loParameterMap.put("\\?blockSequence", lsBlockSequenceNumberWithType);

                        loPromotionConstQueryBuilder.append("SELECT * FROM ( ");

                        if (lnProductBlockType == 1)
                        {
                            final String lsSalesDate = CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false));
                            loParameterMap.put("\\?SalesDate", lsSalesDate);
                            loParameterMap.put("\\?ItemCode", escapeSqlLiteral(String.valueOf(itemCode)));

                            // Grouping mode 0 groups by promotion plan number, otherwise by promotion quota code
                            if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 0)
                            {
                                String lsDefaultSelectQueryRC = "SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, ?blockSequence A.PromotionCode  AS PromotionCode,  " +
                                        "CASE WHEN(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS  NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE  " +
                                        "E.PromotionRichDescription  END AS PromotionDescription, " +
                                        "CASE WHEN(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS  NULL) THEN CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN  " +
                                        " CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE E.PromotionDescriptionA END \n " +
                                        "ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA, " +
                                        "E.ModifiedDateTime, E.PromotionImageURL, A.PromotionQuotaCode  AS PromotionQuotaCode, A.PromotionTypeCode, A.RangeBasis, A.AmountBasis, A.QualificationGroup, A.ExclusionOption,  " +
                                        "A.HasQualifyProducts,COALESCE(A.ProRata, '') AS ProRata,  B.EndDate AS EndDate , " +
                                        "A.AllowPromotionQuota, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved, " +
                                        "COALESCE(A.ConditionType, '' ) AS ConditionType ,  " +
                                        "COALESCE(E.QualificationUOM, '') AS QualificationUOM, COALESCE(E.QualificationUOMA, '') AS QualificationUOMA, " +
                                        "COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA,  " +
                                        "COALESCE(E.Qualification, PA.RangeLow) AS QualificationValue, " +
                                        "COALESCE(E.PromotionAmount, PA.PromotionAmount) AS PromotionAmount, " +
                                        "COALESCE(PPD.ForEach, PA.ForEach) AS ForEach , " +
                                        "COALESCE(PPD.RangeHigh, PA.RangeHigh )AS RangeHigh,  " +
                                        "COALESCE(E.QualificationCount,0) AS QualificationCount, " +
                                        "COALESCE(E.ProductAvailability ,0) AS ProductAvailability , " +
                                        "E.AutoBannerImg, " +
                                        "E.AutoBannerDesc, " +
                                        "E.AutoBannerColorCode, " +
                                        "E.AutoBannerAssignDesc, " +
                                        "E.AutoBannerDateTime, ";

                                String lsQuotaRemaining = " COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining, ";

                                loPromotionConstQueryBuilder.append(XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(lsDefaultSelectQueryRC + lsQuotaRemaining +
                                        " COALESCE(E.QuotaThresholdLevel1,0) AS Threshold1,  COALESCE(E.QuotaThresholdLevel2,0) AS Threshold2, " +
                                        "COALESCE(A.ConditionType, '' ) AS ConditionType, " +
                                        "A.AllowCapQuota, LPQ.CapQuota, A.TotalQualificationCount AS TotalQualificationCount " +
                                        "  FROM RtPromotionControl AS A " +
                                        " INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber " +
                                        " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = A.QualificationGroup " +
                                        " INNER JOIN RtProductInfo AS PI ON PI.ItemNumber = PG.ItemNumber " +
                                        " INNER JOIN xdPromotionControlImage AS E ON " +
                                        " A.PromotionCode = E.PromotionCode AND E.IsPromotionQuotaCode = 0 AND A.DistributorID = E.DistributorID " +
                                        " LEFT JOIN RtRoutePromotionQuota AS Q ON " +
                                        "(Q.PromotionPlanNumber = A.PromotionPlanNumber OR " +
                                        "(Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                                        " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE " +
                                        "(Q1.PromotionPlanNumber = A.PromotionPlanNumber OR " +
                                        " (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1) " +
                                        "LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON " +
                                        "A.DistributorId = PPD.DistributorId AND A.PromotionPlanNumber = PPD.PromotionPlanNumber " +
                                        " LEFT OUTER JOIN RtPromotionAssignment AS PA ON A.DistributorId = A.DistributorId AND PA.PromotionPlanNumber = A.PromotionPlanNumber " +
                                        "LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND (A.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode)) " +
                                        " WHERE PI.ItemCode = '?ItemCode' AND A.DistributorId = ?DistributorID AND (COALESCE(Q.PromotionQuota, -1) != 0 OR A.ConditionType != 'DT')" +
                                        " AND (strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) " +
                                        " AND strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) " +
                                        " AND ProductAvailability > 0" +
                                        " GROUP BY PA.PromotionPlanNumber ", loParameterMap));
                            }
                            else
                            {
                                String lsDefaultSelectQueryRC = "SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber,  ?blockSequence A.PromotionCode  AS PromotionCode,  " +
                                        "CASE WHEN(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS  NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE  " +
                                        "E.PromotionRichDescription  END AS PromotionDescription, " +
                                        "CASE WHEN(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS  NULL) THEN CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN  " +
                                        "CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE E.PromotionDescriptionA END  " +
                                        "ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA, " +
                                        "E.ModifiedDateTime, E.PromotionImageURL, A.PromotionQuotaCode  AS PromotionQuotaCode, A.PromotionTypeCode, A.RangeBasis, A.AmountBasis, A.QualificationGroup, A.ExclusionOption,  B.EndDate AS EndDate,  " +
                                        "A.HasQualifyProducts,A.ProRata, A.AllowPromotionQuota, " +
                                        "COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining, " +
                                        "COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved,  " +
                                        "COALESCE(E.QuotaThresholdLevel1,0) AS Threshold1,  COALESCE(E.QuotaThresholdLevel2,0) AS Threshold2, " +
                                        "COALESCE(A.ConditionType, '' ) AS ConditionType,   " +
                                        "COALESCE(E.QualificationUOM, '') AS QualificationUOM, COALESCE(E.QualificationUOMA, '') AS QualificationUOMA, " +
                                        "COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA,  " +
                                        "COALESCE(E.Qualification, 0) AS QualificationValue, " +
                                        "COALESCE(E.PromotionAmount, 0) AS PromotionAmount, " +
                                        "COALESCE(PPD.ForEach, 0) AS ForEach , " +
                                        "COALESCE(PPD.RangeHigh, 0 )AS RangeHigh,  " +
                                        "COALESCE(E.QualificationCount,0) AS QualificationCount, " +
                                        "COALESCE(E.ProductAvailability ,0) AS ProductAvailability,  " +
                                        "E.AutoBannerImg, " +
                                        "E.AutoBannerDesc, " +
                                        "E.AutoBannerColorCode, " +
                                        "E.AutoBannerAssignDesc, " +
                                        "E.AutoBannerDateTime, " +
                                        "A.AllowCapQuota, LPQ.CapQuota, A.TotalQualificationCount AS TotalQualificationCount ";

                                loPromotionConstQueryBuilder.append(XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(lsDefaultSelectQueryRC +
                                        "  FROM RtPromotionControl AS A " +
                                        "INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber " +
                                        " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = A.QualificationGroup " +
                                        " INNER JOIN RtProductInfo AS C ON PG.ItemNumber = C.ItemNumber  " +
                                        "INNER JOIN RtProduct AS P ON P.ItemCode = C.ItemCode AND P.ItemTypeCode = C.ItemTypeCode " +
                                        " LEFT OUTER JOIN xdPromotionControlImage AS E ON " +
                                        "A.PromotionQuotaCode = E.PromotionCode AND E.IsPromotionQuotaCode = 1 AND A.DistributorID = E.DistributorID " +
                                        " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber " +
                                        "OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                                        " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE " +
                                        "(Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1) " +
                                        "LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON " +
                                        "A.DistributorId = PPD.DistributorId AND A.PromotionPlanNumber = PPD.PromotionPlanNumber " +
                                        " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND (A.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode)) " +
                                        " WHERE A.DistributorId = ?DistributorID AND P.ItemCode = '?ItemCode'" +
                                        " AND (strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) " +
                                        " AND strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) " +
                                        " AND A.PromotionQuotaCode != ''  " +
                                        "AND  E.IsPromotionQuotaCode = 1" +
                                        " AND (COALESCE(Q.PromotionQuota, -1) != 0 OR A.ConditionType != 'DT')" +
                                        " AND ProductAvailability > 0" +
                                        " GROUP BY A.PromotionQuotaCode" +
                                        " ORDER BY E.SequenceNumber", loParameterMap));
                            }
                            loPromotionConstQueryBuilder.append(" ) ");
                        }
                    }
                }
                catch (Exception ex)
                {
                    XnappLog.logException("getProductMergeBannerDetails with DistributorId:" + pnDistributorID + "And itemcode:" + itemCode, ex, "DbOrderTransaction");
                }
                finally
                {
                    loParameterMap.clear();

                    if (loDBCursor != null && !loDBCursor.isClosed())
                    {
                        loDBCursor.close();
                    }
                }
            }
            String lsSelectCompleteQuery = loPromotionConstQueryBuilder.toString() +
                    " ORDER BY BlockSequence ";
            loDBCursor = XnappSelfieMain.getInstance().getXSDBAdapter()
                    .getRecordsWithRawQuery(lsSelectCompleteQuery);
        }
        catch (Exception e)
        {
            XnappLog.logException("getProductMergeBannerDetails with DistributorId:" + pnDistributorID + "And itemcode:" + itemCode, e, "DbOrderTransaction");
        }
        finally
        {
            loParameterMap.clear();
        }
        return loDBCursor;
    }

    /**
     * Doubles single quotes so the value can be placed inside a quoted SQL string literal
     *
     * @param psValue value to place in the literal
     * @return value with single quotes doubled
     */
    private static String escapeSqlLiteral(String psValue)
    {
        return psValue == null ? "" : psValue.replace("'", "''");
    }

}
