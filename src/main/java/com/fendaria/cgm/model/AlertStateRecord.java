/*
 * Persistable snapshot of one alert kind's state, mapped to database columns through field
 * annotations with alert_type as the primary key. Three static factories build records for
 * glucose, expiration and other alerts. Each factory stamps m_recordedTimeStamp with the current
 * system time and fills only the fields its kind uses, leaving the rest at defaults: egv 0,
 * TrendArrow.NotComputable and a SystemTime.Unknown expiration. No method modifies a record after
 * it is built, so cloneWithNewDisplayedCountAndDisplayTime derives an updated copy instead. equals
 * and hashCode cover the same twelve fields, including the recorded timestamp.
 */
package com.fendaria.cgm.model;

import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.AlertState;
import com.fendaria.cgm.model.enums.TrendArrow;

/** Stores the state of an alert type. */
public class AlertStateRecord {
  /**
   * Final and initialized to 0, so every record built here reports 0 and the id never separates
   * two records in equals.
   */
  @DatabaseColumn("record_id")
  private final Integer m_recordID = 0;

  /**
   * Marked as the primary key column; every factory sets it from its alertType argument.
   */
  @DatabasePrimaryKey @DatabaseColumn("alert_type")
  private AlertKind m_alertType;

  @DatabaseColumn("alert_state")
  private AlertState m_alertState;

  /**
   * Counts displays separately from m_alertTriggeredCount; the clone method changes only this
   * counter and the last display time.
   */
  @DatabaseColumn("alert_count")
  private int m_alertDisplayCount;

  /**
   * Set to the creation time by every factory and carried over unchanged by the clone, so a clone
   * keeps the original's recording time.
   */
  @DatabaseColumn("recorded_time_stamp")
  private SystemTime m_recordedTimeStamp;

  @DatabaseColumn("alert_triggered_count")
  private int m_alertTriggeredCount;

  @DatabaseColumn("egv")
  private int m_egv;

  @DatabaseColumn("last_acknowledgement_time")
  private SystemTime m_acknowledgementTime;

  @DatabaseColumn("last_displayed_time")
  private SystemTime m_lastDisplayTime;

  @DatabaseColumn("trigger_time")
  private SystemTime m_triggerTime;

  @DatabaseColumn("trend_arrow")
  private TrendArrow m_trendArrow = TrendArrow.NotComputable;

  /**
   * Only createExpirationAlertStateRecord sets this; the other factories leave SystemTime.Unknown.
   */
  @DatabaseColumn("expiration_time")
  private SystemTime m_expirationTime = SystemTime.Unknown;

  /**
   * Private, so records come only from the static factories and the clone method.
   */
  private AlertStateRecord() {}

  /**
   * Unlike the glucose factory, leaves egv at 0 and the trend arrow at NotComputable.
   */
  public static AlertStateRecord createExpirationAlertStateRecord(
      AlertKind alertType,
      AlertState alertState,
      SystemTime triggerTime,
      SystemTime acknowledgementTime,
      SystemTime lastDisplayTime,
      int alertTriggeredCount,
      SystemTime expirationTime,
      int alertDisplayedCount) {
    AlertStateRecord record = new AlertStateRecord();

    record.m_alertType = alertType;
    record.m_alertState = alertState;
    record.m_triggerTime = triggerTime;
    record.m_acknowledgementTime = acknowledgementTime;
    record.m_lastDisplayTime = lastDisplayTime;
    record.m_alertTriggeredCount = alertTriggeredCount;
    // Reads the clock at build time, so two records built from identical arguments at different
    // moments are not equal.
    record.m_recordedTimeStamp = SystemTime.getCurrentSystemTime();
    record.m_expirationTime = expirationTime;
    record.m_alertDisplayCount = alertDisplayedCount;

    return record;
  }

  /**
   * Sets only the common fields, so egv stays 0, the trend arrow NotComputable and the expiration
   * SystemTime.Unknown.
   */
  public static AlertStateRecord createGeneralAlertStateRecord(
      AlertKind alertType,
      AlertState alertState,
      SystemTime triggerTime,
      SystemTime acknowledgementTime,
      SystemTime lastDisplayTime,
      int alertTriggeredCount,
      int alertDisplayedCount) {
    AlertStateRecord record = new AlertStateRecord();

    record.m_alertType = alertType;
    record.m_alertState = alertState;
    record.m_triggerTime = triggerTime;
    record.m_acknowledgementTime = acknowledgementTime;
    record.m_lastDisplayTime = lastDisplayTime;
    record.m_alertTriggeredCount = alertTriggeredCount;
    record.m_recordedTimeStamp = SystemTime.getCurrentSystemTime();
    record.m_alertDisplayCount = alertDisplayedCount;

    return record;
  }

  /**
   * Adds the glucose reading and trend arrow to the common fields, while the expiration stays
   * SystemTime.Unknown.
   */
  public static AlertStateRecord createGlucoseAlertStateRecord(
      AlertKind alertType,
      AlertState alertState,
      SystemTime triggerTime,
      SystemTime acknowledgementTime,
      SystemTime lastDisplayTime,
      int alertTriggeredCount,
      int egv,
      TrendArrow trendArrow,
      int alertDisplayedCount) {
    AlertStateRecord record = new AlertStateRecord();

    record.m_alertType = alertType;
    record.m_alertState = alertState;
    record.m_triggerTime = triggerTime;
    record.m_acknowledgementTime = acknowledgementTime;
    record.m_lastDisplayTime = lastDisplayTime;
    record.m_alertTriggeredCount = alertTriggeredCount;
    record.m_recordedTimeStamp = SystemTime.getCurrentSystemTime();
    record.m_egv = egv;
    record.m_trendArrow = trendArrow;
    record.m_alertDisplayCount = alertDisplayedCount;

    return record;
  }

  /**
   * Copies every field except the display count and last display time, which take the arguments,
   * and leaves the source record unchanged. The record id is not copied, but it is 0 in both
   * records through its initializer.
   */
  public AlertStateRecord cloneWithNewDisplayedCountAndDisplayTime(
      int alertDisplayCount, SystemTime lastDisplayTime) {
    AlertStateRecord alertStateRecordClone = new AlertStateRecord();

    alertStateRecordClone.m_alertType = this.m_alertType;
    alertStateRecordClone.m_alertState = this.m_alertState;
    alertStateRecordClone.m_alertTriggeredCount = this.m_alertTriggeredCount;
    // Copied rather than restamped, so the clone differs from its source only in the two replaced
    // fields and equals it when those two match.
    alertStateRecordClone.m_recordedTimeStamp = this.m_recordedTimeStamp;
    alertStateRecordClone.m_triggerTime = this.m_triggerTime;
    alertStateRecordClone.m_acknowledgementTime = this.m_acknowledgementTime;
    alertStateRecordClone.m_lastDisplayTime = lastDisplayTime;
    alertStateRecordClone.m_egv = this.m_egv;
    alertStateRecordClone.m_trendArrow = this.m_trendArrow;
    alertStateRecordClone.m_expirationTime = this.m_expirationTime;

    alertStateRecordClone.m_alertDisplayCount = alertDisplayCount;

    return alertStateRecordClone;
  }

  /**
   * Compares the primitive counters first, then each reference field with null-safe equals; enum
   * fields are compared by identity.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    AlertStateRecord that = (AlertStateRecord) o;

    if (m_alertDisplayCount != that.m_alertDisplayCount) {
      return false;
    }
    if (m_egv != that.m_egv) {
      return false;
    }
    if (m_alertTriggeredCount != that.m_alertTriggeredCount) {
      return false;
    }
    if (m_recordID != null ? !m_recordID.equals(that.m_recordID) : that.m_recordID != null) {
      return false;
    }
    if (m_alertType != that.m_alertType) {
      return false;
    }
    if (m_alertState != that.m_alertState) {
      return false;
    }
    if (m_acknowledgementTime != null
        ? !m_acknowledgementTime.equals(that.m_acknowledgementTime)
        : that.m_acknowledgementTime != null) {
      return false;
    }
    if (m_lastDisplayTime != null
        ? !m_lastDisplayTime.equals(that.m_lastDisplayTime)
        : that.m_lastDisplayTime != null) {
      return false;
    }
    if (m_triggerTime != null
        ? !m_triggerTime.equals(that.m_triggerTime)
        : that.m_triggerTime != null) {
      return false;
    }
    if (m_recordedTimeStamp != null
        ? !m_recordedTimeStamp.equals(that.m_recordedTimeStamp)
        : that.m_recordedTimeStamp != null) {
      return false;
    }
    if (m_trendArrow != that.m_trendArrow) {
      return false;
    }
    return m_expirationTime != null
        ? m_expirationTime.equals(that.m_expirationTime)
        : that.m_expirationTime == null;
  }

  public SystemTime getAcknowledgementTime() {
    return m_acknowledgementTime;
  }

  public AlertState getAlertState() {
    return m_alertState;
  }

  public int getAlertTriggeredCount() {
    return m_alertTriggeredCount;
  }

  public AlertKind getAlertType() {
    return m_alertType;
  }

  public int getDisplayedCount() {
    return m_alertDisplayCount;
  }

  public int getEgv() {
    return m_egv;
  }

  public SystemTime getLastDisplayTime() {
    return m_lastDisplayTime;
  }

  public int getRecordID() {
    return m_recordID;
  }

  public SystemTime getRecordedTimeStamp() {
    return m_recordedTimeStamp;
  }

  public TrendArrow getTrendArrow() {
    return m_trendArrow;
  }

  public SystemTime getTriggerTime() {
    return m_triggerTime;
  }

  /**
   * Folds in the same twelve fields that equals compares, multiplying by 31 at each step and using
   * 0 for null references, so equal records hash equally.
   */
  @Override
  public int hashCode() {
    int result = m_recordID != null ? m_recordID.hashCode() : 0;
    result = 31 * result + (m_alertType != null ? m_alertType.hashCode() : 0);
    result = 31 * result + (m_alertState != null ? m_alertState.hashCode() : 0);
    result = 31 * result + (m_acknowledgementTime != null ? m_acknowledgementTime.hashCode() : 0);
    result = 31 * result + (m_lastDisplayTime != null ? m_lastDisplayTime.hashCode() : 0);
    result = 31 * result + (m_triggerTime != null ? m_triggerTime.hashCode() : 0);
    result = 31 * result + m_alertDisplayCount;
    result = 31 * result + (m_recordedTimeStamp != null ? m_recordedTimeStamp.hashCode() : 0);
    result = 31 * result + m_egv;
    result = 31 * result + (m_trendArrow != null ? m_trendArrow.hashCode() : 0);
    result = 31 * result + (m_expirationTime != null ? m_expirationTime.hashCode() : 0);
    result = 31 * result + m_alertTriggeredCount;
    return result;
  }

  @Override
  public String toString() {
    return "AlertStateRecord{"
        + "m_recordID="
        + m_recordID
        + ", m_alertType="
        + m_alertType
        + ", m_alertState="
        + m_alertState
        + ", m_acknowledgementTime="
        + m_acknowledgementTime
        + ", m_lastDisplayTime="
        + m_lastDisplayTime
        + ", m_triggerTime="
        + m_triggerTime
        + ", m_alertDisplayCount="
        + m_alertDisplayCount
        + ", m_recordedTimeStamp="
        + m_recordedTimeStamp
        + ", m_egv="
        + m_egv
        + ", m_trendArrow="
        + m_trendArrow
        + ", m_expirationTime="
        + m_expirationTime
        + ", m_alertTriggeredCount="
        + m_alertTriggeredCount
        + '}';
  }
}
