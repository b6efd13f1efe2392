package com.samsung.android.sdk.internal.healthdata;

/**
 * The transmitter's generic response (opcode 0xFF) to a request that has no reply of its own,
 * such as the keep-alive request: opcode, the opcode of the request it answers, and a result code
 * that is 0 on success.
 */
public final class t {

    private final byte[] m_bytes;

    public t(byte[] bytes) {
        m_bytes = bytes;
    }

    public boolean isSuccess() {
        // A reply shorter than three bytes counts as failure, so a truncated reply never reads as
        // success.
        return m_bytes.length >= 3 && m_bytes[2] == 0;
    }
}
