package com.fendaria.cgm.database;

import com.fendaria.cgm.model.DebugLogRecord;
import com.fendaria.cgm.time.SystemTime;

import java.util.List;

/**
 * Time-ranged debug log storage with age-based purging.
 */
public interface DebugLogDao
{
  /**
   * Create a debug log record in the DebugLog table.
   *
   * @param debugLogRecord a debug log record
   */
  void createDebugLogRecord(DebugLogRecord debugLogRecord);

  /**
   * Read debug log records from the DebugLog table where the logger's recorded system time is greater than or equal to
   * the start time and less than or equal to the end time, sorted from least recent to most recent.
   *
   * @param startSystemTime the system time to use to as a lower bound for event system times.
   * @param endSystemTime   the system time to use to as an upper bound for event system times.
   * @return the records in the DebugLog table
   */
  List<DebugLogRecord> readDebugLogRecords(SystemTime startSystemTime, SystemTime endSystemTime);

  /**
   * Delete debug log records from the DebugLog table that were recorded before a specified system time.
   *
   * @param purgeSystemTime the system time to use as the upper bound to purge records from.
   */
  void deleteDebugLogsBeforeTime(SystemTime purgeSystemTime);
}
