package com.fendaria.cgm.database;

import com.fendaria.cgm.model.TechSupportLogRecord;
import com.fendaria.cgm.time.SystemTime;

import java.util.List;

/**
 * Time-ranged tech support log storage with age-based purging.
 */
public interface TechSupportLogDao
{
  /**
   * Create a tech log in the TechSupportLog table.
   *
   * @param techSupportLogRecord a tech support log record
   */
  void createTechSupportLogRecord(TechSupportLogRecord techSupportLogRecord);

  /**
   * Read tech support log records from the TechSupportLog table where the logger's recorded system time is greater than
   * or equal to
   * the start time and less than or equal to the end time, sorted from least recent to most recent.
   *
   * @param startSystemTime the system time to use to as a lower bound for event system times.
   * @param endSystemTime   the system time to use to as an upper bound for event system times.
   * @return the records in the TechSupportLog table
   */
  List<TechSupportLogRecord> readTechSupportLogRecords(SystemTime startSystemTime, SystemTime endSystemTime);

  /**
   * Delete tech support log records from the TechSupportLog table that were recorded before a specified system time.
   *
   * @param purgeSystemTime the system time to use as the upper bound to purge records from.
   */
  void deleteTechSupportLogsBeforeTime(SystemTime purgeSystemTime);
}
