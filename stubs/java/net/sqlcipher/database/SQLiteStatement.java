package net.sqlcipher.database;

/**
 * Stand-in for SQLCipher's SQLiteStatement (its native libraries don't load on the JVM):
 * a compiled android.database.sqlite.SQLiteStatement, except for the SQLCipher statements
 * (SELECT sqlcipher_export(...), PRAGMA key/rekey) that SQLiteDatabase carries out itself.
 */
public class SQLiteStatement {
    private final SQLiteDatabase mDatabase;
    private final String mSql;
    private final android.database.sqlite.SQLiteStatement mStatement;

    SQLiteStatement(SQLiteDatabase database, String sql, android.database.sqlite.SQLiteStatement statement) {
        mDatabase = database;
        mSql = sql;
        mStatement = statement;
    }

    public void bindNull(int index) {
        mStatement.bindNull(index);
    }

    public void bindLong(int index, long value) {
        mStatement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        mStatement.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        mStatement.bindString(index, value);
    }

    public void clearBindings() {
        mStatement.clearBindings();
    }

    public long executeInsert() {
        return mStatement.executeInsert();
    }

    public int executeUpdateDelete() {
        return mStatement.executeUpdateDelete();
    }

    public long simpleQueryForLong() {
        return mStatement.simpleQueryForLong();
    }

    // sqlcipher_export returns NULL
    public String simpleQueryForString() {
        if (mStatement == null) {
            mDatabase.execSQL(mSql);
            return null;
        }
        return mStatement.simpleQueryForString();
    }

    public void close() {
        if (mStatement != null) {
            mStatement.close();
        }
    }
}
