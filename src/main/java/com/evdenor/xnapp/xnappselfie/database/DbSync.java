/*
 * Reads and writes the sync bookkeeping tables of the local database through the adapter held by
 * the main application singleton, and builds the JSON text sent on upload. Upload payloads come
 * from stored per-table queries in RtUploadTables, or from a fixed held-order query, with each
 * result row written by hand as a JSON object inside one NewDataSet array. Sales order headers get
 * a sync key; an upload detail row records the compressed payload and its status; a sync
 * transaction row tracks type, status, retry count and request mode. The update and delete methods
 * for upload details keep the in-memory list marrUploadSyncDetails in step with the table. Most
 * methods build SQL from a template whose ?Name tokens are paired with values in a LinkedHashMap,
 * while the insert methods bind positional arguments.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;
import android.util.Log;

import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.SyncTimesLog;
import com.evdenor.xnapp.xnappselfie.structure.SyncTransactionDetails;
import com.evdenor.xnapp.xnappselfie.structure.UploadSyncDetails;

import java.util.HashMap;
import java.util.LinkedHashMap;

import net.sqlcipher.database.SQLiteStatement;
import org.json.JSONObject;

/**
 * Holds no state of its own beyond mainApp. Methods that build JSON close their own cursors, but
 * each method that returns a Cursor leaves closing it to the caller.
 */
public class DbSync {

    /**
     * Taken from the application singleton at construction, and every query in this class goes
     * through its getXSDBAdapter().
     */
    public XnappSelfieMain mainApp;


    /**
     * The singleton must already exist when a DbSync is created, since this is where mainApp is
     * bound.
     */
    public DbSync(Context context) {
        mainApp = XnappSelfieMain.getInstance();
    }

    /**
     * Builds the upload payload for one distributor. Each XOUpload row of RtUploadTables that is
     * not a DELETE row, taken in Priority order, supplies a query whose result rows become an
     * array keyed by UploadTableName. For two tables with rows the shape is { "NewDataSet": [
     * {"T1": [ {...},{...}],"T2": [ {...}]}]}. Returns an empty string when no upload table rows
     * match, and { "NewDataSet": [ {}]} when tables exist but none returns rows. An exception is
     * logged and the text built so far is returned.
     */
    public String prepareJsonUploadData(int distributorId, String syncKey) {
        StringBuilder jsonData = new StringBuilder();
        LinkedHashMap<String, String> sqlParameterValues = new LinkedHashMap<>();
        Cursor cursorUploadTables = null;
        Cursor cursorUploadData = null;
        try {
            // The distributor id enters the table query through its ?DistributorID token.
            sqlParameterValues.put("\\?DistributorID", String.valueOf(distributorId));
            String strQuery = "SELECT DistributorID, TenantID, SyncID, WebMethodName, Priority, UploadTableType, COALESCE(UploadTableName,'') AS UploadTableName, UploadQuery, " +
                    " COALESCE(UploadParameters, '') AS UploadParameters FROM RtUploadTables WHERE WebmethodName = 'XOUpload' AND UploadTableType <> 'DELETE' AND DistributorID = ?DistributorID" +
                    " ORDER BY Priority";

            cursorUploadTables = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strQuery, sqlParameterValues);
            if (cursorUploadTables != null) {
                if (cursorUploadTables.moveToFirst()) {
                    // The wrapper is opened only once an upload table row exists; the matching
                    // closers are appended after the loop.
                    jsonData.append("{ \"NewDataSet\": [ {");
                    // Turns false only after a table has written rows, so commas go only between
                    // non-empty table entries.
                    boolean firstTable = true;
                    String uploadQuery;
                    while (true) {
                        uploadQuery = cursorUploadTables.getString(cursorUploadTables.getColumnIndex("UploadQuery"));
                        String tableName = cursorUploadTables.getString(cursorUploadTables.getColumnIndex("UploadTableName"));
                        // Upper-casing lets the keyword checks below match whatever case was
                        // stored; COALESCE in the query gives '' instead of null when
                        // UploadParameters is unset.
                        String strAdditionalCondition = cursorUploadTables.getString(cursorUploadTables.getColumnIndex("UploadParameters")).toUpperCase();
                        if (strAdditionalCondition != null && !strAdditionalCondition.equals("")) {
                            boolean bTenantId = false;
                            // The appended text assumes the stored query stops at its FROM clause
                            // with the upload table aliased A and no WHERE yet, and joins the
                            // header as B so the filters below can use B's columns. Example with
                            // parameters XOSOHEADER,TENANTID,SYNCKEY, distributor 5 and key k: the
                            // query gains INNER JOIN XoSOHeader AS B ON A.TransactionKey =
                            // B.TransactionKey WHERE B.DistributorId = 5 AND B.SyncKey = 'k'.
                            if (strAdditionalCondition.contains("XOSOHEADER")) {
                                uploadQuery += " INNER JOIN XoSOHeader AS B ON A.TransactionKey = B.TransactionKey ";
                            }
                            if (strAdditionalCondition.contains("TENANTID")) {
                                uploadQuery += " WHERE ";
                                uploadQuery += " B.DistributorId = " + distributorId;
                                bTenantId = true;
                            }
                            if (strAdditionalCondition.contains("SYNCKEY")) {
                                // bTenantId records whether WHERE was already written, so the sync
                                // key filter is chained with AND rather than opening a second
                                // WHERE.
                                if (bTenantId)
                                    uploadQuery += " AND ";
                                else
                                    uploadQuery += " WHERE ";

                                uploadQuery += " B.SyncKey = '" + syncKey + "'";
                            }
                        }
                        // An upload table row with no query adds nothing, and the loop moves on to
                        // the next row.
                        if (uploadQuery != null && !uploadQuery.equals("")) {
                            // Runs with no token map, so the only values in this query are the
                            // ones appended above.
                            cursorUploadData = mainApp.getXSDBAdapter().getRecordsWithRawQuery(uploadQuery);
                            if (cursorUploadData != null) {
                                if (cursorUploadData.moveToFirst()) {
                                    jsonData.append((firstTable) ? "" : ",");
                                    jsonData.append("\"").append(tableName).append("\": [ ");

                                    boolean firstRow = true;
                                    HashMap<String, String> map = null;
                                    try {
                                        // Column name -> declared type, used to write float/double columns as numbers
                                        String strQry = "PRAGMA table_info(" + tableName + ")";
                                        Cursor tempCursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strQry);
                                        map = new HashMap<String, String>();
                                        if (tempCursor.moveToFirst()) {
                                            do {
                                                map.put(tempCursor.getString(tempCursor.getColumnIndex("name")),
                                                        tempCursor.getString(tempCursor.getColumnIndex("type")));
                                            } while (tempCursor.moveToNext());
                                        }
                                        if (tempCursor != null && !tempCursor.isClosed())
                                            tempCursor.close();
                                    } catch (Exception e) {
                                        // Logged only. Rows are still written, with map null or
                                        // holding just the columns read before the failure, so the
                                        // affected columns go out as strings.
                                        XnappLog.logException("prepareJsonUploadData", e, getClass().getSimpleName());
                                    }
                                    // One JSON object per result row, with fields in cursor column
                                    // order; firstRow and firstCol decide where commas go between
                                    // objects and between fields.
                                    do {
                                        jsonData.append((firstRow) ? "" : ",");
                                        jsonData.append("{");
                                        boolean firstCol = true;
                                        for (int i = 0; i < cursorUploadData.getColumnCount(); i++) {
                                            jsonData.append((firstCol) ? "" : ",");
                                            jsonData.append("\"").append(cursorUploadData.getColumnName(i)).append("\": ");
                                            try {

                                                // Only declared types spelled double or float,
                                                // ignoring case, take this branch; a column declared
                                                // REAL or NUMERIC goes through getString. The number
                                                // is still emitted inside quotes, e.g. 2.5 becomes
                                                // "2.5".
                                                if (map != null &&
                                                        map.get(cursorUploadData.getColumnName(i)) != null
                                                        && (map.get(cursorUploadData.getColumnName(i)).equalsIgnoreCase("double")
                                                        || map.get(cursorUploadData.getColumnName(i)).equalsIgnoreCase("float"))) {
                                                    jsonData.append("\"").append(cursorUploadData.getDouble(i)).append("\"");
                                                } else {
                                                    // JSONObject.quote escapes quotes, backslashes and
                                                    // control characters. String.valueOf turns a SQL
                                                    // NULL into the text null, so it is sent as "null"
                                                    // rather than as a JSON null.
                                                    jsonData.append(JSONObject.quote(String.valueOf(cursorUploadData.getString(i))));
                                                }
                                            } catch (Exception ex) {
                                                // getString fails on a BLOB column with this
                                                // message, and the column is then sent as one Base64
                                                // string with no line breaks.
                                                if (ex.getMessage().equals("unknown error: Unable to convert BLOB to string")) {
                                                    jsonData.append("\"").append(Base64.encodeToString(cursorUploadData.getBlob(i), Base64.NO_WRAP)).append("\"");
                                                }
                                            }

                                            firstCol = false;

                                        }
                                        jsonData.append("}");
                                        firstRow = false;
                                    } while (cursorUploadData.moveToNext());

                                    jsonData.append("]");
                                    firstTable = false;
                                }
                            }
                            // Closed per table so that only one data cursor is open at a time;
                            // nulling it lets the finally block skip it.
                            if (cursorUploadData != null) {
                                cursorUploadData.close();
                                cursorUploadData = null;
                            }
                        }

                        // Leaves the loop after the last upload table row.
                        if (!cursorUploadTables.moveToNext())
                            break;
                    }
                    // Closes the object, the NewDataSet array and the outer object opened before
                    // the loop.
                    jsonData.append("}");
                    jsonData.append("]");
                    jsonData.append("}");
                }
            }
        } catch (Exception e) {
            XnappLog.logException("prepareJsonUploadData", e, getClass().getSimpleName());
        } finally {
            if (cursorUploadData != null && !cursorUploadData.isClosed())
                cursorUploadData.close();
            if (cursorUploadTables != null && !cursorUploadTables.isClosed())
                cursorUploadTables.close();
            sqlParameterValues.clear();
        }
        return jsonData.toString();
    }

    /**
     * Builds a payload with the current support user's held orders for the distributor under the
     * single key xoSalesmanHeldOrder, inside the same NewDataSet wrapper as prepareJsonUploadData.
     * Returns an empty string when there are no held orders or the query fails.
     */
    public String prepareJsonSalesmanUploadData(int distributorId) {
        StringBuilder jsonData = new StringBuilder();
        LinkedHashMap<String, String> sqlParameterValues = new LinkedHashMap<>();
        Cursor cursorUploadData = null;
        try {

            // The salesman id comes from mainApp.getSupportUserId(), not from an argument.
            sqlParameterValues.put("\\?SalesmanId", String.valueOf(mainApp.getSupportUserId()));
            sqlParameterValues.put("\\?DistributorID", String.valueOf(distributorId));
            String strQuery = "SELECT ItemNumber, ItemCode, ItemDescription, ItemQuantity, ItemDisplayQty, ItemDisplayQtyUOM, ItemDisplayQtyUOMA, TotalValue, FirebaseSearchBlockCode " +
                    " FROM xoHeldOrder WHERE SalesmanId = ?SalesmanId AND DistributorID = ?DistributorID";
            cursorUploadData = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strQuery, sqlParameterValues);
            if (cursorUploadData != null) {
                if (cursorUploadData.moveToFirst()) {
                    Log.e("XnappSelfieUpload", " prepareJsonSalesmanUploadData - Fill data Start");
                    jsonData.append("{ \"NewDataSet\": [ {");
                    jsonData.append("\"").append("xoSalesmanHeldOrder").append("\": [ ");

                    // Despite its name, this flag places commas between row objects, not between
                    // columns.
                    boolean firstCol = true;
                    do {
                        jsonData.append((firstCol) ? "" : ",");
                        jsonData.append("{");
                        // ItemNumber, ItemQuantity and TotalValue are read with getInt or getFloat
                        // and written inside quotes, so they arrive as strings; a quantity of 3
                        // appears as "3.0".
                        jsonData.append("\"").append("ItemNumber").append("\": \"").append(cursorUploadData.getInt(cursorUploadData.getColumnIndex("ItemNumber"))).append("\",");
                        jsonData.append("\"").append("ItemCode").append("\": \"").append(cursorUploadData.getString(cursorUploadData.getColumnIndex("ItemCode"))).append("\",");
                        // Only ItemDescription and the two UOM fields go through JSONObject.quote,
                        // and the UOM fields pass through String.valueOf first, so a null there
                        // becomes the text null.
                        jsonData.append("\"").append("ItemDescription").append("\": ").append(JSONObject.quote(cursorUploadData.getString(cursorUploadData.getColumnIndex("ItemDescription")))).append(",");
                        jsonData.append("\"").append("ItemQuantity").append("\": \"").append(cursorUploadData.getFloat(cursorUploadData.getColumnIndex("ItemQuantity"))).append("\",");
                        jsonData.append("\"").append("ItemDisplayQty").append("\": \"").append(cursorUploadData.getString(cursorUploadData.getColumnIndex("ItemDisplayQty"))).append("\",");
                        jsonData.append("\"").append("ItemDisplayQtyUOM").append("\": ").append(JSONObject.quote(String.valueOf(cursorUploadData.getString(cursorUploadData.getColumnIndex("ItemDisplayQtyUOM"))))).append(",");
                        jsonData.append("\"").append("ItemDisplayQtyUOMA").append("\": ").append(JSONObject.quote(String.valueOf(cursorUploadData.getString(cursorUploadData.getColumnIndex("ItemDisplayQtyUOMA"))))).append(",");
                        jsonData.append("\"").append("TotalValue").append("\": \"").append(cursorUploadData.getInt(cursorUploadData.getColumnIndex("TotalValue"))).append("\",");
                        jsonData.append("\"").append("FirebaseSearchBlockCode").append("\": \"").append(cursorUploadData.getString(cursorUploadData.getColumnIndex("FirebaseSearchBlockCode"))).append("\"");
                        jsonData.append("}");
                        firstCol = false;

                    } while (cursorUploadData.moveToNext());

                    jsonData.append("]");
                    Log.e("XnappSelfieUpload", " prepareJsonSalesmanUploadData - Fill data End");

                    jsonData.append("}");
                    jsonData.append("]");
                    jsonData.append("}");
                }
            }
        } catch (Exception e) {
            XnappLog.logException("prepareJsonUploadData", e, getClass().getSimpleName());
        } finally {
            if (cursorUploadData != null && !cursorUploadData.isClosed())
                cursorUploadData.close();
            sqlParameterValues.clear();
        }
        return jsonData.toString();
    }

    /**
     * Counts headers that lack a real sync key: null, empty, or holding the text synckey anywhere
     * (LIKE ignores ASCII case). The count is narrowed from Long to int, and adapter exceptions
     * are not caught here.
     */
    public int getPendingTransactionCount(int distributorId) {
        String sqlStatment = "SELECT COUNT(*) FROM XoSOHeader Where (SyncKey IS NULL OR SyncKey = '' OR SyncKey LIKE '%synckey%') AND DistributorId = " + distributorId;
        Long transactionCount = mainApp.getXSDBAdapter().executeScalarLong(sqlStatment);
        return transactionCount.intValue();
    }

    /**
     * Returns prefix and number of each pending header for mainApp's current distributor, using
     * the same pending test as getPendingTransactionCount. The caller closes the cursor; null
     * comes back if building the query throws.
     */
    public Cursor getPendingUploadTransactions() {
        Cursor cursor;
        LinkedHashMap<String, String> sqlParameterValues = new LinkedHashMap<>();
        try {
            sqlParameterValues.put("\\?DistributorID", String.valueOf(mainApp.getDistributorId()));
            String strQuery = " SELECT DocumentPrefix, DocumentNumber FROM xoSOHeader Where " +
                    "(SyncKey IS NULL OR SyncKey = '' OR SyncKey LIKE '%synckey%') AND DistributorID = ?DistributorID";
            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strQuery, sqlParameterValues);
            return cursor;
        } catch (Exception ex) {
            XnappLog.logException("getPendingUploadTransactions", ex, "SyncMethods");
        } finally {
            sqlParameterValues.clear();
        }
        return null;
    }

    /**
     * Stamps syncKey on one header, identified by distributor, prefix and number. Only a header
     * whose SyncKey is null or empty is changed, so a header whose key contains the text synckey
     * is left as is, even though the pending queries above count it.
     */
    public void updateSyncKey(int distributorId, String syncKey, String documentPrefix, int documentNumber) {

        String strQuery;
        LinkedHashMap<String, String> sqlParameterValues = new LinkedHashMap<>();
        try {
            sqlParameterValues.put("\\?DistributorID", String.valueOf(distributorId));
            sqlParameterValues.put("\\?SyncKey", syncKey);
            sqlParameterValues.put("\\?DocumentPrefix", documentPrefix);
            sqlParameterValues.put("\\?DocumentNumber", String.valueOf(documentNumber));
            // Quoted tokens such as '?SyncKey' put text values inside SQL quotes, while numeric
            // tokens stay bare.
            strQuery = "UPDATE XoSOHeader Set SyncKey = '?SyncKey' Where DistributorId = ?DistributorID AND (SyncKey IS NULL OR SyncKey = '') AND DocumentPrefix = '?DocumentPrefix' AND DocumentNumber = ?DocumentNumber";

            // getSQLQuery turns the template and its token map into the statement that
            // executeNonQuery runs. Errors are logged and not rethrown, so the caller gets no
            // signal that an update failed.
            strQuery = mainApp.getXSDBAdapter().getSQLQuery(strQuery, sqlParameterValues);
            mainApp.getXSDBAdapter().executeNonQuery(strQuery);
        } catch (Exception ex) {
            XnappLog.logException("updateSyncKey", ex, "SyncMethods");
        } finally {
            sqlParameterValues.clear();
        }
    }

    /**
     * Adds one upload detail row from the given object. UploadSyncTime is the current time in
     * epoch milliseconds, not a value taken from the object. Arguments are bound by position, and
     * exceptions reach the caller.
     */
    public void insertSyncKeyDetails(UploadSyncDetails uploadSyncDetails) {
        String strQuery = "INSERT INTO XoUploadDetail (UploadKey, DistributorId, CustomerId, UploadData, UploadSyncStatus, UploadSyncTime, SyncTransactionKey, DocumentPrefix, DocumentNumber) " +
                "VALUES(?, ?, ? , ?, ?, ?,?, ?, ?)";
        mainApp.getXSDBAdapter().executeNonQuery(strQuery, new Object[]{uploadSyncDetails.getUploadKey(), uploadSyncDetails.getDistributorId(), uploadSyncDetails.getCustomerId(),
                uploadSyncDetails.getCompressedUploadData(), uploadSyncDetails.getUploadSyncStatus(), System.currentTimeMillis(),
                uploadSyncDetails.getSyncTransactionKey(), uploadSyncDetails.getDocumentPrefix(), uploadSyncDetails.getDocumentNumber()});

    }

    /**
     * Returns upload rows in the given status joined to XoOutletMapping for tenant, location,
     * service URL and connection data. The inner join drops uploads whose distributor has no
     * mapping and repeats an upload once per matching mapping row. The caller closes the cursor;
     * null on failure.
     */
    public Cursor getUploadDetails(int syncStatus) {
        Cursor cursor;
        LinkedHashMap<String, String> sqlParameterValues = new LinkedHashMap<>();
        try {
            sqlParameterValues.put("\\?UploadSyncStatus", String.valueOf(syncStatus));
            String strQuery = " SELECT A.UploadKey, A.UploadSyncStatus, A.DistributorId, B.TenantId, B.LocationId, A.CustomerId, A.UploadData, B.ServiceUrl, B.SQLConnection, A.SyncTransactionKey, A.DocumentPrefix, A.DocumentNumber " +
                    " FROM XoUploadDetail AS A " +
                    "INNER JOIN XoOutletMapping AS B ON A.DistributorId = B.DistributorId " +
                    "WHERE A.UploadSyncStatus = ?UploadSyncStatus";
            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strQuery, sqlParameterValues);
            return cursor;
        } catch (Exception ex) {
            XnappLog.logException("getUploadDetails", ex, "SyncMethods");
        } finally {
            sqlParameterValues.clear();
        }
        return null;
    }

    /**
     * Returns every sync transaction row for mainApp's current distributor, whatever its type or
     * status; the caller closes the cursor.
     */
    public Cursor getSyncTransactionDetails() {
        Cursor cursor;
        LinkedHashMap<String, String> sqlParameterValues = new LinkedHashMap<>();
        try {
            sqlParameterValues.put("\\?DistributorID", String.valueOf(mainApp.getDistributorId()));
            String strQuery = " SELECT A.SyncTransactionKey, A.DistributorId, A.SyncTransactionType, A.UploadKey, A.SyncTransactionStatus, " +
                    "A.RetryCount, A.SyncRequestMode " +
                    " FROM XoSyncTransaction AS A " +
                    "WHERE A.DistributorId = ?DistributorID";
            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strQuery, sqlParameterValues);
            return cursor;
        } catch (Exception ex) {
            XnappLog.logException("getSyncTransactionDetails", ex, "SyncMethods");
        } finally {
            sqlParameterValues.clear();
        }
        return null;
    }

    /**
     * Sets the status of one upload row in the table, then on the matching entry of the in-memory
     * list. List.indexOf relies on UploadSyncDetails.equals matching a probe built from just the
     * key and distributor, and only the first match is changed. If the SQL step throws, the list
     * is left untouched.
     */
    public void updateSyncDetails(String uploadKey, int uploadSyncStatus, int distributorId) {

        String strQuery;
        LinkedHashMap<String, String> sqlParameterValues = new LinkedHashMap<>();
        try {
            sqlParameterValues.put("\\?DistributorID", String.valueOf(distributorId));
            sqlParameterValues.put("\\?UploadSyncStatus", String.valueOf(uploadSyncStatus));
            sqlParameterValues.put("\\?UploadKey", uploadKey);
            strQuery = " UPDATE XoUploadDetail SET UploadSyncStatus = ?UploadSyncStatus " +
                    "WHERE UploadKey = '?UploadKey' AND DistributorId = ?DistributorID";
            strQuery = mainApp.getXSDBAdapter().getSQLQuery(strQuery, sqlParameterValues);
            mainApp.getXSDBAdapter().executeNonQuery(strQuery);

            int indexInMemory = XnappSelfieMain.getInstance().marrUploadSyncDetails.indexOf(new UploadSyncDetails(uploadKey, distributorId));
            if (indexInMemory != -1) {
                XnappSelfieMain.getInstance().marrUploadSyncDetails.get(indexInMemory).setUploadSyncStatus(uploadSyncStatus);
            }
        } catch (Exception ex) {
            XnappLog.logException("updateSyncDetails", ex, "SyncMethods");
        } finally {
            sqlParameterValues.clear();
        }
    }

    /**
     * Moves every upload row from previousUploadSyncStatus to uploadSyncStatus across all
     * distributors, since the statement has no distributor condition, and leaves
     * marrUploadSyncDetails as it is. The token ?PreviousUploadSyncStatus does not contain the
     * text ?UploadSyncStatus, so each value lands in its own place.
     */
    public void updateSyncDetails(int uploadSyncStatus, int previousUploadSyncStatus) {

        String strQuery;
        LinkedHashMap<String, String> sqlParameterValues = new LinkedHashMap<>();
        try {
            sqlParameterValues.put("\\?DistributorID", String.valueOf(mainApp.getDistributorId()));
            sqlParameterValues.put("\\?UploadSyncStatus", String.valueOf(uploadSyncStatus));
            sqlParameterValues.put("\\?PreviousUploadSyncStatus", String.valueOf(previousUploadSyncStatus));
            strQuery = " UPDATE XoUploadDetail SET UploadSyncStatus = ?UploadSyncStatus " +
                    "WHERE UploadSyncStatus = ?PreviousUploadSyncStatus";
            strQuery = mainApp.getXSDBAdapter().getSQLQuery(strQuery, sqlParameterValues);
            mainApp.getXSDBAdapter().executeNonQuery(strQuery);

        } catch (Exception ex) {
            XnappLog.logException("updateSyncDetails", ex, "SyncMethods");
        } finally {
            sqlParameterValues.clear();
        }
    }

    /**
     * Links an upload row to a sync transaction key, first in the table and then on the first
     * matching in-memory entry, found the same way as in the status overload.
     */
    public void updateSyncDetails(String uploadKey, String syncTransactionKey, int distributorId) {

        String strQuery;
        LinkedHashMap<String, String> sqlParameterValues = new LinkedHashMap<>();
        try {
            sqlParameterValues.put("\\?DistributorID", String.valueOf(distributorId));
            sqlParameterValues.put("\\?UploadKey", uploadKey);
            sqlParameterValues.put("\\?SyncTransactionKey", syncTransactionKey);
            strQuery = " UPDATE XoUploadDetail SET SyncTransactionKey = '?SyncTransactionKey' " +
                    "WHERE UploadKey = '?UploadKey' AND DistributorID = ?DistributorID";
            strQuery = mainApp.getXSDBAdapter().getSQLQuery(strQuery, sqlParameterValues);
            mainApp.getXSDBAdapter().executeNonQuery(strQuery);

            int indexInMemory = XnappSelfieMain.getInstance().marrUploadSyncDetails.indexOf(new UploadSyncDetails(uploadKey, distributorId));
            if (indexInMemory != -1) {
                XnappSelfieMain.getInstance().marrUploadSyncDetails.get(indexInMemory).setSyncTransactionKey(syncTransactionKey);
            }
        } catch (Exception ex) {
            XnappLog.logException("updateSyncDetails", ex, "SyncMethods");
        } finally {
            sqlParameterValues.clear();
        }
    }

    /**
     * Adds one sync transaction row, taking the upload key from getSyncUploadKey; exceptions reach
     * the caller.
     */
    public void insertSyncTransaction(SyncTransactionDetails syncTransactionDetails) {
        String strQuery = "INSERT INTO XoSyncTransaction (SyncTransactionKey, DistributorId,  SyncTransactionType, UploadKey, SyncTransactionStatus, RetryCount, SyncRequestMode) " +
                "VALUES(?, ?, ? , ?, ?, ?, ?)";
        mainApp.getXSDBAdapter().executeNonQuery(strQuery, new Object[]{syncTransactionDetails.getSyncTransactionKey(), syncTransactionDetails.getDistributorId(),
                syncTransactionDetails.getSyncTransactionType(),
                syncTransactionDetails.getSyncUploadKey(), syncTransactionDetails.getSyncTransactionStatus(),
                syncTransactionDetails.getRetryCount(), syncTransactionDetails.getSyncRequestMode()});
    }

    /**
     * Updates only a row that matches distributor, key, type and request mode together; a row that
     * differs in any one of these keeps its old status.
     */
    public void updateSyncTransactionStatus(SyncTransactionDetails syncTransactionDetails, int transactionStatus) {
        LinkedHashMap<String, String> sqlParameterValues = new LinkedHashMap<>();
        try {
            sqlParameterValues.put("\\?DistributorID", String.valueOf(syncTransactionDetails.getDistributorId()));
            sqlParameterValues.put("\\?SyncTransactionStatus", String.valueOf(transactionStatus));
            sqlParameterValues.put("\\?SyncTransactionKey", syncTransactionDetails.getSyncTransactionKey());
            sqlParameterValues.put("\\?SyncTransactionType", String.valueOf(syncTransactionDetails.getSyncTransactionType()));
            sqlParameterValues.put("\\?SyncRequestMode", String.valueOf(syncTransactionDetails.getSyncRequestMode()));

            String strQuery = "UPDATE XoSyncTransaction SET SyncTransactionStatus = ?SyncTransactionStatus " +
                    "WHERE DistributorId = ?DistributorID AND SyncTransactionKey = '?SyncTransactionKey' AND " +
                    "SyncTransactionType = ?SyncTransactionType  AND SyncRequestMode = ?SyncRequestMode";
            strQuery = mainApp.getXSDBAdapter().getSQLQuery(strQuery, sqlParameterValues);
            mainApp.getXSDBAdapter().executeNonQuery(strQuery);
        } catch (Exception ex) {
            XnappLog.logException("updateSyncTransactionStatus", ex, "SyncMethods");
        } finally {
            sqlParameterValues.clear();
        }
    }

    /**
     * Writes the object's retry count plus one, so an object holding 2 writes 3. The object itself
     * is not incremented, and two calls with the same object write 3 both times. Rows are matched
     * on the same four columns as in updateSyncTransactionStatus, and exceptions reach the caller.
     */
    public void updateSyncTransactionRetryCount(SyncTransactionDetails syncTransactionDetails) {
        String strQuery = "UPDATE XoSyncTransaction SET RetryCount = " + (syncTransactionDetails.getRetryCount() + 1) +
                " WHERE DistributorId = " + syncTransactionDetails.getDistributorId() + " AND SyncTransactionKey = '" + syncTransactionDetails.getSyncTransactionKey() + "' AND " +
                "SyncTransactionType = " + syncTransactionDetails.getSyncTransactionType() + " AND SyncRequestMode = " + syncTransactionDetails.getSyncRequestMode();
        mainApp.getXSDBAdapter().executeNonQuery(strQuery);
    }

    /**
     * Unlike updateSyncTransactionStatus, this has no SyncRequestMode condition, so the rows of
     * every mode for that key, distributor and type all get the new status. Exceptions reach the
     * caller.
     */
    public void updateSyncTransaction(String syncTransactionKey, int distributorId, int syncTransactionType,
                                      int transactionStatus) {
        String strQuery = "UPDATE XoSyncTransaction SET SyncTransactionStatus = " + transactionStatus +
                          " WHERE DistributorId = " + distributorId + " AND SyncTransactionKey = '" + syncTransactionKey + "' AND " +
                          "SyncTransactionType = " + syncTransactionType;
        mainApp.getXSDBAdapter().executeNonQuery(strQuery);
    }

    /**
     * Removes every transaction row of the given type for the distributor, whatever its key,
     * status or mode.
     */
    public void deleteSyncTransaction(int distributorId, int transactionType) {
        LinkedHashMap<String, String> sqlParameterValues = new LinkedHashMap<>();
        try {
            sqlParameterValues.put("\\?DistributorID", String.valueOf(distributorId));
            sqlParameterValues.put("\\?SyncTransactionType", String.valueOf(transactionType));
            String strQuery = " DELETE FROM XoSyncTransaction " +
                    "WHERE DistributorId = ?DistributorID AND SyncTransactionType = ?SyncTransactionType";
            strQuery = mainApp.getXSDBAdapter().getSQLQuery(strQuery, sqlParameterValues);
            mainApp.getXSDBAdapter().executeNonQuery(strQuery);
        } catch (Exception ex) {
            XnappLog.logException("deleteSyncTransaction", ex, "SyncMethods");
        } finally {
            sqlParameterValues.clear();
        }
    }

    /**
     * Keeps only the hierarchy levels named in the principle parameters: two shop-by-category
     * levels and the promotion banner level. Their values are joined with commas into one token,
     * so levels 1, 2 and 4 give NOT IN (1,2,4).
     */
    public void deleteProductHierarchyLevels() {
        LinkedHashMap<String, String> sqlParameterValues = new LinkedHashMap<>();
        try {
            sqlParameterValues.put("\\?HierarchyLevel", mainApp.getPrincipleParameters().getShopByCategotyLevel1()
                    + "," + mainApp.getPrincipleParameters().getShopByCategotyLevel2() + "," + mainApp.getPrincipleParameters().getPromotionBannerCategoryLevel());

            //Delete images of hierarchy levels that are not among the configured category levels
            String strQury = "SELECT Parent_Hierarchy_Code || Hierarchy_Code " +
                             "FROM xdProductHierarchy " +
                             "WHERE Hierarchy_Level NOT IN (?HierarchyLevel)";
            // Image codes are matched against the parent code followed by the node's own code,
            // e.g. parent AB and code 12 give AB12. This delete has to run before the hierarchy
            // delete below, because its subquery reads the rows that delete removes; in the other
            // order the subquery would find nothing and the images would remain.
            String strSQL = "DELETE FROM xdProductHierarchyImage WHERE HierarchyCode " +
                            "IN(" + strQury + ")";
            strSQL = mainApp.getXSDBAdapter().getSQLQuery(strSQL, sqlParameterValues);
            mainApp.getXSDBAdapter().executeNonQuery(strSQL);


            strSQL = "DELETE FROM xdProductHierarchy WHERE Hierarchy_Level NOT IN (?HierarchyLevel)";
            strSQL = mainApp.getXSDBAdapter().getSQLQuery(strSQL, sqlParameterValues);
            mainApp.getXSDBAdapter().executeNonQuery(strSQL);


        } catch (Exception ex) {
            XnappLog.logException("deleteProductHierarchyLevels", ex, "SyncMethods");
        } finally {
            sqlParameterValues.clear();
        }
    }

    /**
     * Deletes one upload row matched on key, transaction key and distributor, then removes the
     * first in-memory entry equal to a probe built from key and distributor only, so the list
     * removal does not compare transaction keys.
     */
    public void deleteUploadSyncDetail(String uploadKey, String syncTransactionKey, int distributorId) {
        LinkedHashMap<String, String> sqlParameterValues = new LinkedHashMap<>();
        try {
            sqlParameterValues.put("\\?DistributorID", String.valueOf(distributorId));
            sqlParameterValues.put("\\?UploadKey", uploadKey);
            sqlParameterValues.put("\\?SyncTransactionKey", syncTransactionKey);
            String strQuery = " DELETE FROM XoUploadDetail " +
                    "WHERE UploadKey = '?UploadKey' AND SyncTransactionKey = '?SyncTransactionKey' AND DistributorID = ?DistributorID";
            strQuery = mainApp.getXSDBAdapter().getSQLQuery(strQuery, sqlParameterValues);
            mainApp.getXSDBAdapter().executeNonQuery(strQuery);

            int indexInMemory = XnappSelfieMain.getInstance().marrUploadSyncDetails.indexOf(new UploadSyncDetails(uploadKey, distributorId));
            if (indexInMemory != -1) {
                XnappSelfieMain.getInstance().marrUploadSyncDetails.remove(indexInMemory);
            }
        } catch (Exception ex) {
            XnappLog.logException("deleteUploadSyncDetail", ex, "SyncMethods");
        } finally {
            sqlParameterValues.clear();
        }
    }

    /**
     * Returns every distributor's sync row, with LastSyncTime defaulting to '' and
     * DownloadSuccessTime to 0. The caller closes the cursor, and exceptions reach the caller.
     */
    public Cursor getDistributorSyncDetails() {
        Cursor cursor;
        String strQuery = "SELECT DistributorId, SyncLevel, COALESCE(LastSyncTime,'') AS LastSyncTime, COALESCE(DownloadSuccessTime,0) AS DownloadSuccessTime " +
                "FROM XoDistributorSync";
        cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strQuery);
        return cursor;
    }


    /**
     * Chooses one of four queries. isSoq reads xoRouteBook with SequenceNumber; otherwise
     * RTROUTEBOOK is read with the two SOQ balances. isUpdateAllRouteBook takes every row for the
     * distributor; otherwise only rows whose hierarchy code or item number matches a product
     * flagged IsUpdated. Because the join uses OR, one route book row comes back once per matching
     * product. Returns null on failure, and the caller closes the cursor.
     */
    public Cursor getRouteBookDetails(int distributorId, boolean isSoq, boolean isUpdateAllRouteBook) {
        LinkedHashMap<String, String> sqlParameterValues = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            sqlParameterValues.put("\\?DistributorID", Integer.toString(distributorId));
            String strQuery = "";
            if (isSoq) {
                //Either all route book rows or only the rows of updated products
                if (isUpdateAllRouteBook) {
                    strQuery = "SELECT ItemNumber, ProductHierarchyCode, NormBinaryValues, SequenceNumber FROM xoRouteBook WHERE DistributorId = ?DistributorID";
                } else {
                    strQuery = "SELECT A.ItemNumber, ProductHierarchyCode, NormBinaryValues, A.SequenceNumber " +
                            "FROM xoRouteBook AS A " +
                            "INNER JOIN RtProduct AS B ON A.ProductHierarchyCode = B.HierarchyCode OR A.ItemNumber = B.ItemNumber  " +
                            "WHERE A.DistributorId = ?DistributorID AND B.IsUpdated = 1";
                }
            } else {
                if (isUpdateAllRouteBook) {
                    strQuery = "SELECT ItemNumber,ProductHierarchyCode,NormBinaryValues, SOQBalance, ActualSOQBalance FROM RTROUTEBOOK WHERE DistributorId = ?DistributorID";
                } else {
                    strQuery = "SELECT A.ItemNumber,ProductHierarchyCode,NormBinaryValues, SOQBalance, ActualSOQBalance " +
                            "FROM RTROUTEBOOK AS A " +
                            "INNER JOIN RtProduct AS B ON A.ProductHierarchyCode = B.HierarchyCode OR A.ItemNumber = B.ItemNumber  " +
                            "WHERE A.DistributorId = ?DistributorID AND B.IsUpdated = 1";
                }
            }
            if (!strQuery.equals(""))
                cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strQuery, sqlParameterValues);
        } catch (Exception ex) {
            XnappLog.logException("getRouteBookDetails", ex, "SyncMethods");
        } finally {
            sqlParameterValues.clear();
        }
        return cursor;
    }

    /**
     * Inserts one route book row through a statement that the caller prepared and owns.
     * binaryValue must be a string of digits with one digit per remaining parameter; a null or
     * empty value inserts nothing.
     */
    public void insertProductNormDetails(int itemNumber, String productHierarchyCode, String binaryValue, SQLiteStatement sqlRouteBookStatement, int sequenceNumber, boolean isSoq, double itemQty,
                                  double actualItemQty) {
        try {
            if (binaryValue != null && binaryValue.length() > 0) {
                char[] packQty = binaryValue.toCharArray();

                // Distributor and tenant come from mainApp's sync outlet mapping, not from the
                // arguments.
                sqlRouteBookStatement.bindLong(1, mainApp.getSyncOutletMappingDetails().getDistributorId());
                sqlRouteBookStatement.bindLong(2, mainApp.getSyncOutletMappingDetails().getTenantId());
                sqlRouteBookStatement.bindLong(3, itemNumber);
                sqlRouteBookStatement.bindString(4, productHierarchyCode);
                // With isSoq, parameter 5 is the sequence number and the digits start at 6, so
                // 1011 binds 1, 0, 1 and 1 to parameters 6 to 9. Otherwise parameters 5 and 6 hold
                // the two quantities and the digits start at 7.
                if (isSoq) {
                    sqlRouteBookStatement.bindLong(5, sequenceNumber);
                    for (int w = 0; w < packQty.length; w++) {
                        // A non-digit character makes parseInt throw; the exception is logged and
                        // executeInsert is skipped for this row.
                        sqlRouteBookStatement.bindLong(w + 6, Integer.parseInt(String.valueOf(packQty[w])));
                    }
                } else {
                    // A negative quantity is stored as 0, so -3.5 becomes 0, while 0 and above
                    // pass through unchanged.
                    sqlRouteBookStatement.bindDouble(5, (itemQty < 0 ? 0 : itemQty));
                    sqlRouteBookStatement.bindDouble(6, (actualItemQty < 0 ? 0 : actualItemQty));

                    for (int w = 0; w < packQty.length; w++) {
                        sqlRouteBookStatement.bindLong(w + 7, Integer.parseInt(String.valueOf(packQty[w])));
                    }
                }
                sqlRouteBookStatement.executeInsert();
            }

        } catch (Exception ex) {
            XnappLog.logException("updateNorms", ex, "SyncMethods");

        }
    }

    /**
     * Wraps every non-empty SearchTags value in semicolons, so red;shoe becomes ;red;shoe; and
     * each tag is bounded on both sides. The update is not idempotent: a second run gives
     * ;;red;shoe;;.
     */
    public void updateSearchTags() {
        try {
            String strQuery = "UPDATE xdProductImage SET SearchTags = ';' || SearchTags || ';' WHERE SearchTags <> '' AND SearchTags IS NOT NULL";
            mainApp.getXSDBAdapter().executeNonQuery(strQuery);
        } catch (Exception ex) {
            XnappLog.logException("updateSearchTags", ex, "SyncMethods");
        }

    }

    /**
     * Returns all rows of xoXnappSyncTimesLog; the token map stays empty because the query has no
     * tokens. The caller closes the cursor; null on failure.
     */
    public Cursor getSyncTimesLogDetails(int distributorId) {
        Cursor cursor;
        LinkedHashMap<String, String> sqlParameterValues = new LinkedHashMap<>();
        try {
            String strQuery = " SELECT TransactionID, SyncType, CustomerID, LocationID, SyncStartTime, SyncEndTime, TotalSyncTime, SyncRequestTime, SyncTransferTime," +
                    "SyncProcessTime, SelfieSyncTime, LoginTime, SyncStatus, SyncUIMode, TableCount, DeviceModel, DeviceBrand, OSVersion, AppVersion, DeviceOSType " +
                              "FROM xoXnappSyncTimesLog";

            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strQuery, sqlParameterValues);
            return cursor;
        } catch (Exception ex) {
            XnappLog.logException("getSyncTimesLogDetails", ex, "SyncMethods");
        } finally {
            sqlParameterValues.clear();
        }
        return null;
    }

    /**
     * Adds one timing row with 21 columns and 21 placeholders: distributorId first, then the other
     * values from outletSyncDT in column order. A new column needs a placeholder and an array
     * entry in the same position. Exceptions reach the caller.
     */
    public void insertSyncTimesLogDetails(SyncTimesLog outletSyncDT, int distributorId) {
        String strQuery = "INSERT INTO xoXnappSyncTimesLog (DistributorID, TransactionID, SyncType, CustomerID, LocationID, SyncStartTime, SyncEndTime, TotalSyncTime, SyncRequestTime, SyncTransferTime, " +
                          "SyncProcessTime, SelfieSyncTime, LoginTime, SyncStatus, SyncUIMode, TableCount, DeviceModel, DeviceBrand, OSVersion, AppVersion, DeviceOSType) VALUES(?, ?, ? , ?, ?, ?, ?, ?, ?, ?, " +
                          "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        mainApp.getXSDBAdapter().executeNonQuery(strQuery, new Object[]{distributorId, outletSyncDT.getTransactionId(),
                outletSyncDT.getSyncType(), outletSyncDT.getCustomerId(), outletSyncDT.getLocationId(), outletSyncDT.getSyncStartTime(), outletSyncDT.getSyncEndTime(),
                outletSyncDT.getTotalSyncTime(), outletSyncDT.getSyncRequestTime(), outletSyncDT.getSyncTransferTime(), outletSyncDT.getSyncProcessTime(), outletSyncDT.getSelfieSyncTime(),
                outletSyncDT.getLoginTime(), outletSyncDT.getSyncStatus(), outletSyncDT.getSyncUIMode(), outletSyncDT.getTableCount(), outletSyncDT.getDeviceModel(), outletSyncDT.getDeviceBrand(),
                outletSyncDT.getOSVersion(), outletSyncDT.getAppVersion(), outletSyncDT.getDeviceOSType()});
    }

    /**
     * Deletes every timing row with the given transaction id; errors are logged, not thrown.
     */
    public void deleteSyncTimesLog(String transactionId) {

        LinkedHashMap<String, String> sqlParameterValues = new LinkedHashMap<>();
        try {
            sqlParameterValues.put("\\?TransactionID", transactionId);
            String strQuery = " DELETE FROM xoXnappSyncTimesLog " +
                    "WHERE TransactionID = '?TransactionID'";
            strQuery = mainApp.getXSDBAdapter().getSQLQuery(strQuery, sqlParameterValues);
            mainApp.getXSDBAdapter().executeNonQuery(strQuery);

        } catch (Exception ex) {
            XnappLog.logException("deleteSyncTimesLog", ex, "SyncMethods");
        } finally {
            sqlParameterValues.clear();
        }
    }
}
