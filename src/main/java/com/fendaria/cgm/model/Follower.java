package com.fendaria.cgm.model;

import com.fendaria.cgm.model.enums.FollowerState;
import com.google.gson.GsonBuilder;

import java.util.UUID;

/**
 * A follower represents an entity that will receive glucose alerts.
 */
public class Follower {

    // region Data

    @DatabasePrimaryKey
    @DatabaseColumn("contact_id")
    UUID m_contactID;

    @DatabaseColumn("high_delay")
    int m_highDelay;

    @DatabaseColumn("high_enabled")
    boolean m_highEnabled;

    @DatabaseColumn("high_threshold")
    int m_highThreshold;

    @DatabaseColumn("low_delay")
    int m_lowDelay;

    @DatabaseColumn("low_enabled")
    boolean m_lowEnabled;

    @DatabaseColumn("low_threshold")
    int m_lowThreshold;

    @DatabaseColumn("name")
    String m_name;

    @DatabaseColumn("nodata_delay")
    int m_noDataDelay;

    @DatabaseColumn("nodata_enabled")
    boolean m_noDataEnabled;

    @DatabaseColumn("has_trend_permission")
    boolean m_hasTrendPermission;

    @DatabaseColumn("state")
    FollowerState m_state;

    @DatabaseColumn("subscription_id")
    UUID m_subscriptionID;

    @DatabaseColumn("urgentlow_enabled")
    boolean m_urgentLowEnabled;

    @DatabaseColumn("urgentlow_threshold")
    int m_urgentLowThreshold;

    @DatabaseColumn("email")
    String m_email;

    // endregion

    // region Construction and Initialization

    Follower() {
    }

    // endregion

    // region Object

    @Override
    public String toString() {
        // Serializes every field, including the name and email.
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }

    // endregion

    // region Properties

    public UUID getContactID() {
        return m_contactID;
    }

    public String getEmail() {
        return m_email;
    }

    public int getHighDelay() {
       return m_highDelay;
    }

    public int getHighThreshold() {
        return m_highThreshold;
    }

    public int getLowDelay() {
        return m_lowDelay;
    }

    public int getLowThreshold() {
        return m_lowThreshold;
    }

    public String getName() {
        return m_name;
    }

    public int getNoDataDelay() {
        return m_noDataDelay;
    }

    public FollowerState getState() {
        return m_state;
    }

    public UUID getSubscriptionID() {
        return m_subscriptionID;
    }

    public int getUrgentLowThreshold() {
        return m_urgentLowThreshold;
    }

    public boolean hasTrendPermission() {
        return m_hasTrendPermission;
    }

    public boolean isHighEnabled() {
        return m_highEnabled;
    }

    public boolean isLowEnabled() {
        return m_lowEnabled;
    }

    public boolean isNoDataEnabled() {
        return m_noDataEnabled;
    }

    public boolean isUrgentLowEnabled() {
        return m_urgentLowEnabled;
    }

    // endregion

    /**
     * Builds a Follower.
     */
    public static class Builder {

        // region Data

        private Follower follower = new Follower();

        // endregion

        // region Operations

        public Follower build() {
            // The builder hands out its one instance and drops it, so a builder can build only
            // once; a later setter or build call fails with a NullPointerException or returns
            // null.
            Follower newFollower = follower;
            follower = null;
            return newFollower;
        }

        // endregion

        // region Properties

        public void setContactID(UUID contactID) {
            // Setters write straight into the pending follower, and no value is checked; fields
            // left unset keep Java defaults: null, 0 or false.
            follower.m_contactID = contactID;
        }

        public void setEmail(String email) {
            follower.m_email = email;
        }

        public void setHasTrendPermission(boolean hasTrendPermission) {
            follower.m_hasTrendPermission = hasTrendPermission;
        }

        public void setHighDelay(int highDelay) {
            follower.m_highDelay = highDelay;
        }

        public void setHighEnabled(boolean highEnabled) {
            follower.m_highEnabled = highEnabled;
        }

        public void setHighThreshold(int highThreshold) {
            follower.m_highThreshold = highThreshold;
        }

        public void setLowDelay(int lowDelay) {
            follower.m_lowDelay = lowDelay;
        }

        public void setLowEnabled(boolean lowEnabled) {
            follower.m_lowEnabled = lowEnabled;
        }

        public void setLowThreshold(int lowThreshold) {
            follower.m_lowThreshold = lowThreshold;
        }

        public void setName(String name) {
            follower.m_name = name;
        }

        public void setNoDataDelay(int noDataDelay) {
            follower.m_noDataDelay = noDataDelay;
        }

        public void setNoDataEnabled(boolean noDataEnabled) {
            follower.m_noDataEnabled = noDataEnabled;
        }

        public void setState(FollowerState state) {
            follower.m_state = state;
        }

        public void setSubscriptionID(UUID subscriptionID) {
            follower.m_subscriptionID = subscriptionID;
        }

        public void setUrgentLowEnabled(boolean urgentLowEnabled) {
            follower.m_urgentLowEnabled = urgentLowEnabled;
        }

        public void setUrgentLowThreshold(int urgentLowThreshold) {
            follower.m_urgentLowThreshold = urgentLowThreshold;
        }

        // endregion
    }
}
