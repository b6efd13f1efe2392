package com.fendaria.cgm.model.enums;

/**
 * Glucose values that stand for a sensor state instead of a reading (the transmitter's special EGV
 * codes).
 */
public enum SpecialGlucoseValues
{
    /**
     * Declared out of numeric order, so ordinal() is not the code; use getValue().
     */
    SensorNotActive(1),
    SensorOutOfCal(5),
    NoAntenna(12),
    CountsAberration(6),
    AbsoluteAberration(9),
    PowerAberration(10);

    private SpecialGlucoseValues(int value)
    {
        m_value = value;
    }

    public final int getValue()
    {
        return m_value;
    }

    private final int m_value;
}
