/*
 * Public alert categories that mirror the internal AlertKind enum one-for-one by position, plus
 * predicates that group related alerts for callers. fromInternal and toInternal convert in both
 * directions by indexing the other enum's values() with an ordinal. Both enums must therefore
 * declare the same constants in the same order. A reordered or inserted constant maps to the wrong
 * alert, and an ordinal beyond the 46 constants here throws ArrayIndexOutOfBoundsException.
 */
package com.fendaria.cgm.alert2;

import com.fendaria.cgm.model.enums.AlertKind;

public enum AlertType {

    None,
    UrgentLowGlucose,
    UserSelectLowGlucose,
    UserSelectHighGlucose,
    NormalGlucose,
    CalibrationRequired,
    FingerStickRequest,
    SensorFailed,
    DualBloodDrop,
    OneOfTwoDrops,
    SensorRemoved,
    SensorShutoff,
    PreSensorExpirationFirst,
    PreSensorExpirationSecond,
    PreSensorExpirationFinal,
    SensorHighWedgeError,
    SensorLowWedgeError,
    NormalWedge,
    OutOfRange,
    RateUpAlarm,
    RateMediumUp,
    RateFlat,
    RateMediumDown,
    RateDownAlarm,
    AberrationDetected,
    CalibrationValueEntered,
    TransmitterLowBattery,
    TransmitterFailed,
    NoCalibrationNeeded,
    TransmitterEndOfLifeFirst,
    TransmitterEndOfLifeSecond,
    TransmitterEndOfLifeFinal,
    PacketReceived,
    PairingFailed,
    DiskSpaceBelowFirstLimit,
    DiskSpaceBelowSecondLimit,
    DiskSpaceBelowSevereLimit,
    DiskSpaceAboveFirstLimit,
    DiskSpaceAboveSecondLimit,
    DiskSpaceAboveSevereLimit,
    BluetoothRadioOn,
    BluetoothRadioOff,
    CoarseLocationPermissionOn,
    CoarseLocationPermissionOff,
    TransmitterCompatibility,
    SQLError;

    public static AlertType fromInternal(AlertKind in) {
        return AlertType.values()[in.ordinal()];
    }

    /**
     * True only for the low, high and two rate alarms; the medium and flat rate states are not
     * counted.
     */
    public final boolean isGlucoseAlert() {
        return this == UrgentLowGlucose
                || this == UserSelectLowGlucose
                || this == UserSelectHighGlucose
                || this == RateUpAlarm
                || this == RateDownAlarm;
    }

    public final boolean isSensorExpirationAlert() {
        return this == SensorShutoff || this == PreSensorExpirationFirst
                || this == PreSensorExpirationSecond
                || this == PreSensorExpirationFinal;
    }

    public final boolean isTransmitterEolAlert() {
        return this == TransmitterEndOfLifeFirst
                || this == TransmitterEndOfLifeSecond
                || this == TransmitterEndOfLifeFinal;
    }

    /**
     * Covers the same five types as isGlucoseAlert plus OutOfRange, so every glucose alert is also
     * a user alert, but OutOfRange is only a user alert.
     */
    public final boolean isUserAlert() {
        return this == UrgentLowGlucose
                || this == UserSelectLowGlucose
                || this == UserSelectHighGlucose
                || this == RateUpAlarm
                || this == RateDownAlarm
                || this == OutOfRange;
    }

    /**
     * Example: UrgentLowGlucose has ordinal 1 here, so it becomes whichever AlertKind sits at
     * index 1.
     */
    public final AlertKind toInternal() {
        return AlertKind.values()[ordinal()];
    }

}
