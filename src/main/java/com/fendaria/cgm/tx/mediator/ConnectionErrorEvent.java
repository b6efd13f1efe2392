package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.TransmitterId;

/**
 * Handle to immutable data about a transmitterId connection error.
 */
public final class ConnectionErrorEvent {
    private final TransmitterId m_transmitterId;
    private final boolean m_isTransmitterUnrecoverableError;
    /**
     * Raw status byte reported by the transmitter; its meaning is not interpreted here.
     */
    private final byte m_transmitterStatusCode;

    ConnectionErrorEvent(TransmitterId transmitterId,
                         boolean isTransmitterUnrecoverableError,
                         byte transmitterStatusCode) {
        m_transmitterId = transmitterId;
        m_isTransmitterUnrecoverableError = isTransmitterUnrecoverableError;
        m_transmitterStatusCode = transmitterStatusCode;
    }

    /**
     * Get the ID of the transmitter
     *
     * @return The ID of the transmitter
     */
    public final TransmitterId getTransmitterId() {
        return m_transmitterId;
    }

    /**
     * Get the transmitter status code
     *
     * @return The transmitter status code
     */
    public final byte getTransmitterStatusCode() {
        return m_transmitterStatusCode;
    }

    /**
     * Return true if the connection error was unrecoverable
     *
     * @return true if the connection error was unrecoverable
     */
    public final boolean isTransmitterUnrecoverableError() {
        return m_isTransmitterUnrecoverableError;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("{");
        sb.append("transmitterId=");
        sb.append(m_transmitterId);
        sb.append(", isTransmitterUnrecoverableError=");
        sb.append(m_isTransmitterUnrecoverableError);
        sb.append(", transmitterStatusCode=");
        sb.append(m_transmitterStatusCode);
        sb.append("}");

        return sb.toString();
    }
}
