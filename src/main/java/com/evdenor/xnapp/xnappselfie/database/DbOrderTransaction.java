package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Values;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import java.util.Calendar;
import java.util.LinkedHashMap;

public class DbOrderTransaction {
    public static Cursor getProductItemsList(SearchBlockDetails searchBlockDetails, int distributor_id, int orderHeaderKey,String overallHierarchyCode, String searchString, String groupNoList, String searchTags, int groupNumber, String hierarchyCodes, int isGlobalSearch) {

        LinkedHashMap<String, String> hashmap = new LinkedHashMap<>();

        try {
            //loading the Retailer Norm icon positions
            String[] retRndPositionCodes = XnappSelfieMain.getInstance().getPrincipleParameters().getRetailerNormIconBinaryPositions().split(",");
            String[] rndPositionCodes = XnappSelfieMain.getInstance().getPrincipleParameters().getNormIconBinaryPositions().split(",");
            String retRndItemWiseQuery = "";
            if (!XnappSelfieMain.getInstance().getPrincipleParameters().getRetailerNormIconBinaryPositions().isEmpty()) {
                for (int i = 0; i < retRndPositionCodes.length; i++) {
                    retRndItemWiseQuery += " PRND.RetailerNorm" + retRndPositionCodes[i] + " AS RetailerNorm" + retRndPositionCodes[i];
                    retRndItemWiseQuery += ",";
                }
            }
            String rndItemWiseQuery = "";
            if (!XnappSelfieMain.getInstance().getPrincipleParameters().getNormIconBinaryPositions().isEmpty()) {
                for (int i = 0; i < rndPositionCodes.length; i++) {
                    rndItemWiseQuery += " PND.Norm" + rndPositionCodes[i] + " AS Norm" + rndPositionCodes[i];
                    rndItemWiseQuery += ",";
                }
            }

            hashmap.put("\\?RetailerNormIconBinaryPositions", retRndItemWiseQuery);
            hashmap.put("\\?NormIconBinaryPositions", rndItemWiseQuery);
            hashmap.put("\\?DistributorID", String.valueOf(distributor_id));
            hashmap.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));
            hashmap.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));

            String query = "";

            if (groupNumber == -2 || groupNumber == -4) {
                if (DbPromotionCalculation.isHierarchyPromotion(groupNoList)) {

                    query = " SELECT " +
                            "P.ItemNumber AS _id, " +
                            "COALESCE(HO.ItemQuantity, 0) AS ItemQuantity, " +
                            " CAST(1 AS Tinyint) AS TransactionType, " +
                            "P.ItemNumber, " +
                            "P.Volume, " +
                            "0 AS PromotionPlanNumber, " +
                            "RA.ActivityTime As ActivityTime," +
                            "PND.SOQBalance, " +
                            "P.ItemCode, " +
                            "P.ItemTypeCode, " +
                            "P.EANNumber, " +
                            "COALESCE(CF.ItemNumber, 0) AS Favourite, " +
                            "CASE WHEN (E.ItemDescription = '' OR E.ItemDescription IS NULL) THEN P.ItemDescription ELSE E.ItemDescription END AS ItemDescriptions, " +
                            " CASE WHEN (E.ItemDescriptionA = '' OR E.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE E.ItemDescriptionA END AS ItemDescriptionAs, " +
                            "  CASE WHEN (COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) = '' OR COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) END AS ItemDescAUpper, " +
                            "  E.Packsize, E.ModifiedDateTime, E.Thumbnail_ProductImageURL, E.ProductImageURL, COALESCE(E.VideoURL, '') AS VideoURL," +
                            "COALESCE(HO.ItemDisplayQty, '') AS ItemDisplayQty, " +
                            " COALESCE(HO.ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, " +
                            "COALESCE(HO.ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA, " +
                            "P.CategoryCode1, " +
                            "P.CategoryCode2, " +
                            " P.CategoryCode3, " +
                            "P.CategoryCode4, " +
                            "P.CategoryCode5, " +
                            "P.CategoryCode6, " +
                            " P.CategoryCode7, " +
                            "P.CategoryCode8, " +
                            " P.CategoryCode9," +
                            "P.IsBUOM, " +
                            "P.UnitsOfMeasure, " +
                            "P.Numerator, " +
                            "P.Denominator, " +
                            "P.TaxID, " +
                            "COALESCE(P.UnitCost, 0) AS UnitCost, " +
                            " CAST(0 AS FLOAT) AS SuggestedOrder, " +
                            "CAST(0 AS FLOAT) AS AlternativeQty, " +
                            "P.ItemPrice AS ItemPrice, " +
                            " P.UseAlternativeUOM, " +
                            "P.ChangeLimit, " +
                            "P.ItemPrice AS OriginalPrice, " +
                            "COALESCE(P.PriceLevel1, P.DefaultDebitPrice) AS PriceLevel1, " +
                            "COALESCE(P.PriceLevel2,P.DefaultDebitPrice) AS PriceLevel2, " +
                            "COALESCE(P.PriceLevel3,P.DefaultDebitPrice) AS PriceLevel3, " +
                            " COALESCE(P.PriceLevel4,P.DefaultDebitPrice) AS PriceLevel4, " +
                            "COALESCE(P.PriceLevel5,P.DefaultDebitPrice) AS PriceLevel5, " +
                            "P.Weight AS ItemWeight, P.UseFixedConversion, " +
                            " CAST(0 AS FLOAT) AS ItemExciseTax, " +
                            "CAST(0 AS FLOAT) AS ItemTotalPromotion, " +
                            "0 AS PriceChgIndicator, " +
                            "CAST(0 AS FLOAT) AS Inventory, " +
                            "CAST(0 AS FLOAT) , " +
                            "0 AS IsFreeGood, " +
                            " CAST(0 AS FLOAT) AS ldtcQtywrtUOM, " +
                            " CAST(0 AS FLOAT) AS BaseUnitQty, " +
                            " CAST(0 AS FLOAT) AS ExtendedAmount, " +
                            " CAST(0 AS FLOAT) AS NetAmount, " +
                            " 0 AS IsChanged, " +
                            "  0 AS IsPromoEnabled, " +
                            "COALESCE(P.SequenceNumber, 0) AS SequenceNumber," +
                            "P.HierarchyCode   AS HierarchyCode, " +
                            "P.DisplayItemPrice AS DisplayItemPrice, " +

                            "CASE WHEN WH.ItemNumber > 0 THEN E.OOSIndex ELSE 0 END AS OOSIndex, " +
                            "CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold, " +
                            " CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock, "+
                            "COALESCE(HO.FirebaseSearchBlockCode,'') AS FirebaseSearchBlockCode, " +

                            "CASE WHEN SUM(WH.Quantity) IS NULL THEN 1 WHEN SUM(WH.Quantity) = 0 OR COALESCE((SUM(WH.Quantity) < (E.OOSIndex * COALESCE(IT.InventoryThreshold, P.InventoryThreshold))), 0) THEN 1 ELSE 0 END AS OutOfStock, " +
                            " COALESCE(A.AllowPromotionQuota,0) AS AllowPromotionQuota," +
                            " COALESCE(Q.PromotionQuota, -1) AS PromotionQuota," +
                            " Q.PromotionAchieved AS PromotionAchieved , " +
                            " COALESCE(PUD.BUOMItemNumber, 0) AS BUOMItemNumber, " +
                            "COALESCE(PUD.ItemNumber1, 0) AS ItemNumber1, COALESCE(PUD.UnitsOfMeasure1, '') AS UnitsOfMeasure1, COALESCE(PUD.UnitsOfMeasureA1, '') AS UnitsOfMeasureA1, PUD.Numerator1, PUD.Denominator1, " +
                            " COALESCE(PUD.ItemNumber2, 0) AS ItemNumber2, COALESCE(PUD.UnitsOfMeasure2, '') AS UnitsOfMeasure2, COALESCE(PUD.UnitsOfMeasureA2, '') AS UnitsOfMeasureA2, PUD.Numerator2, PUD.Denominator2, " +
                            " COALESCE(PUD.ItemNumber3, 0) AS ItemNumber3, COALESCE(PUD.UnitsOfMeasure3, '') AS UnitsOfMeasure3, COALESCE(PUD.UnitsOfMeasureA3, '') AS UnitsOfMeasureA3, PUD.Numerator3, PUD.Denominator3, " +
                            " COALESCE(PUD.ItemNumber4, 0) AS ItemNumber4, COALESCE(PUD.UnitsOfMeasure4, '') AS UnitsOfMeasure4, COALESCE(PUD.UnitsOfMeasureA4, '') AS UnitsOfMeasureA4, PUD.Numerator4, PUD.Denominator4, " +
                            " COALESCE(PCI.QuotaThresholdLevel1,0) AS Threshold1, " +
                            " COALESCE(PCI.QuotaThresholdLevel2,0) AS Threshold2,  " +
                            " P.DistributorId AS DistributorId , " +
                            "COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, " +
                            " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId , PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA," +
                            " E.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc,   "+
                            "?RetailerNormIconBinaryPositions ?NormIconBinaryPositions PPD.PromotionTypeCode AS PromotionTypeCode, " +
                            " '' AS DocumentID " +
                            " FROM RtProduct AS P " +
                            " INNER JOIN xdproductImage AS E ON P.ItemCode = E.ItemCode " +
                            "INNER JOIN RtProductGroup AS PG ON (PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode)) AND (PG.ItemNumber IS NULL OR PG.ItemNumber = 0) AND P.ItemTypeCode = 1) " +
                            " LEFT OUTER JOIN XoHeldOrder As HO ON HO.ItemNumber = P.ItemNumber AND HO.DistributorId = P.DistributorID  " +
                            " LEFT OUTER JOIN RtWarehouseInventory AS WH ON P.ItemNumber = WH.ItemNumber AND P.DistributorId = WH.DistributorId " +
                            " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber " +
                            " LEFT OUTER JOIN XoRecentActivity AS RA ON RA.ItemNumber = P.ItemNumber " +
                            " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode  "+
                            " AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now'))) "+
                            " LEFT OUTER JOIN XoCustomerFavourites AS CF ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber " +
                            " LEFT OUTER JOIN xoProductNormDetails AS PND ON (PND.HierarchyCode = P.HierarchyCode AND P.HierarchyCode != '') OR PND.ItemNumber = P.ItemNumber " +
                            " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode " +
                            " LEFT OUTER JOIN RtPromotionControl AS A ON ?Group_NO = PG.GroupNumber " +
                            " LEFT OUTER JOIN xdPromotionControlImage AS PCI ON A.PromotionCode = PCI.PromotionCode " +
                            " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber AND UPPER(A.ConditionType) ='DT' OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                            " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)" +
                            " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber) " +
                            " WHERE P.ItemTypeCode IN (1,2) "
                            + " ?NormWhere";
                } else {
                    query = " SELECT " +
                            "P.ItemNumber AS _id, " +
                            "COALESCE(HO.ItemQuantity, 0) AS ItemQuantity, " +
                            " CAST(1 AS Tinyint) AS TransactionType, " +
                            "P.ItemNumber, " +
                            "P.Volume, " +
                            "0 AS PromotionPlanNumber, " +
                            "RA.ActivityTime As ActivityTime, " +
                            "PND.SOQBalance, " +
                            "P.ItemCode, " +
                            "P.ItemTypeCode, " +
                            "P.EANNumber, " +
                            "COALESCE(CF.ItemNumber, 0) AS Favourite, " +
                            "CASE WHEN (E.ItemDescription = '' OR E.ItemDescription IS NULL) THEN P.ItemDescription ELSE E.ItemDescription END AS ItemDescriptions, " +
                            " CASE WHEN (E.ItemDescriptionA = '' OR E.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE E.ItemDescriptionA END AS ItemDescriptionAs, " +
                            "  CASE WHEN (COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) = '' OR COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) END AS ItemDescAUpper, " +
                            "  E.Packsize, E.ModifiedDateTime, E.Thumbnail_ProductImageURL, E.ProductImageURL, COALESCE(E.VideoURL, '') AS VideoURL," +
                            "COALESCE(HO.ItemDisplayQty, '') AS ItemDisplayQty, " +
                            " COALESCE(HO.ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, " +
                            "COALESCE(HO.ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA, " +
                            "P.CategoryCode1, " +
                            "P.CategoryCode2, " +
                            " P.CategoryCode3, " +
                            "P.CategoryCode4, " +
                            "P.CategoryCode5, " +
                            "P.CategoryCode6, " +
                            " P.CategoryCode7, " +
                            "P.CategoryCode8, " +
                            " P.CategoryCode9," +
                            "P.IsBUOM, " +
                            "P.UnitsOfMeasure, " +
                            "P.Numerator, " +
                            "P.Denominator, " +
                            "P.TaxID, " +
                            "COALESCE(P.UnitCost, 0) AS UnitCost, " +
                            " CAST(0 AS FLOAT) AS SuggestedOrder, " +
                            "CAST(0 AS FLOAT) AS AlternativeQty, " +
                            "P.ItemPrice AS ItemPrice, " +
                            " P.UseAlternativeUOM, " +
                            "P.ChangeLimit, " +
                            "P.ItemPrice AS OriginalPrice, " +
                            "COALESCE(P.PriceLevel1, P.DefaultDebitPrice) AS PriceLevel1, " +
                            "COALESCE(P.PriceLevel2,P.DefaultDebitPrice) AS PriceLevel2, " +
                            "COALESCE(P.PriceLevel3,P.DefaultDebitPrice) AS PriceLevel3, " +
                            " COALESCE(P.PriceLevel4,P.DefaultDebitPrice) AS PriceLevel4, " +
                            "COALESCE(P.PriceLevel5,P.DefaultDebitPrice) AS PriceLevel5, " +
                            "P.Weight AS ItemWeight, " +
                            "P.UseFixedConversion, " +
                            " CAST(0 AS FLOAT) AS ItemExciseTax, " +
                            "CAST(0 AS FLOAT) AS ItemTotalPromotion, " +
                            "0 AS PriceChgIndicator, " +
                            "CAST(0 AS FLOAT) AS Inventory, " +
                            "CAST(0 AS FLOAT) , " +
                            "0 AS IsFreeGood, " +
                            " CAST(0 AS FLOAT) AS ldtcQtywrtUOM, " +
                            " CAST(0 AS FLOAT) AS BaseUnitQty, " +
                            " CAST(0 AS FLOAT) AS ExtendedAmount, " +
                            " CAST(0 AS FLOAT) AS NetAmount, " +
                            " 0 AS IsChanged, " +
                            "  0 AS IsPromoEnabled, " +
                            "COALESCE(P.SequenceNumber, 0) AS SequenceNumber," +
                            "P.HierarchyCode   AS HierarchyCode, " +
                            "P.DisplayItemPrice AS DisplayItemPrice, " +

                            "CASE WHEN WH.ItemNumber > 0 THEN E.OOSIndex ELSE 0 END AS OOSIndex, " +
                            "CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold, " +
                            " CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock, "+
                            "COALESCE(HO.FirebaseSearchBlockCode,'') AS FirebaseSearchBlockCode, " +

                            "CASE WHEN SUM(WH.Quantity) IS NULL THEN 1 WHEN SUM(WH.Quantity) = 0 OR COALESCE((SUM(WH.Quantity) < (E.OOSIndex * COALESCE(IT.InventoryThreshold, P.InventoryThreshold))), 0) THEN 1 ELSE 0 END AS OutOfStock, " +
                            " COALESCE(A.AllowPromotionQuota,0) AS AllowPromotionQuota," +
                            " COALESCE(Q.PromotionQuota, -1) AS PromotionQuota," +
                            " Q.PromotionAchieved AS PromotionAchieved , " +
                            " COALESCE(PUD.BUOMItemNumber, 0) AS BUOMItemNumber, " +
                            "COALESCE(PUD.ItemNumber1, 0) AS ItemNumber1, COALESCE(PUD.UnitsOfMeasure1, '') AS UnitsOfMeasure1, COALESCE(PUD.UnitsOfMeasureA1, '') AS UnitsOfMeasureA1, PUD.Numerator1, PUD.Denominator1, " +
                            " COALESCE(PUD.ItemNumber2, 0) AS ItemNumber2, COALESCE(PUD.UnitsOfMeasure2, '') AS UnitsOfMeasure2, COALESCE(PUD.UnitsOfMeasureA2, '') AS UnitsOfMeasureA2, PUD.Numerator2, PUD.Denominator2, " +
                            " COALESCE(PUD.ItemNumber3, 0) AS ItemNumber3, COALESCE(PUD.UnitsOfMeasure3, '') AS UnitsOfMeasure3, COALESCE(PUD.UnitsOfMeasureA3, '') AS UnitsOfMeasureA3, PUD.Numerator3, PUD.Denominator3, " +
                            " COALESCE(PUD.ItemNumber4, 0) AS ItemNumber4, COALESCE(PUD.UnitsOfMeasure4, '') AS UnitsOfMeasure4, COALESCE(PUD.UnitsOfMeasureA4, '') AS UnitsOfMeasureA4, PUD.Numerator4, PUD.Denominator4, " +
                            " COALESCE(PCI.QuotaThresholdLevel1,0) AS Threshold1, " +
                            " COALESCE(PCI.QuotaThresholdLevel2,0) AS Threshold2, " +
                            " P.DistributorId AS DistributorId , " +
                            "COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, " +
                            " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId , PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA," +
                            " E.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc,   "+
                            "?RetailerNormIconBinaryPositions ?NormIconBinaryPositions PPD.PromotionTypeCode AS PromotionTypeCode, " +
                            " '' AS DocumentID " +
                            " FROM RtProduct AS P " +
                            " INNER JOIN xdproductImage AS E ON P.ItemCode = E.ItemCode " +
                            "INNER JOIN RtProductGroup AS PG ON PG.BUOMItemNumber = P.ItemNumber " +
                            " LEFT OUTER JOIN XoHeldOrder As HO ON HO.ItemNumber = P.ItemNumber AND HO.DistributorId = P.DistributorID  " +
                            " LEFT OUTER JOIN RtWarehouseInventory AS WH ON P.ItemNumber = WH.ItemNumber AND P.DistributorId = WH.DistributorId   " +

                            " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber " +
                            " LEFT OUTER JOIN XoRecentActivity AS RA ON RA.ItemNumber = P.ItemNumber " +
                            " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode  "+
                            " AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now'))) "+
                            " LEFT OUTER JOIN XoCustomerFavourites AS CF ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber " +
                            " LEFT OUTER JOIN xoProductNormDetails AS PND ON (PND.HierarchyCode = P.HierarchyCode AND P.HierarchyCode != '') OR PND.ItemNumber = P.ItemNumber " +
                            " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode " +
                            " LEFT OUTER JOIN RtPromotionControl AS A ON  ?Group_NO = PG.GroupNumber " +
                            " LEFT OUTER JOIN xdPromotionControlImage AS PCI ON A.PromotionCode = PCI.PromotionCode " +
                            " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber AND UPPER(A.ConditionType) ='DT' OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                            " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1) " +
                            " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber) " +
                            " WHERE P.IsBUOM = 1 " + " ?NormWhere";
                }
            } else {
                query = " SELECT " +
                        "P.ItemNumber AS _id, " +
                        "COALESCE(HO.ItemQuantity, 0) AS ItemQuantity, " +
                        " CAST(1 AS Tinyint) AS TransactionType, " +
                        "P.ItemNumber, " +
                        "P.Volume, " +

                        " PPD.PromotionPlanNumber AS PromotionPlanNumber, " +
                        "PPD.Qualification AS Qualification, " +
                        "PPD.PromotionTypeCode AS PromotionTypeCode, " +
                        "PPD.PromotionAmount AS PromotionAmount, "+
                        "RA.ActivityTime As ActivityTime, "+

                        "  PPD.RangeBasis, " +
                        "PPD.AmountBasis, " +
                        "PND.SOQBalance, " +
                        "P.ItemCode, " +
                        "P.ItemTypeCode, " +
                        "P.EANNumber, " +
                        "COALESCE(CF.ItemNumber, 0) AS Favourite, " +
                        "CASE WHEN (E.ItemDescription = '' OR E.ItemDescription IS NULL) THEN P.ItemDescription ELSE E.ItemDescription END AS ItemDescriptions, " +
                        " CASE WHEN (E.ItemDescriptionA = '' OR E.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE E.ItemDescriptionA END AS ItemDescriptionAs, " +
                        "  CASE WHEN (COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) = '' OR COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) IS NULL) THEN " +
                        " CASE WHEN (COALESCE(E.ItemDescriptionA,'') = '') THEN " +
                        " CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription)" +
                        " END " +
                        " ELSE E.ItemDescriptionA END " +
                        " ELSE COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) END AS ItemDescAUpper, " +
                        "  E.Packsize, E.ModifiedDateTime, E.Thumbnail_ProductImageURL, E.ProductImageURL, COALESCE(E.VideoURL, '') AS VideoURL," +

                        "COALESCE(HO.ItemDisplayQty, '') AS ItemDisplayQty, " +
                        " COALESCE(HO.ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, " +
                        "COALESCE(HO.ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA, " +

                        "P.CategoryCode1, " +
                        "P.CategoryCode2, " +
                        " P.CategoryCode3, " +
                        "P.CategoryCode4, " +
                        "P.CategoryCode5, " +
                        "P.CategoryCode6, " +
                        " P.CategoryCode7, " +
                        "P.CategoryCode8, " +
                        " P.CategoryCode9," +
                        "P.IsBUOM, " +
                        "P.UnitsOfMeasure, " +
                        "P.Numerator, " +
                        "P.Denominator, " +

                        "P.TaxID, " +

                        "COALESCE(P.UnitCost, 0) AS UnitCost, " +

                        " CAST(0 AS FLOAT) AS SuggestedOrder, " +
                        "CAST(0 AS FLOAT) AS AlternativeQty, " +

                        "P.ItemPrice AS ItemPrice, " +

                        " P.UseAlternativeUOM, " +
                        "P.ChangeLimit, " +
                        "P.ItemPrice AS OriginalPrice, " +
                        "COALESCE(P.PriceLevel1, P.DefaultDebitPrice) AS PriceLevel1, " +
                        "COALESCE(P.PriceLevel2,P.DefaultDebitPrice) AS PriceLevel2, " +
                        "COALESCE(P.PriceLevel3,P.DefaultDebitPrice) AS PriceLevel3, " +
                        " COALESCE(P.PriceLevel4,P.DefaultDebitPrice) AS PriceLevel4, " +
                        "COALESCE(P.PriceLevel5,P.DefaultDebitPrice) AS PriceLevel5, " +
                        "P.Weight AS ItemWeight, P.UseFixedConversion, " +
                        " CAST(0 AS FLOAT) AS ItemExciseTax, " +
                        "CAST(0 AS FLOAT) AS ItemTotalPromotion, " +
                        "0 AS PriceChgIndicator, " +
                        "CAST(0 AS FLOAT) AS Inventory, " +
                        "CAST(0 AS FLOAT) , " +
                        "0 AS IsFreeGood, " +
                        " CAST(0 AS FLOAT) AS ldtcQtywrtUOM, " +
                        " CAST(0 AS FLOAT) AS BaseUnitQty, " +
                        " CAST(0 AS FLOAT) AS ExtendedAmount, " +
                        " CAST(0 AS FLOAT) AS NetAmount, " +
                        " 0 AS IsChanged, " +
                        "  0 AS IsPromoEnabled, " +
                        "COALESCE(P.SequenceNumber, 0) AS SequenceNumber," +
                        "P.HierarchyCode   AS HierarchyCode, " +
                        "P.DisplayItemPrice AS DisplayItemPrice, " +

                        "CASE WHEN WH.ItemNumber > 0 THEN E.OOSIndex ELSE 0 END AS OOSIndex, " +
                        "CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold, " +
                        " CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock, "+
                        "COALESCE(HO.FirebaseSearchBlockCode,'') AS FirebaseSearchBlockCode, "+
                        "CASE WHEN SUM(WH.Quantity) IS NULL THEN 1 WHEN SUM(WH.Quantity) = 0 OR COALESCE((SUM(WH.Quantity) < (E.OOSIndex * COALESCE(IT.InventoryThreshold, P.InventoryThreshold))), 0) THEN 1 ELSE 0 END AS OutOfStock, " +
                        " COALESCE(A.AllowPromotionQuota,0) AS AllowPromotionQuota," +
                        " COALESCE(Q.PromotionQuota, -1) AS PromotionQuota," +
                        " Q.PromotionAchieved AS PromotionAchieved , " +


                        " COALESCE(PUD.BUOMItemNumber, 0) AS BUOMItemNumber, " +
                        "COALESCE(PUD.ItemNumber1, 0) AS ItemNumber1, COALESCE(PUD.UnitsOfMeasure1, '') AS UnitsOfMeasure1, COALESCE(PUD.UnitsOfMeasureA1, '') AS UnitsOfMeasureA1, PUD.Numerator1, PUD.Denominator1, " +
                        " COALESCE(PUD.ItemNumber2, 0) AS ItemNumber2, COALESCE(PUD.UnitsOfMeasure2, '') AS UnitsOfMeasure2, COALESCE(PUD.UnitsOfMeasureA2, '') AS UnitsOfMeasureA2, PUD.Numerator2, PUD.Denominator2, " +
                        " COALESCE(PUD.ItemNumber3, 0) AS ItemNumber3, COALESCE(PUD.UnitsOfMeasure3, '') AS UnitsOfMeasure3, COALESCE(PUD.UnitsOfMeasureA3, '') AS UnitsOfMeasureA3, PUD.Numerator3, PUD.Denominator3, " +
                        " COALESCE(PUD.ItemNumber4, 0) AS ItemNumber4, COALESCE(PUD.UnitsOfMeasure4, '') AS UnitsOfMeasure4, COALESCE(PUD.UnitsOfMeasureA4, '') AS UnitsOfMeasureA4, PUD.Numerator4, PUD.Denominator4, " +

                        // promotion quota UOM
                        " COALESCE(PCI.QualificationUOM, '') AS QualificationUOM, " +
                        "COALESCE(PCI.QualificationUOMA, '') AS QualificationUOMA, " +
                        "COALESCE(PCI.AssignmentUOM, '') AS AssignmentUOM, " +
                        "COALESCE(PCI.AssignmentUOMA, '') AS AssignmentUOMA, " +
                        " COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining, "+

                        "COALESCE(PCI.QuotaThresholdLevel1,0) AS Threshold1, COALESCE(PCI.QuotaThresholdLevel2,0) AS Threshold2, " +
                        " P.DistributorId AS DistributorId , " +

                        "COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, " +

                        " A.QualificationGroup, COALESCE(PPD.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(PPD.ProRata, '') AS ProRata, " +
                        " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId , PUD.HierarchyName2 AS SubCategoryName , "+
                        "?RetailerNormIconBinaryPositions ?NormIconBinaryPositions "+
                        " PUD.HierarchyNameA2 AS SubCategoryNameA, E.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc  "+
                        " ?DocumentID " +

                        " FROM RtProduct AS P " +
                        " INNER JOIN xdproductImage AS E ON P.ItemCode = E.ItemCode " + "?XoSearchResults " +
                        " LEFT OUTER JOIN XoHeldOrder As HO ON HO.ItemNumber = P.ItemNumber AND HO.DistributorId = P.DistributorID  " +
                        " LEFT OUTER JOIN RtWarehouseInventory AS WH ON P.ItemNumber = WH.ItemNumber AND P.DistributorId = WH.DistributorId   " +
                        " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber " +
                        " LEFT OUTER JOIN XoRecentActivity AS RA ON RA.ItemNumber = P.ItemNumber " +
                        " LEFT OUTER JOIN XoCustomerFavourites AS CF ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber " +
                        " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode   "+
                        " AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now'))) "+
                        " LEFT OUTER JOIN xoProductNormDetails AS PND ON (PND.HierarchyCode = P.HierarchyCode AND P.HierarchyCode != '') OR PND.ItemNumber = P.ItemNumber " +
                        " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode " +
                        " LEFT OUTER JOIN RtPromotionControl AS A ON A.PromotionPlanNumber = PPD.PromotionPlanNumber" +
                        " LEFT OUTER JOIN xdPromotionControlImage AS PCI ON A.PromotionCode = PCI.PromotionCode " +
                        " LEFT OUTER JOIN (SELECT PA.DistributorId, PA.PromotionPlanNumber, Max(PA.RangeLow) AS RangeLow FROM RtPromotionAssignment AS PA GROUP BY PA.DistributorId, PA.PromotionPlanNumber) AS PA ON A.DistributorId = PA.DistributorID " +
                        " AND A.PromotionPlanNumber = PA.PromotionPlanNumber " +
                        " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                        " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1) LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON  PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber)" +


                        " WHERE P.ItemTypeCode IN (1,2)" +
                        " AND P.ItemPrice > 0" + " ?NormWhere";
            }

            // items excluded for the current sales date
            query += " AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem" +
                    " WHERE  ((StartDate IS NULL AND EndDate IS NULL) OR" +
                    " (StartDate = '' AND EndDate = '') OR" +
                    " (strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";

            if (overallHierarchyCode != null && !overallHierarchyCode.isEmpty()) {
                query += " AND SUBSTR(P.HierarchyCode,1, LENGTH('" + overallHierarchyCode + "' )) LIKE '" + overallHierarchyCode + "'";
            }

            String distributorJoinQuery = " ";
            String distributorQuery = "";
            String docJoinQst = ", '' AS DocumentID ";
            if (isGlobalSearch > 0) {
                distributorQuery = "";
                distributorJoinQuery = " INNER JOIN xoSearchResult AS SR ON P.ItemCode = SR.ItemCode ";

                if (XnappSelfieMain.getInstance().isElasticSearchForMultiPrinciple()) {
                    distributorJoinQuery = " INNER JOIN xoSearchResult AS SR ON P.ItemCode = SR.ItemCode " +
                            " AND P.DistributorID = SR.DistributorID ";
                }

                docJoinQst = " , SR.DocumentID ";
            } else {
                if (searchString.isEmpty()) {
                    distributorQuery = " AND P.DistributorId = ?DistributorID ";
                } else {
                    query += " AND (";
                    query += multipleSearchStringsQuery(searchString.toUpperCase().trim());
                    query += getSearchTagCodes(searchString);
                    query += ")";
                }
            }

            hashmap.put("\\?XoSearchResults", distributorJoinQuery);
            hashmap.put("\\?DocumentID", docJoinQst);


            if (!searchTags.isEmpty()) {
                query += " AND E.SearchTags like '%" + searchTags + "%'";
            }

            String normWhereQst = "";

            if (searchBlockDetails != null) {

                int sbType = searchBlockDetails.getSearchBlockType();

                if (hierarchyCodes != null && !hierarchyCodes.isEmpty()) {
                    if (sbType == 5 || sbType == 6) {
                        normWhereQst = " AND P.HierarchyCode IN (" + hierarchyCodes + ")";
                    }
                } else {
                    switch (sbType) {
                        case 4:
                            if (searchBlockDetails.getNormDefinitionCode().length() > 0) {
                                normWhereQst = " AND " + searchBlockDetails.getNormDefinitionCode();
                            } else {
                                normWhereQst = " AND 1 = 0 ";
                            }
                            break;

                        case 5:
                            if (searchBlockDetails.getSearchTags().length() > 0) {
                                normWhereQst = " AND (" + searchBlockDetails.getSearchTags() + ")";
                            } else {
                                normWhereQst = " AND 1 = 0 ";
                            }
                            break;

                        case 7:
                            query += " AND PPD.PromotionPlanNumber IS NOT NULL AND (COALESCE(Q.PromotionQuota, -1) != 0 OR A.ConditionType != 'DT') "+
                                    " AND (AllowPromotionQuota = 0 OR ((Q.PromotionQuota - Q.PromotionAchieved) > Q.PromotionQuota * (Threshold2/100))) ";
                            break;

                        case 9:
                            query += " AND RA.ActivityTime IS NOT NULL ";
                            break;

                        case 12:
                            if (!searchBlockDetails.getRetailerNormDefinitionCode().isEmpty() &&
                                    searchBlockDetails.getRetailerNormDefinitionCode().length() > 0) {
                                normWhereQst = " AND " + searchBlockDetails.getRetailerNormDefinitionCode();
                            } else {
                                normWhereQst = " AND 1 = 0 ";
                            }
                            break;

                        default:
                            query += " AND 1 = 0 ";
                            break;
                    }
                }

                query += distributorQuery;

                query += " GROUP BY P.ItemCode ";

                if (hierarchyCodes != null && !hierarchyCodes.isEmpty()) {
                    if (sbType == 5 || sbType == 6) {
                        query += " HAVING (CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE COALESCE((SUM(WH.Quantity) >= (E.OOSIndex * COALESCE(IT.InventoryThreshold, P.InventoryThreshold))), 1) END) = 1 ";
                    }
                }
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getEnableSortOnOOSProducts() == 1) {
                    query += " ORDER BY OutOfStock ,";
                }else {
                    query += " ORDER BY ";
                }
                if (sbType == 9) {
                    query += " RA.ActivityTime Desc, ";
                }

            } else {
                switch (groupNumber) {
                    case -2:
                        hashmap.put("\\?Group_NO", "A.QualificationGroup");
                        query += " AND PG.GroupNumber IN (" + groupNoList + ") ";
                        query += " AND P.ItemPrice > 0 ";
                        break;
                    case -1:
                        query += " AND CF.ItemNumber > 0 ";
                        break;
                    default:
                        break;
                }

                if (groupNumber == -4) {
                    hashmap.put("\\?Group_NO", "A.AssignmentGroup");
                    query += " AND PG.GroupNumber IN (" + groupNoList + ") ";
                }

                query += distributorQuery;
                query += " GROUP BY P.ItemCode COLLATE NOCASE ";
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getEnableSortOnOOSProducts() == 1) {
                    query += " ORDER BY  OutOfStock ,";
                }else {
                    query += " ORDER BY ";
                }
            }

            hashmap.put("\\?NormWhere", normWhereQst);
            String sort_By = "";
            int selSortPosition = XnappSelfieMain.getInstance().getMiSelSortPosition();
            switch (selSortPosition) {

                case 0:
                    if (isGlobalSearch > 0) {
                        sort_By += " SR.SequenceNumber, ";
                    }
                    sort_By += " PRND.SequenceNumber IS NULL, PRND.SequenceNumber,";
                    sort_By += "COALESCE(E.SequenceNumber, P.SequenceNumber),";
                    if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                        sort_By += " ItemDescriptionAs ";
                    } else {
                        sort_By += " ItemDescriptions ";
                    }
                    sort_By += " COLLATE NOCASE ASC";
                    break;

                case 1:
                    if(XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty()) {
                        sort_By += " P.ItemPrice ASC";
                    }else {
                        sort_By += " P.SellingUOMItemPrice ASC";
                    }
                    break;

                case 2:
                    if(XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty()) {
                        sort_By += " P.ItemPrice DESC";
                    }else {
                        sort_By += " P.SellingUOMItemPrice DESC";
                    }
                    break;

                case 3:
                    if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                        sort_By += " ItemDescriptionAs COLLATE NOCASE ASC";
                    } else {
                        sort_By += " ItemDescriptions COLLATE NOCASE ASC";
                    }
                    break;

                case 4:
                    if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                        sort_By += " ItemDescriptionAs COLLATE NOCASE DESC";
                    } else {
                        sort_By += " ItemDescriptions COLLATE NOCASE DESC";
                    }
                    break;

                default:
                    if (isGlobalSearch > 0) {
                        sort_By += " SR.SequenceNumber, ";
                    }
                    sort_By += " ItemDescriptions COLLATE NOCASE";
                    break;

            }

            query += sort_By;
            if (searchBlockDetails != null && groupNumber != -3 && searchBlockDetails.getItemLimit() >= 0) {
                query += " LIMIT " + searchBlockDetails.getItemLimit();
            } else if (Values.DISPLAY_PROMO_PRODUCTS && Values.DISPLAY_PROMO_PRODUCTS_COUNT > 0) {
                query += " LIMIT " + Values.DISPLAY_PROMO_PRODUCTS_COUNT;
            }
            return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query, hashmap);

        } catch (Exception e) {
            XnappLog.logException("getProductItemsList", e, "DbOrderTransaction");
        } finally {
            hashmap.clear();
        }
        return null;
    }

}
