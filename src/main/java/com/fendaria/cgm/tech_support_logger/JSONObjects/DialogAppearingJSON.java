/*
 * Logs a dialog being shown, with Transition fixed at "Entering Alert" and DisplayedText supplied
 * by the caller.
 */
package com.fendaria.cgm.tech_support_logger.JSONObjects;

public class DialogAppearingJSON extends JSONHelperBase
{
    private String Transition = "Entering Alert";
    private String DisplayedText = "";

    public DialogAppearingJSON(String displayedText)
    {
        DisplayedText = displayedText;
    }
}
