/*
 * Describes each kind of user notification as an enum constant that carries a title string
 * resource, optional message and subtext resources, and whether the notification shows an
 * acknowledge button and a calibration button. fromAlertKind turns an alert type into its
 * notification type. toAlertKind runs the reverse search through that same switch, so the two
 * directions agree only as far as the switch does. The text getters resolve the stored resource
 * IDs through the application context on every call, and they return null where an entry sets no
 * message or subtext. isMuteOverrideEnabled marks a fixed subset of the types.
 */
package com.fendaria.cgm.activities.notifications;

import android.support.annotation.Nullable;

import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.activities.TheApplicationContext;
import com.fendaria.cgm.alert2.AlertType;

/**
 * Holds only the nested enum and has no members of its own.
 */
public class NotificationResources
{
    /**
     * Constructor arguments are, in order: title, message (null for none), subtext (null for
     * none), acknowledge button and calibration button. In the entries below, each one with the
     * swipe-to-silence subtext has the acknowledge button, and every other entry has none.
     */
    public enum NotificationType
    {
        /**
         * The glucose-level, rate and no-data entries set no message resource, so
         * getNotificationMessage returns null for them and only the title and subtext carry text.
         */
        UrgentLowGlucose(R.string.notification_title_urgent_low,
                         null,
                         R.string.notification_subtext_swipe_to_silence,
                         true, false),
        LowGlucose(R.string.notification_title_low,
                   null,
                   R.string.notification_subtext_swipe_to_silence,
                   true, false),
        HighGlucose(R.string.notification_title_high,
                    null,
                    R.string.notification_subtext_swipe_to_silence,
                    true, false),
        RiseRate(R.string.notification_title_rise_rate,
                 null,
                 R.string.notification_subtext_swipe_to_silence,
                 true, false),
        FallRate(R.string.notification_title_fall_rate,
                 null, R.string.notification_subtext_swipe_to_silence,
                 true, false),
        NoData(R.string.notification_no_data,
               null,
               R.string.notification_subtext_swipe_to_silence,
               true, false),
        /**
         * Low and high wedge share the same title and message text. Only the constant differs, and
         * fromAlertKind maps each from its own alert type.
         */
        LowWedge(R.string.notification_title_calibration_required,
                 R.string.notification_message_wedge,
                 R.string.notification_subtext_swipe_to_silence,
                 true, false),
        HighWedge(R.string.notification_title_calibration_required,
                  R.string.notification_message_wedge,
                  R.string.notification_subtext_swipe_to_silence,
                  true, false),
        /**
         * This two-calibration pair and the CalibrationRequired and CalibrationRequested entries
         * further down are the only four with the calibration button enabled.
         */
        FirstOfTwoCalibrations(R.string.notification_title_calibration_requested,
                               R.string.notification_message_first_of_two_cals,
                               R.string.notification_subtext_swipe_to_silence,
                               true, true),
        SecondOfTwoCalibrations(R.string.notification_title_calibration_requested,
                                R.string.notification_message_second_of_two_cals,
                                R.string.notification_subtext_swipe_to_silence,
                                true, true),
        SensorFailed(R.string.notification_title_sensor_failed,
                     R.string.notification_message_sensor_failed,
                     null,
                     false, false),
        LowTransmitterBattery(R.string.notification_title_transmitter_low_battery,
                              R.string.notification_message_low_transmitter_battery,
                              R.string.notification_subtext_swipe_to_silence,
                              true, false),
        /**
         * The 6-hour and 2-hour warnings have no subtext and no acknowledge button, while the
         * 30-minute warning below has both.
         */
        SensorExpiration6Hours(R.string.notification_title_sensor_expiring,
                               R.string.notification_message_sensor_expiration_6_hours,
                               null,
                               false, false),
        SensorExpiration2Hours(R.string.notification_title_sensor_expiring,
                               R.string.notification_message_sensor_expiration_2_hours,
                               null,
                               false, false),
        SensorExpiration30Minutes(R.string.notification_title_sensor_expiring,
                                  R.string.notification_message_sensor_expiration_30_minutes,
                                  R.string.notification_subtext_swipe_to_silence,
                                  true, false),
        SensorExpiration(R.string.notification_title_sensor_expiration,
                         R.string.notification_message_sensor_expired,
                         null,
                         false, false),
        CalibrationRequired(R.string.notification_title_calibration_required,
                            R.string.notification_message_calibration_required,
                            R.string.notification_subtext_swipe_to_silence,
                            true, true),
        CalibrationRequested(R.string.notification_title_calibration_requested,
                             R.string.notification_message_calibration_requested,
                             R.string.notification_subtext_swipe_to_silence,
                             true, true),
        TransmitterError(R.string.notification_title_transmitter_error,
                         R.string.notification_message_transmitter_error,
                         null,
                         false, false),
        /**
         * fromAlertKind produces the 3-week and 2-week entries from the first and second
         * end-of-life alerts. It never produces TransmitterEOL itself, so toAlertKind returns
         * AlertType.None for it.
         */
        TransmitterEOL3Weeks(R.string.notification_title_transmitter_expiring,
                             R.string.notification_message_transmitter_EOL_3_weeks,
                             R.string.notification_subtext_swipe_to_silence,
                             true, false),
        TransmitterEOL2Weeks(R.string.notification_title_transmitter_expiring,
                             R.string.notification_message_transmitter_EOL_2_weeks,
                             R.string.notification_subtext_swipe_to_silence,
                             true, false),
        TransmitterEOL(R.string.notification_title_transmitter_expired,
                       R.string.notification_message_transmitter_EOL,
                       null,
                       false, false),
        NoBluetooth(R.string.notification_title_no_bluetooth,
                    R.string.notification_message_no_bluetooth,
                    null,
                    false, false),
        TransmitterNotFound(R.string.notification_title_transmitter_not_found,
                            R.string.notification_message_transmitter_not_found,
                            null,
                            false, false),
        DiskSpaceLow(R.string.notification_title_storage_low,
                     R.string.notification_message_disk_space_low,
                     null,
                     false, false),
        /**
         * Critically-low storage, SQL error and location permission use the touch-for-more-info
         * subtext instead of swipe-to-silence, and none of them has an acknowledge button.
         */
        DiskSpaceCriticallyLow(R.string.notification_title_storage_empty,
                               R.string.notification_message_disk_space_critically_low,
                               R.string.notification_subtext_touch_for_more_info,
                               false, false),
        /**
         * No case in fromAlertKind yields SQLError, so toAlertKind gives AlertType.None for it.
         */
        SQLError(R.string.notification_title_app_failed_alert,
                 R.string.notification_message_app_failed,
                 R.string.notification_subtext_touch_for_more_info,
                 false, false),
        CoarseLocationPermissionOff(R.string.notification_title_location_permission,
                                    R.string.notification_message_coarse_location,
                                    R.string.notification_subtext_touch_for_more_info,
                                    false, false),
        TransmitterCompatibility(R.string.notification_title_transmitter_compatibility,
                                 R.string.notification_message_transmitter_compatibility,
                                 null,
                                 false, false);

        /**
         * Message and subtext are boxed so that null can mean no resource, while the title is a
         * primitive that every constant supplies.
         */
        NotificationType(final int notificationTitleID,
                         @Nullable final Integer notificationMessageID,
                         @Nullable final Integer notificationSubtextID,
                         final boolean hasAcknowledgeButton,
                         final boolean hasCalibrationButton)
        {
            this.m_notificationTitleID = notificationTitleID;
            this.m_notificationMessageID = notificationMessageID;
            this.m_notificationSubtextID = notificationSubtextID;
            this.m_hasAcknowledgeButton = hasAcknowledgeButton;
            this.m_hasCalibrationButton = hasCalibrationButton;
        }

        /**
         * Returns null for a null alert type and, through the default branch, for any alert type
         * not listed. Several alert types share one result: SensorRemoved and SensorShutoff both
         * give SensorExpiration, and the first and second disk-space limits both give
         * DiskSpaceLow.
         */
        @Nullable
        public static NotificationType fromAlertKind(final AlertType alertType)
        {
            NotificationType notificationType = null;

            if (alertType != null)
            {
                switch (alertType)
                {
                case UrgentLowGlucose:
                    notificationType = NotificationType.UrgentLowGlucose;
                    break;
                case UserSelectLowGlucose:
                    notificationType = NotificationType.LowGlucose;
                    break;
                case UserSelectHighGlucose:
                    notificationType = NotificationType.HighGlucose;
                    break;
                case CalibrationRequired:
                    notificationType = NotificationType.CalibrationRequired;
                    break;
                case FingerStickRequest:
                    notificationType = NotificationType.CalibrationRequested;
                    break;
                case SensorFailed:
                    notificationType = NotificationType.SensorFailed;
                    break;
                case DualBloodDrop:
                    notificationType = NotificationType.FirstOfTwoCalibrations;
                    break;
                case OneOfTwoDrops:
                    notificationType = NotificationType.SecondOfTwoCalibrations;
                    break;
                case SensorRemoved:
                    notificationType = NotificationType.SensorExpiration;
                    break;
                case SensorShutoff:
                    notificationType = NotificationType.SensorExpiration;
                    break;
                case PreSensorExpirationFirst:
                    notificationType = NotificationType.SensorExpiration6Hours;
                    break;
                case PreSensorExpirationSecond:
                    notificationType = NotificationType.SensorExpiration2Hours;
                    break;
                case PreSensorExpirationFinal:
                    notificationType = NotificationType.SensorExpiration30Minutes;
                    break;
                case SensorHighWedgeError:
                    notificationType = NotificationType.HighWedge;
                    break;
                case SensorLowWedgeError:
                    notificationType = NotificationType.LowWedge;
                    break;
                case OutOfRange:
                    notificationType = NotificationType.NoData;
                    break;
                case RateUpAlarm:
                    notificationType = NotificationType.RiseRate;
                    break;
                case RateDownAlarm:
                    notificationType = NotificationType.FallRate;
                    break;
                case TransmitterLowBattery:
                    notificationType = NotificationType.LowTransmitterBattery;
                    break;
                // Some cases name the constant without the NotificationType qualifier. Inside the
                // enum, both forms refer to the same constant.
                case TransmitterFailed:
                    notificationType = TransmitterError;
                    break;
                case TransmitterEndOfLifeFirst:
                    notificationType = NotificationType.TransmitterEOL3Weeks;
                    break;
                case TransmitterEndOfLifeSecond:
                    notificationType = NotificationType.TransmitterEOL2Weeks;
                    break;
                case PairingFailed:
                    notificationType = TransmitterNotFound;
                    break;
                case DiskSpaceBelowSevereLimit:
                    notificationType = DiskSpaceCriticallyLow;
                    break;
                case DiskSpaceBelowFirstLimit:
                case DiskSpaceBelowSecondLimit:
                    notificationType = DiskSpaceLow;
                    break;
                case BluetoothRadioOff:
                    notificationType = NoBluetooth;
                    break;
                case CoarseLocationPermissionOff:
                    notificationType = CoarseLocationPermissionOff;
                    break;
                case TransmitterCompatibility:
                    notificationType = TransmitterCompatibility;
                    break;
                default:
                    break;
                }
            }

            return notificationType;
        }

        /**
         * The boxed ID is unboxed for getString only after the null check, so entries without a
         * message return null instead of throwing on unboxing.
         */
        @Nullable
        public final String getNotificationMessage()
        {
            return (m_notificationMessageID == null) ?
                    null :
                    TheApplicationContext.getApplicationContext().getString(
                        m_notificationMessageID
                    );
        }

        /**
         * Follows the same pattern as the message getter: a null subtext ID gives null, and
         * otherwise the string is looked up through the application context at call time.
         */
        @Nullable
        public final String getNotificationSubtext()
        {
            return (m_notificationSubtextID == null) ?
                    null :
                    TheApplicationContext.getApplicationContext().getString(
                        m_notificationSubtextID
                    );
        }

        /**
         * The title ID is a primitive set by every constant, so there is no null branch here. The
         * string is looked up on each call rather than stored.
         */
        public final String getNotificationTitle()
        {
            return TheApplicationContext.getApplicationContext().getString(m_notificationTitleID);
        }

        public final boolean hasAcknowledgeButton()
        {
            return m_hasAcknowledgeButton;
        }

        public final boolean hasCalibrationButton()
        {
            return m_hasCalibrationButton;
        }

        /**
         * Returns true for exactly the 15 constants compared here by identity. For example,
         * FirstOfTwoCalibrations and SensorExpiration are in the set, but SecondOfTwoCalibrations
         * and the 6-hour, 2-hour and 30-minute expiration warnings are not. A newly added constant
         * stays false until it is listed here.
         */
        public final boolean isMuteOverrideEnabled()
        {
            return (this == UrgentLowGlucose) ||
                   (this == LowGlucose) ||
                   (this == HighGlucose) ||
                   (this == RiseRate) ||
                   (this == FallRate) ||
                   (this == NoData) ||
                   (this == LowWedge) ||
                   (this == HighWedge) ||
                   (this == FirstOfTwoCalibrations) ||
                   (this == SensorFailed) ||
                   (this == SensorExpiration) ||
                   (this == CalibrationRequired) ||
                   (this == TransmitterError) ||
                   (this == DiskSpaceCriticallyLow) ||
                   (this == SQLError);
        }

        /**
         * Inverts fromAlertKind by trying every AlertType in declaration order and returning the
         * first whose mapping equals this constant. A type reached from two alerts, such as
         * SensorExpiration from SensorRemoved and SensorShutoff, therefore gets whichever of those
         * AlertType declares first. Types that no alert maps to return AlertType.None rather than
         * null.
         */
        @Nullable
        public final AlertType toAlertKind()
        {
            // None stays in place as the result when the loop finds no match.
            AlertType alertType = AlertType.None;

            for (final AlertType t : AlertType.values())
            {
                // Each iteration runs the full switch, so the cost grows with the number of
                // AlertType values.
                if (NotificationType.fromAlertKind(t) == this)
                {
                    alertType = t;
                    break;
                }
            }

            return alertType;
        }

        /**
         * These fields are assigned only in the constructor and are only read afterwards.
         */
        private int m_notificationTitleID;
        @Nullable private Integer m_notificationMessageID;
        @Nullable private Integer m_notificationSubtextID;
        private boolean m_hasAcknowledgeButton;
        private boolean m_hasCalibrationButton;
    }
}
