/*
 * Logs a screen being left with its name, hint and a caller-supplied duration, and Transition is
 * fixed at "Leaving".
 */
package com.fendaria.cgm.tech_support_logger.JSONObjects;

public class ScreenDisappearingJSON extends JSONHelperBase
{
    private String Transition = "Leaving";
    private String ScreenName;
    private String ScreenHint;
    private long Duration;

    private ScreenDisappearingJSON(){}

    public ScreenDisappearingJSON(String screenName, String screenHint, long duration)
    {
        ScreenName = screenName;
        ScreenHint = screenHint;
        Duration = duration;
    }
}
