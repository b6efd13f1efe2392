/*
 * Pairs each alert sound with a server string and a sound file name, and fromString looks a sound
 * up by its server string.
 */
package com.fendaria.cgm.model.enums;

/**
 * Alert Sounds are CASE SENSITIVE
 */
public enum AlertSound
{
  /**
   * The first argument is the string that fromString matches and the second is the file name. The
   * file name need not mirror it; BuzzerAlarmClock, for example, uses buzzer_alarm_clock_long.
   */
  VibrateOnly("Vibrate Only", "vibrate_only"),
  BabyCry("Baby Cry", "baby_cry"),
  Beep("Beep", "beep"),
  BlamoDings("Blamo Dings", "blamo_dings"),
  BuzzerAlarmClock("Buzzer Alarm Clock", "buzzer_alarm_clock_long"),
  Dinging("Dinging", "dinging"),
  Doorbell("Door Bell", "door_bell"),
  FallRate("Fall Rate", "fall_rate"),
  FiveOhSiren("Siren", "five_oh_siren"),
  HighAlert("High Alert", "high_alert"),
  High("High", "high"),
  LowAlert("Low Alert", "low_alert"),
  Low("Low", "low"),
  NerdAlert("Nerd Alert", "nerd_alert"),
  RiseRate("Rise Rate", "rise_rate"),
  ShortBeeps("Short Beeps", "short_beeps"),
  SignalLossAlert("Signal Loss Alert", "signal_loss_alert"),
  SonarHorn("Sonar Horn", "sonar_hort_horn"),
  Tacataca("Tacataca", "tacataca"),
  TruckSiren("Truck Siren", "truck_siren"),
  UhOh("Uh-oh", "uh_oh"),
  UrgentLowAlarm("Urgent Low Alarm", "urgent_low_alarm"),
  UrgentLow("Urgent Low", "urgent_low"),
  None("None", "none");
  
  private String m_alertSoundServerString;
  private String m_alertSoundFileName;
  
  AlertSound(String serverString, String soundFileName)
  {
    m_alertSoundServerString = serverString;
    m_alertSoundFileName = soundFileName;
  }

  /**
   * Linear scan that compares the server string exactly, case included. "Beep" returns Beep, while
   * "beep", an unknown string or null returns null rather than throwing.
   */
  public static AlertSound fromString(String str)
  {
    for (AlertSound s : AlertSound.values())
    {
      if (s.getAlertSoundString().equals(str))
      {
        return s;
      }
    }
    return null;
  }
  
  public final String getAlertSoundFileName()
  {
    return m_alertSoundFileName;
  }

  public final String getAlertSoundString()
  {
    return m_alertSoundServerString;
  }
}
