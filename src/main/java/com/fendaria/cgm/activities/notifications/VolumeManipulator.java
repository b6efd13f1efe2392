package com.fendaria.cgm.activities.notifications;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import com.fendaria.cgm.activities.TheApplicationContext;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.model.AudioStreamFocusException;
import com.fendaria.cgm.model.enums.SpeakerType;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Adds the ability to temporarily increase the phone's volume (if it is muted).
 *
 * The way it works is as follows:
 * - sounds are played on the music stream, or on the voice call stream while the phone is in a call
 * - if the stream volume is below the override level, it is temporarily raised
 * - if an unmute is already pending, only its timer is restarted
 * - the previous volume is restored when the delay runs out or when remutePhoneImmediately() is called
 */
@SuppressWarnings("WeakerAccess")  // internal
public class VolumeManipulator {
    /**
     * Guards m_mediaPlayer so that playing and stopping never run at the same time.
     */
    private static final Object m_mediaPlayerLock = new Object();
    private static MediaPlayer m_mediaPlayer;

    /**
     * The fractions of the stream's maximum volume used when unmuting, per muted behavior level;
     * headphones get half the speaker level.
     */
    private static final double MUTE_OVERRIDE_HEADPHONES_0 = 0.0;
    private static final double MUTE_OVERRIDE_HEADPHONES_1 = 0.25;
    private static final double MUTE_OVERRIDE_HEADPHONES_2 = 0.5;
    private static final double MUTE_OVERRIDE_PHONE_SPEAKER_0 = 0.0;
    private static final double MUTE_OVERRIDE_PHONE_SPEAKER_1 = 0.5;
    private static final double MUTE_OVERRIDE_PHONE_SPEAKER_2 = 1.0;

    private static final int STREAM_VOICE_CALL = AudioManager.STREAM_VOICE_CALL;
    private static final int STREAM_MUSIC = AudioManager.STREAM_MUSIC;
    private static Handler unmuteHandler = new Handler();
    static Runnable unmuteRunnable;

    static int oldMusicVolume;
    static int oldCallVolume;
    static boolean musicVolumeChanged = false;
    static boolean callVolumeChanged = false;

    static AudioManager.OnAudioFocusChangeListener afChangeListener =
      new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            // ignore
        }
    };

    @SuppressWarnings("deprecation")
    private static void actuallyUnmutePhone(int durationSeconds, int mutedBehavior) {
        // Both stream volumes are saved even though at most one is raised, so the restore step
        // always has a value.
        oldMusicVolume = getAudioManager().getStreamVolume(STREAM_MUSIC);
        oldCallVolume = getAudioManager().getStreamVolume(STREAM_VOICE_CALL);

        // Behavior 0 raises nothing but still schedules the restore runnable and the release of
        // audio focus.
        if (mutedBehavior != 0) {
            // while in a call or in communication mode, bump the call volume
            // otherwise bump the music volume
            int callState = getAudioManager().getMode();
            if (callState == AudioManager.MODE_IN_CALL || callState == AudioManager.MODE_IN_COMMUNICATION) {
                // For example, a maximum of 15 at 0.5 truncates to 7; the volume is only raised,
                // never lowered.
                int desiredCallVolume = (int) (getMaxVolumeLevelForNotifications(STREAM_VOICE_CALL) * getOverrideVolumePercentage(mutedBehavior));
                if (oldCallVolume < desiredCallVolume) {
                    getAudioManager().setStreamVolume(STREAM_VOICE_CALL, desiredCallVolume, 0);
                    callVolumeChanged = true;
                }
            } else {
                int desiredMusicVolume = (int) (getMaxVolumeLevelForNotifications(STREAM_MUSIC) * getOverrideVolumePercentage(mutedBehavior));
                if (oldMusicVolume < desiredMusicVolume) {
                    getAudioManager().setStreamVolume(STREAM_MUSIC, desiredMusicVolume, 0);
                    musicVolumeChanged = true;
                }
            }
        }

        unmuteRunnable = new Runnable() {
            public void run() {
                if (musicVolumeChanged) {
                    getAudioManager().setStreamVolume(STREAM_MUSIC, oldMusicVolume, 0);
                    musicVolumeChanged = false;
                }
                if (callVolumeChanged) {
                    getAudioManager().setStreamVolume(STREAM_VOICE_CALL, oldCallVolume, 0);
                    callVolumeChanged = false;
                }
                ((AudioManager) TheApplicationContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(afChangeListener);
                // Clearing the runnable lets the next unmutePhone call capture fresh volumes
                // instead of just restarting the timer.
                unmuteRunnable = null;
            }
        };

        // One extra second keeps the raised volume until a sound of the given length has finished.
        unmuteHandler.postDelayed(unmuteRunnable, TimeUnit.SECONDS.toMillis(durationSeconds + 1));
    }

    private static boolean areHeadphonesPluggedIn() {
        AudioManager am = (AudioManager) TheApplicationContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        boolean bluetoothAudio = am.isBluetoothA2dpOn();
        boolean headphones = am.isWiredHeadsetOn();

        return bluetoothAudio || headphones;
    }

    static AudioManager getAudioManager() {
        return (AudioManager) TheApplicationContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @SuppressWarnings({"JavaDoc", "WeakerAccess"})
    public static int getMaxVolumeLevelForNotifications(int stream) {
        return getAudioManager().getStreamMaxVolume(stream);
    }

    /** Returns the un-muting volume fraction for the given muted behavior, depending on whether headphones
     *  are connected.
     *
     * @param mutedBehavior The desired un-muting volume (0, 1, or 2).
     */
    private static double getOverrideVolumePercentage(int mutedBehavior) {
        boolean isHeadPlugged = areHeadphonesPluggedIn();

        switch (mutedBehavior) {
            case 0:
                return isHeadPlugged ? MUTE_OVERRIDE_HEADPHONES_0 : MUTE_OVERRIDE_PHONE_SPEAKER_0;
            case 1:
                return isHeadPlugged ? MUTE_OVERRIDE_HEADPHONES_1 : MUTE_OVERRIDE_PHONE_SPEAKER_1;
            // Any value other than 0 or 1 is treated as level 2.
            default:
                return isHeadPlugged ? MUTE_OVERRIDE_HEADPHONES_2 : MUTE_OVERRIDE_PHONE_SPEAKER_2;
        }
    }

    public static SpeakerType getSpeakerType() {
        return areHeadphonesPluggedIn() ? SpeakerType.Headphones : SpeakerType.BuiltIn;
    }

    @SuppressWarnings("deprecation")
    public static void playSound(Uri soundUri) throws AudioStreamFocusException {
        synchronized (m_mediaPlayerLock) {
            Context applicationContext = TheApplicationContext.getApplicationContext();
            AudioManager am = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);

            // while in a call or in communication mode, play on the voice call stream
            // without requesting audio focus
            int callState = getAudioManager().getMode();
            // During a call the sound goes to the voice call stream without asking for audio
            // focus.
            if (callState == AudioManager.MODE_IN_CALL || callState == AudioManager.MODE_IN_COMMUNICATION) {
                setStreamAndPlay(applicationContext, soundUri, STREAM_VOICE_CALL);
            } else {
                // Request audio focus for playback.
                int result = am.requestAudioFocus(afChangeListener,
                    // Use the music stream.
                    STREAM_MUSIC,
                    // Request transient focus, letting other audio duck
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    setStreamAndPlay(applicationContext, soundUri, STREAM_MUSIC);
                } else {
                    // When focus is refused nothing is played and the caller has to handle the
                    // exception.
                    throw new AudioStreamFocusException("Audio focus not granted");
                }
            }
        }
    }

    /** Ensures the phone is immediately muted again. */
    public static void remutePhoneImmediately() {
        // Cancels the pending restore so that it does not run a second time after the direct call
        // below.
        unmuteHandler.removeCallbacks(unmuteRunnable);

        // run directly instead of posting it, so the volume is restored immediately
        if (unmuteRunnable != null) {
            unmuteRunnable.run();
        }
    }

    private static void setStreamAndPlay(Context applicationContext, Uri soundUri, int stream) {
        // Any sound still playing is stopped first, so only one player exists at a time.
        stopMediaPlayer();

        m_mediaPlayer = new MediaPlayer();
        try {
            m_mediaPlayer.reset();
            m_mediaPlayer.setDataSource(applicationContext, soundUri);
            m_mediaPlayer.setAudioStreamType(stream);
            m_mediaPlayer.prepare();
            m_mediaPlayer.start();
        } catch (IOException e) {
            // A failure to load the sound is rethrown unchecked, after the new player has been
            // released.
            m_mediaPlayer.release();
            m_mediaPlayer = null;
            throw new RuntimeException(e);
        }
    }

    private static void stopMediaPlayer() {
        if (m_mediaPlayer != null) {
            m_mediaPlayer.stop();
            m_mediaPlayer.release();
            m_mediaPlayer = null;
        }
    }

    public static void stopSound() {
        synchronized (m_mediaPlayerLock) {
            stopMediaPlayer();

            // Restores the volumes right away, then runs the pending runnable now, which
            // releases audio focus and clears it.
            if (musicVolumeChanged) {
                getAudioManager().setStreamVolume(STREAM_MUSIC, oldMusicVolume, 0);
                musicVolumeChanged = false;
            }
            if (callVolumeChanged) {
                getAudioManager().setStreamVolume(STREAM_VOICE_CALL, oldCallVolume, 0);
                callVolumeChanged = false;
            }
            remutePhoneImmediately();

        }
    }

    public static void unmutePhone(int durationSeconds, int mutedBehavior) {
        // On fixed-volume devices the volume is never raised and nothing is scheduled.
        if (getAudioManager().isVolumeFixed()) {
            Log2.w(VolumeManipulator.class.getSimpleName(), "Could not override mute, as the phone didn't allow it!");

        } else {
            // If an unmute is already pending, the original volumes are kept and only the timer
            // restarts, this time without the extra second; the new muted behavior is ignored.
            if (unmuteRunnable != null) {
                unmuteHandler.removeCallbacks(unmuteRunnable);
                unmuteHandler.postDelayed(unmuteRunnable, TimeUnit.SECONDS.toMillis(durationSeconds));
            } else {
                actuallyUnmutePhone(durationSeconds, mutedBehavior);
            }
        }
    }

}
