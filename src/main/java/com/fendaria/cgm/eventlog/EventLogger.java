/*
 * Writes Bluetooth event records through a CgmDatabase given at construction, and exposes a few
 * R.string resource ids as its own constants.
 */
package com.fendaria.cgm.eventlog;

import com.fendaria.cgm.alerts2.CgmDatabase;
import com.fendaria.cgm.model.BluetoothEventRecord;
import com.fendaria.cgm.region1.mmol.R;

public class EventLogger
{
  /**
   * Copies R.string ids under the same names, so callers can reach them through EventLogger.
   */
  public static final int crop__cancel = R.string.crop__cancel;
  public static final int crop__done = R.string.crop__done;
  public static final int crop__pick_error = R.string.crop__pick_error;
  public static final int crop__saving = R.string.crop__saving;
  public static final int crop__wait = R.string.crop__wait;

  /**
   * Leaves m_dal null, so log() only works on instances built with a CgmDatabase.
   */
  public EventLogger()
  {
    // Does nothing
  }

  public EventLogger(CgmDatabase dal)
  {
    m_dal = dal;
  }

  public void log(BluetoothEventRecord bluetoothEventRecord)
  {
    m_dal.writeBluetoothEventRecord(bluetoothEventRecord);
  }

  private CgmDatabase m_dal;
}
