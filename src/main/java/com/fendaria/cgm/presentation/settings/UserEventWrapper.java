/*
 * Public wrapper around one internal UserEvent. The public constructor converts the public event
 * type and subtype and builds a new event, while fromInternal wraps an existing one. Getters
 * convert back to the public enums. setEventTime changes the wrapped event in place, so anyone
 * holding the object from toInternal sees the new time.
 */
package com.fendaria.cgm.presentation.settings;

import com.fendaria.cgm.model.UserEvent;
import com.fendaria.cgm.alerts.enums.EventSubType;
import com.fendaria.cgm.alerts.enums.EventType2;
import com.fendaria.cgm.time.SystemTime;
import com.google.gson.GsonBuilder;

public final class UserEventWrapper {

    private UserEvent m_internalEvent;

    public UserEventWrapper(
            EventType2 eventType,
            EventSubType eventSubType,
            SystemTime eventTime,
            int eventValue) {
        // A null eventType or eventSubType throws NullPointerException before any event is built.
        m_internalEvent = new UserEvent(eventType.toInternal(), eventSubType.toInternal(), eventTime, eventValue);
    }

    private UserEventWrapper() {

    }

    public static UserEventWrapper fromInternal(UserEvent internal) {
        UserEventWrapper wrapper = new UserEventWrapper();
        wrapper.m_internalEvent = internal;
        return wrapper;
    }

    public final EventSubType getEventSubType() {
        return EventSubType.fromInernal(m_internalEvent.getEventSubType());
    }

    public final SystemTime getEventTime() {
        return m_internalEvent.getEventTime();
    }

    public final EventType2 getEventType() {
        return EventType2.fromInternal(m_internalEvent.getEventType());
    }

    public final int getEventValue() {
        return m_internalEvent.getEventValue();
    }

    public final void setEventTime(SystemTime newSystemTime) {
        m_internalEvent.setEventTime(newSystemTime);
    }

    public final UserEvent toInternal() {
        return m_internalEvent;
    }

    @Override
    public final String toString() {
        // Serializes this wrapper, so the JSON shows the internal event nested under its field
        // name.
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }


}
