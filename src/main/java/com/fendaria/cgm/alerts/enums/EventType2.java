/*
 * Names user event categories with their parse strings and maps them to and from UserEventType by
 * ordinal, which needs the same declaration order in both enums.
 */
package com.fendaria.cgm.alerts.enums;

import com.fendaria.cgm.model.enums.UserEventType;

public enum EventType2 {

    /**
     * Unknown parses from the string "Undefined", not "Unknown".
     */
    Unknown("Undefined"),
    Carbs("Carbs"),
    Insulin("Insulin"),
    Health("Health"),
    Exercise("Exercise");

    private String m_userEventType;

    EventType2(String userEventType) {
        this.m_userEventType = userEventType;
    }

    public static EventType2 fromInternal(UserEventType event) {
        return EventType2.values()[event.ordinal()];
    }

    /**
     * Returns null for an unmatched or null string, not Unknown.
     */
    public static EventType2 fromString(String eventType) {
        for (EventType2 event : EventType2.values()) {
            if (event.getUserEventType().equals(eventType)) {
                return event;
            }
        }

        return null;
    }

    public final String getUserEventType() {
        return this.m_userEventType;
    }

    public final UserEventType toInternal() {
        return UserEventType.values()[this.ordinal()];
    }
}
