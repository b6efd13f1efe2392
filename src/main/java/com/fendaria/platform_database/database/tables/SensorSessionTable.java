/*
 * Stores SensorSession records and reads them back by time range through the inherited BaseTable
 * helpers. A SensorSessionTimeBasis chooses whether the range filters on system_time_stamp or on
 * recorded_time_stamp.
 */
package com.fendaria.platform_database.database.tables;

import com.fendaria.cgm.database.SensorSessionDao;
import com.fendaria.cgm.database.SensorSessionTimeBasis;
import com.fendaria.cgm.model.SensorSession;
import com.fendaria.cgm.time.SystemTime;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * A table for storing SensorSessions.
 */
public class SensorSessionTable extends BaseTable implements SensorSessionDao {

    private static final String COLUMN_SYSTEM_TIME_STAMP = "system_time_stamp";

    public SensorSessionTable(SQLiteDatabase db) {
        super(db,  SensorSession.class);
    }

    /**
     * Any basis other than the two listed throws IllegalArgumentException before a query runs.
     */
    private String getTimeColumn(SensorSessionTimeBasis timeBasis)
    {
        String timeColumn = "";

        switch(timeBasis) {
            case RecordedSystemTime:
                timeColumn = "recorded_time_stamp";
                break;
            case SessionSystemTime:
                timeColumn = COLUMN_SYSTEM_TIME_STAMP;
                break;
            default:
                throw new IllegalArgumentException("Unknown time type: "+timeBasis);
        }

        return timeColumn;
    }


    @Override
    public void createSensorSessionRecord(SensorSession sensorSession) {
        createOrUpdateRecord(sensorSession);
    }

    @Override
    public List<SensorSession> readSensorSessionRecords(SystemTime fromTime, SystemTime toTime, SensorSessionTimeBasis timeBasis) {
        String columnName = getTimeColumn(timeBasis);
        // No sort order is passed, so result order is whatever the inherited helper gives. The
        // range is applied to the single column chosen above.
        return  readRecordsBasedOnTime(columnName,fromTime.getTimeInSeconds(),toTime.getTimeInSeconds());
    }
}
