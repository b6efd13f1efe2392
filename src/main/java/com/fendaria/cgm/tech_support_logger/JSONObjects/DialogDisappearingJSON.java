/*
 * Logs a dialog closing, with its text and a caller-supplied duration. Transition is fixed at
 * "Leaving Alert" by its initializer.
 */
package com.fendaria.cgm.tech_support_logger.JSONObjects;

public class DialogDisappearingJSON extends JSONHelperBase
{
    private String Transition = "Leaving Alert";
    private long Duration;
    String DisplayedText;

    private DialogDisappearingJSON(){}

    public DialogDisappearingJSON(String displayedText, long duration)
    {
        Duration = duration;
        DisplayedText = displayedText;
    }
}
