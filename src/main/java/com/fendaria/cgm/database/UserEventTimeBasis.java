/*
 * Tells UserEventDao.readUserEventRecords which time its start and end bounds filter on.
 */
package com.fendaria.cgm.database;

public enum UserEventTimeBasis
{
  RecordedSystemTime,
  UserEventSystemTime
}
