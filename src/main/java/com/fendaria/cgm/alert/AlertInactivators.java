/*
 * Holds, for each alert kind, the array of kinds whose arrival inactivates it. AlertTable passes
 * each array into the AlertConfig it builds, and AlertConfig.isInactivatedBy scans it with == and
 * returns true on the first match. Order within an array and repeated entries do not change that
 * result, and an empty array means no other kind ever inactivates the alert. AlertConfig keeps the
 * array reference it was given, so changing an element here changes every config that shares that
 * array.
 */
package com.fendaria.cgm.alert;

import com.fendaria.cgm.model.enums.AlertKind;

/**
 * defines the set of inactivator for each alert
 * 
 */
final class AlertInactivators
{
    /**
     * Dual blood drop and one-of-two-drops list the same calibration, wedge and sensor kinds,
     * except that only dual blood drop is also cleared by OneOfTwoDrops.
     */
    static AlertKind[] dualBloodDropInactivators =
        new AlertKind[]{
            AlertKind.SensorFailed,
            AlertKind.SensorRemoved,
            AlertKind.OneOfTwoDrops,
            AlertKind.CalibrationValueEntered,
            AlertKind.FingerStickRequest,
            AlertKind.AberrationDetected,
            AlertKind.NoCalibrationNeeded,
            AlertKind.NormalWedge,
            AlertKind.SensorHighWedgeError,
            AlertKind.SensorLowWedgeError,
            AlertKind.CalibrationRequired};
    
    /**
     * Empty, so no other kind ever inactivates SensorFailed, although SensorFailed itself
     * inactivates most sensor, calibration and glucose alerts.
     */
    static AlertKind[] sensorFailedInactivators = new AlertKind[]{};
    
    /**
     * Finger stick request ends on calibration, aberration or sensor fault events but, unlike the
     * two drop alerts, not on NormalWedge.
     */
    static AlertKind[] fingerStickInactivators =
        new AlertKind[]{
            AlertKind.SensorFailed,
            AlertKind.SensorRemoved,
            AlertKind.CalibrationValueEntered,
            AlertKind.AberrationDetected,
            AlertKind.NoCalibrationNeeded,
            AlertKind.SensorHighWedgeError,
            AlertKind.SensorLowWedgeError,
            AlertKind.CalibrationRequired};
    
    /**
     * The glucose bands clear one another: urgent low ends on a user-selected high or low or
     * NormalGlucose, and each user-selected band ends on UrgentLowGlucose, NormalGlucose or the
     * opposite user-selected band.
     */
    static AlertKind[] urgentLowInactivators =
        new AlertKind[]{
            AlertKind.UserSelectHighGlucose,
            AlertKind.UserSelectLowGlucose,
            AlertKind.NormalGlucose,
            AlertKind.CalibrationRequired,
            AlertKind.SensorFailed,
            AlertKind.SensorRemoved,
            AlertKind.SensorHighWedgeError,
            AlertKind.SensorLowWedgeError};
    
    static AlertKind[] oneOfTwoDropsInactivators =
        new AlertKind[]{
            AlertKind.SensorFailed,
            AlertKind.SensorRemoved,
            AlertKind.CalibrationValueEntered,
            AlertKind.FingerStickRequest,
            AlertKind.AberrationDetected,
            AlertKind.NoCalibrationNeeded,
            AlertKind.NormalWedge,
            AlertKind.SensorHighWedgeError,
            AlertKind.SensorLowWedgeError,
            AlertKind.CalibrationRequired};
    
    static AlertKind[] userSelectLowInactivators =
        new AlertKind[]{
            AlertKind.UrgentLowGlucose,
            AlertKind.NormalGlucose,
            AlertKind.UserSelectHighGlucose,
            AlertKind.CalibrationRequired,
            AlertKind.SensorFailed,
            AlertKind.SensorRemoved,
            AlertKind.SensorHighWedgeError,
            AlertKind.SensorLowWedgeError};
    
    static AlertKind[] userSelectHighInactivators =
        new AlertKind[]{
            AlertKind.UrgentLowGlucose,
            AlertKind.NormalGlucose,
            AlertKind.UserSelectLowGlucose,
            AlertKind.CalibrationRequired,
            AlertKind.SensorFailed,
            AlertKind.SensorRemoved,
            AlertKind.SensorHighWedgeError,
            AlertKind.SensorLowWedgeError};
    
    /**
     * Pre-expiration notices escalate: each stage is cleared by any later stage and by sensor
     * failure, removal or shutoff, but never by an earlier stage.
     */
    static AlertKind[] preSensorExpirationFirstInactivators =
        new AlertKind[]{
            AlertKind.PreSensorExpirationSecond,
            AlertKind.PreSensorExpirationFinal,
            AlertKind.SensorFailed,
            AlertKind.SensorRemoved,
            AlertKind.SensorShutoff};
    
    static AlertKind[] preSensorExpirationSecondInactivators =
        new AlertKind[]{
            AlertKind.PreSensorExpirationFinal,
            AlertKind.SensorFailed,
            AlertKind.SensorRemoved,
            AlertKind.SensorShutoff};
    
    static AlertKind[] preSensorExpirationFinalInactivators =
        new AlertKind[]{AlertKind.SensorFailed,
            AlertKind.SensorRemoved,
            AlertKind.SensorShutoff};
    
    /**
     * Sensor shutoff is cleared only by SensorFailed.
     */
    static AlertKind[] sensorShutoffInactivators =
        new AlertKind[]{AlertKind.SensorFailed};
    
    /**
     * Each wedge error lists the opposite wedge error but not itself, so a move from a low to a
     * high wedge error, or back, replaces the earlier alert.
     */
    static AlertKind[] sensorLowWedgeInactivators =
        new AlertKind[]{
            AlertKind.SensorFailed,
            AlertKind.SensorRemoved,
            AlertKind.UrgentLowGlucose,
            AlertKind.UserSelectHighGlucose,
            AlertKind.UserSelectLowGlucose,
            AlertKind.NormalGlucose,
            AlertKind.FingerStickRequest,
            AlertKind.AberrationDetected,
            AlertKind.NoCalibrationNeeded,
            AlertKind.NormalWedge,
            AlertKind.SensorHighWedgeError,
            AlertKind.CalibrationRequired};

    static AlertKind[] sensorHighWedgeInactivators =
        new AlertKind[]{
            AlertKind.SensorFailed,
            AlertKind.SensorRemoved,
            AlertKind.UrgentLowGlucose,
            AlertKind.UserSelectHighGlucose,
            AlertKind.UserSelectLowGlucose,
            AlertKind.NormalGlucose,
            AlertKind.FingerStickRequest,
            AlertKind.AberrationDetected,
            AlertKind.NoCalibrationNeeded,
            AlertKind.NormalWedge,
            AlertKind.SensorLowWedgeError,
            AlertKind.CalibrationRequired};
    
    /**
     * Out of range ends when a packet arrives again, or on sensor removal or failure.
     */
    static AlertKind[] outOfRangeInactivators =
        new AlertKind[]{
            AlertKind.PacketReceived,
            AlertKind.SensorRemoved,
            AlertKind.SensorFailed};

    /**
     * Calibration required ends on any glucose band, on a calibration-related event or on any
     * wedge state, as well as on sensor failure or removal.
     */
    static AlertKind[] calibrationRequiredInactivators =
        new AlertKind[]{
            AlertKind.SensorFailed,
            AlertKind.SensorRemoved,
            AlertKind.UrgentLowGlucose,
            AlertKind.UserSelectLowGlucose,
            AlertKind.NormalGlucose,
            AlertKind.UserSelectHighGlucose,
            AlertKind.CalibrationValueEntered,
            AlertKind.FingerStickRequest,
            AlertKind.AberrationDetected,
            AlertKind.NoCalibrationNeeded,
            AlertKind.NormalWedge,
            AlertKind.SensorHighWedgeError,
            AlertKind.SensorLowWedgeError};

    /**
     * Rate up is cleared by flat or falling rates and by calibration or sensor faults, but not by
     * RateMediumUp, which AlertConfig.isSuspendedBy treats as suspending it instead; rate down
     * mirrors this with the falling and rising kinds swapped.
     */
    static AlertKind[] rateUpAlarmInactivators =
        new AlertKind[]{
            AlertKind.CalibrationRequired,
            AlertKind.SensorFailed,
            AlertKind.SensorRemoved,
            AlertKind.SensorHighWedgeError,
            AlertKind.SensorLowWedgeError,
            AlertKind.RateFlat,
            AlertKind.RateMediumDown,
            AlertKind.RateDownAlarm};
    
    static AlertKind[] rateDownAlarmInactivators =
        new AlertKind[]{
            AlertKind.CalibrationRequired,
            AlertKind.SensorFailed,
            AlertKind.SensorRemoved,
            AlertKind.SensorHighWedgeError,
            AlertKind.SensorLowWedgeError,
            AlertKind.RateFlat,
            AlertKind.RateMediumUp,
            AlertKind.RateUpAlarm};

    /**
     * An empty list here, as for the final end-of-life stage and transmitter failure below, means
     * no other kind inactivates that transmitter alert.
     */
    static AlertKind[] transmitterLowBatteryInactivators = new AlertKind[]{};
    
    /**
     * End-of-life stages escalate the same way as pre-expiration: only a later stage clears an
     * earlier one.
     */
    static AlertKind[] transmitterEndOfLifeFirstInactivators =
    	new AlertKind[]{
    		AlertKind.TransmitterEndOfLifeSecond,
    		AlertKind.TransmitterEndOfLifeFinal};

    static AlertKind[] transmitterEndOfLifeSecondInactivators             = new AlertKind[]{ AlertKind.TransmitterEndOfLifeFinal };
    static AlertKind[] transmitterEndOfLifeFinalInactivators              = new AlertKind[]{};
    static AlertKind[] transmitterFailedInactivators                      = new AlertKind[]{};
    /**
     * Pairing failure ends on PacketReceived, as does transmitter compatibility below.
     */
    static AlertKind[] pairingFailedInactivators                          = new AlertKind[]{ AlertKind.PacketReceived };
    /**
     * Each low disk level ends when space rises above its own limit or above the first limit; the
     * first and second levels also end once a lower level is reached, and the severe level also
     * ends above the second limit.
     */
    static AlertKind[] diskSpaceBelowFirstInactivators                    = new AlertKind[]{ AlertKind.DiskSpaceAboveFirstLimit, AlertKind.DiskSpaceBelowSecondLimit, AlertKind.DiskSpaceBelowSevereLimit };
    static AlertKind[] diskSpaceBelowSecondInactivators                   = new AlertKind[]{ AlertKind.DiskSpaceAboveSecondLimit, AlertKind.DiskSpaceAboveFirstLimit, AlertKind.DiskSpaceBelowSevereLimit };
    static AlertKind[] diskSpaceBelowSevereInactivators                   = new AlertKind[]{ AlertKind.DiskSpaceAboveSevereLimit, AlertKind.DiskSpaceAboveFirstLimit, AlertKind.DiskSpaceAboveSecondLimit };
    /**
     * Bluetooth off ends only on BluetoothRadioOn.
     */
    static AlertKind[] bluetoothRadioOffInactivators					  = new AlertKind[]{ AlertKind.BluetoothRadioOn };
    static AlertKind[] transmitterCompatibilityInactivators				  = new AlertKind[]{ AlertKind.PacketReceived };

    /**
     * Shared by the None configs, PacketReceived and SQLError in AlertTable, so any kind added
     * here would inactivate all of them at once.
     */
    static AlertKind[] defaultInactivators                                = new AlertKind[] {};
    
    /**
     * Location permission off ends only on CoarseLocationPermissionOn; final stops the field from
     * being reassigned but not its element from being changed.
     */
    public static final AlertKind[] coarseLocationOffInactivators = new AlertKind[]{AlertKind.CoarseLocationPermissionOn};
}
