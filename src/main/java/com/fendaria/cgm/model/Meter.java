/*
 * Holds one meter reading as a database record: the value, its entry type, a system time stamp, a
 * transmitter time stamp, the transmitter id and the time the record was created. The two public
 * constructors differ only in how they obtain the time stamps. The first takes a system time and
 * leaves the transmitter time Unknown. The second copies both time stamps from a
 * TransmitterTimeMapping, or uses Unknown for both when the mapping is null. The database columns
 * are declared on the fields at the end of the class, and the record id is left unset by every
 * constructor.
 */
package com.fendaria.cgm.model;

import com.fendaria.cgm.model.enums.MeterEntryType;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;

/**
 * Represents one meter record in the database.
 */
public class Meter
{
    /**
     * The no-argument constructor leaves every field at its Java default, so object references are
     * null and the meter value is zero.
     */
    private Meter()
    {
    }

    /**
     * A reading built this way has no transmitter clock value, so its transmitter time stamp is
     * always TransmitterTime.Unknown.
     */
    public Meter(int meterValue, MeterEntryType meterEntryType, SystemTime systemTimeStamp, TransmitterId transmitterID)
    {
        m_meterValue = meterValue;
        m_meterEntryType = meterEntryType;
        m_transmitterID = transmitterID;
        m_systemTimeStamp = systemTimeStamp;
        m_transmitterTimeStamp = TransmitterTime.Unknown;
        // The recorded time stamp is the clock at construction, so two otherwise identical meters
        // built at different moments are not equal.
        m_recordedTimeStamp = SystemTime.getCurrentSystemTime();
    }

    public Meter(
            int meterValue,
            MeterEntryType meterEntryType,
            TransmitterTimeMapping systemTransmitterTimePair,
            TransmitterId transmitterID)
    {
        m_meterValue = meterValue;
        m_meterEntryType = meterEntryType;

        // A null mapping is accepted, and both time stamps then fall back to their Unknown values
        // rather than staying null.
        if (null != systemTransmitterTimePair)
        {
            m_systemTimeStamp = systemTransmitterTimePair.getSystemTime();
            m_transmitterTimeStamp = systemTransmitterTimePair.getTransmitterTime();
        }
        else
        {
            m_systemTimeStamp = SystemTime.Unknown;
            m_transmitterTimeStamp = TransmitterTime.Unknown;
        }

        m_transmitterID = transmitterID;
        m_recordedTimeStamp = SystemTime.getCurrentSystemTime();
    }

    /**
     * Equality compares the value, the entry type, both time stamps, the transmitter id and the
     * recorded time stamp, and it leaves out the record id. The reference fields must be non-null,
     * because equals() is called on each of them directly.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Meter meter = (Meter) o;

        if (m_meterValue != meter.m_meterValue) return false;
        if (m_meterEntryType != meter.m_meterEntryType) return false;
        if (!m_recordedTimeStamp.equals(meter.m_recordedTimeStamp)) return false;
        if (!m_systemTimeStamp.equals(meter.m_systemTimeStamp)) return false;
        if (!m_transmitterID.equals(meter.m_transmitterID)) return false;
        if (!m_transmitterTimeStamp.equals(meter.m_transmitterTimeStamp)) return false;

        return true;
    }

    public MeterEntryType getMeterEntryType()
    {
        return m_meterEntryType;
    }

    /**
     * Returns the system time stamp, which is the time the meter reading refers to.
     */
    public SystemTime getMeterTimeStamp()
    {
        return m_systemTimeStamp;
    }

    public int getMeterValue()
    {
        return m_meterValue;
    }

    /**
     * Unboxes the Integer record id, so the id must have been assigned before this is called.
     */
    public int getRecordID()
    {
        return m_recordID;
    }

    public SystemTime getRecordedTimeStamp()
    {
        return m_recordedTimeStamp;
    }

    public TransmitterId getTransmitterID()
    {
        return m_transmitterID;
    }

    public TransmitterTime getTransmitterTimeStamp()
    {
        return m_transmitterTimeStamp;
    }

    /**
     * Uses the same six fields as equals(), combined with the usual multiply-by-31 scheme, so
     * objects that are equal also produce equal hash codes.
     */
    @Override
    public int hashCode()
    {
        int result = m_meterValue;
        result = 31 * result + m_meterEntryType.hashCode();
        result = 31 * result + m_systemTimeStamp.hashCode();
        result = 31 * result + m_transmitterTimeStamp.hashCode();
        result = 31 * result + m_transmitterID.hashCode();
        result = 31 * result + m_recordedTimeStamp.hashCode();
        return result;
    }

    @Override
    public String toString()
    {
        return "Meter{" +
               "m_meterValue=" + m_meterValue +
               ", m_meterEntryType=" + m_meterEntryType +
               ", m_systemTimeStamp=" + m_systemTimeStamp +
               ", m_transmitterTimeStamp=" + m_transmitterTimeStamp +
               ", m_transmitterID=" + m_transmitterID +
               ", m_recordedTimeStamp=" + m_recordedTimeStamp +
               '}';
    }

    @DatabaseColumn("meter_value")
    private int m_meterValue;
    @DatabaseColumn("meter_entry_type")
    private MeterEntryType m_meterEntryType;
    /**
     * Boxed, so that null can stand for a record id that has not yet been assigned.
     */
    @DatabasePrimaryKey
    @DatabaseColumn("record_id")
    private Integer m_recordID;
    @DatabaseColumn("system_time_stamp")
    private SystemTime m_systemTimeStamp;
    @DatabaseColumn("transmitter_time_stamp")
    private TransmitterTime m_transmitterTimeStamp;
    @DatabaseColumn("transmitter_id")
    private TransmitterId m_transmitterID;
    @DatabaseColumn("recorded_time_stamp")
    private SystemTime m_recordedTimeStamp;
}
