/*
 * Holds one user activity entry: its record ID, recorded time, an enum activity type, and a
 * free-text subtype and data. The constructor stores all five as given.
 */
package com.fendaria.cgm.test.api.model.database_records;

import com.fendaria.cgm.test.api.model.enums.TestUserActivityType;

public class UserActivityRecord
{
    private Integer m_recordID;
    private long m_recordedTimeStamp;
    private TestUserActivityType m_activityType;
    private String m_activitySubType;
    private String m_data;

    /**
     * Both activitySubType and data are Strings placed next to each other, so swapping them still
     * compiles but stores them reversed.
     */
    public UserActivityRecord(int recordID, long recordedTimeStamp, TestUserActivityType activityType, String activitySubType, String data)
    {
        m_recordID = recordID;
        m_recordedTimeStamp = recordedTimeStamp;
        m_activityType = activityType;
        m_activitySubType = activitySubType;
        m_data = data;
    }

    public String getActivitySubType()
    {
        return m_activitySubType;
    }

    public TestUserActivityType getActivityType()
    {
        return m_activityType;
    }

    public String getData()
    {
        return m_data;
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
