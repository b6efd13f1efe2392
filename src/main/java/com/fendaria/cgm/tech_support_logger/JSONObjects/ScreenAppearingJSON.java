/*
 * Logs a screen being shown with its name and hint, and Transition is fixed at "Entering".
 */
package com.fendaria.cgm.tech_support_logger.JSONObjects;

public class ScreenAppearingJSON extends JSONHelperBase
{
    private String Transition = "Entering";
    private String ScreenName;
    private String ScreenHint;

    public ScreenAppearingJSON(String screenName, String screenHint)
    {
        ScreenName = screenName;
        ScreenHint = screenHint;
    }
}
