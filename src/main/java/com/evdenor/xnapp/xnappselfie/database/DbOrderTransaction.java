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
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction;
import com.evdenor.xnapp.xnappselfie.structure.NormDefinition;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;
import java.util.ArrayList;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import java.util.UUID;
import com.evdenor.xnapp.xnappselfie.structure.PromoAssignedDetails;
import com.evdenor.xnapp.xnappselfie.structure.SOHeaderDetails;
import com.evdenor.xnapp.xnappselfie.structure.AutoPromoBannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.OrderComparisonDetails;
import com.evdenor.xnapp.xnappselfie.structure.HeldOrderDetails;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;
import com.evdenor.xnapp.xnappselfie.structure.OrderHistoryLog;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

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

    /***
     * Builds the list of items taken for an order: assembles the raw query with its norm-icon
     * columns and sort order, runs it, and copies each cursor row into a transaction details object.
     *
     * @param intDistributorId distributor whose held order is read
     * @param itemDescription  search text for the item description, empty for no filter
     * @param pricingFieldName pricing field name substituted into the query
     * @param pricelevel       customer pricing key substituted into the query
     * @param itemCategoryCode1 column read as category code 1
     * @param itemCategoryCode2 column read as category code 2
     * @param itemDescription2  column read as item description
     * @param itemDescriptionA2 column read as alternative item description
     * @param objBlOrderTransaction initialises each item before it is added
     * @return the items of the held order
     */
    public static ArrayList<TransactionDetails> getOrderTakenList(int intDistributorId,
                                                           String itemDescription,
                                                           String pricingFieldName,
                                                           int pricelevel, String itemCategoryCode1, String itemCategoryCode2, String itemDescription2, String itemDescriptionA2,BlOrderTransaction objBlOrderTransaction) {
        ArrayList<TransactionDetails> transactionDetailsArrayList = new ArrayList<TransactionDetails>();
        Cursor cursor = null;
        LinkedHashMap<String, String> residueParam = new LinkedHashMap<String, String>();
        boolean isLastOrder;
        try {

            String[] arrRetailerNorms = XnappSelfieMain.getInstance().getPrincipleParameters().getRetailerNormIconBinaryPositions().split(",");
            String[] arrNorms = XnappSelfieMain.getInstance().getPrincipleParameters().getNormIconBinaryPositions().split(",");

            String strRetailerNormColumns = "";
            String strNormColumns = "";

            if (!XnappSelfieMain.getInstance().getPrincipleParameters().getRetailerNormIconBinaryPositions().isEmpty()) {
                for (int i = 0; i < arrRetailerNorms.length; i++) {
                    strRetailerNormColumns += " PRND.RetailerNorm" + arrRetailerNorms[i] + " AS RetailerNorm" + arrRetailerNorms [i];
                    strRetailerNormColumns += ",";
                }
            }

            if (!XnappSelfieMain.getInstance().getPrincipleParameters().getNormIconBinaryPositions().isEmpty()) {
                for (int i = 0; i < arrNorms.length; i++) {
                    strNormColumns += " PND.Norm" + arrNorms[i] + " AS Norm" + arrNorms[i];
                    strNormColumns += ",";
                }
            }

            residueParam.put("\\?RetailerNormIconBinaryPositions", strRetailerNormColumns);
            residueParam.put("\\?NormIconBinaryPositions", strNormColumns);
            residueParam.put("\\?PricingFieldName", CommonMethods.checkNullStrings(pricingFieldName));
            residueParam.put("\\?CustomerPricingKey", String.valueOf(pricelevel));
            residueParam.put("\\?DistributorID", String.valueOf(intDistributorId));
            residueParam.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));

            String rawQuery = "SELECT DISTINCT  P.ItemNumber AS _id, " +
                    "COALESCE(HO.ItemQuantity, 0) AS ItemQuantity, " +
                    " COALESCE(HO.ItemDisplayQty, '') AS ItemDisplayQty, " +
                    "COALESCE(HO.ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, " +
                    "COALESCE(HO.ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA, " +
                    "CAST(1 AS Tinyint) AS TransactionType, " +
                    "P.ItemNumber, " +
                    "P.Volume, " +
                    "P.ItemCode, " +
                    "P.ItemTypeCode, " +
                    "P.EANNumber, " +
                    " CASE WHEN (E.ItemDescription = '' OR E.ItemDescription IS NULL)" +
                    " THEN P.ItemDescription ELSE E.ItemDescription END AS ItemDescription,  CASE WHEN (E.ItemDescriptionA = '' OR E.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE E.ItemDescriptionA END AS ItemDescriptionA," +
                    "P.CategoryCode1, " +
                    "P.CategoryCode2, " +
                    " P.CategoryCode3, " +
                    "P.CategoryCode4, " +
                    "P.CategoryCode5, " +
                    "P.CategoryCode6, " +
                    "P.CategoryCode7, " +
                    "P.CategoryCode8, " +
                    " P.CategoryCode9," +
                    "P.IsBUOM, " +
                    "P.UnitsOfMeasure, " +
                    "P.Numerator, " +
                    "P.Denominator, " +
                    "P.TaxID, " +
                    "COALESCE(P.UnitCost, 0) AS UnitCost, " +
                    "CAST(0 AS FLOAT) AS SuggestedOrder, " +
                    "CAST(0 AS FLOAT) AS AlternativeQty, " +
                    " P.ItemPrice AS ItemPrice, " +
                    "P.UseAlternativeUOM, " +
                    "P.ChangeLimit, " +
                    " P.ItemPrice AS OriginalPrice, " +
                    " COALESCE(CF.ItemNumber, 0) AS Favourite," +
                    " COALESCE(P.PriceLevel1,P.DefaultDebitPrice) AS PriceLevel1, COALESCE(P.PriceLevel2,P.DefaultDebitPrice) AS PriceLevel2, COALESCE(P.PriceLevel3,P.DefaultDebitPrice) AS PriceLevel3, COALESCE(P.PriceLevel4,P.DefaultDebitPrice) AS PriceLevel4, COALESCE(P.PriceLevel5,P.DefaultDebitPrice) AS PriceLevel5," +
                    " P.Weight AS ItemWeight, " +
                    "P.UseFixedConversion, " +
                    "CAST(0 AS FLOAT) AS ItemExciseTax, " +
                    "CAST(0 AS FLOAT) AS ItemTotalPromotion, " +
                    "0 AS PriceChgIndicator, " +
                    "CAST(0 AS FLOAT) AS Inventory, " +
                    "CAST(0 AS FLOAT) , " +
                    "0 AS IsFreeGood, " +
                    "CAST(0 AS FLOAT) AS ldtcQtywrtUOM, " +
                    " CAST(0 AS FLOAT) AS BaseUnitQty, " +
                    " CAST(0 AS FLOAT) AS ExtendedAmount, " +
                    " CAST(0 AS FLOAT) AS NetAmount, " +
                    " 0 AS IsChanged, " +
                    " 0 AS IsPromoEnabled, " +
                    "COALESCE(P.SequenceNumber, 0) AS SequenceNumber," +
                    "P.HierarchyCode   AS HierarchyCode, " +
                    "E.ProductImageURL AS ProductImageURL, " +
                    "E.Thumbnail_ProductImageURL AS Thumbnail_ProductImageURL, " +
                    "E.ModifiedDateTime, " +
                    "P.DisplayItemPrice AS DisplayItemPrice," +
                    "CASE WHEN WH.ItemNumber > 0 THEN E.OOSIndex ELSE 0 END AS OOSIndex, " +
                    "CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold," +
                    "CASE WHEN  SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock, HO.FirebaseSearchBlockCode," +
                    "CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE COALESCE((SUM(WH.Quantity) > (E.OOSIndex * COALESCE(IT.InventoryThreshold, P.InventoryThreshold))),1) END AS OutOfStock, " +
                    " COALESCE(E.VideoURL, '') AS VideoURL, " +
                    "E.Packsize, " +
                    "COALESCE(HO.SalesmanId, 0) AS SalesmanId, " +
                    "COALESCE(HO.UserId, 0) AS UserId ," +
                    " COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, " +
                    " HO.FirebaseIsSeeMore, " +
                    "HO.FirebaseSourceType, COALESCE(HO.FirebaseSourceCode,'') AS FirebaseSourceCode, " +
                    "  ?RetailerNormIconBinaryPositions" +
                    " ?NormIconBinaryPositions" +

                    "  PUD.HierarchyCode1 , " +
                    "PUD.HierarchyName1 , " +
                    "PUD.HierarchyNameA1 , " +
                    "PUD.HierarchyCode2  , " +
                    "PUD.HierarchyName2  , " +
                    "PUD.HierarchyNameA2 , " +
                    "E.SearchTags, " +
                    "PPD.PromotionDescription AS ItemPromotionDesc  " +

                    " FROM RtProduct AS P " +
                    " LEFT OUTER JOIN xdproductImage AS E ON P.ItemCode = E.ItemCode " +
                    " INNER JOIN XoHeldOrder As HO ON HO.ItemNumber = P.ItemNumber AND HO.DistributorId = ?DistributorID " +
                    " LEFT OUTER JOIN XoCustomerFavourites AS CF ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber " +
                    " LEFT OUTER JOIN RtWarehouseInventory AS WH ON P.ItemNumber = WH.ItemNumber AND P.DistributorId = WH.DistributorId " +
                    " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber" +
                    " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode " +
                    " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode  " +
                    " LEFT OUTER JOIN xoProductNormDetails AS PND ON (PND.HierarchyCode = P.HierarchyCode AND P.HierarchyCode != '') OR PND.ItemNumber = P.ItemNumber " +
                    " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber) " +
                    " WHERE P.MobileStatus = 1 " +
                    " AND P.IsBUOM = 1 AND (P.ItemTypeCode = 1 OR P.ItemTypeCode = 2) " +
                    " AND P.DistributorId = ?DistributorID AND HO.ItemQuantity > 0  " ;

            rawQuery += " AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE  ((StartDate IS NULL AND EndDate IS NULL) OR (StartDate = '' AND EndDate = '') OR (strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";

            if (!itemDescription.isEmpty()) {
                // Quotes are doubled so the search text stays inside the SQL literal
                rawQuery += " AND P.ItemDescription like '%" + itemDescription.replace("'", "''") + "%'";
            }

            rawQuery += " GROUP BY P.ItemCode COLLATE NOCASE";

            rawQuery = rawQuery + " ORDER BY SalesmanId ASC, ";
            switch (XnappSelfieMain.getInstance().getMiSelSortPosition()) {
                case 0:
                    rawQuery=  rawQuery + " COALESCE(E.SequenceNumber, P.SequenceNumber)";
                    break;
                case 1:
                    if(XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty()) {
                        rawQuery=  rawQuery + " P.ItemPrice ASC";
                    } else {
                        rawQuery=  rawQuery + " P.SellingUOMItemPrice ASC";
                    }
                    break;
                case 2:
                    if(XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty()) {
                        rawQuery=  rawQuery + " P.ItemPrice DESC";
                    } else {
                        rawQuery=  rawQuery + " P.SellingUOMItemPrice DESC";
                    }
                    break;
                case 3:
                    if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                        rawQuery=  rawQuery + " ItemDescriptionA ASC";
                    } else {
                        rawQuery = rawQuery + " ItemDescription ASC";
                    }
                    break;
                case 4:
                    if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                        rawQuery=  rawQuery + " ItemDescriptionA DESC";
                    } else {
                        rawQuery = rawQuery +  " ItemDescription DESC";
                    }
                    break;
                default:
                    rawQuery = rawQuery +" ItemDescription";
                    break;
            }


            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(rawQuery, residueParam);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    TransactionDetails objOrderItem = new TransactionDetails();
                    objOrderItem.setTransactionType(cursor.getString(cursor.getColumnIndex("TransactionType")));
                    objOrderItem.setItemNumber(cursor.getInt(cursor.getColumnIndex("ItemNumber")));
                    objOrderItem.setItemCode(cursor.getString(cursor.getColumnIndex("ItemCode")));
                    objOrderItem.setEanNumber(cursor.getString(cursor.getColumnIndex("EANNumber")));
                    objOrderItem.setItemDescription(cursor.getString(cursor.getColumnIndex(itemDescription2)));
                    objOrderItem.setItemDescriptionA(cursor.getString(cursor.getColumnIndex(itemDescriptionA2)));
                    try {
                        objOrderItem.setCategoryCode1(cursor.getString(cursor.getColumnIndex(itemCategoryCode1)));
                        objOrderItem.setCategoryCode2(cursor.getString(cursor.getColumnIndex(itemCategoryCode2)));

                        objOrderItem.setHierarchyCode(cursor.getString(cursor.getColumnIndex("HierarchyCode")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    objOrderItem.setIsBUOM(cursor.getString(cursor.getColumnIndex("IsBUOM")));
                    objOrderItem.setUnitsOfMeasure(cursor.getString(cursor.getColumnIndex("UnitsOfMeasure")));
                    objOrderItem.setNumerator(cursor.getDouble(cursor.getColumnIndex("Numerator")));
                    objOrderItem.setDenominator(cursor.getDouble(cursor.getColumnIndex("Denominator")));
                    objOrderItem.setTaxId(cursor.getString(cursor.getColumnIndex("TaxID")));
                    objOrderItem.setUnitCost(cursor.getString(cursor.getColumnIndex("UnitCost")));
                    objOrderItem.setItemQuantity(cursor.getDouble(cursor.getColumnIndex("ItemQuantity")));
                    objOrderItem.setSuggestedOrder(cursor.getDouble(cursor.getColumnIndex("SuggestedOrder")));
                    objOrderItem.setAlternativeQty(cursor.getDouble(cursor.getColumnIndex("AlternativeQty")));
                    objOrderItem.setItemPrice(cursor.getDouble(cursor.getColumnIndex("ItemPrice")));
                    objOrderItem.setDisplayItemPrice(cursor.getDouble(cursor.getColumnIndex("DisplayItemPrice")));
                    objOrderItem.setUseAlternativeUOM(cursor.getString(cursor.getColumnIndex("UseAlternativeUOM")));
                    objOrderItem.setChangeLimit(cursor.getString(cursor.getColumnIndex("ChangeLimit")));
                    objOrderItem.setOriginalPrice(cursor.getString(cursor.getColumnIndex("OriginalPrice")));
                    objOrderItem.setItemWeight(cursor.getString(cursor.getColumnIndex("ItemWeight")));
                    objOrderItem.setItemExciseTax(cursor.getDouble(cursor.getColumnIndex("ItemExciseTax")));
                    objOrderItem.setItemTotalPromotion(cursor.getDouble(cursor.getColumnIndex("ItemTotalPromotion")));
                    objOrderItem.setPriceChgIndicator(cursor.getString(cursor.getColumnIndex("PriceChgIndicator")));
                    objOrderItem.setIsFreeGood(cursor.getInt(cursor.getColumnIndex("IsFreeGood")));
                    objOrderItem.setLdtcQtywrtUOM(cursor.getDouble(cursor.getColumnIndex("ldtcQtywrtUOM")));
                    objOrderItem.setBaseUnitQty(cursor.getString(cursor.getColumnIndex("BaseUnitQty")));
                    objOrderItem.setIsChanged(cursor.getString(cursor.getColumnIndex("IsChanged")));
                    objOrderItem.setIsPromoEnabled(cursor.getString(cursor.getColumnIndex("IsPromoEnabled")));
                    objOrderItem.setSequenceNumber(cursor.getInt(cursor.getColumnIndex("SequenceNumber")));
                    objOrderItem.setDisplayQty(cursor.getString(cursor.getColumnIndex("ItemDisplayQty")));
                    objOrderItem.setDisplayQtyUOM(cursor.getString(cursor.getColumnIndex("ItemDisplayQtyUOM")));
                    objOrderItem.setThumbnail_ProductImageURL(cursor.getString(cursor.getColumnIndex("Thumbnail_ProductImageURL")));
                    objOrderItem.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
                    objOrderItem.setStrProductImageURL(cursor.getString(cursor.getColumnIndex("ProductImageURL")));
                    objOrderItem.setStrArrayProductImageURL(objOrderItem.getStrProductImageURL() == null ? null : objOrderItem.getStrProductImageURL().split("\\s*;\\s*")); // the pictures of the quantity screen a cart line opens
                    objOrderItem.setiCustomerFavourite(cursor.getInt(cursor.getColumnIndex("Favourite")));
                    objOrderItem.setVideoUrl(cursor.getString(cursor.getColumnIndex("VideoURL")));
                    objOrderItem.setPackSize(cursor.getString(cursor.getColumnIndex("Packsize")));
                    objOrderItem.setColorCode("0,0,0");
                    objOrderItem.setInventoryThreshold(cursor.getDouble(cursor.getColumnIndex("InventoryThreshold")));
                    objOrderItem.setOosIndex(cursor.getDouble(cursor.getColumnIndex("OOSIndex")));
                    objOrderItem.setInventoryStock(cursor.getDouble(cursor.getColumnIndex("InventoryStock")));
                    objOrderItem.setHasDiscountItemPrice(false);
                    objOrderItem.setDisplaySO("0");
                    objOrderItem.setItemChecked(false);
                    objOrderItem.setFirebaseSearchBlockCode(cursor.getString(cursor.getColumnIndex("FirebaseSearchBlockCode")));
                    objOrderItem.setOutOfStock(cursor.getInt(cursor.getColumnIndex("OutOfStock")));
                    objOrderItem.setDisplayQtyUOMA(cursor.getString(cursor.getColumnIndex("ItemDisplayQtyUOMA")));

                    objOrderItem.setSalesmanId(cursor.getInt(cursor.getColumnIndex("SalesmanId")));
                    objOrderItem.setUserId(cursor.getInt(cursor.getColumnIndex("UserId")));
                    objOrderItem.setMofUOM(cursor.getString(cursor.getColumnIndex("mofUOM")));
                    objOrderItem.setFirebaseSeeMore(cursor.getInt(cursor.getColumnIndex("FirebaseIsSeeMore")));
                    objOrderItem.setFirebaseSourceType(cursor.getInt(cursor.getColumnIndex("FirebaseSourceType")));
                    objOrderItem.setFirebaseSourceCode(cursor.getString(cursor.getColumnIndex("FirebaseSourceCode")));


                    objOrderItem.setStrCategoryId(cursor.getString(cursor.getColumnIndex("HierarchyCode1")));
                    objOrderItem.setStrSubCategoryId(cursor.getString(cursor.getColumnIndex("HierarchyCode2")));

                    if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                        objOrderItem.setStrCategoryName(cursor.getString(cursor.getColumnIndex("HierarchyNameA1")));
                        objOrderItem.setStrSubCategoryName(cursor.getString(cursor.getColumnIndex("HierarchyNameA2")));
                    }
                    else{
                        objOrderItem.setStrCategoryName(cursor.getString(cursor.getColumnIndex("HierarchyName1")));
                        objOrderItem.setStrSubCategoryName(cursor.getString(cursor.getColumnIndex("HierarchyName2")));
                    }

                    objOrderItem.setStrSearchTags(cursor.getString(cursor.getColumnIndex("SearchTags")));
                    objOrderItem.setStrItemPromotionDesc(cursor.getString(cursor.getColumnIndex("ItemPromotionDesc")));
                    objOrderItem.setStrItemImageURL(cursor.getString(cursor.getColumnIndex("ProductImageURL")));

                    // A retailer norm icon wins; the general norm icons are only tried when none is set
                    String strNormText = "";
                    String strNormIconURL="";
                    for(NormDefinition objNichois : XnappSelfieMain.getInstance().getHmRetailerNormIcon()) {
                        if (cursor.getInt(cursor.getColumnIndex("RetailerNorm" + objNichois.getBinaryPosition())) != 0) {
                            strNormText = objNichois.getDisplayName();
                            strNormIconURL=objNichois.getNormIconURL();
                            break;
                        }
                    }

                    if(strNormText.isEmpty() && strNormText.length() < 1) {
                        for(NormDefinition objNichois : XnappSelfieMain.getInstance().getHmNormIcon()) {
                            if (cursor.getInt(cursor.getColumnIndex("Norm" + objNichois.getBinaryPosition())) != 0) {
                                strNormText = objNichois.getDisplayName();
                                strNormIconURL=objNichois.getNormIconURL();
                                break;
                            }
                        }
                    }

                    objOrderItem.setSmartBasketText(strNormText);
                    objOrderItem.setSmartBasketURL(strNormIconURL);

                    isLastOrder = objOrderItem.getItemQuantity() > 0;
                    if (isLastOrder == true) {
                        objOrderItem.setExistingOrder(true);
                    } else {
                        objOrderItem.setExistingOrder(false);
                    }

                    if(objOrderItem.getItemDescriptionA() == null)
                        objOrderItem.setItemDescriptionA("");

                    if(objOrderItem.getItemDescription() == null || objOrderItem.getItemDescription().length() == 0)
                        objOrderItem.setItemDescription(objOrderItem.getItemDescriptionA());

                    transactionDetailsArrayList.add(objBlOrderTransaction.initOrderDetails(objOrderItem));

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            XnappLog.logException("getOrderTakenList", e, "DbOrderTransaction");
        } finally {
            residueParam.clear();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return transactionDetailsArrayList;
    }

    /**
     * Adds, updates or removes the item in the held order tables. Whether a row is inserted,
     * updated or deleted depends on whether the item is already held and on its total quantity.
     */
    public static void updateItemQty(final AddToCartParameters addToCartParameters, final int IsFreeGood) {
        try {
            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            String szSQLQuery ;
            String szReplaceCollection;
            int itemHeld = 0, itemUploaded = 0;
            LinkedHashMap<String, String> replaceCollection = new LinkedHashMap<>();
            try {
                int customerId;
                String cleanItemDesc;
                String szFirebaseSearchBlockCode = "";
                String szDisplayQtyUOM;

                String szDisplayQtyUOMA;
                replaceCollection.put("\\?DistributorID", String.valueOf(addToCartParameters.getDistributorId()));
                szSQLQuery = xnappSelfieMain.getXSDBAdapter().getSQLQuery(
                        "SELECT CustomerID FROM RTCustomer WHERE DistributorID = ?DistributorID", replaceCollection);
                customerId = (int) xnappSelfieMain.getXSDBAdapter().executeScalarLong(szSQLQuery);
                cleanItemDesc = addToCartParameters.getItemDesc().replace("'", "");
                if(addToCartParameters.getFireBaseSearchBlockCode() != null) {
                    if (addToCartParameters.getFireBaseSearchBlockCode().contains("'"))
                        szFirebaseSearchBlockCode = addToCartParameters.getFireBaseSearchBlockCode().replaceAll("'", "");
                    else
                        szFirebaseSearchBlockCode = addToCartParameters.getFireBaseSearchBlockCode();
                }
                XnappLog.logWrite(("UpdateItemQty with ItemNumber:" + addToCartParameters.getItemNumber() + ",Qty:" + addToCartParameters.getTotalQty() + ",displayQty:" + addToCartParameters.getDisplayQty() + ",totalValue:" + addToCartParameters.getTotalValue() + ",IsFreeGood:" + IsFreeGood), "DbOrderTransaction");


                replaceCollection.put("\\?ItemNumber", String.valueOf(addToCartParameters.getItemNumber()));
                szSQLQuery = xnappSelfieMain.getXSDBAdapter().getSQLQuery(
                        "SELECT COUNT(*) From xoHeldOrderUpload Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID", replaceCollection);
                replaceCollection.put("\\?CustomerId", String.valueOf(customerId));
                String szSQLQueryHeldOrder = xnappSelfieMain.getXSDBAdapter().getSQLQuery(
                        "SELECT COUNT(*) From XoHeldOrder Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID  AND CustomerId = ?CustomerId", replaceCollection);
                itemHeld = (int) xnappSelfieMain.getXSDBAdapter().executeScalarLong(szSQLQueryHeldOrder);
                itemUploaded = (int) xnappSelfieMain.getXSDBAdapter().executeScalarLong(
                        szSQLQuery);
                // For a non-English language the UOM from the database goes to the main column and the given one to the alternate column
                if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                    szDisplayQtyUOM = DbUOM.getDisplayQtyUOM(addToCartParameters.getItemCode(), addToCartParameters.getItemTypeCode(), true, addToCartParameters.getDistributorId());
                    szDisplayQtyUOMA = addToCartParameters.getDisplayQtyUOM();
                } else {
                    szDisplayQtyUOM = addToCartParameters.getDisplayQtyUOM();
                    szDisplayQtyUOMA = DbUOM.getDisplayQtyUOM(addToCartParameters.getItemCode(), addToCartParameters.getItemTypeCode(), true, addToCartParameters.getDistributorId());
                }
                szDisplayQtyUOM = escapeLiteral(szDisplayQtyUOM);
                szDisplayQtyUOMA = escapeLiteral(szDisplayQtyUOMA);
                String szItemDisplayQty = escapeLiteral(addToCartParameters.getDisplayQty());
                String szItemCode = escapeLiteral(addToCartParameters.getItemCode());
                String szFirebaseSourceCode = escapeLiteral(CommonMethods.checkNullStrings(addToCartParameters.getFireBaseSourceCode()));

                if (itemHeld > 0) {
                    if (addToCartParameters.getTotalQty() > 0) {
                        replaceCollection.clear();
                        replaceCollection.put("\\?ItemQuantity", String.valueOf(addToCartParameters.getTotalQty()));
                        replaceCollection.put("\\?ItemDisplayQty", szItemDisplayQty);
                        replaceCollection.put("\\?DisplayQtyUOM", szDisplayQtyUOM);
                        replaceCollection.put("\\?DisplayQty_UOMA", szDisplayQtyUOMA);
                        replaceCollection.put("\\?TotalValue", String.valueOf(addToCartParameters.getTotalValue()));
                        replaceCollection.put("\\?FirebaseSearchBlockCode", szFirebaseSearchBlockCode);
                        replaceCollection.put("\\?SalesmanId", String.valueOf(0));
                        replaceCollection.put("\\?UserId", String.valueOf(0));
                        replaceCollection.put("\\?ItemNumber", String.valueOf(addToCartParameters.getItemNumber()));
                        replaceCollection.put("\\?DistributorId", String.valueOf(addToCartParameters.getDistributorId()));
                        replaceCollection.put("\\?CustomerId", String.valueOf(customerId));
                        replaceCollection.put("\\?FirebaseSourceType", String.valueOf(addToCartParameters.getFireBaseSourceType()));
                        replaceCollection.put("\\?FirebaseSourceCode", szFirebaseSourceCode);
                        replaceCollection.put("\\?FirebaseIsSeeMore", String.valueOf(addToCartParameters.getFireBaseIsSeeMore()));
                        szReplaceCollection = xnappSelfieMain.getXSDBAdapter().getSQLQuery(
                                " UPDATE XoHeldOrder SET ItemQuantity = ?ItemQuantity, ItemDisplayQty = '?ItemDisplayQty', ItemDisplayQtyUOM = '?DisplayQtyUOM', ItemDisplayQtyUOMA = '?DisplayQty_UOMA', TotalValue = ?TotalValue  , FirebaseSearchBlockCode = '?FirebaseSearchBlockCode', SalesmanId = ?SalesmanId, UserId = ?UserId, FirebaseSourceType = ?FirebaseSourceType, FirebaseSourceCode = '?FirebaseSourceCode', FirebaseIsSeeMore = ?FirebaseIsSeeMore  Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId  AND CustomerId = ?CustomerId ",
                                replaceCollection);
                    } else {
                        replaceCollection.clear();
                        replaceCollection.put("\\?DistributorID", String.valueOf(addToCartParameters.getDistributorId()));
                        replaceCollection.put("\\?ItemNumber", String.valueOf(addToCartParameters.getItemNumber()));
                        replaceCollection.put("\\?CustomerId", String.valueOf(customerId));
                        szReplaceCollection = xnappSelfieMain.getXSDBAdapter().getSQLQuery(
                                " DELETE FROM XoHeldOrder Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID  AND CustomerId = ?CustomerId ",
                                replaceCollection);
                    }
                } else {
                    if (addToCartParameters.getTotalQty() > 0) {
                        replaceCollection.clear();
                        replaceCollection.put("\\?SalesmanId", String.valueOf(0));
                        replaceCollection.put("\\?UserId", String.valueOf(0));
                        replaceCollection.put("\\?FirebaseSearchBlockCode", szFirebaseSearchBlockCode);
                        replaceCollection.put("\\?TotalValue", String.valueOf(addToCartParameters.getTotalValue()));
                        replaceCollection.put("\\?DisplayQtyUOM", szDisplayQtyUOM);
                        replaceCollection.put("\\?DisplayQty_UOMA", szDisplayQtyUOMA);
                        replaceCollection.put("\\?ItemDisplayQty", szItemDisplayQty);
                        replaceCollection.put("\\?ItemQuantity", String.valueOf(addToCartParameters.getTotalQty()));
                        replaceCollection.put("\\?ItemDescription", cleanItemDesc);
                        replaceCollection.put("\\?ItemCode", szItemCode);
                        replaceCollection.put("\\?ItemNumber", String.valueOf(addToCartParameters.getItemNumber()));
                        replaceCollection.put("\\?DistributorId", String.valueOf(addToCartParameters.getDistributorId()));
                        replaceCollection.put("\\?CustomerId", String.valueOf(customerId));
                        replaceCollection.put("\\?FirebaseSourceType", String.valueOf(addToCartParameters.getFireBaseSourceType()));
                        replaceCollection.put("\\?FirebaseSourceCode", szFirebaseSourceCode);
                        replaceCollection.put("\\?FirebaseIsSeeMore", String.valueOf(addToCartParameters.getFireBaseIsSeeMore()));
                        szReplaceCollection = xnappSelfieMain.getXSDBAdapter().getSQLQuery(
                                "INSERT INTO XoHeldOrder (DistributorId, CustomerId, ItemNumber, ItemCode, ItemDescription, ItemQuantity, ItemDisplayQty, ItemDisplayQtyUOM,ItemDisplayQtyUOMA, TotalValue, FirebaseSearchBlockCode, SalesmanId, UserId, FirebaseSourceType, FirebaseSourceCode, FirebaseIsSeeMore) VALUES(?DistributorId,?CustomerId,?ItemNumber,'?ItemCode','?ItemDescription',?ItemQuantity,'?ItemDisplayQty','?DisplayQtyUOM','?DisplayQty_UOMA',?TotalValue,'?FirebaseSearchBlockCode',?SalesmanId,?UserId,?FirebaseSourceType,'?FirebaseSourceCode',?FirebaseIsSeeMore)",
                                replaceCollection);
                    } else {
                        szReplaceCollection = "";
                    }
                }
                if (!szReplaceCollection.isEmpty()) {
                    xnappSelfieMain.getXSDBAdapter().executeNonQuery(szReplaceCollection);
                }

                if (itemUploaded > 0) {
                    // if selected item already added in xoHeldOrderUpload table in past hence UPDATE query
                    replaceCollection.clear();
                    replaceCollection.put("\\?ItemQuantity", String.valueOf(addToCartParameters.getTotalQty()));
                    replaceCollection.put("\\?ItemDisplayQty", escapeLiteral(String.valueOf(addToCartParameters.getDisplayQty())));
                    replaceCollection.put("\\?DisplayQtyUOM", szDisplayQtyUOM);
                    replaceCollection.put("\\?DisplayQty_UOMA", szDisplayQtyUOMA);
                    replaceCollection.put("\\?TotalValue", String.valueOf(addToCartParameters.getTotalValue()));
                    replaceCollection.put("\\?FirebaseSearchBlockCode", szFirebaseSearchBlockCode);
                    replaceCollection.put("\\?ItemNumber", String.valueOf(addToCartParameters.getItemNumber()));
                    replaceCollection.put("\\?DistributorId", String.valueOf(addToCartParameters.getDistributorId()));
                    replaceCollection.put("\\?FirebaseSourceType", String.valueOf(addToCartParameters.getFireBaseSourceType()));
                    replaceCollection.put("\\?FirebaseSourceCode", szFirebaseSourceCode);
                    replaceCollection.put("\\?FirebaseIsSeeMore", String.valueOf(addToCartParameters.getFireBaseIsSeeMore()));
                    szReplaceCollection = xnappSelfieMain.getXSDBAdapter().getSQLQuery(
                            " UPDATE xoHeldOrderUpload SET ItemQuantity = ?ItemQuantity, ItemDisplayQty = '?ItemDisplayQty', ItemDisplayQtyUOM = '?DisplayQtyUOM',  ItemDisplayQtyUOMA = '?DisplayQty_UOMA', TotalValue = ?TotalValue , FirebaseSearchBlockCode = '?FirebaseSearchBlockCode', FirebaseSourceType = ?FirebaseSourceType, FirebaseSourceCode = '?FirebaseSourceCode', FirebaseIsSeeMore = ?FirebaseIsSeeMore Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId",
                            replaceCollection);
                } else {
                    replaceCollection.clear();
                    replaceCollection.put("\\?DistributorId", String.valueOf(addToCartParameters.getDistributorId()));
                    replaceCollection.put("\\?HeldOrderUploadId", UUID.randomUUID().toString()); //random HeldOrderUploadId
                    replaceCollection.put("\\?ItemNumber", String.valueOf(addToCartParameters.getItemNumber()));
                    replaceCollection.put("\\?ItemQuantity", String.valueOf(addToCartParameters.getTotalQty()));
                    replaceCollection.put("\\?ItemDisplayQty", escapeLiteral(String.valueOf(addToCartParameters.getDisplayQty())));
                    replaceCollection.put("\\?DisplayQtyUOM", szDisplayQtyUOM);
                    replaceCollection.put("\\?DisplayQty_UOMA", szDisplayQtyUOMA);
                    replaceCollection.put("\\?TotalValue", String.valueOf(addToCartParameters.getTotalValue()));
                    replaceCollection.put("\\?FirebaseSearchBlockCode", szFirebaseSearchBlockCode);
                    replaceCollection.put("\\?ItemCode", szItemCode);
                    replaceCollection.put("\\?ItemDescription", cleanItemDesc);
                    replaceCollection.put("\\?FirebaseSourceType", String.valueOf(addToCartParameters.getFireBaseSourceType()));
                    replaceCollection.put("\\?FirebaseSourceCode", szFirebaseSourceCode);
                    replaceCollection.put("\\?FirebaseIsSeeMore", String.valueOf(addToCartParameters.getFireBaseIsSeeMore()));
                    szReplaceCollection = xnappSelfieMain.getXSDBAdapter().getSQLQuery(
                            " INSERT INTO xoHeldOrderUpload (DistributorId, HeldOrderUploadId, ItemNumber, ItemQuantity, ItemDisplayQty, ItemDisplayQtyUOM, ItemDisplayQtyUOMA, TotalValue, FirebaseSearchBlockCode, ItemCode, ItemDescription, FirebaseSourceType, FirebaseSourceCode, FirebaseIsSeeMore) VALUES( ?DistributorId , '?HeldOrderUploadId',?ItemNumber,?ItemQuantity,'?ItemDisplayQty','?DisplayQtyUOM','?DisplayQty_UOMA',?TotalValue,'?FirebaseSearchBlockCode', '?ItemCode','?ItemDescription', ?FirebaseSourceType, '?FirebaseSourceCode', ?FirebaseIsSeeMore)",
                            replaceCollection);
                }
                if (!szReplaceCollection.isEmpty()) {
                    xnappSelfieMain.getXSDBAdapter().executeNonQuery(szReplaceCollection);
                }
                xnappSelfieMain.setMbAddToCart(true);
            } catch (Exception ex) {
                XnappLog.logException("UpdateItemQty with ItemNumber:" + addToCartParameters.getItemNumber() + ",Qty:" + addToCartParameters.getTotalQty() + ",displayQty:" + addToCartParameters.getDisplayQty() + ",displayQtyUOM:" + addToCartParameters.getDisplayQtyUOM() + ",totalValue:" + addToCartParameters.getTotalValue() + ",IsFreeGood:" + IsFreeGood + ", DistributorId:" + addToCartParameters.getDistributorId(), ex, "DbOrderTransaction");
            } finally {
                replaceCollection.clear();
            }

        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    /** Doubles single quotes so the value stays inside an SQL string literal. */
    private static String escapeLiteral(final String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns the product hierarchy entries of the given level, preceded by an "All" row.
     */
    public static Cursor getHierarchyList(final int distributorId, final int hierarchyLevel, final String parentCode, final String searchFilter, SearchBlockDetails searchBlockDetails, final int suggestionId) {
        XnappSelfieMain xnappSelfieMain = null;
        Cursor cursor = null;
        LinkedHashMap<String, String> replaceCollection = new LinkedHashMap<>();
        try {
            String szSQLQuery = "SELECT 0 as _id , '' AS Parent_Hierarchy_Code, '' AS Hierarchy_Code, 'All' AS Hierarchy_Name, 'All' AS Hierarchy_NameA, 0 AS ItemCount,'ALL' AS ModifiedDateTime,  'ALL' AS HierarchyImageURL, 'ALL' AS ImageURL, -1 AS SequenceNumber  FROM xdProductHierarchy UNION SELECT Hierarchy_Code as _id, Parent_Hierarchy_Code, Hierarchy_Code, CASE WHEN (C.Hierarchy_Name = '' OR C.Hierarchy_Name IS NULL) THEN A.Hierarchy_Name ELSE C.Hierarchy_Name END as Hierarchy_Name_filter, CASE WHEN (C.Hierarchy_NameA = '' OR C.Hierarchy_NameA IS NULL) THEN COALESCE(A.Hierarchy_NameA, A.Hierarchy_Name) ELSE C.Hierarchy_NameA END as Hierarchy_Name_filterA,  COUNT(DISTINCT B.ItemCode) AS ItemCount, C.ModifiedDateTime, C.HierarchyImageURL, C.Thumbnail_HierarchyImageURL AS ImageURL, COALESCE(C.SequenceNumber, 0) AS SequenceNumber  FROM xdProductHierarchy AS A INNER JOIN RTProduct AS B ON B.HierarchyCode LIKE  A.Parent_Hierarchy_Code || A.Hierarchy_Code  || '%' AND A.DistributorId = B.DistributorID INNER JOIN xdproductImage AS PI ON B.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId LEFT OUTER JOIN xdProductHierarchyImage AS C ON C.HierarchyCode = A.Parent_Hierarchy_Code || A.Hierarchy_Code WHERE B.ItemTypeCode IN (1,2) AND B.DistributorId = ?DistributorID AND B.ItemPrice > 0 AND Hierarchy_Level = ?HierarchyLevel";
            String szFilteredSearchValue = "";
            xnappSelfieMain = XnappSelfieMain.getInstance();
            replaceCollection.put("\\?HierarchyLevel", String.valueOf(hierarchyLevel));
            replaceCollection.put("\\?DistributorID", String.valueOf(distributorId));
            replaceCollection.put("\\?CustomerPricingKey", String.valueOf(xnappSelfieMain.getCustomerDetails().getCustomerPricingKey()));
            if (!(parentCode.isEmpty())) {
                String safeParentCode = parentCode.replace("'", "''");
                szFilteredSearchValue = szFilteredSearchValue + " AND SUBSTR(Parent_Hierarchy_Code,1, LENGTH('" + safeParentCode + "' )) LIKE '" + safeParentCode + "'";
            }
            if (!(searchFilter.isEmpty())) {
                // quotes are doubled so the text stays inside the SQL string literal
                String safeSearchFilter = searchFilter.replace("'", "''");
                szFilteredSearchValue = szFilteredSearchValue + " AND (Hierarchy_Name_filter like '%" + safeSearchFilter + "%' OR Hierarchy_Name_filterA like '%" + safeSearchFilter + "%' OR A.Parent_Hierarchy_Code like '%" + safeSearchFilter + "%' OR Hierarchy_Code like '%" + safeSearchFilter + "%')";
            }
            szFilteredSearchValue = szFilteredSearchValue + " GROUP BY A.Parent_Hierarchy_Code || A.Hierarchy_Code ORDER BY SequenceNumber ";
            if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                szFilteredSearchValue = szFilteredSearchValue + ", Hierarchy_NameA ASC";
            } else {
                szFilteredSearchValue = szFilteredSearchValue + ", Hierarchy_Name ASC";
            }
            if ((searchBlockDetails != null) && (suggestionId != -3))
                if (searchBlockDetails.getItemLimit() >= 0 && searchBlockDetails.getOrientation() == 1){
                    szFilteredSearchValue = szFilteredSearchValue + " LIMIT " + searchBlockDetails.getItemLimit();
                }
            szSQLQuery = szSQLQuery + szFilteredSearchValue;
            cursor = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(szSQLQuery, replaceCollection);

        } catch (Exception ex) {
            XnappLog.logException("getHierarchyList", ex, "DbOrderTransaction");
        } finally {
            replaceCollection.clear();
        }
        return cursor;
    }

	public static int getCartItemCount(int distributorId, int customerOrderType) {
		Cursor curCartItemCountDetails = null;
		LinkedHashMap<String, String> hshParamCartItemCount = new LinkedHashMap<String, String>();
		int itemCount = 0;
		try {
			hshParamCartItemCount.put("\\?SalesDate",	CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));
			String query;
			if(customerOrderType == 2){
				hshParamCartItemCount.put("\\?DistributorId", String.valueOf(distributorId));

				query =	"SELECT COUNT(*) FROM XoHeldOrder AS HD"+ ""+
				" INNER JOIN RTProduct AS P ON P.ItemNumber = HD.ItemNumber AND P.DistributorID = HD.DistributorId WHERE HD.DistributorId != ?DistributorId AND HD.ItemQuantity > 0" +
				" AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE  " +
				"((StartDate IS NULL AND EndDate IS NULL) OR (StartDate = '' AND EndDate = '') OR (strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) " +
				"AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";

			}else if(customerOrderType == 0
					&& XnappSelfieMain.getInstance().getPrincipleParameters().getiEnableInAppProviderSwitch() == 1){
				query = "SELECT COUNT(*) FROM XoHeldOrder AS HD " +
						"INNER JOIN RTProduct AS P ON P.ItemNumber = HD.ItemNumber WHERE HD.ItemQuantity > 0" +
						" AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE  " +
						"((StartDate IS NULL AND EndDate IS NULL) OR (StartDate = '' AND EndDate = '') OR (strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) " +
						"AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";
				itemCount = (int) XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(query, hshParamCartItemCount);
			} else {
				hshParamCartItemCount.put("\\?DistributorId", String.valueOf(distributorId));

				query =	"SELECT COUNT(*) FROM XoHeldOrder AS HD" +
						" INNER JOIN RTProduct AS P ON P.ItemNumber = HD.ItemNumber " +
						" AND P.DistributorID = HD.DistributorId WHERE HD.DistributorId = ?DistributorId AND HD.ItemQuantity > 0" +
						" AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE  " +
						"((StartDate IS NULL AND EndDate IS NULL) OR (StartDate = '' AND EndDate = '') OR (strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) " +
						"AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";
			}

			if(customerOrderType != 0 ||
					XnappSelfieMain.getInstance().getPrincipleParameters().getiEnableInAppProviderSwitch() != 1){
				curCartItemCountDetails = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query, hshParamCartItemCount);
				if(curCartItemCountDetails != null && curCartItemCountDetails.moveToFirst()) {
					itemCount = curCartItemCountDetails.getInt(0);
				}
			}
		} catch (Exception e) {
			XnappLog.logException("getCartItemCount", e, "DbOrderTransaction");
		} finally {
			if (curCartItemCountDetails != null) {
				curCartItemCountDetails.close();
			}
		}
		return itemCount;
	}
	/**
	 * Returns the minimum XO order value for the given distributor.
	 */
	public static double getMinimumXOOrderValueForCart(int distributorId) {
		double minimumXOOrderValue = 0;
		LinkedHashMap<String, String> hshParams = new LinkedHashMap<String, String>();
		Cursor cur = null;
		try {
			hshParams.put("\\?DistributorID", String.valueOf(distributorId));
			String query = "SELECT MinimumXOOrderValue FROM RtCustomerInfo WHERE DistributorID = ?DistributorID";
			cur = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query, hshParams);
			if(cur != null && cur.moveToFirst()) {
				minimumXOOrderValue = cur.getFloat(cur.getColumnIndex("MinimumXOOrderValue"));
			}
		}catch (Exception e) {
            XnappLog.logException("getMinimumXOOrderValueForCart", e, "DbOrderTransaction");
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return minimumXOOrderValue;
	}

	public static int getCartItemCount() {
		int itemCount = 0;
		LinkedHashMap<String, String> hshParamCartItemCount = new LinkedHashMap<String, String>();
		try
		{
			hshParamCartItemCount.put("\\?DistributorID",String.valueOf(XnappSelfieMain.getInstance().getCurrOutletMappingDetails().getDistributorId()));
			String query="";
			query = " SELECT " +
					"COUNT(*) FROM XoHeldOrder AS HD " +
					"INNER JOIN RTProduct AS P " +
					"ON P.ItemNumber = HD.ItemNumber " +
					"WHERE HD.ItemQuantity > 0 AND HD.DistributorId = ?DistributorID";
			query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(query,hshParamCartItemCount);
			itemCount = (int) XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(query);
		}
		catch(Exception e)
		{
			XnappLog.logException("getCartItemCount" , e, "DbOrderTransaction");
		}
		finally
		{
			hshParamCartItemCount.clear();
		}
		return itemCount;
	}

	public static void insertOrderDetail(int distributorId, int tenantId, int internalDocumentNo,TransactionDetails cObjTransactionDetail ) {
		LinkedHashMap<String,String>hashParams=new LinkedHashMap<String,String>();
		try {
			hashParams.clear();
			hashParams.put("\\?DistributorId",String.valueOf(distributorId));
			hashParams.put("\\?TenantId",String.valueOf(tenantId));
			hashParams.put("\\?TransactionKey",String.valueOf(internalDocumentNo));
			hashParams.put("\\?SequenceNumber",cObjTransactionDetail.getTransactionType());
			hashParams.put("\\?ItemNumber",String.valueOf(cObjTransactionDetail.getItemNumber()));
			hashParams.put("\\?ItemQuantity",String.valueOf(cObjTransactionDetail.getItemQuantity()));
			hashParams.put("\\?AlternativeQty",String.valueOf(cObjTransactionDetail.getAlternativeQty()));
			hashParams.put("\\?UnitCost",cObjTransactionDetail.getUnitCost());
			hashParams.put("\\?ItemPrice",String.valueOf(cObjTransactionDetail.getItemPrice()));
			hashParams.put("\\?ItemDeposit",String.valueOf(cObjTransactionDetail.getItemDeposit()));
			hashParams.put("\\?ItemTotalPromotion",String.valueOf(cObjTransactionDetail.getItemTotalPromotion()));
			hashParams.put("\\?ItemExciseTax",String.valueOf(cObjTransactionDetail.getItemExciseTax()));
			hashParams.put("\\?IsFreeGood",String.valueOf(cObjTransactionDetail.getIsFreeGood()));
			hashParams.put("\\?ItemDisplayQty",CommonMethods.checkForNullStrings(cObjTransactionDetail.getDisplayQty()));
			hashParams.put("\\?ItemDisplayUOM",CommonMethods.checkForNullStrings(cObjTransactionDetail.getDisplayQtyUOM()));
			hashParams.put("\\?TransactionType",String.valueOf(1));
			hashParams.put("\\?DistributedPromotionAmount",String.valueOf(cObjTransactionDetail.getHeaderPromotionComponent()));
			hashParams.put("\\?SalesmanID",String.valueOf(cObjTransactionDetail.getSalesmanId()));
			hashParams.put("\\?UserID",String.valueOf(cObjTransactionDetail.getUserId()));
			hashParams.put("\\?ItemCode",CommonMethods.checkForNullStrings(cObjTransactionDetail.getItemCode()));

            XnappLog.logWrite("saveOrderDetail: ItemNumber:" + cObjTransactionDetail.getItemNumber()+",Qty:" + cObjTransactionDetail.getItemQuantity()
                    + ",ItemPrice:" + cObjTransactionDetail.getItemPrice()
                    + ",Promo:" + cObjTransactionDetail.getItemTotalPromotion()
                    + ",FreeGood:" + cObjTransactionDetail.getIsFreeGood()
                    + ",ItemDisplayQty:" + cObjTransactionDetail.getDisplayQty()
                    + ", ItemDisplayQtyUOM:" + cObjTransactionDetail.getDisplayQtyUOM()
                    + ", SalesmanID: " + cObjTransactionDetail.getSalesmanId()
                    + ", UserID: " + cObjTransactionDetail.getUserId(), "DbOrderTransaction");


			if (!XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("INSERT INTO XoSODetail " +
							"(DistributorId, TenantID, TransactionKey, SequenceNumber, ItemNumber, " +
							"ItemQuantity, AlternativeQty, UnitCost, ItemPrice, ItemTotalPromotion, " +
							"ItemExciseTax, IsFreeGood, ItemDisplayQty, ItemDisplayQtyUOM, TransactionType, " +
							"DistributedPromotionAmount, SalesmanID, UserID, ItemCode) " +
							"VALUES" +
							" ( ?DistributorId,?TenantId, ?TransactionKey, ?SequenceNumber, " +
							"?ItemNumber,?ItemQuantity,?AlternativeQty,?UnitCost,?ItemPrice," +
							"?ItemTotalPromotion,?ItemExciseTax,?IsFreeGood, ?ItemDisplayQty, " +
							"?ItemDisplayUOM, ?TransactionType, ?DistributedPromotionAmount, " +
							"?SalesmanID, ?UserID, ?ItemCode)",
					hashParams))
				throw new RuntimeException("XoSODetail insert failed");
		}
		catch(Exception exp) {
            XnappLog.logException("insertOrderDetail", exp, "DbOrderTransaction");
            throw new RuntimeException(exp);
		} finally
		{
			hashParams.clear();
		}
	}
	public static void insertOrderHistory(int distributorID,int tenantID,int internalDocumentNo,String sequenceNumber,
										  int itemNumber, double itemQuantity, double itemPrice, double itemDeposit,
										  double itemTotalPromotion,double itemExciseTax, String isFreeGood, String displayQty,
										  int salesLineID, String displayQtyUOM){
		LinkedHashMap<String,String>hashParams=new LinkedHashMap<String,String>();
		try {
			hashParams.clear();
			hashParams.put("\\?DistributorID",String.valueOf(distributorID));
			hashParams.put("\\?TenantID",String.valueOf(tenantID));
			hashParams.put("\\?SalesLineID",String.valueOf(salesLineID));
			hashParams.put("\\?InternalDocumentNo",String.valueOf(internalDocumentNo));
			hashParams.put("\\?SequenceNumber",sequenceNumber);
			hashParams.put("\\?ItemNumber",String.valueOf(itemNumber));
			hashParams.put("\\?ItemQuantity",String.valueOf(itemQuantity));
			hashParams.put("\\?ItemPrice",String.valueOf(itemPrice));
			hashParams.put("\\?ItemDeposit",String.valueOf(itemDeposit));
			hashParams.put("\\?ItemTotalPromotion",String.valueOf(itemTotalPromotion));
			hashParams.put("\\?ItemExciseTax",String.valueOf(itemExciseTax));
			hashParams.put("\\?IsFreeGood",isFreeGood);
			hashParams.put("\\?ItemDisplayQty",CommonMethods.checkForNullStrings(displayQty));
			hashParams.put("\\?ItemDisplayUOM",CommonMethods.checkForNullStrings(displayQtyUOM));

            XnappLog.logWrite("saveOrderDetailHistory: ItemNumber:" + itemNumber
                    + ",Qty:" + itemQuantity
                    + ",ItemPrice:" + itemPrice
                    + ",Promo:" + itemTotalPromotion
                    + ",FreeGood:" + isFreeGood
                    + ",ItemDisplayQty:" + displayQty
                    + ",ItemDisplayQtyUOM:" + displayQtyUOM, "DbOrderTransaction");

            XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("INSERT INTO " +
					"XoHstSODetail " +
					"(DistributorId, TenantID, SalesLineID, InternalDocumentNo," +
					"SequenceNumber, ItemNumber, ItemQuantity, ItemPrice, ItemTotalPromotion, " +
					"ItemExciseTax, IsFreeGood, ItemDisplayQty, ItemDisplayQtyUOM) VALUES" +
					" ( ?DistributorID,?TenantID, ?SalesLineID, ?InternalDocumentNo, " +
					"?SequenceNumber, ?ItemNumber,?ItemQuantity,?ItemPrice,?ItemTotalPromotion," +
					"?ItemExciseTax,?IsFreeGood, ?ItemDisplayQty, ?ItemDisplayUOM)",
					hashParams);
		}
		catch(Exception exp) {
            XnappLog.logException("insertOrderHistory", exp, "DbOrderTransaction");
		}
		finally{
			hashParams.clear();
		}
	}

	public static void insertPromoDetail(int distributorId, int tenantId, int internalDocumentNo,PromoAssignedDetails promoDetail) {
		LinkedHashMap<String,String>hashParams=new LinkedHashMap<String,String>();
		try {
			hashParams.clear();
			hashParams.put("\\?DistributorId", String.valueOf(distributorId));
			hashParams.put("\\?TenantId", String.valueOf(tenantId));
			hashParams.put("\\?TransactionKey", String.valueOf(internalDocumentNo));
			if(promoDetail.getItemNumber()==0){
				hashParams.put("\\?ItemNumber","null");
			}else {
				hashParams.put("\\?ItemNumber", String.valueOf(promoDetail.getItemNumber()));
			}
			hashParams.put("\\?PromotionTypeCode", String.valueOf(promoDetail.getPromotionTypeCode()));
			hashParams.put("\\?PromotionAmount", String.valueOf(promoDetail.getPromotionAmount()));
			hashParams.put("\\?PromotionQuantity", String.valueOf(promoDetail.getPromotionQuantity()));
			if(promoDetail.getPromotionPlanNumber()==0){
				hashParams.put("\\?PromotionPlanNumber","null");
			}else {
				hashParams.put("\\?PromotionPlanNumber", String.valueOf(promoDetail.getPromotionPlanNumber()));
			}
			hashParams.put("\\?PromoChgIndicator", String.valueOf(promoDetail.getPromoChgIndicator()));
			hashParams.put("\\?PromotionIndicator", CommonMethods.checkForNullStrings(promoDetail.getPromotionIndicator()));
			hashParams.put("\\?PromotionIndicator","0");
			hashParams.put("\\?SlabNumber","0");
			hashParams.put("\\?ItemTransactionType","1");
			hashParams.put("\\?ItemCode",CommonMethods.checkForNullStrings(promoDetail.getItemCode()));
			hashParams.put("\\?PromotionCode",CommonMethods.checkForNullStrings(promoDetail.getPromotionCode()));

			XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("INSERT INTO " +
							"xoSOPromoDetail " +
							"(DistributorId, TenantID," +
							"TransactionKey,ItemNumber," +
							"PromotionTypeCode,PromotionAmount," +
							"PromotionQuantity,PromotionPlanNumber, " +
							"PromoChgIndicator,PromotionIndicator, " +
							"SlabNumber, ItemTransactionType, ItemCode, PromotionCode)" +
							"VALUES " +
							"(?DistributorId,?TenantId,?TransactionKey," +
							"?ItemNumber, " +
							"?PromotionTypeCode,?PromotionAmount," +
							"?PromotionQuantity,?PromotionPlanNumber,?PromoChgIndicator," +
							"?PromotionIndicator, " +
							"?SlabNumber, ?ItemTransactionType, ?ItemCode, ?PromotionCode)",
					hashParams);
		}
		catch(Exception exp) {
            XnappLog.logException("insertPromoDetail", exp, "DbOrderTransaction");
		} finally {
			hashParams.clear();
		}
	}

	public static void updatePromotionQuota(int customerID, int distributorId, int promotionPlanNumber, String promotionQuotaCode,
											double promotionAchieved, boolean isCodePromotion, int promotionQuotaLevelID) {
		LinkedHashMap<String, String> hashParams = new LinkedHashMap<>();
		try {
			hashParams.put("\\?PromotionAchieved", String.valueOf(promotionAchieved));
			hashParams.put("\\?PromotionPlanNumber", String.valueOf(promotionPlanNumber));
			hashParams.put("\\?PromotionQuotaCode", CommonMethods.checkForNullStrings(promotionQuotaCode));
			hashParams.put("\\?CustomerID", String.valueOf(customerID));
			hashParams.put("\\?DistributorID", String.valueOf(distributorId));

			hashParams.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));
			hashParams.put("\\?LocationID", String.valueOf(XnappSelfieMain.getInstance().getLocationId()));


			// Quota level: 0 = customer, 1 = route, 2 = location
			if (isCodePromotion)
				switch (promotionQuotaLevelID) {
					case 0:
						XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE RtCustomerPromotionQuota SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionQuotaCode = ?PromotionQuotaCode AND CustomerID = ?CustomerID AND DistributorId = ?DistributorID", hashParams);
						break;
					case 1:
						XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE RtRoutePromotionQuota SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionQuotaCode = ?PromotionQuotaCode AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorID", hashParams);
						break;
					case 2:
						XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE xdLocationPromotionQuota SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionQuotaCode = ?PromotionQuotaCode AND LocationID = ?LocationID AND DistributorId = ?DistributorID", hashParams);
						break;
					default:
						break;
				}
			else {
				switch (promotionQuotaLevelID) {
					case 0:
						XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE RtCustomerPromotionQuota SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionPlanNumber = ?PromotionPlanNumber AND CustomerID = ?CustomerID AND DistributorId = ?DistributorID", hashParams);
						break;
					case 1:
						XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE RtRoutePromotionQuota SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionPlanNumber = ?PromotionPlanNumber AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorID", hashParams);
						break;
					case 2:
						XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE xdLocationPromotionQuota SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionQuotaCode = ?PromotionQuotaCode AND LocationID = ?LocationID AND DistributorId = ?DistributorID", hashParams);
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
            XnappLog.logException("updatePromotionQuota", e, "DbOrderTransaction");
		} finally {
			hashParams.clear();
		}
	}

	public static void insertTrnTaxDetail(
			int distributorId, int tenantId, int taxCode, double TaxableAmount,
			double TaxAmount, int itemNumber, int trnKey, String itemCode){
		LinkedHashMap<String,String>hshParams=new LinkedHashMap<String,String>();
		try {
			hshParams.put("\\?DistributorId",String.valueOf(distributorId));
			hshParams.put("\\?TenantID",String.valueOf(tenantId));
			hshParams.put("\\?TransactionKey", String.valueOf(trnKey));
			hshParams.put("\\?TaxCode", String.valueOf(taxCode));
			hshParams.put("\\?TaxableAmount", String.valueOf(TaxableAmount));
			hshParams.put("\\?TaxAmount", String.valueOf(TaxAmount));
			hshParams.put("\\?ItemCode", CommonMethods.checkForNullStrings(itemCode));
			if(itemNumber == 0)
				hshParams.put("\\?ItemNumber", "null");
			else
				hshParams.put("\\?ItemNumber", String.valueOf(itemNumber));
			if (!XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(
					"INSERT INTO XoSOTaxDetail" +
							"(DistributorId, TenantID, TransactionKey,ItemNumber," +
							"TaxCode,TaxableAmount,TaxAmount, ItemCode) " +
							"VALUES " +
							"(?DistributorId, ?TenantID,?TransactionKey,?ItemNumber," +
							"?TaxCode,?TaxableAmount,?TaxAmount, ?ItemCode)",
					hshParams))
				throw new RuntimeException("XoSOTaxDetail insert failed");
		} catch (Exception exp) {
            XnappLog.logException("insertTrnTaxDetail", exp, "DbOrderTransaction");
            throw new RuntimeException(exp);
		} finally{
			hshParams.clear();
		}
	}

	public static int getLastTransactionKey() {
		int lastTrnKey = -1;
		LinkedHashMap<String,String>hshParams=new LinkedHashMap<String,String>();
		Cursor curTrnKey = null;
		try{
			hshParams.put("\\?DistributorID",String.valueOf(XnappSelfieMain.getInstance().getCurrOutletMappingDetails().getDistributorId()));
			String query = "SELECT TransactionKey from XoSOHeader WHERE DistributorID = ?DistributorID order by TransactionKey desc limit 1";
			curTrnKey = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query,hshParams);
			if(curTrnKey != null && curTrnKey.moveToFirst())
				lastTrnKey = curTrnKey.getInt(curTrnKey.getColumnIndex("TransactionKey"));
		}
		catch(Exception ex){
            XnappLog.logException("getLastTransactionKey", ex, "DbOrderTransaction");
		}
		finally{
			if(curTrnKey != null && !curTrnKey.isClosed())
				curTrnKey.close();
			hshParams.clear();
		}
		return lastTrnKey;
	}

    public static void clearHeldOrder(int distributorId, int customerId) {
        LinkedHashMap<String, String> sqlValues = new LinkedHashMap<>();
        try {
            XnappLog.logWrite("Clear HeldOrder with Distributor:" + distributorId + ", Customer:" + customerId, "DbOrderTransaction");
            sqlValues.put("\\?DistributorID", Integer.toString(XnappSelfieMain.getInstance().getDistributorId()));

            String sql = "DELETE FROM XoHeldOrder WHERE DistributorId = ?DistributorID ";
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sql, sqlValues);
        } catch (Exception ex) {
            XnappLog.logException("clearHeldOrder", ex, "DbOrderTransaction");
        } finally {
            sqlValues.clear();
        }

    }

    public static boolean insertSOHeader(int distributorId, int tenantId, int locationId, int customerId, SOHeaderDetails sOHeaderDetails, int userId) {
        boolean result = false;
        LinkedHashMap<String, String> sqlValues = new LinkedHashMap<>();
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        Cursor obj = null;

        try {
            sqlValues.put("\\?DistributorID", String.valueOf(distributorId));
            int routeNumber = 0;
            String defaultDeliveryDate = "";
            String routeCode = "";
            //get route number
            if ((XnappSelfieMain.getInstance().getPrincipleParameters().getVRMode()==0 || !(DbCommon.isVRRoute(true))) ||
                    ((XnappSelfieMain.getInstance().getPrincipleParameters().getVRMode()!=2 && !(DbCommon.isVRRoute(false)))))
                obj = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery("SELECT RouteNumber," +
                        "DefaultDeliveryDate, RouteCode FROM RtRouteDetails  " +
                        "WHERE RouteType  != 9 AND DistributorID = ?DistributorID LIMIT 1",
                        sqlValues);
            else
                obj = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery("SELECT RouteNumber, DefaultDeliveryDate, RouteCode FROM RtRouteDetails WHERE RouteType = 9 AND DistributorID = ?DistributorID LIMIT 1"
                        , sqlValues);

            if (obj != null && obj.moveToFirst()) {
                routeNumber = obj.getInt(obj.getColumnIndex("RouteNumber"));
                defaultDeliveryDate = obj.getString(obj.getColumnIndex("DefaultDeliveryDate"));
                routeCode = obj.getString(obj.getColumnIndex("RouteCode"));
            }
            sqlValues.put("\\?TenantID", String.valueOf(tenantId));
            sqlValues.put("\\?LocationID", String.valueOf(locationId));
            sqlValues.put("\\?TransactionDateTime", CommonMethods.checkForNullStrings(CommonMethods.convertDateToStr(sOHeaderDetails.getTransactionDateTime(), "yyyy-MM-dd HH:mm:ss")));
            sqlValues.put("\\?ScheduledDeliveryDate", CommonMethods.checkForNullStrings(defaultDeliveryDate));
            sqlValues.put("\\?DivisionID", String.valueOf(sOHeaderDetails.getDivisionId()));
            sqlValues.put("\\?CustomerID", String.valueOf(customerId));
            sqlValues.put("\\?OrderDeliveryRoute", CommonMethods.checkForNullStrings(sOHeaderDetails.getOrderDeliveryDate()));
            sqlValues.put("\\?TotalQuantity", String.valueOf(sOHeaderDetails.getTotalQuantity()));
            sqlValues.put("\\?TotalDebitSales", String.valueOf(sOHeaderDetails.getTotalDebitSales()));
            sqlValues.put("\\?TotalTaxes", String.valueOf(sOHeaderDetails.getTotalTaxes()));
            sqlValues.put("\\?DiscountAmount", String.valueOf(sOHeaderDetails.getDiscountAmount()));
            sqlValues.put("\\?RoundOffAmount", "0");
            sqlValues.put("\\?BalanceDueAmount", String.valueOf(sOHeaderDetails.getBalanceDueAmount()));
            sqlValues.put("\\?PaymentType", String.valueOf(sOHeaderDetails.getPaymentType()));
            sqlValues.put("\\?Priority", "0");
            sqlValues.put("\\?DeliveryInstructText", CommonMethods.checkForNullStrings(""));
            sqlValues.put("\\?SignaturePath", CommonMethods.checkForNullStrings(""));
            sqlValues.put("\\?DigitalPhotoPath", CommonMethods.checkForNullStrings(""));
            sqlValues.put("\\?SyncKey", "''");
            sqlValues.put("\\?OrderStatus", String.valueOf(sOHeaderDetails.getOrderStatus()));
            sqlValues.put("\\?DocumentPrefix", CommonMethods.checkForNullStrings(sOHeaderDetails.getDocumentPrefix()));
            sqlValues.put("\\?DocumentNumber", String.valueOf(sOHeaderDetails.getDocumentNumber()));
            sqlValues.put("\\?RouteNumber", String.valueOf(routeNumber));
            sqlValues.put("\\?TransactionType", String.valueOf(sOHeaderDetails.getTransactionType()));

            sqlValues.put("\\?CouponNumber",String.valueOf(sOHeaderDetails.getCouponNumber()));
            sqlValues.put("\\?CouponDiscountAmount", String.valueOf(sOHeaderDetails.getCouponAmount()));
            sqlValues.put("\\?CouponCode", CommonMethods.checkForNullStrings(sOHeaderDetails.getCouponCode()));

            sqlValues.put("\\?UserId", String.valueOf(userId));
            sqlValues.put("\\?LPPromoAmount", String.valueOf(sOHeaderDetails.getLPPromoAmount()));
            sqlValues.put("\\?PrincipleCode", CommonMethods.checkForNullStrings(xnappSelfieMain.getCurrOutletMappingDetails().getPrincipleCode()));
            sqlValues.put("\\?TenantCode", CommonMethods.checkForNullStrings(xnappSelfieMain.getLocationDetails().getTenantCode()));
            sqlValues.put("\\?LocationCode", CommonMethods.checkForNullStrings(xnappSelfieMain.getLocationDetails().getLocationCode()));
            sqlValues.put("\\?RouteCode", CommonMethods.checkForNullStrings(routeCode));
            sqlValues.put("\\?CustomerCode", CommonMethods.checkForNullStrings(xnappSelfieMain.getCustomerDetails().getCustomerCode()));
            String sql = "INSERT INTO XoSOHeader(DistributorId, TenantID, LocationID, TransactionDateTime, ScheduledDeliveryDate, DivisionID, " +
                    "  CustomerID, OrderDeliveryRoute, TotalQuantity, TotalDebitSales, TotalTaxes, DiscountAmount, RoundOffAmount, " +
                    "BalanceDueAmount, PaymentType, Priority," +
                    "DeliveryInstructText, SignaturePath, DigitalPhotoPath, SyncKey, OrderStatus, DocumentPrefix, DocumentNumber, " +
                    "RouteNumber, TransactionType, " +

                    "CouponNumber, CouponDiscountAmount, CouponCode, " +

                    "UserId, LPPromoAmount, " +
                    "PrincipleCode, TenantCode, LocationCode, RouteCode, CustomerCode " +
                    ") " +
                    "VALUES (  ?DistributorID, ?TenantID, " +
                    "?LocationID, ?TransactionDateTime, ?ScheduledDeliveryDate, " +
                    "?DivisionID, ?CustomerID, ?OrderDeliveryRoute,  ?TotalQuantity, " +
                    "?TotalDebitSales, ?TotalTaxes, ?DiscountAmount, ?RoundOffAmount, ?BalanceDueAmount, " +
                    "?PaymentType, ?Priority, ?DeliveryInstructText, ?SignaturePath, " +
                    "?DigitalPhotoPath, ?SyncKey, ?OrderStatus, ?DocumentPrefix, " +
                    "?DocumentNumber, ?RouteNumber, ?TransactionType," +

                    "?CouponNumber, ?CouponDiscountAmount, ?CouponCode, " +

                    "?UserId, ?LPPromoAmount, ?PrincipleCode, ?TenantCode, ?LocationCode, ?RouteCode, ?CustomerCode " +
                    ")";
            result = XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(sql, sqlValues);
        } catch (Exception ex) {
            XnappLog.logException("insertSOHeader", ex, "DbOrderTransaction");
        } finally {
            sqlValues.clear();
            if (obj != null && !obj.isClosed())
                obj.close();
        }
        return result;
    }

    /**
     * This method returns the maximum transactional key value
     *
     * @return max Transactional Key
     */
    public static int getMaxTransactionKey() {
        int returnValue = 0;
        LinkedHashMap<String, String> sqlValues = new LinkedHashMap<>();
        try {
            sqlValues.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance()
                    .getDistributorId()));
            String sqlQuery = XnappSelfieMain.getInstance().getXSDBAdapter()
                    .getSQLQuery("SELECT COALESCE(MAX(TransactionKey), 0) FROM XoSOHeader WHERE DistributorID = ?DistributorID"
                            , sqlValues);
            if (sqlQuery != null && !sqlQuery.equals(""))
                returnValue = (int) XnappSelfieMain.getInstance().getXSDBAdapter()
                        .executeScalarLong(sqlQuery);
        } catch (Exception ex) {
            XnappLog.logException("getMaxTransactionKey", ex, "DbOrderTransaction");
        } finally {
            sqlValues.clear();
        }

        return returnValue;
    }

    /**
     * This method returns the order header list for a distributor and customer
     *
     * @param distributorId Distributor ID
     * @param customerId    Customer ID
     * @return cursor object
     */
    public static Cursor getOrderHistoryHeaderList(int distributorId, int customerId) {
        String strBuilder = " SELECT XHSH.InternalDocumentNo AS InternalDocumentNo, " +
                "XHSH.DocumentPrefix, XHSH.DocumentNumber AS DocumentNumber, " +
                "XHSH.TransactionDateTime AS TransactionDateTime," +
                "XHSH.ScheduledDeliveryDate,  " +
                "XHSH.DivisionID AS DivisionID, XHSH.CustomerID AS CustomerID,  " +

                "COALESCE(SH.TotalQuantity, XHSH.TotalQuantity) AS TotalQuantity, " +
                "COALESCE(SH.TotalDebitSales, XHSH.TotalDebitSales) AS TotalDebitSales, " +
                "COALESCE(SH.TaxAmount, XHSH.TotalTaxes) AS TotalTaxes, " +
                //Invoice Amount will come from Sales Header; If not found, then total will be the 'Sales Order Amount'
                "XHSH.DiscountAmount AS DiscountAmount ,  " +
                "COALESCE(SH.DocumentAmount, XHSH.BalanceDueAmount) AS BalanceDueAmount, " +

                "COALESCE(OH.OrderStatus, -1) AS OrderStatus, " +
                "TransactionKey, OH.ReadStatus, OH.SAPNo AS SAPNo, " +
                "OH.HHTOrderNo AS HHTOrderNo, " +
                "COALESCE(OH.DeliveryDate,XHSH.TransactionDateTime) AS DeliveryDate,  " +
                "COALESCE(OH.InvoiceDate,XHSH.TransactionDateTime) AS InvoiceDate," +

                "COALESCE(SH.DocumentSource,1) AS DocumentSource  " +
                ",SOFH.OrderStatus AS SOFOrderStatus, " +
                "XHSH.VoidIndicator AS VoidIndicator " +
                " FROM XoHstSOHeader AS XHSH " +

                "LEFT OUTER JOIN RtorderHistory AS OH ON " +
                "OH.HHTOrderNo = XHSH.DocumentPrefix || XHSH.DocumentNumber  " +

                "LEFT OUTER JOIN xdSalesHeader AS SH ON SH.DocumentNumber = OH.SAPNo " +

                "LEFT OUTER JOIN RtSOFHeader AS SOFH ON " +
                "SOFH.DocumentPrefix = XHSH.DocumentPrefix AND " +
                "SOFH.DocumentNumber = XHSH.DocumentNumber  " +

                "WHERE XHSH.DistributorID = " + distributorId + " " +
                "AND XHSH.CustomerID = " + customerId + "";

        if (XnappSelfieMain.getInstance().getPrincipleParameters().getRealTimeStockCheck() == 1) {
            strBuilder = strBuilder + " AND ((COALESCE(OH.OrderStatus, -1) = 5 AND XHSH.TransactionType = 11) OR (COALESCE(OH.OrderStatus, -1) = 3 AND XHSH.TransactionType = 11) OR (COALESCE(OH.OrderStatus, -1) = 2 AND XHSH.TransactionType = 11) OR (COALESCE(OH.OrderStatus, -1) NOT IN(2, 3, 5)))";
        }

        // Sales headers that did not come from this app
        strBuilder = strBuilder + " UNION " +
                "SELECT SH.InternalDocumentNo AS InternalDocumentNo, SH.DocumentNumber AS DocumentPrefix, " +
                "0 AS DocumentNumber, SH.DocumentDate AS TransactionDateTime, SH.DocumentDate AS " +
                "ScheduledDeliveryDate,  " +
                "SH.DivisionID AS DivisionID, SH.CustomerID AS CustomerID,  " +
                "SH.TotalQuantity AS TotalQuantity, SH.TotalDebitSales AS TotalDebitSales, SH.TaxAmount AS " +
                "TotalTaxes, " +
                "SH.DiscountAmount AS DiscountAmount ,  SH.DocumentAmount AS BalanceDueAmount,  " +

                "COALESCE(OH.OrderStatus, 3) AS OrderStatus, " +
                "SH.InternalDocumentNo AS TransactionKey, OH.ReadStatus, SH.DocumentNumber AS SAPNo, " +
                "OH.HHTOrderNo AS HHTOrderNo, " +
                "COALESCE(OH.DeliveryDate,SH.DocumentDate) AS DeliveryDate, " +
                "COALESCE(OH.InvoiceDate,SH.DocumentDate) AS InvoiceDate, " +
                "COALESCE(SH.DocumentSource, 0) AS DocumentSource  " +
                ", -1 AS SOFOrderStatus, " +
                "0 AS VoidIndicator " +
                "From xdSalesHeader AS SH " +
                "LEFT OUTER JOIN RtorderHistory AS OH ON SH.DocumentNumber = OH.SAPNo " +
                "WHERE (SH.DocumentSource = 0 OR SH.DocumentSource IS NULL) " +
                " AND " +
                " SH.DistributorID = " + distributorId + " AND SH.CustomerID = " + customerId + "";

        // Open orders whose header has not been moved to history yet
        strBuilder = strBuilder + " UNION " +
                "SELECT 0 AS InternalDocumentNo, DocumentPrefix, DocumentNumber, TransactionDateTime, ScheduledDeliveryDate,  " +
                "DivisionID, CustomerID,  TotalQuantity, TotalDebitSales, TotalTaxes, " +
                "DiscountAmount,  BalanceDueAmount,  -1 AS OrderStatus, " +
                "TransactionKey, 0 AS ReadStatus, '' AS SAPNo, '' AS HHTOrderNo, " +
                "TransactionDateTime AS DeliveryDate, TransactionDateTime AS InvoiceDate, 1 AS DocumentSource  " +
                ",-1 AS SOFOrderStatus, " +
                "VoidIndicator From XoSOHeader WHERE  COALESCE(VoidIndicator, 0) = 0 AND " +
                "SyncKey NOT IN(SELECT syncKey FROM XoHstSOHeader " +
                "WHERE DistributorID = " + distributorId + " AND CustomerID = " + customerId + ") AND " +
                "OrderStatus = -1 AND DistributorID = " + distributorId + " AND CustomerID = " + customerId + "";

        strBuilder = strBuilder + " ORDER BY TransactionDateTime  DESC";

        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strBuilder);
    }

    /**
     * This method denotes a Cursor corresponding to Sql queries Result
     *
     * @param distributorId       Distributor ID
     * @param internalDocumentNo  Internal Document Number
     * @param documentNumber      Document Number
     * @param orderHistorySource  Order History Source
     * @return cursor object
     */

    public static Cursor getOrderHistoryHeader(int distributorId, int internalDocumentNo, String documentNumber, int orderHistorySource) {
        LinkedHashMap<String, String> sqlValues = new LinkedHashMap<>();
        String sql;
        try {
            if (documentNumber != null && documentNumber.length() > 0) {
                sqlValues.put("\\?DistributorID", String.valueOf(distributorId));
                // the value is placed inside a quoted SQL literal
                sqlValues.put("\\?DocumentNumber", documentNumber.replace("'", "''"));
                sqlValues.put("\\?OrderStatus", String.valueOf(3));

                if(orderHistorySource == 1) {
                    sql = " SELECT SH.DocumentNumber AS DocumentPrefix, 0 AS DocumentNumber, " +
                            "COALESCE(OH.HHTOrderNo, '') AS OrderNo, SH.DocumentDate AS TransactionDateTime, " +
                            "COALESCE(OH.DeliveryDate, SH.ScheduledDeliveryDate) AS ScheduledDeliveryDate, " +
                            "SH.TaxAmount AS TotalTaxes, SH.DocumentAmount AS BalanceDueAmount, " +
                            "?OrderStatus AS OrderStatus,  SH.CouponDiscountAmount, SH.CouponCode, " +
                            "0 AS CouponNumber, SH.InternalDocumentNo, SH.DiscountAmount " +
                            "FROM xdSalesHeader AS SH " +
                            "LEFT OUTER JOIN RtOrderHistory AS OH ON OH.SAPNo = SH.DocumentNumber " +
                            " WHERE SH.DocumentNumber = '?DocumentNumber' " +
                            "AND SH.DistributorID = ?DistributorID";
                }else{
                    sql = " SELECT DocumentNumber AS DocumentPrefix, 0 AS DocumentNumber, " +
                            "'' AS OrderNo, DocumentDate AS TransactionDateTime," +
                            "ScheduledDeliveryDate,  " +
                            "TaxAmount AS TotalTaxes, DocumentAmount AS BalanceDueAmount, " +
                            "?OrderStatus AS OrderStatus,  CouponDiscountAmount, CouponCode, " +
                            "0 AS CouponNumber,  InternalDocumentNo,DiscountAmount From xdSalesHeader " +
                            "WHERE DocumentNumber = '?DocumentNumber' AND DistributorID = ?DistributorID " +
                            "AND (DocumentSource = 0 OR DocumentSource IS NULL) ";
                }
            }else{
                sqlValues.put("\\?DistributorID", String.valueOf(distributorId));
                sqlValues.put("\\?InternalDocumentNo", String.valueOf(internalDocumentNo));

                sql = " SELECT InternalDocumentNo, DocumentPrefix, DocumentNumber, '' AS OrderNo, TransactionDateTime, ScheduledDeliveryDate,  " +
                        "DivisionID, CustomerID, OrderDeliveryRoute, TotalQuantity, TotalDebitSales, TotalTaxes, " +
                        "DiscountAmount,  BalanceDueAmount, PaymentType, OrderStatus, CouponDiscountAmount, CouponCode, " +
                        "CouponNumber,  " +
                        "LPPromoAmount  " +
                        "From XoHstSOHeader Where DistributorID = ?DistributorID AND InternalDocumentNo = ?InternalDocumentNo";
            }
            return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sql, sqlValues);
        } catch (Exception e) {
            XnappLog.logException("getOrderHistoryHeader", e, "DbOrderTransaction");
        } finally {
            sqlValues.clear();
        }
        return null;
    }

    /**
     * This method denotes a Cursor corresponding to Sql queries Result
     *
     * @param distributorId  Distributor ID
     * @param transactionKey Transaction Key value
     * @return cursor object
     */

    public static Cursor getOrderSOHeader(int distributorId, int transactionKey) {
        LinkedHashMap<String, String> sqlValues = new LinkedHashMap<>();
        String sql;
        try {
            sqlValues.put("\\?DistributorID", String.valueOf(distributorId));
            sqlValues.put("\\?TransactionKey", String.valueOf(transactionKey));

            sql = " SELECT 0 As InternalDocumentNo, DocumentPrefix, DocumentNumber, TransactionDateTime, ScheduledDeliveryDate,  " +
                    "DivisionID, CustomerID, OrderDeliveryRoute, TotalQuantity, TotalDebitSales, TotalTaxes, " +
                    "DiscountAmount,  BalanceDueAmount, PaymentType, OrderStatus, LPPromoAmount, " +
                    "CouponCode, " +
                    "CouponDiscountAmount, " +
                    "CouponNumber " +
                    "From XoSOHeader Where DistributorID = ?DistributorID " +
                    "AND TransactionKey = ?TransactionKey";
            return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sql, sqlValues);
        } catch (Exception e) {
            XnappLog.logException("getOrderSOHeader", e, "DbOrderTransaction");
        } finally {
            sqlValues.clear();
        }
        return null;
    }

    /**
     * Returns the number of Order History Detail lines for a given Distributor ID, Internal Document Number, TransactionKey,
     * Document Number and Order History Source.
     *
     * @param orderHistorySource  source of order history
     * @param transactionKey      TransactionKey
     * @param documentNumber      Document Number
     * @param distributorId       Distributor Id
     * @param internalDocumentNo  Internal Document Number
     * @return return detail lines of order history
     */

    public static int getOrderHistoryDetailLines(int distributorId, int internalDocumentNo, int transactionKey, String documentNumber, int orderHistorySource) {
        LinkedHashMap<String, String> sqlValues = new LinkedHashMap<>();
        String sql;
        long count = 0;
        try {
            if (orderHistorySource == 0) {
                sqlValues.put("\\?DistributorID", String.valueOf(distributorId));
                // the value is placed inside a quoted SQL literal
                sqlValues.put("\\?DocumentNumber", documentNumber != null ? documentNumber.replace("'", "''") : null);
                sql = "SELECT Count(*) From xdSalesDetail AS SD " +
                        "INNER JOIN xdSalesHeader AS SH ON " +
                        "SH.DocumentNumber = SD.DocumentNumber " +
                        "Where SD.DocumentNumber = '?DocumentNumber' AND " +
                        "SD.DistributorID = ?DistributorID " +
                        " AND (SH.DocumentSource = 0 OR SH.DocumentSource IS NULL) AND SD.IsFreeGood = 0 ";
            }
            else if(internalDocumentNo!=0){
                sqlValues.put("\\?DistributorID", String.valueOf(distributorId));
                sqlValues.put("\\?InternalDocumentNo", String.valueOf(internalDocumentNo));
                sql = " SELECT Count(*) From XoHstSODetail " +
                        "Where DistributorID = ?DistributorID AND IsFreeGood = 0 AND InternalDocumentNo = ?InternalDocumentNo";

            }else{
                sqlValues.put("\\?DistributorID", String.valueOf(distributorId));
                sqlValues.put("\\?TransactionKey", String.valueOf(transactionKey));
                sql = " SELECT Count(*) From XoSODetail " +
                        "Where DistributorID = ?DistributorID AND IsFreeGood = 0 AND TransactionKey = ?TransactionKey";

            }
            sql = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(sql, sqlValues);
            count = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(sql);
        } catch (Exception ex) {
            XnappLog.logException("getOrderHistoryDetailLines", ex, "DbOrderTransaction");
        } finally {
            sqlValues.clear();
        }

        return (int) count;
    }

    /**
     * This method returns a count based upon the queries Parameters
     *
     * @param distributorId Distributor Id
     * @return count with respect to rawQuery
     */

    public static int getOrderHistoryCount(int distributorId) {
        long count = 0;
        String sql;
        sql = " SELECT COUNT(*) FROM XoHstSOHeader " +
                "WHERE DistributorId = " + distributorId;
        count = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(sql);
        return (int) count;
    }

    /**
     * This method returns a count based upon a distributor Id as Where Condition
     *
     * @param distributorId Distributor Id
     * @return count with respect to rawQuery
     * */

    public static int getOrderDetailHistoryCount(int distributorId) {
        long count = 0;
        String sql;
        sql = " SELECT COUNT(*) FROM XoHstSODetail " +
                "WHERE DistributorId = " + distributorId;

        count = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(sql);
        return (int) count;
    }

    /**
     *****************************************************************
     * Function: getOrderHistoryDetails()
     * Parameters: sInternalDocNo - InternalDocumentNo
     *             sDistributorID - DistributorID
     *             documentNumber - DocumentNumber (xdSalesDetail)
     *             flag - 1 to read the sales detail without the sales header
     *             listType - 5 to read the delivered quantities against the order taken
     *
     * Description: To get Order History details
     ******************************************************************
     */
    public static Cursor getOrderHistoryDetails(int sInternalDocNo, int sDistributorID, String documentNumber , int flag , int listType )
    {
        String strQuery = "";

        if ( (documentNumber != null) && (documentNumber.length() > 0) )
        {
            if(flag == 1) {
                strQuery =  " SELECT SD.ItemNumber, SUM(SD.ItemQuantity) AS ItemQuantity, SD.ItemPrice, SD.ItemTotalPromotion, SD.ItemExciseTax, SD.IsFreeGood, SD.EANNumber," +
                        " SD.HierarchyCode, SD.ItemCode, SD.ItemDescription,  CASE WHEN WH.ItemNumber > 0 THEN PI.OOSIndex ELSE 0 END AS OOSIndex," +
                        "  CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold," +
                        "  CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock," +
                        "  COALESCE(((WH.Quantity/COALESCE(IT.InventoryThreshold,P.InventoryThreshold)) < PI.OOSIndex),0) AS OutOfStock, SD.ItemDescriptionA, PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, " +
                        " P.DisplayItemPrice AS DisplayItemPrice, SD.PackSize, P.TaxID, 0 AS DistributedPromotionAmount, 0 AS SalesmanID, 0 AS UserID, " +
                        " P.SellingUOMItemPrice AS SellingUOMItemPrice, P.ItemTypeCode, COALESCE(P.ItemNumber, 0) AS IsActive, 0 AS FirebaseSourceType, '' AS FirebaseSourceCode, 0 AS FirebaseIsSeeMore," +
                        "  PUD.HierarchyCode1 ," +
                        " PUD.HierarchyName1 ," +
                        " PUD.HierarchyNameA1 ," +
                        " PUD.HierarchyCode2  ," +
                        " PUD.HierarchyName2  ," +
                        " PUD.HierarchyNameA2 , " +
                        " PI.ProductImageURL, PI.SearchTags " +
                        " FROM  xdSalesDetail AS SD " +
                        " LEFT OUTER JOIN xdProductImage AS PI ON SD.ItemCode = PI.ItemCode " +
                        " LEFT OUTER JOIN (SELECT DistributorId, ItemNumber, SUM(Quantity) AS Quantity FROM RtWarehouseInventory GROUP BY DistributorId, ItemNumber) AS WH ON SD.ItemNumber = WH.ItemNumber AND SD.DistributorId = WH.DistributorId " +
                        " LEFT OUTER JOIN RtProduct AS P ON SD.ItemNumber = P.ItemNumber AND SD.DistributorId = P.DistributorId " +
                        " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode " +
                        " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber " +
                        " WHERE SD.DocumentNumber = '" + documentNumber.replace("'", "''") + "' AND " +
                        " SD.DistributorID = " + sDistributorID +
                        " GROUP BY SD.ItemCode, SD.IsFreeGood ";
            }
            else {
                strQuery = " SELECT DISTINCT SD.ItemNumber, SUM(SD.ItemQuantity) AS ItemQuantity, SD.ItemPrice, SD.ItemTotalPromotion, SD.ItemExciseTax, SD.IsFreeGood, SD.EANNumber," +
                        " SD.HierarchyCode, SD.ItemCode, SD.ItemDescription, SD.ItemDescriptionA, PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, " +
                        " P.DisplayItemPrice AS DisplayItemPrice, SD.PackSize, " +
                        " CASE WHEN WH.ItemNumber > 0 THEN PI.OOSIndex ELSE 0 END AS OOSIndex, " +
                        " CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold, " +
                        " CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock," +
                        " COALESCE(((WH.Quantity/COALESCE(IT.InventoryThreshold,P.InventoryThreshold)) < PI.OOSIndex),0) AS OutOfStock, P.TaxID, 0 AS DistributedPromotionAmount, 0 AS SalesmanID, 0 AS UserID, " +
                        " P.SellingUOMItemPrice AS SellingUOMItemPrice , P.ItemTypeCode, COALESCE(P.ItemNumber, 0) AS IsActive, 0 AS FirebaseSourceType, '' AS FirebaseSourceCode, 0 AS FirebaseIsSeeMore," +
                        " PUD.HierarchyCode1 ," +
                        " PUD.HierarchyName1 ," +
                        " PUD.HierarchyNameA1 ," +
                        " PUD.HierarchyCode2  ," +
                        " PUD.HierarchyName2  ," +
                        " PUD.HierarchyNameA2 , " +
                        " PI.ProductImageURL, PI.SearchTags " +

                        " FROM  xdSalesDetail AS SD " +
                        " INNER JOIN xdSalesHeader AS SH ON SH.DocumentNumber = SD.DocumentNumber AND SH.DistributorID = SD.DistributorID " +
                        " LEFT OUTER JOIN xdProductImage AS PI ON SD.ItemCode = PI.ItemCode " +
                        " LEFT OUTER JOIN (SELECT DistributorId, ItemNumber, SUM(Quantity) AS Quantity FROM RtWarehouseInventory GROUP BY DistributorId, ItemNumber) AS WH ON SD.ItemNumber = WH.ItemNumber AND SD.DistributorId = WH.DistributorId " +
                        " LEFT OUTER JOIN RtProduct AS P ON SD.ItemNumber = P.ItemNumber AND SD.DistributorId = P.DistributorId " +
                        " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber " +
                        " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode " +
                        " WHERE (SH.DocumentSource = 0 OR SH.DocumentSource IS NULL) AND SD.DocumentNumber = '" + documentNumber.replace("'", "''") + "' AND " +
                        " SD.DistributorID = " + sDistributorID +
                        " GROUP BY SD.ItemCode, SD.IsFreeGood ";
            }

        }
        else
        {
            if(listType == 5){
                strQuery = "SELECT DISTINCT SD.ItemNumber, SUM(COALESCE(OrderTaken.ItemQuantity,0)) AS RequestQty, " +
                        "SUM(COALESCE(HSD.ItemQuantity,0)) AS ItemQuantity, " +
                        "SD.ItemPrice, HSD.ItemTotalPromotion, HSD.ItemExciseTax, HSD.IsFreeGood, SD.EANNumber, SD.HierarchyCode, " +
                        "SD.ItemCode, CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) THEN SD.ItemDescription ELSE PI.ItemDescription END AS ItemDescription, " +
                        "CASE WHEN (PI.ItemDescriptionA = '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (SD.ItemDescriptionA = '') THEN SD.ItemDescription ELSE " +
                        "COALESCE(SD.ItemDescriptionA, SD.ItemDescription) END ELSE PI.ItemDescriptionA END AS ItemDescriptionA, PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, " +
                        " SD.DisplayItemPrice AS DisplayItemPrice, SD.PackSize, CASE WHEN COALESCE(HSD.ItemQuantity,0) = COALESCE(OrderTaken.ItemQuantity,0) THEN 0 " +
                        " WHEN COALESCE(HSD.ItemQuantity,0) = 0 THEN 1 " +
                        " WHEN COALESCE(OrderTaken.ItemQuantity,0) > COALESCE(HSD.ItemQuantity,0) THEN 2 END AS OrderStatus," +
                        "(SD.ItemPrice-HSD.ItemTotalPromotion+HSD.ItemExciseTax)*HSD.ItemQuantity AS TotalPrice, SD.TaxID, " +
                        " SD.SellingUOMItemPrice AS SellingUOMItemPrice, COALESCE(HSD.SalesmanID, 0) AS SalesmanID, COALESCE(HSD.UserID, 0) AS UserID, " +
                        " SD.ItemTypeCode, COALESCE(SD.ItemNumber, 0) AS IsActive, 0 AS InventoryStock, 0 AS OOSIndex," +
                        " 0 AS InventoryThreshold, 0 AS FirebaseSourceType, " +
                        " PUD.HierarchyCode1 ," +
                        " PUD.HierarchyName1 ," +
                        " PUD.HierarchyNameA1 ," +
                        " PUD.HierarchyCode2  ," +
                        " PUD.HierarchyName2  ," +
                        " PUD.HierarchyNameA2 , " +
                        "'' AS FirebaseSourceCode, 0 AS FirebaseIsSeeMore, PI.ProductImageURL, PI.SearchTags " +
                        "FROM xoHstSODetail AS HSD INNER JOIN XoHstSOHeader AS HSH ON HSH.DistributorID = HSD.DistributorID AND HSH.InternalDocumentNo = HSD.InternalDocumentNo " +
                        "INNER JOIN RtOrderHistory AS OH ON HSH.DocumentPrefix || HSH.DocumentNumber = OH.HHTOrderNo AND OH.DistributorID = HSH.DistributorID " +
                        "INNER JOIN RtProduct AS SD ON HSD.ItemNumber = SD.ItemNumber AND SD.DistributorID = HSH.DistributorID " +
                        "LEFT JOIN xdProductImage AS PI ON PI.ItemCode = SD.ItemCode AND PI.DistributorID = HSH.DistributorID " +
                        "  LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = SD.ItemCode "+
                        "LEFT OUTER JOIN(SELECT HSD.DistributorID,HSH.DocumentPrefix || HSH.DocumentNumber AS HHTOrderNo, " +
                        "HSD.ItemNumber, HSD.ItemQuantity FROM xoHstSODetail AS HSD INNER JOIN XoHstSOHeader AS HSH ON HSH.DistributorID = HSD.DistributorID AND " +
                        "HSH.InternalDocumentNo = HSD.InternalDocumentNo WHERE HSH.TransactionType = 9) AS OrderTaken ON OrderTaken.DistributorID = HSD.DistributorID AND " +
                        "OrderTaken.HHTOrderNo = HSH.DocumentPrefix || HSH.DocumentNumber AND OrderTaken.ItemNumber = HSD.ItemNumber " +
                        "WHERE HSH.InternalDocumentNo = " + sInternalDocNo + " AND HSD.DistributorID = " + sDistributorID + " AND TransactionType = " + 11   +
                        " GROUP BY SD.ItemCode, HSD.IsFreeGood";
            }
            else {
                strQuery = " SELECT DISTINCT SD.ItemNumber, SD.SalesLineID, SD.InternalDocumentNo, SD.SequenceNumber, SUM(SD.ItemQuantity) AS ItemQuantity, SD.ItemPrice," +
                        " SD.ItemTotalPromotion, SD.ItemExciseTax, SD.IsFreeGood, SD.EANNumber, SD.HierarchyCode, SD.ItemCode, SD.ItemDescription, SD.ItemDescriptionA," +
                        " SD.ItemDisplayQty, SD.ItemDisplayQtyUOM, PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, " +
                        " P.DisplayItemPrice AS DisplayItemPrice, SD.PackSize," +
                        " CASE WHEN WH.ItemNumber > 0 THEN PI.OOSIndex ELSE 0 END AS OOSIndex," +
                        " CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold," +
                        " CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock," +
                        " COALESCE(((WH.Quantity/COALESCE(IT.InventoryThreshold,P.InventoryThreshold)) < PI.OOSIndex),0) AS OutOfStock, P.TaxID," +
                        " SD.DistributedPromotionAmount, " +
                        " P.SellingUOMItemPrice  AS SellingUOMItemPrice, COALESCE(SD.SalesmanID, 0) AS SalesmanID, COALESCE(SD.UserID, 0) AS UserID, " +
                        " P.ItemTypeCode, COALESCE(P.ItemNumber, 0) AS IsActive, 0 AS FirebaseSourceType, '' AS FirebaseSourceCode, 0 AS FirebaseIsSeeMore ," +
                        " PUD.HierarchyCode1 ," +
                        " PUD.HierarchyName1 ," +
                        " PUD.HierarchyNameA1 ," +
                        " PUD.HierarchyCode2  ," +
                        " PUD.HierarchyName2  ," +
                        " PUD.HierarchyNameA2 , " +
                        " PI.ProductImageURL, PI.SearchTags " +
                        " FROM XoHstSODetail AS SD " +
                        " LEFT OUTER JOIN xdProductImage AS PI ON SD.ItemCode = PI.ItemCode " +
                        " LEFT OUTER JOIN RtProduct AS P ON SD.DistributorId = P.DistributorId AND SD.ItemNumber = P.ItemNumber " +
                        " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode " +
                        " LEFT OUTER JOIN (SELECT DistributorId, ItemNumber, SUM(Quantity) AS Quantity FROM RtWarehouseInventory GROUP BY DistributorId, ItemNumber) AS WH ON SD.ItemNumber = WH.ItemNumber AND SD.DistributorId = WH.DistributorId " +
                        " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber " +
                        " WHERE SD.InternalDocumentNo = " + sInternalDocNo + " AND " +
                        " SD.DistributorID = " + sDistributorID +
                        " GROUP BY SD.ItemCode, SD.IsFreeGood ";
            }
        }

        strQuery += " ORDER BY ";

        // 0: sequence, 1/2: price ascending/descending, 3/4: description ascending/descending
        switch(XnappSelfieMain.getInstance().getMiSelSortPosition()) {
            case 0:
                strQuery += " COALESCE(PI.SequenceNumber, SD.SequenceNumber)";
                break;
            case 1:
                strQuery += XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty() ? " SD.ItemPrice ASC" : " SellingUOMItemPrice ASC";
                break;
            case 2:
                strQuery += XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty() ? " SD.ItemPrice DESC" : " SellingUOMItemPrice DESC";
                break;
            case 3:
                if (null != AppConfig.language && 0 != AppConfig.language.length()
                        && !AppConfig.language.equalsIgnoreCase("English"))
                    strQuery += " SD.ItemDescriptionA ASC";
                else
                    strQuery += " SD.ItemDescription ASC";
                break;
            case 4:
                if (null != AppConfig.language && 0 != AppConfig.language.length()
                        && !AppConfig.language.equalsIgnoreCase("English"))
                    strQuery += " SD.ItemDescriptionA DESC";
                else
                    strQuery += " SD.ItemDescription DESC";
                break;
            default:
                strQuery += " SD.ItemDescription";
                break;
        }

        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strQuery);
    }

    /**
     * Function: getPreSaleOrderHistoryDetails()
     * Parameters: sInternalDocNo - InternalDocumentNo
     *             sDistributorID - DistributorID
     *             documentNumber - DocumentNumber (xdSalesDetail)
     *
     * Description: Function to get Pre-Sale Order History details
     */
    public static Cursor getPreSaleOrderHistoryDetails(int sInternalDocNo, int sDistributorID, String documentNumber )
    {
        String strQuery = null;

        if ( (documentNumber != null) && (documentNumber.length() > 0) )
        {
            strQuery = " SELECT DISTINCT A.ItemNumber, A.ItemQuantity, A.ItemPrice, A.ItemTotalPromotion, A.ItemExciseTax, A.IsFreeGood," +
                    "B.EANNumber, B.HierarchyCode, B.ItemCode, B.ItemDescription, B.ItemDescriptionA, C.Thumbnail_ProductImageURL, C.ModifiedDateTime, B.DisplayItemPrice, B.PackSize " +
                    "FROM  xdSalesDetail AS A INNER JOIN RtProduct AS B ON A.ItemNumber = B.ItemNumber " +
                    " LEFT OUTER JOIN xdProductImage AS C ON B.ItemCode = C.ItemCode " +
                    " WHERE A.DocumentNumber = '" + documentNumber.replace("'", "''") + "' AND " +
                    " A.DistributorID = " + sDistributorID;
        }
        else
        {
            strQuery = " SELECT DISTINCT A.ItemNumber, A.SalesLineID, A.InternalDocumentNo, A.SequenceNumber, A.ItemQuantity, A.ItemPrice," +
                    " A.ItemTotalPromotion, A.ItemExciseTax, A.IsFreeGood," +
                    "B.EANNumber, B.HierarchyCode, B.ItemCode, B.ItemDescription, B.ItemDescriptionA," +
                    " A.ItemDisplayQty, A.ItemDisplayQtyUOM, C.Thumbnail_ProductImageURL, C.ModifiedDateTime, B.DisplayItemPrice, B.PackSize " +
                    "FROM XoHstSODetail AS A INNER JOIN RtProduct AS B ON A.ItemNumber = B.ItemNumber " +
                    " LEFT OUTER JOIN xdProductImage AS C ON B.ItemCode = C.ItemCode " +
                    " WHERE A.InternalDocumentNo = " + sInternalDocNo + " AND " +
                    " A.DistributorID = " + sDistributorID;
        }

        strQuery += " ORDER BY ";

        // 1/2: price ascending/descending, 3/4: description ascending/descending
        switch(XnappSelfieMain.getInstance().getMiSelSortPosition()) {
            case 1:
                strQuery += XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty() ? " B.ItemPrice ASC" : " B.SellingUOMItemPrice ASC";
                break;
            case 2:
                strQuery += XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty() ? " B.ItemPrice DESC" : " B.SellingUOMItemPrice DESC";
                break;
            case 3:
                if (null != AppConfig.language && 0 != AppConfig.language.length()
                        && !AppConfig.language.equalsIgnoreCase("English"))
                    strQuery += " B.ItemDescriptionA ASC";
                else
                    strQuery += " B.ItemDescription ASC";
                break;
            case 4:
                if (null != AppConfig.language && 0 != AppConfig.language.length()
                        && !AppConfig.language.equalsIgnoreCase("English"))
                    strQuery += " B.ItemDescriptionA DESC";
                else
                    strQuery += " B.ItemDescription DESC";
                break;
            default:
                strQuery += " B.ItemDescription";
                break;
        }

        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strQuery);
    }

    public static Cursor getOrderSODetails(int iTransactionKey, int iDistributor) {
        String sCount;
        String query = " SELECT " +
                "A.ItemNumber, " +
                "0 AS SalesLineID, " +
                "0 as InternalDocumentNo, " +
                "A.SequenceNumber, " +
                "SUM(A.ItemQuantity) AS ItemQuantity, " +
                "A.ItemPrice, " +
                "A.ItemTotalPromotion, " +
                "A.ItemExciseTax, " +
                "A.IsFreeGood," +
                "P.EANNumber, " +
                "P.HierarchyCode, " +
                "P.ItemCode, " +
                " CASE WHEN (C.ItemDescription = '' OR C.ItemDescription IS NULL) THEN P.ItemDescription ELSE C.ItemDescription END AS ItemDescription, " +
                " CASE WHEN (C.ItemDescriptionA = '' OR C.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END " +
                " ELSE C.ItemDescriptionA END AS ItemDescriptionA, " +
                "A.ItemDisplayQty, " +
                "A.ItemDisplayQtyUOM, " +
                " C.Thumbnail_ProductImageURL, " +
                "C.ModifiedDateTime, " +
                "P.DisplayItemPrice, " +
                "P.PackSize, " +
                "CASE WHEN WH.ItemNumber > 0 THEN C.OOSIndex ELSE 0 END AS OOSIndex, " +
                " CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold, " +
                " CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock, " +
                " COALESCE(((WH.Quantity/COALESCE(IT.InventoryThreshold,P.InventoryThreshold))<C.OOSIndex),0) AS OutOfStock," +
                " P.TaxID, DistributedPromotionAmount, " +
                " P.SellingUOMItemPrice," +
                " COALESCE(A.SalesmanID, 0) AS SalesmanID," +
                " COALESCE(A.UserID, 0) AS UserID," +
                " P.ItemTypeCode, COALESCE(P.ItemNumber, 0) AS IsActive, PUD.HierarchyCode1 ," +
                " PUD.HierarchyName1 , PUD.HierarchyNameA1 , PUD.HierarchyCode2  ," +
                " PUD.HierarchyName2  , PUD.HierarchyNameA2 , " +
                " C.ProductImageURL, C.SearchTags " +
                " FROM XoSODetail AS A " +
                " INNER JOIN RtProduct AS P ON A.DistributorId = P.DistributorId AND A.ItemNumber = P.ItemNumber " +
                " LEFT OUTER JOIN xdProductImage AS C ON P.DistributorId = C.DistributorId AND P.ItemCode = C.ItemCode " +
                " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode " +
                " LEFT OUTER JOIN (SELECT DistributorId, ItemNumber, SUM(Quantity) AS Quantity FROM RtWarehouseInventory GROUP BY DistributorId, ItemNumber) AS WH ON A.DistributorId = WH.DistributorId AND A.ItemNumber = WH.ItemNumber" +
                " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber" +
        "  WHERE A.TransactionKey = " + iTransactionKey +
                " AND  A.DistributorID = " + iDistributor +
                " GROUP BY P.ItemCode, A.IsFreeGood";


        sCount = query + " ORDER BY ";
        switch (XnappSelfieMain.getInstance().getMiSelSortPosition()) {
            case 0:
                sCount = sCount + " COALESCE(C.SequenceNumber, P.SequenceNumber)";
                break;
            case 1:
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty()) {
                    sCount = sCount + " P.ItemPrice ASC";
                } else {
                    sCount = sCount + " P.SellingUOMItemPrice ASC";
                }
                break;
            case 2:
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty()) {
                    sCount = sCount + " P.ItemPrice DESC";
                } else {
                    sCount = sCount + " P.SellingUOMItemPrice DESC";
                }
                break;
            case 3:
                if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                    sCount = sCount + " P.ItemDescription ASC";

                } else {
                    sCount = sCount + " P.ItemDescriptionA ASC";
                }
                break;
            case 4:
                if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                    sCount = sCount + " P.ItemDescription DESC";

                } else {
                    sCount = sCount + " P.ItemDescriptionA DESC";
                }
                break;
            default:
                sCount = sCount + " P.ItemDescription";
                break;
        }
        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sCount);
    }

    public static void insertToHistoryHeader(int iDistributor, int iTenantId, int iCustomerId, SOHeaderDetails soHeaderDetails) {
        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        String sQuery;
        try {
            parameters.put("\\?DistributorID", String.valueOf(iDistributor));
            parameters.put("\\?TenantID", String.valueOf(iTenantId));
            parameters.put("\\?InternalDocumentNo", String.valueOf(soHeaderDetails.getInternalDocumentNo()));
            parameters.put("\\?DocumentPrefix", CommonMethods.checkForNullStrings(soHeaderDetails.getDocumentPrefix()));
            parameters.put("\\?DocumentNumber", String.valueOf(soHeaderDetails.getDocumentNumber()));
            parameters.put("\\?TransactionDateTime", CommonMethods.checkForNullStrings(String.valueOf(soHeaderDetails.getTransactionDateTime())));
            parameters.put("\\?ScheduledDeliveryDate", String.valueOf(soHeaderDetails.getScheduledDeliveryDate()));
            parameters.put("\\?DivisionID", String.valueOf(soHeaderDetails.getDivisionId()));
            parameters.put("\\?CustomerID", String.valueOf(iCustomerId));
            parameters.put("\\?OrderDeliveryRoute", CommonMethods.checkForNullStrings(soHeaderDetails.getOrderDeliveryDate()));
            parameters.put("\\?TotalQuantity", String.valueOf(soHeaderDetails.getTotalQuantity()));
            parameters.put("\\?TotalDebitSales", String.valueOf(soHeaderDetails.getTotalDebitSales()));
            parameters.put("\\?TotalTaxes", String.valueOf(soHeaderDetails.getTotalTaxes()));
            parameters.put("\\?DiscountAmount", String.valueOf(soHeaderDetails.getDiscountAmount()));
            parameters.put("\\?BalanceDueAmount", String.valueOf(soHeaderDetails.getBalanceDueAmount()));
            parameters.put("\\?PaymentType", String.valueOf(soHeaderDetails.getPaymentType()));
            parameters.put("\\?OrderStatus", String.valueOf(soHeaderDetails.getOrderStatus()));
            parameters.put("\\?TransactionKey", String.valueOf(soHeaderDetails.getTransactionKey()));

            sQuery = "INSERT INTO XoHstSOHeader" +
                    "(DistributorId, TenantID, InternalDocumentNo, DocumentPrefix, DocumentNumber, TransactionDateTime, ScheduledDeliveryDate, DivisionID, " +
                    "CustomerID, OrderDeliveryRoute, TotalQuantity, TotalDebitSales, TotalTaxes, DiscountAmount, " +
                    "BalanceDueAmount, PaymentType, OrderStatus, TransactionKey) VALUES " +
                    "(?DistributorID, ?TenantID, ?InternalDocumentNo, ?DocumentPrefix, ?DocumentNumber, ?TransactionDateTime, ?ScheduledDeliveryDate, ?DivisionID, " +
                    "?CustomerID, ?OrderDeliveryRoute, ?TotalQuantity, ?TotalDebitSales, ?TotalTaxes, ?DiscountAmount, " +
                    "?BalanceDueAmount, ?PaymentType, ?OrderStatus, ?TransactionKey)";
            XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(sQuery, parameters);
        } catch (Exception e) {
            XnappLog.logException("insertToHistoryHeader", e, "DbOrderTransaction");
        } finally {
            parameters.clear();
        }
    }


    public static void updateRecentActivity(int iItemNumber, int iDistributorId) {
        String sQuery = "";
        String sCount, sRecentActivity;
        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        try {
            XnappLog.logWrite("updateRecentActivity with ItemNumber:" + iItemNumber + ",distributorId:" + iDistributorId, "DbOrderTransaction");
            XnappSelfieMain main = XnappSelfieMain.getInstance();
            parameters.put("\\?DistributorId", String.valueOf(iDistributorId));
            parameters.put("\\?ItemNumber", String.valueOf(iItemNumber));
            sCount = "SELECT COUNT(*) From XoRecentActivity Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId";
            sRecentActivity = "SELECT COUNT(*) From XoHeldOrder Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId";
            sCount = main.getXSDBAdapter().getSQLQuery(sCount, parameters);
            sRecentActivity = main.getXSDBAdapter().getSQLQuery(sRecentActivity, parameters);
            int count = (int) main.getXSDBAdapter().executeScalarLong(sCount);
            int recentActivityCount = (int) main.getXSDBAdapter().executeScalarLong(sRecentActivity);


            if (recentActivityCount == 0) {
                parameters.put("\\?ActivityTime", String.valueOf(System.currentTimeMillis()));
                if (count > 0) {
                    sQuery = " UPDATE XoRecentActivity SET ActivityTime = ?ActivityTime Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId" ;
                } else {
                    sQuery = " INSERT INTO XoRecentActivity (DistributorId, ItemNumber, ActivityTime) VALUES(?DistributorId,?ItemNumber,?ActivityTime)";
                }
                sQuery = main.getXSDBAdapter().getSQLQuery(sQuery, parameters);
            }
            if (!sQuery.isEmpty()) {
                main.getXSDBAdapter().executeNonQuery(sQuery);
            }
        } catch (Exception e) {
            XnappLog.logException("updateRecentActivity with ItemNumber:" + iItemNumber + ",DistributorId:" + iDistributorId, e, "DbOrderTransaction");
        }
    }

    public static void deleteFromRecentActivity(int iItemNumber, int iDistributorId) {
        String sQuery = "";
        String sCount;
        try {
            XnappLog.logWrite("deleteFromRecentActivity with ItemNumber:" + iItemNumber + ",distributor:" + iDistributorId, "DbOrderTransaction");
            XnappSelfieMain main = XnappSelfieMain.getInstance();
            sCount = "SELECT COUNT(*) From XoRecentActivity Where ItemNumber = " + iItemNumber + " AND DistributorId = " + iDistributorId;
            int count = (int) main.getXSDBAdapter().executeScalarLong(sCount);

            if (count > 0) {
                sQuery = " DELETE FROM XoRecentActivity Where ItemNumber = " + iItemNumber + " AND DistributorId = " + iDistributorId;
            }
            main.getXSDBAdapter().executeNonQuery(sQuery);
        } catch (Exception e) {
            XnappLog.logException("deleteFromRecentActivity with ItemNumber:" + iItemNumber, e, "DbOrderTransaction");
        }
    }

    public static String getOrderHistoryHeader(int iDistributorId, String sTransactionDate) {
        String sQuery = " SELECT (DocumentPrefix ||'-'|| DocumentNumber) FROM XoHstSOHeader WHERE DistributorId = " + iDistributorId + " AND TransactionDateTime = " + sTransactionDate;
        return XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarString(sQuery);
    }

    public static int getLastDocumentNo(int iDistributorId) {
        String sQuery;
        int iHistoryDocumentNumber = 0, iSoDocumentNumber = 0;
        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        try {
            parameters.put("\\?DistributorID", String.valueOf(iDistributorId));

            sQuery = "SELECT COALESCE(MAX(DocumentNumber),0) FROM XoHstSOHeader WHERE DistributorId = ?DistributorID";
            sQuery = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(sQuery, parameters);
            iHistoryDocumentNumber = CommonMethods.convertStringToInteger(XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarString(sQuery));

            sQuery = "SELECT COALESCE(MAX(DocumentNumber),0) FROM XoSOHeader WHERE DistributorId = ?DistributorID";
            sQuery = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(sQuery, parameters);
            iSoDocumentNumber = CommonMethods.convertStringToInteger(XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarString(sQuery));
        } catch (Exception e) {
            XnappLog.logException("getLastDocumentNo:", e, "DbOrderTransaction");
        } finally {
            parameters.clear();
        }
        if (iSoDocumentNumber > iHistoryDocumentNumber) {
            return iSoDocumentNumber;
        } else {
            return iHistoryDocumentNumber;
        }
    }

    public static void updateOrderStatus(int iTransactionKey, int orderStatusProcessing, int iDistributorId) {
        String sQuery;
        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        try {
            parameters.put("\\?DistributorID", String.valueOf(iDistributorId));
            parameters.put("\\?OrderStatus", String.valueOf(orderStatusProcessing));
            parameters.put("\\?TransactionKey", String.valueOf(iTransactionKey));
            XnappLog.logWrite("updateOrderStatus with iTransactionKey:" + iTransactionKey + ",orderStatusProcessing:" + orderStatusProcessing + " distributorId:" + iDistributorId, "DbOrderTransaction");
            sQuery = "UPDATE XoSOHeader SET OrderStatus = ?OrderStatus Where TransactionKey = '?TransactionKey' AND DistributorId = ?DistributorID";
            sQuery = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(sQuery, parameters);
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sQuery);

        } catch (Exception e) {
            XnappLog.logException("updateOrderStatus with iTransactionKey:" + iTransactionKey + ",DistributorId:" + iDistributorId, e, "DbOrderTransaction");
        } finally {
            parameters.clear();
        }
    }



    public static Cursor getProductImageDetails(int iDistributorId) {
        String sQuery = " SELECT DistributorId, PrincipleId, ItemCode, ProductImageUrl, Thumbnail_ProductImageUrl," +
                "ProductImage_LocalPath, Thumbnail_ProductImage_LocalPath From xdProductImage Where Thumbnail_ProductImage_LocalPath = ''  " +
                "AND DistributorID = " + iDistributorId;

        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sQuery);
    }

    public static Cursor getProductImageDetailsForDescription(int iDistributorId, String sItemCode) {
        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        String sQuery = "";
        try {
            parameters.put("\\?DistributorID", String.valueOf(iDistributorId));
            parameters.put("\\?ItemCode", sItemCode);
            sQuery = " SELECT DistributorId, ProductRichDescription1, ProductRichDescription1A, ProductRichDescription2, ProductRichDescription2A " +
                    " From xdProductImage Where ItemCode = '?ItemCode' AND DistributorID = ?DistributorID";
            return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sQuery, parameters);
        } catch (Exception e) {
            XnappLog.logException("getProductImageDetailsForDescription with DistributorId:" + iDistributorId, e, "DbOrderTransaction");
        } finally {
            parameters.clear();
        }
        return null;
    }


    public static Cursor getCategoryCarousal(int iDistributorId, int iMaxLimit) {
        String sQuery = "select HierarchyImageURL,ModifiedDateTime from xdProductHierarchyImage where DistributorID = " + iDistributorId;
        if (iMaxLimit >= 0) {
            sQuery = sQuery + " LIMIT " + iMaxLimit;
        }

        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sQuery);
    }


    public static Cursor getPromotionBannerImageDetails(int iDistributorId) {
        String sQuery = " SELECT DistributorId, PrincipleId, HierarchyCode, HierarchyImageURL," +
                " Thumbnail_HierarchyImageURL,ProductHierarchyImage_LocalPath," +
                " Thumbnail_ProductHierarchyImage_LocalPath" +
                " From xdProductHierarchyImage Where Thumbnail_ProductHierarchyImage_LocalPath = '' AND DistributorID = " + iDistributorId;
        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sQuery);
    }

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

    public static ArrayList<String> getProductHierarchyImageURL(String hierarchyCode, int distributorId, int principleId) {
        ArrayList<String> productHierarchyImageDetails = new ArrayList<>();
        String productHierarchyImageQuery = " SELECT ModifiedDateTime, Thumbnail_HierarchyImageURL FROM xdProductHierarchyImage WHERE HierarchyCode = '?HierarchyCode' AND DistributorId = ?DistributorID AND PrincipleId = ?PrincipleId";
        LinkedHashMap<String, String> lhmSelectArgs = new LinkedHashMap<>();
        //Product Hierarchy Images
        Cursor productHierarchyImageCursor = null;
        try {
            lhmSelectArgs.put("\\?DistributorID", String.valueOf(distributorId));
            lhmSelectArgs.put("\\?HierarchyCode", hierarchyCode);
            lhmSelectArgs.put("\\?PrincipleId", String.valueOf(principleId));
            productHierarchyImageCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(productHierarchyImageQuery, lhmSelectArgs);
            if (productHierarchyImageCursor != null && productHierarchyImageCursor.moveToNext()) {
                productHierarchyImageDetails.add(productHierarchyImageCursor.getString(productHierarchyImageCursor.getColumnIndex("Thumbnail_HierarchyImageURL")));
                productHierarchyImageDetails.add(productHierarchyImageCursor.getString(productHierarchyImageCursor.getColumnIndex("ModifiedDateTime")));
            }
        } catch (Exception exception) {
            XnappLog.logException("getProductHierarchyImageURL:", exception, "DbOrderTransaction");
        } finally {
            if (productHierarchyImageCursor != null && !productHierarchyImageCursor.isClosed()) {
                productHierarchyImageCursor.close();
            }
            lhmSelectArgs.clear();
        }
        return productHierarchyImageDetails;
    }

    public static AutoPromoBannerDetails getPromotionControlImagePathDetails(final String promotionCode, final int distributorId, final int groupingMode, final int bannerMode, final int promotionType, int categoryLevel, final int planNumber) {
        String promotionImageQuery;
        LinkedHashMap<String, String> lhmSelectArgs = new LinkedHashMap<>();
        String imageURL = "";
        String promotionDescription = "";
        String promotionDescriptionA = "";
        String assignmentDesc = "";
        String assignmentDescA = "";
        String modifiedDateTime = "";
        String colorCode = "";

        AutoPromoBannerDetails promotionImageDetails = null;
        Cursor promotionImageURLCursor = null;

        try {
            String queryCondition = CommonMethods.getParameterList(XnappSelfieMain.getInstance().getSyncOutletMappingDetails().getDistributorId()).getiPromotionGroupingMode() == 1 ? "PromotionQuotaCode" : "PromotionCode";

            if (bannerMode == 1) {
                if (categoryLevel == 0) {
                    categoryLevel = CommonMethods.getParameterList(XnappSelfieMain.getInstance().getSyncOutletMappingDetails().getDistributorId()).getPromotionBannerCategoryLevel();
                }

                // The category banner queries are only built here; no image is read for this mode
                if (promotionType == 4 && categoryLevel != 0) {
                    promotionImageQuery = "SELECT PCI.ModifiedDateTime, PCI.CategoryPromoBannerImage AS PromotionImageURL, COALESCE(PCI.ColorCode,'') AS ColorCode,QualificationItem.QPromotionDescription AS PromotionDescription,  QualificationItem.QPromotionDescriptionA AS PromotionDescriptionA, AssignmentItem.APromotionDescription AS AssignmentDesc, AssignmentItem.APromotionDescriptionA AS AssignmentDescA FROM RtPromotionControl AS PC INNER JOIN  (SELECT PC.PromotionPlanNumber, PG.ItemNumber,  CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END AS QPromotionDescription,  CASE WHEN (XPI.ItemDescriptionA = '' OR XPI.ItemDescriptionA IS NULL) THEN CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END ELSE XPI.ItemDescriptionA END AS QPromotionDescriptionA  FROM RtPromotionControl AS PC  INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup  INNER JOIN RtProductInfo AS P ON P.ItemNumber = PG.ItemNumber  INNER JOIN xdProductImage AS XPI ON XPI.ItemCode = P.ItemCode  WHERE PC.DistributorId = "
                            + distributorId + " AND PC." + queryCondition + " = '" + promotionCode
                            + "' LIMIT 1) AS QualificationItem  ON QualificationItem.PromotionPlanNumber = PC.PromotionPlanNumber  INNER JOIN  (SELECT PC.PromotionPlanNumber, CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END AS APromotionDescription,  CASE WHEN (XPI.ItemDescriptionA = '' OR XPI.ItemDescriptionA IS NULL) THEN CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END ELSE XPI.ItemDescriptionA END AS APromotionDescriptionA  FROM RtPromotionControl AS PC  INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.AssignmentGroup  INNER JOIN RtProductInfo AS P ON P.ItemNumber = PG.ItemNumber  INNER JOIN xdProductImage AS XPI ON XPI.ItemCode = P.ItemCode  WHERE PC.DistributorId = "
                            + distributorId + " AND PC." + queryCondition + " = '" + promotionCode
                            + "' LIMIT 1) AS AssignmentItem ON AssignmentItem.PromotionPlanNumber = PC.PromotionPlanNumber  INNER JOIN RtProduct AS P ON P.ItemNumber = QualificationItem.ItemNumber  INNER JOIN RtProductCategory AS PCT ON PCT.CategoryNumber = P.CategoryCode"
                            + categoryLevel
                            + " LEFT JOIN xdProductCategoryImage AS PCI ON PCI.CategoryCode = PCT.CategoryCode  WHERE PC."
                            + queryCondition + " = '" + promotionCode + "'  AND PCI.CategoryType = " + categoryLevel
                            + " AND PC.DistributorId = " + distributorId
                            + " UNION SELECT PCI.ModifiedDateTime, PCI.CategoryPromoBannerImage AS PromotionImageURL, COALESCE(PCI.ColorCode,'') AS ColorCode, QualificationItem.QPromotionDescription, QualificationItem.QPromotionDescriptionA, AssignmentItem.APromotionDescription, AssignmentItem.APromotionDescriptionA FROM RtPromotionControl AS PC INNER JOIN  (SELECT PC.PromotionPlanNumber, PG.ProductHierarchyCode, CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END AS QPromotionDescription,  CASE WHEN (XPI.ItemDescriptionA = '' OR XPI.ItemDescriptionA IS NULL) THEN CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END ELSE XPI.ItemDescriptionA END AS QPromotionDescriptionA  FROM RtPromotionControl AS PC  INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup  INNER JOIN RtProductInfo AS P ON (PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode)) AND (PG.ItemNumber IS NULL OR PG.ItemNumber = 0) AND P.IsBUOM = 1 AND P.ItemTypeCode = 1 )  INNER JOIN xdProductImage AS XPI ON XPI.ItemCode = P.ItemCode  WHERE PC.DistributorId = "
                            + distributorId + " AND PC." + queryCondition + " = '" + promotionCode
                            + "' LIMIT 1) AS QualificationItem ON QualificationItem.PromotionPlanNumber = PC.PromotionPlanNumber  INNER JOIN  (SELECT PC.PromotionPlanNumber, CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END AS APromotionDescription, CASE WHEN (XPI.ItemDescriptionA = '' OR XPI.ItemDescriptionA IS NULL) THEN CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END ELSE XPI.ItemDescriptionA END AS APromotionDescriptionA  FROM RtPromotionControl AS PC  INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.AssignmentGroup  INNER JOIN RtProductInfo AS P ON  (PG.ItemNumber = P.ItemNumber  AND P.IsBUOM = 1 AND P.ItemTypeCode = 1 )  INNER JOIN xdProductImage AS XPI ON XPI.ItemCode = P.ItemCode  WHERE PC.DistributorId = "
                            + distributorId + " AND PC." + queryCondition + " = '" + promotionCode
                            + "' LIMIT 1) AS AssignmentItem ON AssignmentItem.PromotionPlanNumber = PC.PromotionPlanNumber  INNER JOIN RtProduct AS P ON (QualificationItem.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(QualificationItem.ProductHierarchyCode)) AND P.IsBUOM = 1 AND P.ItemTypeCode = 1 )  INNER JOIN RtProductCategory AS PCT ON PCT.CategoryNumber = P.CategoryCode"
                            + categoryLevel
                            + " LEFT JOIN xdProductCategoryImage AS PCI ON PCI.CategoryCode = PCT.CategoryCode  WHERE PC."
                            + queryCondition + " = '" + promotionCode + "'  AND PCI.CategoryType = " + categoryLevel
                            + " AND PC.DistributorId = " + distributorId;
                } else if (categoryLevel != 0) {
                    promotionImageQuery = " SELECT PCI.ModifiedDateTime, PCI.CategoryPromoBannerImage AS PromotionImageURL, COALESCE(PCI.ColorCode,'') AS ColorCode,  CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END AS PromotionDescription, CASE WHEN (XPI.ItemDescriptionA = '' OR XPI.ItemDescriptionA IS NULL) THEN CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END ELSE XPI.ItemDescriptionA END AS PromotionDescriptionA,  '' AS AssignmentDesc, '' AS AssignmentDescA  FROM RtPromotionControl AS PC  INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup  INNER JOIN RtProduct AS P ON P.ItemNumber = PG.ItemNumber  INNER JOIN xdProductImage AS XPI ON XPI.ItemCode = P.ItemCode  INNER JOIN RtProductCategory AS PCT ON PCT.CategoryNumber = P.CategoryCode"
                            + categoryLevel
                            + " LEFT JOIN xdProductCategoryImage AS PCI ON PCI.CategoryCode = PCT.CategoryCode  WHERE PC."
                            + queryCondition + " = '" + promotionCode + "'  AND PCI.CategoryType = " + categoryLevel
                            + " AND PC.DistributorId = " + distributorId
                            + " UNION  SELECT PCI.ModifiedDateTime, PCI.CategoryPromoBannerImage AS PromotionImageURL, COALESCE(PCI.ColorCode,'') AS ColorCode,  CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END AS PromotionDescription, CASE WHEN (XPI.ItemDescriptionA = '' OR XPI.ItemDescriptionA IS NULL) THEN CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END ELSE XPI.ItemDescriptionA END AS PromotionDescriptionA,  '' AS AssignmentDesc, '' AS AssignmentDescA  FROM RtPromotionControl AS PC  INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup  INNER JOIN RtProduct AS P ON (PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode)) AND (PG.ItemNumber IS NULL OR PG.ItemNumber = 0) AND P.IsBUOM = 1 AND P.ItemTypeCode = 1 ) INNER JOIN xdProductImage AS XPI ON XPI.ItemCode = P.ItemCode  INNER JOIN RtProductCategory AS PCT ON PCT.CategoryNumber = P.CategoryCode"
                            + categoryLevel
                            + " LEFT JOIN xdProductCategoryImage AS PCI ON PCI.CategoryCode = PCT.CategoryCode  WHERE PC."
                            + queryCondition + " = '" + promotionCode + "'  AND PCI.CategoryType = " + categoryLevel
                            + " AND PC.DistributorId = " + distributorId;
                }
            } else if (bannerMode == 2) {
                int promotionBannerLevel = categoryLevel == 0
                        ? CommonMethods.getParameterList(XnappSelfieMain.getInstance().getSyncOutletMappingDetails().getDistributorId()).getPromotionBannerHierarchyLevel()
                        : categoryLevel;
                lhmSelectArgs.clear();
                lhmSelectArgs.put("\\?DistributorID", String.valueOf(distributorId));
                lhmSelectArgs.put("\\?PromoCodeColumn", queryCondition);
                lhmSelectArgs.put("\\?PromotionCode", CommonMethods.checkForNullStrings(promotionCode));
                Cursor productGroupCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("Select ItemNumber, COALESCE(ProductHierarchyCode, '') AS ProductHierarchyCode from RtProductGroup AS A Inner JOIN RtPromotionControl AS B ON A.GroupNumber = B.QualificationGroup AND A.DistributorID = B.DistributorID Where B.?PromoCodeColumn = ?PromotionCode AND A.DistributorID = ?DistributorID", lhmSelectArgs);
                if (productGroupCursor != null && productGroupCursor.moveToNext()) {
                    String productHierarchyCode = productGroupCursor.getString(productGroupCursor.getColumnIndex("ProductHierarchyCode"));
                    // Without a hierarchy code on the group, take the hierarchy of its item
                    if (productHierarchyCode != null && productHierarchyCode.isEmpty()) {
                        int itemNumber = productGroupCursor.getInt(productGroupCursor.getColumnIndex("ItemNumber"));
                        lhmSelectArgs.clear();
                        lhmSelectArgs.put("\\?DistributorID", String.valueOf(distributorId));
                        lhmSelectArgs.put("\\?ItemNumber", String.valueOf(itemNumber));
                        Cursor productImageCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("Select HierarchyCode,  CASE WHEN (B.ItemDescription = '' OR B.ItemDescription IS NULL) THEN COALESCE(A.ItemDescription, '') ELSE B.ItemDescription END AS PromotionDescription,  CASE WHEN (B.ItemDescriptionA = '' OR B.ItemDescriptionA IS NULL) THEN CASE WHEN (B.ItemDescription = '' OR B.ItemDescription IS NULL) THEN COALESCE(A.ItemDescription, '') ELSE B.ItemDescription END ELSE B.ItemDescriptionA END AS PromotionDescriptionA   from RtProductInfo AS A INNER JOIN xdProductImage AS B ON A.ItemCode = B.ItemCode  AND A.DistributorID = B.DistributorID Where ItemNumber = ?ItemNumber AND A.DistributorID = ?DistributorID", lhmSelectArgs);
                        if (productImageCursor != null && productImageCursor.moveToNext()) {
                            productHierarchyCode = productImageCursor.getString(productImageCursor.getColumnIndex("HierarchyCode"));
                            if (productGroupCursor.getCount() == 1) {
                                promotionDescription = productImageCursor.getString(productImageCursor.getColumnIndex("PromotionDescription"));
                                promotionDescriptionA = productImageCursor.getString(productImageCursor.getColumnIndex("PromotionDescriptionA"));
                            }
                            productImageCursor.close();
                        }
                    }
                    lhmSelectArgs.clear();
                    lhmSelectArgs.put("\\?DistributorID", String.valueOf(distributorId));
                    lhmSelectArgs.put("\\?PromotionBannerLevel", String.valueOf(promotionBannerLevel));
                    lhmSelectArgs.put("\\?ProductHierarchyCode", CommonMethods.checkForNullStrings(productHierarchyCode));
                    Cursor hierarchyImageCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("select A.HierarchyPromoBannerImage AS PromotionImageURL, A.ModifiedDateTime, COALESCE(A.ColorCode,'') AS ColorCode, CASE WHEN (A.Hierarchy_Name = '' OR A.Hierarchy_Name IS NULL) THEN COALESCE(B.Hierarchy_Name, '') ELSE A.Hierarchy_Name END AS PromotionDescription, CASE WHEN (A.Hierarchy_NameA = '' OR A.Hierarchy_NameA IS NULL) THEN CASE WHEN (A.Hierarchy_Name = '' OR A.Hierarchy_Name IS NULL) THEN COALESCE(B.Hierarchy_NameA, B.Hierarchy_Name) ELSE A.Hierarchy_Name END ELSE A.Hierarchy_NameA END AS PromotionDescriptionA from xdProductHierarchyImage AS A Inner JOIN xdProductHierarchy AS B On A.HierarchyCode = B.Parent_Hierarchy  AND A.DistributorID = B.DistributorID Where B.Hierarchy_Level = ?PromotionBannerLevel AND A.HierarchyCode = SUBSTR(?ProductHierarchyCode, 1, LENGTH(A.HierarchyCode)) AND A.DistributorID = ?DistributorID", lhmSelectArgs);
                    if (hierarchyImageCursor != null && hierarchyImageCursor.moveToNext()) {
                        imageURL = hierarchyImageCursor.getString(hierarchyImageCursor.getColumnIndex("PromotionImageURL"));
                        modifiedDateTime = hierarchyImageCursor.getString(hierarchyImageCursor.getColumnIndex("ModifiedDateTime"));
                        colorCode = hierarchyImageCursor.getString(hierarchyImageCursor.getColumnIndex("ColorCode"));
                        if (promotionDescription.isEmpty()) {
                            promotionDescription = hierarchyImageCursor.getString(hierarchyImageCursor.getColumnIndex("PromotionDescription"));
                            promotionDescriptionA = hierarchyImageCursor.getString(hierarchyImageCursor.getColumnIndex("PromotionDescriptionA"));
                        }
                        hierarchyImageCursor.close();
                    }
                    if (promotionType == 4) {
                        lhmSelectArgs.clear();
                        lhmSelectArgs.put("\\?DistributorID", String.valueOf(distributorId));
                        lhmSelectArgs.put("\\?PromoCodeColumn", queryCondition);
                        lhmSelectArgs.put("\\?PromotionCode", CommonMethods.checkForNullStrings(promotionCode));
                        Cursor assignmentCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT PC.AssignmentGroup,  CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END AS AssignmentDesc, CASE WHEN (XPI.ItemDescriptionA = '' OR XPI.ItemDescriptionA IS NULL) THEN CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END ELSE XPI.ItemDescriptionA END AS AssignmentDescA FROM RtPromotionControl AS PC  INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.AssignmentGroup INNER JOIN RtProductInfo AS P ON  (PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode)) AND (PG.ItemNumber IS NULL OR PG.ItemNumber = 0) AND P.IsBUOM = 1 AND P.ItemTypeCode = 1 )  OR (PG.ItemNumber = P.ItemNumber ) INNER JOIN xdProductImage AS XPI ON XPI.ItemCode = P.ItemCode WHERE PC.DistributorId =  ?DistributorID AND PC.?PromoCodeColumn = ?PromotionCode LIMIT 1", lhmSelectArgs);
                        if (assignmentCursor != null && assignmentCursor.moveToNext()) {
                            assignmentDesc = assignmentCursor.getString(assignmentCursor.getColumnIndex("AssignmentDesc"));
                            assignmentDescA = assignmentCursor.getString(assignmentCursor.getColumnIndex("AssignmentDescA"));
                            assignmentCursor.close();
                        }
                    }
                    productGroupCursor.close();
                }
            } else {
                lhmSelectArgs.clear();
                lhmSelectArgs.put("\\?DistributorID", String.valueOf(distributorId));
                lhmSelectArgs.put("\\?PromotionCode", CommonMethods.checkForNullStrings(promotionCode));
                promotionImageURLCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT ModifiedDateTime, PromotionImageURL FROM xdPromotionControlImage WHERE PromotionCode = ?PromotionCode AND DistributorId = ?DistributorID", lhmSelectArgs);
                if (promotionImageURLCursor != null && promotionImageURLCursor.moveToNext()) {
                    imageURL = promotionImageURLCursor.getString(promotionImageURLCursor.getColumnIndex("PromotionImageURL"));
                    modifiedDateTime = promotionImageURLCursor.getString(promotionImageURLCursor.getColumnIndex("ModifiedDateTime"));
                    promotionImageURLCursor.close();
                }
            }

            if (!imageURL.isEmpty()) {

                promotionImageDetails = new AutoPromoBannerDetails();

                promotionImageDetails.setPromotionImageUrl(imageURL);
                promotionImageDetails.setModifiedDateTime(modifiedDateTime);

                if (bannerMode != 0) {
                    promotionImageDetails.setColorCode(colorCode);
                    if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                        promotionImageDetails.setPromotionDescription(promotionDescriptionA);
                        promotionImageDetails.setAssignmentDesc(assignmentDescA);
                    } else {
                        promotionImageDetails.setPromotionDescription(promotionDescription);
                        promotionImageDetails.setAssignmentDesc(assignmentDesc);
                    }
                }
            }
        } catch (Exception exception) {
            XnappLog.logException("getPromotionControlImagePathDetails:", exception, "DbOrderTransaction");
        } finally {
            if (promotionImageURLCursor != null && !promotionImageURLCursor.isClosed()) {
                promotionImageURLCursor.close();
            }
            lhmSelectArgs.clear();
        }
        return promotionImageDetails;
    }

    public static ArrayList<String> getPromotionControlImagePathDetails(String promotionCode, int internalDocumentNo, int promotionSequenceNo) {
        ArrayList<String> arrPromotionControlImage = new ArrayList<String>();
        Cursor cursor = null;
        LinkedHashMap<String, String> dictWhereClause = new LinkedHashMap<>();
        try {

            dictWhereClause.put("\\?DistributorID", String.valueOf(internalDocumentNo));
            dictWhereClause.put("\\?PromotionCode", promotionCode);
            dictWhereClause.put("\\?PrincipleId", String.valueOf(promotionSequenceNo));
            String strSQL = " SELECT ModifiedDateTime, PromotionImageURL FROM xdPromotionControlImage WHERE PromotionCode = '?PromotionCode' " +
                    "AND DistributorId = ?DistributorID AND PrincipleId = ?PrincipleId";
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strSQL, dictWhereClause);
            if (cursor != null && cursor.moveToNext()) {
                arrPromotionControlImage.add(cursor.getString(cursor.getColumnIndex("PromotionImageURL")));
                arrPromotionControlImage.add(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
            }
        } catch (Exception ex) {
            XnappLog.logException("getPromotionControlImagePathDetails:", ex, "DbOrderTransaction");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            dictWhereClause.clear();
        }
        return arrPromotionControlImage;
    }

    public static int getProductImageCount(int distributorId) {
        int count = 0;
        String strSQL = "SELECT COUNT(*) From xdProductImage Where Thumbnail_ProductImage_LocalPath = ''  " +
                "AND DistributorID = " + distributorId;
        long num = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(strSQL);
        count = (int) num;
        return count;
    }

    public static int getProductHierarchyImageCount(int distributorId) {
        int count = 0;
        String strSQL = "SELECT COUNT(*) From xdProductHierarchyImage Where Thumbnail_ProductHierarchyImage_LocalPath = '' AND DistributorID = " + distributorId;
        long num = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(strSQL);
        count = (int) num;

        return count;
    }

    public static int getPromotionControlImageCount(int distributorId) {
        int count = 0;
        String strSQL;
        strSQL = "SELECT COUNT(*) From xdPromotionControlImage Where Thumbnail_PromotionControlImage_LocalPath = '' AND DistributorID = " + distributorId;
        long num = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(strSQL);
        count = (int) num;
        return count;
    }

    /**
     * method Name: getCreditDetails
     *
     * @return: ArrayList<Double> contains credit limit, balance due and remaining balance of the customer
     * @param: distributorId- current distributor id, customerId- current customer id
     * Description: This method gets credit balance details of the customer
     */
    public static ArrayList<Double> getCreditDetails(int distributorId, int customerId) {
        ArrayList<Double> arrCreditDetails = new ArrayList<Double>();
        LinkedHashMap<String, String> dictWhereClause = new LinkedHashMap<String, String>();
        Cursor saleDetailsCursor = null;
        try {
            dictWhereClause.put("\\?DistributorID", String.valueOf(distributorId));
            dictWhereClause.put("\\?CustomerID", String.valueOf(customerId));
            String strSQL = "SELECT CreditLimit, CustomerBalanceDue, CreditLimit - CustomerBalanceDue AS Balance " +
                    "FROM RtCreditDetail WHERE CustomerID = ?CustomerID AND DistributorID = ?DistributorID LIMIT 1";
            saleDetailsCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strSQL, dictWhereClause);
            if (saleDetailsCursor != null && saleDetailsCursor.moveToNext()) {
                arrCreditDetails.add(saleDetailsCursor.getDouble(saleDetailsCursor.getColumnIndex("CreditLimit")));
                arrCreditDetails.add(saleDetailsCursor.getDouble(saleDetailsCursor.getColumnIndex("CustomerBalanceDue")));
                arrCreditDetails.add(saleDetailsCursor.getDouble(saleDetailsCursor.getColumnIndex("Balance")));
            }
        } catch (Exception ex) {
            XnappLog.logException("getCreditDetails:", ex, "DbOrderTransaction");
        } finally {
            if (saleDetailsCursor != null && !saleDetailsCursor.isClosed()) {
                saleDetailsCursor.close();
            }
            dictWhereClause.clear();
        }

        return arrCreditDetails;
    }


    public static Cursor getOrderHistoryHeaderList(int distributorID, int customerID, int orders) {
        LinkedHashMap<String, String> dictWhereClause = new LinkedHashMap<String, String>();
        try {
            dictWhereClause.put("\\?DistributorID", String.valueOf(distributorID));
            dictWhereClause.put("\\?CustomerID", String.valueOf(customerID));
            dictWhereClause.put("\\?ReadStatus", String.valueOf(orders));

            String strSQL = " SELECT XHSH.InternalDocumentNo as InternalDocumentNo, OH.ReadStatus as OrderHistoryReadStatus, XHSH.ReadStatus as SoHistoryReadStatus, XHSH.DocumentPrefix, " +
                    "XHSH.DocumentNumber AS DocumentNumber, XHSH.TransactionDateTime AS TransactionDateTime, " +
                    "COALESCE(SH.ScheduledDeliveryDate, XHSH.ScheduledDeliveryDate) AS ScheduledDeliveryDate,  " +
                    "XHSH.DivisionID AS DivisionID, XHSH.CustomerID AS CustomerID, OrderDeliveryRoute, " +
                    "COALESCE(SH.TotalQuantity, XHSH.TotalQuantity) AS TotalQuantity, " +
                    "COALESCE(SH.TotalDebitSales, XHSH.TotalDebitSales) AS TotalDebitSales, " +
                    "COALESCE(SH.TaxAmount, XHSH.TotalTaxes) AS TotalTaxes, XHSH.DiscountAmount AS DiscountAmount ,  " +
                    "COALESCE(SH.DocumentAmount, XHSH.BalanceDueAmount) AS BalanceDueAmount, PaymentType, " +
                    "COALESCE(OH.OrderStatus, -1) AS OrderStatus, TransactionKey, OH.SAPNo AS SAPNo, " +
                    "OH.HHTOrderNo AS HHTOrderNo, COALESCE(OH.DeliveryDate,XHSH.TransactionDateTime) AS DeliveryDate, " +
                    "COALESCE(OH.InvoiceDate,XHSH.TransactionDateTime) AS InvoiceDate " +
                    " ,SOFH.OrderStatus AS SOFOrderStatus " +
                    "From XoHstSOHeader AS XHSH LEFT OUTER JOIN RTORDERHISTORY AS OH ON OH.HHTOrderNo = XHSH.DocumentPrefix || XHSH.DocumentNumber  " +
                    "LEFT OUTER JOIN xdSalesHeader AS SH ON SH.DocumentNumber = OH.SAPNo " +
                    "LEFT OUTER JOIN RtSOFHeader AS SOFH ON SOFH.DocumentPrefix = XHSH.DocumentPrefix AND SOFH.DocumentNumber = XHSH.DocumentNumber  " +
                    "WHERE  XHSH.DistributorID = ?DistributorID AND XHSH.CustomerID = ?CustomerID AND (XHSH.ReadStatus = ?ReadStatus OR  OH.ReadStatus = ?ReadStatus) " +
                    " ORDER BY TransactionDateTime " +
                    " DESC";


            return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strSQL, dictWhereClause);

        } catch (Exception ex) {
            XnappLog.logException("getCreditDetails:", ex, "DbOrderTransaction");
        } finally {
            dictWhereClause.clear();
        }
        return null;
    }

    public static void updateReadStatus(int distributorID, int customerID, int readStatus) {
        LinkedHashMap<String, String> dictWhereClause = new LinkedHashMap<String, String>();
        try {
            dictWhereClause.put("\\?DistributorID", String.valueOf(distributorID));
            dictWhereClause.put("\\?CustomerID", String.valueOf(customerID));
            dictWhereClause.put("\\?ReadStatus", String.valueOf(readStatus));
            String strSQL = "UPDATE XoHstSOHeader SET ReadStatus = ?ReadStatus Where DistributorId = ?DistributorID AND CustomerId = ?CustomerID";
            strSQL = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(strSQL, dictWhereClause);
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(strSQL);
            strSQL = "UPDATE RtOrderHistory SET ReadStatus = ?ReadStatus Where DistributorId = ?DistributorID AND CustomerId = ?CustomerID";
            strSQL = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(strSQL, dictWhereClause);
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(strSQL);
        } catch (Exception ex) {
            XnappLog.logException("updateReadStatus with DistributorId:" + distributorID, ex, "DbOrderTransaction");
        } finally {
            dictWhereClause.clear();
        }

    }

    /**
     * @return Cursor
     * @param: pricingField- price of item of particular customerType to be fetched, pricingKey- key to determine the price of item to be fetched, xsDistributorId
     * Description: Get price of items based on the template and returns cursor
     */
    public static Cursor getItemPriceDetails(int xsDistributorId, String pricingField, int pricingKey, boolean isRetailerApp, String SellingUOM) {
        Cursor saleDetailsCursor = null;
        LinkedHashMap<String, String> dictWhereClause = new LinkedHashMap<String, String>();
        try {
            XnappSelfieMain xnappApp = XnappSelfieMain.getInstance();
            dictWhereClause.put("\\?DistributorID", String.valueOf(xsDistributorId));
            dictWhereClause.put("\\?PricingField", pricingField);
            dictWhereClause.put("\\?PricingKey", String.valueOf(pricingKey));
            dictWhereClause.put("\\?SellingUOM", CommonMethods.checkForNullStrings(SellingUOM));

            String sqlPim = "";
            if (!isRetailerApp) {
                sqlPim = "SELECT PI.Numerator AS Numerator, PI.Denominator AS Denominator, " +
                        "COALESCE(PD.DebitPrice,?PricingField,P.DefaultDebitPrice) AS DefaultDebitPrice,  " +
                        "P.ItemNumber AS ItemNumber, COALESCE(TPR.PromotionTypeCode, 0) As PromotionTypeCode," +
                        "COALESCE(TPR.PromotionAmount, 0) As PromotionAmount, P.TaxID AS TaxID " +
                        "FROM RtProduct AS P LEFT OUTER JOIN   RtPricingDetail AS PD ON PD.ItemNumber = P.ItemNumber " +
                        "AND PD.PricingKey = ?PricingKey LEFT OUTER JOIN RtTPRDetails AS TPR ON P.ItemNumber = TPR.ItemNumber " +
                        " LEFT OUTER JOIN RtProductInfo AS PI On (P.ItemCode = PI.ItemCode AND PI.ItemTypeCode = 1 " +
                        "AND PI.UnitsOfMeasure = ?SellingUOM )  " +
                        "WHERE P.DistributorId = ?DistributorID AND (P.IsUpdated = 1 OR PI.IsUpdated = 1 OR TPR.IsUpdated = 1) " +
                        "OR PI.ItemNumber IN " +
                        " (SELECT DISTINCT PG.ItemNumber FROM RtPromotionAssignment AS PA " +
                        "INNER JOIN RtPromotionControl AS PC ON PC.PromotionPlanNumber = PA.PromotionPlanNumber " +
                        " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup " +
                        "WHERE PC.DistributorID = ?DistributorID  AND PC.PromotionTypeCode IN (1,2) " +
                        "AND PA.RangeLow <= 1 AND (PA.IsUpdated = 1 OR PC.IsUpdated = 1 OR PG.IsUpdated = 1 || P.IsUpdated = 1)) ";

            } else {
                sqlPim = "SELECT PI.Numerator AS Numerator, PI.Denominator AS Denominator, " +
                        "COALESCE(PD.DebitPrice,?PricingField,P.DefaultDebitPrice) AS DefaultDebitPrice,  " +
                        "P.ItemNumber AS ItemNumber, COALESCE(TPR.PromotionTypeCode, 0) As PromotionTypeCode," +
                        "COALESCE(TPR.PromotionAmount, 0) As PromotionAmount, P.TaxID AS TaxID " +
                        "FROM RtProduct AS P LEFT OUTER JOIN   RtPricingDetail AS PD ON PD.ItemNumber = P.ItemNumber " +
                        "AND PD.PricingKey = ?PricingKey LEFT OUTER JOIN RtTPRDetails AS TPR ON P.ItemNumber = TPR.ItemNumber " +
                        " LEFT OUTER JOIN RtProductInfo AS PI On (P.ItemCode = PI.ItemCode AND PI.ItemTypeCode = 1 " +
                        "AND PI.UnitsOfMeasure = ?SellingUOM )  " +
                        "WHERE P.DistributorId = ?DistributorID";
            }

            saleDetailsCursor = xnappApp.getXSDBAdapter().getRecordsWithRawQuery(sqlPim, dictWhereClause);
        } catch (Exception ex) {
            XnappLog.logException("getItemPriceDetails", ex, "DbOrderTransaction");
        } finally {
            dictWhereClause.clear();
        }
        return saleDetailsCursor;
    }

    public static Cursor getProductHierarchyDetails(int xsDistributorId, boolean isFullSync) {
        Cursor saleDetailsCursor = null;
        LinkedHashMap<String, String> dictWhereClause = new LinkedHashMap<String, String>();
        String sqlPim = "";
        try {
            XnappSelfieMain xnappApp = XnappSelfieMain.getInstance();
            dictWhereClause.put("\\?DistributorID", String.valueOf(xsDistributorId));
            dictWhereClause.put("\\?ShopByCategoryLevel1", String.valueOf(xnappApp.getPrincipleParameters().getShopByCategotyLevel1()));
            dictWhereClause.put("\\?ShopByCategoryLevel2", String.valueOf(xnappApp.getPrincipleParameters().getShopByCategotyLevel2()));
            if (isFullSync) {
                sqlPim = "SELECT PH.Parent_Hierarchy AS HierarchyCode1, PH.Hierarchy_Name AS HierarchyName1, PH.Hierarchy_NameA AS HierarchyNameA1, " +
                        "C.Parent_Hierarchy AS HierarchyCode2, C.Hierarchy_Name AS HierarchyName2, C.Hierarchy_NameA AS HierarchyNameA2, " +
                        "ItemCode, ItemDescription, ItemTypeCode " +
                        "FROM RtProduct AS P " +
                        "INNER JOIN xdProductHierarchy AS PH ON (SUBSTR(P.HierarchyCode,1, LENGTH(PH.Parent_Hierarchy)) LIKE PH.Parent_Hierarchy " +
                        " AND PH.Hierarchy_Level = ?ShopByCategoryLevel1) " +
                        "INNER JOIN xdProductHierarchy AS C ON (SUBSTR(P.HierarchyCode,1, LENGTH(C.Parent_Hierarchy)) LIKE C.Parent_Hierarchy " +
                        " AND C.Hierarchy_Level = ?ShopByCategoryLevel2) " +
                        "WHERE P.ItemTypeCode = 1";
            } else {
                sqlPim = "SELECT PH.Parent_Hierarchy AS HierarchyCode1, PH.Hierarchy_Name AS HierarchyName1, PH.Hierarchy_NameA AS HierarchyNameA1, " +
                        "C.Parent_Hierarchy AS HierarchyCode2, C.Hierarchy_Name AS HierarchyName2, C.Hierarchy_NameA AS HierarchyNameA2, " +
                        "ItemCode, ItemDescription, ItemTypeCode " +
                        "FROM RtProduct AS P " +
                        "INNER JOIN xdProductHierarchy AS PH ON (SUBSTR(P.HierarchyCode,1, LENGTH(PH.Parent_Hierarchy)) LIKE PH.Parent_Hierarchy " +
                        " AND PH.Hierarchy_Level = ?ShopByCategoryLevel1) " +
                        "INNER JOIN xdProductHierarchy AS C ON (SUBSTR(P.HierarchyCode,1, LENGTH(C.Parent_Hierarchy)) LIKE C.Parent_Hierarchy " +
                        " AND C.Hierarchy_Level = ?ShopByCategoryLevel2) " +
                        "WHERE P.ItemTypeCode = 1 AND P.IsUpdated = 1";
            }
            saleDetailsCursor = xnappApp.getXSDBAdapter().getRecordsWithRawQuery(sqlPim, dictWhereClause);
        } catch (Exception ex) {
            XnappLog.logException("getProductHierarchyDetails", ex, "DbOrderTransaction");
        } finally {
            dictWhereClause.clear();
        }
        return saleDetailsCursor;
    }

    /**
     * method Name: updateItemPrice
     *
     * @return void
     * @param: xsDistributorId- current distributor id, xsItemNumber- item number of selected product, xiPromotionAmount- price to store
     * Description: This method updates the price of the selected item in RtProduct
     */
    public static void updateItemPrice(int xsDistributorId, int xsItemNumber, float xiPromotionAmount) {
        try {
            String strSQL = "UPDATE RtProduct SET ItemPrice = " + xiPromotionAmount + " Where DistributorId = "
                    + xsDistributorId + " AND ItemNumber = " + xsItemNumber;
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(strSQL);

        } catch (Exception ex) {
            XnappLog.logException("updatePriceWithTPRValue ", ex, "DbOrderTransaction");
        }
    }


    /**
     * method Name: getSearchBlocks
     *
     * @return Cursor- contains search block list
     * @param: xsDistributorId- current distributor id
     * Description: This method gets the home screen blocks of the current home screen template
     */
    public static Cursor getSearchBlocks(int xsDistributorId) {
        Cursor cursor = null;
        XnappSelfieMain xnappApp = XnappSelfieMain.getInstance();
        LinkedHashMap<String, String> dictWhereClause = new LinkedHashMap<String, String>();
        try {
            dictWhereClause.clear();
            dictWhereClause.put("\\?DistributorID", String.valueOf(xsDistributorId));
            dictWhereClause.put("\\?HomeScreenTemplateID", String.valueOf(xnappApp.getHomeScreenTemplateId()));

            String sqlPim = "SELECT SearchBlockType, SearchBlockDescription, " +
                    "CASE WHEN (SearchBlockDescriptionA = '' OR SearchBlockDescriptionA IS NULL) THEN SearchBlockDescription " +
                    "ELSE SearchBlockDescriptionA " +
                    "END AS SearchBlockDescriptionA, " +
                    "SearchTags, COALESCE(ItemCodes,'') AS ItemCodes, ItemLimit, NormDefinitionCode, Orientation, " +
                    "COALESCE(ProductHierarchyCodes,'') AS ProductHierarchyCodes, PromotionCodes, COALESCE(FirebaseSearchBlockCode, '') AS FirebaseSearchBlockCode, " +
                    "ShowInNavigationMenu, RetailerNormDefinitionCode " +
                    ", NavigationMenuSequence, ChildSearchBlockList, Status, HomeScreenTemplateID, DisplayPromoProducts FROM xdHomeScreenBlock " +
                    "WHERE DistributorID = ?DistributorID AND HomeScreenTemplateID = ?HomeScreenTemplateID " +
                    " ORDER BY SequenceNumber";
            cursor = xnappApp.getXSDBAdapter().getRecordsWithRawQuery(sqlPim, dictWhereClause);
        } catch (Exception ex) {
            XnappLog.logException("getSearchBlocks", ex, "DbOrderTransaction");
        } finally {
            dictWhereClause.clear();
        }
        return cursor;
    }

	private static String escapeSqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public static ArrayList<OrderComparisonDetails> getOrderComparisonDetails(String filenumber, int distributorId, int hasFileErrors, int principalId, int customerId, String hhtOrderNo) {
		Cursor rs = null, rsSalesDetail = null;
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		ArrayList<OrderComparisonDetails> orderComparison = new ArrayList<>();
		try{
			params.clear();
			String condition = "OH.SAPNO = '" + escapeSqlText(filenumber) + "'";
			if(hasFileErrors == 5){
				condition = "OH.HHTOrderNo = '" + escapeSqlText(hhtOrderNo) + "'";
			}
			params.put("\\?OrderNo", condition);
			params.put("\\?DistributorID", String.valueOf(distributorId));
			if(hasFileErrors == 5 && XnappSelfieMain.getInstance().getPrincipleParameters().getRealTimeStockCheck() == 1)
				rs = getOrderHistoryDetails(principalId, distributorId, filenumber, customerId, hasFileErrors);
			else
				rs = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT DISTINCT HSD.InternalDocumentNo, HSD.ItemNumber, P.ItemCode, P.ItemTypeCode, CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) THEN P.ItemDescription ELSE PI.ItemDescription END AS ItemDescription, CASE WHEN (PI.ItemDescriptionA = '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE PI.ItemDescriptionA END AS ItemDescriptionA, " +
						"P.PackSize, HSD.ItemQuantity AS RequestQty, COALESCE(SD.ItemQuantity,0) AS ItemQuantity, CASE WHEN COALESCE(SD.ItemQuantity,0) = 0 THEN 1 WHEN HSD.ItemQuantity = COALESCE(SD.ItemQuantity,0) THEN 0 WHEN HSD.ItemQuantity > COALESCE(SD.ItemQuantity,0) THEN 2 WHEN HSD.ItemQuantity < COALESCE(SD.ItemQuantity,0) THEN 3 END AS OrderStatus, COALESCE((SD.ItemQuantity * (SD.ItemPrice - SD.ItemTotalPromotion + SD.ItemExciseTax)), 0) AS TotalPrice," +
						"HSD.ItemDisplayQty, HSD.ItemDisplayQtyUOM, HSD.IsFreeGood" +
						" FROM xoHstSODetail AS HSD" +
						" INNER JOIN XoHstSOHeader AS HSH ON HSH.DistributorID = HSD.DistributorID AND HSH.InternalDocumentNo = HSD.InternalDocumentNo" +
						" INNER JOIN RtOrderHistory AS OH ON HSH.DocumentPrefix || HSH.DocumentNumber = OH.HHTOrderNo  AND OH.DistributorID = HSH.DistributorID" +
						" INNER JOIN RtProduct AS P ON P.ItemNumber = HSD.ItemNumber  AND P.DistributorID = HSH.DistributorID" +
						" LEFT JOIN xdProductImage AS PI ON PI.ItemCode = P.ItemCode AND PI.DistributorID = HSH.DistributorID " +
						" LEFT JOIN xdSalesDetail AS SD ON SD.DocumentNumber = OH.SAPNO AND SD.DistributorID = HSH.DistributorID AND SD.ItemNumber = HSD.ItemNumber AND HSD.IsFreeGood = SD.IsFreeGood" +
						" WHERE  ?OrderNo  AND HSD.DistributorID = ?DistributorID AND HSH.TransactionType =11" +
                        " ORDER BY  COALESCE(PI.SequenceNumber,P.SequenceNumber),COALESCE(PI.ItemDescription,P.ItemDescription)", params);
			String itemDescription;
			String itemDescriptionAlternate;
			if (AppConfig.language.equalsIgnoreCase("English")) {
				itemDescription = "ItemDescription";
				itemDescriptionAlternate = "ItemDescriptionA";
			} else {
				itemDescription = "ItemDescriptionA";
				itemDescriptionAlternate = "ItemDescription";
			}

			if (rs != null && rs.moveToFirst()) {
				do {
					OrderComparisonDetails orderComparisonDetail = new OrderComparisonDetails();
					orderComparisonDetail.setItemDescription(rs.getString(rs.getColumnIndex(itemDescription)));
					orderComparisonDetail.setItemDescriptionA(rs.getString(rs.getColumnIndex(itemDescriptionAlternate)));
					orderComparisonDetail.setItemCode(rs.getString(rs.getColumnIndex("ItemCode")));
					orderComparisonDetail.setPackSize(rs.getString(rs.getColumnIndex("PackSize")));
					double orderQty = rs.getDouble(rs.getColumnIndex("RequestQty"));
					orderComparisonDetail.setOrdQty(orderQty);
					orderComparisonDetail.setIsFreeGood(rs.getInt(rs.getColumnIndex("IsFreeGood")));
					orderComparisonDetail.setItemTypecode(rs.getInt(rs.getColumnIndex("ItemTypeCode")));
					orderComparisonDetail.setStatus(-1);
					if(hasFileErrors == 5 && XnappSelfieMain.getInstance().getPrincipleParameters().getRealTimeStockCheck() == 1){
						orderComparisonDetail.setInvQty(rs.getDouble(rs.getColumnIndex("ItemQuantity")));
						orderComparisonDetail.setStatus(rs.getInt(rs.getColumnIndex("OrderStatus")));
						orderComparisonDetail.setTotalPrice(rs.getDouble(rs.getColumnIndex("TotalPrice")));
					}else{
						rsSalesDetail = getSalesDetails(filenumber, rs.getString(rs.getColumnIndex("ItemNumber")));
						if(rsSalesDetail != null && rsSalesDetail.moveToFirst()){
							orderComparisonDetail.setTotalPrice(rsSalesDetail.getDouble(rsSalesDetail.getColumnIndex("TotalPrice")));
							double invQty = rsSalesDetail.getDouble(rsSalesDetail.getColumnIndex("ItemQuantity"));
							orderComparisonDetail.setInvQty(invQty);
							int status = -1;
							if(invQty == 0)
								status = 1;
							else if (orderQty == invQty)
								status = 0;
							else if (orderQty > invQty)
								status = 2;
							else if (orderQty < invQty)
								status = 3;
							orderComparisonDetail.setStatus(status);
						}else
							orderComparisonDetail.setStatus(1);
					}
					String displayQtyUOM = DbUOM.getDisplayQtyUOM(orderComparisonDetail.getItemCode(), orderComparisonDetail.getItemTypecode(), false,distributorId);
					orderComparisonDetail.setDisplayQtyUOM(displayQtyUOM);
					String displayOrdQty = DbUOM.getDisplayQty(orderComparisonDetail.getItemCode(), orderComparisonDetail.getOrdQty(), 0, orderComparisonDetail.getItemTypecode(), distributorId);
					orderComparisonDetail.setDisplayOrdQty(displayOrdQty);
					String displayInvQty = DbUOM.getDisplayQty(orderComparisonDetail.getItemCode(), orderComparisonDetail.getInvQty(), 0, orderComparisonDetail.getItemTypecode(), distributorId);
					orderComparisonDetail.setDisplayInvQty(displayInvQty);
					orderComparison.add(orderComparisonDetail);
				} while (rs.moveToNext());
			}
		}catch (Exception ex){
			XnappLog.logException("getOrderComparisonDetails:", ex, DbOrderTransaction.class.getSimpleName());
		}finally {
			if (rs != null && !rs.isClosed())
				rs.close();
			if (rsSalesDetail != null && !rsSalesDetail.isClosed())
				rsSalesDetail.close();
		}
		return orderComparison;
	}

	public static Cursor getSalesDetails(String filenumber, String itemNumber) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		Cursor rs = null;
		try {
			params.clear();
			params.put("\\?DocumentNumber", escapeSqlText(filenumber));
			params.put("\\?ItemNumber", CommonMethods.checkForNullStrings(itemNumber));
			String query = "SELECT SUM( COALESCE(ItemQuantity,0)) AS ItemQuantity, ItemNumber ,SUM(COALESCE((ItemQuantity * (ItemPrice - ItemTotalPromotion + ItemExciseTax)), 0)) AS TotalPrice" +
					" FROM xdSalesDetail" +
					" WHERE DocumentNumber = '?DocumentNumber'" +
					" AND ItemNumber = ?ItemNumber" +
					" GROUP BY ItemCode, IsFreeGood";
			rs = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query, params);
		} catch (Exception e) {
			XnappLog.logException("getSalesDetails:", e, DbOrderTransaction.class.getSimpleName());
		} finally {
			params.clear();
		}
		return rs;
	}

	public static void updateOrderDocumentNumber(String documentNumberStr, int documentNumber, String universalKey, int distributorId) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		String query;
		try {
			params.put("\\?DistributorID", String.valueOf(distributorId));
			params.put("\\?DocumentPrefix", escapeSqlText(documentNumberStr));
			params.put("\\?DocumentNumber", String.valueOf(documentNumber));
			params.put("\\?SyncKey", escapeSqlText(universalKey));
			query = "UPDATE XoSOHeader Set DocumentPrefix = '?DocumentPrefix', DocumentNumber = ?DocumentNumber Where DistributorId = ?DistributorID AND SyncKey = '?SyncKey'";
			query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(query, params);
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);
		} catch (Exception e) {
			XnappLog.logException("updateOrderDocumentNumber : ", e, DbOrderTransaction.class.getSimpleName());
		} finally {
			params.clear();
		}
	}

	public static void deleteSalesmanHeldOrder(int distributorId, int salesmanId) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		String query;
		try {
			params.put("\\?DistributorID", String.valueOf(distributorId));
			params.put("\\?SalesmanId", String.valueOf(salesmanId));
			query = "Delete FROM xoHeldOrder Where DistributorId = ?DistributorID AND SalesmanId = '?SalesmanId'";
			query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(query, params);

			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);

		} catch (Exception e) {
			XnappLog.logException("deleteSalesmanHeldOrder : ", e, DbOrderTransaction.class.getSimpleName());
		} finally {
			params.clear();
		}
	}

	public static void deleteTransactionDetails(String universalKey, int distributorId) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		String query;
		try {
			params.put("\\?DistributorID", String.valueOf(distributorId));
			params.put("\\?SyncKey", escapeSqlText(universalKey));
			query = " SELECT TransactionKey FROM XoSOHeader WHERE DistributorId = ?DistributorID AND SyncKey = '?SyncKey'";
			query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(query, params);
			int transactionKey = (int)XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(query);
			params.put("\\?TransactionKey", String.valueOf(transactionKey));
			query = " DELETE FROM XoSoDetail WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";
			query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(query, params);
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);
			query = " DELETE FROM XoSOTaxDetail WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";
			query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(query, params);
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);
			query = " DELETE FROM XoSOPromoDetail WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";
			query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(query, params);
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);
			query = " DELETE FROM XoSOHeader WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";
			query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(query, params);
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);
		} catch (Exception e) {
			XnappLog.logException("deleteTransactionDetails : ", e, DbOrderTransaction.class.getSimpleName());
		} finally {
			params.clear();
		}
	}

	public static void copySoDetailToHeldOrder(String syncKey, int distributorId) {
		Cursor rsTransaction = null;
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		String query;
		int customerID = 0;

		try {
			XnappSelfieMain instance = XnappSelfieMain.getInstance();
			params.put("\\?DistributorID", String.valueOf(distributorId));
			params.put("\\?SyncKey", syncKey);
			query = " SELECT TransactionKey, CustomerID FROM XoSOHeader WHERE DistributorId = " + distributorId +
					" AND SyncKey = '" + escapeSqlText(syncKey) + "'";

			rsTransaction = instance.getXSDBAdapter().getRecordsWithRawQuery(query, params);

			int transactionKey = 0;
			if (rsTransaction != null && rsTransaction.moveToFirst()) {
				transactionKey = rsTransaction.getInt(rsTransaction.getColumnIndex("TransactionKey"));
				customerID = rsTransaction.getInt(rsTransaction.getColumnIndex("CustomerID"));
			}

			query = "INSERT INTO XoHeldOrder (DistributorId, CustomerId, ItemNumber, ItemQuantity, ItemDisplayQty, ItemDisplayQtyUOM, TotalValue, ItemCode, ItemDescription) " +
					" SELECT SD.DistributorId," + customerID + " AS CustomerId, SD.ItemNumber, SD.ItemQuantity, SD.ItemDisplayQty, SD.ItemDisplayQtyUOM, 0 AS TotalValue, P.ItemCode AS ItemCode, P.ItemDescription AS ItemDescription" +
					" FROM  xoSODetail AS SD" +
					" INNER JOIN RtProduct AS P ON P.ItemNumber = SD.ItemNumber" +
					" WHERE SD.DistributorId = " + distributorId +
					" AND TransactionKey = " + transactionKey;

			String heldOrderUploadID = UUID.randomUUID().toString();
			String heldOrderUpload = " INSERT INTO xoHeldOrderUpload (DistributorId, HeldOrderUploadId, ItemNumber, ItemQuantity, ItemDisplayQty, ItemDisplayQtyUOM, ItemDisplayQtyUOMA, TotalValue, ItemCode, ItemDescription) " +
					" SELECT SD.DistributorId, '" + heldOrderUploadID + "' AS HeldOrderUploadId, SD.ItemNumber, SD.ItemQuantity, SD.ItemDisplayQty, SD.ItemDisplayQtyUOM, SD.ItemDisplayQtyUOM, 0 AS TotalValue, P.ItemCode AS ItemCode, P.ItemDescription AS ItemDescription" +
					" FROM xoSODetail AS SD" +
					" INNER JOIN RtProduct AS P ON P.ItemNumber = SD.ItemNumber" +
					" WHERE SD.DistributorId = " + distributorId +
					" AND TransactionKey = " + transactionKey;

			instance.getXSDBAdapter().executeNonQuery(query);
			instance.getXSDBAdapter().executeNonQuery(heldOrderUpload);
		} catch (Exception e) {
			XnappLog.logException("CopySoDetailToHeldOrder:", e, DbOrderTransaction.class.getSimpleName());

		} finally {
			if (rsTransaction != null && !rsTransaction.isClosed())
				rsTransaction.close();
		}
	}

	public static void insertCustomerFavourites(int distributorId, int tenantId, int locationId, int customerId, int itemNumber) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		try {
			params.clear();
			String query;
			params.put("\\?DistributorID", String.valueOf(distributorId));
			params.put("\\?TenantID", String.valueOf(tenantId));
			params.put("\\?LocationID", String.valueOf(locationId));
			params.put("\\?CustomerID", String.valueOf(customerId));
			params.put("\\?ItemNumber", String.valueOf(itemNumber));
			query = "INSERT INTO XoCustomerFavourites(DistributorID, TenantID, LocationID, CustomerID, ItemNumber) VALUES (?DistributorID, ?TenantID , ?LocationID, ?CustomerID, ?ItemNumber)";
			XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(query, params);
			insertAddChgCustomerFavourites(distributorId, tenantId, locationId, customerId, itemNumber, 1);
		} catch (Exception e) {
			XnappLog.logException("insertCustomerFavourites", e, DbOrderTransaction.class.getSimpleName());
		} finally {
			params.clear();
		}
	}

	public static void insertAddChgCustomerFavourites(int distributorId, int tenantId, int locationId, int customerId, int itemNumber, int updateStatus) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		try {
			if(!isExistsCustomerFavourites(distributorId, itemNumber)){
				String query;
				params.put("\\?DistributorID", String.valueOf(distributorId));
				params.put("\\?TenantID", String.valueOf(tenantId));
				params.put("\\?LocationID", String.valueOf(locationId));
				params.put("\\?CustomerID", String.valueOf(customerId));
				params.put("\\?ItemNumber", String.valueOf(itemNumber));
				params.put("\\?TransactionKey",  UUID.randomUUID().toString());
				params.put("\\?UpdateStatus", String.valueOf(updateStatus));
				query = "INSERT INTO XoAddChgCustomerFavourites(DistributorID, TransactionKey, TenantID, LocationID, CustomerID, ItemNumber, UpdateStatus) VALUES (?DistributorID, '?TransactionKey' , ?TenantID, ?LocationID, ?CustomerID, ?ItemNumber, ?UpdateStatus)";
				XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(query, params);
			}else{
				updateCustomerFavourites(distributorId, itemNumber, updateStatus);
			}
		} catch (Exception e) {
			XnappLog.logException("insertAddChgCustomerFavourites", e, DbOrderTransaction.class.getSimpleName());
		} finally {
			params.clear();
		}
	}

	public static boolean isExistsCustomerFavourites(int distributorId, int itemNumber) {
		String query = " SELECT COUNT(*) FROM XoAddChgCustomerFavourites WHERE ItemNumber = " + itemNumber + " AND DistributorId = "+distributorId ;
		try {
			int count =(int)XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(query);
			if(count>0){
				return true;
			}
		} catch (Exception e) {
			XnappLog.logException("isExistsCustomerFavourites", e, DbOrderTransaction.class.getSimpleName());
		}
		return false;
	}

	public static void updateCustomerFavourites(int distributorId, int itemNumber, int updateStatus) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		String query;
		try {
			params.clear();
			params.put("\\?DistributorID", String.valueOf(distributorId));
			params.put("\\?ItemNumber", String.valueOf(itemNumber));
			params.put("\\?UpdateStatus", String.valueOf(updateStatus));
			query = "UPDATE XoAddChgCustomerFavourites SET UpdateStatus = ?UpdateStatus WHERE DistributorID = ?DistributorID AND ItemNumber = ?ItemNumber";
			XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(query, params);
		} catch (Exception e) {
			XnappLog.logException("updateCustomerFavourites", e, DbOrderTransaction.class.getSimpleName());
		} finally {
			params.clear();
		}
	}

	public static void removeCustomerFavourites(int distributorId, int itemNumber) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		String query;
		try {
			params.clear();
			params.put("\\?DistributorID", String.valueOf(distributorId));
			params.put("\\?ItemNumber", String.valueOf(itemNumber));
			query = "DELETE FROM XoCustomerFavourites WHERE DistributorID = ?DistributorID AND ItemNumber = ?ItemNumber";
			XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(query, params);
		} catch (Exception e) {
			XnappLog.logException("updateCustomerFavourites", e, DbOrderTransaction.class.getSimpleName());
		} finally {
			params.clear();
		}
	}

    public static Cursor getCouponBannerDetails(int intDistId, SearchBlockDetails sbfDetail) {
        LinkedHashMap<String, String> hashMapParam = new LinkedHashMap<>();
        try {
            hashMapParam.clear();
            hashMapParam.put("\\?DistributorID", String.valueOf(intDistId));
            hashMapParam.put("\\?PromotionCodes", sbfDetail.getPromotionCodes());
            String salesDate = CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true);
            salesDate = CommonMethods.checkForNullStrings(salesDate);
            hashMapParam.put("\\?SalesDate", salesDate);

            String selectQry = "SELECT DISTINCT CM.CouponNumber, CM.CouponCode, CM.CouponBannerURL, CM.ModifiedDateTime FROM RtCouponMaster AS CM "
                    + "INNER JOIN RtCustomerCouponMapping AS RCM ON RCM.CouponNumber = CM.CouponNumber "
                    + "LEFT OUTER JOIN RtCouponQuota AS CQ ON CQ.CouponNumber = CM.CouponNumber AND CM.DistributorID = CQ.DistributorID "
                    + "LEFT OUTER JOIN RtCustomerCouponStatus AS CCS ON CM.CouponNumber = CCS.CouponNumber AND CM.DistributorID = CCS.DistributorID "
                    + "WHERE (strftime('%Y-%m-%d %H:%M:%S', RCM.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) "
                    + "AND strftime('%Y-%m-%d %H:%M:%S', RCM.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) "
                    + "AND (CQ.CouponQuotaCount IS NULL OR CQ.CouponQuotaCount = 0 OR COALESCE(CQ.CouponQuotaCount, 0) > COALESCE(CQ.QuotaCountAchieved, 0)) "
                    + "AND (CQ.CouponQuotaValue IS NULL OR CQ.CouponQuotaValue = 0 OR COALESCE(CQ.CouponQuotaValue, 0) > COALESCE(CQ.QuotaValueAchieved, 0)) "
                    + "AND (CCS.AppliedCouponAmount IS NULL OR CCS.AppliedCouponAmount = 0 "
                    + "OR (CCS.AppliedCouponAmount IS NOT NULL AND CCS.AppliedCouponAmount <> 0 AND CCS.VoidIndicator = 1 "
                    + "AND (SELECT COUNT(*) FROM RtCustomerCouponStatus WHERE CouponNumber = CCS.CouponNumber "
                    + "AND VoidIndicator = 0 AND AppliedCouponAmount > 0 "
                    + "AND DistributorID = ?DistributorID) = 0)) "
                    + "AND CM.CouponBannerURL != '' "
                    + "AND CM.CouponCode IN (?PromotionCodes) "
                    + "AND CM.DistributorID = ?DistributorID "
                    /* Coupon type code 1: Coupon Amount must not exceed the remaining Coupon Quota Value. Coupon type code 0: Max Coupon Amount must be greater than zero */
                    + "AND ((CM.CouponTypeCode = 1 AND (CM.CouponAmount <= (COALESCE(CQ.CouponQuotaValue, 0) - COALESCE(CQ.QuotaValueAchieved, 0)))) "
                    + "OR (CM.CouponTypeCode = 0 AND CM.MaxCouponAmount > 0) ) "
                    + "AND (COALESCE(CQ.QuotaValueAchieved, 0) < COALESCE(CQ.CouponQuotaValue, 0)) "
                    + "ORDER BY CM.SequenceNumber";
            if (sbfDetail.getItemLimit() > 0)
                selectQry += " LIMIT " + sbfDetail.getItemLimit();
            return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(selectQry, hashMapParam);
        } catch (Exception e) {
            XnappLog.logException("getCouponBannerDetails", e, "DbOrderTransaction");
        } finally {
            hashMapParam.clear();
        }
        return null;
    }


    public static Cursor getHierarchyVideoUrl(int distributorId, SearchBlockDetails sbfDetail) {
        LinkedHashMap<String, String> hashMapParam = new LinkedHashMap<>();
        try {
            hashMapParam.clear();
            hashMapParam.put("\\?DistributorID", String.valueOf(distributorId));
            hashMapParam.put("\\?HierarchyCode", sbfDetail.getProductHierarchyCodes());
            String selectQry = "SELECT VideoURL FROM xdProductHierarchyImage WHERE HierarchyCode IN (?HierarchyCode) AND DistributorID = ?DistributorID AND VideoURL != '' " +
                    " ORDER BY SequenceNumber ";
            if (sbfDetail.getItemLimit() > 0)
                selectQry += " LIMIT " + sbfDetail.getItemLimit();
            return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(selectQry, hashMapParam);
        } catch (Exception e) {
            XnappLog.logException("getHierarchyVideoUrl", e, "DbOrderTransaction");
        } finally {
            hashMapParam.clear();
        }
        return null;
    }


    public static Cursor getProductVideoUrl(int distributorId, SearchBlockDetails sbfDetail) {
        LinkedHashMap<String, String> hashMapParam = new LinkedHashMap<>();
        try {
            hashMapParam.clear();
            hashMapParam.put("\\?DistributorID", String.valueOf(distributorId));
            hashMapParam.put("\\?ItemCode", sbfDetail.getItemCodes());
            String selectQry = "SELECT VideoURL FROM xdProductImage WHERE ItemCode IN (?ItemCode) AND DistributorID = ?DistributorID AND VideoURL != '' " +
                    " ORDER BY SequenceNumber ";
            if (sbfDetail.getItemLimit() > 0)
                selectQry += " LIMIT " + sbfDetail.getItemLimit();
            return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(selectQry, hashMapParam);
        } catch (Exception e) {
            XnappLog.logException("getProductVideoUrl", e, "DbOrderTransaction");
        } finally {
            hashMapParam.clear();
        }
        return null;
    }


    public static Cursor getSearchTagGroup(int intDistId, String strWhere, SearchBlockDetails sbfDetail, int sbCode, String searchText) {
        LinkedHashMap<String, String> hashMapParam = new LinkedHashMap<>();
        try {
            XnappSelfieMain xnappMain = XnappSelfieMain.getInstance();
            hashMapParam.put("\\?DistributorID", String.valueOf(intDistId));
            String selectQry = "SELECT SearchTagID AS _id, SearchTagCode, SearchTagDescription, CASE WHEN (SearchTagDescriptionA = ''" +
                    " OR SearchTagDescriptionA IS NULL) THEN SearchTagDescription ELSE SearchTagDescriptionA END AS SearchTagDescriptionA, " +
                    "SearchTagImage AS ImageURL, ModifiedDateTime, SearchTagBannerImage FROM xdSearchTagMaster WHERE " +
                    "DistributorID = ?DistributorID ";
            if (!strWhere.isEmpty()) {
                selectQry += " AND (" + strWhere + ")";
            }
            if (!searchText.isEmpty()) {
                // escape quotes so the search text stays inside the LIKE literal
                String safeText = searchText.replace("'", "''");
                selectQry += " AND (SearchTagDescription like '%" + safeText + "%' OR SearchTagDescriptionA like '%" + safeText + "%' )";
            }
            selectQry += " ORDER BY SequenceNumber ";
            if (sbfDetail != null && sbCode != -3 && sbfDetail.getItemLimit() >= 0)
                selectQry += " LIMIT " + sbfDetail.getItemLimit();
            return xnappMain.getXSDBAdapter().getRecordsWithRawQuery(selectQry, hashMapParam);
        } catch (Exception e) {
            XnappLog.logException("getSearchTagGroup", e, "DbOrderTransaction");
        } finally {
            hashMapParam.clear();
        }
        return null;
    }


    public static String getSearchTagCodes(String searchText) {
        String strSearchTagCodes = "";
        Cursor cursorTemp = null;
        try {
            String searchTagDescColumn = "SearchTagDescription";
            if (null != AppConfig.language && !AppConfig.language.isEmpty() && !AppConfig.language.equalsIgnoreCase("English"))
                searchTagDescColumn = "CASE WHEN (SearchTagDescriptionA = '' OR SearchTagDescriptionA IS NULL) THEN SearchTagDescription ELSE SearchTagDescriptionA END ";
            if (null != searchText && !searchText.isEmpty()) {
                String qry = "SELECT SearchTagCode FROM xdSearchTagMaster WHERE DistributorID = "
                        + XnappSelfieMain.getInstance().getDistributorId() + " AND " + searchTagDescColumn + " LIKE '%" + searchText.replace("'", "''") + "%'";
                cursorTemp = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(qry);
                if (cursorTemp != null && cursorTemp.moveToFirst()) {
                    strSearchTagCodes = " OR ";
                    do {
                        strSearchTagCodes += " E.SearchTags LIKE '%" + cursorTemp.getString(cursorTemp.getColumnIndex("SearchTagCode")) + "%' OR ";
                    } while (cursorTemp.moveToNext());
                    strSearchTagCodes = strSearchTagCodes.substring(0, strSearchTagCodes.length() - 3);
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("getSearchTagCodes:", ex, "DbOrderTransaction");
        } finally {
            if (cursorTemp != null && !cursorTemp.isClosed())
                cursorTemp.close();
        }
        return strSearchTagCodes;
    }


    public static void loadHeldOrderDetails() {
        Cursor cursorTemp = null;
        String strQuery;
        LinkedHashMap<String, String> hashMapParam = new LinkedHashMap<>();
        try {
            XnappSelfieMain xnappMain = XnappSelfieMain.getInstance();

            hashMapParam.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
            strQuery = xnappMain.getXSDBAdapter().getSQLQuery("SELECT DistributorId, CustomerId, ItemNumber, COALESCE(ItemCode, '') AS ItemCode," +
                    "COALESCE(ItemDescription, '') AS ItemDescription, COALESCE(ItemQuantity, 0) AS ItemQuantity,  " +
                    "COALESCE(ItemDisplayQty, '') AS ItemDisplayQty, COALESCE(ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, " +
                    "COALESCE(ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA,  COALESCE(TotalValue, 0) AS TotalValue, COALESCE(FirebaseSearchBlockCode, '') AS FirebaseSearchBlockCode " +
                    "FROM XoHeldOrder WHERE DistributorID = ?DistributorID ", hashMapParam);
            if (xnappMain.getOldDbVersion() < 30) {
                strQuery = xnappMain.getXSDBAdapter().getSQLQuery("SELECT DistributorId, CustomerId, ItemNumber, COALESCE(ItemQuantity, 0) AS ItemQuantity,  " +
                        "COALESCE(ItemDisplayQty, '') AS ItemDisplayQty, COALESCE(ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, " +
                        "COALESCE(ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA,  COALESCE(TotalValue, 0) AS TotalValue " +
                        "FROM XoHeldOrder WHERE DistributorID = ?DistributorID ", hashMapParam);
            } else if (!DbCommon.checkColumnExistsInTable("xoHeldOrder", "ItemCode")) {
                strQuery = xnappMain.getXSDBAdapter().getSQLQuery("SELECT DistributorId, CustomerId, ItemNumber, COALESCE(ItemQuantity, 0) AS ItemQuantity," +
                        "  COALESCE(ItemDisplayQty, '') AS ItemDisplayQty, COALESCE(ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, " +
                        "COALESCE(ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA,  COALESCE(TotalValue, 0) AS TotalValue," +
                        " COALESCE(FirebaseSearchBlockCode, '') AS FirebaseSearchBlockCode FROM XoHeldOrder WHERE DistributorID = ?DistributorID ", hashMapParam);
            }

            xnappMain.getArrHeldOrderDetails().clear();
            cursorTemp = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strQuery);
            if (cursorTemp != null && cursorTemp.moveToFirst()) {
                do {
                    HeldOrderDetails heldOrderDetail = new HeldOrderDetails();
                    heldOrderDetail.setCustomerId(cursorTemp.getInt(cursorTemp.getColumnIndex("CustomerId")));
                    heldOrderDetail.setDistributorId(cursorTemp.getInt(cursorTemp.getColumnIndex("DistributorId")));
                    heldOrderDetail.setItemNumber(cursorTemp.getInt(cursorTemp.getColumnIndex("ItemNumber")));
                    heldOrderDetail.setItemQuantity(cursorTemp.getFloat(cursorTemp.getColumnIndex("ItemQuantity")));
                    heldOrderDetail.setItemDisplayQty(cursorTemp.getString(cursorTemp.getColumnIndex("ItemDisplayQty")));
                    heldOrderDetail.setItemDisplayQtyUOM(cursorTemp.getString(cursorTemp.getColumnIndex("ItemDisplayQtyUOM")));
                    heldOrderDetail.setItemDisplayQtyUOMA(cursorTemp.getString(cursorTemp.getColumnIndex("ItemDisplayQtyUOMA")));
                    heldOrderDetail.setTotalValue(cursorTemp.getFloat(cursorTemp.getColumnIndex("TotalValue")));
                    if (cursorTemp.getColumnIndex("FirebaseSearchBlockCode") != -1)
                        heldOrderDetail.setFirebaseSearchBlockCode(cursorTemp.getString(cursorTemp.getColumnIndex("FirebaseSearchBlockCode")));

                    if (cursorTemp.getColumnIndex("ItemCode") != -1)
                        heldOrderDetail.setItemCode(cursorTemp.getString(cursorTemp.getColumnIndex("ItemCode")));

                    if (cursorTemp.getColumnIndex("ItemDescription") != -1)
                        heldOrderDetail.setItemDescription(cursorTemp.getString(cursorTemp.getColumnIndex("ItemDescription")));
                    xnappMain.getArrHeldOrderDetails().add(heldOrderDetail);
                } while (cursorTemp.moveToNext());
            }
        } catch (Exception ex) {
            XnappLog.logException("loadHeldOrderDetails", ex, "DbOrderTransaction");
        } finally {
            if (cursorTemp != null && !cursorTemp.isClosed())
                cursorTemp.close();
            hashMapParam.clear();
        }
    }


    public static void insertHeldOrderDetails() {
        try {
            XnappSelfieMain xnappMain = XnappSelfieMain.getInstance();
            XnappLog.logWrite("insertHeldOrderDetails with Count:" + xnappMain.getArrHeldOrderDetails().size(), "DbOrderTransaction");
            for (HeldOrderDetails hodInsert : xnappMain.getArrHeldOrderDetails()) {
                // text values have their quotes doubled so they stay inside the SQL literals
                String strQuery = " INSERT INTO XoHeldOrder (DistributorId, CustomerId, ItemNumber, ItemCode, ItemDescription, " +
                        "ItemQuantity, ItemDisplayQty, ItemDisplayQtyUOM, ItemDisplayQtyUOMA, TotalValue, FirebaseSearchBlockCode) VALUES(" +
                        hodInsert.getDistributorId() + "," + hodInsert.getCustomerId() + "," + hodInsert.getItemNumber() +
                        ",'" + String.valueOf(hodInsert.getItemCode()).replace("'", "''") + "','" + String.valueOf(hodInsert.getItemDescription()).replace("'", "''") + "'," + hodInsert.getItemQuantity() + ",'" + String.valueOf(hodInsert.getItemDisplayQty()).replace("'", "''") +
                        "','" + String.valueOf(hodInsert.getItemDisplayQtyUOM()).replace("'", "''") + "','" + String.valueOf(hodInsert.getItemDisplayQtyUOMA()).replace("'", "''") + "'," + hodInsert.getTotalValue() +
                        ",'" + String.valueOf(hodInsert.getFirebaseSearchBlockCode()).replace("'", "''") + "')";
                if (!strQuery.isEmpty())
                    xnappMain.getXSDBAdapter().executeNonQuery(strQuery);
            }
        } catch (Exception ex) {
            XnappLog.logException("insertHeldOrderDetails", ex, "DbOrderTransaction");
        }
    }

    public static void Update_PromotionApplied() {

        try {

            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("\\?DistributorId", Integer.toString(XnappSelfieMain.getInstance().getDistributorId()));
            params.put("\\?CustomerID", Integer.toString(XnappSelfieMain.getInstance().getCustomerId()));
            params.put("\\?RouteNumber", Integer.toString(DbCommon.getRouteNumber()));
            params.put("\\?LocationID", Integer.toString(XnappSelfieMain.getInstance().getLocationId()));

            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("UPDATE RtRoutePromotionQuota " +
                    "SET PromotionApplied = 0 " +
                    "WHERE PromotionApplied > 0 AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorId", params);

            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("UPDATE RtCustomerPromotionQuota " +
                    "SET PromotionApplied = 0 " +
                    "WHERE PromotionApplied > 0 AND CustomerID = ?CustomerID AND DistributorId = ?DistributorId", params);

            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("UPDATE xdLocationPromotionQuota " +
                    "SET PromotionApplied = 0  WHERE PromotionApplied != 0  AND LocationID = ?LocationID", params);

        } catch (Exception e) {
            XnappLog.logException("Update_PromotionApplied", e, "DBAdapter");
        }
    }

    public static boolean isExistsHierarchyName(ArrayList<ProductListData> lstHierarchy, String strHeirarchyName) {
        boolean isExists = false;
        try {

            for (ProductListData objData : lstHierarchy) {

                if (objData.getMstrHierarchyNameLevel2().equals(strHeirarchyName)) {
                    isExists = true;
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("isExistsHierarchyName", ex, "DbOrderTransaction");
        }
        return isExists;
    }
    public static ArrayList<ProductListData> getHierarchyListByLevel(int iDistributorId, int iHierarchyLevel, String sParenthierarchyCode, ArrayList<String> lsValidHierarchyCode) {

        ArrayList<ProductListData> lstHierarchyList = new ArrayList<>();

        Cursor cursor = null;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        try {

            XnappSelfieMain objMain = XnappSelfieMain.getInstance();

            String Querystring = "";
            String orderByColumn = "";
            String columnName = "";

            params.put("\\?HierarchyLevel", String.valueOf(iHierarchyLevel));
            params.put("\\?DistributorID", String.valueOf(iDistributorId));

            Querystring = " SELECT DISTINCT A.Parent_Hierarchy_Code AS Parent_Hierarchy_Code,A.Hierarchy_Code AS Hierarchy_Code, " +
                    "B.HierarchyCode AS Hierarchy_Code_Product, " +
                    " CASE WHEN (C.Hierarchy_Name = '' OR C.Hierarchy_Name IS NULL) THEN A.Hierarchy_Name ELSE C.Hierarchy_Name END AS Hierarchy_Name_filter," +
                    " CASE WHEN (C.Hierarchy_NameA = '' OR C.Hierarchy_NameA IS NULL) THEN COALESCE(A.Hierarchy_NameA, A.Hierarchy_Name) ELSE C.Hierarchy_NameA END " +
                    "AS Hierarchy_Name_filterA  FROM xdProductHierarchy AS A" +
                    " INNER JOIN RTProduct AS B ON B.HierarchyCode LIKE  A.Parent_Hierarchy_Code || A.Hierarchy_Code || '%' " +
                    "AND A.DistributorId = B.DistributorID " +
                    " INNER JOIN xdproductImage AS PI ON B.ItemCode = PI.ItemCode " +
                    "AND A.DistributorId = PI.DistributorId LEFT OUTER JOIN xdProductHierarchyImage AS C ON" +
                    " C.HierarchyCode = A.Parent_Hierarchy_Code || A.Hierarchy_Code" +
                    " WHERE B.ItemTypeCode IN (1,2) " +
                    "AND B.DistributorId = ?DistributorID AND B.ItemPrice > 0 AND Hierarchy_Level = ?HierarchyLevel";


            if (!sParenthierarchyCode.isEmpty()) {

                Querystring = " SELECT DISTINCT A.Parent_Hierarchy_Code AS Parent_Hierarchy_Code,A.Hierarchy_Code AS Hierarchy_Code, " +
                        "B.HierarchyCode AS Hierarchy_Code_Product, " +
                        " CASE WHEN (C.Hierarchy_Name = '' OR C.Hierarchy_Name IS NULL) THEN A.Hierarchy_Name ELSE C.Hierarchy_Name END AS Hierarchy_Name_filter," +
                        " CASE WHEN (C.Hierarchy_NameA = '' OR C.Hierarchy_NameA IS NULL) THEN COALESCE(A.Hierarchy_NameA, A.Hierarchy_Name) ELSE C.Hierarchy_NameA END " +
                        "AS Hierarchy_Name_filterA  FROM xdProductHierarchy AS A" +
                        " INNER JOIN RTProduct AS B ON B.HierarchyCode LIKE  A.Parent_Hierarchy_Code || A.Hierarchy_Code || '%' " +
                        "AND A.DistributorId = B.DistributorID " +
                        " INNER JOIN xdproductImage AS PI ON B.ItemCode = PI.ItemCode " +
                        "AND A.DistributorId = PI.DistributorId LEFT OUTER JOIN xdProductHierarchyImage AS C ON" +
                        " C.HierarchyCode = A.Parent_Hierarchy_Code || A.Hierarchy_Code" +
                        " WHERE B.ItemTypeCode IN (1,2) " +
                        "AND B.DistributorId = ?DistributorID AND B.ItemPrice > 0 AND Hierarchy_Level = ?HierarchyLevel" + sParenthierarchyCode;

            }
            //Use the Arabic hierarchy name column when the language is not English
            if (AppConfig.language == null || AppConfig.language.length() == 0
                    || AppConfig.language.equalsIgnoreCase("English")) {
                orderByColumn = "Hierarchy_Name_filter";
                columnName = "Hierarchy_Name_filter";
            } else {
                orderByColumn = "Hierarchy_Name_filterA";

                columnName = "Hierarchy_Name_filterA";
            }
            Querystring = Querystring + " ORDER BY " + orderByColumn + " ASC ";

            cursor = objMain.getXSDBAdapter().getRecordsWithRawQuery(Querystring, params);
            if (cursor != null && cursor.moveToFirst()) {
                ProductListData mobjProdList = new ProductListData();
                mobjProdList.setMstrSelHierarchyCode("");
                mobjProdList.setMstrHierarchyNameLevel1("");
                mobjProdList.setMstrHierarchyNameLevel2("ALL");
                lstHierarchyList.add(mobjProdList);

                do {
                    if (lsValidHierarchyCode != null && lsValidHierarchyCode.size() > 0) {
                        if (lsValidHierarchyCode.contains(cursor.getString(cursor.getColumnIndex("Hierarchy_Code_Product")))) {
                            if (!isExistsHierarchyName(lstHierarchyList, cursor.getString(cursor.getColumnIndex(columnName)))) {
                                mobjProdList = new ProductListData();
                                mobjProdList.setMstrSelHierarchyCode(cursor.getString(cursor.getColumnIndex("Hierarchy_Code")));
                                mobjProdList.setMstrHierarchyNameLevel1(cursor.getString(cursor.getColumnIndex("Parent_Hierarchy_Code")));
                                mobjProdList.setMstrHierarchyNameLevel2(cursor.getString(cursor.getColumnIndex(columnName)));
                                lstHierarchyList.add(mobjProdList);
                            }
                        }
                    } else {
                        if (!isExistsHierarchyName(lstHierarchyList, cursor.getString(cursor.getColumnIndex(columnName)))) {
                            mobjProdList = new ProductListData();
                            mobjProdList.setMstrSelHierarchyCode(cursor.getString(cursor.getColumnIndex("Hierarchy_Code")));
                            mobjProdList.setMstrHierarchyNameLevel1(cursor.getString(cursor.getColumnIndex("Parent_Hierarchy_Code")));
                            mobjProdList.setMstrHierarchyNameLevel2(cursor.getString(cursor.getColumnIndex(columnName)));
                            lstHierarchyList.add(mobjProdList);
                        }
                    }

                } while (cursor.moveToNext());

            }
        } catch (Exception ex) {
            XnappLog.logException("getHierarchyListByLevel", ex, "DbOrderTransaction");
        } finally {
            params.clear();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lstHierarchyList;
    }

    public static String multipleSearchStringsQuery(String mstrSearch) {

        String mstrSearchCritirea = "";

        try {

            String[] items = mstrSearch.split(" ");

            String FirstSearchString = "";
            String SecondSearchString = "";
            String LastSearchString = "";
            String FirstSearchCharater = "";


            if (items.length > 1) {

                if (items.length == 2) {

                    FirstSearchString = items[1] + " ";
                    SecondSearchString = FirstSearchString + items[0];

                } else if (items.length > 2) {

                    FirstSearchString = items[1] + " ";

                    SecondSearchString = FirstSearchString + items[0];
                    for (int i = 2; i < items.length - 2; i++) {
                        SecondSearchString = SecondSearchString + " " + items[i];
                    }
                }

                LastSearchString = mstrSearch.substring(mstrSearch.lastIndexOf(" ") + 1);

                if (!isStringOnlyAlphabet(LastSearchString)) {

                    mstrSearchCritirea = mstrSearchCritirea + "(";
                }

                mstrSearchCritirea = mstrSearchCritirea + " ItemDescriptions like '%" + mstrSearch.trim().replace(" ", "%")
                        + "%' OR ItemDescriptions like '%" + SecondSearchString.trim().replace(" ", "%") + "%' ";

                mstrSearchCritirea = mstrSearchCritirea + " OR ItemDescAUpper like '%" + mstrSearch.trim().replace(" ", "%")
                        + "%' OR ItemDescAUpper like '%" + SecondSearchString.trim().replace(" ", "%");


                if (isStringOnlyAlphabet(LastSearchString)) {
                    mstrSearchCritirea = mstrSearchCritirea + "%' ";
                } else {
                    mstrSearchCritirea = mstrSearchCritirea + "%') ";
                }

                mstrSearchCritirea = mstrSearchCritirea + " AND E.Packsize like '%" + LastSearchString.trim() + "%' ";

            } else {

                mstrSearchCritirea = " ItemDescriptions like '%" + mstrSearch.trim().replace(" ", "%") + "%' OR  ItemDescAUpper like '%"
                        + mstrSearch.trim().replace(" ", "%") + "%' OR E.Packsize like '%"
                        + mstrSearch.trim().replace(" ", "%") + "%' ";
            }

            mstrSearchCritirea = mstrSearchCritirea + " OR ";
            LastSearchString = mstrSearch.substring(mstrSearch.lastIndexOf(" ") + 1);
            FirstSearchString = mstrSearch.replace(LastSearchString, "");

            if (FirstSearchString.length() > 0) {

                mstrSearchCritirea = mstrSearchCritirea + " (( ItemDescriptions like '%" + FirstSearchString.trim().replace(" ", "%") + "%'";
                mstrSearchCritirea = mstrSearchCritirea + " OR ItemDescAUpper like '%" + FirstSearchString.trim().replace(" ", "%") + "%'";
                mstrSearchCritirea = mstrSearchCritirea + ") AND E.Packsize like '%" + LastSearchString.trim() + "%' )";

            } else {

                mstrSearchCritirea = mstrSearchCritirea + "(( ItemDescriptions like '%" + mstrSearch.trim().replace(" ", "%") + "%' "
                        + " OR ItemDescAUpper like '%" + mstrSearch.trim().replace(" ", "%") + "%' )"
                        + " AND E.Packsize like '%" + LastSearchString.trim().replace(" ", "%") + "%' ) ";
            }

            FirstSearchCharater = items[0];

            mstrSearchCritirea = mstrSearchCritirea + " OR ((ItemDescriptions like '%" + LastSearchString.trim().replace(" ", "%") + "%'"
                    + " OR  ItemDescAUpper like '%" + LastSearchString.trim().replace(" ", "%") + "%')"
                    + " AND  E.Packsize like '%" + FirstSearchCharater.trim() + "%' )";

        } catch (Exception ex) {
            XnappLog.logException("multipleSearchStrings", ex, "DbOrderTransaction");
        }

        return mstrSearchCritirea;
    }

    public static double getLPAmtFromSalesPromoDetails(int inInternalDocumentNo) {

        double lpAmt = 0;
        Cursor cursor = null;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        try {
            String Querystring;

            params.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
            params.put("\\?InternalDocumentNo", String.valueOf(inInternalDocumentNo));

            Querystring = "SELECT SUM(PromotionAmount) AS LPPromoAmount FROM xdSalesPromoDetail " +
                    "WHERE  InternalDocumentNo = ?InternalDocumentNo AND DistributorID = ?DistributorID";


            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(Querystring, params);

            if (cursor != null && cursor.moveToFirst()) {

                lpAmt = cursor.getDouble(cursor.getColumnIndex("LPPromoAmount"));

            }
        } catch (Exception ex) {
            XnappLog.logException("getLPAmtFromSalesPromoDetails", ex, "DbOrderTransaction");

        } finally {

            params.clear();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lpAmt;
    }


    public static boolean isStringOnlyAlphabet(String str) {
        return (str != null && !str.equals("") && str.matches("^[a-zA-Z]*$"));
    }

    //delete completed invoices from local table 'RtPendingInvoice'.
    public static void deleteCompletedInvoices(int iDistributorId) {
        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("(BalanceAmount <= 0 AND BalanceAmount > - 0.10) AND DistributorID = "+iDistributorId,"RtPendingInvoice");
    }
    public static void deleteInactiveCoupons(int iDistributorId){

//deleting coupons which have isactive/activeindicator is 0 from local tables
        String mstrQuery = "DELETE FROM RtCouponQuota WHERE CouponNumber IN (SELECT CCM.CouponNumber FROM " +
                "RtCustomerCouponMapping AS CCM WHERE (CCM.IsActive = 0 OR CCM.ActiveIndicator = 0) " +
                "AND CCM.DistributorID = "+iDistributorId+")";
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(mstrQuery);

        mstrQuery = "DELETE FROM RtCustomerCouponStatus WHERE CouponNumber IN (SELECT CCM.CouponNumber FROM " +
                "RtCustomerCouponMapping AS CCM WHERE (CCM.IsActive = 0 OR CCM.ActiveIndicator = 0) " +
                "AND CCM.DistributorID = "+iDistributorId+")";
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(mstrQuery);

        mstrQuery = "DELETE FROM RtCouponMaster WHERE CouponNumber IN (SELECT CCM.CouponNumber FROM " +
                "RtCustomerCouponMapping AS CCM WHERE (CCM.IsActive = 0 OR CCM.ActiveIndicator = 0) " +
                "AND CCM.DistributorID = "+iDistributorId+")";

        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(mstrQuery);

        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("(ActiveIndicator = 0 OR IsActive = 0) AND DistributorID = "+iDistributorId,"RtCustomerCouponMapping");


    }

    public static void deleteOOSItemsFromCart(String minItemNumber){
        XnappSelfieMain objMain = XnappSelfieMain.getInstance();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String mstrQuery;
        try {
            params.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
            mstrQuery = objMain.getXSDBAdapter().getSQLQuery("SELECT CustomerID FROM RTCustomer WHERE DistributorID = " +
                    "?DistributorID", params);
            int iCustomerId = (int) objMain.getXSDBAdapter().executeScalarLong(mstrQuery);

            params.put("\\?ItemNumbers", minItemNumber);
            params.put("\\?CustomerId", String.valueOf(iCustomerId));
            mstrQuery = objMain.getXSDBAdapter().getSQLQuery(" DELETE FROM XoHeldOrder WHERE " +
                    "ItemNumber IN (?ItemNumbers) AND DistributorId = ?DistributorID  AND CustomerId = ?CustomerId", params);
            objMain.getXSDBAdapter().executeNonQuery(mstrQuery);

            //This flag is to notify cart on heldorder changes.
            objMain.setMbAddToCart(true);

        } catch (Exception e) {
            XnappLog.logException("deleteOOSItemsFromCart with ItemNumbers:" + minItemNumber, e, "DbOrderTransaction");
        } finally {
            params.clear();
        }

    }


    public static Cursor getPromoItemMsgFormat(int inMsgType1, int inMsgType2) {

        Cursor cursor = null;

        try {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("\\?MessageType1", String.valueOf(inMsgType1));
            params.put("\\?MessageType2", String.valueOf(inMsgType2));
            params.put("\\?PrincipleNumber", String.valueOf(XnappSelfieMain.getInstance().getiPrincipleNumber()));
            String strMsgFormat = "MessageFormat"; //English Field
            if (AppConfig.language != null && AppConfig.language.length() != 0
                    && !AppConfig.language.equalsIgnoreCase("English")) {
                strMsgFormat = "MessageFormatA";//Arabic FIeld

            }
            params.put("\\?MessageFormat", strMsgFormat);
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT" +
                    " ?MessageFormat AS MessageFormat FROM xoMobileDisplayMessageFormat WHERE MessageType IN(?MessageType1, ?MessageType2) " +
                    "AND PrincipleNumber = ?PrincipleNumber ORDER BY MessageType ", params);

        } catch (Exception ex) {
            XnappLog.logException("getPromoItemMsgFormat", ex, "PromotionList");
        }

        return cursor;
    }

    //getting prospect status from xoOutletRegistration table
    public static int getProspectStatus(){

        int iProspectStatus = 0;

        try{

            iProspectStatus = (int)XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong("SELECT WhiteSpaceOutletStatus FROM XoOutletRegistration");

        }catch (Exception e) {
            XnappLog.logException("getProspectStatus", e, "DbOrderTransaction");
        }

        return iProspectStatus;
    }

    public static void updateHeldOrderUpload(TransactionDetails transDetail) {

        XnappSelfieMain objMain = XnappSelfieMain.getInstance();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        try {
            params.put("\\?DistributorID", String.valueOf(objMain.getDistributorId()));
            params.put("\\?ItemNumber", String.valueOf(transDetail.getItemNumber()));

            String strQuery = objMain.getXSDBAdapter().getSQLQuery("SELECT COUNT(*) From xoHeldOrderUpload " +
                    "Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID", params);

            int iQuery = (int) (objMain.getXSDBAdapter().executeScalarLong(strQuery));

            String mstrItemDescription = transDetail.getItemDescription().replace("'", "");

            if (iQuery > 0) {

                params.clear();
                params.put("\\?ItemQuantity", "0");
                params.put("\\?ItemDisplayQty", "");
                params.put("\\?DisplayQtyUOM", "");
                params.put("\\?DisplayQty_UOMA", "");
                params.put("\\?TotalValue", "0");
                params.put("\\?FirebaseSearchBlockCode", "");
                params.put("\\?ItemNumber", String.valueOf(transDetail.getItemNumber()));
                params.put("\\?DistributorId", String.valueOf(objMain.getDistributorId()));

                params.put("\\?FirebaseSourceType", String.valueOf(transDetail.getFirebaseSourceType()));
                params.put("\\?FirebaseSourceCode", CommonMethods.checkNullStrings(transDetail.getFirebaseSourceCode()));
                params.put("\\?FirebaseIsSeeMore", String.valueOf(transDetail.getFirebaseSeeMore() ));


                strQuery = objMain.getXSDBAdapter().getSQLQuery(" UPDATE xoHeldOrderUpload SET ItemQuantity = ?ItemQuantity," +
                        " ItemDisplayQty = '?ItemDisplayQty', ItemDisplayQtyUOM = '?DisplayQtyUOM', " +
                        " ItemDisplayQtyUOMA = '?DisplayQty_UOMA', TotalValue = ?TotalValue , " +
                        "FirebaseSearchBlockCode = '?FirebaseSearchBlockCode', FirebaseSourceType = ?FirebaseSourceType, " +
                        "FirebaseSourceCode = '?FirebaseSourceCode', FirebaseIsSeeMore = ?FirebaseIsSeeMore " +
                        "Where ItemNumber = ?ItemNumber " +
                        "AND DistributorId = ?DistributorId", params);

            } else {
                params.clear();
                params.put("\\?DistributorId", String.valueOf(objMain.getDistributorId()));
                params.put("\\?HeldOrderUploadId", UUID.randomUUID().toString());
                params.put("\\?ItemNumber", String.valueOf(transDetail.getItemNumber()));
                params.put("\\?ItemQuantity", "0");
                params.put("\\?ItemDisplayQty", "");
                params.put("\\?DisplayQtyUOM", "");
                params.put("\\?DisplayQty_UOMA", "");
                params.put("\\?TotalValue", "0");
                params.put("\\?FirebaseSearchBlockCode", "");
                params.put("\\?ItemCode", transDetail.getItemCode());
                params.put("\\?ItemDescription", mstrItemDescription);

                params.put("\\?FirebaseSourceType", String.valueOf( transDetail.getFirebaseSourceType()));
                params.put("\\?FirebaseSourceCode", CommonMethods.checkNullStrings(transDetail.getFirebaseSourceCode()));
                params.put("\\?FirebaseIsSeeMore", String.valueOf( transDetail.getFirebaseSeeMore()));

                strQuery = objMain.getXSDBAdapter().getSQLQuery(" INSERT INTO xoHeldOrderUpload (DistributorId, " +
                        "HeldOrderUploadId, ItemNumber, ItemQuantity, ItemDisplayQty, ItemDisplayQtyUOM, ItemDisplayQtyUOMA, " +
                        "TotalValue, FirebaseSearchBlockCode, ItemCode, ItemDescription, FirebaseSourceType, FirebaseSourceCode, FirebaseIsSeeMore) " +
                        "VALUES( ?DistributorId , '?HeldOrderUploadId',?ItemNumber,?ItemQuantity,'?ItemDisplayQty','?DisplayQtyUOM','?DisplayQty_UOMA',?TotalValue,'?FirebaseSearchBlockCode', " +
                        "'?ItemCode','?ItemDescription', ?FirebaseSourceType, '?FirebaseSourceCode', ?FirebaseIsSeeMore)", params);
            }

            if (!strQuery.isEmpty()) {
                objMain.getXSDBAdapter().executeNonQuery(strQuery);
            }
        } catch (Exception ex) {
            XnappLog.logException("update heldorderUpload for OOSItems ItemNumber:" + transDetail.getItemNumber(), ex, "DbOrderTransaction");
        }
    }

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
            loParameterMap.put("\\?HHTOrderNo", escapeSqlLiteral(psHHTOrderNo));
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

    /**
     * method returns tab block details from database
     *
     * @param distributorId the distributor id
     * @param searchModel   the search model
     *
     * @return ArrayList<SearchBlockDetails> search block details list
     */
    public static ArrayList<SearchBlockDetails> getTabBlockDetails(int distributorId, SearchBlockDetails searchModel) {
        Cursor cursor = null;
        ArrayList<SearchBlockDetails> searchBlockDetailsList = new ArrayList<>();
        LinkedHashMap<String, String> fieldsWithValues = new LinkedHashMap<>();
        try {
            for (int i = 0; i < searchModel.getChildSearchBlockList().length; i++) {
                fieldsWithValues.put("\\?DistributorID", String.valueOf(distributorId));
                // a failure on one block is logged and the remaining blocks are still loaded
                try {
                    String lang = AppConfig.language != null && !AppConfig.language.isEmpty() && !AppConfig.language.equalsIgnoreCase("English")
                            ? "ProductBlockDescriptionA"
                            : "ProductBlockDescription";
                    fieldsWithValues.put("\\?ProductBlockID", searchModel.getChildSearchBlockList()[i]);
                    cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT * FROM xdProductScreenBlock WHERE DistributorID = ?DistributorID AND ProductBlockID = ?ProductBlockID ", fieldsWithValues);
                    if (cursor != null && cursor.moveToFirst()) {
                        int itemLimit = 5;
                        if (cursor.getInt(cursor.getColumnIndex("ItemLimit")) > 0) {
                            itemLimit = cursor.getInt(cursor.getColumnIndex("ItemLimit"));
                        }
                        SearchBlockDetails child = new SearchBlockDetails();
                        child.setSearchBlockDescription(cursor.getString(cursor.getColumnIndex(lang)));
                        child.setSearchBlockDescriptionA(cursor.getString(cursor.getColumnIndex("ProductBlockDescriptionA")));
                        child.setItemLimit(itemLimit);
                        child.setSearchBlockType(cursor.getInt(cursor.getColumnIndex("ProductBlockType")));
                        searchBlockDetailsList.add(child);
                    }
                } catch (Exception error) {
                    XnappLog.logException("getTabBlockDetails with DistributorId:" + distributorId, error, "DbOrderTransaction");
                } finally {
                    fieldsWithValues.clear();
                    if (cursor != null && !cursor.isClosed())
                        cursor.close();
                }
            }
        } catch (Exception error) {
            XnappLog.logException("getTabBlockDetails with DistributorId:" + distributorId, error, "DbOrderTransaction");
        } finally {
            fieldsWithValues.clear();
        }
        return searchBlockDetailsList;
    }

    public static Map<String, String> getProductRichDescription(int distributorId, String itemCode) {
        Cursor cursor = null;
        Map<String, String> richDescMap = new HashMap<>();
        LinkedHashMap<String, String> fieldsWithValues = new LinkedHashMap<>();
        try {
            fieldsWithValues.put("\\?DistributorID", String.valueOf(distributorId));
            fieldsWithValues.put("\\?ItemCode", itemCode);
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(" SELECT DistributorId, ProductRichDescription1, ProductRichDescription1A, ProductRichDescription2, ProductRichDescription2A  From xdProductImage Where ItemCode = '?ItemCode' AND DistributorID = ?DistributorID", fieldsWithValues);
            if (cursor != null && cursor.moveToFirst()){
                if (AppConfig.language.equalsIgnoreCase("English")) {
                    richDescMap.put("richDesc1", cursor.getString(cursor.getColumnIndex("ProductRichDescription1")));
                    richDescMap.put("richDesc2", cursor.getString(cursor.getColumnIndex("ProductRichDescription2")));
                }else {
                    richDescMap.put("richDesc1", cursor.getString(cursor.getColumnIndex("ProductRichDescription1A")));
                    richDescMap.put("richDesc2", cursor.getString(cursor.getColumnIndex("ProductRichDescription2A")));
                }
            }
        } catch (Exception error) {
            XnappLog.logException("getProductRichDescription with DistributorId:" + distributorId, error, "DbOrderTransaction");
        } finally {
            fieldsWithValues.clear();
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return richDescMap;
    }

    /**
     * get tab icon list to display
     *
     * @param hierarchyCodes - Product Hierarchy code's
     * @param itemLimit      - Items limit
     * @param searchText     - Text to filter the hierarchies by, empty for no filter
     *
     * @return - Return cursor
     */
    public static Cursor getCategoryIconList(String hierarchyCodes, int itemLimit, String searchText) {
        LinkedHashMap<String, String> fieldsWithValues = new LinkedHashMap<>();
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        try {
            fieldsWithValues.put("\\?ProductHierarchyCodes", hierarchyCodes);
            fieldsWithValues.put("\\?ItemLimit", String.valueOf(itemLimit));
            fieldsWithValues.put("\\?DistributorID", String.valueOf(xnappSelfieMain.getDistributorId()));
            // quotes are doubled so the search text stays inside the SQL string literal
            String escapedText = searchText.replace("'", "''");
            fieldsWithValues.put("\\?Condition",
                    !searchText.isEmpty() ?
                            "AND (PH.Hierarchy_Name LIKE '%" + escapedText + "%'" +
                                    " OR PH.Hierarchy_NameA LIKE '%" + escapedText + "%'" +
                                    " OR PH.Parent_Hierarchy_Code LIKE '%" + escapedText + "%'" +
                                    " OR PH.Hierarchy_Code LIKE '%" + escapedText + "%') " :
                            "");
            return xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery("SELECT 0 as _id,Hierarchy_Level, PH.Hierarchy_Code, PH.Parent_Hierarchy_Code, PHI.HierarchyImageURL, PHI.Thumbnail_HierarchyImageURL ImageURL, CASE WHEN (PHI.Hierarchy_Name = '' OR PHI.Hierarchy_Name IS NULL) THEN COALESCE(PH.Hierarchy_Name, '') ELSE PHI.Hierarchy_Name END AS Hierarchy_Name, CASE WHEN (PHI.Hierarchy_NameA = '' OR PHI.Hierarchy_NameA IS NULL) THEN CASE WHEN (PHI.Hierarchy_Name = '' OR PHI.Hierarchy_Name IS NULL) THEN COALESCE(PH.Hierarchy_NameA, PH.Hierarchy_Name) ELSE PHI.Hierarchy_Name END ELSE PHI.Hierarchy_NameA END AS Hierarchy_NameA,0  AS ItemCount,PHI.ModifiedDateTime FROM xdProductHierarchyImage AS PHI INNER JOIN xdProductHierarchy AS PH ON PHI.HierarchyCode = PH.Parent_Hierarchy_Code || PH.Hierarchy_Code AND PHI.DistributorID = PH.DistributorID WHERE PHI.DistributorID = ?DistributorID AND PHI.HierarchyCode IN(?ProductHierarchyCodes) ?Condition ORDER BY SequenceNumber LIMIT ?ItemLimit", fieldsWithValues);
        } catch (Exception error) {
            XnappLog.logException("getCategoryIconList", error, "DbOrderTransaction");
        } finally {
            fieldsWithValues.clear();
        }
        return null;
    }

    /**
     * method returns the product recommendations based on the distributor and hierarchy codes
     *
     * @param distributorId        the distributor id
     * @param productHierarchyCode the productHierarchyCode
     * @param hierarchyCodes       the hierarchyCodes
     *
     * @return recommended hierarchy codes, comma separated
     */
    public static String  getProductRecommendations(int distributorId, String productHierarchyCode, String hierarchyCodes) {
        Cursor cursor = null;
        String recommendedhierarchycode = "";
        LinkedHashMap<String, String> fieldsWithValues = new LinkedHashMap<>();
        try {
            fieldsWithValues.put("\\?DistributorID", String.valueOf(distributorId));
            fieldsWithValues.put("\\?ProductHierarchyCode", productHierarchyCode);
            fieldsWithValues.put("\\?HierarchyCodes", hierarchyCodes);
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT ?HierarchyCodes FROM xdProductRecommendations WHERE ProductHierarchyCode = '?ProductHierarchyCode' AND DistributorID = ?DistributorID", fieldsWithValues);
            if (cursor != null && cursor.moveToFirst()) {
                recommendedhierarchycode = cursor.getString(cursor.getColumnIndex(hierarchyCodes));
                recommendedhierarchycode = recommendedhierarchycode.replace(";", ",");
            }
            return recommendedhierarchycode;
        } catch (Exception error) {
            XnappLog.logException("getProductRecommendations", error, "DbOrderTransaction");
        } finally {
            fieldsWithValues.clear();
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return "";
    }

}
