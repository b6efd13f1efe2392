package com.fendaria.cgm.tx.messages;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A class for all data received in a BLE response.
 */
public class BleResponse {

    /**
     * Expected response code.
     */
    public static final byte EXPECTED_RESPONSE_CODE = 0x1C;

    /**
     * Expected advertising response code.
     */
    public static final byte EXPECTED_ADVERTISING_RESPONSE = 0x07;

    private byte m_advertisingResponse;

    private byte m_commandStatus;

    private byte m_responseCode;

    /**
     * The raw bytes of the response.
     */
    private byte[] m_rawBytes;

    /**
     * Creates a BLE response object.
     *
     * @param responseBytes raw bytes received.
     */
    public BleResponse(byte[] responseBytes) {
        // The response is exactly three single bytes, read in order: response code, advertising
        // response, command status. Any other length is rejected before parsing starts.
        if (responseBytes.length != 3) {
            throw new IllegalArgumentException("Mismatched size: expected =3 actual = " + responseBytes.length);
        }

        ByteBuffer buffer = ByteBuffer.wrap(responseBytes);
        m_responseCode = buffer.get();
        m_advertisingResponse = buffer.get();
        m_commandStatus = buffer.get();

        // Cannot fire after the length check above, since three gets consume all three bytes; it
        // stays as the shared end-of-parse guard.
        checkNoRemainingBuffer(buffer);

        m_rawBytes = responseBytes;
    }

    /**
     * Private default constructor.
     */
    private BleResponse() {}

    /**
     * Converts units of 1/1024 second to milliseconds, rounding toward zero. For example, 2048
     * units gives 2048 * 1000 / 1024 = 2000 ms. The long arithmetic keeps units * 1000 from
     * overflowing int for large unit counts.
     */
    private static int advertiseDeltaUnitsToMilliseconds(int units) {
        return (int) (units * 1000L / 1024L);
    }

    /**
     * Throws an exception if there are remaining bytes in the specified buffer.
     *
     * @param buffer The buffer to check.
     */
    public static void checkNoRemainingBuffer(ByteBuffer buffer) {
        // Parsers call this last, so a message longer than its fields are read for fails instead
        // of being silently truncated.
        if (buffer.remaining() != 0) {
            throw new IllegalArgumentException("Incomplete parsing: remaining = " + buffer.remaining());
        }
    }

    /**
     * Creates a ByteBuffer wrapped around the specified byte array and verifies the array's length and CRC.
     *
     * @param bytes The byte to wrap.
     * @param expectedSize The expected byte array length.
     * @return The byte buffer wrapping the given byte array.
     *
     * @throws IllegalArgumentException if the byte array's length or CRC is invalid.
     */
    public static ByteBuffer createAndValidateBuffer(byte[] bytes, int expectedSize) {
        // The last two bytes of the array are a little-endian CRC over all bytes before them, so
        // expectedSize must include those two bytes.
        if (bytes.length != expectedSize) {
            throw new IllegalArgumentException("Mismatched size: expected =" + expectedSize + " actual = " + bytes.length);
        }

        ByteBuffer buffer = wrapBuffer(bytes);
        // Reads from index 0 up to limit - 2; with a 5-byte message the CRC covers bytes 0 through
        // 2.
        int calculatedCrc = CrcCalculator.calculate(buffer, (buffer.limit() - 2));

        buffer.position(buffer.limit() - 2);
        int messageCrc = getUInt16(buffer);
        if (calculatedCrc != messageCrc) {
            throw new IllegalArgumentException(
                    "Mismatched crc: calculated = " + "0x" + Integer.toHexString(calculatedCrc) + " message = " + "0x" +
                     Integer.toHexString(messageCrc));
        }

        // A fresh buffer is returned at position 0 so callers parse from the first byte, including
        // the CRC field at the end.
        return wrapBuffer(bytes);
    }

    /**
     * Retrieves a 16-bit integer from the specified ByteBuffer as an Integer. Moves the current position by two.
     *
     * @param buffer The ByteBuffer to read.
     * @return The Integer value of the next two bytes in the buffer.
     */
    public static int getUInt16(ByteBuffer buffer) {
        int position = buffer.position();

        // The two bytes go into the low end of a zeroed 4-byte array, and reading it as a
        // little-endian int yields 0 to 65535 with no sign extension. For example, bytes FF FF
        // give 65535, not -1.
        byte[] holder = new byte[4];
        buffer.get(holder, 0, 2);
        buffer.position(position + 2);
        return wrapBuffer(holder).getInt();
    }

    /**
     * Retrieves a 32-bit integer from the specified ByteBuffer as an Long. Moves the current position by four.
     *
     * @param buffer The ByteBuffer to read.
     * @return The Long value of the next four bytes in the buffer.
     */
    public static long getUInt32(ByteBuffer buffer) {
        int position = buffer.position();

        // Same widening as getUInt16, so a 32-bit value reads as 0 to 4294967295 in a long.
        byte[] holder = new byte[8];
        buffer.get(holder, 0, 4);
        buffer.position(position + 4);
        return wrapBuffer(holder).getLong();
    }

    /**
     * Retrieves an 8-bit integer from the specified ByteBuffer as a Short. Moves the current position by one.
     *
     * @param buffer The ByteBuffer to read.
     * @return The Short value of the next byte in the buffer.
     */
    public static short getUInt8(ByteBuffer buffer) {
        int position = buffer.position();

        // Same widening, so a byte of 0xFF reads as 255 rather than -1.
        byte[] holder = new byte[2];
        buffer.get(holder, 0, 1);
        buffer.position(position + 1);
        return wrapBuffer(holder).getShort();
    }

    /**
     * Parse method for parsing an advertise response message payload.
     *
     * @param payload Advertising sync payload.
     *
     * @return structured parsed data contained in the advertise sync response message
     */
    public static AdvertisingSync parse(byte[] payload) {
        if (payload == null) {
            throw new IllegalArgumentException("Null advertising sync payload");
        }

        // No length check is made here. A payload shorter than the 12 bytes read below throws
        // BufferUnderflowException, and extra bytes are ignored.
        ByteBuffer buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);

        int parentTimestamp         = getUInt16(buffer);
        int syncRelativeTime        = getUInt16(buffer);
        // The cast back to int turns values above Integer.MAX_VALUE negative.
        int operatingIntervalSec    = (int) getUInt32(buffer);
        int advertisingIntervalMs   = getUInt16(buffer);
        int advertisingTimeoutSec   = getUInt16(buffer);

        return new AdvertisingSync(advertiseDeltaUnitsToMilliseconds(parentTimestamp),
                                   advertiseDeltaUnitsToMilliseconds(syncRelativeTime),
                                   operatingIntervalSec,
                                   advertisingIntervalMs,
                                   advertisingTimeoutSec);
    }

    /**
     * Wraps a byte[] in a ByteBuffer with the endianness set to little.
     *
     * @param bytes The bytes to wrap.
     *
     * @return The wrapping ByteBuffer.
     */
    private static ByteBuffer wrapBuffer(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Returns the advertising response code.
     *
     * @return An advertising response code.
     */
    public final byte getAdvertisingResponse() {
        return m_advertisingResponse;
    }

    /**
     * Returns the response code.
     *
     * @return An response code.
     */
    public final byte getResponseCode() {
        return m_responseCode;
    }

    /**
     * Returns true if the command status is success.
     *
     * @return true if the command status is success.
     */
    public final boolean isCommandStatusSuccess() {
        // Only a status byte of exactly 0x01 counts as success; every other value is failure.
        return 0x01 == m_commandStatus;
    }
}
