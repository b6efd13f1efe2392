/*
 * Builds the app's alert notifications from a NotificationType. createNotification starts from the
 * shared defaults in getNotificationBase, then wires the swipe, tap and button PendingIntents from
 * NotificationCallbackReceiver. It sets the title and text from the type, then picks sound or
 * vibration from the alertSound argument, the type's mute-override flag and alertMethod. Wearable
 * settings are applied last, just before build(). With mute override on, the device vibrates, and
 * the sound may play, while the notification is being built rather than when it is posted.
 */
package com.fendaria.cgm.activities.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.activities.TheApplicationContext;
import com.fendaria.cgm.activities.notifications.NotificationResources.NotificationType;
import com.fendaria.cgm.alert2.AlertType;
import com.fendaria.cgm.alerts.enums.AlertSoundType;
import com.fendaria.cgm.model.AudioStreamFocusException;
import com.fendaria.cgm.model.enums.AlertSound;
import com.fendaria.cgm.model.enums.AlertSoundFailureType;
import com.fendaria.cgm.tech_support_logger.TechSupportLogger;
import com.fendaria.cgm.time.TimeBase;

/**
 * Static class used to build notification with extensions for wearable.
 */
public class NotificationCreator
{

    /**
     * Used for the immediate vibrator call under mute override and as the on-duration in the base
     * vibrate pattern.
     */
    private static long VIBRATION_TIME_IN_MILLISECONDS = 1500; // 1.5 seconds
    /**
     * In an Android vibrate pattern each entry is a duration, so a pattern of {0, 0} waits 0 ms
     * and vibrates for 0 ms, which means no vibration.
     */
    private static long VIBRATION_TIME_ZERO = 0; // no vibration
    /**
     * This is a color resource id, not a color value; extendWearable resolves it through Resources
     * before painting.
     */
    private static final int WEARABLE_NOTIFICATION_BACKGROUND_COLOR = R.color.dex_light_gray;

    /**
     * A null alertSound gives a silent notification with no vibration. An alertMethod of 0
     * attaches the sound to the notification, and under mute override any other value plays the
     * sound at once through VolumeManipulator.
     */
    public static Notification createNotification(
            final NotificationResources.NotificationType notificationType,
            final @Nullable AlertSoundType alertSound, final int alertMethod)
    {
        // The base already carries the {0, 1500} vibrate pattern; the null-sound branch below
        // replaces it.
        final NotificationCompat.Builder builder = getNotificationBase();
        final AlertType alertKind = notificationType.toAlertKind();

        //determine what to set the intents to
        builder.setDeleteIntent(NotificationCallbackReceiver.getSwipeIntent(alertKind));
        // Swipe and tap both go to the broadcast receiver, keyed by alertKind, so dismissing or
        // opening the notification is handled there.
        builder.setContentIntent(NotificationCallbackReceiver.getTapIntent(alertKind));

        //set the buttons according to the notification type
        if (notificationType.hasAcknowledgeButton())
        {
            // This same acknowledge action is added again to the wearable extender in
            // extendWearable.
            builder.addAction(getAcknowledgeAction(notificationType));
        }
        if (notificationType.hasCalibrationButton())
        {
            // The calibration button uses the meter-entry intent, which opens MeterEntryActivity
            // directly instead of sending a broadcast.
            builder.addAction(getCalibrationAction(notificationType));
        }
        //set the text according to the notification type
        builder.setContentTitle(notificationType.getNotificationTitle());
        final String message = notificationType.getNotificationMessage();
        // BigTextStyle shows the full message when the notification is expanded, and
        // setContentText gives the collapsed single line.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        builder.setContentText(message);
        builder.setSubText(notificationType.getNotificationSubtext());

        // set alert sound according to configured alertSound
        Context applicationContext = TheApplicationContext.getApplicationContext();
        // Overriding the base pattern with {0, 0} keeps a silent alert from vibrating.
        if (alertSound == null)
        {
            builder.setVibrate(new long[] { VIBRATION_TIME_ZERO, VIBRATION_TIME_ZERO });
        }
        else
        {
            final Uri alertSoundFile = Uri.parse("android.resource://" + applicationContext.getPackageName() + "/raw/" + alertSound.getAlertSoundFileName());

            // Without mute override, the sound is attached to the notification, so the system
            // plays it at the normal notification volume and the base vibrate pattern stays.
            if (!notificationType.isMuteOverrideEnabled())
            {
                // Set the notification sound
                builder.setSound(alertSoundFile);
            }
            else
            {
                // Mute override: vibrate, then set or play the sound depending on the alert method
                Vibrator vibrator = (Vibrator) TheApplicationContext.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                // The device vibrates for 1.5 seconds now, while the notification is being built.
                vibrator.vibrate(VIBRATION_TIME_IN_MILLISECONDS);

                // VibrateOnly stops here, after the direct vibration, and attaches or plays no
                // sound.
                if (alertSound != AlertSoundType.VibrateOnly)
                {
                    // Only alertMethod 0 leaves playback to the notification system; any other
                    // value plays the sound right away.
                    if (alertMethod == 0)
                    {
                        builder.setSound(alertSoundFile);
                    }
                    else
                    {
                        // playSound throws AudioStreamFocusException when audio focus is refused.
                        // The failure is logged and the notification is still built, without
                        // sound.
                        try
                        {
                            VolumeManipulator.playSound(alertSoundFile);
                        }
                        catch (final AudioStreamFocusException e)
                        {
                            // fail alert sound b/c audio focus could not be granted
                            AlertSound failedAlertSound = AlertSound.fromString(alertSound.getAlertSoundString());
                            // The value passed as minVolume is the current STREAM_MUSIC volume,
                            // maxVolume is that stream's maximum, and isMuted is always false on
                            // this path.
                            AudioManager audioManager = (AudioManager) TheApplicationContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                            final int minVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            final boolean isMuted = false;
                            TechSupportLogger.logAlertFailed(alertKind, failedAlertSound, minVolume, maxVolume, alertMethod,
                                    VolumeManipulator.getSpeakerType(), isMuted, AlertSoundFailureType.AudioFocusNotGranted);
                        }
                    }
                }
            }
        }

        // Wearable extensions must be applied after all phone-side settings so that extend()
        // writes into the finished builder.
        extendWearable(builder, notificationType);

        return builder.build();
    }

    /**
     * The wearable background is a solid 400x400 bitmap filled with the gray color. Only the
     * acknowledge action is added for the wearable, so the calibration button is not in the
     * wearable action list.
     */
    private static void extendWearable(NotificationCompat.Builder builder, NotificationType notificationType)
    {
        // Tell the notification to use special Wear functionality
        final NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();
        // set background image for wearables
        final Resources resources = TheApplicationContext.getApplicationContext().getResources();

        Bitmap backgroundImage = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_4444);
        backgroundImage.eraseColor(resources.getColor(WEARABLE_NOTIFICATION_BACKGROUND_COLOR));

        wearableExtender.setBackground(backgroundImage);
        if (notificationType.hasAcknowledgeButton())
        {
            wearableExtender.addAction(getAcknowledgeAction(notificationType));
        }

        //apply the wearable extensions last
        wearableExtender.extend(builder);
    }

    /**
     * The OK button uses a done icon and the receiver's acknowledge broadcast. It is called twice
     * per notification (phone and wearable), and both calls use the same alertKind.
     */
    private static NotificationCompat.Action getAcknowledgeAction(final NotificationType notificationType)
    {
        final AlertType alertKind = notificationType.toAlertKind();
        final Context applicationContext = TheApplicationContext.getApplicationContext();
        final int icon = R.drawable.ic_done_white_24dp;
        final String title = applicationContext.getString(R.string.ok);
        final PendingIntent pendingIntent = NotificationCallbackReceiver.getAcknowledgeIntent(alertKind);
        final NotificationCompat.Action action = new NotificationCompat.Action(icon, title, pendingIntent);
        return action;
    }

    /**
     * The "enter BG" button uses a meter icon and the meter-entry PendingIntent for the
     * notification's alertKind.
     */
    private static NotificationCompat.Action getCalibrationAction(final NotificationType notificationType)
    {
        final AlertType alertKind = notificationType.toAlertKind();
        final Context applicationContext = TheApplicationContext.getApplicationContext();
        final int icon = R.drawable.meter;
        final String title = applicationContext.getString(R.string.notification_enter_bg);
        final PendingIntent pendingIntent = NotificationCallbackReceiver.getMeterEntryIntent(alertKind);
        final NotificationCompat.Action action = new NotificationCompat.Action(icon, title, pendingIntent);
        return action;
    }

    /**
     * These are the defaults shared by every alert: timestamp now, the "Alerts" group, lights
     * only, auto-cancel on tap, high priority, green accent. The vibrate pattern {0, 1500} starts
     * at once and lasts 1.5 s.
     */
    private static NotificationCompat.Builder getNotificationBase()
    {
        final Context applicationContext = TheApplicationContext.getApplicationContext();

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(applicationContext);
        builder.setWhen(TimeBase.currentTimeMilliseconds());
        // The shared group key lets the system bundle alerts together.
        builder.setGroup("Alerts");

        // Only lights use system defaults; sound is chosen in createNotification.
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        //notice the lack of "DEFAULT_SOUND" because they are being set elsewhere
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        //also send with vibrate
        builder.setVibrate(new long[] { VIBRATION_TIME_ZERO, VIBRATION_TIME_IN_MILLISECONDS});

        // set accent color
        builder.setColor(applicationContext.getResources().getColor(R.color.dex_green));

        return builder;
    }
}
