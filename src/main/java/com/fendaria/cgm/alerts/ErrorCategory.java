package com.fendaria.cgm.alerts;

/**
 * Where a meter value falls against the calibration error bounds.
 */
enum ErrorCategory
{
    /**
     * The meter value lies inside the calibration error bounds.
     */
    WITHIN_BOUNDS,
    ABOVE_ERROR0_BOUND,
    BELOW_ERROR1_BOUND
}
