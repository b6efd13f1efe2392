/*
 * Appends tech support log records, reads them by a recorded_time_stamp range and prunes old ones,
 * all through the inherited BaseTable helpers.
 */
package com.fendaria.platform_database.database.tables;

import com.fendaria.cgm.database.TechSupportLogDao;
import com.fendaria.cgm.model.TechSupportLogRecord;
import com.fendaria.cgm.time.SystemTime;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * A table for storing TechSupportLogRecords.
 */
public class TechSupportLogTable extends BaseTable implements TechSupportLogDao {

    public TechSupportLogTable(SQLiteDatabase db) {
        super(db, TechSupportLogRecord.class);
    }

    @Override
    public void createTechSupportLogRecord(TechSupportLogRecord logRecord)
    {
        createOrUpdateRecord(logRecord);
    }

    @Override
    public void deleteTechSupportLogsBeforeTime(SystemTime earliestTime)
    {
        // The bound is inclusive. With earliestTime at 1000 seconds, a record stamped 1000 is
        // deleted along with everything older, and one stamped 1001 stays.
        String whereClause = "recorded_time_stamp <= ?";
        String[] whereArgs = { Long.toString(earliestTime.getTimeInSeconds()) };

        deleteRecords(whereClause, whereArgs);
    }

    @Override
    public List<TechSupportLogRecord> readTechSupportLogRecords(SystemTime fromTime, SystemTime toTime)
    {
        return readRecordsBasedOnTime("recorded_time_stamp", fromTime.getTimeInSeconds(), toTime.getTimeInSeconds());
    }
}
