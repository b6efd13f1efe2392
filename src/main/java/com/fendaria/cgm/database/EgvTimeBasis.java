/*
 * Tells EgvDao.readEGVRecords which time its start and end bounds filter on.
 */
package com.fendaria.cgm.database;

public enum EgvTimeBasis
{
  RecordedSystemTime,
  EgvSystemTime
}
