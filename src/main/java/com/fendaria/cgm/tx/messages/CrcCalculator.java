package com.fendaria.cgm.tx.messages;

import java.nio.ByteBuffer;

/**
 * The CRC-16 that every transmitter request and response carries: CRC-16/XMODEM (polynomial
 * 0x1021, initial value 0, no reflection, no final XOR).
 */
public final class CrcCalculator {

    private CrcCalculator() {
    }

    /**
     * The CRC of the first length bytes of the buffer (from index 0; the position is left as is).
     */
    public static int calculate(ByteBuffer buffer, int length) {
        return calculate(buffer, length, 0);
    }

    /**
     * Continues a CRC from seed over the first length bytes of the buffer, so a message sent in
     * several packets gets the CRC of all its bytes.
     */
    public static int calculate(ByteBuffer buffer, int length, int seed) {
        // The seed is cut to 16 bits, so passing an earlier result continues that CRC.
        int crc = seed & 0xFFFF;
        for (int i = 0; i < length; i++) {
            // Absolute get(i) leaves the position alone; & 0xFF stops a negative byte from
            // sign-extending into the high bits.
            crc ^= (buffer.get(i) & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            // The shifts push bits past bit 15; masking keeps the CRC within 0..0xFFFF. The nine
            // ASCII bytes "123456789" give 0x31C3.
            crc &= 0xFFFF;
        }
        return crc;
    }
}
