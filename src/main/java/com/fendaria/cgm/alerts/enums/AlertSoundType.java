/*
 * Lists the alert sounds, each with a display string, a sound file name and a play length in
 * seconds. fromString turns incoming strings into constants. toInternal maps a constant to the
 * model-layer AlertSound by position, so both enums must keep their constants in the same order.
 */
package com.fendaria.cgm.alerts.enums;

import com.fendaria.cgm.model.enums.AlertSound;

public enum AlertSoundType {

    VibrateOnly("Vibrate Only", "vibrate_only", 1),
    BabyCry("Baby Cry", "baby_cry", 19),
    Beep("Beep", "beep", 1),
    BlamoDings("Blamo Dings", "blamo_dings", 3),
    BuzzerAlarmClock("Buzzer Alarm Clock", "buzzer_alarm_clock_long", 29),
    Dinging("Dinging", "dinging", 3),
    Doorbell("Door Bell", "door_bell", 5),
    FallRate("Fall Rate", "fall_rate", 2),
    FiveOhSiren("Siren", "five_oh_siren", 30),
    HighAlert("High Alert", "high_alert", 2),
    High("High", "high", 3),
    LowAlert("Low Alert", "low_alert", 2),
    Low("Low", "low", 2),
    NerdAlert("Nerd Alert", "nerd_alert", 4),
    RiseRate("Rise Rate", "rise_rate", 1),
    ShortBeeps("Short Beeps", "short_beeps", 3),
    SignalLossAlert("Signal Loss Alert", "signal_loss_alert", 1),
    SonarHorn("Sonar Horn", "sonar_hort_horn", 8),
    Tacataca("Tacataca", "tacataca", 5),
    TruckSiren("Truck Siren", "truck_siren", 28),
    UhOh("Uh-oh", "uh_oh", 4),
    UrgentLowAlarm("Urgent Low Alarm", "urgent_low_alarm", 2),
    UrgentLow("Urgent Low", "urgent_low", 2),
    /**
     * None has no real sound and a duration of zero; any insertion or reordering in this list must
     * be mirrored in AlertSound.
     */
    None("None",    "none",    0);

    private String m_alertSoundServerString;
    private String m_alertSoundFileName;
    private int m_durationInSeconds;

    private AlertSoundType(String alertSoundServerString, String alertSoundFileName, int durationInSeconds) {
        this.m_alertSoundServerString = alertSoundServerString;
        this.m_alertSoundFileName = alertSoundFileName;
        this.m_durationInSeconds = durationInSeconds;
    }

    /**
     * Does a linear, case-sensitive exact match on the first constructor argument, such as "Door
     * Bell" for Doorbell. An unmatched or null input returns null rather than None, so callers
     * must check.
     */
    public static AlertSoundType fromString(String alertSoundString) {
        for (AlertSoundType alertSound : AlertSoundType.values()) {
            if (alertSound.getAlertSoundString().equals(alertSoundString)) {
                return alertSound;
            }
        }

        return null;
    }

    public final String getAlertSoundFileName() {
        return this.m_alertSoundFileName;
    }

    public final String getAlertSoundString() {
        return this.m_alertSoundServerString;
    }

    public final int getDurationInSeconds() {
        return m_durationInSeconds;
    }

    /**
     * Picks the AlertSound at the same ordinal, e.g. Beep (ordinal 2) becomes
     * AlertSound.values()[2]. If AlertSound has fewer constants, this throws
     * ArrayIndexOutOfBoundsException.
     */
    public final AlertSound toInternal() {
        return AlertSound.values()[this.ordinal()];
    }
}
