/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteException; thrown by the
 * stand-in SQLiteDatabase beside it in place of android.database.sqlite.SQLiteException.
 */
package net.sqlcipher.database;

public class SQLiteException extends RuntimeException {
    public SQLiteException(String message) {
        super(message);
    }
}
