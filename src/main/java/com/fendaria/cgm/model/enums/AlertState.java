/*
 * Three alert states, each carrying a name string identical to its constant name, so
 * getAlertStateName returns the same text as name().
 */
package com.fendaria.cgm.model.enums;

/**
 * Enum that defines Alert states
 */
public enum AlertState
{
  AlertStateInactive("AlertStateInactive"),
  AlertStateActiveAlarming("AlertStateActiveAlarming"),
  AlertStateActiveSnoozed("AlertStateActiveSnoozed");

  private String m_alertStateName;

  AlertState(String alertStateName)
  {
    m_alertStateName = alertStateName;
  }

  public final String getAlertStateName()
  {
    return m_alertStateName;
  }
}
