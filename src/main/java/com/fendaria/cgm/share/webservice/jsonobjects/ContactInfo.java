/*
 * Plain holder for a contact: ids, name, email, numeric state, and created and modified times.
 */
package com.fendaria.cgm.share.webservice.jsonobjects;

import java.util.UUID;

public class ContactInfo
{
    public UUID ContactId;
    public String Name;
    public String Email;
    public int State;
    public UUID PublisherAccountId;
    /**
     * Convert with getSecondsSince1970, which returns -1 on unexpected format.
     */
    public DateTimeType DateTimeCreated;
    public DateTimeType DateTimeModified;

    public UUID SubscriptionId;
}
