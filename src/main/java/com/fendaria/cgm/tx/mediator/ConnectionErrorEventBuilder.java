/*
 * Gathers the three values of a ConnectionErrorEvent through chainable setters and builds the
 * event. Fields that are never set keep Java defaults: a null id, false, and status code 0.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.TransmitterId;

public final class ConnectionErrorEventBuilder {
    private TransmitterId m_transmitterId;
    private boolean m_isTransmitterUnrecoverableError;
    private byte m_transmitterStatusCode;

    /**
     * Create the EvConnectionError
     *
     * @return EvConnectionError
     */
    public final ConnectionErrorEvent createEvConnectionError() {
        // Can be called again; each call returns a new event with the values set so far.
        return new ConnectionErrorEvent(m_transmitterId, m_isTransmitterUnrecoverableError, m_transmitterStatusCode);
    }

    /**
     * Each setter returns this, so calls can be chained.
     */
    public final ConnectionErrorEventBuilder setIsTransmitterUnrecoverableError(boolean isTransmitterUnrecoverableError) {
        m_isTransmitterUnrecoverableError = isTransmitterUnrecoverableError;
        return this;
    }

    public final ConnectionErrorEventBuilder setTransmitterId(TransmitterId transmitterId) {
        m_transmitterId = transmitterId;
        return this;
    }

    public final ConnectionErrorEventBuilder setTransmitterStatusCode(byte transmitterStatusCode) {
        m_transmitterStatusCode = transmitterStatusCode;
        return this;
    }

}
