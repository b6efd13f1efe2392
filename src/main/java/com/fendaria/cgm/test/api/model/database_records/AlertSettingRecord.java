/*
 * Holds one stored alert setting: its type, daytime flag, threshold, repeat time, enabled flag and
 * sound, together with when it was recorded. The constructor sets every field, and no setter
 * exists. A change goes through a modify method, which builds a new record and leaves this one as
 * it was.
 */
package com.fendaria.cgm.test.api.model.database_records;

import com.fendaria.cgm.test.api.model.enums.TestAlertSound;
import com.fendaria.cgm.test.api.model.enums.TestAlertType;

public class AlertSettingRecord
{
    private long m_recordedTimeStamp;
    private TestAlertType m_alertType;
    private boolean m_isDaytimeAlert;
    private int m_threshold;
    private int m_repeatTime;
    private boolean m_isEnabled;
    private TestAlertSound m_alertSound;

    /**
     * Values are stored as given, with no range checks. Threshold and repeatTime are both ints,
     * and isDaytimeAlert and isEnabled are both booleans. Swapping either pair still compiles but
     * stores the wrong setting.
     */
    public AlertSettingRecord(long recordTimeStamp, TestAlertType alertType, boolean isDaytimeAlert,
                              int threshold, int repeatTime, boolean isEnabled, TestAlertSound alertSound)
    {
        m_recordedTimeStamp = recordTimeStamp;
        m_alertType = alertType;
        m_isDaytimeAlert = isDaytimeAlert;
        m_threshold = threshold;
        m_repeatTime = repeatTime;
        m_isEnabled = isEnabled;
        m_alertSound = alertSound;
    }

    public TestAlertSound getAlertSound()
    {
        return m_alertSound;
    }

    public TestAlertType getAlertType()
    {
        return m_alertType;
    }

    public long getRecordedTimeStamp()
    {
        return m_recordedTimeStamp;
    }

    public int getRepeatTime()
    {
        return m_repeatTime;
    }

    public int getThreshold()
    {
        return m_threshold;
    }

    public boolean isDaytimeAlert()
    {
        return m_isDaytimeAlert;
    }

    public boolean isEnabled()
    {
        return m_isEnabled;
    }

    /**
     * Each modify method copies every field into a new record and replaces just one, keeping the
     * original recorded timestamp. The receiver is left unchanged, so callers must keep the
     * returned value.
     */
    public AlertSettingRecord modifyEnabled(boolean isEnabled)
    {
        return new AlertSettingRecord(m_recordedTimeStamp, m_alertType, m_isDaytimeAlert, m_threshold, m_repeatTime, isEnabled, m_alertSound);
    }

    public AlertSettingRecord modifyRepeatTime(int repeatTime)
    {
        return new AlertSettingRecord(m_recordedTimeStamp, m_alertType, m_isDaytimeAlert, m_threshold, repeatTime, m_isEnabled, m_alertSound);
    }

    public AlertSettingRecord modifySound(TestAlertSound alertSound)
    {
        return new AlertSettingRecord(m_recordedTimeStamp, m_alertType, m_isDaytimeAlert, m_threshold, m_repeatTime, m_isEnabled, alertSound);
    }

    public AlertSettingRecord modifyThreshold(int threshold)
    {
        return new AlertSettingRecord(m_recordedTimeStamp, m_alertType, m_isDaytimeAlert, threshold, m_repeatTime, m_isEnabled, m_alertSound);
    }
}
