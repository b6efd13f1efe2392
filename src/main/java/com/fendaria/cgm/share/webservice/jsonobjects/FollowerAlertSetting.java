package com.fendaria.cgm.share.webservice.jsonobjects;

import java.util.concurrent.TimeUnit;

import org.joda.time.Interval;

/**
 * One server alarm setting; the private field names are serialized as the JSON keys.
 */
public class FollowerAlertSetting
{
    private boolean IsEnabled; // Whether the alarm is enabled
    private int AlertType; // Use a ServerAlertType constant here
    private String AlarmDelay; // Server delay until the alarm triggers (see getISO8601Duration)
    private String RealarmDelay; // Server delay until the alarm re-triggers
    private String Sound; // .wav file name for the alarm sound
    /**
     * Defaults mark the unused bound; setMaxValue and setMinValue restore them.
     */
    private int MaxValue = 401; // Upper glucose threshold for an alert
    private int MinValue = 39; // Lower glucose threshold for an alert
    
    // This nested enum represents the alarm sounds supported by the server.
    public enum ServerAlertSound
    {
        UrgentLow ("UrgentLow.wav"),
        Low ("Low.wav"),
        High ("High.wav"),
        NoData ("NoData.wav");
        
        String m_sound;
        
        ServerAlertSound (String sound)
        {
            m_sound = sound;
        }
        
        /**
         * Returns the sound value to be set on a to-server follower alarm update.
         */
        public final String getSound ()
        {
            return m_sound;           
        }
    }
    
    // This nested enum represents the alarm types supported by the server.
    public enum ServerAlertType
    {
        /**
         * These numbers are the server's codes and must not be renumbered.
         */
        UrgentLow (3),
        Low (2),
        High (1),
        NoData (4);
        
        private int m_type;
        
        ServerAlertType (int type)
        {
            m_type = type;
        }
        
        /**
         * Returns the type value to be set on a to-server follower alarm update.
         */
        public final int getType ()
        {
            return m_type;           
        }
    }
    
    
    /**
     * Builds an ISO 8601 duration, e.g. 90 gives "PT1H30M", 30 gives "PT30M", 0 gives "PT0M".
     */
    private String getISO8601Duration (int minutes)
    {
        int hours = minutes / 60;
        int min = minutes % 60;
        String value = "";

        if (hours > 0)
        {
            value = "PT" + hours + "H" + min + "M";
        }
        else
        {
            value = "PT" + min + "M";
        }

        return value;
    }
    
    /**
     * Returns the alarm delay of the ServerAlertSetting in minutes
     */
    public int getDelayInMinutes ()
    {
        // Anchoring the duration at the epoch turns it into a concrete interval to measure, e.g.
        // "PT1H30M" gives 90.
        Interval duration = Interval.parse (AlarmDelay + "/1970-01-01T00:00:00Z");
        long millis = duration.getEndMillis() - duration.getStartMillis();
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millis);
        
        return minutes;
    }
    
    /**
     * Returns the glucose threshold for the ServerAlertSetting
     */
    public int getThreshold ()
    {
        // NoData alarms have no threshold and return 0.
        int threshold = 0;
        if (AlertType == ServerAlertType.UrgentLow.getType () ||
                AlertType == ServerAlertType.Low.getType ())
        {
            // Low alarms keep their threshold in MaxValue, since they fire below it.
            threshold = MaxValue;
        }
        else if (AlertType == ServerAlertType.High.getType ())
        {
            // High alarms keep their threshold in MinValue, since they fire above it.
            threshold = MinValue;
        }
        
        return threshold;
    }
    
    /**
     * Returns whether the alert setting is enabled
     */
    public boolean isEnabled ()
    {
        return IsEnabled;
    }
    
    /**
     * Set the delay (time to wait before alarming) of the to-server alert in minutes
     */
    public void setAlarmDelay (int minutes)
    {
        AlarmDelay = getISO8601Duration(minutes);
    }
    
    /**
     * Set the type of the to-server alert, using ServerAlertType
     * @param type as a ServerAlertType value
     */
    public void setAlertType (ServerAlertType type)
    {
        AlertType = type.getType();
    }
    
    /**
     * Set whether the to-server alert is enabled
     * @param enabled true if the alert should be enabled
     */
    public void setEnabled (boolean enabled)
    {
        IsEnabled = enabled;
    }

    /**
     * Sets the max value (threshold) for a to-server low alarm
     */
    public void setMaxValue (int value)
    {
        // Resets the other bound so a reused setting carries only one threshold.
        MinValue = 39;
        MaxValue = value;
    }
    
    /**
     * Sets the min value (threshold) for a to-server high alarm
     */
    public void setMinValue (int value)
    {
        // Resets the other bound so a reused setting carries only one threshold.
        MaxValue = 401;
        MinValue = value;
    }
    
    /**
     * Set the delay (time to wait before re-alarming) of the to-server alert in minutes
     */
    public void setRealarmDelay (int minutes)
    {
        RealarmDelay = getISO8601Duration(minutes);
    }
    
    /**
     * Set the sound for an alert. The sound should be set based on the alert type
     * @param sound some .wav file name
     */
    public void setSound (ServerAlertSound sound)
    {
        Sound = sound.getSound();
    }
}
