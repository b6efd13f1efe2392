/*
 * Kinds of user-entered event, each with a label string resolved by fromString.
 */
package com.fendaria.cgm.model.enums;

public enum UserEventType
{
    /**
     * Unknown is labelled "Undefined", so fromString("Undefined") returns Unknown while
     * fromString("Unknown") returns null.
     */
    Unknown("Undefined"),
    Carbs("Carbs"),
    Insulin("Insulin"),
    Health("Health"),
    Exercise("Exercise");

    private UserEventType(String type)
    {
        this.m_userEventType = type; // stringify
    }

    /**
     * Null or unmatched text yields null.
     */
    public static UserEventType fromString(String text)
    {
        for (UserEventType type : UserEventType.values())
        {
            if (type.getUserEventType().equals(text))
            {
                return type;
            }
        }
        return null;
    }

    public final String getUserEventType()
    {
        return m_userEventType;
    }

    private String m_userEventType;
}
