/*
 * Holds one calibration's bounds (two linearity bounds, two wedge error bounds and a BG weight)
 * plus the last BG and its optional time mapping, with each field mapped to a database column by
 * DatabaseColumn. The public constructor fills every value and stamps the creation time. equals
 * and hashCode cover the same eight value fields and skip the record id and the creation stamp.
 * getLastCalibrationTime rebuilds a TransmitterTimeMapping from the two stored last-BG times.
 */
package com.fendaria.cgm.model;

import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;
import com.fendaria.cgm.time.TransmitterTime;

/**
 * The bounds of a calibration, together with the BG weight and the value and time of the last
 * calibration.
 */
public class CalBounds {
    // region Data

    @DatabaseColumn("record_id")
    @DatabasePrimaryKey
    private Integer m_recordID;

    /**
     * Set to the current time on every construction through the public constructor, so two
     * otherwise equal bounds can differ here; equals and hashCode ignore it.
     */
    @DatabaseColumn("system_time_stamp")
    private SystemTime m_recordedTimeStamp;

    /**
     * Stored as an int, but the public constructor only accepts a short and getBgWeight casts it
     * back to short.
     */
    @DatabaseColumn("bg_weight")
    private int m_bgWeight;

    @DatabaseColumn("last_bag")
    private int m_lastBg;

    /**
     * Set together with m_lastTransmitterTime, and both are null together when there is no
     * calibration time, so getLastCalibrationTime tests only this one.
     */
    @DatabaseColumn("last_bg_system_time")
    private SystemTime m_lastBgSystemTime;

    @DatabaseColumn("last_bg_transmitter_time")
    private TransmitterTime m_lastTransmitterTime;

    @DatabaseColumn("linearity_bound_low")
    private int m_linearityBoundLow;

    @DatabaseColumn("linearity_bound_high")
    private int m_linearityBoundHigh;

    @DatabaseColumn("wedge_bound_error0")
    private int m_wedgeBoundError0;

    @DatabaseColumn("wedge_bound_error1")
    private int m_wedgeBoundError1;

    // endregion

    // region Construction and Initialization

    public CalBounds(int wedgeBoundError1, int wedgeBoundError0, int linearityBoundLow, int linearityBoundHigh,
        short bgWeight, int lastBg, TransmitterTimeMapping calibrationTime)
    {
        // The parameter order differs from the field order: error1 comes first, then error0, then
        // linearity low and high.
        m_linearityBoundHigh = linearityBoundHigh;
        m_linearityBoundLow = linearityBoundLow;
        m_wedgeBoundError0 = wedgeBoundError0;
        m_wedgeBoundError1 = wedgeBoundError1;
        m_bgWeight = bgWeight;
        m_lastBg = lastBg;

        // A null mapping and one whose transmitter time equals TransmitterTime.Zero both mean
        // there is no last calibration, so both times stay null instead of a zero time being
        // stored.
        if ((calibrationTime == null) || calibrationTime.getTransmitterTime().equals(TransmitterTime.Zero))
        {
            m_lastBgSystemTime = null;
            m_lastTransmitterTime = null;
        }
        else
        {
            m_lastBgSystemTime = calibrationTime.getSystemTime();
            m_lastTransmitterTime = calibrationTime.getTransmitterTime();
        }

        m_recordedTimeStamp = SystemTime.getCurrentSystemTime();
    }

    /**
     * Only intended for use by the database.
     */
    private CalBounds() {
    }

    /**
     * Creates the default bounds, without a last calibration.
     */
    public static CalBounds getDefault() {
        // With the constructor's order this gives error1 20, error0 600, linearity low 20, high
        // 600, BG weight 0, last BG 0 and no calibration time.
        return new CalBounds(
             20, 600, 20, 600, (short) 0, 0, null
        );
    }

    // endregion

    // region Object

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        // m_recordID is skipped as well as the stamp, so a row read back from the database equals
        // one built from the same values.
        CalBounds that = (CalBounds) o;

        if (m_bgWeight != that.m_bgWeight) {
            return false;
        }

        if (m_lastBg != that.m_lastBg) {
            return false;
        }
        if (m_linearityBoundLow != that.m_linearityBoundLow) {
            return false;
        }

        if (m_linearityBoundHigh != that.m_linearityBoundHigh) {
            return false;
        }

        if (m_wedgeBoundError0 != that.m_wedgeBoundError0) {
            return false;
        }
        if (m_wedgeBoundError1 != that.m_wedgeBoundError1) {
            return false;
        }

        // Two null times count as equal; a null time and a set time count as different.
        if (m_lastBgSystemTime != null ? !m_lastBgSystemTime.equals(that.m_lastBgSystemTime) : that.m_lastBgSystemTime != null) {
            return false;
        }

        if (m_lastTransmitterTime != null ? !m_lastTransmitterTime.equals(that.m_lastTransmitterTime) : that.m_lastTransmitterTime != null) {
            return false;
        }


        return true;
    }

    @Override
    public String toString() {
        // Unlike equals, this prints the record id and creation stamp, so two equal bounds can
        // print differently.
        return "CalBounds{" +
                "m_recordedTimeStamp=" + m_recordedTimeStamp +
                ", m_recordID=" + m_recordID +
                ", m_bgWeight=" + m_bgWeight +
                ", m_lastBg=" + m_lastBg +
                ", m_lastBgSystemTime=" + m_lastBgSystemTime +
                ", m_lastTransmitterTime=" + m_lastTransmitterTime +
                ", m_linearityBoundLow=" + m_linearityBoundLow +
                ", m_linearityBoundHigh=" + m_linearityBoundHigh +
                ", m_wedgeBoundError0=" + m_wedgeBoundError0 +
                ", m_wedgeBoundError1=" + m_wedgeBoundError1 +
                '}';
    }

    //Helper Methods for hashcode
    private static int hashPrimativeInt(int primitive, int startValue) {
        // Java int arithmetic wraps on overflow, so large values still give a result.
        return (startValue * 31 + primitive);
    }

    private static int hashTimeStamp(Object timeStamp, int startValue) {
        // A null time adds 0, which keeps equal bounds with null times hashing alike.
        return (startValue * 31 + (timeStamp != null ? timeStamp.hashCode() : 0));
    }


    @Override
    public int hashCode() {
        int result = 0;

        // The recorded timestamp is left out, as in equals, so equal bounds hash alike.
        result = hashPrimativeInt(m_bgWeight, result);
        result = hashPrimativeInt(m_lastBg, result);

        result = hashTimeStamp(m_lastBgSystemTime, result);
        result = hashTimeStamp(m_lastTransmitterTime, result);

        // For getDefault the first four steps give 0, then low 20 gives 20, high 600 gives
        // 20*31+600 = 1220, error0 600 gives 38420 and error1 20 gives 1191040.
        result = hashPrimativeInt(m_linearityBoundLow, result);
        result = hashPrimativeInt(m_linearityBoundHigh, result);
        result = hashPrimativeInt(m_wedgeBoundError0, result);
        return (hashPrimativeInt(m_wedgeBoundError1, result));
    }

    // endregion

    // region Properties

    public short getBgWeight() {
        // For any value set through the public constructor the cast returns it unchanged, since
        // that value came in as a short.
        return (short)m_bgWeight;
    }

    /**
     * Error0 and Error1 are the two wedge bounds; getDefault sets them to 600 and 20.
     */
    public int getError0Bound() {
        return m_wedgeBoundError0;
    }

    public int getError1Bound() {
        return m_wedgeBoundError1;
    }

    public int getLastBg() {
        return m_lastBg;
    }

    public TransmitterTimeMapping getLastCalibrationTime() {
        // Each call builds a new mapping from the stored times; null means no last calibration was
        // recorded.
        return (m_lastBgSystemTime == null ?
            null :
            new TransmitterTimeMapping(m_lastBgSystemTime, m_lastTransmitterTime)
        );
    }

    public int getLinearityCheckHigh() {
        return m_linearityBoundHigh;
    }

    public int getLinearityCheckLow() {
        return m_linearityBoundLow;
    }

    // endregion
}
