/*
 * Stores CalBounds records and reads back the latest one; RecordDatabase extends it.
 */
package com.fendaria.cgm.database;

import com.fendaria.cgm.model.CalBounds;

public interface CalBoundsDao
{
  void createCalBoundsRecord(CalBounds CalBounds);

  CalBounds readLatestCalBoundsRecord();
}
