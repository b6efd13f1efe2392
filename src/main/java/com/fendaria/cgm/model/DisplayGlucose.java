package com.fendaria.cgm.model;

import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.model.enums.EGVDisplayState;
import com.fendaria.cgm.model.enums.TrendArrow;

/**
 * Contains everything needed to update a user display.
 */
public class DisplayGlucose {

    // region Data

    private EGVDisplayState m_displayState;
    // Defaults to the maximum time until a session start time is given.
    private SystemTime m_sessionStartTime = new SystemTime(4294967295L);
    private SystemTime m_transmitterIdSettingTime;
    private int m_egv;
    private TrendArrow m_trendArrow;

    // endregion

    // region Construction and Initialization

    /**
     * Used to create the Bluetooth off display glucose.
     */
    private DisplayGlucose() {
    }

    /**
     * This form sets no EGV or trend: the EGV stays 0 and the trend reads as None.
     */
    public DisplayGlucose(EGVDisplayState displayState, SystemTime transmitterIdSettingTime)
    {
        m_displayState = displayState;
        m_transmitterIdSettingTime = transmitterIdSettingTime;
    }

    /**
     * Creates a new DisplayGlucose.
     *
     * @param packed the encoded egv
     * @param trendArrow the trend arrow
     * @param displayState the display state of the EGV being displayed.
     * @param sessionStartTime the session start time
     */
    public DisplayGlucose(int packed, TrendArrow trendArrow, EGVDisplayState displayState,
        SystemTime sessionStartTime)
    {
        // Only the low 10 bits hold the EGV, giving 0 to 1023; for example, 0x4064 yields 0x064,
        // which is 100, and the higher flag bits are dropped.
        m_egv = packed & 0x3FF;
        m_trendArrow = trendArrow;
        m_displayState = displayState;
        // A null argument replaces the default maximum time with null.
        m_sessionStartTime = sessionStartTime;
    }

    public static DisplayGlucose createDisplayGlucoseForBluetoothOff() {
        DisplayGlucose displayGlucose = new DisplayGlucose();
        // Only the state is set, so the EGV is 0, the trend reads as None, and the session start
        // keeps its default maximum.
        displayGlucose.m_displayState = EGVDisplayState.BluetoothOff;

        return displayGlucose;
    }

    // endregion

    // region Properties

    /**
     * Gets the egv state.
     *
     * @return the egv state
     */
    public EGVDisplayState getDisplayState()
    {
        return m_displayState;
    }

    /**
     * Get the unsigned egv value.
     *
     * @return the unsigned egv
     */
    public int getEgv() {
        return m_egv;
    }

    /**
     * Gets the session start time.
     *
     * @return the session start time
     */
    public SystemTime getSessionStartTime()
    {
        return m_sessionStartTime;
    }

    /**
     * Gets the transmitter id setting time.
     *
     * @return the transmitter id setting time, or null if it was not set
     */
    public SystemTime getTransmitterIdSettingTime()
    {
        return m_transmitterIdSettingTime;
    }

    /**
     * Get the trend arrow.
     *
     * @return the trend arrow, or None if not set
     */
    public TrendArrow getTrendArrow()
    {
        return ((m_trendArrow == null) ? TrendArrow.None : m_trendArrow);
    }

    // endregion

    // region Object

    @Override
    public String toString() {
        return "{" +
                "displayState=" + m_displayState +
                ", sessionStartTime=" + m_sessionStartTime +
                ", egv=" + m_egv +
                ", trendArrow=" + m_trendArrow +
                "}";
    }

    // endregion
}
