/*
 * Decodes the 17-byte reply to a stop-sensor-session request into fields read through getters. Its
 * byte layout is the same as StartSensorSessionResponse, with a stop time in place of the start
 * time, so a change to that shared layout has to be made in both classes.
 */
package com.fendaria.cgm.tx.messages;

import java.nio.ByteBuffer;

public final class StopSensorSessionResponse
{
    /**
     * Values that the application status byte from getApplicationStatusCode can be compared
     * against.
     */
    public static final byte StopSessionSuccessful = 0x01;
    public static final byte NoSessionInProgress = 0x02;
    public static final byte StaleStopCommand = 0x03;

    private final byte m_responseCode;
    private final byte m_transmitterStatusCode;
    private final byte m_applicationStatusCode;
    private final long m_sensorStopTime;
    private final long m_sessionSignature;
    private final long m_transmitterTime;
    private final int m_crc;
    private final byte[] m_rawBytes;

    public StopSensorSessionResponse(byte[] response)
    {
        // The reads below take 1+1+1+4+4+4+2 = 17 bytes, which is the length passed here.
        ByteBuffer buffer = BleResponse.createAndValidateBuffer(response, 17);
        m_responseCode = buffer.get();
        m_transmitterStatusCode = buffer.get();
        m_applicationStatusCode = buffer.get();
        m_sensorStopTime = BleResponse.getUInt32(buffer);
        m_sessionSignature = BleResponse.getUInt32(buffer);
        m_transmitterTime = BleResponse.getUInt32(buffer);
        m_crc = BleResponse.getUInt16(buffer);
        BleResponse.checkNoRemainingBuffer(buffer);
        // Stored after the remaining-buffer check, and as the caller's array rather than a copy.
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

    public long getSensorStopTime()
    {
        return m_sensorStopTime;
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
