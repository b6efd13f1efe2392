/*
 * Decodes a 12-byte battery status reply, in this order: two leading code bytes, three 16-bit
 * readings, a one-byte run time, a signed temperature byte and a 16-bit CRC.
 */
package com.fendaria.cgm.tx.messages;

import java.nio.ByteBuffer;

public final class BatteryInfoResponse {

  private final byte m_responseCode;
  private final byte m_transmitterStatusCode;
  private int m_staticVoltage;
  private int m_dynamicVoltage;
  private int m_batteryResistance;
  private int m_runTime;
  private byte m_temperature;
  private final int m_crc;

  public BatteryInfoResponse(byte[] bytes) {

    ByteBuffer bb = BleResponse.createAndValidateBuffer(bytes, 12);

    m_responseCode = bb.get();
    m_transmitterStatusCode = bb.get();
    m_staticVoltage = BleResponse.getUInt16(bb);
    m_dynamicVoltage = BleResponse.getUInt16(bb);
    m_batteryResistance = BleResponse.getUInt16(bb);
    m_runTime = BleResponse.getUInt8(bb);
    // Kept signed, so getTemperature widens it with its sign: the byte 0xF6 reads as -10.
    m_temperature = bb.get();
    m_crc = BleResponse.getUInt16(bb);

    // The fields read above use exactly the validated length: 1+1+2+2+2+1+1+2 is 12.
    BleResponse.checkNoRemainingBuffer(bb);
  }

  public final int getBatteryResistance() {
    return m_batteryResistance;
  }

  public final int getDynamicVoltage() {
    return m_dynamicVoltage;
  }

  public final int getRunTime() {
    return m_runTime;
  }

  public final int getStaticVoltage() {
    return m_staticVoltage;
  }

  public final int getTemperature() {
    return m_temperature;
  }

  public final byte getTransmitterStatusCode() {
    return m_transmitterStatusCode;
  }
}
