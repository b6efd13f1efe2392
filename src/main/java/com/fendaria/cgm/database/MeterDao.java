package com.fendaria.cgm.database;

import com.fendaria.cgm.model.Meter;
import com.fendaria.cgm.time.SystemTime;

import java.util.List;

/**
 * Blood meter record storage with time-basis range reads.
 */
public interface MeterDao
{
  /**
   * Create a Meter record in the meter table.
   *
   * @param newMeter the meter record to create.
   */
  void createMeterRecord(Meter newMeter);

  /**
   * Read the latest Meter record in the Meter table.
   *
   * @return the latest Meter record.
   */
  Meter readLatestMeterRecord();

  /**
   * Read Meter records from the Meter table where the given time basis is greater than or equal to the start time and
   * less than or equal to the end time, sorted from least recent to most recent.
   *
   * @param startSystemTime the system time to use to as a lower bound for event system times.
   * @param endSystemTime   the system time to use to as an upper bound for event system times.
   * @param timeBasis       the time basis to use when reading records.
   * @return the records in the Meter table
   */
  List<Meter> readMeterRecords(SystemTime startSystemTime, SystemTime endSystemTime, MeterTimeBasis timeBasis);
}
