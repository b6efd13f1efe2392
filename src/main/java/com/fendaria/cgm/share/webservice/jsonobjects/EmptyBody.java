package com.fendaria.cgm.share.webservice.jsonobjects;

/**
 * Used where a call needs a request body but has nothing to send.
 */
public class EmptyBody
{
    // Empty. Serialized as {} when used as a request body.
}
