/*
 * Holds one user event: its record ID, recorded time, enum type and subtype, event time and event
 * value. The constructor sets these fields once.
 */
package com.fendaria.cgm.test.api.model.database_records;

import com.fendaria.cgm.test.api.model.enums.TestUserEventSubType;
import com.fendaria.cgm.test.api.model.enums.TestUserEventType;

public class UserEventRecord
{
    private Integer m_recordID;
    private long m_recordedTimeStamp;
    private TestUserEventType m_eventType;
    private TestUserEventSubType m_eventSubType;
    private long m_eventTime;
    private int m_eventValue;

    /**
     * EventTime is separate from recordedTimeStamp, and both are stored as given. The getRecordID
     * getter unboxes m_recordID, which is always filled from this int argument.
     */
    public UserEventRecord(int recordID, long recordedTimeStamp, TestUserEventType eventType, TestUserEventSubType eventSubType, long eventTime, int eventValue)
    {
        m_recordID = recordID;
        m_recordedTimeStamp = recordedTimeStamp;
        m_eventType = eventType;
        m_eventSubType = eventSubType;
        m_eventTime = eventTime;
        m_eventValue = eventValue;
    }

    public TestUserEventSubType getEventSubType()
    {
        return m_eventSubType;
    }

    public long getEventTime()
    {
        return m_eventTime;
    }

    public TestUserEventType getEventType()
    {
        return m_eventType;
    }

    public int getEventValue()
    {
        return m_eventValue;
    }

    public int getRecordID()
    {
        return m_recordID;
    }

    public long getRecordedTimeStamp()
    {
        return m_recordedTimeStamp;
    }
}
