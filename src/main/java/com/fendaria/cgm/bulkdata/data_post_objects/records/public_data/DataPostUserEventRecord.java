/*
 * Turns one user event into a post record with a freshly generated id. The constructor copies the
 * recorded and event times and the type and subtype strings. It stores the value as text and picks
 * a units string from the event type.
 */
package com.fendaria.cgm.bulkdata.data_post_objects.records.public_data;

import com.fendaria.cgm.bulkdata.data_post_objects.records.DataPostRecord;
import com.fendaria.cgm.model.ISO8601DateConverter;
import com.fendaria.cgm.model.UserEvent;
import com.fendaria.cgm.model.enums.UserEventType;

import java.util.UUID;

public class DataPostUserEventRecord extends DataPostRecord {

    /**
     * A random UUID is assigned per instance. Two records built from the same event therefore get
     * different ids.
     */
    private UUID EventId = UUID.randomUUID();
    private String Name;
    private String SubType;
    private String Value;
    private String Units;
    private String EventSystemTime;
    private String EventDisplayTime;

    public DataPostUserEventRecord(UserEvent userEvent) {
        setRecordedTime(userEvent.getRecordedTimeStamp().getTimeInSeconds());
        setEventTime(userEvent.getEventTime().getTimeInSeconds());
        Name = userEvent.getEventType().getUserEventType();
        SubType = userEvent.getEventSubType().getEventSubType();
        // The integer value is stored as its decimal string, for example 15 becomes "15".
        Value = Integer.toString(userEvent.getEventValue());
        Units = getUnitsForEventType(userEvent.getEventType());
    }

    /**
     * Only Carbs, Insulin and Exercise get units ("grams", "units", "minutes"). Every other event
     * type leaves units null.
     */
    private String getUnitsForEventType(UserEventType type) {
        String units = null;

        switch (type) {
            case Carbs:
                units = "grams";
                break;
            case Insulin:
                units = "units";
                break;
            case Exercise:
                units = "minutes";
                break;
        }

        return units;
    }

    private void setEventTime(long timeInSeconds) {
        // Both strings come from the same event time, once in UTC and once in local time.
        EventSystemTime = ISO8601DateConverter.getZuluISO8601DateFromUnixTime(timeInSeconds);
        EventDisplayTime = ISO8601DateConverter.getLocalISO8601DateFromUnixTime(timeInSeconds);
    }
}
