/*
 * Loads downloaded sync data into the local SQLCipher database. parseColumnDetails reads a
 * column-details array into TableColumnDetails objects, deleting a distributor's rows for
 * full-reload tables, and the column names and type codes it yields are what the insert methods
 * take. parseAndInsertInTable and parseAndInsertInTableV2 stream one table's JSON array with
 * JsonReader, build one prepared INSERT per table, bind each field through checkNextFieldInTable
 * and execute once per object; parseAndSkipInTableV2 consumes an array without storing it.
 * parseAndInsertInTableWithJSonString does the same from a whole response string inside one
 * transaction. The record counters are shared state: setTotalRecordCount resets them and
 * updateProgress turns them into a percentage for the download task.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.DownloadSyncTask;
import com.evdenor.xnapp.xnappselfie.structure.TableColumnDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-download state, the progress target and counters plus the last order header key and
 * status, so one instance should serve one download at a time.
 */
public class DbSyncDownloadParser {

    /**
     * Receives progress updates; while it is null, updateProgress does nothing.
     */
    public DownloadSyncTask mDownloadSyncTask = null;
    /**
     * Raised by one for every row executed in parseAndInsertInTable and parseAndInsertInTableV2,
     * and divided by miTotalCount in updateProgress.
     */
    public int miDownloadedTotalRecordCount = 0;
    /**
     * Starts at 1 so the percentage division is defined even before setTotalRecordCount is called.
     */
    public int miTotalCount = 1;
    /**
     * Last TRANSACTIONKEY read from an XoHstSoHeader record, kept as a field so the value read
     * mid-object is still available after the insert for DbOrderTransaction.updateOrderStatus.
     */
    public int miTransactionKeyHstSoHeader = 0 ;
    /**
     * Last ORDERSTATUS read from an XoHstSoHeader record, paired with miTransactionKeyHstSoHeader
     * for the status update after each insert.
     */
    public int miOrderStatus = 0 ;

    public void setDownloadSyncTask(DownloadSyncTask downloadSyncTask) {
        this.mDownloadSyncTask = downloadSyncTask;
    }

    /**
     * Call before a new download: it sets the divisor and restarts the count at 0, so progress
     * runs from 0 to 100 for this total; a total of 0 is treated as 1 in updateProgress.
     */
    public void setTotalRecordCount(int recordCount){
        miTotalCount = recordCount;
        miDownloadedTotalRecordCount = 0;
    }

    /**
     * Streams one table's JSON array of objects into the local table and returns the number of
     * rows inserted; the reader must be positioned at the array's start, and on return it sits
     * just past the array.
     */
    public int parseAndInsertInTable(JsonReader jsonReader, String sTableName, String sColumnNames, String sColumnTypes) throws Exception {
        int iItemsCount = 0;
        String[] sDbTableColumns;
        String[] sRecordColumns;
        String[] sRecordColumnTypes;
        SQLiteStatement sqLiteStatement = null;
        String sQuery;
        String sQueryInsertData;

        // The two split lists are parallel: the type code at index i belongs to column i, e.g.
        // ColumnNames "ID,Name,Price" with ColumnTypes "I,S,D".
        sRecordColumns = sColumnNames.split(",");
        sRecordColumnTypes = sColumnTypes.split(",");
        // Column order of the local table; values are bound by position in this list, so the JSON
        // field order does not matter.
        sDbTableColumns = XnappSelfieMain.getInstance().getXSDBAdapter().getDBColumns(sTableName);
        XnappSelfieMain xnAppMain = XnappSelfieMain.getInstance();
        // One placeholder per local column, since the INSERT names no columns and must supply
        // every column in table order.
        String sTablesValuesStr = getInsertValuesStr(sDbTableColumns.length);
        String sQuotedTableName = quoteIdentifier(sTableName);
        sQuery = "INSERT INTO " + sQuotedTableName + " VALUES" + "(" + sTablesValuesStr + ");";
        // The order-history, sales and held-order tables use INSERT OR REPLACE, so a downloaded
        // row that conflicts on a unique key replaces the stored one and nothing is deleted first.
        if ((sTableName.equalsIgnoreCase("XOHSTSOHEADER")) ||
                (sTableName.equalsIgnoreCase("XOHSTSODETAIL")) ||
                (sTableName.equalsIgnoreCase("RTORDERHISTORY")) ||
                (sTableName.equalsIgnoreCase("XDSALESHEADER")) ||
                (sTableName.equalsIgnoreCase("XDSALESDETAILS")) ||
                (sTableName.equalsIgnoreCase("XOHELDORDER"))) {
            sQueryInsertData = "INSERT OR REPLACE INTO " + sQuotedTableName + " VALUES" + "(" + sTablesValuesStr + ");";
        } else {
            sQueryInsertData = "INSERT INTO " + sQuotedTableName + " VALUES" + "(" + sTablesValuesStr + ");";
            // For every other table the current distributor's rows are removed first, so the plain
            // INSERT rebuilds that distributor's data from the download.
            XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("DistributorID = " + xnAppMain.getSyncOutletMappingDetails().getDistributorId(),sQuotedTableName);
        }
        sqLiteStatement = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(sQueryInsertData);
        try {
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                // Bindings from the previous record are cleared, so any column the JSON object
                // does not set is inserted as NULL.
                sqLiteStatement.clearBindings();
                // DistributorID is taken from the current outlet mapping, not the JSON; if
                // DistributorID is also a listed record column, checkNextFieldInTable rebinds it
                // from the record.
                sqLiteStatement.bindLong(CommonMethods.getDBColumnPosition(sDbTableColumns, "DistributorID"), xnAppMain.getSyncOutletMappingDetails().getDistributorId());
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String s = jsonReader.nextName();
                    // For the order header, status and key are read directly and also kept in the
                    // fields for the status update after the insert.
                    if (sTableName.equalsIgnoreCase("XoHstSoHeader")) {
                        if(s.equalsIgnoreCase("ORDERSTATUS")){
                            miOrderStatus = jsonReader.nextInt() ;
                            sqLiteStatement.bindLong(CommonMethods.getDBColumnPosition(sDbTableColumns, "ORDERSTATUS"), miOrderStatus);
                        }else if(s.equalsIgnoreCase("TRANSACTIONKEY")){
                            miTransactionKeyHstSoHeader = jsonReader.nextInt() ;
                            sqLiteStatement.bindLong(CommonMethods.getDBColumnPosition(sDbTableColumns, "TRANSACTIONKEY"), miTransactionKeyHstSoHeader);
                        } else {
                            checkNextFieldInTable(s, jsonReader, sqLiteStatement, sRecordColumns, sRecordColumnTypes, sDbTableColumns);
                        }
                    } else {
                        checkNextFieldInTable(s, jsonReader, sqLiteStatement, sRecordColumns, sRecordColumnTypes, sDbTableColumns);
                    }
                }
                // Bound after all fields, so these override any downloaded value: ReadStatus
                // starts at 0 for order history and ItemPrice at 0 for products.
                if(sTableName.equalsIgnoreCase("XoHstSoHeader") || sTableName.equalsIgnoreCase("RtOrderHistory")){
                    sqLiteStatement.bindLong(CommonMethods.getDBColumnPosition(sDbTableColumns, "ReadStatus"), 0);
                } else if (sTableName.equalsIgnoreCase("RTPRODUCT")){
                    sqLiteStatement.bindLong(CommonMethods.getDBColumnPosition(sDbTableColumns, "ItemPrice"), 0);
                }
                jsonReader.endObject();
                // Executed only after endObject, once every field of the record has been bound,
                // giving one row per JSON object.
                sqLiteStatement.executeInsert();
                if (sTableName.equalsIgnoreCase("XoHstSoHeader")) {
                    // Runs after the header row is written, using the key and status captured from
                    // this record.
                    DbOrderTransaction.updateOrderStatus(miTransactionKeyHstSoHeader,miOrderStatus,xnAppMain.getSyncOutletMappingDetails().getDistributorId());
                }
                iItemsCount++;
                miDownloadedTotalRecordCount++;
                updateProgress() ;
            }
            jsonReader.endArray();
        } catch (Exception ex) {
            // Logged and rethrown so the caller sees the failure; the finally block still closes
            // the statement.
            XnappLog.logException("parseAndInsertInTable ", ex, "DBSyncDownloadParser");
            throw ex;
        } finally {
            sqLiteStatement.close();
        }
        return iItemsCount;
    }

    /**
     * Streams one table's JSON array into the table using the insert mode chosen by iSyncType, and
     * returns the number of rows inserted. Unlike parseAndInsertInTable it deletes nothing and
     * binds no DistributorID itself; for sync type 0, parseColumnDetails has already cleared the
     * distributor's rows.
     */
    public int parseAndInsertInTableV2(JsonReader jsonReader, String sTableName, String sColumnNames, String sColumnTypes, int iSyncType, Context context) throws Exception {
        int iItemsCount = 0;
        SQLiteStatement sqLiteStatement = null;
        String sQuery;
        String sQueryInsertData;
        LinkedHashMap<String,String> hashMapQuery = new LinkedHashMap<String, String>();

        try {
            String[] sRecordColumns = sColumnNames.split(",");
            String[] sRecordColumnTypes = sColumnTypes.split(",");
            String[] sDbTableColumns = XnappSelfieMain.getInstance().getXSDBAdapter().getDBColumns(sTableName);
            XnappSelfieMain xnAppMain = XnappSelfieMain.getInstance();
            String sTablesValuesStr = getInsertValuesStr(sDbTableColumns.length);
            // Keys carry a backslash before the question mark, the form getSQLQuery receives for
            // the ?TableName and ?TableValues placeholders; the LinkedHashMap keeps them in
            // insertion order.
            hashMapQuery.put("\\?TableName", quoteIdentifier(sTableName));
            hashMapQuery.put("\\?TableValues", sTablesValuesStr);

            sQuery = "INSERT INTO ?TableName VALUES" + "(" + "?TableValues" + ");";
            // Sync type 1, or the held-order table while changed tables are being checked, uses
            // INSERT OR REPLACE; type 0 uses a plain INSERT; any other type gets the same plain
            // INSERT text from sQuery.
            if ((iSyncType == 1) ||
                    ((sTableName.toUpperCase().equals("XOHELDORDER")) && xnAppMain.isCheckChangedTables())) {
                if ((sTableName.toUpperCase().equals("XOHELDORDER")) && xnAppMain.isCheckChangedTables()){
                    XnappLog.logWrite("parseAndInsertInTableV2: xoHeldOrder Table updated. isCheckChangedTables: " + xnAppMain.isCheckChangedTables());
                }
                sQueryInsertData = "INSERT OR REPLACE INTO ?TableName VALUES" + "(" + "?TableValues" + ");";
                XnappLog.logWrite("parseAndInsertInTableV2 - Insert or replace table - : " + sTableName, "DbSyncDownloadParser", 2, "TRACE", false);
            } else {
                if (iSyncType == 0) {
                    sQueryInsertData = "INSERT INTO ?TableName VALUES" + "(" + "?TableValues" + ");";
                    XnappLog.logWrite("parseAndInsertInTableV2 - Insert table - : " + sTableName, "DbSyncDownloadParser", 2, "TRACE", false);
                } else {
                    sQueryInsertData = sQuery;
                }
            }
            sQueryInsertData = xnAppMain.getXSDBAdapter().getSQLQuery(sQueryInsertData, hashMapQuery);
            sqLiteStatement = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(sQueryInsertData);
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                sqLiteStatement.clearBindings();
                // Reset per record, so a header without ORDERSTATUS or TRANSACTIONKEY updates its
                // status with 0 rather than the previous record's values.
                miOrderStatus = 0;
                miTransactionKeyHstSoHeader = 0;
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String s = jsonReader.nextName();
                    // The peek guards nextInt, which throws on a JSON null; a null value falls
                    // through to checkNextFieldInTable, which binds NULL instead.
                    if (sTableName.equalsIgnoreCase("XoHstSoHeader") && s.equalsIgnoreCase("ORDERSTATUS") && jsonReader.peek() != JsonToken.NULL) {
                        miOrderStatus = jsonReader.nextInt();
                        sqLiteStatement.bindLong(CommonMethods.getDBColumnPosition(sDbTableColumns, "ORDERSTATUS"), miOrderStatus);
                    } else if (sTableName.equalsIgnoreCase("XoHstSoHeader") && s.equalsIgnoreCase("TRANSACTIONKEY") && jsonReader.peek() != JsonToken.NULL) {
                        miTransactionKeyHstSoHeader = jsonReader.nextInt();
                        sqLiteStatement.bindLong(CommonMethods.getDBColumnPosition(sDbTableColumns, "TRANSACTIONKEY"), miTransactionKeyHstSoHeader);
                    } else {
                        checkNextFieldInTable(s, jsonReader, sqLiteStatement, sRecordColumns, sRecordColumnTypes, sDbTableColumns);
                    }
                }

                jsonReader.endObject();
                sqLiteStatement.executeInsert();
                if (sTableName.equalsIgnoreCase("XoHstSoHeader")) {
                    // Runs after the header row is written, with the key and status from this
                    // record or 0 where they were absent or null.
                    DbOrderTransaction.updateOrderStatus(miTransactionKeyHstSoHeader, miOrderStatus, xnAppMain.getSyncOutletMappingDetails().getDistributorId());
                }
                iItemsCount++;
                miDownloadedTotalRecordCount++;
                updateProgress();
            }
            jsonReader.endArray();
            hashMapQuery.clear();
        } catch (Exception ex) {
            XnappLog.logException("parseAndInsertInTableV2 ", ex, "DBSyncDownloadParser");
            throw ex;
        } finally {
            // The statement is still null if building the query or the column lookup failed, hence
            // the check.
            if (sqLiteStatement != null)
                sqLiteStatement.close();
        }
        return iItemsCount;
    }

    /**
     * Reads past one table's JSON array without writing it, consuming each listed field by its
     * type so the reader ends up past the array for the next table. Progress is reported per
     * record from the unchanged counter, and the returned iItemsCount stays at 0.
     */
    public int parseAndSkipInTableV2(JsonReader jsonReader, String sColumnNames, String sColumnTypes) throws Exception {
        int iItemsCount = 0;
        String[] sRecordColumns;
        String[] sRecordColumnTypes;

        sRecordColumns = sColumnNames.split(",");
        sRecordColumnTypes = sColumnTypes.split(",");
        XnappSelfieMain xnAppMain = XnappSelfieMain.getInstance();
        try {
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String s = jsonReader.nextName();
                    checkNextFieldForSkipTable(s, jsonReader, sRecordColumns, sRecordColumnTypes);
                }
                jsonReader.endObject();
                updateProgress();
            }
            jsonReader.endArray();
        } catch (Exception ex) {
            XnappLog.logException("parseAndSkipInTableV2 ", ex, "DBSyncDownloadParser");
            throw ex;
        }
        return iItemsCount;
    }

    /**
     * Parses a complete response string and inserts every table it describes inside one
     * transaction, adding each existing table's upper-cased name to alTable, and returns the total
     * rows inserted across tables. A null response returns 0 without touching the database.
     */
    public int parseAndInsertInTableWithJSonString(String strResponse, ArrayList<String> alTable) {
        int iItemsCount = 0;
        String[] sDbTableColumns;
        String[] sRecordColumns;
        String[] sRecordColumnTypes;

        JSONObject jObj;
        JSONArray jArrTableColumnDetails;
        JSONArray jArrTableDataDetails;
        JSONObject jObjSubChild;
        SQLiteStatement sqLiteStatement = null;
        String sQueryInsertData;
        LinkedHashMap<String,String> hashMapQuery = new LinkedHashMap<String, String>();

        XnappSelfieMain xnAppMain = XnappSelfieMain.getInstance();

        if (strResponse != null) {
            try {
                jObj = new JSONObject(strResponse);
                xnAppMain.getXSDBAdapter().beginTransaction();
                String sTableName;
                // TableColumnDetails lists the tables; each entry names a table whose rows sit in
                // an array under a key of the same name in the response.
                jArrTableColumnDetails = jObj.getJSONArray("TableColumnDetails");
                if(jArrTableColumnDetails != null){
                    // Iteration starts at index 1, so the entry at index 0 is not processed.
                    for(int j = 1; j< jArrTableColumnDetails.length(); j++){
                        jObjSubChild = jArrTableColumnDetails.getJSONObject(j);
                        int iSeqNo = jObjSubChild.getInt("SeqNo");
                        sTableName = jObjSubChild.getString("TableName");
                        // Tables missing locally are skipped but still marked successful, and are
                        // not added to alTable.
                        if (!DbCommon.doesTableExist(sTableName)){
                            xnAppMain.getXSDBAdapter().setTransactionSuccess();
                            continue;
                        }
                        sRecordColumns = jObjSubChild.getString("ColumnNames").split(",");
                        sRecordColumnTypes = jObjSubChild.getString("ColumnTypes").split(",");
                        sDbTableColumns = XnappSelfieMain.getInstance().getXSDBAdapter().getDBColumns(sTableName);
                        // Added before the data check, so a table with no data array is still
                        // listed.
                        alTable.add(sTableName.toUpperCase()) ;

                        jArrTableDataDetails = jObj.optJSONArray(sTableName) ;
                        if(jArrTableDataDetails == null){
                            xnAppMain.getXSDBAdapter().setTransactionSuccess();
                            continue ;
                        }

                        hashMapQuery.clear();
                        hashMapQuery.put("\\?TableName", quoteIdentifier(sTableName));
                        hashMapQuery.put("\\?TableValues", getInsertValuesStr(sDbTableColumns.length));

                        // These two tables are emptied completely, not per distributor, and
                        // refilled with plain INSERTs; every other table is upserted.
                        if (sTableName.equalsIgnoreCase("xoHelpOverlayConfig") || sTableName.equalsIgnoreCase("xoOutletMapping")) {
                            xnAppMain.getXSDBAdapter().deleteRecords(quoteIdentifier(sTableName));
                            sQueryInsertData = "INSERT INTO ?TableName VALUES" + "(" + "?TableValues" + ");";
                            sQueryInsertData = xnAppMain.getXSDBAdapter().getSQLQuery(sQueryInsertData, hashMapQuery);
                            XnappLog.logWrite("parseAndInsertInTableWithJSonString - Insert table - : " + sTableName, "DbSyncDownloadParser", 2, "TRACE", false);
                        } else {
                            sQueryInsertData = "INSERT OR REPLACE INTO ?TableName VALUES" + "(" + "?TableValues" + ");";
                            sQueryInsertData = xnAppMain.getXSDBAdapter().getSQLQuery(sQueryInsertData, hashMapQuery);
                            XnappLog.logWrite("parseAndInsertInTableWithJSonString - Insert or replace table - : " + sTableName, "DbSyncDownloadParser", 2, "TRACE", false);
                        }

                        try {
                            sqLiteStatement = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(sQueryInsertData);
                            for (int iArrayIndex = 0; iArrayIndex < jArrTableDataDetails.length(); iArrayIndex++){
                                jObjSubChild = jArrTableDataDetails.getJSONObject(iArrayIndex) ;
                                sqLiteStatement.clearBindings();
                                // Binding is driven by the declared columns, not the object's
                                // keys; isNull is true both for a JSON null and for a missing key,
                                // so either binds NULL.
                                for(int k = 0; k < sRecordColumns.length; k++){
                                    if(jObjSubChild.isNull(sRecordColumns[k])){
                                        sqLiteStatement.bindNull(CommonMethods.getDBColumnPosition(sDbTableColumns, sRecordColumns[k]));
                                    }else {
                                        switch(sRecordColumnTypes[k]){
                                            case "D":
                                                try {
                                                    sqLiteStatement.bindDouble(CommonMethods.getDBColumnPosition(sDbTableColumns, sRecordColumns[k]), jObjSubChild.getDouble(sRecordColumns[k]));
                                                }catch(Exception e){
                                                    // A value that cannot be converted is logged and its
                                                    // column left unbound, which inserts NULL after
                                                    // clearBindings; the row is still written.
                                                    XnappLog.logException("bindDouble - parseAndInsertInTableWithJSonString" , e, "DBSyncDownloadParser");
                                                }
                                                break;
                                            case "I":
                                                try {
                                                    sqLiteStatement.bindLong(CommonMethods.getDBColumnPosition(sDbTableColumns, sRecordColumns[k]), jObjSubChild.getLong(sRecordColumns[k]));
                                                }catch(Exception e){
                                                    XnappLog.logException("bindLong - parseAndInsertInTableWithJSonString" , e, "DBSyncDownloadParser");
                                                }
                                                break;
                                            default :
                                                try {
                                                    sqLiteStatement.bindString(CommonMethods.getDBColumnPosition(sDbTableColumns, sRecordColumns[k]), jObjSubChild.getString(sRecordColumns[k]));
                                                }catch(Exception e){
                                                    XnappLog.logException("bindString - parseAndInsertInTableWithJSonString" , e, "DBSyncDownloadParser");
                                                }
                                                break;
                                        }
                                    }
                                }
                                sqLiteStatement.executeInsert();
                                iItemsCount++;
                            }
                        }catch(JSONException jEx){
                            // A JSON failure ends this table only: the statement is closed, the
                            // table is still marked successful below, and the loop goes on to the
                            // next table.
                            XnappLog.logException("parseAndInsertInTableWithJSonString-sqlStatementInsertData", jEx, "DBSyncDownloadParser");
                        }finally {
                            if (sqLiteStatement != null)
                                sqLiteStatement.close();
                        }

                        xnAppMain.getXSDBAdapter().setTransactionSuccess();
                    }
                }

                hashMapQuery.clear();
            } catch (JSONException jEx) {
                // A missing TableColumnDetails array or an unparsable response lands here; the
                // rows already inserted are still counted in the returned total.
                XnappLog.logException("parseAndInsertInTableWithJSonString" , jEx, "DBSyncDownloadParser");
            } finally {
                // Runs on every path, so the transaction opened above is always ended.
                xnAppMain.getXSDBAdapter().endTransaction();
            }
        }
        XnappLog.logWrite("parseAndInsertInTableWithJSonString - Record count :" + iItemsCount, "DbSyncDownloadParser", 2, "TRACE", false);
        return iItemsCount;
    }


    /**
     * Wraps a name in double quotes and doubles any inner quote, e.g. my"tab becomes "my""tab", so
     * it can be used as an SQL identifier.
     */
    private static String quoteIdentifier(String sName) {
        return "\"" + sName.replace("\"", "\"\"") + "\"";
    }

    /**
     * Builds the placeholder list for a VALUES clause, e.g. 3 gives "?,?,?".
     */
    public final String getInsertValuesStr(int iTotalCount) {
        String sValues = "";
        for (int i = 0; i < iTotalCount; i++) {
            sValues += "?,";
        }
        // Drops the trailing comma; with 0 columns the string stays empty.
        if (sValues.length() > 1) {
            sValues = sValues.substring(0, (sValues.length() - 1));
        }
        return sValues;
    }

    /**
     * Reads the value of field sField and binds it at that column's position in the local table,
     * converting by the declared type code; returns the same statement. A field not found among
     * sRecordColumns binds nothing.
     */
    public final SQLiteStatement checkNextFieldInTable(String sField, JsonReader jsonReader, SQLiteStatement sqLiteStatement, String[] sRecordColumns, String[] sRecordColumnTypes, String[] sDbTableColumns) {
        try {
            for (int i = 0; i < sRecordColumns.length; i++) {
                // Matched case-insensitively; the index i of the match selects the type code.
                if (sRecordColumns[i].compareToIgnoreCase(sField) == 0) {
                    // A result of -1 means the local table has no such column; the value is still
                    // read and dropped so the reader moves on to the next name.
                    int iPos = CommonMethods.getDBColumnPositionV1(sDbTableColumns, sField);
                    // A JSON null binds NULL and must be consumed with nextNull, since the typed
                    // next calls throw on it.
                    if(jsonReader.peek() == JsonToken.NULL){
                        if (iPos != -1) {
                            sqLiteStatement.bindNull(iPos);
                            jsonReader.nextNull();
                        }else
                            jsonReader.nextNull();
                        return sqLiteStatement;
                    }

                    //binding values and column into sqlLite statement here.
                    switch(sRecordColumnTypes[i]){
                        case "D" :
                            if (iPos != -1)
                                sqLiteStatement.bindDouble(iPos, jsonReader.nextDouble());
                            else
                                jsonReader.nextDouble() ;
                            break;
                        case "I" :
                            if (iPos != -1)
                                sqLiteStatement.bindLong(iPos, jsonReader.nextInt());
                            else
                                jsonReader.nextInt() ;
                            break;
                        case "S" :
                        case "T" :
                        default:
                            if (iPos != -1)
                                sqLiteStatement.bindString(iPos, jsonReader.nextString());
                            else
                                jsonReader.nextString() ;
                            break;
                    }
                    return sqLiteStatement;
                }
            }
        } catch (Exception ex){
            // Logged and not rethrown, so one bad field does not abort the record.
            XnappLog.logException("checkNextFieldInTable ", ex, "DBSyncDownloadParser");
        }
        return sqLiteStatement;
    }

    /**
     * Consumes the value of a listed field with the reader call matching its type code, storing
     * nothing; used to step over tables that are not written.
     */
    public final void checkNextFieldForSkipTable(String sField, JsonReader jsonReader, String[] sRecordColumns, String[] sRecordColumnTypes) {
        try {
            for (int i = 0; i < sRecordColumns.length; i++) {
                if (sRecordColumns[i].compareToIgnoreCase(sField) == 0) {
                    if(jsonReader.peek() == JsonToken.NULL){
                        jsonReader.nextNull();
                        return;
                    }
                    //reading and discarding the value of a known column here.
                    switch(sRecordColumnTypes[i]){
                        case "D" :
                            jsonReader.nextDouble();
                            break;
                        case "I" :
                            jsonReader.nextInt() ;
                            break;
                        case "S" :
                        case "T" :
                        default:
                            jsonReader.nextString() ;
                            break;
                    }
                    return;
                }
            }
        } catch (Exception ex){
            XnappLog.logException("checkNextFieldForSkipTable ", ex, "DBSyncDownloadParser");
        }
    }


    /**
     * Reads the column-details array into TableColumnDetails objects, filling alTableColDetails in
     * array order and returning a map keyed by table name; the list is cleared first, so it holds
     * only this array's entries.
     */
    public HashMap parseColumnDetails(JsonReader jsonReader, ArrayList<TableColumnDetails> alTableColDetails) {
        XnappSelfieMain xnAppMain = XnappSelfieMain.getInstance();
        alTableColDetails.clear();
        HashMap mapTableDetails = new HashMap();

        try {
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                String sField = "";
                TableColumnDetails objTableColDetails = new TableColumnDetails();
                try {
                    //each object in array is of type TableColumnDetails
                    jsonReader.beginObject();
                    while (jsonReader.hasNext()) {
                        sField = jsonReader.nextName();
                        checkNextFieldInColumnDetails(sField, jsonReader, objTableColDetails);
                    }
                    jsonReader.endObject();
                    // Sync type 0 means a full reload: the distributor's rows are deleted now,
                    // before any table data is streamed in.
                    if(objTableColDetails.getSyncType() == 0) {
                        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("DistributorID = " + objTableColDetails.getDistributorId(), quoteIdentifier(objTableColDetails.getTableName()));
                    }

                    // When a table name repeats, the later entry replaces the earlier one in the
                    // map while the list keeps both.
                    if (mapTableDetails.containsKey(objTableColDetails.getTableName()) && (objTableColDetails.getSyncType() == 1)){
                        TableColumnDetails oTableColDetails = (TableColumnDetails)mapTableDetails.get(objTableColDetails.getTableName());
                        oTableColDetails.setSyncType(objTableColDetails.getSyncType());
                        mapTableDetails.put(objTableColDetails.getTableName(), oTableColDetails);
                    }
                    mapTableDetails.put(objTableColDetails.getTableName(), objTableColDetails);
                    // Upper-cased after being put in the map, so the map key keeps the server's
                    // case while the shared object, and so the list entry, carries the upper-case
                    // name.
                    objTableColDetails.setTableName(objTableColDetails.getTableName().toUpperCase());
                    alTableColDetails.add(objTableColDetails);
                }catch(Exception ex){
                    // A bad entry is logged with the table and field reached and skipped; the loop
                    // then tries the next object.
                    XnappLog.logException("parseColumnDetails " + "Previous Table: " + objTableColDetails.getTableName() + " Next Column - " + sField, ex, "DBSyncDownloadParser");
                }
            }
            jsonReader.endArray();
        } catch (Exception ex){
            XnappLog.logException("parseColumnDetails ", ex, "DBSyncDownloadParser");
        }
        return mapTableDetails;
    }

    /**
     * Sets the one property named by sField, matched case-insensitively, and returns the same
     * object; any other name leaves the object unchanged.
     */
    public final TableColumnDetails checkNextFieldInColumnDetails(String sField, JsonReader jsonReader, TableColumnDetails objTableColDetail) {
        try {
            switch(sField.toUpperCase()){
                case "DISTRIBUTORID" :
                    objTableColDetail.setDistributorId(jsonReader.nextInt());
                    break;
                case "SEQNO" :
                    objTableColDetail.setSeqNo(jsonReader.nextInt());
                    break;
                case "TABLENAME" :
                    objTableColDetail.setTableName(jsonReader.nextString());
                    break;
                case "COLUMNNAMES" :
                    objTableColDetail.setColumnName(jsonReader.nextString());
                    break;
                case "COLUMNTYPES" :
                    objTableColDetail.setColumnType(jsonReader.nextString());
                    break;
                case "SYNCTYPE" :
                    objTableColDetail.setSyncType(jsonReader.nextInt());
                    break;
            }
        } catch (Exception ex){
            XnappLog.logException("checkNextFieldInColumnDetails ", ex, "DBSyncDownloadParser");
        }
        return objTableColDetail;
    }

    /**
     * Percentage is downloaded times 100 divided by total in integer arithmetic, e.g. 250 of 1000
     * gives 25 and 1 of 3 gives 33; a total of 0 divides by 1 instead.
     */
    public final void updateProgress () {
        if (mDownloadSyncTask != null) {
            int iTotalCount = miTotalCount;
            if(iTotalCount == 0)
                iTotalCount = 1 ;

            int iProgress = ((miDownloadedTotalRecordCount * 100)/iTotalCount);
            mDownloadSyncTask.doProgress(2, 1, iProgress);
        }
    }

}
