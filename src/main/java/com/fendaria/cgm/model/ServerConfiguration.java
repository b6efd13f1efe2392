/*
 * Holds a fixed pair of server URL and application UUID, rejecting null for either when built, so
 * neither getter can return null.
 */
package com.fendaria.cgm.model;

import java.net.URL;
import java.util.UUID;

public final class ServerConfiguration
{
	private final URL m_url;
	private final UUID m_applicationId;
	
	public ServerConfiguration(URL url, UUID applicationId)
	{
		// Both checks run before any field is set, so a null argument throws
		// IllegalArgumentException and no object is created.
		if (url == null)
		{
			throw new IllegalArgumentException("Empty URL");
		}
		
		if (applicationId == null)
		{
			throw new IllegalArgumentException("Empty Application ID");
		}
		
		m_url = url;
		m_applicationId = applicationId;
	}
	
	public final UUID getApplicationId()
	{
		return m_applicationId;
	}

	public final URL getUrl()
	{
		return m_url;
	}
}
