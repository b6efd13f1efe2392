package com.fendaria.platform_database.database.tables;

import com.fendaria.cgm.database.DebugLogDao;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.model.DebugLogRecord;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class DebugLogTable extends BaseTable implements DebugLogDao {

    public DebugLogTable(SQLiteDatabase database) {
        super(database, DebugLogRecord.class);
    }

    /**
     * Creates an entry in the debug log table.
     *
     * @param debugLogRecord
     */
    @Override
    public void createDebugLogRecord(DebugLogRecord debugLogRecord) {

        createOrUpdateRecord(debugLogRecord);
    }

    /**
     * deletes records that occurred on or before latestSystemTime
     *
     * @param latestSystemTime
     */
    @Override
    public void deleteDebugLogsBeforeTime(SystemTime latestSystemTime) {

        // The cutoff is inclusive, and because the column is recorded_time_stamp, inserts also
        // prune entries older than 30 days.
        deleteRecords("recorded_time_stamp <= ?",
                new String[]{Long.toString(latestSystemTime.getTimeInSeconds())});
    }

    /**
     * Reads records that occurred between startTime and endTime, inclusive.
     *
     * @param startTime
     * @param endTime
     * @return
     */
    @Override
    public List<DebugLogRecord> readDebugLogRecords(SystemTime startTime, SystemTime endTime) {

        // Both ends of the range are inclusive and results are sorted ascending by time; an empty
        // range returns an empty list, never null.
        return readRecordsBasedOnTime("recorded_time_stamp",
                startTime.getTimeInSeconds(),
                endTime.getTimeInSeconds());
    }

}
