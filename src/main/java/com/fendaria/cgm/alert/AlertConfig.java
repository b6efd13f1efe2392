package com.fendaria.cgm.alert;

import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.AlertSound;
import com.fendaria.cgm.time.TimeSpan;

/**
 * 
 * Defines the alert rules of one alarm.
 * 
 */
public final class AlertConfig
{
	/**
	 * Public and not final, so any code can change this limit. The new value applies only to
	 * configs built after the change.
	 */
	public static int 	  MaxRealerts = 1000;

	/**
	 * Substituted whenever a suspension period of zero is given, both in the constructor and in
	 * setSuspensionPeriod.
	 */
	private static TimeSpan MaxSuspensionTime = new TimeSpan(2400, 0, 0);

    private AlertKind m_alertKind;
    private int 	  m_priority;
    private boolean   m_isSuspendable;

    private int       m_maxRealerts; 

    private TimeSpan  m_suspensionPeriod;
    private boolean   m_isUserVisible;
    private AlertKind[] m_inactivatingAlerts;
    private AlertSound m_sound;

    public AlertConfig(AlertKind alertKind, int priority, boolean isSuspendable, TimeSpan suspensionPeriod, int maxRealerts, AlertKind[] inactivatingAlerts, boolean isUserVisible, AlertSound sound)
    {
        this.m_alertKind = alertKind;
        this.m_priority = priority;
        // Zero means "use the maximum". A null period throws here.
        this.m_suspensionPeriod = suspensionPeriod.equals(TimeSpan.Zero) ? MaxSuspensionTime : suspensionPeriod;
        this.m_isSuspendable = isSuspendable;
        this.m_maxRealerts = maxRealerts;
        // The array is stored by reference, not copied.
        this.m_inactivatingAlerts = inactivatingAlerts;
        this.m_isUserVisible = isUserVisible;
        // A null sound becomes None here, but setSound stores null as given.
        this.m_sound = sound != null ? sound : AlertSound.None;
    }

    /** 
     * @return the m_alertKind
     */
    public final AlertKind getAlertKind()
    {
        return m_alertKind;
    }

    /** 
     * @return the m_maxRealerts
     */
    public final int getMaxRealerts()
    {
        return m_maxRealerts;
    }

    /** 
     * @return the m_priority
     */
    public final int getPriority()
    {
        return m_priority;
    }

    /** 
     * @return the m_sound
     */
    public final AlertSound getSound()
    {
        return m_sound;
    }

    /** 
     * @return the m_suspensionPeriod
     */
    public final TimeSpan getSuspensionPeriod()
    {
        return m_suspensionPeriod;
    }

    /**
     * Check if current alert is inactivated by input alertType
     * @param alertType the alert to check
     * @return true if alertType is one of the inactivating alerts
     */
    public final boolean isInactivatedBy(AlertKind alertType)
    {
        // A linear scan, cheap because every list is short. An empty list always returns false.
        for (int i = 0; i < m_inactivatingAlerts.length; i++)
        {
            if (alertType == m_inactivatingAlerts[i])
            {
                return true;
            }
        }
        return false;
    }

    public final boolean isSuspendable()
    {
        return m_isSuspendable;
    }

    /**
     * Check if current alert is suspended by input alertType
     * @param alertType the alert to check
     * @return true if alertType suspends the current alert
     */
    public final boolean isSuspendedBy(AlertKind alertType)
    {
        // Only the two rate alarms can be suspended, each only by the medium trend in its own
        // direction. Every other kind returns false.
        if (m_alertKind == AlertKind.RateDownAlarm)
        {
            return (alertType == AlertKind.RateMediumDown);
        }

        if (m_alertKind == AlertKind.RateUpAlarm)
        {
            return (alertType == AlertKind.RateMediumUp);
        }

        return false;
    }

    /** 
     * @return the m_isUserVisible
     */
    public final boolean isUserVisible()
    {
        return m_isUserVisible;
    }


    /**
     * @param sound the m_sound to set
     */
    public final void setSound(AlertSound sound)
    {
        this.m_sound = sound;
    }

    /**
     * @param suspensionPeriod the m_suspensionPeriod to set
     */
    public final void setSuspensionPeriod(TimeSpan suspensionPeriod)
    {
        // Same zero-to-maximum rule as the constructor, so a user repeat time of zero means the
        // longest suspension.
        this.m_suspensionPeriod = suspensionPeriod.equals(TimeSpan.Zero) ? MaxSuspensionTime : suspensionPeriod;
    }
}
