/*
 * Carries an alert type and the new value to apply to that alert, optionally with a repeat time in
 * minutes. The fields are set only by the constructors, since the class has no setters.
 */
package com.fendaria.cgm.test.api.model;

import com.fendaria.cgm.test.api.model.enums.TestAlertType;

/**
 * simple class that holds data (alert type and new value) to modify an alert
 *
 */
public class AlertData
{
    private TestAlertType m_alertType;
    private int m_newValue;
    /**
     * This stays -1 unless the three-argument constructor runs, so check isRepeatTimeSet before
     * trusting it.
     */
    private int m_repeatTimeMinutes = -1;
    private boolean m_isRepeatTimeSet = false;

    public AlertData(TestAlertType alertType, int newValue)
    {
        m_alertType = alertType;
        m_newValue = newValue;
    }

    /**
     * Only this constructor marks the repeat time as set, even when the value passed in is -1.
     */
    public AlertData(TestAlertType alertType, int newValue, int repeatTimeMinutes)
    {
        m_alertType = alertType;
        m_newValue = newValue;
        m_repeatTimeMinutes = repeatTimeMinutes;
        m_isRepeatTimeSet = true;
    }

    public TestAlertType getAlertType()
    {
        return m_alertType;
    }

    public int getNewValue()
    {
        return m_newValue;
    }

    public int getRepeatTimeMinutes()
    {
        return m_repeatTimeMinutes;
    }

    public boolean isRepeatTimeSet()
    {
        return m_isRepeatTimeSet;
    }
}
