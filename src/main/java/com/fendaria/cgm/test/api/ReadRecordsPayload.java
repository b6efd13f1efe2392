/*
 * Pairs a database record type with a record range for a records read; both are stored as given
 * and returned unchanged by the getters, so a null is passed straight through.
 */
package com.fendaria.cgm.test.api;

import com.fendaria.cgm.test.api.model.RecordRange;
import com.fendaria.cgm.test.api.model.enums.DatabaseRecordType;

public class ReadRecordsPayload {
  private DatabaseRecordType recordType;
  private RecordRange recordRange;

  public ReadRecordsPayload(DatabaseRecordType recordType, RecordRange recordRange) {
    this.recordType = recordType;
    this.recordRange = recordRange;
  }

  public RecordRange getRecordRange() {
    return recordRange;
  }

  public DatabaseRecordType getRecordType() {
    return recordType;
  }
}
