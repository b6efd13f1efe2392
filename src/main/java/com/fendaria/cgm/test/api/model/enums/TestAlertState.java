package com.fendaria.cgm.test.api.model.enums;

public enum TestAlertState {
  /**
   * The alert is inactive
   */
  AlertStateInactive,

  /**
   * The alert is active and is alarming
   */
  AlertStateActiveAlarming,

  /**
   * The alert is active but is snoozed
   */
  AlertStateActiveSnoozed,

  ;
}
