package com.fendaria.cgm.database;

import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.time.SystemTime;

import java.util.List;

/**
 * EGV glucose storage. Range reads can use either the recorded time or the EGV's own system time.
 */
public interface EgvDao
{
  /**
   * Create a Glucose record in the EGV table.
   *
   * @param newEGV the glucose to create.
   */
  void createEGVRecord(Glucose newEGV);

  /**
   * Create Glucose records in the EGV table.
   *
   * @param newEGVs the glucose to create.
   */
  void createEGVRecords(List<Glucose> newEGVs);

  /**
   * Read Glucose records from the EGV table where the given time basis is greater than or equal to the start time and
   * less than or equal to the end time, sorted from least recent to most recent.
   *
   * @param startSystemTime the system time to use to as a lower bound for event system times.
   * @param endSystemTime   the system time to use to as an upper bound for event system times.
   * @param timeBasis       the time basis to use when reading records.
   * @return the records in the EGV table
   */
  List<Glucose> readEGVRecords(SystemTime startSystemTime, SystemTime endSystemTime, EgvTimeBasis timeBasis);

  /**
   * Return true if at least one EGV was recorded in the EGV table with only reason as WarmUpCompleted, false otherwise.
   *
   * @return true, if at least one EGV had WarmUpCompleted as its only reason
   */
  boolean hasCompletedSensorWarmUpAtLeastOnce();

  /**
   * Read the Glucose record with the most recent EGV system time from the EGV table.
   *
   * @return the most recent Glucose record
   */
  Glucose readLatestEGVRecord();

  /**
   * Read Glucose records from the EGV table where the recorded system time is greater than or equal to the start time
   * and less than or equal to the end time and have the transmitter ID and sequence number, sorted from least recent
   * to most recent.
   *
   * @param startSystemTime   the system time to use to as a lower bound for event system times.
   * @param endSystemTime     the system time to use to as an upper bound for event system times.
   * @param transmitterId     the ID of the transmitter to use when filtering records.
   * @param transmitterTimeId the transmitter time ID to use when filtering records.
   * @return the read Glucose records.
   */
  List<Glucose> readEGVRecordsWithSequenceNumber(SystemTime startSystemTime, SystemTime endSystemTime,
                                                 TransmitterId transmitterId, int transmitterTimeId);
}
