/*
 * Decodes the 17-byte reply to a start-sensor-session request into fields read through getters.
 * The constructor reads in wire order, checks that nothing remains in the buffer, and then keeps
 * the caller's array itself as the raw bytes.
 */
package com.fendaria.cgm.tx.messages;

import java.nio.ByteBuffer;

public final class StartSensorSessionResponse
{
    /**
     * Values that the application status byte from getApplicationStatusCode can be compared
     * against.
     */
    public static final byte NewSessionStarted = 0x01;
    public static final byte SessionAlreadyInProgress = 0x02;
    public static final byte StaleStartCommand = 0x03;
    public static final byte TransmitterEndOfLife = 0x04;

    private final byte m_responseCode;
    private final byte m_transmitterStatusCode;
    private final byte m_applicationStatusCode;
    private final long m_sensorStartTime;
    private final long m_sessionSignature;
    private final long m_transmitterTime;
    private final int m_crc;
    private final byte[] m_rawBytes;

    public StartSensorSessionResponse(byte[] response)
    {
        // The reads below take 1+1+1+4+4+4+2 = 17 bytes, matching this length; the three 4-byte
        // values are read with getUInt32 and held in long fields.
        ByteBuffer buffer = BleResponse.createAndValidateBuffer(response, 17);
        m_responseCode = buffer.get();
        m_transmitterStatusCode = buffer.get();
        m_applicationStatusCode = buffer.get();
        m_sensorStartTime = BleResponse.getUInt32(buffer);
        m_sessionSignature = BleResponse.getUInt32(buffer);
        m_transmitterTime = BleResponse.getUInt32(buffer);
        m_crc = BleResponse.getUInt16(buffer);
        BleResponse.checkNoRemainingBuffer(buffer);
        m_rawBytes = response;
    }

    public byte getApplicationStatusCode()
    {
        return m_applicationStatusCode;
    }

    public int getCrc()
    {
        return m_crc;
    }

    public byte[] getRawBytes()
    {
        return m_rawBytes;
    }

    public byte getResponseCode()
    {
        return m_responseCode;
    }

    public long getSensorStartTime()
    {
        return m_sensorStartTime;
    }

    public long getSessionSignature()
    {
        return m_sessionSignature;
    }

    public byte getTransmitterStatusCode()
    {
        return m_transmitterStatusCode;
    }

    public long getTransmitterTime()
    {
        return m_transmitterTime;
    }
}
