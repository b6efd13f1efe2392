/*
 * Groups the four follower alarms: fixed low, low, high and no data.
 */
package com.fendaria.cgm.share.webservice.jsonobjects;

public class FollowerAlertSettings
{
    public FollowerAlertSetting FixedLowAlert;
    public FollowerAlertSetting LowAlert;
    public FollowerAlertSetting HighAlert;
    public FollowerAlertSetting NoDataAlert;
}
