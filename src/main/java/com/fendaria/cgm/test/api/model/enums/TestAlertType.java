package com.fendaria.cgm.test.api.model.enums;

public enum TestAlertType {
    /**
     * Indicates that the CGM sensor value is at or below the urgent low glucose threshold.
     */
    UrgentLowGlucose,

    /**
     * Indicates that the CGM sensor value is at or below the low glucose threshold.
     */
    LowGlucose,

    /**
     * Indicates that the CGM sensor value is above the high glucose threshold.
     */
    HighGlucose,

    /**
     * Indicates that the CGM sensor value is rising at or beyond the rise rate threshold.
     */
    RiseRate,

    /**
     * Indicates that the CGM sensor value is falling at or beyond the fall rate threshold.
     */
    FallRate,

    /**
     * Indicates that the first of two BGs is requested.
     */
    FirstOfTwoBGs,

    /**
     * Indicates that the second of two BGs is requested.
     */
    SecondOfTwoBGs,

    /**
     * Indicates that a calibration is requested.
     */
    CalibrationRequest,

    /**
     * Indicates that a calibration is required.
     */
    CalibrationRequired,

    /**
     * Indicates calibration error 0.
     */
    CalibrationError0,

    /**
     * Indicates calibration error 1.
     */
    CalibrationError1,

    /**
     * Indicates that the sensor will expire in six hours.
     */
    SensorExpiration6Hours,

    /**
     * Indicates that the sensor will expire in two hours.
     */
    SensorExpiration2Hours,

    /**
     * Indicates that the sensor will expire in 30 minutes.
     */
    SensorExpiration30Minutes,

    /**
     * Indicates that the sensor has shut off.
     */
    SensorShutoff,

    /**
     * Indicates that a sensor error is being displayed.
     */
    SensorFailed,

    /**
     * Indicates that the transmitter signal has been lost.
     */
    SignalLoss,

    /**
     * Indicates that a transmitter error is being displayed.
     */
    TransmitterFailed,

    /**
     * Indicates that pairing with the transmitter failed.
     */
    PairingFailed,

    /**
     * Transmitter will be end-of-life in 3 weeks.
     */
    TransmitterEOL3Weeks,

    /**
     * Transmitter will be end-of-life in 2 weeks.
     */
    TransmitterEOL2Weeks,

    /**
     * Transmitter is in its last session.
     */
    TransmitterEOLLastSession,

    /**
     * Transmitter is end-of-life.
     */
    TransmitterEOL,

    /**
     * Indicates that the transmitter battery is low.
     */
    TransmitterLowBattery,

    /**
     * Indicates a power aberration on the transmitter.
     */
    PowerAberration,

    /**
     * Bluetooth radio is off.
     */
    BluetoothRadioOff,

    ;
}
