package com.fendaria.cgm.test.api.model.enums;

/**
 * Defines the possible types of a meter entry.
 */
public enum TestMeterEntryType {

  /**
   * This entry corresponds to a BG that is sent to the transmitter but there is no response from
   * the transmitter about the result of this BG.
   */
  SentToTransmitterResponseUnknown,

  /**
   * This entry corresponds to a BG that is sent to transmitter and results to a successful
   * calibration.
   */
  SentToTransmitterCalibrationSuccess,

  /**
   * This entry corresponds to a BG that is sent to transmitter and results in a calibration with {@link
   * com.fendaria.cgm.tx.messages.BgStatusMessage#CalibrationError0}.
   */
  SentToTransmitterCalibrationError0,

  /**
   * This entry corresponds to a BG that is sent to transmitter and results in a calibration with {@link
   * com.fendaria.cgm.tx.messages.BgStatusMessage#CalibrationError1}.
   */
  SentToTransmitterCalibrationError1,

  /**
   * This entry corresponds to a BG that is sent to transmitter and results in a calibration with
   * {@link com.fendaria.cgm.tx.messages.BgStatusMessage#CalibrationLinearityFitFailure}.
   */
  SentToTransmitterCalibrationLinearityFitFailure,

  /**
   * This entry corresponds to a BG that is sent to the transmitter and results in an outlier
   * calibration with a calibration failure.
   */
  SentToTransmitterOutlierCalibrationFailure,

  /**
   * This entry corresponds to a BG that is sent to the transmitter and is outside of the 40-400
   * range with a failure.
   */
  SentToTransmitterBGOutsideOf40to400Fail,

  /**
   * This entry corresponds to a BG that is sent to the transmitter and results in the second BG
   * needed to complete the startup.
   */
  SentToTransmitterSecondStartupBGRequired,

  /**
   * This entry corresponds to a BG that is sent to the transmitter and is outside of the 40-400
   * range with a pass.
   */
  SentToTransmitterBGOutsideOf40to400Pass,

  /**
   * This entry corresponds to a BG that is sent to the transmitter and results in an outlier
   * calibration request.
   */
  SentToTransmitterOutlierCalibrationRequest,

  /**
   * This entry corresponds to a BG that is sent to the transmitter and is unmatched.
   */
  SentToTransmitterBGUnmatched,

  /**
   * This entry corresponds to a BG that is sent to the transmitter and has a value outside the
   * range 20-to-600.
   */
  SentToTransmitterBGOutsideOf20to600,

  /**
   * This entry corresponds to a BG that is sent to the transmitter and is not part of the current
   * session on the transmitter.
   */
  SentToTransmitterNotInSession,

  /**
   * This entry corresponds to a BG that is sent to the transmitter and has a future timestamp.
   */
  SentToTransmitterBGTimestampInTheFuture,

  /**
   * This entry corresponds to a BG that is sent to the transmitter and is a duplicate of what was
   * already sent.
   */
  SentToTransmitterBGIsDuplicate,

  /**
   * This entry corresponds to a BG that is sent to the transmitter and has a timestamp that is too
   * early.
   */
  SentToTransmitterBGTimestampTooEarly,

  /**
   * This entry corresponds to a BG that is sent to the transmitter and has a timestamp that is
   * earlier than the session start command that has been received.
   */
  SentToTransmitterBGTimestampEarlierThanSessionStartCommandReceived,

  /**
   * This entry corresponds to a BG that is sent to the transmitter and is not in chronological
   * order.
   */
  SentToTransmitterBGNotInChronologicalOrder,

  /**
   * This entry corresponds to a BG that is sent to the transmitter and has been already calibrated
   * with another device.
   */
  SentToTransmitterCalibrationAlreadyDoneWithOtherDevice,

  /**
   * This entry corresponds to a BG that is entered by the user.
   */
  UserEntered,

  /**
   * This entry corresponds to a BG that is pruned due to too many BGs.
   */
  PrunedDueToTooManyBgs
}
