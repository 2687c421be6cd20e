/*
 * Exercises the app's DB adapter under Robolectric, with each test resetting the app singleton and
 * taking a freshly initialised adapter. One test inserts a row, rekeys, reopens and exports a
 * plain copy that is read back without a key. Another builds a download file holding the schema of
 * every xo table plus one product row, and merges it twice. The last feeds a JSON download to the
 * parser.
 */
package com.evdenor.xnapp.xnappselfie.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the app asks of SQLCipher, through XnappSelfieDBAdapter: open with a key, rekey, plain export, merging a download. */
@RunWith(RobolectricTestRunner.class)
public class XnappSelfieDBAdapterTest {

    private XnappSelfieMain app;
    private XnappSelfieDBAdapter db;

    @Before
    public void startApp() {
        // Clearing the static instance makes getInstance build a new app, so state from an earlier
        // test does not carry over.
        XnappSelfieMain.mXnappSelfieMain = null;
        app = XnappSelfieMain.getInstance();
        app.initApp(RuntimeEnvironment.getApplication());
        db = app.getXSDBAdapter();
    }

    /**
     * Reads the first column of the first row through the framework SQLiteDatabase with no key, so
     * it works only on a plain file; the finally closes it even when the query throws.
     */
    private static String scalar(File file, String sql) {
        SQLiteDatabase plain = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.stringForQuery(plain, sql, null);
        } finally {
            plain.close();
        }
    }

    @Test
    public void rekeyedDbReopensWithTheDeviceKeyAndExportsAPlainCopy() {
        assertEquals(app.getEncryptionKeyStr(), db.executeScalarString("SELECT EncryptionKey FROM xoAppSettings"));
        db.executeNonQuery("INSERT INTO xoCountry (CountryCode, CountryName) VALUES ('MY', 'Malaysia')");

        app.setDeviceTokenId("device-token-1");
        db.changePassPhrase(db.getKey());
        app.setDBEncrypted(true);
        db.close();
        // The row inserted before the rekey must still read after the close and open.
        db.open();
        assertEquals("Malaysia", db.executeScalarString("SELECT CountryName FROM xoCountry WHERE CountryCode = 'MY'"));

        File dir = new File(app.getApplicationFilesPath(), "UploadLogs");
        // The export directory is created first so decryptDB can write its copy there.
        dir.mkdirs();
        File copy = new File(db.decryptDB(dir.getPath()));
        assertEquals(new File(dir, "XnappSelfieDB.s3db"), copy);
        assertEquals("Malaysia", scalar(copy, "SELECT CountryName FROM xoCountry"));
        assertEquals(app.getEncryptionKeyStr(), scalar(copy, "SELECT EncryptionKey FROM xoAppSettings"));
        assertEquals("0", scalar(copy, "PRAGMA user_version"));
        // the plain copy is detached: the app's DB goes on alone
        assertEquals("1", db.executeScalarString("SELECT count(*) FROM pragma_database_list"));
    }

    /** A downloaded DB as the server sends it: the app's own (xo) tables, blank, and a product table with a row. */
    private File download(String hierarchyName) {
        File file = new File(app.getApplicationFilesPath(), "DownloadData.s3db");
        SQLiteDatabase dl = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Copies the CREATE statement of every xo table from the app DB, so the download has the
        // app tables' shape but none of their rows.
        try (Cursor tables = db.getRecordsWithRawQuery("SELECT sql FROM sqlite_master WHERE type = 'table' AND name LIKE 'xo%'")) {
            while (tables.moveToNext()) {
                dl.execSQL(tables.getString(0));
            }
        }
        dl.execSQL(DbTableSQL.DB_CREATE_PRODUCT_HIERARCHY);
        dl.execSQL("INSERT INTO xdProductHierarchy (DistributorID, TenantID, Level_ID, Hierarchy_Level, Parent_Hierarchy_Code,"
                + " Hierarchy_Code, Hierarchy_Name, Parent_Hierarchy) VALUES (7, 1, 'L1', 1, '', 'H1', ?, '')", new Object[]{hierarchyName});
        // Closed before returning so the adapter reads a complete file.
        dl.close();
        return file;
    }

    @Test
    public void downloadedDbBecomesTheAppDbKeepingTheAppTables() {
        File first = download("Snacks");
        // The merge reports 1, deletes the download file and leaves the DB marked encrypted.
        assertEquals(1, db.copyAndUpdateSqliteDB(null));
        assertFalse(first.exists());
        assertTrue(app.isDBEncrypted());
        assertEquals("Snacks", db.executeScalarString("SELECT Hierarchy_Name FROM xdProductHierarchy WHERE DistributorID = 7"));
        // The key row survives even though the download's xoAppSettings is empty.
        assertEquals(app.getEncryptionKeyStr(), db.executeScalarString("SELECT EncryptionKey FROM xoAppSettings"));

        // the next download arrives into the now encrypted DB
        download("Drinks");
        assertEquals(1, db.copyAndUpdateSqliteDB(null));
        // group_concat giving Drinks alone shows that the first download's Snacks row was replaced
        // rather than kept beside the new one.
        assertEquals("Drinks", db.executeScalarString("SELECT group_concat(Hierarchy_Name) FROM xdProductHierarchy"));
        assertEquals(app.getEncryptionKeyStr(), db.executeScalarString("SELECT EncryptionKey FROM xoAppSettings"));
        assertFalse(new File(app.getApplicationFilesPath(), "DownloadDataEncrypted.s3db").exists());
    }

    @Test
    public void aTableTheJsonDownloadLeavesOutIsPassedOverAndTheNextTableStillLoads() {
        // SeqNo 1 names xoAppSettings, but the JSON has no array for it; the parser passes over it
        // and still inserts the one xoCountry row, so the count is 1.
        int rows = new DbSyncDownloadParser().parseAndInsertInTableWithJSonString("{\"TableColumnDetails\": ["
                + "{\"SeqNo\": 0, \"TableName\": \"TableColumnDetails\", \"ColumnNames\": \"\", \"ColumnTypes\": \"\"},"
                + "{\"SeqNo\": 1, \"TableName\": \"xoAppSettings\", \"ColumnNames\": \"EncryptionKey\", \"ColumnTypes\": \"S\"},"
                + "{\"SeqNo\": 2, \"TableName\": \"xoCountry\", \"ColumnNames\": \"CountryCode,CountryName\", \"ColumnTypes\": \"S,S\"}],"
                + " \"xoCountry\": [{\"CountryCode\": \"MY\", \"CountryName\": \"Malaysia\"}]}", new ArrayList<>());
        assertEquals(1, rows);
        assertEquals("Malaysia", db.executeScalarString("SELECT CountryName FROM xoCountry WHERE CountryCode = 'MY'"));
    }
}
