package com.fendaria.cgm.database;

import com.fendaria.cgm.model.BluetoothDeviceRecord;
import com.fendaria.cgm.model.TransmitterInfo;

import java.util.List;

/**
 * Single facade over every record table, so one implementation backs all DAO contracts.
 */
public interface RecordDatabase extends
    EgvDao,
    SensorSessionDao,
    MeterDao,
    UserEventDao,
    DataPostDao,
    TransmitterInfoDao,
    BluetoothDeviceDao,
    BluetoothEventDao,
    CommandDao,
    UserAlertDao,
    AlertStateDao,
    CalBoundsDao,
    FollowerDao,
    DebugLogDao,
    TechSupportLogDao,
    CrashLogDao,
    KeyValueDao
{
  /**
   * Creates or updates the stored transmitter info together with its Bluetooth device record.
   *
   * @param transmitterInfo       the transmitter info
   * @param bluetoothDeviceRecord the Bluetooth device record
   */
  void createOrUpdateTransmitterDetails(TransmitterInfo transmitterInfo, BluetoothDeviceRecord bluetoothDeviceRecord);

  /**
   * Wipes all record data. Only for use during specific production test scenarios.</br>
   * <b>Warning:</b> This action cannot be undone.
   */
  void eraseAndResetState();

  /**
   * Wipes glucose from sensor. Only for use during specific production test scenarios.</br>
   * <b>Warning:</b> This action cannot be undone.
   */
  void eraseAndResetGlucose();

  /**
   * Releases any resources held by the subclass. After this call, the object will be invalid.
   */
  void teardown();

  /**
   * Gets the highest PK record id for a specific type of record. Note: if used on a type that can be null
   * (e.g. {@link Meter})
   * then there will be no PK id for the null and therefore will not be reflected in the highest/lowest PK void
   *
   * @param aRecordType start class type
   * @return int, -1 if not found
   */
  int readHighestRecordID(Class<?> aRecordType);

  /**
   * Gets the lowest PK record id for a specific type of record. Note: if used on a type that can be null (e.g.
   * {@link Meter})
   * then there will be no PK id for the null and therefore will not be reflected in the highest/lowest PK void
   *
   * @param aRecordType start class type
   * @return int, -1 if not found
   */
  int readLowestRecordID(Class<?> aRecordType);

  /**
   * Gets records in the id range from a lower bound to an upper bound. Note: if used on a type that can be null (e.g.
   * {@link Meter})
   * then there will be no PK id for the null and therefore will not be reflected in the highest/lowest PK void
   * <p>
   * Ex if both of these calls with one record pk 1
   * <br>
   * Meter.read(null, null)
   * <br>
   * Meter.read(1, 1)
   * <br>
   * Both will return the one record because get records ignores the fact that null is actually pk 0.
   *
   * @param aRecordType
   *     type to query
   * @param anIdStart
   *     lower bound
   * @param anIdEnd
   *     upper bound
   * @return List with the records from the database
   */
  List<?> readRecordsByID(Class<?> aRecordType, int anIdStart, int anIdEnd);

  /**
   * Corrupts database and throws
   */
  void realDatabaseCorruptionError();

  /**
   * Sets the callback handler for when the database has been corrupted.
   *
   * @param handler
   *     handler
   */
  void setDatabaseCorruptionHandler(Runnable handler);
}
