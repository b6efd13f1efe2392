/*
 * Mutable holder for the display and transmitter times used when simulating a connection creation;
 * both stay 0 until their setters are called.
 */
package com.fendaria.cgm.test.api;

/**
 * Request for a simulated connection creation.
 */
public class SimConnectCreateRequest {
  private long m_displayTime;
  private long m_transmitterTime;

  public SimConnectCreateRequest() {}

  public long getDisplayTime() {
    return m_displayTime;
  }

  public long getTransmitterTime() {
    return m_transmitterTime;
  }

  public void setDisplayTime(long displayTime) {
    m_displayTime = displayTime;
  }

  public void setTransmitterTime(long transmitterTime) {
    m_transmitterTime = transmitterTime;
  }
}
