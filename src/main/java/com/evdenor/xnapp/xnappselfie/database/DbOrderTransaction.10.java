package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.AutoPromoBannerDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DbOrderTransaction {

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
}
