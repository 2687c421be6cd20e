/*
 * Static helpers that read single values and short lists from the app's SQLite database through
 * the shared adapter on XnappSelfieMain. Most methods put placeholder keys and their values into a
 * LinkedHashMap and pass the map, with query text containing matching ?Name placeholders, to
 * getRecordsWithRawQuery or getSQLQuery. They then read the cursor or scalar result and close the
 * cursor in finally. Failures are logged through XnappLog and turned into a fallback value such as
 * "", 0, false or "0" instead of being thrown. getDefaultDeliveryDate and getRouteNumber use the
 * same route-choosing logic, which calls isVRRoute to pick between routes with RouteType 9 and all
 * other routes.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import java.util.LinkedHashMap;

public class DbCommon {

    /**
     * Reads the named column of the cursor's current row. If the column is absent (getColumnIndex
     * gives -1) or the cursor is not on a row, the exception is logged and "" is returned.
     */
    public static String getStringFromCursor(Cursor cursor, String columnName) {
        String output = "";
        try {
            output = cursor.getString(cursor.getColumnIndex(columnName));
        } catch (Exception ex) {
            XnappLog.logException("getStringFromCursor:" + columnName, ex, "");
        }
        return output;
    }
    /**
     * Integer form of getStringFromCursor; any read failure is logged and gives 0.
     */
    public static int getIntFromCursor(Cursor cursor, String columnName) {
        int output = 0;
        try {
            output = cursor.getInt(cursor.getColumnIndex(columnName));
        } catch (Exception ex) {
            XnappLog.logException("getIntFromCursor:" + columnName, ex, "");
        }
        return output;
    }
    /**
     * Reads DefaultDeliveryDate from one route of the current distributor and reformats it from
     * "yyyy-MM-dd HH:mm:ss" into dateFormat. Returns "" when no route row matches or any step
     * throws.
     */
    public static String getDefaultDeliveryDate(String dateFormat) {
        String DefaultDeliveryDate = "";
        Cursor cursor = null;
        LinkedHashMap<String, String> keyValue = new LinkedHashMap<>();
        try {
            // The key is the placeholder text with its question mark escaped by a backslash; the
            // adapter swaps the distributor id in where ?DistributorID appears in the SQL.
            keyValue.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
            // The first branch reads a non-9 route when VRMode is 0 or the distributor has no
            // RouteType 9 route; isVRRoute(true) runs only when VRMode is not 0. The second branch
            // reads a RouteType 9 route when VRMode is 2 or more than one non-9 route exists. For
            // example, with VRMode 1, one type-9 route and one other route, both tests fail and
            // the else branch reads the non-9 route.
            if (XnappSelfieMain.getInstance().getPrincipleParameters().getVRMode() == 0 || !isVRRoute(true)) {
                cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT RouteNumber,DefaultDeliveryDate, " +
                        "RouteCode FROM RtRouteDetails  WHERE RouteType  != 9 AND DistributorID = ?DistributorID LIMIT 1", keyValue);

            } else if (XnappSelfieMain.getInstance().getPrincipleParameters().getVRMode() == 2 ||
                    isVRRoute(false)) {
                cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT RouteNumber, DefaultDeliveryDate, " +
                        "RouteCode FROM RtRouteDetails " + "WHERE RouteType = 9 AND DistributorID = ?DistributorID LIMIT 1", keyValue);
            } else {
                cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT RouteNumber,DefaultDeliveryDate, " +
                        "RouteCode FROM RtRouteDetails  WHERE RouteType  != 9 AND DistributorID = ?DistributorID LIMIT 1", keyValue);
            }

            // moveToFirst is false on an empty result, which leaves the "" default. With no ORDER
            // BY, SQLite decides which matching row comes first.
            if ((cursor != null) && (cursor.moveToFirst())) {
                DefaultDeliveryDate = CommonMethods.convertDateFormat(cursor.getString(cursor.getColumnIndex("DefaultDeliveryDate")), "yyyy-MM-dd HH:mm:ss", dateFormat);
            }
        } catch (Exception ex) {
            XnappLog.logException("DefaultDeliveryDate", ex, "CommonMethods");
            return "";
        } finally {
            // The cursor is closed on every path, including the early return in the catch block.
            if (cursor != null && (!cursor.isClosed())) {
                cursor.close();
            }
            keyValue.clear();
        }
        return DefaultDeliveryDate;
    }

    /**
     * Checks sqlite_master for a table name, ignoring case. The placeholder sits inside single
     * quotes, so the substituted name becomes a string literal. Returns false on no match or on
     * any error.
     */
    public static boolean doesTableExist(String TableName) {
        boolean output = false;
        Cursor cursor = null;
        LinkedHashMap<String, String> keyValue = new LinkedHashMap<>();
        try {
            keyValue.put("\\?tbl_name", TableName);
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT DISTINCT tbl_name FROM sqlite_master where tbl_name = '?tbl_name' COLLATE NOCASE", keyValue);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                output = true;
            }
        } catch (Exception ex) {
            XnappLog.logException("doesTableExist", ex, "CommonMethods");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            keyValue.clear();
        }
        return output;
    }

    /**
     * Looks up the label for an order status code. When the language is unset, empty or "English",
     * it reads Description. Otherwise it reads DescriptionA, and COALESCE falls back to
     * Description where DescriptionA is NULL.
     */
    public static String getOrderStatusDescription(int OrderStatus) {
        LinkedHashMap<String, String> keyValue = new LinkedHashMap<>();
        String output = "";
        try {
            keyValue.put("\\?OrderStatus", String.valueOf(OrderStatus));
            String order_query;
            if(AppConfig.language == null || AppConfig.language.length()==0 || AppConfig.language.equalsIgnoreCase("English")) {
                order_query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(" SELECT Description FROM xoOrderStatusEnum Where OrderStatus = ?OrderStatus", keyValue);
            }else{
                order_query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(" SELECT COALESCE(DescriptionA,Description) AS Description FROM xoOrderStatusEnum Where OrderStatus = ?OrderStatus", keyValue);
            }
            output = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarString(order_query);
            // A missing row or blank label falls back to the built-in text from
            // CommonMethods.getOrderStatusText, so a status code with no table entry still gets a
            // label.
            if (output == null || output.equalsIgnoreCase("")) {
                output = CommonMethods.getOrderStatusText(OrderStatus);
            }

        } catch (Exception ex) {
            XnappLog.logException("getOrderStatusDescription", ex, "CommonMethods");
        } finally {
            keyValue.clear();
        }
        return output;
    }
    /**
     * Same lookup as getOrderStatusDescription but for ColorCode, with no language switch and no
     * fallback. Whatever executeScalarString yields is returned, and an exception leaves "".
     */
    public static String getOrderStatusColorCode(int OrderStatus) {
        LinkedHashMap<String, String> keyValue = new LinkedHashMap<>();
        String output = "";
        try {
            keyValue.put("\\?OrderStatus", String.valueOf(OrderStatus));
            String order_query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(" SELECT ColorCode FROM xoOrderStatusEnum Where OrderStatus = ?OrderStatus", keyValue);

            output = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarString(order_query);

        } catch (Exception ex) {
            XnappLog.logException("getOrderStatusColorCode", ex, "CommonMethods");
        } finally {
            keyValue.clear();
        }
        return output;
    }
    /**
     * Tells whether a table has a column. LIMIT 0 returns no rows, but the cursor still carries
     * the column names, so getColumnIndex returns -1 only when the column is absent.
     */
    public static boolean checkColumnExistsInTable(String TableName, String ColumnName) {
        Cursor cursor = null;
        LinkedHashMap<String, String> keyValue = new LinkedHashMap<>();
        boolean found = false;
        try {

            // The table name is substituted straight into the FROM clause. A missing table makes
            // the query throw, which is logged and yields false.
            keyValue.put("\\?TableName", TableName);
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT * FROM ?TableName LIMIT 0", keyValue);

            int indexName = cursor.getColumnIndex(ColumnName);

            if (indexName != -1) {

                found = true;
            }

        } catch (Exception ex) {
            XnappLog.logException("checkColumnExistsInTable ", ex, "CommonMethods");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            keyValue.clear();
        }
        return found;
    }
    /**
     * Counts RtCustomer rows whose CustomerCode equals the given code. There is no try block here,
     * so adapter failures and a non-numeric result from Integer.parseInt reach the caller.
     */
    public static int validateCustomerCodeFromSalesApp(String customerCode)
    {
        int CustomerCodeCount = 0;
        // Escape quotes so the code cannot break out of the SQL literal
        String safeCustomerCode = customerCode == null ? null : customerCode.replace("'", "''");
        // A null code is concatenated as the text null inside the quotes.
        String query = "SELECT COUNT(*) FROM RtCustomer WHERE CustomerCode = '"+ safeCustomerCode +"'";
        String StringCustomerCount = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarString(query);
        // An empty scalar result is read as a count of 0.
        if(!StringCustomerCount.isEmpty())
        {
            CustomerCodeCount = Integer.parseInt(StringCustomerCount);
        }
        return  CustomerCodeCount;
    }
    /**
     * Returns the RouteNumber of the route picked by the same branching as getDefaultDeliveryDate,
     * or 0 when no row matches or a query fails.
     */
    public static int getRouteNumber() {
        LinkedHashMap<String, String> keyValue = new LinkedHashMap<>();
        Cursor cursor = null;
        try {

            keyValue.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));

            if (XnappSelfieMain.getInstance().getPrincipleParameters().getVRMode() == 0 || !isVRRoute(true)) {
                cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT RouteNumber,DefaultDeliveryDate, " +
                        "RouteCode FROM RtRouteDetails  WHERE RouteType  != 9 AND DistributorID = ?DistributorID LIMIT 1", keyValue);

            } else if (XnappSelfieMain.getInstance().getPrincipleParameters().getVRMode() == 2 ||
                    isVRRoute(false)) {
                cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT RouteNumber, DefaultDeliveryDate, " +
                        "RouteCode FROM RtRouteDetails " + "WHERE RouteType = 9 AND DistributorID = ?DistributorID LIMIT 1", keyValue);
            } else {
                cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT RouteNumber,DefaultDeliveryDate, " +
                        "RouteCode FROM RtRouteDetails  WHERE RouteType  != 9 AND DistributorID = ?DistributorID LIMIT 1", keyValue);
            }

            // Returning from inside try still runs finally, so the cursor is closed before the
            // value reaches the caller.
            if ((cursor != null) && (cursor.moveToFirst())) {
                return cursor.getInt(cursor.getColumnIndex("RouteNumber"));

            } else {
                return 0;
            }
        } catch (Exception ex) {
            XnappLog.logException("getRouteNumber", ex, "DbOrderTransaction");
            return 0;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
    /**
     * Cancels nothing: it only reads the labels for OrderStatus 0 and 5 and joins them with "/".
     * It uses Description for English or an unset language, and DescriptionA otherwise. With
     * labels A and B, the loop builds "A/B/" and the trim below gives "A/B".
     */
    public static String CancelOrderOnPendingStatus()
    {
        String order_Status = "";
        String query = "";
        Cursor cursor = null;
        try {
            query = "SELECT Description, COALESCE(DescriptionA, Description) AS DescriptionA FROM xoOrderStatusEnum " +
                    "WHERE OrderStatus IN(0,5)";
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query);
            if ((cursor != null) && (cursor.moveToFirst())) {
                do {
                    if(AppConfig.language == null || AppConfig.language.length()==0 || AppConfig.language.equalsIgnoreCase("English")) {
                        order_Status = order_Status + cursor.getString(cursor.getColumnIndex("Description")) + "/";
                    }else{
                        order_Status = order_Status + cursor.getString(cursor.getColumnIndex("DescriptionA")) + "/";
                    }

                } while (cursor.moveToNext());
            }
            // Drops the trailing separator only when at least one row was read; with no rows the
            // result stays "".
            if(order_Status.endsWith("/"))
                order_Status = order_Status.substring(0, order_Status.length() - 1);

        } catch (Exception ex) {
            XnappLog.logException("CancelOrderOnPendingStatus", ex, "CommonMethods");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return  order_Status;
    }
    /**
     * Get the authorized item list keys of the distributor's routes
     *
     * @param distributor_id Distributor id
     * @return Authorized item list keys, comma separated
     */
    public static String getAuthorizedItemListKeys(int distributor_id) {
        // Each key is followed by a comma, then the final comma is cut off, so keys 4 and 7 give
        // "4,7," and then "4,7". A distributor with no routes gives "".
        LinkedHashMap<String, String> keyValue = new LinkedHashMap<>();
        String lstkeys = "";
        Cursor cursor = null;
        try {
            keyValue.put("\\?DistributorID", String.valueOf(distributor_id));

            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT AuthorizedItemListKey FROM RtRouteDetails  WHERE DistributorID = ?DistributorID", keyValue);
            if ((cursor != null) && (cursor.moveToFirst())) {
                do {
                    String authorizedItemListKey = cursor.getString(cursor.getColumnIndex("AuthorizedItemListKey"));
                    lstkeys = lstkeys + authorizedItemListKey;

                    lstkeys = lstkeys + ",";
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            XnappLog.logException("getAuthorizedItemListKeys", ex, "CommonMethods");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return (!lstkeys.isEmpty()) ? lstkeys.substring(0, lstkeys.length() - 1) : lstkeys;
    }
    /**
     * Same comma-joining as getAuthorizedItemListKeys, applied to RouteNumber, so routes 3 and 5
     * give "3,5". It logs under the getAuthorizedItemListKeys tag.
     */
    public static String getRouteList(int distributor_id) {
        LinkedHashMap<String, String> keyValue = new LinkedHashMap<>();
        String lstkeys = "";
        Cursor cursor = null;
        try {
            keyValue.put("\\?DistributorID", String.valueOf(distributor_id));

            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT RouteNumber FROM RtRouteDetails  WHERE DistributorID = ?DistributorID", keyValue);
            if ((cursor != null) && (cursor.moveToFirst())) {
                do {
                    String RouteNumber = cursor.getString(cursor.getColumnIndex("RouteNumber"));
                    lstkeys = lstkeys + RouteNumber;

                    lstkeys = lstkeys + ",";
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            XnappLog.logException("getAuthorizedItemListKeys", ex, "CommonMethods");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return (!lstkeys.isEmpty()) ? lstkeys.substring(0, lstkeys.length() - 1) : lstkeys;
    }
    /**
     * Get Retailer authorized item list keys
     *
     * @param customer_id Customer Id
     * @return Retailer authorized item list keys, or "0" if none are set
     */
    public static String getRetailerAuthorizedItemListKeys(int customer_id) {
        // "0" is kept when the customer row is missing, its key is NULL or empty, or the query
        // fails.
        String lstkeys = "0";
        LinkedHashMap<String, String> keyValue = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            keyValue.put("\\?CustomerID", String.valueOf(customer_id));

            // COALESCE turns NULL into '', so the isEmpty check below needs no separate null test.
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT COALESCE(RetailerAuthorizedItemListKey,'') AS RetailerAuthorizedItemListKey FROM RtCustomer WHERE CustomerID = ?CustomerID", keyValue);

            if ((cursor != null) && (cursor.moveToFirst())) {
                if (!cursor.getString(cursor.getColumnIndex("RetailerAuthorizedItemListKey")).isEmpty()) {
                    lstkeys = cursor.getString(cursor.getColumnIndex("RetailerAuthorizedItemListKey"));
                }

            }
        } catch (Exception ex) {
            XnappLog.logException("getRetailerAuthorizedItemListKeys", ex, "CommonMethods");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lstkeys;
    }
    /**
     * With IsVr true, returns true when the distributor has at least one route with RouteType 9.
     * With IsVr false, returns true only when it has more than one route of any other type. Both
     * cases share one query, where ?Condition becomes " = " or " != ". An error is logged and
     * gives false.
     */
    public static boolean isVRRoute(boolean IsVr) {
        LinkedHashMap<String, String> keyValue = new LinkedHashMap<>();
        boolean output = false;
        try {
            keyValue.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
            if (IsVr) {
                keyValue.put("\\?Condition", " = ");
                // COUNT always yields a single row, so LIMIT 1 leaves the count unchanged. The
                // long from executeScalarLong is cast to int before the comparison.
                if ((int) XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery("SELECT COUNT(RouteNumber) AS Number FROM RtRouteDetails WHERE RouteType ?Condition 9 AND DistributorID = ?DistributorID LIMIT 1", keyValue)) > 0) {
                    output = true;
                }
            } else {
                keyValue.put("\\?Condition", " != ");
                if ((int) XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery("SELECT COUNT(RouteNumber) AS Number FROM RtRouteDetails WHERE RouteType ?Condition 9 AND DistributorID = ?DistributorID LIMIT 1", keyValue)) > 1) {
                    output = true;
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("isVRRoute", ex, "DbOrderTransaction");
        } finally {
            keyValue.clear();
        }
        return output;
    }
    /**
     * Returns RegistrationID from the first row of xoOutletRegistration, or 0 when the table has
     * no rows or the query fails. It writes a navigation log entry before querying.
     */
    public static int getRegistrationID()
    {
        int RegiID = 0;
        Cursor cursor = null;
        try
        {
            XnappLog.logWrite("getRegistrationID","CommonMethods", 2, "NAV", false);
            String query = "SELECT RegistrationID FROM xoOutletRegistration";
            cursor =  XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query);
            if ((cursor != null) && (cursor.moveToFirst()))
            {
                RegiID = cursor.getInt(cursor.getColumnIndex("RegistrationID"));
            }
        } catch (Exception ex) {
            XnappLog.logException("getRegistrationID", ex, "CommonMethods");
        }
        return RegiID;
    }
    /**
     * Same pattern as getRegistrationID, reading WhiteSpaceOutletStatus from the first row of
     * xoOutletRegistration. It returns 0 when there is no row or on error.
     */
    public static int getWhiteSpaceEnrollmentStatus()
    {
        int WhiteSpaceStatus = 0;
        Cursor cursor = null;
        try
        {
            XnappLog.logWrite("getWhiteSpaceEnrollmentStatus","CommonMethods", 2, "NAV", false);
            String query = "SELECT WhiteSpaceOutletStatus FROM xoOutletRegistration";
            cursor =  XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query);
            if ((cursor != null) && (cursor.moveToFirst()))
            {
                WhiteSpaceStatus = cursor.getInt(cursor.getColumnIndex("WhiteSpaceOutletStatus"));
            }
        } catch (Exception ex) {
            XnappLog.logException("getWhiteSpaceEnrollmentStatus", ex, "CommonMethods");
        }
        return WhiteSpaceStatus;
    }
}
