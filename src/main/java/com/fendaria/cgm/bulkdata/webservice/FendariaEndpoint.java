/*
 * Fixed Retrofit endpoint: getUrl returns the configured URL's string form on each call, and
 * getName returns null.
 */
package com.fendaria.cgm.bulkdata.webservice;

import java.net.URL;

import retrofit.Endpoint;

public class FendariaEndpoint implements Endpoint{

    
    private URL m_url;
    
    public FendariaEndpoint(URL _url)
    {
        this.m_url = _url;
    }
    @Override
    public String getName() {
        return null;
    }
    @Override
    public String getUrl() {
        return m_url.toString();
    }


}
