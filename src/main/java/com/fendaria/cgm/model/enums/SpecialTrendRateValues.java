/*
 * Names one special trend-rate value, NotComputable, whose double 12.7 getValue returns.
 */
package com.fendaria.cgm.model.enums;

public enum SpecialTrendRateValues
{
    NotComputable(12.7);

    private SpecialTrendRateValues(double value)
    {
        m_value = value;
    }

    public final double getValue()
    {
        return m_value;
    }

    private final double m_value;
}
