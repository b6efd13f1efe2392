/*
 * Holds one debug log entry, made up of an ID, a timestamp, a message and a tag. The constructor
 * sets each field once.
 */
package com.fendaria.cgm.test.api.model.database_records;

public class DebugLogRecord
{
    private String m_message;
    private Integer m_recordID;
    private long m_recordedTimeStamp;
    private String m_tag;

    /**
     * The timestamp comes before the message and the tag. The message and the tag are both
     * Strings, so swapping them still compiles.
     */
    public DebugLogRecord(int recordID, long timestamp, String message, String tag)
    {
        m_recordID = recordID;
        m_recordedTimeStamp = timestamp;
        m_message = message;
        m_tag = tag;
    }

    public String getMessage()
    {
        return m_message;
    }

    public int getRecordID()
    {
        return m_recordID;
    }

    public long getRecordedTimeStamp()
    {
        return m_recordedTimeStamp;
    }

    public String getTag()
    {
        return m_tag;
    }
}
