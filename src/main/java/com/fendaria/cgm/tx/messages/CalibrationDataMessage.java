package com.fendaria.cgm.tx.messages;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * A class representing the calibration data received from the transmitter.
 */
public final class CalibrationDataMessage {
    private final byte m_responseCode;
    private final byte m_transmitterStatusCode;
    private final short m_bgWeight;
    private final int m_calBoundError1;
    private final int m_calBoundError0;
    private final int m_calBoundMin;
    private final int m_calBoundMax;
    private final int m_lastBloodGlucose;
    private final long m_lastCalibrationTime;
    private final int m_crc;
    private final byte[] m_rawBytes;

    /**
     * Tries to parse the raw bytes into the calibration data.
     *
     * @param rawBytes The raw bytes to parse.
     */
    public CalibrationDataMessage(byte[] rawBytes) {
        // The 19 bytes are: response code (1), transmitter status (1), BG weight (1), five 16-bit
        // values (10), a 32-bit time (4) and the CRC (2).
        ByteBuffer buffer = BleResponse.createAndValidateBuffer(rawBytes, 19);

        m_responseCode              = buffer.get();
        m_transmitterStatusCode     = buffer.get();
        m_bgWeight                  = BleResponse.getUInt8(buffer);
        m_calBoundError1            = BleResponse.getUInt16(buffer);
        m_calBoundError0            = BleResponse.getUInt16(buffer);
        m_calBoundMin               = BleResponse.getUInt16(buffer);
        m_calBoundMax               = BleResponse.getUInt16(buffer);
        m_lastBloodGlucose          = BleResponse.getUInt16(buffer);
        m_lastCalibrationTime       = BleResponse.getUInt32(buffer);
        // The CRC read here was already checked against the content when the buffer was created.
        m_crc                       = BleResponse.getUInt16(buffer);

        m_rawBytes = rawBytes;

        BleResponse.checkNoRemainingBuffer(buffer);
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = m_responseCode;
        result = prime * result + m_transmitterStatusCode;
        result = prime * result + m_bgWeight;
        result = prime * result + m_calBoundError1;
        result = prime * result + m_calBoundError0;
        result = prime * result + m_calBoundMin;
        result = prime * result + m_calBoundMax;
        result = prime * result + m_lastBloodGlucose;
        // Folds the high 32 bits into the low 32 bits so both halves of the long affect the hash.
        result = prime * result + (int) (m_lastCalibrationTime ^ (m_lastCalibrationTime >>> 32));
        result = prime * result + m_crc;
        // Because the raw bytes include every parsed field, equal raw bytes imply equal fields as
        // well.
        result = prime * result + Arrays.hashCode(m_rawBytes);
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        CalibrationDataMessage other = (CalibrationDataMessage) obj;
        if ((m_crc != other.m_crc) || (m_bgWeight != other.m_bgWeight)
                || (m_calBoundError0 != other.m_calBoundError0)
                || (m_calBoundError1 != other.m_calBoundError1)
                || (m_calBoundMax != other.m_calBoundMax)
                || (m_calBoundMin != other.m_calBoundMin)
                || (m_lastBloodGlucose != other.m_lastBloodGlucose)
                || (m_lastCalibrationTime != other.m_lastCalibrationTime)
                || !Arrays.equals(m_rawBytes, other.m_rawBytes)
                || (m_responseCode != other.m_responseCode)
                || (m_transmitterStatusCode != other.m_transmitterStatusCode)) {
            return false;
        }

        return true;
    }

    /**
     * Returns the BG weight.
     *
     * @return The BG weight.
     */
    public final short getBgWeight() {
        return m_bgWeight;
    }

    /**
     * Returns the calibration bound error 0.
     *
     * @return The calibration bound error 0.
     */
    public final int getCalBoundError0() {
        return m_calBoundError0;
    }

    /**
     * Returns the calibration bound error 1.
     *
     * @return The calibration bound error 1.
     */
    public final int getCalBoundError1() {
        return m_calBoundError1;
    }

    /**
     * Returns the calibration bound max.
     *
     * @return The calibration bound max.
     */
    public final int getCalBoundMax() {
        return m_calBoundMax;
    }

    /**
     * Returns the calibration bound min.
     *
     * @return The calibration bound min.
     */
    public final int getCalBoundMin() {
        return m_calBoundMin;
    }

    /**
     * Returns the CRC.
     *
     * @return The CRC.
     */
    public final int getCrc() {
        return m_crc;
    }

    /**
     * Returns the last blood glucose.
     *
     * @return The last blood glucose.
     */
    public final int getLastBloodGlucose() {
        return m_lastBloodGlucose;
    }

    /**
     * Returns the last calibration time.
     *
     * @return The last calibration time.
     */
    public final long getLastCalibrationTime() {
        return m_lastCalibrationTime;
    }

    /**
     * Returns the raw bytes.
     *
     * @return The raw bytes.
     */
    public final byte[] getRawBytes() {
        // Returns the caller's original array, not a copy.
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
     * Returns the transmitter status code.
     *
     * @return The transmitter status code.
     */
    public final byte getTransmitterStatusCode() {
        return m_transmitterStatusCode;
    }
}
