package com.fendaria.cgm.test.api.model.enums;

public enum TestSensorSessionLogType {
  /**
   * No session log type.
   */
  CGMSessionTableNone,

  /**
   * The session was started on the display.
   */
  CGMSessionStartedOnDisplay,

  /**
   * The session was started on the transmitter from this display.
   */
  CGMSessionStartedOnTxFromThisDisplay,

  /**
   * The session was joined on the transmitter.
   */
  CGMSessionJoinedOnTx,

  /**
   * The session was stopped on the display.
   */
  CGMSessionStoppedOnDisplay,

  /**
   * The session was stopped on the transmitter from this display.
   */
  CGMSessionStoppedOnTxFromThisDisplay,

  /**
   * The session was already stopped on the transmitter.
   */
  CGMSessionAlreadyStoppedOnTx,

  /**
   * The start command is stale.
   */
  CGMSessionStaleStartCommand,

  /**
   * The stop command is stale.
   */
  CGMSessionStaleStopCommand,

  /**
   * The stop does not match the session.
   */
  CGMSessionNotMatchingForStop,

  /**
   * The session was stopped by the transmitter due to transmitter error.
   */
  CGMSessionStoppedDueToTransmitterError,

  /**
   * The session was stopped by the transmitter due to transmitter end of life.
   */
  CGMSessionStoppedDueToTransmitterEndOfLife,

  ;
}
