/*
 * Deferred CheckValidity request that the client runs while holding its lock.
 */
package com.fendaria.cgm.appcompatability.webservice;

import com.fendaria.cgm.model.AppRuntimeInfo;

//
// implementation details for checkValidity call
//
final class CheckValidityCall extends ApiCallable
{
    CheckValidityCall(AppCompatabilityServiceClient client, AppRuntimeInfo aari)
    {
        super(client);
        this.client = client;
        this.aari = aari;
    }
    
    private AppCompatabilityServiceClient client;
    private AppRuntimeInfo aari;
    
    @Override
    public final Object call()
    {
        // Reads the client's API and application ID when run, not when built, so a configuration
        // rebuild in between is honoured.
        return client.m_api.CheckValidity(client.m_applicationID, aari);
    }
}
