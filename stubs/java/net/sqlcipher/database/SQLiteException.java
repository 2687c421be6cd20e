package net.sqlcipher.database;

/**
 * Stand-in for SQLCipher's SQLiteException (its native libraries don't load on the JVM).
 * Thrown in place of android.database.sqlite.SQLiteException where the app catches this type.
 */
public class SQLiteException extends android.database.sqlite.SQLiteException {

    public SQLiteException(String message) {
        super(message);
    }

    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
