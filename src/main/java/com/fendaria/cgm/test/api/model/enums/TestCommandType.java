package com.fendaria.cgm.test.api.model.enums;

/**
 * TestCommandType describes commands types.
 */
public enum TestCommandType {

  /**
   * Represents the start sensor command.
   */
  StartSensor,

  /**
   * Represents the stop sensor command.
   */
  StopSensor,

  /**
   * Represents the calibrate command.
   */
  Calibrate,
}
