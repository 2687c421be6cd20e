package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

import net.sqlcipher.Cursor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for SQLCipher's SQLiteDatabase (net.zetetic:android-database-sqlcipher ships native
 * libraries that don't load on the JVM): android.database.sqlite.SQLiteDatabase, which is real
 * SQLite under Robolectric. NO ENCRYPTION is done: passphrases are accepted and not used.
 * What the app asks of SQLCipher is carried out on plain SQLite:
 * - PRAGMA key / PRAGMA rekey: accepted and ignored;
 * - ATTACH DATABASE ... KEY '...': attached without the KEY clause;
 * - SELECT sqlcipher_export('name'): main's tables, rows, indexes, views, triggers,
 *   sqlite_sequence and user_version are copied into the attached database 'name'.
 */
public class SQLiteDatabase {
    private static final Pattern PRAGMA_KEY = Pattern.compile("(?is)\\s*PRAGMA\\s+(\\w+\\.)?(key|rekey)\\s*=.*");
    private static final Pattern ATTACH_KEY = Pattern.compile("(?is)\\s*(ATTACH\\s.*?)\\s+KEY\\s+'(?:[^']|'')*'\\s*;?\\s*");
    private static final Pattern EXPORT = Pattern.compile("(?is)\\s*SELECT\\s+sqlcipher_export\\s*\\(\\s*'([^']+)'\\s*\\)\\s*;?\\s*");
    // sqlite_master keeps CREATE statements in this normalized form
    private static final Pattern CREATE = Pattern.compile("(?s)(CREATE (?:UNIQUE )?(?:TABLE|INDEX|VIEW|TRIGGER) )(.*)");

    private final android.database.sqlite.SQLiteDatabase mDatabase;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        mDatabase = database;
    }

    /** Nothing to load: plain SQLite is built into the platform. */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory) {
        try {
            return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null));
        } catch (android.database.sqlite.SQLiteException e) {
            throw asCipherException(e);
        }
    }

    static SQLiteException asCipherException(android.database.sqlite.SQLiteException e) {
        return e instanceof SQLiteException ? (SQLiteException) e : new SQLiteException(e.getMessage(), e);
    }

    /** Carries out a SQLCipher-only statement; false if sql is plain SQL. */
    private boolean execCipherStatement(String sql) {
        if (PRAGMA_KEY.matcher(sql).matches()) {
            return true;
        }
        Matcher export = EXPORT.matcher(sql);
        if (export.matches()) {
            exportTo(export.group(1));
            return true;
        }
        return false;
    }

    private static String withoutKey(String sql) {
        Matcher attach = ATTACH_KEY.matcher(sql);
        return attach.matches() ? attach.group(1) : sql;
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /** sqlcipher_export: copies the schema and rows of main into the attached database. */
    private void exportTo(String schema) {
        String target = quote(schema);
        List<String[]> objects = new ArrayList<>();
        android.database.Cursor cursor = mDatabase.rawQuery("SELECT type, name, sql FROM main.sqlite_master"
                + " WHERE sql NOT NULL AND name NOT LIKE 'sqlite\\_%' ESCAPE '\\' ORDER BY rowid", null);
        try {
            while (cursor.moveToNext()) {
                objects.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)});
            }
        } finally {
            cursor.close();
        }

        List<String> tables = new ArrayList<>();
        for (String[] object : objects) {
            Matcher create = CREATE.matcher(object[2]);
            if (object[0].equals("table") && create.matches()) {
                mDatabase.execSQL(create.group(1) + target + "." + create.group(2));
                tables.add(object[1]);
            }
        }
        for (String table : tables) {
            mDatabase.execSQL("INSERT INTO " + target + "." + quote(table) + " SELECT * FROM main." + quote(table));
        }
        if (android.database.DatabaseUtils.longForQuery(mDatabase,
                "SELECT count(*) FROM main.sqlite_master WHERE name = 'sqlite_sequence'", null) > 0) {
            mDatabase.execSQL("DELETE FROM " + target + ".sqlite_sequence");
            mDatabase.execSQL("INSERT INTO " + target + ".sqlite_sequence SELECT * FROM main.sqlite_sequence");
        }
        // indexes, views and triggers after the rows, so that no trigger fires on the copy
        for (String[] object : objects) {
            Matcher create = CREATE.matcher(object[2]);
            if (!object[0].equals("table") && create.matches()) {
                mDatabase.execSQL(create.group(1) + target + "." + create.group(2));
            }
        }
        mDatabase.execSQL("PRAGMA " + target + ".user_version = " + mDatabase.getVersion());
    }

    public void rawExecSQL(String sql) {
        execSQL(sql);
    }

    public void execSQL(String sql) {
        if (!execCipherStatement(sql)) {
            // Errors here stay android.database.sqlite exceptions; SQLCipher throws its own
            // SQLiteException from execSQL.
            mDatabase.execSQL(withoutKey(sql));
        }
    }

    public void execSQL(String sql, Object[] bindArgs) {
        if (!execCipherStatement(sql)) {
            mDatabase.execSQL(withoutKey(sql), bindArgs);
        }
    }

    public SQLiteStatement compileStatement(String sql) {
        if (PRAGMA_KEY.matcher(sql).matches() || EXPORT.matcher(sql).matches()) {
            return new SQLiteStatement(this, sql, null);
        }
        return new SQLiteStatement(this, sql, mDatabase.compileStatement(withoutKey(sql)));
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return new CipherCursor(mDatabase.rawQuery(sql, selectionArgs));
        } catch (android.database.sqlite.SQLiteException e) {
            throw asCipherException(e);
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        try {
            return new CipherCursor(mDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
        } catch (android.database.sqlite.SQLiteException e) {
            throw asCipherException(e);
        }
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return mDatabase.insert(table, nullColumnHack, values);
    }

    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        return mDatabase.insertOrThrow(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return mDatabase.update(table, values, whereClause, whereArgs);
    }

    public void beginTransaction() {
        mDatabase.beginTransaction();
    }

    public void setTransactionSuccessful() {
        mDatabase.setTransactionSuccessful();
    }

    public void endTransaction() {
        mDatabase.endTransaction();
    }

    public void close() {
        mDatabase.close();
    }

    /** The app passes null; cursors are always plain SQLite cursors. */
    public interface CursorFactory {
    }

    private static final class CipherCursor extends CursorWrapper implements Cursor {
        CipherCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
