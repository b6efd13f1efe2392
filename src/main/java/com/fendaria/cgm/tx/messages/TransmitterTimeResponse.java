package com.fendaria.cgm.tx.messages;

import java.nio.ByteBuffer;

/**
 * The transmitter's current time, session signature and key hash.
 */
public final class TransmitterTimeResponse {
  // NOTE: session signature value equal to MAX_UINT32 (held in a Java long, since
  // the value can't be contained within a java int) marks a stopped session
  public static final long STOPPED_SESSION_SIGNATURE = 0xFFFFFFFFL;

  private final byte m_responseCode;
  private final byte m_transmitterStatusCode;
  private final long m_currentTransmitterTime;
  private final long m_sessionSignature;
  private final long m_aesKeyHash;
  private final int m_crc;

  public TransmitterTimeResponse(byte[] bytes) {

    // The 16 bytes are 1+1+4+4+4+2; the three 32-bit fields are unsigned and kept in longs.
    ByteBuffer bb = BleResponse.createAndValidateBuffer(bytes, 16);

    m_responseCode = bb.get();
    m_transmitterStatusCode = bb.get();
    m_currentTransmitterTime = BleResponse.getUInt32(bb);
    // Compare against STOPPED_SESSION_SIGNATURE to tell whether the session is stopped.
    m_sessionSignature= BleResponse.getUInt32(bb);
    m_aesKeyHash = BleResponse.getUInt32(bb);
    m_crc = BleResponse.getUInt16(bb);

    BleResponse.checkNoRemainingBuffer(bb);
  }

  public final long getAesKeyHash() {
    return m_aesKeyHash;
  }

  public final long getCurrentTransmitterTime() {
    return m_currentTransmitterTime;
  }

  public final long getSessionSignature() {
    return m_sessionSignature;
  }

  public final byte getTransmitterStatusCode() {
    return m_transmitterStatusCode;
  }
}
