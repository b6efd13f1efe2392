package com.fendaria.cgm.appcompatability.webservice.support;

import java.net.URL;

import retrofit.Endpoint;

/**
 * Implementation of {@link Endpoint} interface which allows direct retrofit configuration
 */
public final class UrlEndpoint implements Endpoint {
    private URL m_url;

    /**
     * Construct a new instance.
     * @param url URL of service
     */
    public UrlEndpoint(URL url) {
        // The URL is kept as given, so getUrl always returns this same address.
        m_url = url;
    }

    @Override
    public final String getName() {
        return null;
    }

    @Override
    public final String getUrl() {
        return m_url.toString();
    }
}
