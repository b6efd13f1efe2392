package com.fendaria.cgm.share.webservice.jsonobjects;

import com.fendaria.cgm.model.Follower;
import com.fendaria.cgm.share.webservice.jsonobjects.FollowerAlertSetting.ServerAlertSound;
import com.fendaria.cgm.share.webservice.jsonobjects.FollowerAlertSetting.ServerAlertType;

/**
 * Invitation request body; the private field names are serialized as the JSON keys.
 */
public class FollowerInvitationBody
{
	private FollowerAlertSettings AlertSettings;
	private String DisplayName;
	private int Permissions;
	
	/*********************************
	 * Local to server follower conversion. The invitation
	 * is composed of 4 alarms: urgent low (fixed low), low, high, and no data.
	 * The Follower model object does not include all the properties necessary
	 * for converting to the server-style alarms as listed above, so each alarm needs to
	 * be updated with a default Type, Delay, and Realarm Delay.
	 *********************************/
	/**
	 * Allocates and returns a new FollowerAlertSettings object initialized to the 4-alarm settings from
	 * the follower input object
	 * @param follower the source for the settings
	 */
	private static FollowerAlertSettings alertSettingsFromFollower (Follower follower)
	{
		// Go through each alarm and add the information from the follower
		FollowerAlertSettings result = new FollowerAlertSettings();
		
		// Urgent low
		FollowerAlertSetting fixedLow = new FollowerAlertSetting();
		// The urgent low alarm always fires without delay and its threshold comes from the
		// follower.
		fixedLow.setAlertType (ServerAlertType.UrgentLow);
		fixedLow.setEnabled (follower.isUrgentLowEnabled());
		fixedLow.setMaxValue (follower.getUrgentLowThreshold());
		fixedLow.setAlarmDelay (0); // No delay
		fixedLow.setRealarmDelay (30); // Realarm delay
		fixedLow.setSound (ServerAlertSound.UrgentLow);
		
		// Low
		FollowerAlertSetting low = new FollowerAlertSetting();
		low.setAlertType (ServerAlertType.Low);
		low.setEnabled (follower.isLowEnabled());
		// Low alarms keep their threshold in MaxValue, which setMaxValue sets.
		low.setMaxValue (follower.getLowThreshold());
		low.setAlarmDelay (follower.getLowDelay());
		low.setRealarmDelay (120); // Realarm delay
		low.setSound (ServerAlertSound.Low);
		
		// High
		FollowerAlertSetting high = new FollowerAlertSetting();
		high.setAlertType (ServerAlertType.High);
		high.setEnabled (follower.isHighEnabled());
		// High alarms keep their threshold in MinValue, which setMinValue sets.
		high.setMinValue (follower.getHighThreshold());
		high.setAlarmDelay (follower.getHighDelay());
		high.setRealarmDelay (120); // Realarm delay
		high.setSound (ServerAlertSound.High);
		
		// No data
		FollowerAlertSetting noData = new FollowerAlertSetting();
		noData.setAlertType (ServerAlertType.NoData);
		noData.setEnabled (follower.isNoDataEnabled());
		// No threshold is set; MinValue and MaxValue keep their defaults of 39 and 401.
		noData.setAlarmDelay (follower.getNoDataDelay());
		noData.setRealarmDelay (0); // 0 realarm delay for no data
		noData.setSound (ServerAlertSound.NoData);
		
		result.FixedLowAlert = fixedLow;
		result.LowAlert = low;
		result.HighAlert = high;
		result.NoDataAlert = noData;
		
		return result;
	}
	
	/**
	 * Allocates and returns a new FollowerInvitationBody object
	 * based on the input Follower object
	 * @param follower to convert into a new invitation body
	 * @return the newly created and initialized FollowerInvitationBody
	 */
	public static FollowerInvitationBody fromFollower (Follower follower, String sharerDisplayName)
	{
		FollowerInvitationBody result = new FollowerInvitationBody();
		result.setTrendGraphPermission(follower.hasTrendPermission());
		result.setAlertSettings (FollowerInvitationBody.alertSettingsFromFollower (follower));
		result.setSharerDisplayName (sharerDisplayName);

		return result;
	}
	
	/**
	 * Sets the alert settings for the follower
	 */
	private void setAlertSettings (FollowerAlertSettings alertSettings)
	{
		AlertSettings = alertSettings;
	}
	
	/**
	 * Sets the sharer's display name
	 */
	private void setSharerDisplayName (String displayName)
	{
		DisplayName = displayName;
	}
	
	/**
	 * Sets the permission for the follower to see the trend graph
	 * @param trendGraphPermission true if the follower will have permission
	 */
	private void setTrendGraphPermission (boolean trendGraphPermission)
	{
		// The server takes permissions as an int: 1 grants trend graph access and 0 denies it.
		Permissions = (trendGraphPermission ? 1 : 0);
	}
}
