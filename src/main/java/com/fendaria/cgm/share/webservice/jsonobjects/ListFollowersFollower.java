package com.fendaria.cgm.share.webservice.jsonobjects;

import java.util.UUID;

/**
 * This mirrors the 'Contact' object returned for a ListFollowers call.
 */
public class ListFollowersFollower
{
    /**
     * Mirrors the server JSON; field names must stay as they are.
     */
    public UUID ContactId;
    public UUID SubscriptionId;
    public UUID SubscriberId;

    public String DisplayName;

    public String ContactName;

    public int State;

    // DateTimeCreated is the time this row was created.
    // DateTimeModified is the time this row was last modified.
    public DateTimeType DateTimeCreated;
    public DateTimeType DateTimeModified;

    public boolean IsEnabled;

    public int Permissions;

    public boolean IsMonitoringSessionActive;

    /**
     * Expiry of an invitation that is still pending, in the same "/Date(...)/" form.
     */
    public DateTimeType InviteExpires;
}
