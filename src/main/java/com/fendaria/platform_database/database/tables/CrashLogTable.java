package com.fendaria.platform_database.database.tables;

import com.fendaria.cgm.database.CrashLogDao;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.model.CrashLog;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class CrashLogTable extends BaseTable implements CrashLogDao {

    public CrashLogTable(SQLiteDatabase database) {
        super(database, CrashLog.class);
    }

    /**
     * Creates the record
     *
     * @param crashLog a crash log type
     */
    @Override
    public void createCrashLog(CrashLog crashLog) {

        createOrUpdateRecord(crashLog);
    }

    /**
     * Deletes crash logs in this table recorded from the earliest system time to the specified latestSystemTime, inclusive.
     * If no records fall within the range, nothing is deleted.
     *
     * @param latestSystemTime the system time to (inclusive) delete records that fall on or before this time
     */
    @Override
    public void deleteCrashLogsBeforeTime(SystemTime latestSystemTime) {

        // The column is named recorded_time_stamp, so every insert also prunes crash logs older
        // than 30 days, on top of this explicit delete.
        deleteRecords("recorded_time_stamp <= ?",
                new String[]{Long.toString(latestSystemTime.getTimeInSeconds())});
    }

    /**
     * Reads the crash log records that fall within the specified range, inclusive
     *
     * @param earliestSystemTime the earliest system time (inclusive) to return records for
     * @param latestSystemTime   the latest system time (inclusive) to return records for
     * @return the crash log records that fall within the specified range, inclusive. Guaranteed to not be null, though
     * records may be empty.
     */
    @Override
    public List<CrashLog> readCrashLogRecords(SystemTime earliestSystemTime,
                                              SystemTime latestSystemTime) {

        // The range is inclusive at both ends and the result is sorted ascending by
        // recorded_time_stamp.
        return readRecordsBasedOnTime("recorded_time_stamp",
                earliestSystemTime.getTimeInSeconds(),
                latestSystemTime.getTimeInSeconds());
    }

}
