/*
 * Holds the details of one alert occurrence: its kind plus either a glucose reading with a trend
 * arrow or a timestamp, depending on which static factory built it. Fields a factory does not set
 * keep their defaults, so a glucose alert carries SystemTime.Unknown as its timestamp, and a
 * timestamped alert carries an egv of 0 and TrendArrow.NotComputable. No method changes a field
 * after construction, and equals and hashCode both cover all four fields.
 */
package com.fendaria.cgm.model;

import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.TrendArrow;

public class AlertInstanceInformation {
  private AlertKind m_alertKind;
  /**
   * Defaults to SystemTime.Unknown rather than null, so it is null only when a caller passes null
   * into a timestamp factory; equals and hashCode handle that case.
   */
  private SystemTime m_timestamp = SystemTime.Unknown;

  /**
   * Stays 0 for every instance not built by createGlucoseAlert.
   */
  private int m_egv;
  private TrendArrow m_trendArrow = TrendArrow.NotComputable;

  private AlertInstanceInformation() {}

  /**
   * Sets only the kind, so the other fields keep their defaults: Unknown timestamp, egv 0 and
   * NotComputable arrow.
   */
  public AlertInstanceInformation(AlertKind alertKind) {
    m_alertKind = alertKind;
  }

  public static AlertInstanceInformation createGlucoseAlert(
          AlertKind alertKind, int currentGlucoseValue, TrendArrow currentTrendArrow) {
    AlertInstanceInformation alertInstanceInformation = new AlertInstanceInformation();
    alertInstanceInformation.m_alertKind = alertKind;
    alertInstanceInformation.m_egv = currentGlucoseValue;
    alertInstanceInformation.m_trendArrow = currentTrendArrow;

    return alertInstanceInformation;
  }

  public static AlertInstanceInformation createSensorExpirationAlert(
          AlertKind alertKind, SystemTime timestamp) {
    AlertInstanceInformation alertInstanceInformation = new AlertInstanceInformation();
    alertInstanceInformation.m_alertKind = alertKind;
    alertInstanceInformation.m_timestamp = timestamp;

    return alertInstanceInformation;
  }

  /**
   * Fills the same fields as createSensorExpirationAlert, so an instance from either factory
   * equals one from the other when the arguments match.
   */
  public static AlertInstanceInformation createTransmitterLowBatteryEndOfLife(
          AlertKind alertKind, SystemTime timestamp) {
    AlertInstanceInformation alertInstanceInformation = new AlertInstanceInformation();
    alertInstanceInformation.m_alertKind = alertKind;
    alertInstanceInformation.m_timestamp = timestamp;

    return alertInstanceInformation;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AlertInstanceInformation that = (AlertInstanceInformation) o;
    if (m_egv != that.m_egv) {
      return false;
    }
    if (m_alertKind != that.m_alertKind) {
      return false;
    }
    if (m_timestamp != null ? !m_timestamp.equals(that.m_timestamp) : that.m_timestamp != null) {
      return false;
    }

    return m_trendArrow == that.m_trendArrow;
  }

  public AlertKind getAlertKind() {
    return m_alertKind;
  }

  public int getEgv() {
    return m_egv;
  }

  public SystemTime getTimestamp() {
    return m_timestamp;
  }

  public TrendArrow getTrendArrow() {
    return m_trendArrow;
  }

  @Override
  public int hashCode() {
    int result = m_alertKind.hashCode();
    result = 31 * result + (m_timestamp != null ? m_timestamp.hashCode() : 0);
    result = 31 * result + m_egv;
    result = 31 * result + (m_trendArrow != null ? m_trendArrow.hashCode() : 0);

    return result;
  }

  @Override
  public String toString() {
    return "AlertInstanceInformation{"
            + "m_alertKind="
            + m_alertKind
            + ", m_timestamp="
            + m_timestamp
            + ", m_egv="
            + m_egv
            + ", m_trendArrow="
            + m_trendArrow
            + '}';
  }
}
