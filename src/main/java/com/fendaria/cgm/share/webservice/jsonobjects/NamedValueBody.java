package com.fendaria.cgm.share.webservice.jsonobjects;

import java.util.UUID;

/**
 * Request body for a named value
 *
 */
public class NamedValueBody
{
    /**
     * Every named value request carries the session plus a partition and name key.
     */
    public UUID sessionId;
    public UUID partitionId;
    public String name;
    public String value;
}
