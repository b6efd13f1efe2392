/*
 * Holds one user-configurable alert setting, with database column mappings: its kind, daytime
 * flag, threshold, repeat interval in whole minutes, enabled flag and sound. Instances come from
 * the nested Builder, whose build passes its fields to the package-private constructor. That
 * constructor rejects non-user alert kinds and stamps the current system time. getDefaultUserAlert
 * picks one of six preset builder chains by kind. Builder(UserAlertProperties) copies an existing
 * setting so a caller can change some fields and build a fresh instance with a new timestamp.
 */
package com.fendaria.cgm.model;

import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.AlertSound;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeSpan;

public class UserAlertProperties
{
  /**
   * Zero repeat interval. The rate alarm defaults use it, while the high and low defaults pass
   * TimeSpan.Zero directly, which is the same value.
   */
  private static final TimeSpan REPEAT_NEVER = TimeSpan.Zero;

  @DatabaseColumn("record_id")
  private final Integer m_recordID = 0;

  @DatabasePrimaryKey @DatabaseColumn("alert_type")
  AlertKind m_alertType;

  @DatabaseColumn("is_daytime_alert")
  boolean m_isDaytimeAlert;

  @DatabaseColumn("threshold")
  int m_threshold;

  /**
   * Stored as whole minutes from TimeSpan.getTotalMinutes, and getRepeatTime rebuilds the TimeSpan
   * from this count.
   */
  @DatabaseColumn("repeat_time")
  int m_repeatTime;

  @DatabaseColumn("is_enabled")
  boolean m_isEnabled;

  @DatabaseColumn("alert_sound")
  AlertSound m_alertSound;

  @DatabaseColumn("recorded_time_stamp")
  private SystemTime m_recordedTimeStamp;

  /**
   * Leaves every field except the record ID at its Java default and skips the user-alert check.
   */
  private UserAlertProperties()
  {
  }

  UserAlertProperties(AlertKind alertType,
                      boolean isDaytimeAlert,
                      int threshold,
                      TimeSpan repeatTime,
                      boolean isEnabled,
                      AlertSound alertSound)
  {
    // A null alertType fails here with NullPointerException, so a Builder on which setAlertType
    // was never called cannot build.
    if (!alertType.isUserAlert())
    {
      throw new IllegalArgumentException("Error: Non-user alert was passed into UserAlertProperties constructor. The alert type was: " + alertType.name() + ".");
    }

    m_alertType = alertType;
    m_isDaytimeAlert = isDaytimeAlert;
    m_threshold = threshold;
    m_repeatTime = repeatTime.getTotalMinutes();
    // For OutOfRange the threshold argument is overwritten with the repeat minutes, so the two
    // always match. The no-data default passes 30 and 30 minutes, giving threshold 30 either way.
    if (alertType == AlertKind.OutOfRange)
    {
      m_threshold = m_repeatTime;
    }
    m_isEnabled = isEnabled;
    m_alertSound = alertSound;
    // Each construction, including each Builder.build, takes a new timestamp.
    m_recordedTimeStamp = SystemTime.getCurrentSystemTime();
  }

  private static UserAlertProperties getDefaultFallRateAlert()
  {
    return new Builder().setAlertType(AlertKind.RateDownAlarm).setIsDaytimeAlert(true).setThreshold(3).setRepeatTime(UserAlertProperties.REPEAT_NEVER)
                        .setIsEnabled(false).setAlertSound(AlertSound.FallRate).build();
  }

  private static UserAlertProperties getDefaultHighAlert()
  {
    return new Builder().setAlertType(AlertKind.UserSelectHighGlucose).setIsDaytimeAlert(true).setThreshold(200).setRepeatTime(TimeSpan.Zero).setIsEnabled(true)
                        .setAlertSound(AlertSound.HighAlert).build();
  }

  private static UserAlertProperties getDefaultLowAlert()
  {
    return new Builder().setAlertType(AlertKind.UserSelectLowGlucose).setIsDaytimeAlert(true).setThreshold(80).setRepeatTime(TimeSpan.Zero)
                        .setIsEnabled(true).setAlertSound(AlertSound.LowAlert).build();
  }

  private static UserAlertProperties getDefaultNoDataAlert()
  {
    return new Builder().setAlertType(AlertKind.OutOfRange).setIsDaytimeAlert(true).setThreshold(30).setRepeatTime(TimeSpan.FromMinutes(30)).setIsEnabled(true)
                        .setAlertSound(AlertSound.SignalLossAlert).build();
  }

  private static UserAlertProperties getDefaultRiseRateAlert()
  {
    return new Builder().setAlertType(AlertKind.RateUpAlarm).setIsDaytimeAlert(true).setThreshold(3).setRepeatTime(UserAlertProperties.REPEAT_NEVER)
                        .setIsEnabled(false).setAlertSound(AlertSound.RiseRate).build();
  }

  private static UserAlertProperties getDefaultUrgentLowAlert()
  {
    return new Builder().setAlertType(AlertKind.UrgentLowGlucose).setIsDaytimeAlert(true).setThreshold(55).setRepeatTime(TimeSpan.FromMinutes(30)).setIsEnabled(true)
                        .setAlertSound(AlertSound.UrgentLow).build();
  }

  /**
   * Dispatches on kind to the matching preset and returns a new instance on each call. For
   * example, UserSelectHighGlucose yields threshold 200, enabled, with the HighAlert sound.
   * Non-user kinds such as SensorFailed throw IllegalArgumentException, and a null kind throws
   * NullPointerException at the first equals.
   */
  public static UserAlertProperties getDefaultUserAlert(AlertKind alertType)
  {
    UserAlertProperties defaultAlert;
    if (alertType.equals(AlertKind.UrgentLowGlucose))
    {
      defaultAlert = getDefaultUrgentLowAlert();
    }
    else if (alertType.equals(AlertKind.UserSelectLowGlucose))
    {
      defaultAlert = getDefaultLowAlert();
    }
    else if (alertType.equals(AlertKind.UserSelectHighGlucose))
    {
      defaultAlert = getDefaultHighAlert();
    }
    else if (alertType.equals(AlertKind.RateUpAlarm))
    {
      defaultAlert = getDefaultRiseRateAlert();
    }
    else if (alertType.equals(AlertKind.RateDownAlarm))
    {
      defaultAlert = getDefaultFallRateAlert();
    }
    else if (alertType.equals(AlertKind.OutOfRange))
    {
      defaultAlert = getDefaultNoDataAlert();
    }
    else
    {
      throw new IllegalArgumentException("Error: Non-user alert was passed into UserAlertProperties.getDefaultUserAlert(). The alert type was: " + alertType.name() + ".");
    }
    return defaultAlert;
  }

  public AlertSound getAlertSound()
  {
    return m_alertSound;
  }

  public AlertKind getAlertType()
  {
    return m_alertType;
  }

  public SystemTime getRecordedTimeStamp()
  {
    return m_recordedTimeStamp;
  }

  /**
   * Converts the stored minute count back, so a setting built with 30 minutes returns
   * TimeSpan.FromMinutes(30).
   */
  public TimeSpan getRepeatTime()
  {
    return TimeSpan.FromMinutes(m_repeatTime);
  }

  public int getThreshold()
  {
    return m_threshold;
  }

  public boolean isDaytimeAlert()
  {
    return m_isDaytimeAlert;
  }

  public boolean isEnabled()
  {
    return m_isEnabled;
  }

  @Override
  public String toString()
  {
    return "UserAlertProperties{" +
      "m_recordID=" + m_recordID +
      ", m_alertType=" + m_alertType +
      ", m_isDaytimeAlert=" + m_isDaytimeAlert +
      ", m_threshold=" + m_threshold +
      ", m_repeatTime=" + m_repeatTime +
      ", m_isEnabled=" + m_isEnabled +
      ", m_alertSound=" + m_alertSound +
      ", m_recordedTimeStamp=" + m_recordedTimeStamp +
      '}';
  }

  /**
   * Mutable staging area for the constructor arguments. Setters return this for chaining, and
   * build can be called repeatedly to make separate instances.
   */
  public static class Builder
  {
    private AlertKind m_alertType;
    private boolean m_isDaytimeAlert;
    private int m_threshold;
    private int m_repeatTime;
    private boolean m_isEnabled;
    private AlertSound m_alertSound;

    public Builder()
    {
    }

    /**
     * Copies the stored fields but not the timestamp or record ID, so build stamps a new time.
     */
    public Builder(UserAlertProperties alertProperties)
    {
      m_alertType = alertProperties.m_alertType;
      m_isDaytimeAlert = alertProperties.m_isDaytimeAlert;
      m_threshold = alertProperties.m_threshold;
      m_repeatTime = alertProperties.m_repeatTime;
      m_isEnabled = alertProperties.m_isEnabled;
      m_alertSound = alertProperties.m_alertSound;
    }

    public UserAlertProperties build()
    {
      return new UserAlertProperties(m_alertType, m_isDaytimeAlert, m_threshold, TimeSpan.FromMinutes(m_repeatTime), m_isEnabled, m_alertSound);
    }

    public Builder setAlertSound(AlertSound value)
    {
      // Call setAlertType first: with no type set, m_alertType is null and equals throws
      // NullPointerException. For UrgentLowGlucose a VibrateOnly value is replaced by UrgentLow,
      // so that kind never stores VibrateOnly through this setter; other kinds keep the value
      // given.
      if (m_alertType.equals(AlertKind.UrgentLowGlucose) && value.equals(AlertSound.VibrateOnly))
      {
        m_alertSound = AlertSound.UrgentLow;
      }
      else
      {
        m_alertSound = value;
      }
      return this;
    }

    public Builder setAlertType(AlertKind value)
    {
      m_alertType = value;
      return this;
    }

    public Builder setIsDaytimeAlert(boolean value)
    {
      m_isDaytimeAlert = value;
      return this;
    }

    public Builder setIsEnabled(boolean value)
    {
      m_isEnabled = value;
      return this;
    }

    public Builder setRepeatTime(TimeSpan value)
    {
      // Keeps whole minutes, which build turns back into a TimeSpan with FromMinutes before
      // calling the constructor.
      m_repeatTime = value.getTotalMinutes();
      return this;
    }

    public Builder setThreshold(int value)
    {
      m_threshold = value;
      return this;
    }
  }
}
