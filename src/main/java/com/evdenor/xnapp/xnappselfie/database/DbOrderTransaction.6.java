package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

public class DbOrderTransaction {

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

}
