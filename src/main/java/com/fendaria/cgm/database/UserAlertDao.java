/*
 * Reads and updates user alert settings: all of them as one AlertSettings value, or the
 * UserAlertProperties for a single AlertKind.
 */
package com.fendaria.cgm.database;

import com.fendaria.cgm.model.AlertSettings;
import com.fendaria.cgm.model.UserAlertProperties;
import com.fendaria.cgm.model.enums.AlertKind;

public interface UserAlertDao
{
  public AlertSettings readUserAlertRecords();

  public void updateUserAlertRecord(UserAlertProperties properties);

  public UserAlertProperties readUserAlertRecord(AlertKind kind);
}
