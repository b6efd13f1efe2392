package com.fendaria.cgm.tx.messages;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A class representing the authentication challenge message.
 *
 * Opcode (1) + Hash (8) + Challenge (8) = 17 bytes
 */
public final class AuthChallengeMessage {
    final byte m_opcode;
    final byte[] m_hash = new byte[8];
    final byte[] m_challenge = new byte[8];

    /**
     * Parses the raw bytes into the auth challenge message.
     *
     * @param rawBytes The bytes to parse.
     */
    public AuthChallengeMessage(byte[] rawBytes) {
        // Needs at least 17 bytes. Anything shorter throws BufferUnderflowException, and anything
        // beyond 17 bytes is ignored.
        ByteBuffer buffer = ByteBuffer.wrap(rawBytes).order(ByteOrder.LITTLE_ENDIAN);

        m_opcode = buffer.get();                    // Opcode

        // Each get fills the whole 8-byte array, so the hash comes from bytes 1 to 8 and the
        // challenge from bytes 9 to 16.
        buffer.get(m_hash);
        buffer.get(m_challenge);
    }

    /**
     * @return A binary representation of the challenge.
     */
    public final byte[] getChallenge() {
        // Returns the internal array itself, so any change a caller makes also changes this
        // message.
        return m_challenge;
    }

    /**
     * @return A binary representation of the hash.
     */
    public final byte[] getHash() {
        return m_hash;
    }
}
