/*
 * Decodes an 18-byte extended version reply into status fields and formatted version strings. The
 * constructor reads in wire order, turning each firmware version into a dotted string through
 * getBytes and formatVersion or formatSoftDeviceVersion, then checks that nothing remains in the
 * buffer. toString lists every field, including the raw bytes.
 */
package com.fendaria.cgm.tx.messages;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class TransmitterVersionExtendedResponse
{
    private final byte m_responseCode;
    private final byte m_transmitterStatusCode;
    private String m_cgmProcessorFirmwareVersion;
    private String m_bleRadioFirmwareVersion;
    private short m_hardwareVersion;
    private String m_bleSoftDeviceVersion;
    private int  m_nordicAsicHwId;
    private final int  m_crc;
    private final byte[] m_rawBytes;

    public TransmitterVersionExtendedResponse(byte[] response)
    {
        // The reads below take 1+1+4+4+1+3+2+2 = 18 bytes, which is the length passed here.
        ByteBuffer buffer = BleResponse.createAndValidateBuffer(response, 18);
        m_responseCode = buffer.get();
        m_transmitterStatusCode = buffer.get();
        m_cgmProcessorFirmwareVersion = formatVersion(getBytes(buffer, 4));
        m_bleRadioFirmwareVersion = formatVersion(getBytes(buffer, 4));
        m_hardwareVersion = BleResponse.getUInt8(buffer);
        m_bleSoftDeviceVersion = formatSoftDeviceVersion(getBytes(buffer, 3));
        m_nordicAsicHwId = BleResponse.getUInt16(buffer);
        m_crc = BleResponse.getUInt16(buffer);
        BleResponse.checkNoRemainingBuffer(buffer);
        m_rawBytes = response;
    }

    private String formatSoftDeviceVersion(byte[] bytes)
    {
        int majorVersion = (bytes[0] & 0xff);
        int minorVersion = (bytes[1] & 0xff);
        int patchVersion = (bytes[2] & 0xff);
        return majorVersion + "." + minorVersion + "." + patchVersion;
    }


    private String formatVersion(byte[] bytes)
    {
        int majorVersion = (bytes[0] & 0xff);
        int minorVersion = (bytes[1] & 0xff);
        int patchVersion = (bytes[2] & 0xff);
        int build = (bytes[3] & 0xff);
        return majorVersion + "." + minorVersion + "." + patchVersion + "." + build;
    }

    private byte[] getBytes(ByteBuffer buffer, int numBytes)
    {
        // Copies the next numBytes bytes and advances the buffer position by that many, so the
        // following read starts after them; if fewer bytes remain than numBytes, this throws
        // BufferUnderflowException.
        byte[] data = new byte[numBytes];
        buffer.get(data);
        return data;
    }


    public String getBleRadioFirmwareVersion()
    {
        return m_bleRadioFirmwareVersion;
    }

    public String getBleSoftDeviceVersion()
    {
        return m_bleSoftDeviceVersion;
    }

    public String getCgmProcessorFirmwareVersion()
    {
        return m_cgmProcessorFirmwareVersion;
    }

    public int getCrc()
    {
        return m_crc;
    }

    public short getHardwareVersion()
    {
        return m_hardwareVersion;
    }

    public int getNordicAsicHwId()
    {
        return m_nordicAsicHwId;
    }

    public byte[] getRawBytes()
    {
        return m_rawBytes;
    }

    public byte getResponseCode()
    {
        return m_responseCode;
    }

    public byte getTransmitterStatusCode()
    {
        return m_transmitterStatusCode;
    }

    @Override
    public String toString()
    {
        // Arrays.toString prints the raw array contents; plain concatenation would print only the
        // array's type and hash.
        return "{" +
                "m_responseCode=" + m_responseCode +
                ", m_transmitterStatusCode=" + m_transmitterStatusCode +
                ", m_cgmProcessorFirmwareVersion='" + m_cgmProcessorFirmwareVersion + '\'' +
                ", m_bleRadioFirmwareVersion='" + m_bleRadioFirmwareVersion + '\'' +
                ", m_hardwareVersion=" + m_hardwareVersion +
                ", m_bleSoftDeviceVersion='" + m_bleSoftDeviceVersion + '\'' +
                ", m_nordicAsicHwId=" + m_nordicAsicHwId +
                ", m_crc=" + m_crc +
                ", m_rawBytes=" + Arrays.toString(m_rawBytes) +
                '}';
    }
}
