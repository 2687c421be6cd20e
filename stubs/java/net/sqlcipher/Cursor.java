package net.sqlcipher;

/**
 * Stand-in for SQLCipher's cursor type (net.zetetic:android-database-sqlcipher ships native
 * libraries that don't load on the JVM). It is an android.database.Cursor over plain SQLite.
 */
public interface Cursor extends android.database.Cursor {
}
