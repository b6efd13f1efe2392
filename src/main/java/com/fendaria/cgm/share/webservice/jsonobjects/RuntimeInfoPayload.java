/*
 * Pairs a session id with a RuntimeInfo so both travel in one body.
 */
package com.fendaria.cgm.share.webservice.jsonobjects;

import java.util.UUID;

public class RuntimeInfoPayload
{
    private RuntimeInfo runtimeInfo;
    private UUID sessionId;

    public RuntimeInfoPayload (UUID sessionId, RuntimeInfo runtimeInfo)
    {
        this.sessionId = sessionId;
        this.runtimeInfo = runtimeInfo;
    }
}
