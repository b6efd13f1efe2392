package com.fendaria.cgm.model;

import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.model.enums.TechSupportActivityType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * TechSupportLogRecord is a basic model object for a tech support activity
 * log entry and its corresponding data.
 */
public class TechSupportLogRecord {

    /**
     * primary key, an auto generated unique integer id for the log record.
     */
    @DatabaseColumn("record_id")
    @DatabasePrimaryKey
    private Integer m_recordID;

    /**
     * The type of activity that occurred.
     */
    @DatabaseColumn("activity_type")
    private TechSupportActivityType m_activityType;

    /**
     * The sub-type of activity that occurred.
     */
    @DatabaseColumn("activity_sub_type")
    private String m_activitySubType;

    /**
     * Any applicable data.
     */
    @DatabaseColumn("data")
    private String m_data;

    /**
     * The system time that this log entry was recorded.
     */
    @DatabaseColumn("recorded_time_stamp")
    private SystemTime m_recordedTimeStamp;

    /**
     * Instantiates a new tech support log record.
     */
    @SuppressWarnings(value = "unused")
    private TechSupportLogRecord() {
        // Used by code reflection during object creation from the database
    }

    /**
     * Instantiates a new tech support log record.
     *
     * @param activityType the activity type
     * @param activitySubType the activity sub type
     * @param data the data
     */
    public TechSupportLogRecord(
            TechSupportActivityType activityType,
            String activitySubType,
            String data) {

        // No argument is checked, so the type, sub-type and data may be null.
        m_activityType    = activityType;
        m_activitySubType = activitySubType;
        m_data            = data;
        // The timestamp is taken when the object is built; records loaded from the database keep
        // their stored time through the private constructor instead.
        m_recordedTimeStamp = SystemTime.getCurrentSystemTime();
    }

    /**
     * Gets the activity sub type.
     *
     * @return the activity sub type
     */
    public String getActivitySubType() {
        return m_activitySubType;
    }

    /**
     * Gets the activity type.
     *
     * @return the activity type
     */
    public TechSupportActivityType getActivityType() {
        return m_activityType;
    }

    /**
     * Gets the data.
     *
     * @return the data
     */
    public String getData() {
        return m_data;
    }

    /**
     * Gets the record id.
     *
     * @return the record id
     */
    public int getRecordID() {
        // Unboxing throws NullPointerException when the record ID has not been set, as on any
        // record built by the public constructor.
        return m_recordID;
    }

    /**
     * Gets the recorded time stamp.
     *
     * @return the recorded time stamp
     */
    public SystemTime getRecordedTimeStamp() {
        return m_recordedTimeStamp;
    }

    /**
     * To string.
     *
     * @return the string
     */
    @Override
    public String toString() {
        // Gson serialises the fields by reflection, so toString output uses the field names and
        // shows every stored value, including the data.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this);
    }
}
