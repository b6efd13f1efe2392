/*
 * Writes transmitter info records and reads back the latest one; RecordDatabase extends this
 * interface.
 */
package com.fendaria.cgm.database;

import com.fendaria.cgm.model.TransmitterInfo;

public interface TransmitterInfoDao
{
  void createTransmitterInfoRecord(TransmitterInfo transmitterInfo);

  TransmitterInfo readLatestTransmitterInfoRecord();
}
