/*
 * Holds one sensor session log entry: its log type, record ID, transmitter ID, and recorded,
 * system and transmitter timestamps, plus the transmitter's session start time. Each field is set
 * once in the constructor.
 */
package com.fendaria.cgm.test.api.model.database_records;

import com.fendaria.cgm.test.api.model.enums.TestSensorSessionLogType;

public class SensorSessionRecord
{
    /**
     * The field is declared Integer, but it is filled only from an int, so getRecordID's unboxing
     * cannot hit null.
     */
    private Integer m_recordID;
    private long m_recordedTimeStamp;
    private String m_transmitterID;
    private long m_systemTimeStamp;
    private long m_transmitterTimeStamp;
    private long m_transmitterSessionStartTime;
    private TestSensorSessionLogType m_logType;

    /**
     * SystemTimeStamp, transmitterTimestamp and transmitterSessionStartTime are three adjacent
     * longs, stored unchecked. Swapping any two still compiles but corrupts the timing.
     */
    public SensorSessionRecord(int recordID, long recordedTimeStamp, String transmitterID, long systemTimeStamp, long transmitterTimestamp, long transmitterSessionStartTime, TestSensorSessionLogType logType)
    {
        m_recordID = recordID;
        m_recordedTimeStamp = recordedTimeStamp;
        m_transmitterID = transmitterID;
        m_systemTimeStamp = systemTimeStamp;
        m_transmitterTimeStamp = transmitterTimestamp;
        m_transmitterSessionStartTime = transmitterSessionStartTime;
        m_logType = logType;
    }

    public TestSensorSessionLogType getLogType()
    {
        return m_logType;
    }

    public int getRecordID()
    {
        return m_recordID;
    }

    public long getRecordedTimeStamp()
    {
        return m_recordedTimeStamp;
    }

    public long getSystemTimeStamp()
    {
        return m_systemTimeStamp;
    }

    public String getTransmitterID()
    {
        return m_transmitterID;
    }

    public long getTransmitterSessionStartTime()
    {
        return m_transmitterSessionStartTime;
    }

    public long getTransmitterTimeStamp()
    {
        return m_transmitterTimeStamp;
    }
}
