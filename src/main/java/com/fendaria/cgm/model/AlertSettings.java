/*
 * Keeps one UserAlertProperties entry for each of six user-configurable alert kinds and maps each
 * AlertKind to its slot. getDefaultAlertSettings fills every slot through updateAlertProperties,
 * which routes an entry by its own getAlertType(). getAlertProperties reads back through the same
 * mapping. Kinds outside the six are ignored on update and answered with null on lookup.
 * OutOfRange is the kind stored in the no-data slot, and isAlertSilent reads no settings at all,
 * depending only on the kind passed in.
 */
package com.fendaria.cgm.model;

import com.fendaria.cgm.model.enums.AlertKind;

import java.util.ArrayList;
import java.util.List;

public class AlertSettings {
  public static final int Rate2MgPerDlPerMin = 2;
  public static final int FixedLowAlarmLevel = 55;

  private UserAlertProperties m_urgentLow;
  private UserAlertProperties m_userLow;
  private UserAlertProperties m_userHigh;
  private UserAlertProperties m_riseRate;
  private UserAlertProperties m_fallRate;
  private UserAlertProperties m_noData;

  private AlertSettings() {}

  /**
   * Each default lands in the slot its own getAlertType() names, not the slot for the kind passed
   * to getDefaultUserAlert.
   */
  public static AlertSettings getDefaultAlertSettings() {
    AlertSettings alertSettings = new AlertSettings();
    alertSettings.updateAlertProperties(
        UserAlertProperties.getDefaultUserAlert(AlertKind.UrgentLowGlucose));
    alertSettings.updateAlertProperties(
        UserAlertProperties.getDefaultUserAlert(AlertKind.UserSelectLowGlucose));
    alertSettings.updateAlertProperties(
        UserAlertProperties.getDefaultUserAlert(AlertKind.UserSelectHighGlucose));
    alertSettings.updateAlertProperties(
        UserAlertProperties.getDefaultUserAlert(AlertKind.RateUpAlarm));
    alertSettings.updateAlertProperties(
        UserAlertProperties.getDefaultUserAlert(AlertKind.RateDownAlarm));
    alertSettings.updateAlertProperties(
        UserAlertProperties.getDefaultUserAlert(AlertKind.OutOfRange));

    return alertSettings;
  }

  /**
   * Returns null for any kind without a slot, and also for a slot that was never filled, so
   * callers must check before use.
   */
  public UserAlertProperties getAlertProperties(AlertKind alertKind) {
    UserAlertProperties alertProperties;
    switch (alertKind) {
      case UrgentLowGlucose:
        alertProperties = m_urgentLow;
        break;
      case UserSelectLowGlucose:
        alertProperties = m_userLow;
        break;
      case UserSelectHighGlucose:
        alertProperties = m_userHigh;
        break;
      case RateUpAlarm:
        alertProperties = m_riseRate;
        break;
      case RateDownAlarm:
        alertProperties = m_fallRate;
        break;
      case OutOfRange:
        alertProperties = m_noData;
        break;
      default:
        alertProperties = null;
        break;
    }

    return alertProperties;
  }

  /**
   * Builds a new list on each call, so changes to the list do not affect these settings. The order
   * is user low, user high, urgent low, rise, fall, no data, which differs from the field order,
   * and null slots are included.
   */
  public Iterable<UserAlertProperties> getAllUserAlertProperties() {
    List<UserAlertProperties> allUserAlertProperties = new ArrayList<>();
    allUserAlertProperties.add(m_userLow);
    allUserAlertProperties.add(m_userHigh);
    allUserAlertProperties.add(m_urgentLow);
    allUserAlertProperties.add(m_riseRate);
    allUserAlertProperties.add(m_fallRate);
    allUserAlertProperties.add(m_noData);

    return allUserAlertProperties;
  }

  public UserAlertProperties getFallRate() {
    return m_fallRate;
  }

  public UserAlertProperties getNoData() {
    return m_noData;
  }

  public UserAlertProperties getRiseRate() {
    return m_riseRate;
  }

  public UserAlertProperties getUrgentLow() {
    return m_urgentLow;
  }

  public UserAlertProperties getUserHigh() {
    return m_userHigh;
  }

  public UserAlertProperties getUserLow() {
    return m_userLow;
  }

  /**
   * True only for the five listed kinds, whatever the stored properties say.
   */
  public boolean isAlertSilent(AlertKind alertType) {
    return (alertType == AlertKind.FingerStickRequest)
        || alertType == AlertKind.PreSensorExpirationFirst
        || alertType == AlertKind.PreSensorExpirationSecond
        || alertType == AlertKind.DiskSpaceBelowFirstLimit
        || alertType == AlertKind.DiskSpaceBelowSecondLimit;
  }

  /**
   * A null argument throws NullPointerException on getAlertType(), and a second entry of the same
   * kind replaces the first.
   */
  public void updateAlertProperties(UserAlertProperties alertProperties) {
    switch (alertProperties.getAlertType()) {
      case UrgentLowGlucose:
        m_urgentLow = alertProperties;
        break;
      case UserSelectLowGlucose:
        m_userLow = alertProperties;
        break;
      case UserSelectHighGlucose:
        m_userHigh = alertProperties;
        break;
      case RateUpAlarm:
        m_riseRate = alertProperties;
        break;
      case RateDownAlarm:
        m_fallRate = alertProperties;
        break;
      case OutOfRange:
        m_noData = alertProperties;
        break;
      default:
        break;
    }
  }
}
