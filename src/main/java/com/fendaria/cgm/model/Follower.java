/*
 * Holds one follower's alert settings: enable flags, thresholds and delays for high, low,
 * urgent-low and no-data alerts, along with name, email, state, subscription and trend permission.
 * DatabaseColumn maps each field to a column, and the contact id is the primary key. Fields and
 * the no-argument constructor are package-private, so the nested Builder writes them directly. A
 * Builder owns one Follower from the moment it is created, each setter changes that instance and
 * returns the builder, and build hands the instance over and lets go of it. Getters only read.
 */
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

    /**
     * Any field the Builder never sets keeps its Java default of 0, false or null.
     */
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

    /**
     * Stays null until setState is called, and getState returns it unchanged.
     */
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
        // Gson serializes the instance fields, so the output includes name and email along with
        // every threshold and flag.
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }

    // endregion

    // region Properties

    public UUID getContactID() {
        // Null if the builder never set it, even though it is the primary key column.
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

    /**
     * The boolean accessors return the flag as stored, which is false unless a setter changed it.
     */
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
            // Handing out the instance and clearing the field ties each Builder to exactly one
            // Follower. A second build returns null, and a setter called afterwards dereferences
            // null and throws NullPointerException.
            Follower newFollower = follower;
            follower = null;
            return newFollower;
        }

        // endregion

        // region Properties

        public Builder setContactID(UUID contactID) {
            // Setters return this so calls chain, for example new
            // Builder().setName(n).setLowEnabled(true).build(). Calling a setter twice keeps the
            // last value.
            follower.m_contactID = contactID;
            return this;
        }

        public Builder setEmail(String email) {
            follower.m_email = email;
            return this;
        }

        public Builder setHasTrendPermission(boolean hasTrendPermission) {
            follower.m_hasTrendPermission = hasTrendPermission;
            return this;
        }

        public Builder setHighDelay(int highDelay) {
            follower.m_highDelay = highDelay;
            return this;
        }

        public Builder setHighEnabled(boolean highEnabled) {
            follower.m_highEnabled = highEnabled;
            return this;
        }

        public Builder setHighThreshold(int highThreshold) {
            follower.m_highThreshold = highThreshold;
            return this;
        }

        public Builder setLowDelay(int lowDelay) {
            follower.m_lowDelay = lowDelay;
            return this;
        }

        public Builder setLowEnabled(boolean lowEnabled) {
            follower.m_lowEnabled = lowEnabled;
            return this;
        }

        public Builder setLowThreshold(int lowThreshold) {
            follower.m_lowThreshold = lowThreshold;
            return this;
        }

        public Builder setName(String name) {
            follower.m_name = name;
            return this;
        }

        public Builder setNoDataDelay(int noDataDelay) {
            follower.m_noDataDelay = noDataDelay;
            return this;
        }

        public Builder setNoDataEnabled(boolean noDataEnabled) {
            follower.m_noDataEnabled = noDataEnabled;
            return this;
        }

        /**
         * No check is made here, so null can be stored and getState will later return it.
         */
        public Builder setState(FollowerState state) {
            follower.m_state = state;
            return this;
        }

        public Builder setSubscriptionID(UUID subscriptionID) {
            follower.m_subscriptionID = subscriptionID;
            return this;
        }

        public Builder setUrgentLowEnabled(boolean urgentLowEnabled) {
            follower.m_urgentLowEnabled = urgentLowEnabled;
            return this;
        }

        public Builder setUrgentLowThreshold(int urgentLowThreshold) {
            // Like every setter, this writes into the Follower held by this builder, so it has to
            // be called before build.
            follower.m_urgentLowThreshold = urgentLowThreshold;
            return this;
        }

        // endregion
    }
}
