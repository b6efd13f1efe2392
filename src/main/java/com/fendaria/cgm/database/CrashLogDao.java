package com.fendaria.cgm.database;

import com.fendaria.cgm.model.CrashLog;
import com.fendaria.cgm.time.SystemTime;

import java.util.List;

/**
 * Time-ranged crash log storage with age-based purging.
 */
public interface CrashLogDao
{
  /**
   * Create a crash log in the CrashLog table.
   *
   * @param crashLogRecord a crash log
   */
  void createCrashLog(CrashLog crashLogRecord);

  /**
   * Read crash log records from the CrashLog table where the logger's recorded system time is greater than or equal to
   * the start time and less than or equal to the end time, sorted from least recent to most recent.
   *
   * @param startSystemTime the system time to use to as a lower bound for event system times.
   * @param endSystemTime   the system time to use to as an upper bound for event system times.
   * @return the records in the CrashLog table
   */
  List<CrashLog> readCrashLogRecords(SystemTime startSystemTime, SystemTime endSystemTime);

  /**
   * Delete crash log records from the CrashLog table that were recorded before a specified system time.
   *
   * @param purgeSystemTime the system time to use as the upper bound to purge records from.
   */
  void deleteCrashLogsBeforeTime(SystemTime purgeSystemTime);
}
