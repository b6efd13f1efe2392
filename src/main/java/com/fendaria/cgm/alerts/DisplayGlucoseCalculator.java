/*
 * Chooses the glucose value, trend arrow, display state and session signature to show, from the
 * local algorithm state, a radio-failure flag, transmitter info and the session tracker.
 * computeDisplayGlucose tests conditions in a fixed priority order and the first match wins: radio
 * failure, no session, a receiver-only session still younger than the data-gap timespan, a last
 * reading older than that timespan, a last reading stamped in the future, and otherwise the local
 * reading with a state taken from aberration flags or the algorithm state.
 */
package com.fendaria.cgm.alerts;

import com.fendaria.cgm.model.DisplayGlucose;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.TransmitterInfo;
import com.fendaria.cgm.model.enums.EGVDisplayState;
import com.fendaria.cgm.model.enums.SpecialGlucoseValues;
import com.fendaria.cgm.model.enums.TrendArrow;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeBase;

/**
 * Computes the glucose value, trend and state to display.
 *
 */
final class DisplayGlucoseCalculator {


    /**
     * Read only for session status and start time; the per-reading data comes from the
     * LocalAlgorithmState passed to each call.
     */
    private SessionTracker dataSource;

    DisplayGlucoseCalculator(SessionTracker dataSource) {

        this.dataSource = dataSource;
    }

    /**
     * Builds one DisplayGlucose per call and keeps no state besides the tracker; transmitterInfo
     * is used only when no session is started, and localState is used in every branch except the
     * first two.
     */
    final DisplayGlucose computeDisplayGlucose(LocalAlgorithmState localState, boolean isRadioTransmitterFailure, TransmitterInfo transmitterInfo ) {

        DisplayGlucose displayGlucose;

        // Checked first so a transmitter failure overrides every session and timing condition,
        // with an unknown time as the signature.
        if ( isRadioTransmitterFailure ) {

            int displayedEgvValue = SpecialGlucoseValues.SensorNotActive.getValue();
            TrendArrow displayedTrendArrow = TrendArrow.NotComputable;
            EGVDisplayState displayedState = EGVDisplayState.TransmitterFailed;

            displayGlucose = new DisplayGlucose(displayedEgvValue,
                    displayedTrendArrow,
                    displayedState,
                    SystemTime.Unknown);
        }
        else if ( !this.dataSource.isSessionStarted() ) {

            // Default display state
            EGVDisplayState displayedState = EGVDisplayState.SensorRemoved;

            // Strict comparison: remaining time exactly equal to the final end-of-life alert start
            // still shows SensorRemoved; anything below it asks to pair a new transmitter.
            if (transmitterInfo.getTransmitterRemainingTime().getSeconds() < CgmManagerImpl.StartTimespanForTransmitterFinalEolAlert.getSeconds()) {

                displayedState = EGVDisplayState.PairNewTransmitter;
            }

            int displayedEgvValue = SpecialGlucoseValues.SensorNotActive.getValue();
            TrendArrow displayedTrendArrow = TrendArrow.NotComputable;
            // Signature used in place of a session start time, since no session exists in this
            // branch.
            SystemTime endOfTimeSignature = new SystemTime(4294967295L);

            displayGlucose = new DisplayGlucose(displayedEgvValue,
                    displayedTrendArrow,
                    displayedState,
                    endOfTimeSignature);
        }
        else if ( this.dataSource.isSessionStartedOnlyOnTheReceiver() && (SystemTime.getCurrentSystemTime().getTimeInSeconds() - this.dataSource.getSessionStartTime().getTimeInSeconds()) < CgmManagerImpl.TimespanForDataGap) {

            // The session was started only a short time ago:
            // display value of --- with sensor start up state

            int displayedEgvValue = SpecialGlucoseValues.SensorOutOfCal.getValue();
            TrendArrow displayedTrendArrow = TrendArrow.NotComputable;
            EGVDisplayState displayedState = EGVDisplayState.StartUpPeriod;

            // Unlike the no-session branch, the signature is the local algorithm's session start
            // time, not the tracker's.
            displayGlucose = new DisplayGlucose(displayedEgvValue,
                    displayedTrendArrow,
                    displayedState,
                    localState.getSessionStartTime());
        }
        else if ( TimeBase.currentTimeSeconds() - localState.getLastEgvTimestamp().getTimeInSeconds() > CgmManagerImpl.TimespanForDataGap ) {

            // If we have a time gap between current time and the time stamp of the last received egv, it means that the last egv received is too old to display,
            // display value of --- with NoAntenna state

            int displayedEgvValue = SpecialGlucoseValues.NoAntenna.getValue();
            // Example: with current time 10,000 s and last reading at 9,000 s, the 1,000 s
            // difference selects this branch only if it exceeds TimespanForDataGap; an equal
            // difference falls through to the later checks.
            TrendArrow displayedTrendArrow = TrendArrow.NotComputable;
            EGVDisplayState displayedState = EGVDisplayState.NoAntenna;

            displayGlucose = new DisplayGlucose(displayedEgvValue,
                    displayedTrendArrow,
                    displayedState,
                    localState.getSessionStartTime());
        }
        else if (localState.getLastEgvTimestamp().getTimeInSeconds() > TimeBase.currentTimeSeconds() ) {

            // If the time stamp of the last received egv that arrived isn't too old to display, but its time stamp is in the future, it means we have experienced a time loss

            Glucose egvRecord = localState.getEgvRecord();
            // A future timestamp gives a negative difference in the previous check, so it is not
            // caught there and reaches here; the raw record's value and trend are shown rather
            // than the local algorithm's.
            int displayedEgvValue = egvRecord.getGlucoseValue();
            TrendArrow displayedTrendArrow = egvRecord.getTrendArrow();
            EGVDisplayState displayedState = EGVDisplayState.TimeLoss;

            displayGlucose = new DisplayGlucose(displayedEgvValue,
                    displayedTrendArrow,
                    displayedState,
                    localState.getSessionStartTime());
        }
        else {

            // If there is not a time gap between currenttime and the time stamp of the last received egv, then the local egv is displayed.

            int egvDisplayValue = localState.getLocalEgv();
            TrendArrow trendArrow = localState.getLocalTrendArrow();
            EGVDisplayState egvDisplayState;

            // Aberration and noise flags take priority over the algorithm state, in this order:
            // counts aberration, residual aberration, terminal noise; the value and trend still
            // come from the local algorithm.
            if ( localState.isCountsAberrant() ) {

                egvDisplayState = EGVDisplayState.CountsAberration;
            }
            else if ( localState.isResidualAberrant() ) {

                egvDisplayState = EGVDisplayState.AberrationDetected;
            }
            else if ( localState.isTerminallyNoisy() ) {

                egvDisplayState = EGVDisplayState.TerminalNoise;
            }
            else {
                // Map the local algorithm state to a display state

                switch (localState.getLocalAlgorithmState()) {

                    // Several algorithm states share one display state; for example both warmup
                    // states show the start-up period.
                    case SensorWarmup:
                    case CalState_StartUp:
                        egvDisplayState = EGVDisplayState.StartUpPeriod;
                        break;

                    case InCalibration:
                    case CalState_InCalDisplay:
                        egvDisplayState = EGVDisplayState.EGVAvailable;
                        break;

                    case CalibrationError0:
                    case CalState_LowWedgeDisplay:
                        egvDisplayState = EGVDisplayState.SensorLowWedgeError;
                        break;

                    case CalibrationError1:
                    case CalState_HighWedgeDisplay:
                        egvDisplayState = EGVDisplayState.SensorHighWedgeError;
                        break;

                    // A failed sensor is shown as removed, while the temporary failure below shows
                    // an aberration instead.
                    case SensorFailedDueToResidualAberration:
                    case SensorFailedDueToCountsAberration:
                        egvDisplayState = EGVDisplayState.SensorRemoved;
                        break;

                    case TemporarySensorFailure:
                        egvDisplayState = EGVDisplayState.AberrationDetected;
                        break;

                    case OutlierCalibrationRequest:
                    case CalibrationRequest:
                        egvDisplayState = EGVDisplayState.FingerStickRequest;
                        break;

                    case CalibrationLinearityFitFailure:
                    case OutOfCalDueToOutlier:
                    case CalState_LinearityFitDisplay:
                        egvDisplayState = EGVDisplayState.OutOfCal;
                        break;

                    case FirstOfTwoBGsNeeded:
                        egvDisplayState = EGVDisplayState.DualBloodDrop;
                        break;

                    case SecondOfTwoBGsNeeded:
                        egvDisplayState = EGVDisplayState.OneOfTwoDrops;
                        break;

                    // Any algorithm state not listed above aborts the computation with an
                    // exception naming the state and session signature, rather than showing a
                    // default.
                    default:
                        throw new IllegalArgumentException("Unexpected algorithm state" + localState.getLocalAlgorithmState() + " session signature = " + localState.getSessionStartTime());
                }
            }
            displayGlucose = new DisplayGlucose(egvDisplayValue,
                    trendArrow,
                    egvDisplayState,
                    localState.getSessionStartTime());
        }

        return displayGlucose;
    }
}
