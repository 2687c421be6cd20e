/*
 * Reads one distributor's wallet and loyalty records from local tables and records gift
 * redemptions against them. The list queries either hand back an open cursor for the caller to
 * close, or copy rows into CustomerWalletDetails objects and close the cursor themselves. The
 * balance and points lookups read a single value that defaults to 0. insertLoyaltyTransaction
 * writes one row per redeemed gift and numbers each row through getLoyaltyTransID, while
 * updateLoyaltyPoints lowers the stored points total. The public methods catch and log exceptions
 * and return a default instead of throwing.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.CustomerWalletDetails;
import com.evdenor.xnapp.xnappselfie.structure.LoyaltyPointDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DbWalletTransactions {

    /**
     * This function is used for fetching wallet transaction list from RtCustomerWalletTransaction table.
     *
     * @param distributorId  value of distributorId
     * @return               cursor with the wallet transactions, or null on failure.
     */
    public static Cursor getWalletTransactionList(int distributorId)
    {
        Cursor cursor = null;
        LinkedHashMap<String, String> hashMapParam = new LinkedHashMap<String, String>();
        String sqlQuery = "";
        try
        {
            hashMapParam.clear();
            hashMapParam.put("\\?DistributorID", String.valueOf(distributorId));

            sqlQuery = "SELECT TransactionDateTime, TransactionType, TransactionMode, InvoiceReferenceNo, Amount " +
                        "FROM  RtCustomerWalletTransaction " +
                        "WHERE DistributorID = ?DistributorID";

            // The cursor is left open for the caller to close, and rows come in table order
            // because the query has no ORDER BY.
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sqlQuery, hashMapParam);
        }
        catch (Exception e)
        {
            XnappLog.logException("getWalletTransactionList", e, "WalletTransactions");
            cursor = null;
        }

        return cursor;
    }

    /**
     * This function is used for getting available wallet balance from RtCustomerWallet.
     *
     * @param distributorId  value of distributorId
     * @return               available balance.
     */
    public static double getWalletBalance(int distributorId){
        Cursor cursor = null;
        LinkedHashMap<String, String> hashMapParam = new LinkedHashMap<String, String>();
        String sqlQuery = "";
        double availableBalance = 0.0;
        try
        {
            hashMapParam.clear();
            hashMapParam.put("\\?DistributorID", String.valueOf(distributorId));

            // COALESCE turns a NULL WalletBalance into 0. If the distributor has no wallet row at
            // all, the cursor is empty and availableBalance keeps its 0.0 starting value.
            sqlQuery = "SELECT COALESCE(WalletBalance, 0) as AvailableBalance " +
                    "FROM  RtCustomerWallet " +
                    "WHERE DistributorID = ?DistributorID";

            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sqlQuery,hashMapParam);

            // Only the first row is read, and any further rows for the same distributor are
            // ignored.
            if(cursor != null && cursor.moveToFirst()){
                availableBalance = cursor.getDouble(cursor.getColumnIndex("AvailableBalance"));
            }
        }
        catch (Exception e)
        {
            XnappLog.logException("getWalletDetails", e, "WalletTransactions");
        }
        finally
        {
            // The cursor is closed here because only the number leaves the method.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return availableBalance;
    }

    /**
     * This function is used for getting loyalty gift catalogue data from xoGiftMaster
     * @param distributorId
     * @return gift catalogue data
     */
    public static Cursor getLoyaltyGiftCatugData(int distributorId)
    {
        Cursor cursor = null;
        LinkedHashMap<String,String> map = new LinkedHashMap<String, String>();
        try
        {
            map.clear();
            map.put("\\?DistributorID", String.valueOf(distributorId));

            // Every column of xoGiftMaster comes back in an open cursor that the caller must
            // close; on failure the result is null.
            String sqlQuery = "SELECT * FROM xoGiftMaster WHERE DistributorID = ?DistributorID";

            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sqlQuery,map);

        }
        catch (Exception ex){
            XnappLog.logException("getLoyaltyGiftCatugData", ex, "LoyaltyGiftCatalogue");
        }
        return cursor;
    }

    /**
     * This function is used for getting loyalty points or gifts details from RtCustomerLoyaltyTransaction table.
     * @return loyalty points or gifts details
     */
    public static ArrayList<CustomerWalletDetails> getLoyaltyData()
    {
        ArrayList<CustomerWalletDetails> loyaltyData = new ArrayList<>();
        Cursor cursor=null;
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        try
        {
            // The distributor comes from the current session rather than from a parameter.
            map.put("\\?DistributorID",String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));

            // The left join keeps transactions whose GiftID has no matching gift row; for those,
            // GiftDescription and Thumbnail_GiftImageURL come back null.
            String sqlQuery = "SELECT RCLT.TransactionDateTime, RCLT.TransactionType, RCLT.TransactionMode, RCLT.Points, RCLT.InvoiceReferenceNo, "
                              +"RCLT.GiftID, GM.GiftDescription, RCLT.GiftQuantity, RCLT.TransactionReferenceNo, RCLT.LoyaltyTransactionID, GM.Thumbnail_GiftImageURL "
                              +"FROM RtCustomerLoyaltyTransaction AS RCLT "
                              +"LEFT OUTER JOIN xoGiftMaster AS GM ON RCLT.GiftID = GM.GiftID "
                              +"WHERE RCLT.DistributorID = ?DistributorID";

            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sqlQuery,map);
            if(cursor != null && cursor.moveToFirst())
            {
                do
                {
                    CustomerWalletDetails customerLoyaltyDetails = new CustomerWalletDetails();
                    // The stored date text is parsed with the yyyy-MM-dd pattern before it is set
                    // on the object.
                    customerLoyaltyDetails.setTransactionDate(CommonMethods.convertStrToDate(cursor.getString(cursor.getColumnIndex("TransactionDateTime")),"yyyy-MM-dd"));
                    customerLoyaltyDetails.setTransactionType(cursor.getInt(cursor.getColumnIndex("TransactionType")));
                    customerLoyaltyDetails.setTransactionMode(cursor.getInt(cursor.getColumnIndex("TransactionMode")));
                    customerLoyaltyDetails.setLoyaltyPoint(cursor.getInt(cursor.getColumnIndex("Points")));
                    customerLoyaltyDetails.setGiftID(cursor.getInt(cursor.getColumnIndex("GiftID")));
                    customerLoyaltyDetails.setInvoiceReferenceNo(cursor.getString(cursor.getColumnIndex("InvoiceReferenceNo")));
                    customerLoyaltyDetails.setGiftDescription(cursor.getString(cursor.getColumnIndex("GiftDescription")));
                    customerLoyaltyDetails.setTransactionReferenceNo(cursor.getString(cursor.getColumnIndex("TransactionReferenceNo")));
                    customerLoyaltyDetails.setLoyaltyTransactionID(cursor.getString(cursor.getColumnIndex("LoyaltyTransactionID")));
                    customerLoyaltyDetails.setGiftQuantity(cursor.getInt(cursor.getColumnIndex("GiftQuantity")));
                    customerLoyaltyDetails.setGiftImageURL(cursor.getString(cursor.getColumnIndex("Thumbnail_GiftImageURL")));
                    loyaltyData.add(customerLoyaltyDetails);
                }while (cursor.moveToNext());
            }
        }
        catch(Exception ex){
            // Rows copied before a failure stay in the list, so an error can yield a partial list
            // rather than an empty one.
            XnappLog.logException("getLoyaltyData", ex, "LoyaltyPoints");
        }
        finally
        {
            // The cursor is closed here, so callers only ever receive the copied objects.
            if(cursor != null)
                cursor.close();
        }
        return loyaltyData;
    }

    /**
     * This function is used for getting the available/current loyalty points of the customer.
     * @param distributorId value of distributorId
     * @return current available points.
     */
    public static double getCurrentAvailPoints(int distributorId)
    {
        Cursor cursor = null;
        double currentPoints = 0.0;
        LinkedHashMap<String, String> hashMapParam = new LinkedHashMap<String, String>();
        String sqlQuery = "";

        try
        {
            hashMapParam.clear();
            hashMapParam.put("\\?DistributorID",String.valueOf(distributorId));

            // Works like getWalletBalance but on LoyaltyPoints: a NULL or missing value gives 0.0,
            // and only the first row is read.
            sqlQuery = "SELECT COALESCE(LoyaltyPoints, 0) AS LoyaltyPoint FROM RtCustomerWallet WHERE DistributorID = ?DistributorID";

            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sqlQuery, hashMapParam);
            if (cursor != null && cursor.moveToFirst())
            {
                currentPoints = cursor.getDouble(cursor.getColumnIndex("LoyaltyPoint"));
            }
        }
        catch (Exception e)
        {
            XnappLog.logException("getCurrentAvailPoints", e, "LoyaltyPoints");
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return currentPoints;
    }

    /**
     * This function is used for deducting loyalty points in RtCustomerWallet.
     * @param totalPoints  points to deduct
     */
    public static void updateLoyaltyPoints(Double totalPoints)
    {
        try
        {
            LinkedHashMap<String, String> hashmap = new LinkedHashMap<String, String>();
            // The distributor comes from the current session, not from a parameter.
            hashmap.put("\\?DistributorID",String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
            hashmap.put("\\?selectedItemPoint",String.valueOf(totalPoints));

            // The subtraction runs inside one SQL statement, so the current total is never read
            // first; e.g. 120 stored points minus a totalPoints of 50.0 leaves 70. The amount is
            // inserted unquoted as String.valueOf(totalPoints).
            String sqlQuery = "UPDATE RtCustomerWallet SET LoyaltyPoints = LoyaltyPoints - ?selectedItemPoint WHERE DistributorID = ?DistributorID";
            XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(sqlQuery,hashmap);
        }
        catch (Exception ex){
            XnappLog.logException("updateLoyaltyPoints", ex, "LoyaltyGiftCatalogue");
        }
    }

    /**
     * This function is used for inserting the loyalty transaction details in RtCustomerLoyaltyTransaction
     * @param loyaltyTransactionKey loyalty transaction key
     * @param transactionReferenceNo transaction reference number
     * @param giftPointList array list containing the selected gift details
     */
    public static void insertLoyaltyTransaction(String loyaltyTransactionKey,String transactionReferenceNo,ArrayList<LoyaltyPointDetails> giftPointList)
    {
        try {
            for (LoyaltyPointDetails customerLoyaltyDetails : giftPointList) {
                // Gifts with a quantity of zero or less produce no row.
                if (customerLoyaltyDetails.getQty() <= 0)
                    continue;
                LinkedHashMap<String, String> hashmap = new LinkedHashMap<String, String>();
                hashmap.put("\\?DistributorID",String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
                hashmap.put("\\?CustomerID",String.valueOf(XnappSelfieMain.getInstance().getCustomerId()));
                hashmap.put("\\?LocationID",String.valueOf(XnappSelfieMain.getInstance().getLocationId()));
                // Every inserted row gets TransactionType 1, TransactionMode 0, Status 1 and an
                // empty InvoiceReferenceNo.
                hashmap.put("\\?TransactionType","1");
                hashmap.put("\\?TransactionMode","0");
                hashmap.put("\\?TransactionDateTime",CommonMethods.getCurrentDateTime("yyyy-MM-dd",true));
                hashmap.put("\\?Status","1");
                // Points is taken as getGiftPoints returns it and is not multiplied by the
                // quantity here.
                hashmap.put("\\?Points", String.valueOf(customerLoyaltyDetails.getGiftPoints()));
                hashmap.put("\\?InvoiceReferenceNo", "");
                hashmap.put("\\?GiftID", String.valueOf(customerLoyaltyDetails.getGiftID()));
                hashmap.put("\\?GiftQuantity", String.valueOf(customerLoyaltyDetails.getQty()));
                // The ID is fetched once per gift, after the previous gift's insert, so rows get
                // consecutive IDs; with a current maximum of 7, two gifts become 8 and 9.
                hashmap.put("\\?LoyaltyTransactionID", String.valueOf(DbWalletTransactions.getLoyaltyTransID()));
                // String.valueOf turns a null key into the text "null" before escaping. The key
                // and the reference number sit inside quotes in the SQL, unlike the numeric
                // placeholders, so only these go through escapeLiteral.
                hashmap.put("\\?LoyaltyTransactionKey", escapeLiteral(String.valueOf(loyaltyTransactionKey)));
                hashmap.put("\\?TransactionReferenceNo", escapeLiteral(transactionReferenceNo));

                String sqlQuery = "INSERT INTO RtCustomerLoyaltyTransaction(DistributorID, LocationID, CustomerID, TransactionType, " +
                        "TransactionMode, TransactionDateTime, Status, Points, InvoiceReferenceNo, GiftID, GiftQuantity, " +
                        "LoyaltyTransactionID, LoyaltyTransactionKey, TransactionReferenceNo) " +
                        "VALUES ( ?DistributorID,?LocationID,?CustomerID,  " +
                        "?TransactionType, ?TransactionMode, ?TransactionDateTime, ?Status, ?Points, " +
                        "'?InvoiceReferenceNo', ?GiftID, ?GiftQuantity, " +
                        "?LoyaltyTransactionID, '?LoyaltyTransactionKey', '?TransactionReferenceNo')";

                XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(sqlQuery,hashmap);
            }
        }
        catch (Exception ex){
            // An exception ends the loop, and rows already inserted for earlier gifts are not
            // undone by this method.
            XnappLog.logException("insertLoyaltytransaction", ex, "LoyaltyGiftCatalogue");
        }
    }

    /**
     * Doubles single quotes so the value stays one SQL literal, e.g. it's becomes it''s; null
     * passes through unchanged.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * This function is used for getting next loyalty transaction id
     * @return max loyalty transaction id plus one
     */
    public static long getLoyaltyTransID()
    {
        LinkedHashMap<String, String> hashMapParam = new LinkedHashMap<String, String>();
        String rawQuery = "";
        long transID = 0;
        try
        {
            hashMapParam.clear();
            hashMapParam.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));

            rawQuery = "SELECT MAX(LoyaltyTransactionID) FROM RtCustomerLoyaltyTransaction " +
                        "WHERE DistributorID = ?DistributorID";

            // getSQLQuery fills in the placeholders first, because executeScalarLong takes only
            // the finished SQL text.
            rawQuery = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(rawQuery, hashMapParam);
            transID = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(rawQuery);
        }
        catch (Exception e)
        {
            XnappLog.logException("getLoyaltyTransID", e, "LoyaltyGiftCatalogue");
            // With transID reset to 0, a failed lookup makes the method return 1.
            transID = 0;
        }
        finally
        {
            hashMapParam.clear();
        }

        // The next ID is the distributor's current maximum plus one; e.g. a maximum of 41 gives
        // 42.
        return transID + 1;
    }
}
