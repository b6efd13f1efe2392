/*
 * Creates Bluetooth device records and reads back the latest one; RecordDatabase extends this
 * interface.
 */
package com.fendaria.cgm.database;

import com.fendaria.cgm.model.BluetoothDeviceRecord;

public interface BluetoothDeviceDao
{
  void createBluetoothDeviceRecord(BluetoothDeviceRecord record);

  BluetoothDeviceRecord readLatestBluetoothDeviceRecord();
}
