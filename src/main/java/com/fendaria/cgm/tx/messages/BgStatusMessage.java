package com.fendaria.cgm.tx.messages;

import java.nio.ByteBuffer;

/**
 * A class representing the BG status received from the transmitter.
 */
public final class BgStatusMessage {
    /**
     * These values are the application status codes returned by getApplicationStatusCode.
     */
    public static final byte CalibrationSuccess = 0;
    public static final byte CalibrationError0 = 1;
    public static final byte CalibrationError1 = 2;
    public static final byte CalibrationLinearityFitFailure = 3;
    public static final byte OutlierCalibrationFailure = 4;
    public static final byte BgOutsideOf40to400Fail = 5;
    public static final byte SecondStartupBgRequired = 6;
    public static final byte BgOutsideOf40to400Pass = 7;
    public static final byte OutlierCalibrationRequest = 8;
    public static final byte BgUnmatched = 9;
    public static final byte BgOutsideOf20to600 = 10;
    public static final byte NotInSession = 11;
    public static final byte BgTimestampInTheFuture = 12;
    public static final byte BgIsDuplicate = 13;
    public static final byte BgTimestampTooEarly = 14;
    public static final byte BgTimestampEarlierThanSessionStartCommandReceived = 15;
    public static final byte BgNotInChronologicalOrder = 16;
    public static final byte CalibrationAlreadyDoneWithOtherDevice = 17;

    private final byte m_applicationStatusCode;
    private final int m_crc;
    private final byte[] m_rawBytes;
    private final byte m_responseCode;
    private final byte m_transmitterStatusCode;

    /**
     * Tries to parse the raw bytes into the BG status.
     *
     * @param rawBytes The raw bytes to parse.
     *
     * @throws IllegalArgumentException if the raw bytes have the wrong length, a mismatched CRC or
     *                                  bytes left over after parsing.
     */
    public BgStatusMessage(byte[] rawBytes) {
        // The 5 bytes are: response code, transmitter status, application status, then a 16-bit
        // CRC.
        ByteBuffer buffer = BleResponse.createAndValidateBuffer(rawBytes, 5);

        m_responseCode              = buffer.get();
        m_transmitterStatusCode     = buffer.get();
        m_applicationStatusCode     = buffer.get();
        m_crc                       = BleResponse.getUInt16(buffer);

        BleResponse.checkNoRemainingBuffer(buffer);

        m_rawBytes = rawBytes;
    }

    /**
     * Returns the application status code.
     *
     * @return The application status code.
     */
    public final byte getApplicationStatusCode() {
        return m_applicationStatusCode;
    }

    /**
     * Returns the CRC value.
     *
     * @return The CRC value.
     */
    public final int getCrc() {
        return m_crc;
    }

    /**
     * Returns a byte array containing all of the raw response data received for
     * this command.
     *
     * @return All of the raw response data for this command.
     */
    public final byte[] getRawBytes() {
        return m_rawBytes;
    }

    /**
     * Returns the response code.
     *
     * @return The response code.
     */
    public final byte getResponseCode() {
        return m_responseCode;
    }

    /**
     * Returns the transmitter status.
     *
     * @return The transmitter status.
     */
    public final byte getTransmitterStatusCode() {
        return m_transmitterStatusCode;
    }
}
