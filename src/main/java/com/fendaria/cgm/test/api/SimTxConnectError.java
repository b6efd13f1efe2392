/*
 * Describes a simulated connect failure: the failing step, a failure message, RSSI, disconnect
 * status, system time and transmitter status. The constructor fills in a generic step name,
 * message and an RSSI of -75, leaving the numeric statuses and the time at zero.
 */
package com.fendaria.cgm.test.api;

/**
 * Simulated transmitter error on transmitter connect.
 */
public class SimTxConnectError {
  private String m_connectStep;
  private int m_disconnectStatus = 0;
  private int m_rssi;
  private String m_failure;

  private boolean m_isTransmitterUnrecoverableError = false;
  private byte m_transmitterStatusCode = 0;

  private long m_systemTime;

  public SimTxConnectError() {
    m_connectStep = "SimulatedFailureStep";
    m_rssi = -75;
    m_failure = "Simulated Connection Failure";
  }

  public String getConnectStep() {
    return m_connectStep;
  }

  public int getDisconnectStatus() {
    return m_disconnectStatus;
  }

  public String getFailure() {
    return m_failure;
  }

  public int getRssi() {
    return m_rssi;
  }

  public long getSystemTime() {
    return m_systemTime;
  }

  public byte getTransmitterStatusCode() {
    return m_transmitterStatusCode;
  }

  public boolean isTransmitterUnrecoverableError() {
    return m_isTransmitterUnrecoverableError;
  }

  public void setConnectStep(String connectStep) {
    m_connectStep = connectStep;
  }

  public void setDisconnectStatus(int disconnectStatus) {
    m_disconnectStatus = disconnectStatus;
  }

  public void setFailure(String failure) {
    m_failure = failure;
  }

  public void setRssi(int rssi) {
    m_rssi = rssi;
  }

  public void setSystemTime(long systemTime) {
    m_systemTime = systemTime;
  }

  /**
   * A value set here is replaced by any later call to setTransmitterUnrecoverableError.
   */
  public void setTransmitterStatusCode(byte transmitterStatusCode) {
    m_transmitterStatusCode = transmitterStatusCode;
  }

  /**
   * Overwrites the status code as a side effect, setting 0x83 when true and 0 when false, so call
   * setTransmitterStatusCode afterwards if a different code is needed; the later call wins.
   */
  public void setTransmitterUnrecoverableError(boolean transmitterUnrecoverableError) {
    m_isTransmitterUnrecoverableError = transmitterUnrecoverableError;
    // If the test wants to test unrecoverable transmitter let's give it a status that relates to it.
    if (m_isTransmitterUnrecoverableError) {
      m_transmitterStatusCode = (byte) 0x83;
    } else {
      m_transmitterStatusCode = 0;
    }
  }
}
