/*
 * Stand-in for the encrypted-SQLite library's net.sqlcipher.database.SQLiteDatabase. The served
 * library loads native Android libraries only, which cannot load on this JVM, so this class hands
 * each call to android.database.sqlite.SQLiteDatabase (real SQLite under Robolectric). It applies
 * no key: the file it opens is plain SQLite. Only the members the app calls are here.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;

import java.io.File;

public class SQLiteDatabase {

    public static final int CONFLICT_REPLACE = android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

    private final android.database.sqlite.SQLiteDatabase m_database;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        m_database = database;
    }

    /**
     * Opens the database file, creating it when it does not exist. The error handler is called
     * when SQLite finds the file corrupt.
     */
    public static SQLiteDatabase openOrCreateDatabase(File file, DatabaseErrorHandler errorHandler) {
        // The file is opened with no key, so a file that SQLCipher encrypted reads here as corrupt
        // and the error handler runs.
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(file.getPath(), null,
                android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY, errorHandler));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return m_database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return m_database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return m_database.rawQuery(sql, selectionArgs);
    }

    public void execSQL(String sql) {
        m_database.execSQL(sql);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues,
                                     int conflictAlgorithm) {
        return m_database.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return m_database.delete(table, whereClause, whereArgs);
    }

    public void beginTransaction() {
        m_database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        m_database.setTransactionSuccessful();
    }

    public void endTransaction() {
        m_database.endTransaction();
    }

    public void close() {
        m_database.close();
    }
}
