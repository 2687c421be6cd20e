package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.SOHeaderDetails;
import java.util.LinkedHashMap;

/**
 * Reads and writes order, order history, recent activity and product image or banner records
 * in the local database.
 */
public class DbOrderTransaction {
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
}
