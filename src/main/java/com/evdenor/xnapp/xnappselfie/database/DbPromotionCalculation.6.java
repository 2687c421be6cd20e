package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import java.util.Calendar;
import java.util.LinkedHashMap;

/*
 * Builds and runs the SQL queries that fetch product group item details for promotions.
 */
public class DbPromotionCalculation {

    /**
     * Gets the product group item details.
     * If groupNumber is 0, the items of all groups of the distributor are read.
     * @param groupNumber - Group Number
     * @param distributorID - Distributor ID
     * @return Cursor object
     */
    public static Cursor getProductGroupItemDetails(int groupNumber, int distributorID) {
        LinkedHashMap<String, String> queryParams = null;
        Cursor dbCursor = null;
        try {
            String query = "";
            queryParams = new LinkedHashMap<String, String>();
            XnappSelfieMain xnappApp = XnappSelfieMain.getInstance();
            queryParams.put("\\?DistributorID", Integer.toString(distributorID));
            queryParams.put("\\?GroupNumber", Integer.toString(groupNumber));

            String field = "DefaultDebitPrice"; //set default debit price
            if(xnappApp.getCustomerDetails().getCustomerPriceLevel() != 0)
                field = "PriceLevel" + (int) xnappApp.getCustomerDetails().getCustomerPriceLevel();
            queryParams.put("\\?PricingFieldName", field);
            queryParams.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));

            if (groupNumber != 0)
                query = "SELECT DISTINCT A.GroupNumber AS GroupNumber," //0
                        + "P.ItemNumber AS ItemNumber," //1
                        + "P.ItemCode AS ItemCode," //2
                        + "CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) THEN P.ItemDescription ELSE PI.ItemDescription END " //3
                        + "AS ItemDescription, "
                        + "CASE WHEN (PI.ItemDescriptionA = '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription " //4
                        + "ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE PI.ItemDescriptionA END " //4
                        + "AS ItemDescriptionA, "
                        + "P.ItemPrice AS ItemPrice," //5
                        + "C.UnitsOfMeasure AS UnitsOfMeasure, " //6
                        + "C.IsBUOM AS IsBUOM, " //7
                        + "P.Weight AS ItemWeight, " //8
                        + "P.UseFixedConversion AS UseFixedConversion, " //9
                        + "P.UseAlternativeUOM AS UseAlternativeUOM," //10
                        + "C.Numerator AS Numerator, " //11
                        + "C.Denominator AS Denominator, " //12
                        + "A.UseInOr AS UseInOr, " //13
                        + "A.Quantity AS QualificationQuantity, " //14
                        + "COALESCE(HO.ItemQuantity, 0) AS OrderQuantity, " //15
                        + "P.TaxID AS TaxID, " //16
                        + "P.IsBatchManaged AS IsBatchManaged, " //17
                        + "A.ProductHierarchyCode AS HierarchyCode, " //18
                        + "C.ItemTypeCode AS ItemTypeCode, HO.ItemDisplayQty, HO.ItemDisplayQtyUOM, " //19, 20, 21
                        + " PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, PI.PackSize, "
                        + "CASE WHEN (XUOM.FriendlyUOM = '' OR XUOM.FriendlyUOM IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOM END AS FriendlyUOM, "
                        + "CASE WHEN (XUOM.FriendlyUOMA = '' OR XUOM.FriendlyUOMA IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOMA END AS FriendlyUOMA, P.DisplayItemPrice AS DisplayItemPrice, A.DistributorId , COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, "
                        + " PRND.RetailerNorm0 AS RetailerNorm0, PRND.RetailerNorm1 AS RetailerNorm1, PRND.RetailerNorm2 AS RetailerNorm2, "
                        + " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId , "
                        + " PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA, PI.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc, PI.ProductImageURL"
                        + " FROM RtProductGroup AS A "
                        + "INNER JOIN RtProductInfo AS C ON A.ItemNumber = C.ItemNumber AND A.DistributorId = C.DistributorId "
                        + "INNER JOIN RtProduct AS P ON P.ItemCode = C.ItemCode AND P.ItemTypeCode = C.ItemTypeCode AND P.DistributorId = A.DistributorId "
                        + "LEFT JOIN XoHeldOrder AS HO ON HO.ItemNumber = P.ItemNumber AND HO.DistributorId = A.DistributorId "
                        + "LEFT OUTER JOIN xdProductImage AS PI ON C.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId "
                        + "LEFT OUTER JOIN RtUOM AS RUOM ON  UPPER(C.UnitsOfMeasure) = UPPER(RUOM.UnitsOfMeasure) AND RUOM.DistributorID = C.DistributorID AND C.TenantId = RUOM.TenantID "
                        + "LEFT OUTER JOIN xdUOM AS XUOM ON UPPER(C.UnitsOfMeasure) = UPPER(XUOM.UnitsOfMeasure) AND XUOM.DistributorID = C.DistributorID "
                        + " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode "
                        + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode "
                        + "  AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now')))"
                        + "  LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON "
                        + " PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber)"
                        + " WHERE A.GroupNumber = ?GroupNumber AND A.DistributorId = ?DistributorID ";
            else
                query = "SELECT DISTINCT A.GroupNumber AS GroupNumber," //0
                        + "P.ItemNumber AS ItemNumber," //1
                        + "P.ItemCode AS ItemCode, " //2
                        + "CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) THEN P.ItemDescription ELSE PI.ItemDescription END " //3
                        + "AS ItemDescription, "
                        + "CASE WHEN (PI.ItemDescriptionA = '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription " //4
                        + "ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE PI.ItemDescriptionA END " //4
                        + "AS ItemDescriptionA, "
                        + "COALESCE(P.DefaultDebitPrice,0) AS ItemPrice, " //5
                        + "C.UnitsOfMeasure AS UnitsOfMeasure, " //6
                        + "C.IsBUOM AS IsBUOM, " //7
                        + "P.Weight AS ItemWeight, " //8
                        + "P.UseFixedConversion AS UseFixedConversion, " //9
                        + "P.UseAlternativeUOM AS UseAlternativeUOM," //10
                        + "C.Numerator AS Numerator, " //11
                        + "C.Denominator AS Denominator, " //12
                        + "A.UseInOr AS UseInOr, " //13
                        + "A.Quantity AS QualificationQuantity, " //14
                        + "P.TaxID AS TaxID, " //15
                        + "P.IsBatchManaged AS IsBatchManaged, " //16
                        + "A.ProductHierarchyCode AS HierarchyCode, " //17
                        + "C.ItemTypeCode AS ItemTypeCode," //18
                        + " PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, PI.PackSize, "
                        + "CASE WHEN (XUOM.FriendlyUOM = '' OR XUOM.FriendlyUOM IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOM END AS FriendlyUOM, "
                        + "CASE WHEN (XUOM.FriendlyUOMA = '' OR XUOM.FriendlyUOMA IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOMA END AS FriendlyUOMA, P.DisplayItemPrice AS DisplayItemPrice, A.DistributorId , COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, "
                        + " PRND.RetailerNorm0 AS RetailerNorm0, PRND.RetailerNorm1 AS RetailerNorm1, PRND.RetailerNorm2 AS RetailerNorm2, "
                        + " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId , "
                        + " PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA, PI.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc, PI.ProductImageURL"
                        + " FROM RtProductGroup AS A "
                        + "INNER JOIN RtProductInfo AS C ON A.ItemNumber = C.ItemNumber AND A.DistributorId = C.DistributorId "
                        + " INNER JOIN RtProduct AS P ON P.ItemCode = C.ItemCode AND P.ItemTypeCode = C.ItemTypeCode AND P.DistributorId = A.DistributorId "
                        + "LEFT OUTER JOIN xdProductImage AS PI ON C.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId "
                        + " LEFT OUTER JOIN RtUOM AS RUOM ON  UPPER(C.UnitsOfMeasure) = UPPER(RUOM.UnitsOfMeasure) AND RUOM.DistributorID = C.DistributorID AND C.TenantId = RUOM.TenantID "
                        + "LEFT OUTER JOIN xdUOM AS XUOM ON UPPER(C.UnitsOfMeasure) = UPPER(XUOM.UnitsOfMeasure) AND XUOM.DistributorID = C.DistributorID "
                        + " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode "
                        + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode "
                        + "  AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now')))"
                        + "  LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON "
                        + " PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber)"
                        + " WHERE A.DistributorId = ?DistributorID";
            
            query = query + " AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE "
				            		+ " ((StartDate IS NULL AND EndDate IS NULL) OR (StartDate =" + " '' AND EndDate = '')" + " OR (strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";
            
            if (xnappApp.applyPromotionAtHierarchyLevel) {
                query = query + " UNION ";
                if (groupNumber != 0)
                    query += "SELECT A.GroupNumber AS GroupNumber," + "C.ItemNumber AS ItemNumber, "
                            + "C.ItemCode AS ItemCode," + "CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) THEN P.ItemDescription ELSE PI.ItemDescription END "
                            + "AS ItemDescription,"
                            + "CASE WHEN (PI.ItemDescriptionA = '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription "
                            + "ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE PI.ItemDescriptionA END "
                            + "AS ItemDescriptionA, "
                            + "P.ItemPrice AS ItemPrice," + "C.UnitsOfMeasure AS UnitsOfMeasure, "
                            + "C.IsBUOM AS IsBUOM, " + "P.Weight AS ItemWeight, "
                            + "P.UseFixedConversion AS UseFixedConversion, "
                            + "P.UseAlternativeUOM "
                            + " AS UseAlternativeUOM,"
                            + "C.Numerator AS Numerator, "
                            + "C.Denominator AS Denominator, "
                            + "A.UseInOr AS UseInOr, "
                            + "A.Quantity AS QualificationQuantity, "
                            + "COALESCE(HO.ItemQuantity, 0) AS OrderQuantity, "
                            + "P.TaxID AS TaxID, "
                            + "P.IsBatchManaged AS IsBatchManaged, "
                            + "A.ProductHierarchyCode "
                            + " AS HierarchyCode, "
                            + "P.ItemTypeCode AS ItemTypeCode, HO.ItemDisplayQty, HO.ItemDisplayQtyUOM, "
                            + "PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, PI.PackSize, CASE WHEN (XUOM.FriendlyUOM = '' OR XUOM.FriendlyUOM IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOM END AS FriendlyUOM, "
                            + "CASE WHEN (XUOM.FriendlyUOMA = '' OR XUOM.FriendlyUOMA IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOMA END AS FriendlyUOMA, P.DisplayItemPrice AS DisplayItemPrice, A.DistributorId , COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, "
                            + " PRND.RetailerNorm0 AS RetailerNorm0, PRND.RetailerNorm1 AS RetailerNorm1, PRND.RetailerNorm2 AS RetailerNorm2, "
                            + " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId ,"
                            + " PUD.HierarchyName2 AS SubCategoryName ,  PUD.HierarchyNameA2 AS SubCategoryNameA, PI.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc, PI.ProductImageURL"
                            + " FROM RtProductGroup AS A "
                            + "INNER JOIN RtProduct AS P "
                            + "ON (A.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(A.ProductHierarchyCode)) "
                            + "AND (A.ItemNumber IS NULL OR A.ItemNumber = 0) "
                            + "AND P.IsBUOM = 1 AND P.ItemTypeCode = 1 ) AND A.DistributorId = P.DistributorId "
                            + "INNER JOIN RtProductInfo AS C "
                            + "ON C.ItemNumber = P.ItemNumber AND C.DistributorId = A.DistributorId "
                            + " LEFT JOIN XoHeldOrder AS HO "
                            + "ON HO.ItemNumber = P.ItemNumber AND HO.DistributorId = A.DistributorId "
                            + " LEFT OUTER JOIN xdProductImage AS PI ON P.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId "
                            + " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode "
                            + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode "
                            + "  AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now')))"
                            + " LEFT OUTER JOIN RtUOM AS RUOM ON  UPPER(C.UnitsOfMeasure) = UPPER(RUOM.UnitsOfMeasure) AND RUOM.DistributorID = C.DistributorID AND C.TenantId = RUOM.TenantID "
                            + "LEFT OUTER JOIN xdUOM AS XUOM ON UPPER(C.UnitsOfMeasure) = UPPER(XUOM.UnitsOfMeasure) AND XUOM.DistributorID = C.DistributorID "
                            + " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON "
                            + " PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber)"
                            + " WHERE A.DistributorId = ?DistributorID "
                            + "AND A.GroupNumber = ?GroupNumber";
                else
                    query += "SELECT A.GroupNumber,"
                            + "C.ItemNumber,"
                            + "C.ItemCode,"
                            + "CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) THEN P.ItemDescription ELSE PI.ItemDescription END AS ItemDescription, " 
                            + "CASE WHEN (PI.ItemDescriptionA = '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE PI.ItemDescriptionA END AS ItemDescriptionA, "
                            + "COALESCE(P.DefaultDebitPrice,0) AS ItemPrice,"
                            + "C.UnitsOfMeasure,"
                            + " C.IsBUOM, P.Weight AS ItemWeight, P.UseFixedConversion, " 
                            + "P.UseAlternativeUOM,C.Numerator, C.Denominator, A.UseInOr, " 
                            + "A.Quantity AS QualificationQuantity, " 
                            + "P.TaxID, P.IsBatchManaged, " 
                            + "A.ProductHierarchyCode AS HierarchyCode, P.ItemTypeCode AS ItemTypeCode, "
                            + "PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, PI.PackSize, CASE WHEN (XUOM.FriendlyUOM = '' OR XUOM.FriendlyUOM IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOM END AS FriendlyUOM, "
                            + "CASE WHEN (XUOM.FriendlyUOMA = '' OR XUOM.FriendlyUOMA IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOMA END AS FriendlyUOMA, P.DisplayItemPrice AS DisplayItemPrice,  A.DistributorId , COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, "
                            + " PRND.RetailerNorm0 AS RetailerNorm0, PRND.RetailerNorm1 AS RetailerNorm1, PRND.RetailerNorm2 AS RetailerNorm2, "
                            + " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId , "
                            + " PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA, PI.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc, PI.ProductImageURL"
                            + " FROM RtProductGroup AS A "
                            + "INNER JOIN RtProduct AS P "
                            + "ON (A.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(A.ProductHierarchyCode)) "
                            + "AND (A.ItemNumber IS NULL OR A.ItemNumber = 0) "
                            + "AND P.ItemTypeCode = 1 ) AND A.DistributorId = P.DistributorId "
                            + "INNER JOIN RtProductInfo AS C "
                            + "ON C.ItemNumber = P.ItemNumber AND "
                            + "A.DistributorId = C.DistributorId "
                            + " LEFT OUTER JOIN xdProductImage AS PI ON P.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId "
                            + " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode "
                            + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode "
                            + "  AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now')))"
                            + " LEFT OUTER JOIN RtUOM AS RUOM ON  UPPER(C.UnitsOfMeasure) = UPPER(RUOM.UnitsOfMeasure) AND RUOM.DistributorID = C.DistributorID AND C.TenantId = RUOM.TenantID "
                            + "LEFT OUTER JOIN xdUOM AS XUOM ON UPPER(C.UnitsOfMeasure) = UPPER(XUOM.UnitsOfMeasure) AND XUOM.DistributorID = C.DistributorID "
                            + " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON "
                            + " PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber)"
                            + " WHERE A.DistributorId = ?DistributorID";
                query = query + " AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE "
	            		+ " ((StartDate IS NULL AND EndDate IS NULL) OR (StartDate =" + " '' AND EndDate = '')" + " OR (strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";
            }
            if (query != null && !query.equals(""))
                dbCursor = xnappApp.getXSDBAdapter().getRecordsWithRawQuery(query, queryParams);
        } catch (Exception e) {
            XnappLog.logException("getProductgroupItemDetails", e, "DbPromotionCalculation");
        }
        return dbCursor;
    }
}
