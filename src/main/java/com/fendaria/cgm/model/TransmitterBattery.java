package com.fendaria.cgm.model;

import com.google.gson.annotations.SerializedName;

/**
 * Recent Power Data Log Record information.
 */
public class TransmitterBattery {
    /**
     * SV - static voltage in mV
     */
    @SerializedName("SV")
    private final int m_staticVoltage;
    /**
     * DV - dynamic voltage in mV
     */
    @SerializedName("DV")
    private final int m_dynamicVoltage;
    /**
     * Temp - in C
     */
    @SerializedName("Temp")
    private final int m_temperature;
    /**
     * Res - resistance in Ohms
     */
    @SerializedName("Res")
    private final int m_resistance;
    /**
     * Runtime - in day
     */
    @SerializedName("Runtime")
    private final int m_runTimeDays;

    /**
     * Instantiates a transmitter battery object
     *
     * @param staticVoltage - static voltage in mV
     * @param dynamicVoltage - dynamic voltage in mV
     * @param temperature - temperature in C
     * @param resistance - resistance in ohms
     * @param  runTimeDays - run time in days
     */
    public TransmitterBattery(
            int staticVoltage,
            int dynamicVoltage,
            int temperature,
            int resistance,
            int runTimeDays) {
        // Values are stored as given with no range checks; the units are those named on the
        // fields.
        this.m_staticVoltage  = staticVoltage;
        this.m_dynamicVoltage = dynamicVoltage;
        this.m_temperature    = temperature;
        this.m_resistance     = resistance;
        this.m_runTimeDays    = runTimeDays;
    }

    /**
     * Returns the dynamic battery voltage in mV
     * @return dynamic battery voltage in mV
     */
    public int getDynamicVoltage() {
        return m_dynamicVoltage;
    }

    /**
     * Returns the battery resistance in Ohms
     * @return the battery resistance in Ohms
     */
    public int getResistance() {
        return m_resistance;
    }

    /**
     * Returns the estimated run time in days
     * @return the estimated run time in days
     */
    public int getRunTimeDays() {
        return m_runTimeDays;
    }

    /**
     * Returns the static battery voltage in mV
     * @return the static battery voltage in mV
     */
    public int getStaticVoltage() {
        return m_staticVoltage;
    }

    /**
     * Returns the temperature in C
     * @return the temperature in C
     */
    public int getTemperature() {
        return m_temperature;
    }
}
