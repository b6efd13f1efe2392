package com.fendaria.cgm.model;

import com.fendaria.cgm.model.enums.AlgorithmState;
import com.fendaria.cgm.model.enums.SpecialGlucoseValues;
import com.fendaria.cgm.model.enums.SpecialTrendRateValues;
import com.fendaria.cgm.model.enums.TrendArrow;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;

/**
 * Represents one glucose record in the database.
 *
 * A glucose record has a sequence number, an algorithm state, a system time stamp,
 * a transmitter time stamp, a glucose value and a trend rate.
 */
public class Glucose
{
    /**
     * Records built by the public constructors and the default record are never marked as
     * backfilled; only createWithTxData can set the flag.
     */
    private static final boolean NOT_BACKFILLED = false;
    /**
     * Sequence number given to records built without transmitter data; the field default of -1
     * applies only to instances made through the no-argument constructor, such as those filled
     * from the database.
     */
    private static final long UNKNOWN_SEQUENCE_NUMBER = 0L;

    /**
     * Keeps the low 10 bits of the stored value, so the readable glucose value spans 0 to 1023;
     * higher bits such as 0x4000 carry flags.
     */
    public static final int VALUE_MASK = 0x03FF;

    private Glucose() {}

    @DatabaseColumn("algorithm_state")
    private AlgorithmState m_algorithmState;
    @DatabaseColumn("glucose_value")
    private int m_glucoseValue;
    @DatabasePrimaryKey
    @DatabaseColumn("record_id")
    private Integer m_recordID;
    @DatabaseColumn("transmitter_id")
    private TransmitterId m_transmitterID;
    @DatabaseColumn("system_time_stamp")
    private SystemTime m_systemTimeStamp;
    @DatabaseColumn("transmitter_time_stamp")
    private TransmitterTime m_transmitterTimeStamp;
    @DatabaseColumn("transmitter_session_start_time")
    private TransmitterTime m_sessionSignature;
    @DatabaseColumn("sequence_number")
    private long m_sequenceNumber = -1;
    @DatabaseColumn("trend_rate")
    private double m_trendRate;
    @DatabaseColumn("is_display_only")
    private boolean m_isDisplayOnly;
    @DatabaseColumn("was_backfilled")
    private boolean m_wasBackfilled = NOT_BACKFILLED;
    @DatabaseColumn("recorded_time_stamp")
    private SystemTime m_recordedTimeStamp;

    /**
     * All public constructors and createWithTxData funnel through here so the recorded time stamp
     * and NaN handling are applied the same way.
     */
    private Glucose(
            long sequenceNumber,
            AlgorithmState algorithmState,
            int glucoseValue,
            double trendRate,
            SystemTime systemTimeStamp,
            TransmitterTime transmitterTimeStamp,
            TransmitterId transmitterId,
            TransmitterTime sessionSignature,
            boolean isDisplayOnly,
            boolean wasBackfilled)
    {
        // Recorded time is the moment of object creation, not the measurement time carried in
        // systemTimeStamp.
        m_recordedTimeStamp = SystemTime.getCurrentSystemTime();

        m_sequenceNumber = sequenceNumber;
        m_algorithmState = algorithmState;
        m_glucoseValue = glucoseValue;
        // NaN is replaced with the NotComputable marker so getTrendArrow, which compares against
        // that marker, maps it to NotComputable instead of RateOutOfRange.
        m_trendRate =
                Double.isNaN(trendRate) ? SpecialTrendRateValues.NotComputable.getValue() : trendRate;
        m_systemTimeStamp = systemTimeStamp;
        m_transmitterTimeStamp = transmitterTimeStamp;
        m_transmitterID = transmitterId;
        m_sessionSignature = sessionSignature;
        m_isDisplayOnly = isDisplayOnly;
        m_wasBackfilled = wasBackfilled;
    }

    /**
     * Creates a database record with an unknown transmitter time stamp.
     *
     * @param algorithmState The algorithm state
     * @param glucoseValue The glucose value
     * @param trendRate The trend rate
     * @param systemTimeStamp The system time stamp.
     * @param sessionSignature The session signature.
     */
    public Glucose(
            AlgorithmState algorithmState,
            int glucoseValue,
            double trendRate,
            SystemTime systemTimeStamp,
            TransmitterId transmitterId,
            TransmitterTime sessionSignature,
            boolean isDisplayOnly)
    {
        // No transmitter time is available here, so the transmitter stamp is Unknown and the
        // sequence number is 0.
        this(UNKNOWN_SEQUENCE_NUMBER, algorithmState, glucoseValue, trendRate, systemTimeStamp,
                TransmitterTime.Unknown, transmitterId, sessionSignature, isDisplayOnly, NOT_BACKFILLED);
    }

    /**
     * Creates a database record.
     *
     * @param algorithmState The algorithm state
     * @param glucoseValue The glucose value
     * @param trendRate The trend rate
     * @param timeMapping The timeMapping object
     * @param sessionSignature The session signature.
     */
    public Glucose(
            AlgorithmState algorithmState,
            int glucoseValue,
            double trendRate,
            TransmitterTimeMapping timeMapping,
            TransmitterId transmitterId,
            TransmitterTime sessionSignature,
            boolean isDisplayOnly)
    {
        this(UNKNOWN_SEQUENCE_NUMBER, algorithmState, glucoseValue, trendRate,
                timeMapping.getSystemTime(), timeMapping.getTransmitterTime(),
                transmitterId, sessionSignature, isDisplayOnly, NOT_BACKFILLED);
    }

    /**
     * Creates a database record from transmitter data.
     *
     * @param transmitterTimeMapping Maps transmitter time to system time
     * @param state          Algorithm state of transmitter
     * @param glucoseValue   Calculated glucose value
     * @param trendRate      Trend rate
     * @param transmitterId  Unique id of the transmitter
     * @param sessionStartTime Time the current sensor session started
     */
    public static Glucose createWithTxData(
            long sequenceNumber,
            AlgorithmState state,
            int glucoseValue,
            double trendRate,
            TransmitterTimeMapping transmitterTimeMapping,
            TransmitterId transmitterId,
            TransmitterTime sessionStartTime,
            boolean wasBackfilled)
    {
        // Transmitter data is never display-only.
        return new Glucose(
                sequenceNumber,
                state,
                glucoseValue,
                trendRate,
                transmitterTimeMapping.getSystemTime(),
                transmitterTimeMapping.getTransmitterTime(),
                transmitterId,
                sessionStartTime,
                false,
                wasBackfilled);
    }

    /**
     * Create a Glucose object with default values, describing a stopped sensor session.
     * @return The Glucose object with default values.
     */
    public static Glucose getDefault()
    {
        // Fields are assigned directly because the private no-argument constructor leaves them
        // unset; the record ID stays null and the sequence number stays -1.
        Glucose glucose = new Glucose();
        glucose.m_algorithmState = AlgorithmState.SessionStopped;
        glucose.m_glucoseValue = SpecialGlucoseValues.SensorNotActive.getValue();
        glucose.m_trendRate = SpecialTrendRateValues.NotComputable.getValue();
        // Transmitter time and ID are null here, unlike the constructors, so callers of the
        // getters must handle null.
        glucose.m_transmitterTimeStamp = null;
        glucose.m_systemTimeStamp = SystemTime.Min;
        glucose.m_transmitterID = null;
        glucose.m_sessionSignature = TransmitterTime.Unknown;
        glucose.m_isDisplayOnly = false;
        glucose.m_recordedTimeStamp = SystemTime.getCurrentSystemTime();
        return glucose;
    }

    public AlgorithmState getAlgorithmState()
    {
        return m_algorithmState;
    }

    /**
     * Strips flag bits such as the one read by isBgGeneratedOnTx; for a stored value 0x4064 this
     * returns 100.
     */
    public int getGlucoseValue()
    {
        return m_glucoseValue & VALUE_MASK;
    }

    /**
     * Unboxes the record ID, so this throws a NullPointerException until the record has been given
     * an ID.
     */
    public int getRecordID()
    {
        return m_recordID;
    }

    public SystemTime getRecordedTimeStamp()
    {
        return m_recordedTimeStamp;
    }

    public long getSequenceNumber()
    {
        return m_sequenceNumber;
    }

    public TransmitterTime getSessionStartTime()
    {
        return m_sessionSignature;
    }

    public SystemTime getSystemTimeStamp()
    {
        return m_systemTimeStamp;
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
     * Each band is closed on the side away from zero, so -3 is DoubleDown, -1 is FortyFiveDown and
     * 1 is FortyFiveUp; values between -1 and 1 are Flat.
     */
    public TrendArrow getTrendArrow()
    {
        // Maps the trend rate to an arrow; rates outside -8..+8 are out of range.

        if (Math.abs(m_trendRate - SpecialTrendRateValues.NotComputable.getValue()) < 0.00001)
            return TrendArrow.NotComputable;

        // The tolerance comparison comes first so the marker value is not taken for a real rate.
        if (m_trendRate >= -8 && m_trendRate <= -3)
        {
            return TrendArrow.DoubleDown;
        }

        if (m_trendRate > -3 && m_trendRate <= -2)
        {
            return TrendArrow.SingleDown;
        }

        if (m_trendRate > -2 && m_trendRate <= -1)
        {
            return TrendArrow.FortyFiveDown;
        }

        if (m_trendRate > -1 && m_trendRate < 1)
        {
            return TrendArrow.Flat;
        }

        if (m_trendRate >= 1 && m_trendRate < 2)
        {
            return TrendArrow.FortyFiveUp;
        }

        if (m_trendRate >= 2 && m_trendRate < 3)
        {
            return TrendArrow.SingleUp;
        }

        if (m_trendRate >= 3 && m_trendRate <= 8)
        {
            return TrendArrow.DoubleUp;
        }

        return TrendArrow.RateOutOfRange;
    }

    public double getTrendRate()
    {
        return m_trendRate;
    }

    public boolean wasBackfilled()
    {
        return m_wasBackfilled;
    }

    public boolean isBgGeneratedOnTx()
    {
        // Reads a flag bit stored alongside the glucose value; getGlucoseValue masks this bit out.
        return (m_glucoseValue & 0x4000) != 0;
    }

    public boolean isDisplayOnly()
    {
        return m_isDisplayOnly;
    }

    @Override
    public String toString()
    {
        String result = "";

        result += "{";
        result += "recordID=" + m_recordID + ", ";
        result += "systemTimeStamp=" + m_systemTimeStamp + ", ";
        result += "transmitterTimeStamp=" + m_transmitterTimeStamp + ", ";
        result += "transmitterID=" + m_transmitterID + ", ";
        result += "sessionSignature=" + m_sessionSignature + ", ";
        result += "sequenceNumber=" + m_sequenceNumber + ", ";
        // Prints the raw stored value including flag bits, not the masked value from
        // getGlucoseValue.
        result += "glucoseValue=" + m_glucoseValue + ", ";
        result += "trendRate=" + m_trendRate + ", ";
        result += "algorithmState=" + m_algorithmState + ", ";
        result += "isDisplayOnly=" + m_isDisplayOnly + ", ";
        result += "wasBackfilled=" + m_wasBackfilled + ", ";
        result += "recordedTimeStamp=" + m_recordedTimeStamp;
        result += "}";

        return result;
    }
}
