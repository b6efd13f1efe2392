/*
 * Mutable holder for the phone battery level, the charging flag and the low-battery flag, which it
 * prints as a JSON-style log line.
 */
package com.fendaria.cgm.model;

public class PhoneBattery {
    private int m_level;
    private boolean m_isCharging;
    private boolean m_isBatteryLow;

    public PhoneBattery(int level, boolean isCharging, boolean isBatteryLow) {
        m_level = level;
        m_isCharging = isCharging;
        m_isBatteryLow = isBatteryLow;
    }

    public void setBatteryIsLow(boolean batteryIsLow) {
        m_isBatteryLow = batteryIsLow;
    }

    public void setIsCharging(boolean isCharging) {
        m_isCharging = isCharging;
    }

    public void setLevel(int level) {
        m_level = level;
    }

    @Override
    public String toString()
    {
        // Level is printed as a bare number, while Charging and BatteryLow are printed as quoted
        // "true" or "false" strings.
        return "{\"Log\":\"PhoneBattery\",\"Level\":" + m_level + ", \"Charging\":\"" + m_isCharging
                + "\", \"BatteryLow\":\"" + m_isBatteryLow + "\"}";
    }
}
