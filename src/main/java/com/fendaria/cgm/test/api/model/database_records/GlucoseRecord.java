/*
 * Holds one stored glucose reading. It keeps identifiers, recorded, system and transmitter
 * timestamps, a session signature, a sequence number, the glucose value, a trend rate, the
 * algorithm state and three flags. Every field is set once by the constructor, and no setters
 * exist. The nested comparator lets callers sort readings by system timestamp.
 */
package com.fendaria.cgm.test.api.model.database_records;

import java.util.Comparator;

import com.fendaria.cgm.test.api.model.enums.TestAlgorithmState;

public class GlucoseRecord
{
    private int m_recordID;
    private long m_recordedTimeStamp;
    private long m_systemTimeStamp;
    private long m_transmitterTimeStamp;
    private String m_transmitterID;
    private long m_sessionSignature;
    private long m_sequenceNumber;
    private int m_glucoseValue;
    private double m_trendRate;
    private TestAlgorithmState m_algorithmState;
    private boolean m_isDisplayOnly;
    private boolean m_isImmediateMatch;
    private boolean m_wasBackfilled;

    /**
     * All thirteen values are stored as given, without checks. The three timestamps are adjacent
     * longs, followed by two more longs after the transmitter ID, and three booleans end the list.
     * Swapping any of these still compiles and silently mislabels the data.
     */
    public GlucoseRecord(int recordID, long recordedTimeStamp, long systemTimeStamp, long transmitterTimeStamp, String transmitterID, long sessionSignature, long sequenceNumber, int glucoseValue, double trendRate, TestAlgorithmState algorithmState, boolean isDisplayOnly, boolean isImmediateMatch, boolean wasBackfilled)
    {
        m_recordID = recordID;
        m_recordedTimeStamp = recordedTimeStamp;
        m_systemTimeStamp = systemTimeStamp;
        m_transmitterTimeStamp = transmitterTimeStamp;
        m_transmitterID = transmitterID;
        m_sessionSignature = sessionSignature;
        m_sequenceNumber = sequenceNumber;
        m_glucoseValue = glucoseValue;
        m_trendRate = trendRate;
        m_algorithmState = algorithmState;
        m_isDisplayOnly = isDisplayOnly;
        m_isImmediateMatch = isImmediateMatch;
        m_wasBackfilled = wasBackfilled;
    }

    public TestAlgorithmState getAlgorithmState()
    {
        return m_algorithmState;
    }

    public int getGlucoseValue()
    {
        return m_glucoseValue;
    }

    public int getRecordID()
    {
        return m_recordID;
    }

    public long getRecordedTimeStamp()
    {
        return m_recordedTimeStamp;
    }

    public long getSequenceNumber()
    {
        return m_sequenceNumber;
    }

    public long getSessionSignature()
    {
        return m_sessionSignature;
    }

    /**
     * This getter is spelled with a lowercase s, unlike getTransmitterTimeStamp.
     * SystemTimeComparator below relies on it.
     */
    public long getSystemTimestamp()
    {
        return m_systemTimeStamp;
    }

    public String getTransmitterID()
    {
        return m_transmitterID;
    }

    public long getTransmitterTimeStamp()
    {
        return m_transmitterTimeStamp;
    }

    public double getTrendRate()
    {
        return m_trendRate;
    }

    public boolean isDisplayOnly()
    {
        return m_isDisplayOnly;
    }

    public boolean isImmediateMatch()
    {
        return m_isImmediateMatch;
    }

    public boolean wasBackfilled() { return m_wasBackfilled; }

    /**
     * Holds the logic to compare 2 glucose records based on System Time
     *
     */
    public static final class SystemTimeComparator implements Comparator<GlucoseRecord>
    {
        /**
         * Sorts in ascending order of system timestamp. For example, r1 at 100 and r2 at 250
         * return a negative value, so r1 comes first. Equal times return 0. Long.compare avoids
         * the overflow that subtracting two longs could cause. A null record throws
         * NullPointerException.
         */
        @Override
        public final int compare(GlucoseRecord r1, GlucoseRecord r2)
        {
            return Long.compare(r1.getSystemTimestamp(), r2.getSystemTimestamp());
        }
    }
}
