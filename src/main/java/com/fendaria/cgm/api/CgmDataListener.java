/*
 * Callback interface whose evCgmData method takes a CalibrationRecord.
 */
package com.fendaria.cgm.api;

public interface CgmDataListener
{
    public abstract void evCgmData( CalibrationRecord calibrationrecord );
}
