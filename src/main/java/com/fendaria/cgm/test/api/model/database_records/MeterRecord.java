/*
 * Holds one meter entry: its value, entry type, record ID, recorded, system and transmitter
 * timestamps, and transmitter ID. The constructor sets all of these, and getters read them back.
 */
package com.fendaria.cgm.test.api.model.database_records;

import com.fendaria.cgm.test.api.model.enums.TestMeterEntryType;

public class MeterRecord
{
    private int m_meterValue;
    private int m_recordID;
    private long m_recordedTimeStamp;
    private TestMeterEntryType m_meterEntryType;
    private long m_systemTimeStamp;
    private long m_transmitterTimeStamp;
    private String m_transmitterID;

    /**
     * The parameter order differs from the field order, because meterValue comes right after
     * recordedTimeStamp. The system and transmitter timestamps are adjacent longs, so swapping
     * them compiles but misassigns the times.
     */
    public MeterRecord(int recordID, long recordedTimeStamp, int meterValue, TestMeterEntryType meterEntryType, long systemTimeStamp, long transmitterTimeStamp, String transmitterID) {
        m_recordID = recordID;
        m_recordedTimeStamp = recordedTimeStamp;
        m_meterValue = meterValue;
        m_meterEntryType = meterEntryType;
        m_systemTimeStamp = systemTimeStamp;
        m_transmitterTimeStamp = transmitterTimeStamp;
        m_transmitterID = transmitterID;
    }

    public TestMeterEntryType getMeterEntryType() {
        return m_meterEntryType;
    }

    public int getMeterValue() {
        return m_meterValue;
    }

    public int getRecordID() {
        return m_recordID;
    }

    public long getRecordedTimeStamp() {
        return m_recordedTimeStamp;
    }

    public long getSystemTimeStamp() {
        return m_systemTimeStamp;
    }

    public String getTransmitterID() {
        return m_transmitterID;
    }

    public long getTransmitterTimeStamp() {
        return m_transmitterTimeStamp;
    }

}
