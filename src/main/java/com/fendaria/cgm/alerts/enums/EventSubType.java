/*
 * Names the health and exercise event subtypes with the strings used to parse them. Converts to
 * and from UserEventSubType by ordinal, so both enums need the same declaration order.
 */
package com.fendaria.cgm.alerts.enums;

import com.fendaria.cgm.model.enums.UserEventSubType;

public enum EventSubType {

    EventSubTypeNone("None"),
    HealthSubTypeAlcohol("Alcohol"),
    HealthSubTypeCycle("Cycle"),
    HealthSubTypeIllness("Illness"),
    HealthSubTypeLowSymptoms("LowSymptoms"),
    HealthSubTypeHighSymptoms("HighSymptoms"),
    HealthSubTypeStress("Stress"),
    ExerciseSubTypeLight("Light"),
    ExerciseSubTypeMedium("Medium"),
    ExerciseSubTypeHeavy("Heavy");

    private String m_eventSubType;

    EventSubType(String eventSubType) {
        this.m_eventSubType = eventSubType;
    }

    /**
     * A UserEventSubType whose ordinal has no constant here throws ArrayIndexOutOfBoundsException,
     * and a null argument throws NullPointerException.
     */
    public static EventSubType fromInernal(UserEventSubType userEventSubType) {
        return EventSubType.values()[userEventSubType.ordinal()];
    }

    /**
     * Exact, case-sensitive match on the stored string; returns null when nothing matches,
     * including for null input.
     */
    public static EventSubType fromString(String userEventSubType) {
        for (EventSubType eventSubType : EventSubType.values()) {
            if (eventSubType.getEventSubType().equals(userEventSubType)) {
                return eventSubType;
            }
        }

        return null;
    }

    public final String getEventSubType() {
        return this.m_eventSubType;
    }

    public final UserEventSubType toInternal() {
        return UserEventSubType.values()[this.ordinal()];
    }
}
