package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.SOHeaderDetails;
import java.util.LinkedHashMap;

public class DbOrderTransaction {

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

}
