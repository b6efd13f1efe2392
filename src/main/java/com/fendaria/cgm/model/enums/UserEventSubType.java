/*
 * Subtypes for user-entered events, grouped by constant prefix into health and exercise kinds plus
 * a shared EventSubTypeNone, each with a label fromString resolves.
 */
package com.fendaria.cgm.model.enums;

public enum UserEventSubType
{
    EventSubTypeNone("None"),

    HealthSubTypeAlcohol("Alcohol"),
    HealthSubTypeCycle("Cycle"),
    HealthSubTypeIllness("Illness"),
    HealthSubTypeLowSymptoms("LowSymptoms"),
    HealthSubTypeHighSymptoms("HighSymptoms"),
    HealthSubTypeStress("Stress"),

    /**
     * Labels drop the prefix, so fromString("Light") gives ExerciseSubTypeLight; nothing here ties
     * a subtype to its matching UserEventType.
     */
    ExerciseSubTypeLight("Light"),
    ExerciseSubTypeMedium("Medium"),
    ExerciseSubTypeHeavy("Heavy");

    private UserEventSubType(String type)
    {
        this.m_eventSubType = type; // stringify
    }

    public static UserEventSubType fromString(String text)
    {
        for (UserEventSubType type : UserEventSubType.values())
        {
            if (type.getEventSubType().equals(text))
            {
                return type;
            }
        }
        return null;
    }

    public final String getEventSubType()
    {
        return m_eventSubType;
    }

    private String m_eventSubType;
}
