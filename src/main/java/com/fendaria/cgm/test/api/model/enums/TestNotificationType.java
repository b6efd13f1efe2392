package com.fendaria.cgm.test.api.model.enums;

public enum TestNotificationType {
    /**
     * The notification is displaying an urgent low glucose condition notification.
     */
    UrgentLowGlucose,

    /**
     * The notification is displaying a low glucose condition notification.
     */
    LowGlucose,

    /**
     * The notification is displaying a high glucose condition notification.
     */
    HighGlucose,

    /**
     * The notification is displaying a rise rate condition notification.
     */
    RiseRate,

    /**
     * The notification is displaying a fall rate condition notification.
     */
    FallRate,

    /**
     * The notification is displaying a no data condition notification.
     */
    NoData,

    /**
     * The notification is displaying a low wedge condition notification.
     */
    LowWedge,

    /**
     * The notification is displaying a high wedge condition notification.
     */
    HighWedge,

    /**
     * The notification is displaying a first of two calibrations condition notification.
     */
    FirstOfTwoCalibrations,

    /**
     * The notification is displaying a second of two calibrations condition notification.
     */
    SecondOfTwoCalibrations,

    /**
     * The notification is displaying a sensor failed condition notification.
     */
    SensorFailed,

    /**
     * The notification is displaying a low transmitter battery condition notification.
     */
    LowTransmitterBattery,

    /**
     * The notification is displaying a sensor expiration - 6 hours condition notification.
     */
    SensorExpiration6Hours,

    /**
     * The notification is displaying a sensor expiration - 2 hours condition notification.
     */
    SensorExpiration2Hours,

    /**
     * The notification is displaying a sensor expiration - 30 minutes condition notification.
     */
    SensorExpiration30Minutes,

    /**
     * The notification is displaying a sensor expiration condition notification.
     */
    SensorExpiration,

    /**
     * The notification is displaying a calibration required condition notification.
     */
    CalibrationRequired,

    /**
     * The notification is displaying a calibration requested condition notification.
     */
    CalibrationRequested,

    /**
     * The notification is displaying a transmitter error condition notification.
     */
    TransmitterError,

    /**
     * The notification is displaying a transmitter EOL in 3 weeks condition notification.
     */
    TransmitterEOL3Weeks,

    /**
     * The notification is displaying a transmitter EOL in 2 weeks condition notification.
     */
    TransmitterEOL2Weeks,

    /**
     * The notification is displaying a transmitter EOL last session condition notification.
     */
    TransmitterEOLLastSession,

    /**
     * The notification is displaying a transmitter EOL condition notification.
     */
    TransmitterEOL,

    /**
     * The notification is displaying a lack of Bluetooth condition notification.
     */
    NoBluetooth,

    /**
     * The notification is displaying a transmitter not found condition notification.
     */
    TransmitterNotFound,

    /**
     * The notification is displaying a low disk space condition notification.
     */
    DiskSpaceLow,

    /**
     * The notification is displaying a critically low disk space condition notification.
     */
    DiskSpaceCriticallyLow,

    /**
     * The notification is displaying a SQL error condition notification.
     */
    SQLError,

    /**
     * The notification is displaying a coarse location permissions condition notification.
     */
    CoarseLocationPermissionOff,

    /**
     * The notification is displaying a transmitter compatibility condition notification.
     */
    TransmitterCompatibility,

    ;

}
