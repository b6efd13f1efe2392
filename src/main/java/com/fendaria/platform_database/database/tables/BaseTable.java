package com.fendaria.platform_database.database.tables;

import android.content.ContentValues;
import android.database.Cursor;

import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.platform_database.database.DatabaseRecordTransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class BaseTable {

    private final Class m_recordType;
    private SQLiteDatabase m_database = null;
    private String tableName;

    // region initialization

    protected BaseTable(SQLiteDatabase database, Class recordType) {
        // Both fields must be set before setupTableIfNeeded runs, because subclass overrides are
        // called from this constructor and read records through them.
        m_database = database;
        m_recordType = recordType;

        // This is a virtual call from the constructor, so subclass overrides run before the
        // subclass's own fields are initialised; CommandQueueTable's column names are still null
        // at this point.
        setupTableIfNeeded();
    }

    // region utility methods

    /**
     * Determines whether the provided column exists in the table
     *
     * @param columnName the column to look up
     * @return whether or not the column exists
     */
    private boolean doesColumnExist(String columnName) {

        Cursor c = null;

        try {
            SQLiteDatabase database = m_database;
            String tableName = getTableName();

            // This selects every row just to read the column names, so the cost grows with table
            // size on every insert that triggers pruning.
            c = database.query(tableName, null, null, null, null, null, null);
            String[] colNames = c.getColumnNames();
            for (String col : colNames) {
                if (col.equals(columnName)) return true;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return false;
    }

    private String getTableName() {

        if (null == tableName) {

            // The table name is the record class's simple name, so renaming the model class points
            // every read and write at a different table.
            tableName = m_recordType.getSimpleName();
        }

        return tableName;
    }

    /**
     * If this table contains a "recorded_time_stamp" column, then deletes all rows
     * that contain entries older than the pruning time. This way, there is
     * always N days worth of data, based on the pruning time.
     */
    private void pruneDataIfNeeded() {

        // Pruning applies only to tables with a recorded_time_stamp column; every other table
        // keeps its rows indefinitely.
        if (doesColumnExist("recorded_time_stamp")) {

            final long prunedDayCount = 30;
            // With a current time of 3,000,000 s, the cutoff is 3,000,000 - 2,592,000 = 408,000,
            // and rows at or before that cutoff are deleted.
            long pruneTime = SystemTime.getCurrentSystemTime().getTimeInSeconds() - TimeUnit.DAYS.toSeconds(prunedDayCount);
            deleteRecords("recorded_time_stamp <= ?", new String[]{Long.toString(pruneTime)});
        }
    }

    /**
     * Reads the highest/lowest record ID from the table.
     *
     * @param minOrMax Whether to get the min or max ID.
     * @return The lowest or highest record ID.
     */
    private int readMinOrMaxRecordID(String minOrMax) {

        Cursor cursor = null;

        // Only MAX or MIN is accepted, because the argument is concatenated straight into the SQL
        // text.
        if (!minOrMax.equals("MAX") && !minOrMax.equals("MIN")) {
            throw new IllegalArgumentException("Developer error: Must pass in either 'MAX' or 'MIN' to readMinOrMaxRecordID()");
        }

        try {
            cursor = m_database.rawQuery("SELECT " + minOrMax + "(record_id) FROM " + getTableName(),
                    null);

            // An aggregate over an empty table still returns one row, holding NULL.
            if (!cursor.moveToFirst() || cursor.isNull(0)) {
                return -1;
            }

            return cursor.getInt(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Validates the input. If any problems are found, a RuntimeException
     * wrapping an IllegalArgumentException is thrown.
     *
     * @param queryString
     * @param queryParameters
     */
    private void validateInput(String queryString, String[] queryParameters) {
        String simpleName = this.getClass().getSimpleName();

        // Enforce that if queryString is null, then queryParameters is null,
        // and if queryString is non-null, then queryParameters is non-null.
        boolean queryStringIsNull = (queryString == null);
        boolean queryParametersIsNull = (queryParameters == null);
        // The XOR rejects exactly the mixed case, where one of the two is null and the other is
        // not.
        if (queryStringIsNull ^ queryParametersIsNull) {
            throw new RuntimeException(new IllegalArgumentException(
                    simpleName + ": Developer error; queryString and queryParameters must either "
                            + "be both null, or both non-null. "));
        }

        if (queryString != null) {
            // Count the number of parameters in queryString.
            Pattern pattern = Pattern.compile(Pattern.quote("?"));
            Matcher matcher = pattern.matcher(queryString);

            int numQueryStringParameters = 0;
            while (matcher.find()) {
                ++numQueryStringParameters;
            }

            // Enforce the count between queryString and queryParameters to match up.
            if (numQueryStringParameters <= 0) {
                throw new RuntimeException(new IllegalArgumentException(
                        simpleName + ": Developer error; queryString was non-null, but did not "
                                + "contain a question mark (a query parameter). "));
            }

            if (numQueryStringParameters != queryParameters.length) {
                String errorString = "Developer error; The number of parameters in queryString ("
                        + numQueryStringParameters + ") did not match the number of parameters "
                        + "in queryParameters (" + queryParameters.length + "). ";
                throw new RuntimeException(new IllegalArgumentException(
                        simpleName + ": " + errorString));
            }
        }
    }

    /**
     * Creates the database table for the current type of class being handled.
     */
    protected void setupTableIfNeeded() {

        m_database.execSQL(DatabaseRecordTransformer.getSetupStringForClassType(m_recordType));
    }

    // region read methods

    /**
     * Counts the records matching the query string and query parameters.
     *
     * @param queryString
     * @param queryParameters
     */
    protected int countRecords(String queryString, String[] queryParameters) {
        // Make sure the query string and query parameters align.
        validateInput(queryString, queryParameters);

        Cursor cursor = null;

        try {
            // Run a query and read the row count.
            cursor = m_database.rawQuery("SELECT COUNT(*) FROM " + getTableName() + (queryString != null ? " WHERE " + queryString : ""), queryParameters);
            // COUNT(*) always yields one row, so the result of moveToFirst is not checked.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // region create method

    protected long createOrUpdateRecord(Object objectToAdd) {

        // Pruning runs before every insert, so writing to a timestamped table also removes its
        // rows older than 30 days.
        pruneDataIfNeeded();

        ContentValues recordAttributes = DatabaseRecordTransformer.contentValuesFromObject(objectToAdd);

        // CONFLICT_REPLACE deletes any existing row with the same unique key before inserting, so
        // this both creates and updates. The returned value is the new row id.
        long createdObjectId = m_database.insertWithOnConflict(getTableName(), null, recordAttributes, SQLiteDatabase.CONFLICT_REPLACE);
        // A negative row id signals failure; the failure is logged and then thrown as an
        // exception, so callers never see a partial result.
        if (createdObjectId < 0) {
            Log2.error("Database", "Error occurred when inserting into " + getTableName());
            throw new RuntimeException("Failed to insert " + m_recordType.getSimpleName() + " record into database. ");
        }

        return createdObjectId;
    }

    // region delete methods

    /**
     * Deletes all records in this table type.
     */
    protected void deleteRecords() {

        m_database.delete(getTableName(), null, null);
    }

    protected void deleteRecords(String whereClause, String[] whereArgs) {

        m_database.delete(getTableName(), whereClause, whereArgs);
    }

    // region misc

    /**
     * For debugging.
     */
    public void printTable() {
        Cursor cursor = null;

        String query = "SELECT * FROM " + getTableName();
        try {
            cursor = m_database.rawQuery(query, null);
            if (cursor == null) {
                return;
            }

            if (cursor.moveToFirst()) {
                System.out.println("Printing table: " + getTableName());
            } else {
                System.out.println("No entries to print in table: " + getTableName());
                return;
            }

            final int numColumns = cursor.getColumnCount();

            do {
                String row = "";
                for (int i = 0; i < numColumns; i++) {
                    final String columnName = cursor.getColumnName(i);

                    String data;
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_BLOB:
                            data = "byte array of size: " + cursor.getBlob(i).length;
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            data = cursor.getFloat(i) + "";
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            data = cursor.getInt(i) + "";
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            data = cursor.getString(i) + "";
                            break;
                        case Cursor.FIELD_TYPE_NULL:
                        default:
                            data = "";
                            break;
                    }

                    row += columnName + " = " + data + ", ";
                }

                System.out.println(row);
            } while (cursor.moveToNext());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public int readHighestRecordID() {
        return readMinOrMaxRecordID("MAX");
    }

    public int readLowestRecordID() {
        return readMinOrMaxRecordID("MIN");
    }

    /**
     * Convenience method for reading all records of this type.
     *
     * @return A list of all records of this type.
     */
    protected List readRecords() {

        return readRecords(null, null);
    }

    /**
     * Accepts a query string and query parameters and calls the more generic readRecords method,
     * setting null to order and limit.
     *
     * @param queryString
     * @param queryParameters
     * @return
     */
    protected List readRecords(String queryString, String[] queryParameters) {

        return readRecords(queryString, queryParameters, null);
    }

    protected List readRecords(String queryString, String[] queryParameters, String orderString) {
        return readRecords(queryString, queryParameters, orderString, -1);
    }

    /**
     * Accepts a query string, query parameters, order string, and limit.
     *
     * @param queryString
     * @param queryParameters
     * @param orderString
     * @param limit
     * @return
     */
    protected List readRecords(String queryString, String[] queryParameters, String orderString, int limit) {

        // Make sure the query string and query parameters align.
        validateInput(queryString, queryParameters);

        List results = new ArrayList();

        Cursor c = null;

        try {

            // Run the query.
            c = m_database.query(getTableName(),                                     // Table
                    null,                                 // Columns, null for all
                    queryString,                          // Where clause.
                    queryParameters,                      // Parameters associated with where clause.
                    null,                                 // Groupings
                    null,                                 // Having
                    orderString,                          // Order
                    limit > 0 ? Integer.toString(limit) : null); // Limit.


            // Build a list of the objects.
            if (c.moveToFirst()) {

                do {
                    Object currentRecord = DatabaseRecordTransformer.objectFromCursor(c, m_recordType);
                    results.add(currentRecord);
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return results;
    }

    protected List readRecordsBasedOnTime(String timeFieldName, long lowerBound, long upperBound) {
        // The default order is ascending by the same column used for the range.
        return readRecordsBasedOnTime(timeFieldName, lowerBound, upperBound, timeFieldName + " ASC");
    }

    protected List readRecordsBasedOnTime(String timeFieldName, long lowerBound, long upperBound, String orderBy) {
        // Get the records for this range.
        List records = readRecords(timeFieldName + " >= ? AND " + timeFieldName + " <= ?",
                new String[]{Long.toString(lowerBound),
                        Long.toString(upperBound)},
                orderBy);
        return records;
    }

    /**
     * Default implentation returns all records between the supplied indexes (inclusive). An insertion order is assumed.
     * This method should be override if the table requires something different.
     *
     * @param startRecordID
     * @param endRecordID
     * @return List of records between the supplied numbers, inclusive of the endpoints.
     */
    public List readRecordsByID(int startRecordID, int endRecordID) {
        // Both ends of the range are inclusive; if start is greater than end, the query returns an
        // empty list.
        return readRecords("record_id >= ? AND record_id <= ?", new String[]{Integer.toString(startRecordID),
                Integer.toString(endRecordID)});
    }

    /**
     * Reads the entry with the highest value in the given column.
     *
     * @return A single object representing that entry, or null if the table is empty.
     */
    protected Object readTopRecord(String orderColumn) {

        // Only one row is read, sorted descending. If several rows tie on orderColumn, which one
        // is returned is left to SQLite.
        List list = readRecords(null, null, orderColumn + " DESC", 1);
        return (list.size() > 0) ? list.get(0) : null;
    }

    /**
     * Resets the table by deleting all records from the table.
     */
    public void resetTable() {
        // The rows are deleted but the table is kept, so subclass setup runs again afterwards; for
        // AlertStateTable this re-seeds one default row per alert kind.
        m_database.delete(getTableName(), null, null);
        setupTableIfNeeded();
    }

}
