package com.fendaria.cgm.model;

import com.fendaria.cgm.time.SystemTime;
import com.google.gson.GsonBuilder;

public class DebugLogRecord {

    @DatabasePrimaryKey
    @DatabaseColumn("record_id")
    private Integer m_recordID;

    @DatabaseColumn("recorded_time_stamp")
    private SystemTime m_recordedTimeStamp;

    @DatabaseColumn("tag")
    private String m_tag;

    @DatabaseColumn("message")
    private String m_message;

    /**
     * Only intended for use by the database. Use the DebugLogRecord(String, String) constructor to create a debug log
     * record, and let the instance populate itself.
     */
    private DebugLogRecord() {
    }

    public DebugLogRecord(String tag, String message) {

        m_tag = tag;
        m_message = message;

        // Stamped when created; database-loaded records keep their stored time.
        m_recordedTimeStamp = SystemTime.getCurrentSystemTime();
    }

    public String getMessage() {
        return m_message;
    }

    public int getRecordID() {
        // Returns -1 until the database assigns a record ID, so callers can tell an unsaved record
        // without unboxing null.
        return (m_recordID == null ? -1 : m_recordID);
    }

    public SystemTime getRecordedTimeStamp() {
        return m_recordedTimeStamp;
    }

    public String getTag() {
        return m_tag;
    }

    @Override
    public String toString() {
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
