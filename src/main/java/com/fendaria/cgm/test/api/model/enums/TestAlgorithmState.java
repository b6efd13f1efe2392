package com.fendaria.cgm.test.api.model.enums;

public enum TestAlgorithmState {
    /**
     * No algorithm state.
     */
    None,

    /**
     * Session was stopped or has not started.
     */
    SessionStopped,

    /**
     * Sensor is started and in warm- up
     */
    SensorWarmup,

    /**
     * Not used.
     */
    NotUsed,

    /**
     * First BG is needed for the calibration.
     */
    FirstOfTwoBGsNeeded,

    /**
     * Second BG is needed for the calibration
     */
    SecondOfTwoBGsNeeded,

    /**
     * Calibration is in progress.
     */
    InCalibration,

    /**
     * A calibration is requested.
     */
    CalibrationRequest,

    /**
     * Calibration error 1.
     */
    CalibrationError1,

    /**
     * Calibration error 0.
     */
    CalibrationError0,

    /**
     * Calibration failed the linearity fit.
     */
    CalibrationLinearityFitFailure,

    /**
     * Sensor failed due to counts aberration
     */
    SensorFailedDueToCountsAberration,

    /**
     * Sensor failed due to residual aberration
     */
    SensorFailedDueToResidualAberration,

    /**
     * Sensor out of calibration due to an outlier case
     */
    OutOfCalDueToOutlier,

    /**
     * Out of calibration due to an outlier case - recalibration is being requested.
     */
    OutlierCalibrationRequest,

    /**
     * Session expired
     */
    SessionExpired,

    /**
     * Session failed for an unrecoverable failure reason
     */
    SessionFailedDueToUnrecoverableError,

    /**
     * Session failed due to transmitter error
     */
    SessionFailedDueToTransmitterError,

    /**
     * Sensor has temporary failure
     */
    TemporarySensorFailure,

    /**
     * Calibration start state.
     */
    CalState_Start,

    /**
     * Calibration start-up is in progress.
     */
    CalState_StartUp,

    /**
     * First of two calibrations is needed.
     */
    CalState_FirstOfTwoCalibrationsNeeded,

    /**
     * Unused high wedge state on the display with the first BG.
     */
    Unused_CalState_HighWedgeDisplayWithFirstBG,

    /**
     * Unused low wedge state on the display with the first BG.
     */
    Unused_CalState_LowWedgeDisplayWithFirstBG,

    /**
     * Second calibration is needed.
     */
    CalState_SecondOfTwoCalibrationsNeeded,

    /**
     * Calibration is in progress on the transmitter.
     */
    CalState_InCalTransmitter,

    /**
     * Calibration is in progress on the display.
     */
    CalState_InCalDisplay,

    /**
     * High wedge calibration state on the transmitter.
     */
    CalState_HighWedgeTransmitter,

    /**
     * Low wedge calibration state on the transmitter.
     */
    CalState_LowWedgeTransmitter,

    /**
     * Linearity fit calibration state on the transmitter.
     */
    CalState_LinearityFitTransmitter,

    /**
     * Calibration is out of range due to an outlier case on the transmitter.
     */
    CalState_OutOfCalDueToOutlierTransmitter,

    /**
     * High wedge calibration state on the display.
     */
    CalState_HighWedgeDisplay,

    /**
     * Low wedge calibration state on the display.
     */
    CalState_LowWedgeDisplay,

    /**
     * Linearity fit calibration state on the display.
     */
    CalState_LinearityFitDisplay,

    /**
     * No session is in progress.
     */
    CalState_SessionNotInProgress,

    ;
}
