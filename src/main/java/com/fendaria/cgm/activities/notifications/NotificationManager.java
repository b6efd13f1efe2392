/*
 * Posts and cancels system notifications for alert types through NotificationManagerCompat, using
 * each type's enum ordinal as the notification id. sendNotification looks up the user's sound for
 * the type, may unmute the phone for that sound's duration, builds the notification, records and
 * logs the alert to Flurry, and then posts it. clearNotification stops any playing sound and then
 * cancels the entry with the same ordinal id. Alert settings and key values are fetched from the
 * shared presentation extension on every call rather than cached.
 */
package com.fendaria.cgm.activities.notifications;

import android.app.Notification;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;

import com.fendaria.cgm.activities.ActivitiesConnections;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.activities.TheApplicationContext;
import com.fendaria.cgm.activities.notifications.NotificationResources.NotificationType;
import com.fendaria.cgm.alert2.AlertType;
import com.fendaria.cgm.alerts.enums.AlertSoundType;
import com.fendaria.cgm.presentation.settings.AlertSettingsWrapper;
import com.flurry.android.FlurryAgent;

public class NotificationManager
{

    /**
     * The sound is stopped before the cancel so that audio started for the alert does not outlive
     * its notification; the ordinal matches the id passed to notify in sendNotification.
     */
    public static void clearNotification(@NonNull final NotificationType type)
    {
        VolumeManipulator.stopSound();
        getNotificationManager().cancel(type.ordinal());
    }

    private static AlertSettingsWrapper getAlertSettings()
    {
        return ActivitiesConnections.instance().getCgmPresentationExtension().getAlertSettings();
    }

    private static NotificationManagerCompat getNotificationManager()
    {
        return NotificationManagerCompat.from(TheApplicationContext.getApplicationContext());
    }

    /**
     * Returns null when the type's alert kind is set to silent, otherwise the sound from that
     * alert's own settings entry; callers treat null as no audio.
     */
    @Nullable
    private static AlertSoundType getNotificationSound(NotificationType type)
    {
        AlertSoundType sound;

        if (getAlertSettings().isAlertSilent(type.toAlertKind()))
        {
            sound = null;
        }
        else
        {
            switch (type)
            {
            case UrgentLowGlucose:
                sound = getAlertSettings().getUrgentLow().getAlertSound();
                break;

            case LowGlucose:
                sound = getAlertSettings().getUserLow().getAlertSound();
                break;

            case HighGlucose:
                sound = getAlertSettings().getUserHigh().getAlertSound();
                break;

            case RiseRate:
                sound = getAlertSettings().getRiseRate().getAlertSound();
                break;

            case FallRate:
                sound = getAlertSettings().getFallRate().getAlertSound();
                break;

            case NoData:
                sound = getAlertSettings().getNoData().getAlertSound();
                break;

            // Types without their own settings entry that are not marked silent, such as SQLError,
            // get short beeps.
            default:
                sound = AlertSoundType.ShortBeeps;
                break;
            }
        }
        return sound;
    }

    /**
     * The type name and the current time are stored in key values for every type, but only the
     * listed types log an event, and NoData is logged under the out-of-range event.
     */
    private static void logNotificationToFlurry(NotificationType type)
    {
        ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setFlurryAlertType(type.name());
        ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues()
                .setFlurryAlertStartTime(System.currentTimeMillis());

        Resources resources = TheApplicationContext.getApplicationContext().getResources();

        switch (type)
        {
        case UrgentLowGlucose:
            FlurryAgent.logEvent(resources.getString(R.string.flurry_evt_Alert_UrgLow));
            break;

        case LowGlucose:
            FlurryAgent.logEvent(resources.getString(R.string.flurry_evt_Alert_Low));
            break;

        case HighGlucose:
            FlurryAgent.logEvent(resources.getString(R.string.flurry_evt_Alert_High));
            break;

        case RiseRate:
            FlurryAgent.logEvent(resources.getString(R.string.flurry_evt_Alert_RiseRate));
            break;

        case FallRate:
            FlurryAgent.logEvent(resources.getString(R.string.flurry_evt_Alert_FallRate));
            break;

        case NoData:
            FlurryAgent.logEvent(resources.getString(R.string.flurry_evt_Alert_OutRange));
            break;

        case SQLError:
            FlurryAgent.logEvent(resources.getString(R.string.flurry_evt_SQL_NonRecoverable));
            break;
        }
    }

    /**
     * Without an application context the notification manager and the resources used later cannot
     * be reached, so nothing is sent.
     */
    public static void sendDataCorruptionNotification()
    {
        if (TheApplicationContext.getApplicationContext() != null)
        {
            sendNotification(NotificationType.SQLError, 2);
        }
    }

    public static void sendNotification(final NotificationType type, final int priority)
    {
        AlertSoundType sound = getNotificationSound(type);

        // Unmuting only applies to types that allow it and to audible sounds, because a silent
        // (null) or vibrate-only alert has nothing to play.
        if (type.isMuteOverrideEnabled() && sound != null && sound != AlertSoundType.VibrateOnly)
        {
            VolumeManipulator.unmutePhone(sound.getDurationInSeconds(), priority);
        }

        // The notification is built and logged before the shutdown check, so a suppressed
        // Bluetooth-off alert is still recorded in Flurry.
        Notification notification = NotificationCreator.createNotification(type, sound, priority);

        logNotificationToFlurry(type);

        boolean isShuttingDown = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues()
                .getShuttingDownBoolean();

        // The Bluetooth-off alert is not shown while the app is shutting down
        if (type.toAlertKind() != AlertType.BluetoothRadioOff || !isShuttingDown)
        {
            // Reusing the ordinal as the id means a repeat alert of the same type replaces the
            // earlier notification instead of stacking.
            getNotificationManager().notify(type.ordinal(), notification);
        }
    }
}
