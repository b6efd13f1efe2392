/*
 * Declares the storage operations used by the CGM and alerting code. Range reads of glucose,
 * meter, user-event, Bluetooth, crash and tech-support records take a begin and an end SystemTime
 * and return lists. Single-value lookups return the latest record of a kind. Writers take model
 * objects, and further methods cover alert state and settings, transmitter details and followers.
 */
package com.fendaria.cgm.alerts2;

import com.fendaria.cgm.model.AlertSettings;
import com.fendaria.cgm.model.AlertStateRecord;
import com.fendaria.cgm.model.BluetoothDeviceRecord;
import com.fendaria.cgm.model.BluetoothEventRecord;
import com.fendaria.cgm.model.CalBounds;
import com.fendaria.cgm.model.CgmCommand;
import com.fendaria.cgm.model.CgmData;
import com.fendaria.cgm.model.CrashLog;
import com.fendaria.cgm.model.DebugLogRecord;
import com.fendaria.cgm.model.Follower;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.Meter;
import com.fendaria.cgm.model.SensorSession;
import com.fendaria.cgm.model.TechSupportLogRecord;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.TransmitterInfo;
import com.fendaria.cgm.model.UserEvent;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.BluetoothEventType;
import com.fendaria.cgm.time.SystemTime;

import java.util.List;

public interface CgmDatabase
{
  void teardown();

  void eraseAndReset();
  void eraseAndResetGlucose();
  
  // The CgmDatabase class effectively provides a wrapper around the RecordDatabase class.
  List<BluetoothEventRecord> getBluetoothEventRecords(SystemTime beginSystemTime, SystemTime endSystemTime, BluetoothEventType... types);
  List<Meter> getCalibrationRecords(SystemTime beginTime, SystemTime endTime);
  List<CgmCommand> getLatestCommands(int count);
  /**
   * In CgmDatabaseImpl the result is built from the glucose records in the interval. A record
   * generated on the transmitter less than 60 seconds after the previous kept record replaces it,
   * and display-only records stay.
   */
  CgmData getCgmDataInInterval(SystemTime m_from, SystemTime m_to);
  Glucose getLatestGlucoseRecord();
  /**
   * In CgmDatabaseImpl this returns the one AppSettings accessor built over the same
   * RecordDatabase, not a new object per call.
   */
  AppSettings getKeyValues();
  
  List<Glucose> getGlucoseRecords(SystemTime beginTime, SystemTime endTime);
  List<UserEvent> getUserEvents(SystemTime beginSystemTime, SystemTime endSystemTime);
  /**
   * Returns null when no session record exists up to the current time.
   */
  SensorSession getLatestSessionRecord();

  void writeBluetoothEventRecord(BluetoothEventRecord bluetoothEventRecord);
  void writeCalBoundsRecord(CalBounds calBoundsRecord);
  void writeCalibrationRecord(Meter meterRecord);
  void writeCommand(CgmCommand cgmCommandRecord);
  void writeGlucoseRecords(List<Glucose> egvRecords);
  void writeOrUpdateAlertSettingsRecord(AlertSettings alertRecord);
  void writeSessionRecord(SensorSession sessionRecord);
  /**
   * Both arguments must carry equal TransmitterIds. CgmDatabaseImpl throws
   * IllegalArgumentException otherwise and writes nothing.
   */
  void writeTransmitter(TransmitterInfo transmitterRecord, BluetoothDeviceRecord bluetoothDeviceRecord);
  void writeUserEventRecord(UserEvent userEventRecord);
  void writeTechSupportLog(TechSupportLogRecord techSupportLog);
  List<TechSupportLogRecord> getTechSupportRecords(SystemTime beginSystemTime, SystemTime endSystemTime);
  List<CrashLog> readCrashLogRecords(SystemTime beginTime, SystemTime endTime);
  void saveCrashLog(CrashLog rec);
  void saveDebugLog(DebugLogRecord rec);

  void updateAlertStateRecord(AlertStateRecord rec);
  /**
   * Applies the elements in array order, one updateAlertStateRecord call per element.
   */
  void updateAlertStateRecords(AlertStateRecord[] rec);
  AlertStateRecord getAlertStateRecord(AlertKind kind);
  Iterable<AlertStateRecord> getAlertStateRecords();
  AlertSettings getAlertSettings();

  List<CgmCommand> getPendingCalibrationCommands();
  List<CgmCommand> getPendingStartStopCommands();

  BluetoothDeviceRecord getLatestBluetoothDeviceRecord();
  TransmitterInfo getTransmitterInfo();
  CalBounds getLatestCalBoundsRecord();

  boolean hasCompletedSensorWarmUpAtLeastOnce();

  List<Follower> getFollowers();
  void writeFollowers(List<Follower> follower);

  List<Glucose> getGlucoseRecordsWithSequenceNumber(SystemTime beginSystemTime, SystemTime endSystemTime, TransmitterId transmitterId, int sequenceNumber);
}
