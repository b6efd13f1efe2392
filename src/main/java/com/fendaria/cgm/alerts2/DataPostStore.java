/*
 * Declares what the data-posting code reads and records: account credentials and ids, stored
 * records over time ranges, a queue of serialized posts, and the times of the last uploads. Unlike
 * CgmDatabase, its range reads take long begin and end times rather than SystemTime. Posts are
 * added and deleted by a long id, while readDataPosts returns only their strings. The delete
 * methods remove logs older than a given time.
 */
package com.fendaria.cgm.alerts2;

import com.fendaria.cgm.model.AlertSettings;
import com.fendaria.cgm.model.BluetoothEventRecord;
import com.fendaria.cgm.model.CrashLog;
import com.fendaria.cgm.model.DebugLogRecord;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.Meter;
import com.fendaria.cgm.model.SensorSession;
import com.fendaria.cgm.model.TechSupportLogRecord;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.UserEvent;

import java.util.List;
import java.util.UUID;

/**
 * Provides stored records, queued data posts and upload state for data posting.
 */
public interface DataPostStore
{
  TransmitterId   getTransmitterID();
  /**
   * Flag written through setHasUsersPasswordChanged and read back here.
   */
  boolean hasUsersPasswordChanged();
  String          getUsername();
  String          getPassword();

  UUID            getInstallationID();
  UUID            getPatientID();

  /**
   * Result of the last post attempt, as stored by setWasLastPostSuccessful.
   */
  boolean    wasLastPostSuccessful     ();
  void       setWasLastPostSuccessful  (boolean successfulState);
  void       setHasUsersPasswordChanged(boolean passwordChanged);

  AlertSettings                       readAlertSettings          ();
  List<Meter>                         readMeters                 (long beginTime, long endTime);
  List<BluetoothEventRecord>          readBluetoothLogs          (long beginTime, long endTime);
  List<SensorSession>         readSensorSessions         (long beginTime, long endTime);
  List<CrashLog>                      readCrashLogs              (long beginTime, long endTime);
  List<DebugLogRecord>                readDebugLogs              (long beginTime, long endTime);
  List<TechSupportLogRecord> readTechSupportLogs        (long beginTime, long endTime);
  List<UserEvent>                readUserEvents             (long beginTime, long endTime);

  List<Glucose>                              readRealEGVs               (long beginTime, long endTime);

  /**
   * Returns post bodies without their ids, so a caller that needs to delete one must keep the id
   * it passed to addDataPost.
   */
  List<String>                        readDataPosts              ();
  void                                deleteDataPost             (long id);
  void                                addDataPost                (long id, String post);

  boolean                             hasUserOptedIn             ();
  /**
   * Each setter and getter pair stores and returns one long timestamp, for general posts, alert
   * settings uploads and device settings uploads respectively.
   */
  void                                setLastPostTime            (long currentTime);
  long                                getLastPostTime            ();
  void                                setLastAlertSettingsUploadTime(long currentTime);
  long                                getLastAlertSettingsUploadTime();
  void                                setLastDeviceSettingsUploadTime(long currentTime);
  long                                getLastDeviceSettingsUploadTime();

  void deleteBluetoothLogsBeforeTime(long currentTime);
  void deleteTechSupportLogsBeforeTime(long currentTime);
  void deleteCrashLogsBeforeTime(long currentTime);
  void deleteDebugLogsBeforeTime(long currentTime);
}
