/*
 * Tracks which activity is in the foreground and turns alert events from the AlertManager into
 * notifications, sound, vibration and dialogs. Each event is reposted to the main looper, and then
 * evAlertCallback routes it. Inactive alerts are cancelled. Alerts that arrive while no activity
 * is resumed become notifications. Alerts whose kind has a dialog type get sound, vibration and a
 * dialog. The static current-activity field is set in onActivityResumed and cleared in
 * onActivityPaused, and isAppInBackground reads it. When a trend or opt-in screen resumes in
 * portrait, notifications are cleared and dialogs are raised again for alerts still on display.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.fendaria.cgm.activities.alertdialogs.AlertDialogType;
import com.fendaria.cgm.activities.alertdialogs.DialogCreator;
import com.fendaria.cgm.activities.event_entry.InsulinEntryActivity;
import com.fendaria.cgm.activities.notifications.NotificationSystem;
import com.fendaria.cgm.activities.notifications.VolumeManipulator;
import com.fendaria.cgm.alert.AlertEvent;
import com.fendaria.cgm.alert.AlertListener;
import com.fendaria.cgm.alert.AlertManager;
import com.fendaria.cgm.alert2.AlertType;
import com.fendaria.cgm.model.AudioStreamFocusException;
import com.fendaria.cgm.model.enums.AlertSound;
import com.fendaria.cgm.model.enums.AlertSoundFailureType;
import com.fendaria.cgm.tech_support_logger.TechSupportLogger;
import com.fendaria.cgm.time.SystemTime;

import java.util.Locale;

public class AlertLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Compared with the displayed count: a count above 0 means the alert was shown before, so
     * evAlertCallback takes the repeat branch, which cancels the earlier dialog first.
     */
    private static final int FIRST_ALARM = 0;
    private static final int VIBRATE_FOR_1500_MILLISECONDS = 1500;
    /**
     * Static so getCurrentActivity and isAppInBackground can read it without an instance; it is
     * null from a pause until the next resume reaches its else branch.
     */
    private static Activity m_currentActivity = null;
    final AlertManager m_alertSystem;
    /**
     * Set in onActivityResumed and subtracted from the current time in onActivityPaused to log how
     * long the screen was visible.
     */
    private SystemTime m_activityResumeTime;

    private MediaPlayer m_mediaPlayer = new MediaPlayer();

    public AlertLifecycleCallbacks(AlertManager alertSystem) {
        // Initialised before the listener is registered, so that sendNotification can be used from
        // the first delivered alert.
        NotificationSystem.initialize(alertSystem);
        m_alertSystem = alertSystem;
        m_alertSystem.registerAlertCallback(new AlertListener() {
            @Override
            public void evAlert(final AlertEvent event) {
                // Moves every event onto the main thread, where dialogs are created and
                // m_currentActivity is read and written by the lifecycle callbacks; a new Handler
                // is made for each event.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        evAlertCallback(event);
                    }
                });
            }
        });
    }

    /**
     * Acknowledges displayed alerts whose kind has no dialog type, because no dialog will be
     * created through which the user could acknowledge them.
     */
    private void acknowledgeNotificationsWithoutDialogs() {
        for (AlertEvent alert : m_alertSystem.getAlertsCurrentlyOnDisplay()) {
            AlertDialogType type = AlertDialogType.fromAlertKind(alert.getAlertKind());

            if (type == null) {
                TechSupportLogger.logAlertAcknowledged(alert.getAlertKind());
                m_alertSystem.acknowledgeAlert(alert.getAlertKind());
            }
        }
    }

    private void cancelNotificationsAndAlertDialogs(final AlertEvent alert) {
        NotificationSystem.clearNotification(AlertType.fromInternal(alert.getAlertKind()));

        // An IllegalArgumentException from cancelling the dialog is ignored, so the notification
        // is still cleared and the caller carries on.
        try {
            DialogCreator.cancelDialogForAlert(alert.getAlertKind());
        }
        catch (IllegalArgumentException ex) {
        }
    }

    private void clearNotificationsAndDisplayAlertDialogs(final Activity activity) {
        // Only trend or opt-in screens in portrait re-raise alerts; any other screen, or
        // landscape, leaves notifications and pending alerts as they are.
        if ((activity instanceof TrendActivity || activity instanceof OptInActivity)
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            NotificationSystem.clearAllNotifications();

            // Runs before the display list is read, so kinds without a dialog type are
            // acknowledged here and not handed to DialogCreator.
            acknowledgeNotificationsWithoutDialogs();

            Iterable<AlertEvent> eventList = m_alertSystem.getAlertsCurrentlyOnDisplay();
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // The music stream maximum is logged as the notification volume, with AlertSound.None
            // and a device volume of 0, because no sound is played when dialogs are re-raised
            // here.
            int notificationVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            for (final AlertEvent alert : eventList) {
                TechSupportLogger.logAlertReceived(alert.getAlertKind(), AlertSound.None, 0, notificationVolume
                        , alert.getAlertStateRecord().getDisplayedCount(), VolumeManipulator.getSpeakerType(), true);
                // Removes any notification or dialog already standing for this alert, so that the
                // dialog created next is not shown alongside an older one.
                cancelNotificationsAndAlertDialogs(alert);
                // Unlike createDialogForAlert, the acknowledge Runnable here does not call
                // VolumeManipulator.stopSound.
                DialogCreator.createDialogForAlert(activity, alert, new Runnable() {
                    @Override
                    public void run() {
                        TechSupportLogger.logAlertAcknowledged(alert.getAlertKind());
                        m_alertSystem.acknowledgeAlert(alert.getAlertKind());
                    }
                });
            }
        }
    }

    /**
     * Used by both foreground branches of evAlertCallback. Its acknowledge Runnable logs,
     * acknowledges the alert and stops the sound started by playSoundAndVibrate.
     */
    private void createDialogForAlert(final AlertEvent event, final Activity activity) {
        DialogCreator.createDialogForAlert(activity, event, new Runnable() {
            @Override
            public void run() {
                TechSupportLogger.logAlertAcknowledged(event.getAlertKind());
                m_alertSystem.acknowledgeAlert(event.getAlertKind());
                VolumeManipulator.stopSound();
            }
        });
    }

    public static Activity getCurrentActivity() {
        return m_currentActivity;
    }

    /**
     * Uses the application context, so it works when no activity is current. It reports the
     * STREAM_MUSIC maximum, the same stream that playSoundAndVibrate reads its volume from.
     */
    private int getMaximumNotificationStreamVolume() {
        AudioManager audioManager = (AudioManager) TheApplicationContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * True before any activity has resumed and after every pause, until a resume reaches its else
     * branch.
     */
    public static boolean isAppInBackground() {
        return m_currentActivity == null;
    }

    /**
     * Returns 0 for None (nothing happens) and for VibrateOnly (1500 ms vibration only). Otherwise
     * it vibrates, plays the sound and returns the STREAM_MUSIC volume read afterwards. Callers
     * catch any exception and log it as AudioFocusNotGranted.
     */
    private int playSoundAndVibrate(final AlertEvent event) throws AudioStreamFocusException {
        final AlertSound alertSound = event.getAlertSound();
        int deviceVolume = 0;
        if (alertSound == AlertSound.None) {
            return deviceVolume;
        }
        Context context = TheApplicationContext.getApplicationContext();
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_FOR_1500_MILLISECONDS);

        if (alertSound == AlertSound.VibrateOnly) {
            return deviceVolume;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Points at the raw resource in this package whose name comes from the alert sound.
        Uri myUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + alertSound.getAlertSoundFileName());
        // For kinds with mute override, the phone is unmuted for the duration of the
        // AlertSoundType that has the same name as the AlertSound. If valueOf finds no such
        // constant, it throws and the caller logs a failure.
        if (event.getAlertKind().isMuteOverrideEnabled()) {
            VolumeManipulator.unmutePhone(com.fendaria.cgm.alerts.enums.AlertSoundType.valueOf(alertSound.name()).getDurationInSeconds(), event.getAlertStateRecord().getDisplayedCount());
        }

        VolumeManipulator.playSound(myUri);

        // Read after playSound, so the logged volume reflects any change made by unmutePhone.
        deviceVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        return deviceVolume;
    }

    /**
     * The order of checks matters: cancellation first, then the background case, then kinds
     * without a dialog type are dropped, so only foreground alerts with a dialog get sound and a
     * dialog. In those branches activity is non-null, because isAppInBackground was false.
     */
    public void evAlertCallback(final AlertEvent event) {
        final Activity activity = m_currentActivity;
        if (!event.isActive()) {
            TechSupportLogger.logAlertCancelled(event.getAlertKind());
            cancelNotificationsAndAlertDialogs(event);
        } else if (isAppInBackground()) { // if app is in the background
            NotificationSystem.sendNotification(event);
            int deviceVolume;
            int notificationVolume;

            AudioManager audioManager = (AudioManager) TheApplicationContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // A first showing (count 0) logs the notification stream's volume and maximum; a
            // repeat logs the music stream's, matching the stream playSoundAndVibrate uses.
            if (event.getAlertStateRecord().getDisplayedCount() == 0) {
                deviceVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                notificationVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
            } else {
                deviceVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                notificationVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }

            TechSupportLogger.logAlertReceived(event.getAlertKind(), event.getAlertSound(), deviceVolume,
                    notificationVolume, event.getAlertStateRecord().getDisplayedCount(), VolumeManipulator.getSpeakerType(), false);
        } else if (AlertDialogType.fromAlertKind(event.getAlertKind()) == null) {
            // We can ignore this alarm kind because we do not have a dialog for it - do not create a dialog
            return;
        } else if (event.getAlertStateRecord().getDisplayedCount() > FIRST_ALARM) { // If this is the second+ time that the alarm is showing up
            // Not wrapped in a try block as in cancelNotificationsAndAlertDialogs, so an
            // IllegalArgumentException from this call propagates out of the callback.
            DialogCreator.cancelDialogForAlert(event.getAlertKind());
            int dialogOpenVolume = 0;
            try {
                // On failure the volume stays 0 and the alert is still logged as received and
                // given a dialog.
                dialogOpenVolume = playSoundAndVibrate(event);
            } catch (Exception e) {
                TechSupportLogger.logAlertFailed(AlertType.fromInternal(event.getAlertKind()), event.getAlertSound(),
                        0, getMaximumNotificationStreamVolume(),
                        event.getAlertStateRecord().getDisplayedCount(), VolumeManipulator.getSpeakerType(), true,
                        AlertSoundFailureType.AudioFocusNotGranted);
            }
            TechSupportLogger.logAlertReceived(event.getAlertKind(), event.getAlertSound(),
                    dialogOpenVolume, getMaximumNotificationStreamVolume(),
                    event.getAlertStateRecord().getDisplayedCount(), VolumeManipulator.getSpeakerType(), true);
            createDialogForAlert(event, activity);
        } else { // If this is the first time that the alarm is showing up
            // The following if statement is to reset the screen orientation for the Trend Activity in landscape
            if (activity instanceof TrendActivity && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // clearNotificationsAndDisplayAlertDialogs only acts on portrait screens, and this
                // request moves a landscape trend screen to portrait.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            int dialogOpenVolume = 0;
            try {
                // Same failure handling as the repeat branch: log, keep volume 0, still create the
                // dialog.
                dialogOpenVolume = playSoundAndVibrate(event);
            } catch (Exception ex) {
                TechSupportLogger.logAlertFailed(AlertType.fromInternal(event.getAlertKind()), event.getAlertSound(),
                        0, getMaximumNotificationStreamVolume(),
                        event.getAlertStateRecord().getDisplayedCount(), VolumeManipulator.getSpeakerType(), true,
                        AlertSoundFailureType.AudioFocusNotGranted);
            }
            TechSupportLogger.logAlertReceived(event.getAlertKind(), event.getAlertSound(),
                    dialogOpenVolume, getMaximumNotificationStreamVolume(),
                    event.getAlertStateRecord().getDisplayedCount(), VolumeManipulator.getSpeakerType(), true);
            createDialogForAlert(event, activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Dismisses any dialog tied to the destroyed activity.
        DialogCreator.dismissDialogForActivityOnDestroy(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // m_activityResumeTime is the time from the last resume that reached its else branch.
        TechSupportLogger.logScreenDisappearing(activity.getClass().getSimpleName(), ActivityDisplayNames.getDisplayName(activity)
                , SystemTime.getCurrentSystemTime().subtract(m_activityResumeTime));
        // Alerts delivered from now until the next resume go to the notification branch of
        // evAlertCallback.
        m_currentActivity = null;
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        String deviceLanguage = Locale.getDefault().getLanguage();
        // The stored language is compared with the device language on every resume, and is
        // overwritten when they differ.
        String egvLanguage = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getLanguage();
        Boolean refreshNedded = false;
        if(!egvLanguage.equals(deviceLanguage)) {
            ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setLanguage(deviceLanguage);
            refreshNedded = true;
        }

        // After a language change, meter and insulin entry screens are finished instead of
        // becoming current, so m_currentActivity stays null and alerts in that window become
        // notifications.
        if(refreshNedded && (activity instanceof MeterEntryActivity || activity instanceof InsulinEntryActivity)){
            activity.finish();
        }
        else
        {
            m_currentActivity = activity;
            TechSupportLogger.logScreenAppearing(activity.getClass().getSimpleName(), ActivityDisplayNames.getDisplayName(activity));
            m_activityResumeTime = SystemTime.getCurrentSystemTime();

            // Runs after m_currentActivity is set, so alerts arriving from now on take the dialog
            // branches.
            clearNotificationsAndDisplayAlertDialogs(activity);
            DatabaseCorruptionHandler.showDatabaseCorruptionDialogIfNeeded(activity);

        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
