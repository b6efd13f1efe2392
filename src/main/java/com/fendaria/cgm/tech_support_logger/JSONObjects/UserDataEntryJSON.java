/*
 * Records data a user entered and the screen it was entered on, under the ScreenName and Data
 * keys.
 */
package com.fendaria.cgm.tech_support_logger.JSONObjects;

public class UserDataEntryJSON extends JSONHelperBase
{
    private String ScreenName;
    private String Data;

    public UserDataEntryJSON(String screenName, String data)
    {
        this.ScreenName = screenName;
        this.Data = data;
    }
}
