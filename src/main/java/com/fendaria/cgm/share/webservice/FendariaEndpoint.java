/*
 * Adapts a fixed URL to Retrofit's Endpoint interface, reporting no name and the URL's string form
 * as the base.
 */
package com.fendaria.cgm.share.webservice;

import java.net.URL;

import retrofit.Endpoint;

public class FendariaEndpoint implements Endpoint
{

    private URL m_url;

    public FendariaEndpoint(URL url)
    {
        m_url = url;
    }

    @Override
    public String getName()
    {
        return null;
    }

    @Override
    public String getUrl()
    {
        return m_url.toString();
    }

}
