/*
 * Reads alert state records, either all of them or the one for an AlertKind, and updates single
 * records; RecordDatabase extends this interface.
 */
package com.fendaria.cgm.database;

import com.fendaria.cgm.model.AlertStateRecord;
import com.fendaria.cgm.model.enums.AlertKind;

import java.util.List;

public interface AlertStateDao
{
  public List<AlertStateRecord> readAlertStateRecords();

  public void updateAlertStateRecord(AlertStateRecord alertStateRecord);

  public AlertStateRecord readAlertStateRecord(AlertKind alertKind);
}
