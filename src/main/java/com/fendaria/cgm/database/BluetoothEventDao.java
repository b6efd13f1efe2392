package com.fendaria.cgm.database;

import com.fendaria.cgm.model.BluetoothEventRecord;
import com.fendaria.cgm.model.enums.BluetoothEventType;
import com.fendaria.cgm.time.SystemTime;

import java.util.List;

/**
 * Time-ranged log of Bluetooth events that can be filtered by type and purged by age.
 */
public interface BluetoothEventDao
{
  /**
   * Create a Bluetooth event record in the BluetoothEvent table.
   *
   * @param bluetoothEvent the Bluetooth event to create.
   */
  void createBluetoothEventRecord(BluetoothEventRecord bluetoothEvent);

  /**
   * Read Bluetooth event records from the BluetoothEvent table where the recorded system time of the event is greater
   * than or equal to the start time and less than or equal to the end time, sorted from least recent to most recent.
   *
   * @param startSystemTime the system time to use as a lower bound for event system times.
   * @param endSystemTime   the system time to use as an upper bound for event system times.
   * @return the read Bluetooth event records.
   */
  List<BluetoothEventRecord> readBluetoothEventRecords(SystemTime startSystemTime, SystemTime endSystemTime,
                                                       BluetoothEventType... bluetoothEventTypes);

  /**
   * Delete Bluetooth event records from the BluetoothEvent table that were recorded before a specified system time.
   *
   * @param purgeSystemTime the system time to use as the upper bound to purge records from.
   */
  void deleteBluetoothEventRecords(SystemTime purgeSystemTime);
}
