package com.fendaria.cgm.tx.messages;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A class representing the authentication status message.
 */
public final class AuthStatusMessage {
    final byte m_opcode;
    final byte m_authStatus;
    final byte m_bondStatus;

    /**
     * Parses the raw bytes into the auth status message.
     *
     * @param rawBytes The bytes to parse.
     */
    public AuthStatusMessage(byte[] rawBytes) {
        // No length check is made, so fewer than three bytes throws BufferUnderflowException and
        // extra bytes are ignored.
        ByteBuffer buffer = ByteBuffer.wrap(rawBytes).order(ByteOrder.LITTLE_ENDIAN);

        m_opcode = buffer.get();                           // Opcode
        m_authStatus = buffer.get();                       // Authentication Status
        m_bondStatus = buffer.get();                       // Bond Status
    }

    /**
     * @return true if authentication was successful; false otherwise
     */
    public final boolean isAuthenticationSuccessful() {
        // Only an auth status byte of 0x01 counts as success.
        return (0x01 == m_authStatus);
    }
}
