package com.fendaria.cgm.model.enums;

/**
 * On: mobile device Bluetooth radio is turned on
 * Off: mobile device Bluetooth radio is turned off
 * TurningOn: mobile device Bluetooth radio is transitioning to on
 * TurningOff: mobile device Bluetooth radio is transitioning to off
 */
public enum BluetoothRadioState
{
  /**
   * The two transitional values are reported between On and Off.
   */
  On,
  Off,
  TurningOn,
  TurningOff
}
