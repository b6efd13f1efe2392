package com.fendaria.cgm.test.api.model.enums;

public enum TestAlertSound {
  /**
   * Sound reminiscent of a baby's cry.
   */
  BabyCry,

  /**
   * A beep.
   */
  Beep,

  /**
   * A sequence of dings.
   */
  BlamoDings,

  /**
   * Sound emulating a buzzer alarm clock.
   */
  BuzzerAlarmClock,

  /**
   * A dinging chime.
   */
  Dinging,

  /**
   * A doorbell sound.
   */
  Doorbell,

  /**
   * The alert sound for the fall rate alert.
   */
  FallRate,

  /**
   * A siren sound.
   */
  FiveOhSiren,

  /**
   * An alert sound for high glucose.
   */
  HighAlert,

  /**
   * The high glucose sound.
   */
  High,

  /**
   * An alert sound for low glucose.
   */
  LowAlert,

  /**
   * The low glucose sound.
   */
  Low,

  NerdAlert,

  /**
   * The alert sound for the rise rate alert.
   */
  RiseRate,

  /**
   * A series of short beeps.
   */
  ShortBeeps,

  /**
   * The alert sound for the signal loss alert.
   */
  SignalLossAlert,

  /**
   * A sonar horn sound.
   */
  SonarHorn,

  Tacataca,

  /**
   * A truck siren sound.
   */
  TruckSiren,

  UhOh,

  /**
   * The alarm sound for the urgent low glucose alarm.
   */
  UrgentLowAlarm,

  /**
   * The urgent low glucose sound.
   */
  UrgentLow,

  ;
}
