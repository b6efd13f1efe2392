/*
 * Deferred GetMessage request; the language passed in is sent as the culture query parameter, and
 * the client's application ID is read when the request runs.
 */
package com.fendaria.cgm.appcompatability.webservice;

import com.fendaria.cgm.appcompatability.webservice.support.ServiceConstants;

import java.util.UUID;

//
// implementation details for getMessage call
//
final class GetMessageCall extends ApiCallable
{
    GetMessageCall(AppCompatabilityServiceClient client, UUID messageId, String language)
    {
        super(client);
        this.client = client;
        this.messageId = messageId;
        this.language = language;
    }
    
    private UUID messageId;
    private String language;
    private AppCompatabilityServiceClient client;

    @Override
    public final Object call()
    {
        // A new ServiceConstants body is built for every request.
        return client.m_api.GetMessage(client.m_applicationID, messageId, language, new ServiceConstants());
    }
}
