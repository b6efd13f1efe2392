package com.fendaria.cgm.test.api.model.enums;

/**
 * Identifies the types of data that are stored in a database (or another durable store).
 */
public enum DatabaseRecordType {

  /**
   * A glucose record type
   */
  Glucose,

  /**
   * A meter record type
   */
  Meter,

  /**
   * A sensor session record type
   */
  SensorSession,

  /**
   * A user event record type
   */
  UserEvent,

  /**
   * An alert settings record type
   */
  AlertSettings,

  /**
   * An alert state record type
   */
  AlertState,

  /**
   * A user activity record type
   */
  UserActivity,

  /**
   * A command queue record type
   */
  CommandQueue,

  /**
   * A debug log record type
   */
  DebugLog,

  ;
}
