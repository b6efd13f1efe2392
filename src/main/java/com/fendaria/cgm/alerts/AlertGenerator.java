/*
 * Rebuilds a list of alerts on each getAlerts call, driven by the current algorithm state held by
 * the CgmManagerImpl. getAlerts clears the shared list and switches on the current state to helper
 * checks, which append through addAlert or addGlucoseAlert. The checks cover glucose level and
 * rate alerts, wedge and calibration alerts gated on the previous state, fingerstick prompts gated
 * on the last meter time, and an aberration alert. Both helpers drop alerts unless a session is
 * started; addAlert exempts only SensorShutoff and SensorFailed. The returned Iterable is the
 * internal list itself, so the next call overwrites it.
 */
package com.fendaria.cgm.alerts;

import com.fendaria.cgm.model.AlertInstanceInformation;
import com.fendaria.cgm.model.AlertSettings;
import com.fendaria.cgm.model.Meter;
import com.fendaria.cgm.model.UserAlertProperties;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.AlgorithmState;
import com.fendaria.cgm.model.enums.TrendArrow;
import com.fendaria.cgm.time.TimeBase;

import java.util.ArrayList;

/**
 * Builds the list of alerts for the current CGM state.
 */
final class AlertGenerator {
    /**
     * One list reused across calls: getAlerts clears it and returns it, so a caller holding an
     * earlier result sees it change.
     */
    private ArrayList<AlertInstanceInformation> alerts = new ArrayList<AlertInstanceInformation>();
    /**
     * Supplies the current and previous state, the alert settings and the meter readings, and
     * every check reads through it at call time.
     */
    private final CgmManagerImpl stateSource;

    public AlertGenerator(CgmManagerImpl stateSource) {
        this.stateSource = stateSource;
    }

    /**
     * SensorShutoff and SensorFailed are added regardless of session; any other kind is added only
     * while the current state reports a started session.
     */
    private void addAlert(AlertKind alertKind) {
        if (alertKind == AlertKind.SensorShutoff || alertKind == AlertKind.SensorFailed) {
            AlertInstanceInformation alert = new AlertInstanceInformation(alertKind);
            this.alerts.add(alert);
        } else {
            if (this.stateSource.getCurrentStateInfo().isSessionStarted()) {
                AlertInstanceInformation alert = new AlertInstanceInformation(alertKind);
                this.alerts.add(alert);
            }
        }
    }

    /**
     * Glucose alerts carry the EGV and trend arrow, and no kind is exempt from the started-session
     * requirement.
     */
    private void addGlucoseAlert(AlertKind alertKind, int egv, TrendArrow arrow) {
        if (this.stateSource.getCurrentStateInfo().isSessionStarted()) {
            AlertInstanceInformation alert = AlertInstanceInformation.createGlucoseAlert(alertKind, egv, arrow);
            this.alerts.add(alert);
        }
    }

    /**
     * Adds NormalWedge, then NoCalibrationNeeded when in calibration, then, for EGVs of 39 or
     * more, exactly one level alert and at most one rate alert.
     */
    private void checkGlucoseAlerts() {
        addAlert(AlertKind.NormalWedge);

        if (this.stateSource.getCurrentStateInfo().getLocalAlgorithmState() == AlgorithmState.InCalibration) {
            addAlert(AlertKind.NoCalibrationNeeded);
        }

        // EGVs below 39 skip both the level and the rate alerts.
        if (this.stateSource.getCurrentStateInfo().getLocalEgv() >= 39) {
            LocalAlgorithmState latestState = this.stateSource.getCurrentStateInfo();
            AlertSettings alertSettings = this.stateSource.getAlertSettings();

            int localEgv = latestState.getLocalEgv();
            TrendArrow localTrendArrow = latestState.getLocalTrendArrow();

            // Level checks run in priority order: urgent low at 55 or below beats user low, which
            // beats user high; e.g. EGV 60 with an enabled low threshold of 70 gives
            // UserSelectLowGlucose and never reaches the high check.
            if (localEgv <= 55) {
                addGlucoseAlert(AlertKind.UrgentLowGlucose, localEgv, localTrendArrow);
            } else {
                UserAlertProperties low = alertSettings.getUserLow();
                // A disabled low alert falls through to the high check, and NormalGlucose is added
                // when neither user limit matches.
                if (low.isEnabled() && localEgv <= low.getThreshold()) {
                    addGlucoseAlert(AlertKind.UserSelectLowGlucose, localEgv, localTrendArrow);
                } else {
                    UserAlertProperties high = alertSettings.getUserHigh();
                    if (high.isEnabled() && localEgv >= high.getThreshold()) {
                        addGlucoseAlert(AlertKind.UserSelectHighGlucose, localEgv, localTrendArrow);
                    } else {
                        addGlucoseAlert(AlertKind.NormalGlucose, localEgv, localTrendArrow);
                    }
                }
            }

            AlertSettings settings = this.stateSource.getAlertSettings();

            int egv = this.stateSource.getCurrentStateInfo().getLocalEgv();
            TrendArrow arrow = this.stateSource.getCurrentStateInfo().getLocalTrendArrow();
            UserAlertProperties rise = settings.getRiseRate();
            UserAlertProperties fall = settings.getFallRate();
            // Up arrows use the rise setting and down arrows the fall setting, each only when
            // enabled; Flat adds RateFlat unconditionally, while None, NotComputable and
            // RateOutOfRange add nothing.
            switch (arrow) {
                case DoubleUp:
                    if (rise.isEnabled()) {
                        addGlucoseAlert(AlertKind.RateUpAlarm, egv, arrow);
                    }
                    break;

                case SingleUp:
                    if (rise.isEnabled()) {
                        // A single arrow maps to the medium alert when the threshold exceeds 2 and
                        // to the full alarm otherwise; e.g. threshold 3 gives RateMediumUp,
                        // threshold 2 gives RateUpAlarm.
                        if (rise.getThreshold() > 2) {
                            addGlucoseAlert(AlertKind.RateMediumUp, egv, arrow);
                        } else {
                            addGlucoseAlert(AlertKind.RateUpAlarm, egv, arrow);
                        }
                    }
                    break;

                case FortyFiveUp:
                    if (rise.isEnabled()) {
                        addGlucoseAlert(AlertKind.RateMediumUp, egv, arrow);
                    }
                    break;

                case DoubleDown:
                    if (fall.isEnabled()) {
                        addGlucoseAlert(AlertKind.RateDownAlarm, egv, arrow);
                    }
                    break;

                case SingleDown:
                    if (fall.isEnabled()) {
                        // Same rule as the rising case: threshold 3 gives RateMediumDown,
                        // threshold 2 or less gives RateDownAlarm.
                        if (fall.getThreshold() > 2) {
                            addGlucoseAlert(AlertKind.RateMediumDown, egv, arrow);
                        } else {
                            addGlucoseAlert(AlertKind.RateDownAlarm, egv, arrow);
                        }
                    }
                    break;

                case FortyFiveDown:
                    if (fall.isEnabled()) {
                        addGlucoseAlert(AlertKind.RateMediumDown, egv, arrow);
                    }
                    break;

                case Flat:
                    addGlucoseAlert(AlertKind.RateFlat, egv, arrow);
                    break;
                case None:
                case NotComputable:
                case RateOutOfRange:
                    break;

                // An arrow constant not handled above throws rather than being ignored.
                default:
                    throw new IllegalStateException("Unknown arrow: " + arrow);
            }
        }
    }

    // True when there is no previous state or the previous state is one of the listed states.
    private boolean isPreviousStateInactive() {
        // Defaults to true so that an evaluation with no previous state still raises the wedge and
        // calibration-required alerts.
        boolean returnBool = true;
        if (this.stateSource.getPreviousStateInfo() != null)
        {
            AlgorithmState alg = this.stateSource.getPreviousStateInfo().getLocalAlgorithmState();
            returnBool = alg == AlgorithmState.SensorWarmup
                    || alg == AlgorithmState.InCalibration
                    || alg == AlgorithmState.CalibrationRequest
                    || alg == AlgorithmState.SecondOfTwoBGsNeeded
                    || alg == AlgorithmState.FirstOfTwoBGsNeeded
                    || alg == AlgorithmState.OutlierCalibrationRequest
                    || alg == AlgorithmState.TemporarySensorFailure
                    || alg == AlgorithmState.SessionStopped
                    || alg == AlgorithmState.SensorFailedDueToCountsAberration
                    || alg == AlgorithmState.SensorFailedDueToResidualAberration
                    || alg == AlgorithmState.SessionExpired
                    || alg == AlgorithmState.SessionFailedDueToUnrecoverableError
                    || alg == AlgorithmState.SessionFailedDueToTransmitterError
                    || alg == AlgorithmState.CalState_FirstOfTwoCalibrationsNeeded
                    || alg == AlgorithmState.CalState_SecondOfTwoCalibrationsNeeded
                    || alg == AlgorithmState.CalState_InCalDisplay
                    || alg == AlgorithmState.CalState_StartUp;
        }

        return returnBool;
    }

    /**
     * The alert is raised only when the previous state is in the inactive list or absent; a
     * previous state outside that list, such as CalibrationError0 itself, does not raise it again.
     */
    private void checkHighWedgeError() {
        if (isPreviousStateInactive()) {
            addAlert(AlertKind.SensorHighWedgeError);
        }
    }

    private void checkLowWedgeError() {
        if (isPreviousStateInactive()) {
            addAlert(AlertKind.SensorLowWedgeError);
        }
    }

    private void checkCalibrationRequired() {
        if (isPreviousStateInactive()) {
            addAlert(AlertKind.CalibrationRequired);
        }
    }

    /**
     * A fingerstick is due when the user has no meter readings or the last one in the list is at
     * least 900 seconds old; e.g. a reading at t=1000 s makes it due from t=1900 s onward.
     */
    private boolean isFingerstickDue() {
        ArrayList<Meter> meters = this.stateSource.getMetersFromUser();
        if (meters.size() == 0) {
            return true;
        } else {
            long last = meters.get(meters.size() - 1).getMeterTimeStamp().getTimeInSeconds();
            return (last + (15 * 60)) <= TimeBase.currentTimeSeconds();
        }
    }

    /**
     * @return list of alerts
     */
    public final Iterable<AlertInstanceInformation> getAlerts() {
        // Clearing first makes each result reflect only the current state.
        this.alerts.clear();

        // States not listed here add no state-specific alert but can still get the aberration
        // alert below.
        switch (this.stateSource.getCurrentStateInfo().getLocalAlgorithmState()) {
            case FirstOfTwoBGsNeeded:
                if (isFingerstickDue()) {
                    addAlert(AlertKind.DualBloodDrop);
                }
                break;

            case OutOfCalDueToOutlier:
            case CalibrationLinearityFitFailure:
                checkCalibrationRequired();
                break;

            case CalibrationError0:
                checkLowWedgeError();
                break;

            case CalibrationError1:
                checkHighWedgeError();
                break;

            // A calibration request shows the glucose alerts as well, with FingerStickRequest
            // appended after them.
            case CalibrationRequest:
            case OutlierCalibrationRequest:
                checkGlucoseAlerts();
                addAlert(AlertKind.FingerStickRequest);
                break;

            case SecondOfTwoBGsNeeded:
                if (isFingerstickDue()) {
                    addAlert(AlertKind.OneOfTwoDrops);
                }
                break;

            // Adds the two alerts directly, without the level and rate checks that InCalibration
            // runs.
            case CalState_InCalDisplay:
                addAlert(AlertKind.NormalWedge);
                addAlert(AlertKind.NoCalibrationNeeded);
                break;

            case CalState_LowWedgeDisplay:
                checkLowWedgeError();
                break;

            case CalState_HighWedgeDisplay:
                checkHighWedgeError();
                break;

            case CalState_LinearityFitDisplay:
                checkCalibrationRequired();
                break;
            case InCalibration:
                checkGlucoseAlerts();
                break;

            default:
                break;
        }

        // Checked for every state after the state-specific alerts, so when present it is the last
        // entry.
        if (this.stateSource.getCurrentStateInfo().isCountsAberrant() || this.stateSource.getCurrentStateInfo().isResidualAberrant()) {
            addAlert(AlertKind.AberrationDetected);
        }

        // The internal list is returned, not a copy.
        return this.alerts;
    }
}
