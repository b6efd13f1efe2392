/*
 * Lists the kinds of alert and groups them with predicate methods that compare this constant
 * against fixed sets. The user alerts are the six kinds that UserAlertProperties accepts. The
 * glucose alerts are those six minus OutOfRange.
 */
package com.fendaria.cgm.model.enums;

/**
 * Enum that defines Alerts
 */
public enum AlertKind
{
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
  
  /**
   * Same set as isUserAlert except OutOfRange, which returns false here.
   */
  public final boolean isGlucoseAlert()
  {
    boolean isGlucoseAlert = (this == UrgentLowGlucose ||
                              this == UserSelectLowGlucose ||
                              this == UserSelectHighGlucose ||
                              this == RateUpAlarm ||
                              this == RateDownAlarm);
    return isGlucoseAlert;
  }

  /**
   * True for all six user alerts plus nine device and storage kinds. For example, SQLError returns
   * true and TransmitterLowBattery returns false.
   */
  public final boolean isMuteOverrideEnabled()
  {
    boolean isOverrideEnabled = isUserAlert() ||
                                (this == SensorLowWedgeError) ||
                                (this == SensorHighWedgeError) ||
                                (this == DualBloodDrop) ||
                                (this == SensorFailed) ||
                                (this == SensorShutoff) ||
                                (this == CalibrationRequired) ||
                                (this == TransmitterFailed) ||
                                (this == DiskSpaceBelowSevereLimit) ||
                                (this == SQLError);
    return isOverrideEnabled;
  }

  /**
   * SensorShutoff belongs to this set and also to the mute-override set.
   */
  public final boolean isSensorExpirationAlert()
  {
    boolean isSensorExpirationAlert = (this == SensorShutoff ||
                                       this == PreSensorExpirationFirst ||
                                       this == PreSensorExpirationSecond ||
                                       this == PreSensorExpirationFinal);

    return isSensorExpirationAlert;
  }

  /**
   * Covers only the three TransmitterEndOfLife stages.
   */
  public final boolean isTransmitterEolAlert()
  {
    boolean isTransmitterEolAlert = (this == TransmitterEndOfLifeFirst ||
                                   this == TransmitterEndOfLifeSecond ||
                                   this == TransmitterEndOfLifeFinal);

    return isTransmitterEolAlert;
  }
  
  /**
   * The six kinds that the UserAlertProperties constructor and getDefaultUserAlert accept; any
   * other kind there raises IllegalArgumentException.
   */
  public final boolean isUserAlert()
  {
    boolean isUserAlert = (this == UrgentLowGlucose ||
                          this == UserSelectLowGlucose ||
                          this == UserSelectHighGlucose ||
                          this == RateUpAlarm ||
                          this == RateDownAlarm ||
                          this == OutOfRange);
    return isUserAlert;
  }
}
