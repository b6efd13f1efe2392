/*
 * Kinds of Bluetooth-related events: service lifecycle, scanning, connection and bonding, radio
 * state changes, location permission, battery, and the start and end of test capture.
 */
package com.fendaria.cgm.model.enums;

/**
 * All Bluetooth related events.
 */
public enum BluetoothEventType
{
  TransmitterComponentCreate,
  ServiceCreate,
  ServiceDestroy,
  ServiceError,
  CommunicationStart,
  CommunicationStop,
  ScanStart,
  ScanError,
  IncompatibleTransmitter,
  ConnectionSuccess,
  ConnectionError,
  BondChange,
  BluetoothTurningOff,
  BluetoothTurningOn,
  BluetoothOff,
  BluetoothOn,
  BluetoothLocationPermissionNeeded,
  BluetoothLocationPermissionGranted,
  Battery,
  TestCaptureStart,
  TestCaptureEnd
}
