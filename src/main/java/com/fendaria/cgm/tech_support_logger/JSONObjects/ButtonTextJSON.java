/*
 * Wraps one button's text, which Gson writes under the ButtonText key.
 */
package com.fendaria.cgm.tech_support_logger.JSONObjects;

public class ButtonTextJSON extends JSONHelperBase
{
    private final String ButtonText;

    public ButtonTextJSON(String text)
    {
        ButtonText = text;
    }
}
