/*
 * Reacts once to database corruption. It records a process-wide flag and, on the main thread,
 * either posts a notification when the app is in the background or, when it is in the foreground,
 * vibrates, raises the volume, shows an SQL error dialog and plays a short beep sound. Activities
 * can later call showDatabaseCorruptionDialogIfNeeded to show the dialog again while the flag is
 * set.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.fendaria.cgm.activities.alertdialogs.DialogCreator;
import com.fendaria.cgm.activities.notifications.NotificationManager;
import com.fendaria.cgm.activities.notifications.VolumeManipulator;
import com.fendaria.cgm.alerts.enums.AlertSoundType;
import com.fendaria.cgm.model.AudioStreamFocusException;

public class DatabaseCorruptionHandler
{
    private static final int VIBRATE_FOR_1500_MILLISECONDS = 1500;
    /**
     * The flag is only ever set to true in this class, so once corruption is reported the flag
     * stays set for the life of the process.
     */
    private static boolean isDatabaseCorrupted = false;
    static AlertSoundType FixedAlertSound = AlertSoundType.ShortBeeps;
    static int MAX_ESCALATION_COUNT = 2;

    public static boolean isDatabaseCorrupted()
    {
        return isDatabaseCorrupted;
    }

    public static void onDataCorruption()
    {
        // Only the first report posts the alert. The flag is set on the caller's thread right
        // after posting, so later calls skip the alert even before the posted runnable runs.
        if (!isDatabaseCorrupted)
        {
            // The alert work touches the UI and system services, so it is posted to the main
            // looper whatever thread reported the corruption.
            Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            mainThreadHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (AlertLifecycleCallbacks.isAppInBackground())
                    {
                        NotificationManager.sendDataCorruptionNotification();
                    }
                    else
                    {
                        Context context = TheApplicationContext.getApplicationContext();
                        Uri alertSoundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" +
                                FixedAlertSound.getAlertSoundFileName());

                        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(VIBRATE_FOR_1500_MILLISECONDS);

                        // The unmute is sized from the ShortBeeps duration and
                        // MAX_ESCALATION_COUNT, not from FixedAlertSound.
                        VolumeManipulator.unmutePhone(AlertSoundType.ShortBeeps.getDurationInSeconds(),
                                MAX_ESCALATION_COUNT);

                        // The dialog is shown before playback, so a failure to get audio focus
                        // still leaves the vibration and dialog in place.
                        DialogCreator.createSQLErrorDialog(AlertLifecycleCallbacks.getCurrentActivity());
                        try
                        {
                            VolumeManipulator.playSound(alertSoundUri);
                        }
                        catch (AudioStreamFocusException e)
                        {
                            // Ignored; keep going.
                        }
                    }
                }
            });
        }

        isDatabaseCorrupted = true;
    }

    public static void showDatabaseCorruptionDialogIfNeeded(final Activity activity)
    {
        // When no corruption has been reported, this does nothing.
        if (isDatabaseCorrupted)
        {
            Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            mainThreadHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    DialogCreator.createSQLErrorDialog(activity);
                }
            });
        }
    }
}
