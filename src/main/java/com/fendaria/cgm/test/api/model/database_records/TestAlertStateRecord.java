/*
 * Holds the state of one alert: its type and current state, when it triggered, how many times it
 * was displayed, and its record ID and recorded time. The constructor sets these fields once.
 */
package com.fendaria.cgm.test.api.model.database_records;

import com.fendaria.cgm.test.api.model.enums.TestAlertState;
import com.fendaria.cgm.test.api.model.enums.TestAlertType;

public class TestAlertStateRecord
{
    private TestAlertState m_alertState;
    private int m_alertDisplayCount;
    private TestAlertType m_alertType;
    private Integer m_recordID;
    private long m_recordedTimeStamp;
    private long m_triggerTime;

    /**
     * TriggerTime is separate from recordedTimeStamp. Both are longs, but the enums between them
     * make swapping the two unlikely.
     */
    public TestAlertStateRecord(int recordID, long recordedTimeStamp, TestAlertType alertType, TestAlertState alertState, long triggerTime, int alertDisplayCount)
    {
        m_recordID = recordID;
        m_recordedTimeStamp = recordedTimeStamp;
        m_alertType = alertType;
        m_alertState = alertState;
        m_triggerTime = triggerTime;
        m_alertDisplayCount = alertDisplayCount;
    }

    public int getAlertDisplayCount()
    {
        return m_alertDisplayCount;
    }

    public TestAlertState getAlertState()
    {
        return m_alertState;
    }

    public TestAlertType getAlertType()
    {
        return m_alertType;
    }

    /**
     * This returns the boxed Integer, unlike the int getters in the other record classes.
     * Comparing two results with == compares references, which agree only for small cached values,
     * so use equals.
     */
    public Integer getRecordID()
    {
        return m_recordID;
    }

    public long getRecordedTimeStamp()
    {
        return m_recordedTimeStamp;
    }

    public long getTriggerTime()
    {
        return m_triggerTime;
    }
}
