/*
 * Stores UserEvent records and reads them back by time range through the inherited BaseTable
 * helpers. A UserEventTimeBasis chooses whether the range filters on event_time or on
 * recorded_time_stamp.
 */
package com.fendaria.platform_database.database.tables;

import com.fendaria.cgm.database.UserEventDao;
import com.fendaria.cgm.database.UserEventTimeBasis;
import com.fendaria.cgm.model.UserEvent;
import com.fendaria.cgm.time.SystemTime;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * A table for storing UserEvents.
 */
public class UserEventTable extends BaseTable implements UserEventDao {

    private static final String COLUMN_EVENT_TIME = "event_time";

    public UserEventTable(SQLiteDatabase db) {
        super(db, UserEvent.class);
    }

    /**
     * Any basis other than the two listed throws IllegalArgumentException before a query runs.
     */
    private String getTimeColumn(UserEventTimeBasis timeBasis)
    {
        String timeColumn = "";

        switch(timeBasis) {
            case RecordedSystemTime:
                timeColumn = "recorded_time_stamp";
                break;
            case UserEventSystemTime:
                timeColumn = COLUMN_EVENT_TIME;
                break;
            default:
                throw new IllegalArgumentException("Unknown time type:"+timeBasis);
        }

        return timeColumn;
    }


    @Override
    public void createUserEventRecord(UserEvent userEvent)
    {
        createOrUpdateRecord(userEvent);
    }

    @Override
    public List<UserEvent> readUserEventRecords(SystemTime fromTime, SystemTime toTime, UserEventTimeBasis timeBasis)
    {
        String columnName = getTimeColumn(timeBasis);
        // No sort order is passed, so result order is whatever the inherited helper gives.
        return readRecordsBasedOnTime(columnName, fromTime.getTimeInSeconds(), toTime.getTimeInSeconds());
    }
}
