package com.fendaria.cgm.api;

import com.fendaria.cgm.alerts.EmptyMarker;

/**
 * Holds no state, so every instance is interchangeable.
 */
public final class CalibrationRecord
{

    // The internal event carries nothing that is copied over.
    public static CalibrationRecord fromInternal( EmptyMarker emptymarker )
    {
        return new CalibrationRecord();
    }
}
