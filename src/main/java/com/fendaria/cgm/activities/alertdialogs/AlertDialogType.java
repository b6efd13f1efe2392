/*
 * Ties each alert dialog variant to the layout resource it displays, and translates between these
 * variants and AlertKind values in both directions. The five glucose variants share one base
 * layout and are singled out by isGlucoseAlert, while every other variant has a layout of its own.
 * hasAcknowledgeButton marks the two variants that lack an acknowledge control. fromAlertKind is
 * the entry point when an alert arrives and returns null for kinds with no dialog, and toAlertKind
 * maps a dialog back to the kind it stands for.
 */
package com.fendaria.cgm.activities.alertdialogs;

import android.support.annotation.Nullable;

import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.model.enums.AlertKind;

/**
 * Enum to match the layout xml file with a particular alert kind. This allows
 * for different layouts to be displayed for different alert kinds.
 */
public enum AlertDialogType {

    /**
     * The five glucose variants all point at glucose_alert_base, so the layout ID alone cannot
     * tell them apart; isGlucoseAlert lists exactly these five, and a variant added on this layout
     * is not treated as a glucose alert unless it is listed there too.
     */
    UrgentLow(R.layout.glucose_alert_base),
    Low(R.layout.glucose_alert_base),
    High(R.layout.glucose_alert_base),
    RiseRate(R.layout.glucose_alert_base),
    FallRate(R.layout.glucose_alert_base),
    SensorFailed(R.layout.sensor_failed_popup),
    LowTransmitterBattery(R.layout.transmitter_battery_low_popup),
    SensorExpirationSixHours(R.layout.sensor_expiration_6_hours_popup),
    SensorExpirationTwoHours(R.layout.sensor_expiration_2_hours_popup),
    SensorExpirationThirtyMinutes(R.layout.sensor_expiration_30_minutes_popup),
    SensorExpiration(R.layout.sensor_expired_popup),
    TransmitterError(R.layout.transmitter_error_popup),
    TransmitterEOLThreeWeeks(R.layout.transmitter_expiration_3_weeks_popup),
    TransmitterEOLTwoWeeks(R.layout.transmitter_expiration_2_weeks_popup),
    TransmitterEOLLastSession(R.layout.transmitter_expiration_1_week_popup),
    TransmitterPairingFailed(R.layout.transmitter_pairing_failed_popup),
    FirstOfTwoCalibrations(R.layout.dialog_first_of_two_calibrations),
    CalibrationRequired(R.layout.dialog_calibration_required),
    SensorErrorLowWedge(R.layout.dialog_sensor_low_wedge),
    SensorErrorHighWedge(R.layout.dialog_sensor_high_wedge),
    DiskSpaceAlmostFull(R.layout.disk_space_almost_full_popup),
    DiskSpaceFull(R.layout.disk_space_full_popup),
    SQLError(R.layout.dialog_sql_error),
    TransmitterCompatibility(R.layout.transmitter_compatibility_popup),
    ;

    /**
     * Layout resource ID from the generated R class, set once by the constructor for each constant
     * and returned unchanged by getLayoutID.
     */
    private int m_layoutID;

    AlertDialogType(int layoutID) {
        m_layoutID = layoutID;
    }

    public final int getLayoutID() {
        return m_layoutID;
    }

    /**
     * The disk space full and SQL error dialogs have no acknowledge button.
     * 
     * @return whether the AlertDialog contains an Acknowledge button
     */
    public final boolean hasAcknowledgeButton() {
        // Identity comparison is enough because enum constants are singletons; the other
        // twenty-two variants, glucose ones included, return true.
        return !(this == DiskSpaceFull || this == SQLError);
    }

    /**
     * True only for the five variants on glucose_alert_base; DialogCreator uses it to choose the
     * glucose dialog builder, which also takes a glucose value and a trend arrow, over the
     * fixed-alert builder.
     */
    public final boolean isGlucoseAlert() {
        return this == UrgentLow || this == Low || this == High || this == RiseRate || this == FallRate;
    }

    /**
     * Returns null for any AlertKind without a case below, and callers must check for it; a null
     * alertKind is not mapped to null but throws NullPointerException at the switch.
     */
    @Nullable
    public static AlertDialogType fromAlertKind(AlertKind alertKind) {
        AlertDialogType result;
        switch (alertKind) {
            case UrgentLowGlucose:
                result = UrgentLow;
                break;
            case UserSelectLowGlucose:
                result = Low;
                break;
            case UserSelectHighGlucose:
                result = High;
                break;
            case SensorFailed:
                result = SensorFailed;
                break;
            case SensorShutoff:
                result = SensorExpiration;
                break;
            case PreSensorExpirationFirst:
                result = SensorExpirationSixHours;
                break;
            case PreSensorExpirationSecond:
                result = SensorExpirationTwoHours;
                break;
            case PreSensorExpirationFinal:
                result = SensorExpirationThirtyMinutes;
                break;
            case RateUpAlarm:
                result = RiseRate;
                break;
            case RateDownAlarm:
                result = FallRate;
                break;
            case TransmitterLowBattery:
                result = LowTransmitterBattery;
                break;
            case TransmitterFailed:
                result = TransmitterError;
                break;
            case TransmitterEndOfLifeFirst:
                result = TransmitterEOLThreeWeeks;
                break;
            case TransmitterEndOfLifeSecond:
                result = TransmitterEOLTwoWeeks;
                break;
            case TransmitterEndOfLifeFinal:
                result = TransmitterEOLLastSession;
                break;
            case PairingFailed:
                result = TransmitterPairingFailed;
                break;
            // Both the first and the second disk space limits open the same almost-full dialog, so
            // this mapping is many to one: DiskSpaceBelowFirstLimit gives DiskSpaceAlmostFull, and
            // toAlertKind turns that back into DiskSpaceBelowSecondLimit, not the first limit.
            case DiskSpaceBelowFirstLimit:
            case DiskSpaceBelowSecondLimit:
                result = DiskSpaceAlmostFull;
                break;
            case DiskSpaceBelowSevereLimit:
                result = DiskSpaceFull;
                break;
            case TransmitterCompatibility:
                result = TransmitterCompatibility;
                break;
            case SQLError:
                result = SQLError;
                break;
            case DualBloodDrop:
                result = FirstOfTwoCalibrations;
                break;
            case CalibrationRequired:
                result = CalibrationRequired;
                break;
            case SensorLowWedgeError:
                result = SensorErrorLowWedge;
                break;
            case SensorHighWedgeError:
                result = SensorErrorHighWedge;
                break;
            // Every AlertDialogType is reached by some case above, so a null result only means the
            // kind has no dialog, which DialogCreator treats as nothing to show or cancel.
            default:
                result = null;
                break;
        }

        return result;
    }

    /**
     * Inverse of fromAlertKind for every variant except DiskSpaceAlmostFull, which has two source
     * kinds and always maps back to the second limit. A null dialogType throws
     * NullPointerException at the switch.
     */
    public static AlertKind toAlertKind(AlertDialogType dialogType) {
        AlertKind result;
        switch (dialogType) {
            case UrgentLow:
                result = AlertKind.UrgentLowGlucose;
                break;
            case Low:
                result = AlertKind.UserSelectLowGlucose;
                break;
            case High:
                result = AlertKind.UserSelectHighGlucose;
                break;
            case RiseRate:
                result = AlertKind.RateUpAlarm;
                break;
            case FallRate:
                result = AlertKind.RateDownAlarm;
                break;
            case SensorFailed:
                result = AlertKind.SensorFailed;
                break;
            case LowTransmitterBattery:
                result = AlertKind.TransmitterLowBattery;
                break;
            case SensorExpirationSixHours:
                result = AlertKind.PreSensorExpirationFirst;
                break;
            case SensorExpirationTwoHours:
                result = AlertKind.PreSensorExpirationSecond;
                break;
            case SensorExpirationThirtyMinutes:
                result = AlertKind.PreSensorExpirationFinal;
                break;
            case SensorExpiration:
                result = AlertKind.SensorShutoff;
                break;
            case TransmitterError:
                result = AlertKind.TransmitterFailed;
                break;
            case TransmitterEOLThreeWeeks:
                result = AlertKind.TransmitterEndOfLifeFirst;
                break;
            case TransmitterEOLTwoWeeks:
                result = AlertKind.TransmitterEndOfLifeSecond;
                break;
            case TransmitterEOLLastSession:
                result = AlertKind.TransmitterEndOfLifeFinal;
                break;
            case TransmitterPairingFailed:
                result = AlertKind.PairingFailed;
                break;
            case DiskSpaceAlmostFull:
                result = AlertKind.DiskSpaceBelowSecondLimit;
                break;
            case DiskSpaceFull:
                result = AlertKind.DiskSpaceBelowSevereLimit;
                break;
            case TransmitterCompatibility:
                result = AlertKind.TransmitterCompatibility;
                break;
            case SQLError:
                result = AlertKind.SQLError;
                break;
            case FirstOfTwoCalibrations:
                result = AlertKind.DualBloodDrop;
                break;
            case CalibrationRequired:
                result = AlertKind.CalibrationRequired;
                break;
            case SensorErrorLowWedge:
                result = AlertKind.SensorLowWedgeError;
                break;
            case SensorErrorHighWedge:
                result = AlertKind.SensorHighWedgeError;
                break;
            // Each of the twenty-four constants has a case above, so this null is returned only
            // for a constant added without a matching case here.
            default:
                result = null;
                break;
        }

        return result;
    }
}
