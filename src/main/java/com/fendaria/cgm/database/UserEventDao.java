package com.fendaria.cgm.database;

import com.fendaria.cgm.model.UserEvent;
import com.fendaria.cgm.time.SystemTime;

import java.util.List;

/**
 * User event storage with time-basis range reads.
 */
public interface UserEventDao
{
  /**
   * Create a payload event record in the UserEvent table.
   *
   * @param newPayloadEvent the payload event to create.
   */
  void createUserEventRecord(UserEvent newPayloadEvent);

  /**
   * Read user event records from the UserEvent table where the given time basis is greater than or equal to the start
   * time and less than or equal to the end time, sorted from least recent to most recent.
   *
   * @param startSystemTime the system time to use to as a lower bound for event system times.
   * @param endSystemTime   the system time to use to as an upper bound for event system times.
   * @param timeBasis       the time basis to use when reading records.
   * @return the records in the UserEvent table
   */
  List<UserEvent> readUserEventRecords(SystemTime startSystemTime, SystemTime endSystemTime, UserEventTimeBasis timeBasis);
}
