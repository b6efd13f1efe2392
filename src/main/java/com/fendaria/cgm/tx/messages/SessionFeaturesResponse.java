/*
 * Decodes a 19-byte session features reply into the session length in days and a 16-bit feature
 * flag word, and also keeps the raw bytes for toString. Fields are read in wire order from the
 * buffer that createAndValidateBuffer builds for length 19.
 */
package com.fendaria.cgm.tx.messages;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class SessionFeaturesResponse {

  /**
   * Bit mask for getFeatureFlags(): flags 0x0006 have it set, since 0x0006 & 0x0004 is nonzero,
   * while flags 0x0003 do not.
   */
  public static final int FLAG_EGV_BACKFILL = 0x0004;

  private final byte m_responseCode;
  private final byte m_transmitterStatusCode;
  private final short m_sessionTimeDays;
  private final int m_featureFlags;
  private final int m_crc;
  private final byte[] m_rawBytes;

  public SessionFeaturesResponse(byte[] bytes) {
    ByteBuffer bb = BleResponse.createAndValidateBuffer(bytes, 19);
    m_responseCode = bb.get();
    m_transmitterStatusCode = bb.get();
    m_sessionTimeDays = BleResponse.getUInt8(bb);
    m_featureFlags = BleResponse.getUInt16(bb);
    // The field sizes 1+1+1+2+12+2 add up to the 19 bytes requested from createAndValidateBuffer.
    getBytes(bb, 12);  // skip 12 unused bytes
    m_crc = BleResponse.getUInt16(bb);

    // The caller's array is kept as it is, and getRawBytes returns that same array.
    m_rawBytes = bytes;
  }

  private byte[] getBytes(ByteBuffer buffer, int numBytes) {
    byte[] destination = new byte[numBytes];
    buffer.get(destination);
    return destination;
  }

  public final int getCrc() {
    return m_crc;
  }

  public final int getFeatureFlags() {
    return m_featureFlags;
  }

  public final byte[] getRawBytes() {
    return m_rawBytes;
  }

  public final byte getResponseCode() {
    return m_responseCode;
  }

  public final short getSessionTimeDays() {
    return m_sessionTimeDays;
  }

  public final byte getTransmitterStatusCode() {
    return m_transmitterStatusCode;
  }

  @Override
  public final String toString() {
    return "{responseCode=" + m_responseCode +
            ", sessionTimeDays=" + m_sessionTimeDays +
            ", featureFlags='" + m_featureFlags +
            ", crc=" + m_crc +
            ", rawBytes=" + Arrays.toString(m_rawBytes) +
            "}";
  }
}
