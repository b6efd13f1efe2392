package com.fendaria.cgm.database;

import com.fendaria.cgm.model.SensorSession;
import com.fendaria.cgm.time.SystemTime;

import java.util.List;

/**
 * Sensor session storage with time-basis range reads.
 */
public interface SensorSessionDao
{
  /**
   * Create a SensorSession record in the SensorSession table.
   *
   * @param sensorSessionRecord the sensor session record to create.
   */
  void createSensorSessionRecord(SensorSession sensorSessionRecord);

  /**
   * Read SensorSession records from the SensorSession table where the given time basis is greater than or equal to the
   * start time and less than or equal to the end time, sorted from least recent to most recent.
   *
   * @param startSystemTime the system time to use as a lower bound for event system times.
   * @param endSystemTime   the system time to use to as an upper bound for event system times.
   * @param timeBasis       the time basis to use when reading records.
   * @return the records in the SensorSession table
   */
  List<SensorSession> readSensorSessionRecords(SystemTime startSystemTime, SystemTime endSystemTime,
                                               SensorSessionTimeBasis timeBasis);
}
