/*
 * Monitor display states: EGVAvailable, plus states for sensor, calibration, transmitter, pairing,
 * time-loss and Bluetooth-off conditions.
 */
package com.fendaria.cgm.model.enums;

/**
 * Enum that defines the monitor states
 */
public enum EGVDisplayState
{
  None,
  AberrationDetected,
  CountsAberration,
  DualBloodDrop,
  EGVAvailable,
  FingerStickRequest,
  NoAntenna,
  OneOfTwoDrops,
  OutOfCal,
  SensorHighWedgeError,
  SensorLowWedgeError,
  SensorRemoved,
  StartUpPeriod,
  TerminalNoise,
  TransmitterNotFound,
  TransmitterFailed,
  TransmitterPairing,
  PairNewTransmitter,
  TimeLoss,
  BluetoothOff
}
