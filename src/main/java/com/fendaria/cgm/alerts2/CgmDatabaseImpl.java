/*
 * Implements CgmDatabase by forwarding most calls to one RecordDatabase and choosing the
 * system-time basis for range reads. create is the way in: it stores the RecordDatabase and builds
 * the AppSettings accessor over it, and every later call shares both. The class adds a few rules
 * of its own. It filters glucose for getCgmDataInInterval, collapsing transmitter-generated values
 * that arrive under a minute after the previous kept value. It picks the last session record,
 * checks that TransmitterIds match before a transmitter write, and writes alert settings field by
 * field.
 */
package com.fendaria.cgm.alerts2;

import com.fendaria.cgm.database.EgvTimeBasis;
import com.fendaria.cgm.database.MeterTimeBasis;
import com.fendaria.cgm.database.RecordDatabase;
import com.fendaria.cgm.database.SensorSessionTimeBasis;
import com.fendaria.cgm.database.UserEventTimeBasis;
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
import com.fendaria.cgm.region1.mmol.R;
import com.fendaria.cgm.time.SystemTime;

import java.util.ArrayList;
import java.util.List;

public class CgmDatabaseImpl implements CgmDatabase
{
  public static final int cropImageStyle = R.attr.cropImageStyle;
  public static final int highlightColor = R.attr.highlightColor;
  public static final int showCircle = R.attr.showCircle;
  public static final int showHandles = R.attr.showHandles;
  public static final int showThirds = R.attr.showThirds;

  /**
   * Backing store for every read and write. Only the private constructor sets it, so it is null on
   * an instance made with the public no-argument constructor.
   */
  private RecordDatabase m_database;
  /**
   * AppSettings built over m_database once per instance and handed out by getKeyValues, so all
   * callers share one accessor.
   */
  private AppSettings m_keyValueAccessor;

  /**
   * Leaves both fields null; create is the path that supplies a RecordDatabase.
   */
  public CgmDatabaseImpl()
  {
  }

  private CgmDatabaseImpl(RecordDatabase database)
  {
    // Initialize with the RecordDatabase
    m_database = database;

    // Wrap the RecordDatabase with a KeyValueAccessor
    m_keyValueAccessor = new AppSettings(m_database);
  }

  /**
   * Static factory that returns the instance typed as the CgmDatabase interface. Each call makes a
   * new wrapper and a new AppSettings over the given database.
   */
  public static CgmDatabase create(RecordDatabase database)
  {
    // Construct the real CgmDatabase implementation type.
    CgmDatabase result = new CgmDatabaseImpl(database);
    return result;
  }

  public final List<BluetoothEventRecord> getBluetoothEventRecords(SystemTime beginSystemTime, SystemTime endSystemTime, BluetoothEventType... types)
  {
    // Read the BluetoothEventRecord objects from the underlying RecordDatabase.
    List<BluetoothEventRecord> results = m_database.readBluetoothEventRecords(beginSystemTime, endSystemTime, types);
    return results;
  }

  /**
   * Selects meter records by the MeterSystemTime basis, one of the MeterTimeBasis choices
   * RecordDatabase accepts.
   */
  public final List<Meter> getCalibrationRecords(SystemTime beginTime, SystemTime endTime)
  {
    // Read the MeterRecord objects from the underlying RecordDatabase.
    List<Meter> results = m_database.readMeterRecords(beginTime, endTime, MeterTimeBasis.MeterSystemTime);
    return results;
  }

  public final void eraseAndReset()
  {
    // Erase All Records from the underlying RecordDatabase and Reset to Initial State
    m_database.eraseAndResetState();
  }

  @Override
  public final void eraseAndResetGlucose()
  {
    m_database.eraseAndResetGlucose();
  }

  public final List<CgmCommand> getLatestCommands(int maxCount)
  {
    List<CgmCommand> result = m_database.getLatestCommands(maxCount);
    return result;
  }

  /**
   * Selects user events by the UserEventSystemTime basis, in the same way meter and glucose reads
   * pick their own basis.
   */
  public final List<UserEvent> getUserEvents(SystemTime beginSystemTime, SystemTime endSystemTime)
  {
    // Read the UserEventRecord objects from the underlying RecordDatabase.
    List<UserEvent> results = m_database.readUserEventRecords(beginSystemTime, endSystemTime, UserEventTimeBasis.UserEventSystemTime);

    return results;
  }

  @Override
  public final boolean hasCompletedSensorWarmUpAtLeastOnce()
  {
    return m_database.hasCompletedSensorWarmUpAtLeastOnce();
  }

  @Override
  public final void writeUserEventRecord(UserEvent userEventRecord)
  {
    m_database.createUserEventRecord(userEventRecord);
  }

  public final List<Glucose> getGlucoseRecords(SystemTime beginTime, SystemTime endTime)
  {
    // Read the GlucoseRecord objects from the underlying RecordDatabase.
    List<Glucose> results = m_database.readEGVRecords(beginTime, endTime, EgvTimeBasis.EgvSystemTime);

    return results;
  }

  /**
   * Passes the transmitter id and sequence number straight through; the matching rules live in
   * RecordDatabase.
   */
  @Override
  public final List<Glucose> getGlucoseRecordsWithSequenceNumber(SystemTime beginSystemTime, SystemTime endSystemTime, TransmitterId transmitterId, int sequenceNumber)
  {
    List<Glucose> results = m_database.readEGVRecordsWithSequenceNumber(beginSystemTime, endSystemTime, transmitterId, sequenceNumber);
    return results;
  }

  public final Glucose getLatestGlucoseRecord()
  {
    // Read the latest GlucoseRecord object from the underlying RecordDatabase.
    Glucose result = m_database.readLatestEGVRecord();
    return result;
  }

  /**
   * Passing true keeps display-only records. They still take no part in the adjacency check, which
   * skips any pair where either record is display-only.
   */
  private static ArrayList<Glucose> filterDisplayOnlyIncluded(final List<Glucose> egvRecords)
  {
    return filter(egvRecords, true);
  }

  /**
   * Drops display-only records before the adjacency check, so two real readings separated only by
   * a display-only one become neighbours and can collapse.
   */
  public static ArrayList<Glucose> filterDisplayOnlyExcluded(final List<Glucose> egvRecords)
  {
    return filter(egvRecords, false);
  }

  /**
   * Builds a new list and leaves the input unchanged. Worked case: kept record A at 1000 s, then B
   * at 1030 s marked as generated on the transmitter. The gap of 30 s is under 60, so A is removed
   * and B added, leaving one record. If B is not marked, both stay.
   */
  private static ArrayList<Glucose> filter(final List<Glucose> egvRecords, boolean includeDisplayOnly)
  {
    // Create a list to hold the final list of EGV records.
    ArrayList<Glucose> result = new ArrayList<Glucose>(egvRecords.size());

    for (Glucose egvRecord : egvRecords)
    {
      // Skip display-only records if desired.
      if (!includeDisplayOnly && egvRecord.isDisplayOnly())
      {
        continue;
      }

      // When two transmitter-generated calibration values arrive within a minute of each other,
      // the newer one replaces the older one.
      boolean isAdjacentCalibrationGlucoseRecord = isAdjacentCalibrationGlucose(egvRecord, result);
      if (isAdjacentCalibrationGlucoseRecord)
      {
        // Only the last kept record can be replaced, so a run of close transmitter values
        // collapses to the newest. For values at 1000, 1020 and 1040 s, each step replaces the one
        // before, leaving 1040.
        result.remove(result.size() - 1);
      }

      result.add(egvRecord);
    }
    return result;
  }

  /**
   * Compares newEGV only with the last record already kept, not with the input list, so earlier
   * removals in the pass shape later comparisons.
   */
  private static boolean isAdjacentCalibrationGlucose(Glucose newEGV, final ArrayList<Glucose> egvRecords)
  {
    boolean result = false;

    if (egvRecords.isEmpty() == false)
    {
      // Compare this egv with the one at the back of the list.
      Glucose prevEGV = egvRecords.get(egvRecords.size() - 1);

      // Either record being display-only rules out replacement.
      if(!newEGV.isDisplayOnly() && !prevEGV.isDisplayOnly())
      {
        // Seconds from the previous kept record to the new one. A negative value, when the new
        // record is older than the previous, also falls under 60.
        long difference = newEGV.getSystemTimeStamp().getTimeInSeconds() - prevEGV.getSystemTimeStamp().getTimeInSeconds();
        // Only the new record's transmitter flag is tested; the previous record may be of any
        // kind.
        boolean twoCalValuesInShortTimeFrame = newEGV.isBgGeneratedOnTx() && (difference < 60);

        if (twoCalValuesInShortTimeFrame)
        {
          result = true;
        }
      }
    }

    return result;
  }

  /**
   * Reads every session record from SystemTime.Min to now and returns the final element, so
   * "latest" depends on the order of the list RecordDatabase returns.
   */
  public final SensorSession getLatestSessionRecord()
  {
    // Read SessionRecord objects in range (MIN, NOW] and
    // take the last one as the "Latest SessionRecord object"
    SystemTime beginTime = SystemTime.Min;
    SystemTime endTime = SystemTime.getCurrentSystemTime();
    List<SensorSession> sessionRecords = m_database.readSensorSessionRecords(beginTime, endTime, SensorSessionTimeBasis.SessionSystemTime);

    // Take the last session, if any
    SensorSession result;
    // A null list and an empty list both give null, so callers must handle the case of no session.
    if (null == sessionRecords || 0 == sessionRecords.size())
    {
      // No records qualify
      result = null;
    }
    else
    {
      result = sessionRecords.get(sessionRecords.size() - 1);
    }

    return result;
  }

  @Override
  public final BluetoothDeviceRecord getLatestBluetoothDeviceRecord()
  {
    return m_database.readLatestBluetoothDeviceRecord();
  }

  public final TransmitterInfo getTransmitterInfo()
  {
    return m_database.readLatestTransmitterInfoRecord();
  }

  /**
   * Returns the same AppSettings instance on every call.
   */
  public final AppSettings getKeyValues()
  {
    return m_keyValueAccessor;
  }

  /**
   * Reads by the EGV system-time basis, then filters with display-only records kept, before
   * wrapping the list in CgmData.
   */
  @Override
  public final CgmData getCgmDataInInterval(SystemTime startTime, SystemTime endTime)
  {
    // Read the GlucoseRecord objects from the underlying RecordDatabase.
    List<Glucose> egvRecords = m_database.readEGVRecords(startTime, endTime, EgvTimeBasis.EgvSystemTime);

    // Drop the older of two adjacent calibration records, keeping display-only records.
    ArrayList<Glucose> processedEgvRecords = filterDisplayOnlyIncluded(egvRecords);

    // Construct and return result.
    CgmData results = new CgmData(processedEgvRecords);
    return results;
  }

  public final void writeGlucoseRecords(List<Glucose> egvRecords)
  {
    // Write the GlucoseRecord objects to the underlying RecordDatabase.
    m_database.createEGVRecords(egvRecords);
  }

  public final void writeCommand(CgmCommand cgmCommandRecord)
  {
    // Write the CgmCommandRecord object to the underlying RecordDatabase.
    m_database.createCommandRecord(cgmCommandRecord);
  }

  public final void writeBluetoothEventRecord(BluetoothEventRecord bluetoothEventRecord)
  {
    // Write the BluetoothEventRecord object to the underlying RecordDatabase.
    m_database.createBluetoothEventRecord(bluetoothEventRecord);
  }

  public final void writeCalibrationRecord(Meter meterRecord)
  {
    // Write the MeterRecord object to the underlying RecordDatabase.
    m_database.createMeterRecord(meterRecord);
  }

  public final void writeSessionRecord(SensorSession sessionRecord)
  {
    // Write the SessionRecord object to the underlying RecordDatabase.
    m_database.createSensorSessionRecord(sessionRecord);
  }

  public final void writeTransmitter(TransmitterInfo transmitterRecord,
                                     BluetoothDeviceRecord bluetoothDeviceRecord)
  {
    // Compares with equals, so the transmitter record's id must be non-null. A mismatch throws
    // IllegalArgumentException before anything is written, and the message carries both ids.
    boolean sameTransmitterId = transmitterRecord.getTransmitterId().equals(bluetoothDeviceRecord.getTransmitterId()) ? true : false;
    if (sameTransmitterId == false)
    {
      String message = "Mismatched TransmitterId: " + transmitterRecord.getTransmitterId() + " | " + bluetoothDeviceRecord.getTransmitterId();
      throw new IllegalArgumentException(message);
    }

    // Write or update TransmitterRecord and BluetoothDeviceRecord objects.
    // Contract assumes they have the same ID.
    m_database.createOrUpdateTransmitterDetails(transmitterRecord, bluetoothDeviceRecord);
  }

  @Override
  public final void writeTechSupportLog(TechSupportLogRecord techSupportLog)
  {
    m_database.createTechSupportLogRecord(techSupportLog);
  }

  @Override
  public final List<TechSupportLogRecord> getTechSupportRecords(SystemTime beginSystemTime, SystemTime endSystemTime)
  {
    return m_database.readTechSupportLogRecords(beginSystemTime, endSystemTime);
  }

  @Override
  public final List<CrashLog> readCrashLogRecords(SystemTime beginTime, SystemTime endTime)
  {
    return m_database.readCrashLogRecords(beginTime, endTime);
  }

  @Override
  public final void saveCrashLog(CrashLog rec)
  {
    m_database.createCrashLog(rec);
  }

  @Override
  public final void saveDebugLog(DebugLogRecord rec)
  {
    m_database.createDebugLogRecord(rec);
  }

  @Override
  public final void updateAlertStateRecord(AlertStateRecord rec)
  {
    m_database.updateAlertStateRecord(rec);
  }

  public final void updateAlertStateRecords(AlertStateRecord[] recs)
  {
    // A null array throws NullPointerException before any update; otherwise records are applied in
    // array order.
    for (AlertStateRecord rec : recs)
    {
      m_database.updateAlertStateRecord(rec);
    }
  }

  @Override
  public final AlertStateRecord getAlertStateRecord(AlertKind kind)
  {
    AlertStateRecord rec = m_database.readAlertStateRecord(kind);
    return rec;
  }

  @Override
  public final Iterable<AlertStateRecord> getAlertStateRecords() {
    return m_database.readAlertStateRecords();
  }


  @Override
  public final AlertSettings getAlertSettings()
  {
    AlertSettings rec = m_database.readUserAlertRecords();
    return rec;
  }

  public final void writeCalBoundsRecord(CalBounds calBoundsRecord)
  {
    m_database.createCalBoundsRecord(calBoundsRecord);
  }

  public final CalBounds getLatestCalBoundsRecord()
  {
    return m_database.readLatestCalBoundsRecord();
  }

  @Override
  public final List<CgmCommand> getPendingCalibrationCommands() {
    return m_database.readPendingCalibrationCommands();
  }

  @Override
  public final List<CgmCommand> getPendingStartStopCommands() {
    return m_database.readPendingStartStopCommands();
  }

  @Override
  public final void writeOrUpdateAlertSettingsRecord(AlertSettings alertRecord) {
    // Update each alert setting individually.
    m_database.updateUserAlertRecord(alertRecord.getUrgentLow());
    m_database.updateUserAlertRecord(alertRecord.getUserLow());
    m_database.updateUserAlertRecord(alertRecord.getUserHigh());
    m_database.updateUserAlertRecord(alertRecord.getRiseRate());
    m_database.updateUserAlertRecord(alertRecord.getFallRate());
    m_database.updateUserAlertRecord(alertRecord.getNoData());
  }

  @Override
  public final void teardown() {
    // Delegates shutdown to RecordDatabase; this wrapper keeps its reference afterwards.
    m_database.teardown();
  }

  @Override
  public final List<Follower> getFollowers() {
    return m_database.readFollowerRecords();
  }

  @Override
  public final void writeFollowers(List<Follower> follower) {
    m_database.setFollowers(follower);
  }
}
