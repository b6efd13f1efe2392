/*
 * Public trend arrows matched to the internal TrendArrow by ordinal, so both enums must list the
 * same ten values in order.
 */
package com.fendaria.cgm.alert2;

import com.fendaria.cgm.model.enums.TrendArrow;

public enum TrendDirection {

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

    public static TrendDirection fromInternal(TrendArrow in) {
        return TrendDirection.values()[in.ordinal()];
    }

}
