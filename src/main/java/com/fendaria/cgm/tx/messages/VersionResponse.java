/*
 * Decodes a 19-byte version reply into display strings and day counts: a four-part dotted version,
 * an "SW"-prefixed software number, storage and runtime limits in days, and the API version.
 * Fields are taken in wire order from the buffer that createAndValidateBuffer builds for length
 * 19. After the last field, checkNoRemainingBuffer is called, and the raw bytes are then kept for
 * toString.
 */
package com.fendaria.cgm.tx.messages;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class VersionResponse {

  private final byte m_responseCode;
  private final byte m_transmitterStatusCode;
  private final String m_transmitterVersion;
  private final String m_softwareNumber;
  private final int m_storageTimeDays;
  private final short m_apiVersion;
  private final int m_maxRuntimeDays;
  private final int m_maxStorageTimeDays;
  private final int m_crc;
  private final byte[] m_rawBytes;

  public VersionResponse(byte[] bytes) {

    ByteBuffer bb = BleResponse.createAndValidateBuffer(bytes, 19);
    m_responseCode = bb.get();
    m_transmitterStatusCode = bb.get();
    m_transmitterVersion = formatVersion(getBytes(bb, 4));
    // The unsigned 32-bit value is passed as a long, so 4294967295 gives "SW4294967295" rather
    // than a negative number.
    m_softwareNumber = formatSoftwareNumber(BleResponse.getUInt32(bb));
    m_storageTimeDays = BleResponse.getUInt16(bb);
    // One unsigned byte, 0 to 255, held in a short.
    m_apiVersion = BleResponse.getUInt8(bb);
    m_maxRuntimeDays = BleResponse.getUInt16(bb);
    m_maxStorageTimeDays = BleResponse.getUInt16(bb);
    m_crc = BleResponse.getUInt16(bb);

    BleResponse.checkNoRemainingBuffer(bb);
    m_rawBytes = bytes;
  }

  private String formatSoftwareNumber(long l) {
    return "SW" + l;
  }

  private String formatVersion(byte[] versionBytes) {
    // NOTE: byte values converted to int
    return + (versionBytes[0] & 0xFF) + "." +
             (versionBytes[1] & 0xFF) + "." +
             (versionBytes[2] & 0xFF) + "." +
             (versionBytes[3] & 0xFF);
  }

  /**
   * ByteBuffer.get(byte[]) throws BufferUnderflowException if fewer than numBytes remain; here 4
   * bytes are taken from a buffer built for length 19.
   */
  private byte[] getBytes(ByteBuffer buffer, int numBytes) {
    byte[] destination = new byte[numBytes];
    buffer.get(destination);
    return destination;
  }

  public final short getApiVersion() {
    return m_apiVersion;
  }

  public final int getCrc() {
    return m_crc;
  }

  public final int getMaxRuntimeDays() {
    return m_maxRuntimeDays;
  }

  public final int getMaxStorageTimeDays() {
    return m_maxStorageTimeDays;
  }

  public final byte[] getRawBytes() {
    return m_rawBytes;
  }

  public final byte getResponseCode() {
    return m_responseCode;
  }

  public final String getSoftwareNumber() {
    return m_softwareNumber;
  }

  public final int getStorageTimeDays() {
    return m_storageTimeDays;
  }

  public final byte getTransmitterStatusCode() {
    return m_transmitterStatusCode;
  }

  public final String getTransmitterVersion() {
    return m_transmitterVersion;
  }

  @Override
  public final String toString() {
    return "{" +
            "m_responseCode=" + m_responseCode +
            ", m_transmitterStatusCode=" + m_transmitterStatusCode +
            ", m_transmitterVersion='" + m_transmitterVersion +
            "', m_softwareNumber='" + m_softwareNumber +
            "', m_storageTimeDays=" + m_storageTimeDays +
            ", m_apiVersion=" + m_apiVersion +
            ", m_maxRuntimeDays=" + m_maxRuntimeDays +
            ", m_maxStorageTimeDays=" + m_maxStorageTimeDays +
            ", m_crc=" + m_crc +
            ", m_rawBytes=" + Arrays.toString(m_rawBytes) +
            "}";
  }
}
