/*
 * Keeps the choices of one follower invitation in a single static instance, so each screen of the
 * flow writes its part into the same object. Fields start with defaults, and the enum-keyed
 * setters overwrite one alert's flag, threshold or delay. createFollower turns whatever is set at
 * that moment into a Follower. clearInstance drops the object, and the next getInstance starts
 * over from the defaults.
 */
package com.fendaria.cgm.activities.share;

import com.fendaria.cgm.model.Follower;
import com.fendaria.cgm.model.Follower.Builder;

/**
 * An object that stores the invitation steps = inviter's authorization & follower's alert settings.
 * A complete invitation will culminate in a call to the webservice.
 *
 */
public class FollowerInvitationData {
    /**
     * Name and email stay null until the name screen stores them; createFollower passes them on
     * unchanged.
     */
    private String m_emailAddress;
    private String m_name;

    /**
     * Defaults used when no screen overwrites them: trend access on, urgent low on, and low, high
     * and no-data alerts off.
     */
    private boolean m_trendGraphAccess = true;

    private boolean m_urgentLowEnabled = true;
    private int m_urgentLowThreshold = 55;

    private boolean m_lowEnabled = false;
    private int m_lowThreshold = 80;
    private int m_lowDelay = 30;

    private boolean m_highEnabled = false;
    private int m_highThreshold = 200;
    private int m_highDelay = 60;

    private boolean m_noDataEnabled = false;
    private int m_noDataDelay = 60;

    /**
     * Shared by all screens of the flow and kept until clearInstance is called, so settings
     * survive moving from one screen to the next.
     */
    private static FollowerInvitationData instance = null;

    private FollowerInvitationData()
    {

    }

    public enum AlertType{ UrgentLow, Low, High, NoData }

    // Drops the shared instance so the next invitation starts with default settings.
    public static void clearInstance() { instance = null; }

    /**
     * Creates the object lazily, so the first call after clearInstance returns a fresh instance
     * with the default values.
     */
    public static FollowerInvitationData getInstance()
    {
        if(instance == null)
        {
            instance = new FollowerInvitationData();
        }
        return instance;
    }

    /**
     * Builds a new Follower from the fields on each call. With untouched defaults it gets urgent
     * low on at 55, low off at 80 with delay 30, high off at 200 with delay 60, and no-data off
     * with delay 60.
     */
    public Follower createFollower()
    {
        Builder followerBuilder = new Builder();
        return followerBuilder.setName(m_name).setEmail(m_emailAddress).setHasTrendPermission(m_trendGraphAccess)
                .setUrgentLowEnabled(m_urgentLowEnabled).setLowEnabled(m_lowEnabled).setHighEnabled(m_highEnabled)
                .setNoDataEnabled(m_noDataEnabled).setUrgentLowThreshold(m_urgentLowThreshold)
                .setLowThreshold(m_lowThreshold).setHighThreshold(m_highThreshold)
                .setLowDelay(m_lowDelay).setHighDelay(m_highDelay).setNoDataDelay(m_noDataDelay)
                .build();
    }

    public String getName()
    {
        return m_name;
    }

    /**
     * UrgentLow has no delay field and throws; Low, High and NoData store the value in their own
     * delay field.
     */
    public void setAlertDelay(AlertType alertType, int minutes)
    {
        switch (alertType)
        {
            // Fails loudly so a caller passing UrgentLow does not silently lose the value.
            case UrgentLow:
                throw new IllegalArgumentException("Developer Error: " + getClass().getSimpleName() + ".setAlertDelay" +
                        "() was given an AlertType without a delay: " + alertType.name());
            case Low:
                m_lowDelay = minutes;
                break;
            case High:
                m_highDelay = minutes;
                break;
            case NoData:
                m_noDataDelay = minutes;
                break;
            default:
                break;
        }
    }

    /**
     * All four alert types have an enabled flag, so no case throws here.
     */
    public void setAlertEnabled(AlertType alertType, boolean enabled)
    {
        switch (alertType)
        {
            case UrgentLow:
                m_urgentLowEnabled = enabled;
                break;
            case Low:
                m_lowEnabled = enabled;
                break;
            case High:
                m_highEnabled = enabled;
                break;
            case NoData:
                m_noDataEnabled = enabled;
                break;
            default:
                break;
        }
    }

    /**
     * UrgentLow, Low and High each store their threshold; NoData has no threshold and throws.
     */
    public void setAlertThreshold(AlertType alertType, int mgdlValue)
    {
        switch (alertType)
        {
            case UrgentLow:
                m_urgentLowThreshold = mgdlValue;
                break;
            case Low:
                m_lowThreshold = mgdlValue;
                break;
            case High:
                m_highThreshold = mgdlValue;
                break;
            case NoData:
                throw new IllegalArgumentException("Developer Error: " + getClass().getSimpleName() + ".setAlertThreshold" +
                        "() was given an AlertType without a threshold: " + alertType.name());
            default:
                break;
        }
    }


    public void setEmailAddress(String emailAddress)
    {
        m_emailAddress = emailAddress;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public void setTrendGraphAccess(boolean trendGraphAccess)
    {
        m_trendGraphAccess = trendGraphAccess;
    }
}
