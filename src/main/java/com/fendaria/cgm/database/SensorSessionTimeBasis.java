/*
 * Tells SensorSessionDao.readSensorSessionRecords which time its start and end bounds are compared
 * against.
 */
package com.fendaria.cgm.database;

public enum SensorSessionTimeBasis
{
  RecordedSystemTime,
  SessionSystemTime
}
