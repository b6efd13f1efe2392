/*
 * Tells MeterDao.readMeterRecords which time its start and end bounds filter on.
 */
package com.fendaria.cgm.database;

public enum MeterTimeBasis
{
  RecordedSystemTime,
  MeterSystemTime
}
