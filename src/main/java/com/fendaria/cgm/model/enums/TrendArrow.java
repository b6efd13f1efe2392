/*
 * Trend directions, DoubleUp through DoubleDown, plus None, NotComputable and RateOutOfRange.
 */
package com.fendaria.cgm.model.enums;

public enum TrendArrow
{
    None,
    DoubleUp,
    SingleUp,
    FortyFiveUp,
    Flat,
    FortyFiveDown,
    SingleDown,
    DoubleDown,
    NotComputable,
    RateOutOfRange;

    private TrendArrow() {}
}
