/*
 * Wraps one SQLCipher database file, <files path>/DB/XnappSelfieDB.s3db, and gives the rest of the
 * app ways to open it, query it, write to it and replace its contents with downloaded data. open()
 * must succeed before any other member is used, because every helper reads the shared dbSqlite
 * field that it sets. open() picks the passphrase from the encrypted flag and device token held by
 * XnappSelfieMain, and getKey() derives the same value, so files that the copy methods encrypt can
 * be reopened. Most helpers run their statement once and retry up to
 * AppConfig.numberOfDBOperationRetry more times, logging failures instead of throwing them. The
 * copy methods attach a downloaded file as SyncDB, move rows between it and the app database, and
 * may swap the files before reopening and rebuilding indexes.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.DownloadSyncTask;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.TableColumnDetails;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Holds the open connection in dbSqlite and the open helper that creates or opens the file. The
 * copy methods also work through XnappSelfieMain.getInstance().getXSDBAdapter(), so they act
 * partly on that adapter and partly on this one.
 */
public class XnappSelfieDBAdapter {
    public static final int DATABASE_VERSION_40 = 40;

    public static final int DATABASE_VERSION_37 = 37;
    public static final int DATABASE_VERSION_36 = 36;

    public static final int DATABASE_VERSION_35 = 35;

    public static final int DATABASE_VERSION_34 = 34;

    public static final int DATABASE_VERSION_31 = 31;

    public static final int DATABASE_VERSION_30 = 30;

    public static final int DATABASE_VERSION_29 = 29;

    public static final int DATABASE_VERSION_28 = 28;

    public static final int DATABASE_VERSION_27 = 27;

    public static final int DATABASE_VERSION_26 = 26;

    public static final int DATABASE_VERSION_25 = 25;

    public static final int DATABASE_VERSION_24 = 24;

    public static final int DATABASE_VERSION_23 = 23;

    public static final int DATABASE_VERSION_21 = 21;
    public static final int DATABASE_VERSION_20 = 20;
    public static final int DATABASE_VERSION_19 = 19;
    /**
     * Version passed to the open helper. When the file's stored version is lower than this,
     * opening it runs onUpgrade, which only records the old and new versions in XnappSelfieMain.
     */
    public static final int DATABASE_VERSION = 47;

    /**
     * Null until open() succeeds and replaced on each later open(). close() does not clear it, so
     * after close() it still points at the closed database until open() runs again.
     */
    public SQLiteDatabase dbSqlite;
    /**
     * Set once in the constructor. open()'s recovery path and the copy methods use it to find the
     * file they delete.
     */
    public String strDBFilePath = "";

    public XnappSelfieDBOpenHelper mXnappSelfieDBOpenHelper;

    /**
     * Only prepares the path, the native library and the helper. No database is opened until
     * open() is called.
     */
    public XnappSelfieDBAdapter(Context context) {
        String dbPath = XnappSelfieMain.getInstance().getApplicationFilesPath() + "/DB";
        strDBFilePath = dbPath + "/XnappSelfieDB.s3db";

        File file = new File(dbPath);
        // mkdirs also creates any missing parent folders under the application files path.
        if (!file.isDirectory() || !file.exists()) {
            file.mkdirs();
        }

        // SQLCipher's native libraries must be loaded before any SQLCipher database or helper
        // call, so this step has to come before the helper is built and before open().
        SQLiteDatabase.loadLibs(context);
        // The helper receives the same full path as strDBFilePath, so deleting strDBFilePath
        // removes the file this helper opens.
        mXnappSelfieDBOpenHelper = new XnappSelfieDBOpenHelper(context, dbPath + "/" + "XnappSelfieDB.s3db", null, DATABASE_VERSION);
    }

    public String getDBFilePath() {
        return strDBFilePath;
    }

    /**
     * Compiles the query against the open connection. The caller owns the returned statement and
     * must close it.
     */
    public SQLiteStatement getSQLiteStatement(String strQuery) {
        return dbSqlite.compileStatement(strQuery);
    }

    public void changePassPhrase(String strPassPhrase) {
        try {
            // The passphrase is placed inside single quotes in the statement text.
            String query = "PRAGMA rekey = '" + strPassPhrase + "'";
            dbSqlite.rawExecSQL(query);
        } catch (Exception e) {
            XnappLog.logException("Exception in ChangePassPhrase ", e, "DBAdapter");
        }
    }

    /**
     * Runs the DbTableSQL index statements in this order inside one try. The first statement that
     * throws stops all later ones, and the error is only logged. The copy methods call this after
     * they reopen a replaced database file.
     */
    public void createIndexes() {
        XnappLog.logWrite("Creating Indexes ", "DBAdapter");
        try {
            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_RTORDERHISTORY_HHTORDERNO);

            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_RtRoutebook_ProductHierarchyCode);
            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_RtUOM);
            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_RtcustomerCouponMapping);
            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_RtCustomerPromotionMapping);
            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_RtProduct_ItemCode_ItemTypeCode);
            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_RtProduct_ItemTypeCode_DistributorID);
            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_RtProduct_ItemTypeCode_ItemPrice);
            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_RtProductGroup_ItemNumber_DistributorID);
            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_RtProductGroup_GroupNumber_DistributorID);
            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_RtProductGroup_ProductHierarchyCode);
            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_RtProductInfo_ItemCode_DistributorId);
            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_RtProductInfo_ItemCode_ItemTypeCode);
            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_RtPromotionControl_PromotionCode_DistributorID);
            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_RtPromotionControl_QualificationGroup_DistributorID);
            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_RtPromotionControl_PromotionQuotaCode_DistributorID);
            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_RtRoutePromotionQuota_PromotionPlanNumber);

            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_xoHstSoHeader_DistributorID_InternalDocumentNo);

            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_xdProductHierarchy_Hierarchy_Code);
            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_xdUOM_UnitsOfMeasure_DistributorID);
            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_xdSalesHeader_DocumentNumber_DistributorID);
            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_xoRouteBook_ProductHierarchyCode);


            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_xoProductNormDetails_HierarchyCode);
            dbSqlite.execSQL(DbTableSQL.INDEX_CREATE_xoProductRetailerNormDetails_DistributorID_HierarchyCode);


        } catch (Exception ex) {
            XnappLog.logException("CreateIndexes: ", ex, "DBAdapter");
        }
    }

    /**
     * Closes the helper, which closes the database it opened. Failures are logged, so a caller
     * that goes on to delete the file cannot tell whether the close worked.
     */
    public void close() {
        try {
            this.mXnappSelfieDBOpenHelper.close();
            XnappLog.logWrite("closed", "DBAdapter");
        } catch (Exception e) {
            XnappLog.logException("close", e, "DBAdapter");
        }

    }


    /**
     * Chooses the passphrase in three cases. If the encrypted flag is set and there is a device
     * token, it tries the token hash, then the fixed default key followed by a rekey to the token
     * hash. If the flag is set but there is no token, it uses the default key only. If the flag is
     * clear, it uses the blank passphrase. When a keyed attempt fails for good, the file is
     * deleted and opened again as a new file. Any SQLiteException that reaches the outer catch is
     * only logged, and dbSqlite keeps its previous value.
     */
    public void open() throws SQLiteException {
        try {
            String appToken = "";
            // appToken is the result of Encryption.generateMd5Hash on the token's bytes, and it
            // stays empty when the token is empty. getKey() builds the same value.
            if (!XnappSelfieMain.getInstance().getDeviceTokenId().isEmpty()) {
                appToken = Encryption.generateMd5Hash(XnappSelfieMain.getInstance().getDeviceTokenId().getBytes());
            }

            if (XnappSelfieMain.getInstance().isDBEncrypted()) {
                if (!appToken.isEmpty()) {
                    try {
                        XnappLog.logWrite("DB Encrypted. Opening with App Instance Key", "DBAdapter");
                        // The first choice is the key derived from the device token.
                        dbSqlite = this.mXnappSelfieDBOpenHelper.getWritableDatabase(appToken);
                    } catch (SQLiteException ex) {
                        XnappLog.logWrite("Exception in DB Open with AppInstance Key " + ex, "DBAdapter");
                        try {
                            XnappLog.logWrite("DB Encrypted. Opening with Default Key", "DBAdapter");
                            // The file may still be keyed with the fixed default key. If it opens
                            // that way, changePassPhrase moves it to the token key, so later opens
                            // succeed on the first try.
                            dbSqlite = this.mXnappSelfieDBOpenHelper.getWritableDatabase("DEFAULT_DB_KEY");
                            changePassPhrase(appToken);
                        } catch (SQLiteException ex1) {
                            XnappLog.logWrite("Exception in DB Open with Default Key " + ex1, "DBAdapter");
                            // Neither key works, so the adapter from XnappSelfieMain is closed,
                            // the file is deleted, and open() runs again on that adapter. The
                            // helper then creates a new file, and onCreate adds tables only when
                            // the encrypted flag is false.
                            XnappSelfieMain.getInstance().getXSDBAdapter().close();
                            File file = new File(XnappSelfieMain.getInstance().getXSDBAdapter().getDBFilePath());
                            file.delete();
                            XnappSelfieMain.getInstance().getXSDBAdapter().open();
                        }
                    }
                } else {
                    try {
                        XnappLog.logWrite("AppInstance Key Empty: Opening DB with Default Key", "DBAdapter");
                        // With no device token, the default key is the only option. A failure here
                        // takes the same delete-and-reopen path.
                        dbSqlite = this.mXnappSelfieDBOpenHelper.getWritableDatabase("DEFAULT_DB_KEY");
                    } catch (SQLiteException e1) {
                        XnappLog.logWrite("Exception in DB Open with Default Key with empty App instance key " + e1, "DBAdapter");
                        XnappSelfieMain.getInstance().getXSDBAdapter().close();
                        File file = new File(XnappSelfieMain.getInstance().getXSDBAdapter().getDBFilePath());
                        file.delete();
                        XnappSelfieMain.getInstance().getXSDBAdapter().open();
                    }
                }

            } else {
                XnappLog.logWrite("DB not Encrypted. Opening with blank Passphrase", "DBAdapter");
                try {
                    // The encrypted flag is clear, so the file is opened with the blank
                    // passphrase.
                    dbSqlite = this.mXnappSelfieDBOpenHelper.getWritableDatabase("");
                } catch (SQLiteException e) {
                    XnappLog.logWrite("Exception in DB Open with AppInstance Key " + e, "DBAdapter");
                    // If the error message contains "encrypted", the file is treated as keyed. The
                    // flag is set and saved, the Firebase token becomes the device token, and
                    // open() runs once more, this time taking the encrypted branch above.
                    if (e.getMessage().contains("encrypted")) {
                        XnappSelfieMain.getInstance().setDBEncrypted(true);
                        AppConfig.updateSharedPreference("XS_KEY_IS_DB_ENCRYPTED", true);
                        // If Firebase has no token yet, there is no retry, and dbSqlite stays
                        // unset for this call.
                        if (FirebaseInstanceId.getInstance().getToken() != null) {
                            XnappSelfieMain.getInstance().setDeviceTokenId(FirebaseInstanceId.getInstance().getToken());
                            open();
                        }
                    }
                }
            }
        } catch (SQLiteException ex) {
            XnappLog.logWrite("Exception in DB open " + ex, "DBAdapter");
        }
    }

    /**
     * Returns the same passphrase open() tries first, so files encrypted with it can be opened
     * later. Example: a null or empty device token gives "DEFAULT_DB_KEY", and a non-empty token
     * gives the generateMd5Hash result of its bytes. If hashing throws, the default key is kept.
     */
    public String getKey() {
        String deviceTokenId = XnappSelfieMain.getInstance().getDeviceTokenId();
        String key = "DEFAULT_DB_KEY";

        if (deviceTokenId != null) {
            try {
                if (!deviceTokenId.isEmpty()) {
                    key = Encryption.generateMd5Hash(XnappSelfieMain.getInstance().getDeviceTokenId().getBytes());
                }
            } catch (Exception e) {
                XnappLog.logException("firebse is null for first time", e, "DBAdapter");
            }
        }

        return key;
    }

    /**
     * Any exception on the first attempt starts the retry loop. The retries catch only
     * android.database.SQLException, so any other exception type from a retry reaches the caller.
     * endTransaction, setTransactionSuccess, the insert, update, query and delete helpers all use
     * this same pattern.
     */
    public void beginTransaction() {
        int iRetryCount = 0;
        try {
            dbSqlite.beginTransaction();
        } catch (Exception ex) {
            XnappLog.logException("beginTransaction", ex, "DBAdapter");
            // With numberOfDBOperationRetry = 3 there are up to 4 attempts in total. A value of 0
            // or less means there is no retry.
            while (iRetryCount < AppConfig.numberOfDBOperationRetry) {
                try {
                    dbSqlite.beginTransaction();
                    break;
                } catch (SQLException e) {
                    XnappLog.logException("beginTransaction", ex, "DBAdapter");
                }
                iRetryCount++;
            }
        }
    }

    /**
     * Ends the transaction begun by beginTransaction. Under the Android transaction rules that
     * SQLCipher follows, the work is committed only if setTransactionSuccess was called after the
     * begin, and otherwise it is rolled back.
     */
    public void endTransaction() {
        int iRetryCount = 0;
        try {
            dbSqlite.endTransaction();
        } catch (Exception ex) {
            XnappLog.logException("endTransaction", ex, "DBAdapter");
            while (iRetryCount < AppConfig.numberOfDBOperationRetry) {
                try {
                    dbSqlite.endTransaction();
                    break;
                } catch (SQLException e) {
                    XnappLog.logException("endTransaction", ex, "DBAdapter");
                }
                iRetryCount++;
            }
        }
    }

    /**
     * Must be called between beginTransaction and endTransaction. It only marks the transaction,
     * and endTransaction is what actually commits it.
     */
    public void setTransactionSuccess() {
        int iRetryCount = 0;
        try {
            dbSqlite.setTransactionSuccessful();
        } catch (Exception ex) {
            XnappLog.logException("setTransactionSuccess", ex, "DBAdapter");
            while (iRetryCount < AppConfig.numberOfDBOperationRetry) {
                try {
                    dbSqlite.setTransactionSuccessful();
                    break;
                } catch (SQLException e) {
                    XnappLog.logException("setTransactionSuccess", ex, "DBAdapter");
                }
                iRetryCount++;
            }
        }
    }

    /**
     * SQLiteDatabase.insert reports most SQL errors by returning -1 instead of throwing, so the
     * retry loop runs only for thrown exceptions. The return value is the new row id, or -1 when
     * the insert fails.
     */
    public long insertData(ContentValues initialValues, String tableName, String nullColumnHack) {
        int iRetryCount = 0;
        long value = -1;
        try {
            value = dbSqlite.insert(tableName, nullColumnHack, initialValues);
            // The check on the RTOUTGOINGMSG table name is an exact, case-insensitive match. The
            // delete helpers use a substring check instead.
            if (!tableName.equalsIgnoreCase("RTOUTGOINGMSG"))
                XnappLog.DBlogWrite("executeNonQuery -> " + getContentValues(initialValues, null, "INSERT", "INSERT INTO " + tableName));
        } catch (Exception ex) {
            XnappLog.logWrite("Exception in insertData " + ex, "DBAdapter");
            while (iRetryCount < AppConfig.numberOfDBOperationRetry) {
                try {
                    value = dbSqlite.insert(tableName, nullColumnHack, initialValues);
                    if (!tableName.equalsIgnoreCase("RTOUTGOINGMSG"))
                        XnappLog.DBlogWrite("executeNonQuery -> " + getContentValues(initialValues, null, "INSERT", "INSERT INTO " + tableName));
                    break;
                } catch (SQLException e) {
                    XnappLog.logWrite("Exception in insertData " + ex, "DBAdapter");
                }
                iRetryCount++;
            }
        }
        return value;
    }

    /**
     * insertOrThrow throws on constraint and SQL errors, so here failed inserts do reach the retry
     * loop. When every attempt fails, the method returns -1 rather than throwing.
     */
    public long insertDataOrThrowException(ContentValues initialValues, String tableName, String nullColumnHack) {
        int iRetryCount = 0;
        long value = -1;
        try {
            value = dbSqlite.insertOrThrow(tableName, nullColumnHack, initialValues);
            if (!tableName.equalsIgnoreCase("RTOUTGOINGMSG"))
                XnappLog.logWrite("insertData -" + tableName, "DBAdapter", 4, "DB", false);
        } catch (Exception ex) {
            XnappLog.logWrite("Exception in insertData " + ex, "DBAdapter");
            while (iRetryCount < AppConfig.numberOfDBOperationRetry) {
                try {
                    value = dbSqlite.insertOrThrow(tableName, nullColumnHack, initialValues);
                    if (!tableName.equalsIgnoreCase("RTOUTGOINGMSG"))
                        XnappLog.logWrite("insertData -" + tableName, "DBAdapter", 4, "DB", false);
                    break;
                } catch (SQLException e) {
                    XnappLog.logWrite("Exception in insertData " + ex, "DBAdapter");
                }
                iRetryCount++;
            }
        }
        return value;
    }

    /**
     * Each ? in whereclause is bound from regs in order. The method returns the number of rows
     * changed, which is 0 when nothing matched or when every attempt failed.
     */
    public int updateData(ContentValues values, String tableName, String whereclause, String[] regs) {
        int value = 0;
        int iRetryCount = 0;
        try {
            value = dbSqlite.update(tableName, values, whereclause, regs);
            // The logged text comes from getContentValues with the values written inline. It is
            // never executed, and any ? placeholders in the where clause stay as they are.
            XnappLog.DBlogWrite(("executeNonQuery -> " + getContentValues(values, whereclause, "UPDATE", "Update " + tableName + " SET ")));
        } catch (Exception e) {
            XnappLog.logWrite("Exception in updateData " + e, "DBAdapter");
            while (iRetryCount < AppConfig.numberOfDBOperationRetry) {
                try {
                    value = dbSqlite.update(tableName, values, whereclause, regs);
                    XnappLog.DBlogWrite(("executeNonQuery -> " + getContentValues(values, whereclause, "UPDATE", "Update " + tableName + " SET ")));
                    break;
                } catch (SQLException ex) {
                    XnappLog.logWrite("Exception in updateData " + e, "DBAdapter");
                }
                iRetryCount++;
            }
        }
        return value;
    }

    /**
     * Counts the rows that match whereclause by querying one column and calling getCount on the
     * cursor, then closes the cursor. A null whereclause counts the whole table. Example: a where
     * clause that matches 3 rows returns 3, and a query that fails on every attempt returns 0.
     */
    public int getRecordCount(String strColumnName, String whereclause, String tableName) {
        int iRetryCount = 0;
        Object objCursor = null;
        int intRecordCount = 0;
        Cursor cursor = null;
        try {
            objCursor = dbSqlite.query(tableName, new String[]{strColumnName}, whereclause,
                    null, null, null, null);
            cursor = (Cursor) objCursor;
        } catch (Exception ex) {
            XnappLog.logWrite("Exception in getRecordCount " + ex, "DBAdapter");
            while (iRetryCount < AppConfig.numberOfDBOperationRetry) {
                try {
                    objCursor = dbSqlite.query(tableName, new String[]{strColumnName}, whereclause,
                            null, null, null, null);
                    cursor = (Cursor) objCursor;
                    break;
                } catch (SQLException e) {
                    cursor = null;
                    objCursor = null;
                    XnappLog.logWrite("Exception in getRecordCount " + ex, "DBAdapter");
                }
                iRetryCount++;
            }
        }

        // objCursor and cursor are always assigned together, so checking objCursor also guards the
        // cursor.
        if (objCursor != null)
            intRecordCount = cursor.getCount();

        if (objCursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return intRecordCount;
    }

    /**
     * The where clause is passed with no selection arguments, so any values must already be
     * written into it. The SQLCipher cursor is returned as an android.database.Cursor. The caller
     * must close it, and it is null when every attempt failed.
     */
    public android.database.Cursor getRecords(String tableName, String[]
            columns, String whereclause, String orderbyclause) {
        int iRetryCount = 0;
        Object objCursor = null;
        Cursor cursor = null;
        try {
            cursor = dbSqlite.query(tableName, columns, whereclause, null, null, null, orderbyclause);
            objCursor = cursor;
        } catch (SQLiteException ex) {
            XnappLog.logWrite("Exception in getRecords " + ex, "DBAdapter");
            while (iRetryCount < AppConfig.numberOfDBOperationRetry) {
                try {
                    cursor = dbSqlite.query(tableName, columns, whereclause, null, null, null, orderbyclause);
                    objCursor = cursor;
                    break;
                } catch (SQLException e) {
                    cursor = null;
                    objCursor = null;
                    XnappLog.logWrite("Exception in getRecords " + ex, "DBAdapter");
                }

                iRetryCount++;
            }
        }
        return cursor;
    }

    /**
     * Binds strWhereClause to the ? placeholders in strQuery. The caller must close the returned
     * cursor, which is null when every attempt failed.
     */
    public android.database.Cursor getRecordsWithRawQuery(String strQuery, String[] strWhereClause) {
        int iRetryCount = 0;
        android.database.Cursor cursor = null;
        try {
            cursor = dbSqlite.rawQuery(strQuery, strWhereClause);
        } catch (SQLiteException ex) {
            XnappLog.logWrite("Exception in getRecordsWithRawQuery " + ex.getMessage() + strQuery, "DBAdapter");
            while (iRetryCount < AppConfig.numberOfDBOperationRetry) {
                try {
                    cursor = dbSqlite.rawQuery(strQuery, strWhereClause);
                    break;
                } catch (SQLException e) {
                    cursor = null;
                    XnappLog.logWrite("Exception in getRecordsWithRawQuery " + ex.getMessage() + strQuery, "DBAdapter");
                }
                iRetryCount++;
            }
        }
        return cursor;
    }

    /**
     * Same as the overload above, but with no bound arguments.
     */
    public android.database.Cursor getRecordsWithRawQuery(String strQuery) {
        int iRetryCount = 0;
        android.database.Cursor cursor = null;
        try {
            cursor = dbSqlite.rawQuery(strQuery, null);
        } catch (SQLiteException ex) {
            XnappLog.logWrite("Exception in getRecordsWithRawQuery " + ex.getMessage() + strQuery, "DBAdapter");
            while (iRetryCount < AppConfig.numberOfDBOperationRetry) {
                try {
                    cursor = dbSqlite.rawQuery(strQuery, null);
                    break;
                } catch (SQLException e) {
                    cursor = null;
                    XnappLog.logWrite("Exception in getRecordsWithRawQuery " + ex.getMessage() + strQuery, "DBAdapter");
                }
                iRetryCount++;
            }
        }
        return cursor;
    }

    /**
     * The placeholders are replaced by getSQLQuery before the query runs. The error log still
     * shows the query text from before the replacement.
     */
    public android.database.Cursor getRecordsWithRawQuery(String strQuery, Map<String, String> strParams) {
        int iRetryCount = 0;
        String strQueryCompiled = getSQLQuery(strQuery, strParams);
        android.database.Cursor cursor = null;
        try {
            cursor = dbSqlite.rawQuery(strQueryCompiled, null);
        } catch (SQLiteException ex) {
            XnappLog.logWrite("Exception in getRecordsWithRawQuery " + ex.getMessage() + strQuery, "DBAdapter");
            while (iRetryCount < AppConfig.numberOfDBOperationRetry) {
                try {
                    cursor = dbSqlite.rawQuery(strQueryCompiled, null);
                    break;
                } catch (SQLException e) {
                    cursor = null;
                    XnappLog.logWrite("Exception in getRecordsWithRawQuery " + ex.getMessage() + strQuery, "DBAdapter");
                }
                iRetryCount++;
            }
        }
        return cursor;
    }

    /**
     * Builds the statement as text. For example, ("DistributorID = 5", "xoNotification") runs
     * "DELETE FROM xoNotification WHERE DistributorID = 5". When no connection is open, nothing
     * runs.
     */
    public void deleteRecords(String whereclause, String tableName) {
        int iRetryCount = 0;

        try {
            if (dbSqlite != null) {
                dbSqlite.execSQL("DELETE FROM " + tableName + " WHERE " + whereclause);
                // The log is skipped for any table name that contains RTOUTGOINGMSG, in any letter
                // case.
                if (!tableName.toUpperCase().contains("RTOUTGOINGMSG"))
                    XnappLog.DBlogWrite(("executeNonQuery -> DELETE FROM " + tableName + " WHERE " + whereclause));
            }
        } catch (SQLException ex) {
            XnappLog.logException("deleteRecords : " + tableName + " WHERE " + whereclause, ex, "DBAdapter");
            while (iRetryCount < AppConfig.numberOfDBOperationRetry) {
                try {
                    dbSqlite.execSQL("DELETE FROM " + tableName + " WHERE " + whereclause);
                    if (!tableName.toUpperCase().contains("RTOUTGOINGMSG"))
                        XnappLog.DBlogWrite(("executeNonQuery -> DELETE FROM " + tableName + " WHERE " + whereclause));
                    break;
                } catch (SQLException e) {
                    XnappLog.logException("deleteRecords : " + tableName + " WHERE " + whereclause, ex, "DBAdapter");
                }
                iRetryCount++;
            }
        }
    }

    /**
     * Deletes every row of the table. Unlike the overload above, it does not check dbSqlite for
     * null first.
     */
    public void deleteRecords(String tableName) {
        int iRetryCount = 0;
        try {
            dbSqlite.execSQL("DELETE FROM " + tableName);
            if (!tableName.toUpperCase().contains("RTOUTGOINGMSG"))
                XnappLog.DBlogWrite(("executeNonQuery -> DELETE FROM " + tableName));
        } catch (SQLException ex) {
            XnappLog.logException("deleteRecords : " + tableName, ex, "DBAdapter");
            while (iRetryCount < AppConfig.numberOfDBOperationRetry) {
                try {
                    dbSqlite.execSQL("DELETE FROM " + tableName);
                    if (!tableName.toUpperCase().contains("RTOUTGOINGMSG"))
                        XnappLog.DBlogWrite(("executeNonQuery -> DELETE FROM " + tableName));
                    break;
                } catch (SQLException e) {
                    XnappLog.logException("deleteRecords : " + tableName, ex, "DBAdapter");
                }
                iRetryCount++;
            }
        }
    }

    /**
     * simpleQueryForString returns the first column of the first row. A query with no rows throws,
     * which uses up the retries and then returns "". The statement is closed in the finally block.
     */
    public String executeScalarString(String strQuery) {
        SQLiteStatement sqliteStmt = null;
        String retVal = "";
        try {
            sqliteStmt = dbSqlite.compileStatement(strQuery);
            retVal = sqliteStmt.simpleQueryForString();
        } catch (Exception e) {
            XnappLog.logException("executeScalarString \n" + strQuery, e, "DBAdapter");
            for (int i = 0; i < AppConfig.numberOfDBOperationRetry; i++) {
                try {
                    sqliteStmt = dbSqlite.compileStatement(strQuery);
                    retVal = sqliteStmt.simpleQueryForString();
                    break;
                } catch (SQLException ex) {
                    XnappLog.logException("executeScalarString \n" + strQuery, e, "DBAdapter");
                } finally {
                    if (sqliteStmt != null) {
                        sqliteStmt.close();
                    }
                }
            }
        } finally {
            if (sqliteStmt != null) {
                sqliteStmt.close();
            }
        }
        return retVal;
    }

    /**
     * Same as executeScalarString, but the placeholders are first replaced through getSQLQuery.
     */
    public String executeScalar(String strQuery, Map<String, String> strParams) {
        String strQueryCompiled = getSQLQuery(strQuery, strParams);
        SQLiteStatement sqliteStmt = null;
        String retVal = "";
        try {
            sqliteStmt = dbSqlite.compileStatement(strQueryCompiled);
            retVal = sqliteStmt.simpleQueryForString();
        } catch (Exception e) {
            XnappLog.logException("executeScalar \n" + strQueryCompiled, e, "DBAdapter");
            for (int i = 0; i < AppConfig.numberOfDBOperationRetry; i++) {
                try {
                    sqliteStmt = dbSqlite.compileStatement(strQueryCompiled);
                    retVal = sqliteStmt.simpleQueryForString();
                    break;
                } catch (SQLException ex) {
                    XnappLog.logException("executeScalar \n" + strQueryCompiled, e, "DBAdapter");
                } finally {
                    if (sqliteStmt != null) {
                        sqliteStmt.close();
                    }
                }
            }
        } finally {
            if (sqliteStmt != null) {
                sqliteStmt.close();
            }
        }
        return retVal;
    }

    /**
     * Returns the first column of the first row as a long, or 0 when every attempt failed. For
     * example, "SELECT COUNT(*) FROM xoNotification" returns the row count.
     */
    public long executeScalarLong(String strQuery) {
        SQLiteStatement sqliteStmt = null;
        long retVal = 0;
        try {
            sqliteStmt = dbSqlite.compileStatement(strQuery);
            retVal = sqliteStmt.simpleQueryForLong();
        } catch (Exception e) {
            XnappLog.logException("executeScalarLong \n" + strQuery, e, "DBAdapter");
            for (int i = 0; i < AppConfig.numberOfDBOperationRetry; i++) {
                try {
                    sqliteStmt = dbSqlite.compileStatement(strQuery);
                    retVal = sqliteStmt.simpleQueryForLong();
                    break;
                } catch (SQLException ex) {
                    XnappLog.logException("executeScalarLong \n" + strQuery, e, "DBAdapter");
                } finally {
                    if (sqliteStmt != null) {
                        sqliteStmt.close();
                    }
                }
            }
        } finally {
            if (sqliteStmt != null) {
                sqliteStmt.close();
            }
        }
        return retVal;
    }

    /**
     * Long version of executeScalar: the placeholders are replaced first, then simpleQueryForLong
     * runs.
     */
    public long executeScalarLong(String strQuery, Map<String, String> strParams) {
        String strQueryCompiled = getSQLQuery(strQuery, strParams);
        SQLiteStatement sqliteStmt = null;
        long retVal = 0;
        try {
            sqliteStmt = dbSqlite.compileStatement(strQueryCompiled);
            retVal = sqliteStmt.simpleQueryForLong();
        } catch (Exception e) {
            XnappLog.logException("executeScalarLong \n" + strQueryCompiled, e, "DBAdapter");
            for (int i = 0; i < AppConfig.numberOfDBOperationRetry; i++) {
                try {
                    sqliteStmt = dbSqlite.compileStatement(strQueryCompiled);
                    retVal = sqliteStmt.simpleQueryForLong();
                    break;
                } catch (SQLException ex) {
                    XnappLog.logException("executeScalarLong \n" + strQueryCompiled, e, "DBAdapter");
                } finally {
                    if (sqliteStmt != null) {
                        sqliteStmt.close();
                    }
                }
            }
        } finally {
            if (sqliteStmt != null) {
                sqliteStmt.close();
            }
        }
        return retVal;
    }

    public String getSQLQuery(String strQuery, Map<String, String> strParams) {
        try {
            if (!strQuery.equals("") && strParams.size() > 0) {
                // Keys are replaced in the map's iteration order, so text inserted by an earlier
                // value can be matched by a later key.
                for (Map.Entry<String, String> entry : strParams.entrySet()) {
                    strQuery = strQuery.replaceAll(entry.getKey(), Matcher.quoteReplacement(entry.getValue()));
                }
            }
        } catch (Exception e) {
            XnappLog.logException("getSQLQuery \n" + strQuery, e, "DBAdapter");
        }
        return strQuery;
    }

    /**
     * The LinkedHashMap fixes the replacement order to the order in which the keys were inserted.
     * The method returns true when no exception occurred. With an empty query or a null map
     * nothing runs, and true is still returned.
     */
    public boolean executeInsertOrUpdate(String strQuery, LinkedHashMap<String, String> strParams) {
        String strParamValues = "";
        try {
            if (!strQuery.equals("") && strParams != null) {
                if (strParams.size() > 0) {
                    for (Map.Entry<String, String> entry : strParams.entrySet()) {
                        strQuery = strQuery.replaceAll(entry.getKey(), Matcher.quoteReplacement(entry.getValue()));
                        strParamValues = strParamValues + "," + entry.getValue();
                    }
                }
                dbSqlite.execSQL(strQuery);
            }

            XnappLog.DBlogWrite(("executeNonQuery -> " + strQuery));
            return true;
        } catch (Exception e) {
            XnappLog.logException("executeInsertOrUpdate - " + strQuery + " - " + strParamValues, e, "DBAdapter");
            // strQuery still holds the replacements made on the first pass, so each retry runs
            // text that has already been substituted. strParamValues keeps growing with every
            // pass.
            for (int i = 0; i < AppConfig.numberOfDBOperationRetry; i++) {
                try {
                    if (!strQuery.equals("") && strParams != null) {
                        if (strParams.size() > 0) {
                            for (Map.Entry<String, String> entry : strParams.entrySet()) {
                                strQuery = strQuery.replaceAll(entry.getKey(), entry.getValue());
                                strParamValues = strParamValues + "," + entry.getValue();
                            }
                        }
                        dbSqlite.execSQL(strQuery);
                    }
                    XnappLog.DBlogWrite(("executeNonQuery -> " + strQuery));
                    return true;
                } catch (SQLException ex) {
                    XnappLog.logException("executeInsertOrUpdate - " + strQuery + " - " + strParamValues, e, "DBAdapter");
                }
            }
        }
        return false;
    }

    /**
     * Does nothing when no connection is open. The copy methods pass isDisplay false for the
     * ATTACH statements that contain the key, so on success that text is not written to the DB
     * log.
     */
    public void executeNonQuery(String strQuery, boolean isDisplay) {
        try {
            if (dbSqlite != null) {
                dbSqlite.execSQL(strQuery);
                if (!strQuery.toUpperCase().contains("RTOUTGOINGMSG") && isDisplay)
                    XnappLog.DBlogWrite(("executeNonQuery -> " + strQuery));
            }
        } catch (SQLException ex) {
            // Failures of statements whose text contains "ALTER" (case-sensitive) are retried but
            // not logged.
            if (!strQuery.contains("ALTER"))
                XnappLog.logException("excuteNonQuery - " + strQuery, ex, "DBAdapter");
            for (int i = 0; i < AppConfig.numberOfDBOperationRetry; i++) {
                try {
                    dbSqlite.execSQL(strQuery);
                    if (!strQuery.toUpperCase().contains("RTOUTGOINGMSG") && isDisplay)
                        XnappLog.DBlogWrite(("executeNonQuery -> " + strQuery));
                    break;
                } catch (SQLException ex1) {
                    if (!strQuery.contains("ALTER"))
                        XnappLog.logException("excuteNonQuery - " + strQuery, ex, "DBAdapter");
                }
            }
        }
    }

    /**
     * Shortcut that always writes the executed statement to the DB log, unless the text names
     * RTOUTGOINGMSG.
     */
    public void executeNonQuery(String strQuery) {
        executeNonQuery(strQuery, true);
    }

    /**
     * The placeholders are replaced by getSQLQuery before the statement runs. This overload does
     * not check dbSqlite for null.
     */
    public void executeNonQuery(String strQuery, Map<String, String> strParams) {
        strQuery = getSQLQuery(strQuery, strParams);
        try {
            dbSqlite.execSQL(strQuery);
            if (!strQuery.toUpperCase().contains("RTOUTGOINGMSG"))
                XnappLog.DBlogWrite(("executeNonQuery -> " + strQuery));
        } catch (SQLException ex) {
            if (!strQuery.contains("ALTER"))
                XnappLog.logException("excuteNonQuery - " + strQuery, ex, "DBAdapter");
            for (int i = 0; i < AppConfig.numberOfDBOperationRetry; i++) {
                try {
                    dbSqlite.execSQL(strQuery);
                    if (!strQuery.toUpperCase().contains("RTOUTGOINGMSG"))
                        XnappLog.DBlogWrite(("executeNonQuery -> " + strQuery));
                    break;
                } catch (SQLException ex1) {
                    if (!strQuery.contains("ALTER"))
                        XnappLog.logException("excuteNonQuery - " + strQuery, ex, "DBAdapter");
                }
            }
        }
    }

    /**
     * strParams are bound to the ? placeholders by the driver, so the logged text still contains
     * the ? marks.
     */
    public void executeNonQuery(String strQuery, Object[] strParams) {
        try {
            dbSqlite.execSQL(strQuery, strParams);
            if (!strQuery.toUpperCase().contains("RTOUTGOINGMSG"))
                XnappLog.DBlogWrite(("executeNonQuery -> " + strQuery));
        } catch (SQLException ex) {
            if (!strQuery.contains("ALTER"))
                XnappLog.logException("excuteNonQuery - " + strQuery, ex, "DBAdapter");
            for (int i = 0; i < AppConfig.numberOfDBOperationRetry; i++) {
                try {
                    dbSqlite.execSQL(strQuery, strParams);
                    if (!strQuery.toUpperCase().contains("RTOUTGOINGMSG"))
                        XnappLog.DBlogWrite(("executeNonQuery -> " + strQuery));
                    break;
                } catch (SQLException ex1) {
                    if (!strQuery.contains("ALTER"))
                        XnappLog.logException("excuteNonQuery - " + strQuery, ex, "DBAdapter");
                }
            }
        }
    }

    /**
     * Builds SQL-like text only for the DB log, and it is never executed. Column order follows
     * valueSet, and a null value prints as null. A type other than "INSERT" or "UPDATE" returns
     * strReturn unchanged.
     */
    public String getContentValues(ContentValues iniValue, String whereclause, String type, String strReturn) {
        Set<Map.Entry<String, Object>> entry = iniValue.valueSet();
        Iterator itr = entry.iterator();
        String strColumns = "";
        String strValues = "";

        while (itr.hasNext()) {
            Map.Entry me = (Map.Entry) itr.next();
            String strKey = me.getKey().toString();
            Object objValue = me.getValue();

            // INSERT example: strReturn "INSERT INTO T" with {A = 1, B = x} gives "INSERT INTO
            // T(A,B) Values ('1','x')". Every value is quoted.
            if (type.equals("INSERT")) {
                if (strColumns.equals(""))
                    strColumns = strColumns + strKey;
                else
                    strColumns = strColumns + ',' + strKey;

                if (strValues.equals(""))
                    strValues = strValues + "'" + objValue + "'";
                else {
                    strValues = strValues + ',';
                    strValues = strValues + "'" + objValue + "'";
                }
            } else if (type.equals("UPDATE")) {
                // The first UPDATE pair is added while strReturn still ends with "SET ". After
                // that it no longer does, so the later pairs take the comma branch. Example:
                // "Update RtRouteControl SET " with {A = 1, FiscalDate = x} gives "Update
                // RtRouteControl SET A = 1,FiscalDate = 'x'".
                if (strReturn.endsWith("SET ")) {
                    if (strReturn.contains("RtSessionControl") && strKey.equals("ProgramVersion") ||
                            (strReturn.contains("RtRouteControl") &&
                                    (strKey.equals("DefaultDelDate") || strKey.equals("FiscalDate")
                                            || strKey.equals("JourneyDate")))) {
                        strReturn = strReturn + strKey + " = '" + (objValue != null ? objValue.toString() : null) + "'";
                    } else
                        strReturn = strReturn + strKey + " = " + (objValue != null ? objValue.toString() : null);
                } else {
                    // After the first pair, only DefaultDelDate, FiscalDate and JourneyDate on
                    // RtRouteControl are quoted. All other values are written unquoted.
                    if (strReturn.contains("RtRouteControl") &&
                            (strKey.equals("DefaultDelDate") || strKey.equals("FiscalDate")
                                    || strKey.equals("JourneyDate"))) {
                        strReturn = strReturn + "," + strKey + " = " + "'" + (objValue != null ? objValue.toString() : null) + "'";
                    } else
                        strReturn = strReturn + "," + strKey + " = " + (objValue != null ? objValue.toString() : null);
                }
            }
        }

        if (type.equals("INSERT"))
            strReturn = strReturn + "(" + strColumns + ") Values (" + strValues + ")";
        if (type.equals("UPDATE") && whereclause != null)
            strReturn = strReturn + " WHERE " + whereclause;

        return strReturn;
    }

    /**
     * Queries the whole table but reads only the column names, then closes the cursor. Exceptions
     * from the query reach the caller. It uses this adapter's connection, so the names come from
     * the local table.
     */
    public String[] getDBColumns(String tablename) {
        Cursor cursorTemp = null;
        String[] columnNames = null;
        try {
            cursorTemp = dbSqlite.query(tablename, null, null, null, null, null, null);
            columnNames = cursorTemp.getColumnNames();
        } finally {
            if (cursorTemp != null && !cursorTemp.isClosed()) {
                cursorTemp.close();
            }
        }
        return columnNames != null ? columnNames : new String[0];
    }



    /**
     * If no file exists at path/XnappSelfieDB.s3db, the open database is attached there under the
     * alias plaintext with an empty key, and sqlcipher_export copies its schema and data into it.
     * The file is then opened with the platform's own SQLite and its user_version is set to 0. If
     * the file already existed, only the version is reset. The method returns the file's absolute
     * path.
     */
    public String decryptDB(String path) {
        File dbFile = new File(path + "/XnappSelfieDB.s3db");
        long startTime = 0;
        if (!dbFile.exists()) {
            XnappLog.logWrite("Decrypt DB", "DBAdapter");
            startTime = System.currentTimeMillis();

            executeNonQuery("ATTACH DATABASE '" + path +
                    "/XnappSelfieDB.s3db' AS plaintext KEY ''");

            executeScalarString("SELECT sqlcipher_export('plaintext')");
            executeNonQuery("DETACH DATABASE plaintext");
            XnappLog.logWrite("Decrypt DB Completed in:" + (System.currentTimeMillis() - startTime), "DBAdapter");

        }

        if (dbFile.exists()) {
            android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            db.setVersion(0);
            db.close();
        }

        return dbFile.getAbsolutePath();
    }

    /**
     * Copies the selfie tables into the downloaded DB and makes it the encrypted app DB.
     */
    public int copyAndUpdateSqliteDB(DownloadSyncTask downloadSyncTask) {
        // In the progress arrays only the third element changes here: it goes from 10, through the
        // table loop up to 90, and ends at 90. The method always returns 1, and anything that
        // throws outside the inner try reaches the caller.
        if (downloadSyncTask != null) {
            downloadSyncTask.doProgress(new Integer[]{2, 1, 10});
        }
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        XnappLog.logWrite("copyAndUpdateSqliteDB Started with isDBEncrypted:" + xnappSelfieMain.isDBEncrypted(), "DBAdapter");
        String fileName = "/DownloadData.s3db";
        // The app database is encrypted, so the plain download is first exported to an encrypted
        // copy under the same key. Both files then open the same way when SyncDB is attached.
        if (xnappSelfieMain.isDBEncrypted()) {
            fileName = "/DownloadDataEncrypted.s3db";
            File file = new File(XnappSelfieMain.getInstance().getApplicationFilesPath() + fileName);
            // Any leftover encrypted copy is deleted so that sqlcipher_export writes into a new
            // file.
            if (file.exists()) {
                file.delete();
            }

            File file2 = new File(XnappSelfieMain.getInstance().getApplicationFilesPath() + "/DownloadData.s3db");
            SQLiteDatabase db = null;

            // The app adapter is closed during the export and reopened after the plain download
            // has been deleted.
            xnappSelfieMain.getXSDBAdapter().close();

            // The download is opened with the blank passphrase.
            db = SQLiteDatabase.openOrCreateDatabase(file2, "", null);

            String key = getKey();

            db.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s'", XnappSelfieMain.getInstance().getApplicationFilesPath() + fileName, key));
            // sqlcipher_export copies every table and row of the plain download into the attached
            // encrypted file.
            db.rawExecSQL("select sqlcipher_export('encrypted')");
            db.execSQL("DETACH DATABASE encrypted");

            XnappLog.logWrite("Received DB Encrypted", "DBAdapter");

            db.close();
            // After the export only the encrypted copy remains. The plain download is removed.
            file2.delete();
            xnappSelfieMain.getXSDBAdapter().open();

            String key_sync = key;
            // The attach includes the key, and isDisplay is false, so on success the statement is
            // not written to the DB log.
            xnappSelfieMain.getXSDBAdapter().executeNonQuery(String.format("ATTACH DATABASE '%s' AS SyncDB KEY '%s'", XnappSelfieMain.getInstance().getApplicationFilesPath() + fileName, key_sync), false);

        } else {
            // The app database is not encrypted in this branch, so the plain download is attached
            // without a key.
            xnappSelfieMain.getXSDBAdapter().executeNonQuery("ATTACH DATABASE '" + XnappSelfieMain.getInstance().getApplicationFilesPath() + fileName + "'  AS SyncDB");
        }

        if (downloadSyncTask != null) {
            downloadSyncTask.doProgress(new Integer[]{2, 1, 10});
        }

        int iTotalRoutes = 0;
        for (String tablename : xnappSelfieMain.getArrSelfieTableList()) {
            // The column list comes from the local table, so the INSERT names the same columns on
            // both sides. A SyncDB table without one of them makes the statement fail, and
            // executeNonQuery logs that failure itself.
            String[] columnList = getDBColumns(tablename);
            String strColumns = TextUtils.join(",", columnList);
            try {
                // Copies the local rows of each selfie table into the download, which then becomes
                // the new app database.
                xnappSelfieMain.getXSDBAdapter().executeNonQuery("INSERT INTO SyncDB." + tablename + "(" + strColumns + ") " +
                        "SELECT " + strColumns + " FROM " + tablename);
            } catch (Exception ex) {
                XnappLog.logException("copyAndUpdateSqliteDB due to missing selfie table in blankDB", ex, "DBAdapter");
            }

            if (downloadSyncTask != null) {
                iTotalRoutes++;
                // Example with 4 selfie tables: the progress values are 30, 50, 70 and 90, because
                // 80 is split evenly and 10 is added.
                downloadSyncTask.doProgress(new Integer[]{2, 1, (iTotalRoutes * 80) / xnappSelfieMain.getArrSelfieTableList().size() + 10});
            }
        }
        // SyncDB must be detached before the adapter is closed and the files are swapped.
        xnappSelfieMain.getXSDBAdapter().executeNonQuery("DETACH DATABASE SyncDB");
        XnappLog.logWrite("Selfie Data Tables Copied", "DBAdapter");
        xnappSelfieMain.getXSDBAdapter().close();
        // file1 is the merged download and file2 is the app database path. The old app file is
        // deleted before it is replaced.
        File file1 = new File(XnappSelfieMain.getInstance().getApplicationFilesPath() + fileName);
        File file2 = new File(xnappSelfieMain.getApplicationFilesPath() + "/DB/XnappSelfieDB.s3db");
        if (file2.exists()) {
            file2.delete();
        }
        // Here the merged file is still plain, so it is exported encrypted straight to the app
        // path with getKey(). Setting the flag makes the open() at the end take the encrypted
        // branch, which derives the same key.
        if (!xnappSelfieMain.isDBEncrypted()) {
            SQLiteDatabase db = null;
            db = SQLiteDatabase.openOrCreateDatabase(file1, "", null);
            String key = getKey();

            db.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s'", XnappSelfieMain.getInstance().getApplicationFilesPath() + "/DB/XnappSelfieDB.s3db", key));
            db.rawExecSQL("select sqlcipher_export('encrypted')");
            db.execSQL("DETACH DATABASE encrypted");

            xnappSelfieMain.setDBEncrypted(true);
            AppConfig.updateSharedPreference("XS_KEY_IS_DB_ENCRYPTED", true);
            XnappLog.logWrite("Copied Database encrypted", "DBAdapter");

            db.close();
            file1.delete();

        } else {
            // Here the merged file is already encrypted with the key, so its bytes are copied to
            // the app path. If copying throws IOException, the file is renamed there instead.
            try {
                CommonMethods.copyFile(file1, file2);
            } catch (IOException e) {
                XnappLog.logException("copyAndUpdateSqliteDB copyFile", e, "DBAdapter");
                file1.renameTo(file2);
            }
            file1.delete();
        }

        // Reopens the replaced file. The indexes are rebuilt because they are created only by
        // createIndexes.
        xnappSelfieMain.getXSDBAdapter().open();
        if (downloadSyncTask != null) {
            downloadSyncTask.doProgress(new Integer[]{2, 1, 90});
        }
        createIndexes();
        XnappLog.logWrite("Indexes Created", "DBAdapter");
        xnappSelfieMain.setFirstPrincipleDownloaded(true);
        AppConfig.updateSharedPreference("XS_KEY_FIRST_PRINCIPLE_DOWNLOADED", xnappSelfieMain.isFirstPrincipleDownloaded());

        // Every outlet mapping's initial sync status is reset to 0 once the full download is in
        // place.
        for (OutletMappingDetails _xoOutletMapping : xnappSelfieMain.getArrOutletMappingDetails()) {
            _xoOutletMapping.setInitialSyncCompletedStatus(0);
        }

        xnappSelfieMain.setProviderDownloadStatus(0);
        return 1;
    }


    /**
     * Merges the download into the open app database by distributor. This method does not close or
     * reopen the adapter, so the app database must already be open. Rows read from the download's
     * TableColumnDetails are added to the caller's list, and every entry in that list is
     * processed. The method always returns 1.
     */
    public int copyAndUpdateSqliteDBFromPartialDB(DownloadSyncTask downloadSyncTask, ArrayList<TableColumnDetails> _arrTableDetails, int iDistributorID) {
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        if (downloadSyncTask != null)
            downloadSyncTask.doProgress(new Integer[]{2, iDistributorID, 0});
        XnappLog.logWrite("copyAndUpdateSqliteDBFromPartialDB Started with isDBEncrypted:" + xnappSelfieMain.isDBEncrypted() + " table count:" + _arrTableDetails.size(), "DBAdapter");

        String fileName = "/DownloadDataEncrypted.s3db";
        File file = new File(XnappSelfieMain.getInstance().getApplicationFilesPath() + fileName);
        if (file.exists()) {
            file.delete();
        }

        File file2 = new File(XnappSelfieMain.getInstance().getApplicationFilesPath() + "/DownloadData.s3db");
        SQLiteDatabase db = null;

        db = SQLiteDatabase.openOrCreateDatabase(file2, "", null);
        boolean bFullProductDataDownload = false;

        // Each entry carries its own DistributorID, and that value, not iDistributorID, filters
        // the copied rows. iDistributorID is only passed to the progress reports.
        Cursor cursorTemp = db.rawQuery("Select DistributorID, TableName, SyncType FROM TableColumnDetails", null);
        if (cursorTemp.moveToFirst()) {
            do {
                TableColumnDetails tColumn = new TableColumnDetails();
                tColumn.setDistributorId(cursorTemp.getInt(cursorTemp.getColumnIndex("DistributorID")));
                tColumn.setTableName(cursorTemp.getString(cursorTemp.getColumnIndex("TableName")));
                tColumn.setSyncType(cursorTemp.getInt(cursorTemp.getColumnIndex("SyncType")));
                _arrTableDetails.add(tColumn);
                // bFullProductDataDownload is true when the download lists RTPRODUCT with SyncType
                // 0. In this method it is only logged.
                if (!bFullProductDataDownload && tColumn.getTableName().equalsIgnoreCase("RTPRODUCT") && tColumn.getSyncType() == 0)
                    bFullProductDataDownload = true;
            } while (cursorTemp.moveToNext());
        }

        // The plain download is exported to an encrypted file with the same key that the app
        // database is opened with, so it can be attached to that connection.
        String key = getKey();
        db.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s'", XnappSelfieMain.getInstance().getApplicationFilesPath() + fileName, key));
        db.rawExecSQL("select sqlcipher_export('encrypted')");
        db.execSQL("DETACH DATABASE encrypted");

        // The encrypted flag is set even if it was false before, so later opens will use a key.
        xnappSelfieMain.setDBEncrypted(true);
        AppConfig.updateSharedPreference("XS_KEY_IS_DB_ENCRYPTED", true);
        XnappLog.logWrite("New DB encrypted with bFullProductDataDownload:" + bFullProductDataDownload, "DBAdapter");

        db.close();
        file2.delete();

        if (downloadSyncTask != null)
            downloadSyncTask.doProgress(new Integer[]{2, iDistributorID, 10});

        // Attached through the XnappSelfieMain adapter with isDisplay false, so on success the key
        // text is not written to the DB log.
        xnappSelfieMain.getXSDBAdapter().executeNonQuery("ATTACH DATABASE '" + XnappSelfieMain.getInstance().getApplicationFilesPath() + fileName + "'  AS SyncDB KEY '" + key + "'", false);
        int iCount = 0;
        for (TableColumnDetails tColumn : _arrTableDetails) {
            String tablename = tColumn.getTableName();
            String[] columnList = getDBColumns(tablename);
            String strColumns = TextUtils.join(",", columnList);
            XnappLog.logWrite("Copying table:" + tablename + " with SyncType:" + tColumn.getSyncType(), "DBAdapter");
            // SyncType 0 replaces the distributor's local rows completely: they are deleted first,
            // then copied in. Any other SyncType uses INSERT OR REPLACE, so a row that conflicts
            // on a unique key is overwritten and other local rows are kept.
            if (tColumn.getSyncType() == 0)
            {
                xnappSelfieMain.getXSDBAdapter().executeNonQuery("DELETE FROM " + tablename + " WHERE DistributorId = " + tColumn.getDistributorId());
                xnappSelfieMain.getXSDBAdapter().executeNonQuery("INSERT INTO " + tablename + "(" + strColumns + ") " +
                        "SELECT " + strColumns + " FROM SyncDB." + tablename + " WHERE DistributorId = " + tColumn.getDistributorId());
            }else
            {
                xnappSelfieMain.getXSDBAdapter().executeNonQuery("INSERT OR REPLACE INTO " + tablename + "(" + strColumns + ") " +
                        "SELECT " + strColumns + " FROM SyncDB." + tablename + " WHERE DistributorId = " + tColumn.getDistributorId());
            }
            iCount++;
            if (downloadSyncTask != null) {
                // Example with 3 tables: the progress values are 40, 70 and 100, because 90 is
                // split evenly and 10 is added.
                downloadSyncTask.doProgress(new Integer[]{2, iDistributorID, (iCount * 90) / _arrTableDetails.size() + 10});
            }
        }
        cursorTemp.close();
        xnappSelfieMain.getXSDBAdapter().executeNonQuery("DETACH DATABASE SyncDB");

        XnappLog.logWrite("Outlet Data Copied", "SyncMethods");

        // The encrypted download is deleted once its rows are merged, because it is no longer
        // needed.
        File fileInnerTemp = new File(xnappSelfieMain.getApplicationFilesPath() + "/DownloadDataEncrypted.s3db");
        if (fileInnerTemp.exists())
            fileInnerTemp.delete();

        return 1;
    }


    /**
     * Merges in the opposite direction: local rows are written into the download, and the download
     * then replaces the app database file. Table names from the download's TableColumnDetails are
     * added to the caller's tableNames. The method returns 2 when RTPRODUCT came with SyncType 0,
     * and 1 otherwise.
     */
    public int copyAndUpdateSqliteDBFromPartialDB2(DownloadSyncTask downloadSyncTask, ArrayList<String> tableNames) {
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        File file = new File(XnappSelfieMain.getInstance().getApplicationFilesPath() + "/DownloadDataEncrypted.s3db");
        if (file.exists()) {
            file.delete();
        }

        File file2 = new File(XnappSelfieMain.getInstance().getApplicationFilesPath() + "/DownloadData.s3db");
        SQLiteDatabase db = null;

        // The app adapter is closed while the download is read and exported, and reopened at the
        // next open() call.
        xnappSelfieMain.getXSDBAdapter().close();

        db = SQLiteDatabase.openOrCreateDatabase(file2, "", null);
        boolean bFullProductDataDownload = false;
        ArrayList<TableColumnDetails> _arrTableDetails = new ArrayList<>();
        Cursor cursorTemp = db.rawQuery("Select TableName, SyncType FROM TableColumnDetails", null);
        if (cursorTemp.moveToFirst()) {
            do {
                TableColumnDetails tColumn = new TableColumnDetails();
                tColumn.setTableName(cursorTemp.getString(cursorTemp.getColumnIndex("TableName")));
                tableNames.add(tColumn.getTableName());
                tColumn.setSyncType(cursorTemp.getInt(cursorTemp.getColumnIndex("SyncType")));
                _arrTableDetails.add(tColumn);
                if (!bFullProductDataDownload && tColumn.getTableName().equalsIgnoreCase("RTPRODUCT") && tColumn.getSyncType() == 0)
                    bFullProductDataDownload = true;
            } while (cursorTemp.moveToNext());
        }

        String key = getKey();
        // The export uses getKey(), so the encrypted download, which later becomes the app file,
        // opens with the key that open() tries first.
        db.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s'", XnappSelfieMain.getInstance().getApplicationFilesPath() + "/DownloadDataEncrypted.s3db", key));
        db.rawExecSQL("select sqlcipher_export('encrypted')");
        db.execSQL("DETACH DATABASE encrypted");

        xnappSelfieMain.setDBEncrypted(true);
        AppConfig.updateSharedPreference("XS_KEY_IS_DB_ENCRYPTED", true);
        XnappLog.logWrite("New DB encrypted", "SyncMethods");

        db.close();
        file2.delete();

        xnappSelfieMain.getXSDBAdapter().open();
        xnappSelfieMain.getXSDBAdapter().executeNonQuery("ATTACH DATABASE '" + XnappSelfieMain.getInstance().getApplicationFilesPath() + "/DownloadDataEncrypted.s3db'  AS SyncDB KEY '" + key + "'", false);

        // Keep local rows of every table not fully replaced by the download
        for (String tableName : xnappSelfieMain.getArrTableList()) {
            // bDeltaTable true means the download marked the table with SyncType 0, so no local
            // rows are added to it.
            boolean bDeltaTable = false;
            for (int i = 0; i < _arrTableDetails.size(); i++) {
                if (_arrTableDetails.get(i).getTableName().equalsIgnoreCase(tableName) && _arrTableDetails.get(i).getSyncType() == 0) {
                    bDeltaTable = true;
                    // The matched entry is removed so it is used once. The break ends the scan
                    // right after the removal, so the shifted indexes are never read.
                    _arrTableDetails.remove(i);
                    break;
                }
            }
            // SELECT * relies on the column order being the same on both sides. INSERT OR REPLACE
            // lets a local row overwrite a downloaded row with the same unique key.
            if (!bDeltaTable)
                xnappSelfieMain.getXSDBAdapter().executeNonQuery("INSERT OR REPLACE INTO SyncDB." + tableName + " SELECT * FROM " + tableName);
        }
        cursorTemp.close();
        xnappSelfieMain.getXSDBAdapter().executeNonQuery("DETACH DATABASE SyncDB");

        XnappLog.logWrite("Outlet Data Copied", "SyncMethods");

        // The adapter must be closed before its file is deleted and replaced.
        xnappSelfieMain.getXSDBAdapter().close();
        File file1 = new File(xnappSelfieMain.getApplicationFilesPath() + "/DB/XnappSelfieDB.s3db");
        if (file1.exists()) {
            file1.delete();
        }
        try {
            // Any exception from the copy falls back to renaming the encrypted download onto the
            // app path.
            CommonMethods.copyFile(file, file1);
        } catch (Exception ex) {
            XnappLog.logException("copyAndUpdateSqliteDBFromPartialDB2 copyFile", ex, "DBAdapter");
            file.renameTo(file1);
        }

        File fileInner = new File(xnappSelfieMain.getApplicationFilesPath() + "/DownloadDataEncrypted.s3db");
        if (fileInner.exists()) {
            fileInner.delete();
        }
        // Reopens the replaced file, then rebuilds the indexes with createIndexes.
        xnappSelfieMain.getXSDBAdapter().open();

        if (downloadSyncTask != null)
            downloadSyncTask.doProgress(new Integer[]{2, 3, 10});

        createIndexes();
        XnappLog.logWrite("Indexes Created", "SyncMethods");

        if (bFullProductDataDownload)
            return 2;
        return 1;
    }

    /**
     * Passes the full path and DATABASE_VERSION to SQLCipher's open helper.
     * getWritableDatabase(passphrase) on this helper is how open() gets its connection.
     */
    public class XnappSelfieDBOpenHelper extends SQLiteOpenHelper {

        public XnappSelfieDBOpenHelper(Context context, String name,
                                SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        /**
         * Runs when the helper creates a new file. Tables are created only while the encrypted
         * flag is false, so a file created under a key starts with no tables. An exception is only
         * logged, and the open then carries on.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                if (!XnappSelfieMain.getInstance().isDBEncrypted()) {
                    createSelfieTables(db);
                }

            } catch (Exception e) {
                XnappLog.logWrite("Exception in onCreate " + e.getMessage(), "DBAdapter");
            }
        }

        /**
         * Creates the xnappselfie tables.
         */
        public final void createSelfieTables(SQLiteDatabase db) {
            // None of these statements is inside a try, so the first failure ends table creation
            // and onCreate's catch logs it. Any tables created after that point are then missing.
            XnappLog.logWrite("createSelfieTables", "DBAdapter");

            // DistributorID is the primary key, so this table holds at most one row per
            // distributor.
            db.execSQL("CREATE TABLE xoOutletMapping (DistributorID int NOT NULL, PrincipleNumber int NOT NULL, PrincipleCode nvarchar(24) NOT NULL, PrincipleName nvarchar(100) NOT NULL, TenantId int NULL, TenantCode nvarchar(12) NOT NULL, TenantDescription nvarchar(100) NOT NULL, LocationId int NULL, LocationCode nvarchar(12) NOT NULL, LocationName nvarchar(100) NOT NULL,CustomerID int NOT NULL, SQLConnection nvarchar(500) NOT NULL, ServiceURL nvarchar(500) NULL, TCStatus tinyint NULL, HelpdeskContactNo nvarchar(50) NULL,PrincipleLogoURL nvarchar(200) NULL, PrincipleFriendlyName nvarchar(100) NULL, PrincipleFriendlyNameA nvarchar(100) NULL, LastSyncPrincipleServerTime nvarchar(100) NULL, LastPrincipleSyncTime int NULL, CartTransactionID nvarchar(50) NULL,DistributorLogoURL nvarchar(200) NULL, IsCartUpdated TinyInt NULL, CartUpdateSalesmanId Int NULL, PrincipleID Int NOT NULL, CategoryCode nvarchar(24) NULL, CONSTRAINT xoOutletMapping_PK PRIMARY KEY (DistributorID))");
            db.execSQL(DbTableSQL.DB_CREATE_SYNCTRANSACTION);
            db.execSQL(DbTableSQL.DB_CREATE_DISTRIBUTORSYNCDETAILS);
            db.execSQL(DbTableSQL.DB_CREATE_RECENT_ACTIVITY);
            db.execSQL(DbTableSQL.DB_CREATE_TABLE_XO_OUTLET_REGISTRATION);
            db.execSQL(DbTableSQL.DB_CREATE_TABLE_XO_SUPPORT_DETAILS);
            db.execSQL(DbTableSQL.DB_CREATE_TABLE_XO_NOTIFICATION);
            db.execSQL(DbTableSQL.DB_CREATE_TABLE_XO_PRINCIPLE_PARAMETERS);
            db.execSQL(DbTableSQL.DB_CREATE_TABLE_XOHELPOVERLAYCONFIG);
            db.execSQL("CREATE TABLE xoSessionDetails(PrivateKey nvarchar(300) NULL, PublicKey nvarchar(500) NULL, TokenId nvarchar(100) NULL, RegistrationKey nvarchar(100) NULL, LoggedInUser nvarchar(200) NULL, CountryCode nvarchar(50) NULL, SupportUserId int NULL, SupportSalesmanCode nvarchar(24) NULL, SupportTenantCode nvarchar(24) NULL, SupportPrincipleCode nvarchar(24) NULL, SupportSalesmanMode tinyint NULL, RegistrationID Int NULL)");
            db.execSQL("CREATE TABLE xoAppSettings(EncryptionKey nvarchar(100),UserPin nvarchar(4) NOT NULL,IdleTimeOut int NOT NULL,EnableDeviceLock int NOT NULL)");
            db.execSQL("CREATE TABLE xoCountry(CountryCode nvarchar(100) PRIMARY KEY,CountryName nvarchar(100) NOT NULL,CurrentAppVersionCode nvarchar(50) NULL,CurrentAppVersionName nvarchar(100) NULL,ApplicationPath nvarchar(500) NULL,AppUpdateMode int NULL, IOS_AppVersionNumber nvarchar(50) NULL, IOS_AppUpdateMode int NULL, CallingCode int NULL)");
            // Inserts exactly one row into xoSessionDetails and one into xoAppSettings.
            db.execSQL("INSERT INTO xoSessionDetails(PrivateKey, PublicKey, TokenId, LoggedInUser, RegistrationKey, SupportUserId) VALUES('','','','','', 0)");
            db.execSQL("INSERT INTO xoAppSettings(EncryptionKey, UserPin, IdleTimeOut, EnableDeviceLock) VALUES ('', 0, 0, 0)");
            db.execSQL("CREATE TABLE xoSupportPrincipleDetails (PrincipleNumber int NOT NULL, PrincipleCode nvarchar(24) NOT NULL, PrincipleName nvarchar(100) NOT NULL)");
            db.execSQL(DbTableSQL.DB_CREATE_TABLE_SYNCTIME_LOG);
            db.execSQL(DbTableSQL.DB_CREATE_TABLE_ENROLL_PRINCIPLE);
            db.execSQL(DbTableSQL.DB_CREATE_TABLE_XO_DISTRIBUTOR_PARAMETERS);
            db.execSQL("CREATE TABLE xoOrderStatusEnum(PrincipleNumber int NOT NULL,OrderStatus int PRIMARY KEY NOT NULL,Description nvarchar(100) NOT NULL,DescriptionA nvarchar(100) NULL,ColorCode nvarchar(24) NULL)");
            db.execSQL(DbTableSQL.DB_CREATE_TABLE_XO_DISPLAY_MESSAGE_FORMAT);
            // The primary key is (PrincipleNumber, CategoryCode, ParameterID), so each category
            // has at most one value per parameter.
            db.execSQL("CREATE TABLE xoDistributorCategoryParameters(PrincipleNumber int NOT NULL, CategoryCode nvarchar(24) NOT NULL, ParameterID int NOT NULL,ParameterValue nvarchar(200) NOT NULL, IsEnabled Int NOT NULL, PRIMARY KEY (PrincipleNumber, CategoryCode, ParameterID))");
            // EnrollEligibility defaults to 1 when an insert leaves it out.
            db.execSQL("CREATE TABLE xoDistributorCategory(PrincipleNumber int NOT NULL, CategoryCode nvarchar(24) NOT NULL, CategoryDescription nvarchar(100) NOT NULL, CategoryDescriptionA nvarchar(100) NOT NULL,CategoryFriendlyName nvarchar(100) NULL, CategoryFriendlyNameA nvarchar(100) NULL, DistributorLogoURL nvarchar(200) NULL, EnrollEligibility tinyInt DEFAULT 1 NOT NULL, EnableWhiteSpaceOutletForCategory tinyInt NULL,PRIMARY KEY (PrincipleNumber, CategoryCode))");
            db.execSQL(DbTableSQL.DB_CREATE_TABLE_XO_OUTLET_REGISTRATION_INFO);
            db.execSQL(DbTableSQL.DB_CREATE_TABLE_XO_CUSTOMER_NOTIFICATIONS);
            db.execSQL(DbTableSQL.DB_CREATE_TABLE_XO_SEARCH_RESULT);
        }

        /**
         * Changes no schema. It only stores a clear-data flag and both version numbers in
         * XnappSelfieMain for other code to act on.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int iOldVersion, int iNewVersion) {

            Log.w("DBAdapter", "Upgrading Version from " + iOldVersion + " to " + iNewVersion);
            XnappLog.logWrite("onUpgrade from version:" + iOldVersion + " to " + iNewVersion, "DBAdapter");

            if (iOldVersion != iNewVersion) {
                try {
                    // Reached whenever the versions differ. Only SQLException from these setters
                    // is caught.
                    XnappSelfieMain.getInstance().setClearData(true);
                    XnappSelfieMain.getInstance().setNewDbVersion(iNewVersion);
                    XnappSelfieMain.getInstance().setOldDbVersion(iOldVersion);
                } catch (SQLException ex) {
                    XnappLog.logWrite("Exception in onUpgrade " + ex, "DBAdapter");
                }
            }

        }

    }

}
