package com.fendaria.cgm.test.api;

/**
 * Transmitter call back sim calibration request with data about calibration value and calibration offset.
 */
public class CalibrationRequest {
  /**
   * The calibration value and the session offset are held as given, with no range check.
   */
  private int m_value;
  private long m_sessionOffset;

  public CalibrationRequest(int value, long sessionOffset) {
    m_value = value;
    m_sessionOffset = sessionOffset;
  }

  public long getSessionOffset() {
    return m_sessionOffset;
  }

  public int getValue() {
    return m_value;
  }
}
