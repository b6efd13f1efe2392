/*
 * Stores Meter records and reads them back by time range or as the latest one, using the inherited
 * BaseTable helpers. A MeterTimeBasis chooses whether a range filters on system_time_stamp or on
 * recorded_time_stamp.
 */
package com.fendaria.platform_database.database.tables;

import com.fendaria.cgm.database.MeterDao;
import com.fendaria.cgm.database.MeterTimeBasis;
import com.fendaria.cgm.model.Meter;
import com.fendaria.cgm.time.SystemTime;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * A table for storing Meter values.
 */
public class MeterTable extends BaseTable implements MeterDao {

    private static String COLUMN_SYSTEM_TIME_STAMP = "system_time_stamp";

    public MeterTable(SQLiteDatabase db) {
        super(db, Meter.class);
    }

    /**
     * Any basis other than the two listed throws IllegalArgumentException before a query runs.
     */
    private String getTimeColumn(MeterTimeBasis timeBasis)
    {
        String timeColumn = "";

        switch(timeBasis) {
            case RecordedSystemTime:
                timeColumn = "recorded_time_stamp";
                break;
            case MeterSystemTime:
                timeColumn = COLUMN_SYSTEM_TIME_STAMP;
                break;
            default:
                throw new IllegalArgumentException("Unknown time type: " + timeBasis);
        }

        return timeColumn;
    }

    @Override
    public void createMeterRecord(Meter meter)
    {
        createOrUpdateRecord(meter);
    }

    @Override
    public List<Meter> readMeterRecords(SystemTime fromTime, SystemTime toTime, MeterTimeBasis timeType)
    {
        String columnName = getTimeColumn(timeType);
        // No sort order is passed here, unlike the EGV range read, so result order is whatever the
        // inherited helper gives.
        return readRecordsBasedOnTime(columnName, fromTime.getTimeInSeconds(), toTime.getTimeInSeconds());
    }

    @Override
    public Meter readLatestMeterRecord()
    {
        // The latest record is the top one keyed on system_time_stamp, whichever basis a range
        // read would use.
        return (Meter) readTopRecord(COLUMN_SYSTEM_TIME_STAMP);
    }
}
