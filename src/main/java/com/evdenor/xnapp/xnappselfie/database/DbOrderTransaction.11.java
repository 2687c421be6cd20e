package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import java.util.ArrayList;
import java.util.LinkedHashMap;

// Static database helpers that read and update order, credit, pricing,
// hierarchy and search block data for a distributor.
public class DbOrderTransaction {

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

}
