package com.fendaria.cgm.database;

import com.fendaria.cgm.model.CgmCommand;

import java.util.List;

/**
 * Stores CGM commands and lets callers query those still pending, split into start/stop and
 * calibration groups.
 */
public interface CommandDao
{
  /**
   * Create a Command record in the CgmCommand table.
   *
   * @param command the CgmCommand
   */
  void createCommandRecord(CgmCommand command);

  /**
   * Read pending start and stop commands
   *
   * @return a list of pending start/stop commands
   */
  List<CgmCommand> readPendingStartStopCommands();

  /**
   * Read pending calibration commands
   *
   * @return a list of pending calibration commands
   */
  List<CgmCommand> readPendingCalibrationCommands();

  /**
   * Gets n latest commands from db
   *
   * @param n number of commands you wish returned
   * @return a list of commands
   */
  List<CgmCommand> getLatestCommands(int n);
}
