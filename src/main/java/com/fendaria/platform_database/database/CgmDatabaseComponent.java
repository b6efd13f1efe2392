/*
 * Wraps one SQLCipher database handle and routes each RecordDatabase call to the table object that
 * stores that kind of record. The constructor opens the file with an error handler, then builds
 * every table on the same handle and registers it under its record class. Members that take a
 * Class look the table up by that class, while the typed members use the fields directly.
 * Corruption reported by SQLite, at open time or later, goes to onDatabaseCorrupted, which latches
 * a flag, logs once and runs the handler if one is set. setDatabaseCorruptionHandler runs a newly
 * set handler at once when the flag is already up.
 */
package com.fendaria.platform_database.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;

import com.fendaria.cgm.database.EgvTimeBasis;
import com.fendaria.cgm.database.MeterTimeBasis;
import com.fendaria.cgm.database.RecordDatabase;
import com.fendaria.cgm.database.SensorSessionTimeBasis;
import com.fendaria.cgm.database.UserEventTimeBasis;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.model.AlertSettings;
import com.fendaria.cgm.model.AlertStateRecord;
import com.fendaria.cgm.model.BluetoothDeviceRecord;
import com.fendaria.cgm.model.BluetoothEventRecord;
import com.fendaria.cgm.model.CalBounds;
import com.fendaria.cgm.model.CgmCommand;
import com.fendaria.cgm.model.CrashLog;
import com.fendaria.cgm.model.DataPostKeyValuePair;
import com.fendaria.cgm.model.DebugLogRecord;
import com.fendaria.cgm.model.Follower;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.KeyValuePair;
import com.fendaria.cgm.model.Meter;
import com.fendaria.cgm.model.SensorSession;
import com.fendaria.cgm.model.TechSupportLogRecord;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.TransmitterInfo;
import com.fendaria.cgm.model.UserAlertProperties;
import com.fendaria.cgm.model.UserEvent;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.BluetoothEventType;
import com.fendaria.cgm.tech_support_logger.TechSupportLogger;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.platform_database.database.tables.AlertStateTable;
import com.fendaria.platform_database.database.tables.BaseTable;
import com.fendaria.platform_database.database.tables.BluetoothDeviceTable;
import com.fendaria.platform_database.database.tables.BluetoothEventTable;
import com.fendaria.platform_database.database.tables.CalBoundsTable;
import com.fendaria.platform_database.database.tables.CommandQueueTable;
import com.fendaria.platform_database.database.tables.CrashLogTable;
import com.fendaria.platform_database.database.tables.DataPostTable;
import com.fendaria.platform_database.database.tables.DebugLogTable;
import com.fendaria.platform_database.database.tables.EGVTable;
import com.fendaria.platform_database.database.tables.FollowerTable;
import com.fendaria.platform_database.database.tables.KeyValueTable;
import com.fendaria.platform_database.database.tables.MeterTable;
import com.fendaria.platform_database.database.tables.SensorSessionTable;
import com.fendaria.platform_database.database.tables.TechSupportLogTable;
import com.fendaria.platform_database.database.tables.TransmitterInfoTable;
import com.fendaria.platform_database.database.tables.UserAlertTable;
import com.fendaria.platform_database.database.tables.UserEventTable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The app's record database: one SQLite file in the app's database folder, with one table object
 * per record type. Every member is synchronized on this object, so the UI, the Bluetooth handler
 * thread and the database logger thread can all use it; each call runs whole before the next.
 */
public class CgmDatabaseComponent implements RecordDatabase {

    /**
     * Log tag for this class, also used as the key of the throwaway read in
     * realDatabaseCorruptionError.
     */
    private static final String TAG = "CgmDatabaseComponent";
    /**
     * Bare file name; the constructor resolves it through Context.getDatabasePath, so the full
     * path depends on the app's data folder.
     */
    public static final String DATABASE_NAME = "cgm.db";

    /**
     * Resolved path, kept after opening because the corruption handler renames it and the
     * test-only corruption member writes to it directly.
     */
    private final File m_databaseFile;
    /**
     * When false, realDatabaseCorruptionError throws before touching the file.
     */
    private final boolean m_isTestEnabled;
    /**
     * The single handle every table is built on, so a transaction begun here covers writes made
     * through any table.
     */
    private final SQLiteDatabase m_database;

    /**
     * Typed references used by the DAO members below; each is the same object that addTable also
     * stores in m_tablesByRecordType.
     */
    private final EGVTable m_egvTable;
    private final MeterTable m_meterTable;
    private final SensorSessionTable m_sensorSessionTable;
    private final UserEventTable m_userEventTable;
    private final DataPostTable m_dataPostTable;
    private final TransmitterInfoTable m_transmitterInfoTable;
    private final BluetoothDeviceTable m_bluetoothDeviceTable;
    private final BluetoothEventTable m_bluetoothEventTable;
    private final KeyValueTable m_keyValueTable;
    private final CommandQueueTable m_commandQueueTable;
    private final UserAlertTable m_userAlertTable;
    private final AlertStateTable m_alertStateTable;
    private final CalBoundsTable m_calBoundsTable;
    private final FollowerTable m_followerTable;
    private final DebugLogTable m_debugLogTable;
    private final TechSupportLogTable m_techSupportLogTable;
    private final CrashLogTable m_crashLogTable;

    /**
     * Each table by the record class it stores, for the members that take a record type.
     */
    private final Map<Class<?>, BaseTable> m_tablesByRecordType = new LinkedHashMap<Class<?>, BaseTable>();

    /**
     * Null until setDatabaseCorruptionHandler is called; only one handler is held, and a later
     * call replaces it.
     */
    private Runnable m_corruptionHandler;
    /**
     * Latch set by the first corruption report; nothing in this class sets it back to false, so
     * later reports are ignored for this object's lifetime.
     */
    private boolean m_isCorrupted = false;

    /**
     * Opens (creating when needed) the database file in the app's database folder and sets up
     * every table.
     *
     * @param context       the application context
     * @param isTestEnabled true in test builds, which may corrupt the database on request
     */
    public CgmDatabaseComponent(Context context, boolean isTestEnabled) {
        // Stored before the open below, since nothing else here depends on it.
        m_isTestEnabled = isTestEnabled;
        m_databaseFile = context.getDatabasePath(DATABASE_NAME);
        // Creates the database folder when it does not exist yet; the result is not checked, and
        // false is also returned when the folder is already there.
        m_databaseFile.getParentFile().mkdirs();

        // If SQLite finds the file corrupt during this call, onCorruption runs before any table
        // exists and before a handler can have been set, which is why setDatabaseCorruptionHandler
        // checks the flag.
        m_database = SQLiteDatabase.openOrCreateDatabase(m_databaseFile, new DatabaseErrorHandler() {
            @Override
            public void onCorruption(android.database.sqlite.SQLiteDatabase database) {
                // A closed handle means the damage was found while opening; an open one means it
                // was found during a later query, and the file is left where it is.
                if (!database.isOpen()) {
                    // Found corrupt while opening: keep the file aside for support and let
                    // SQLite's second attempt start a new one.
                    m_databaseFile.renameTo(new File(m_databaseFile.getPath() + ".corrupt"));
                    // The rename has already moved the main file, so this clears whatever is still
                    // at the old path, such as journal files, before the new database is created
                    // there.
                    android.database.sqlite.SQLiteDatabase.deleteDatabase(m_databaseFile);
                }
                // Runs in both cases, so the flag, log and handler follow every kind of corruption
                // report.
                onDatabaseCorrupted();
            }
        });

        // Registration order matters: the map is a LinkedHashMap, so eraseAndResetState resets
        // tables in exactly this order, from the glucose table first to the crash log table last.
        m_egvTable = addTable(Glucose.class, new EGVTable(m_database));
        m_meterTable = addTable(Meter.class, new MeterTable(m_database));
        m_sensorSessionTable = addTable(SensorSession.class, new SensorSessionTable(m_database));
        m_userEventTable = addTable(UserEvent.class, new UserEventTable(m_database));
        m_dataPostTable = addTable(DataPostKeyValuePair.class, new DataPostTable(m_database));
        m_transmitterInfoTable = addTable(TransmitterInfo.class, new TransmitterInfoTable(m_database));
        m_bluetoothDeviceTable = addTable(BluetoothDeviceRecord.class, new BluetoothDeviceTable(m_database));
        m_bluetoothEventTable = addTable(BluetoothEventRecord.class, new BluetoothEventTable(m_database));
        m_keyValueTable = addTable(KeyValuePair.class, new KeyValueTable(m_database));
        m_commandQueueTable = addTable(CgmCommand.class, new CommandQueueTable(m_database));
        m_userAlertTable = addTable(UserAlertProperties.class, new UserAlertTable(m_database));
        m_alertStateTable = addTable(AlertStateRecord.class, new AlertStateTable(m_database));
        m_calBoundsTable = addTable(CalBounds.class, new CalBoundsTable(m_database));
        m_followerTable = addTable(Follower.class, new FollowerTable(m_database));
        m_debugLogTable = addTable(DebugLogRecord.class, new DebugLogTable(m_database));
        m_techSupportLogTable = addTable(TechSupportLogRecord.class, new TechSupportLogTable(m_database));
        m_crashLogTable = addTable(CrashLog.class, new CrashLogTable(m_database));
    }

    /**
     * Returns the table with its own type so each field and its map entry share one object;
     * registering a second table for the same record class would replace the map entry while the
     * earlier field kept the first table.
     */
    private <T extends BaseTable> T addTable(Class<?> recordType, T table) {
        m_tablesByRecordType.put(recordType, table);
        return table;
    }

    /**
     * Maps a record class to its table; for example, readHighestRecordID(Meter.class) reaches the
     * meter table.
     */
    private BaseTable getTable(Class<?> recordType) {
        BaseTable table = m_tablesByRecordType.get(recordType);
        if (table == null) {
            // An unregistered class, such as String, fails here with "No table stores String"
            // instead of a later NullPointerException; a null class still ends in a
            // NullPointerException while this message is built.
            throw new IllegalArgumentException("No table stores " + recordType.getSimpleName());
        }
        return table;
    }

    /**
     * Called by SQLite when it finds the file corrupt. The first report is written to the tech
     * support log (which fails if that table is damaged too) and handed to the corruption handler.
     */
    private synchronized void onDatabaseCorrupted() {
        // Only the first report gets past this check, so the log line, the tech support entry and
        // the handler each run at most once here.
        if (m_isCorrupted) {
            return;
        }
        m_isCorrupted = true;
        Log2.error(TAG, "The database file is corrupt: " + m_databaseFile);

        try {
            // This write goes into the same database that was just found corrupt, so it may throw;
            // catching it keeps the handler call below reachable.
            TechSupportLogger.logSQLError(true);
        } catch (RuntimeException e) {
            Log2.error(TAG, "Could not log the SQL error", e);
        }

        // Null when corruption is found during construction or before any handler is set;
        // setDatabaseCorruptionHandler runs the handler later in that case.
        if (m_corruptionHandler != null) {
            // Runs on the thread that hit the corruption while this object's lock is held, so
            // other threads' calls wait until the handler returns.
            m_corruptionHandler.run();
        }
    }

    // region RecordDatabase

    @Override
    public synchronized void createOrUpdateTransmitterDetails(TransmitterInfo transmitterInfo,
                                                              BluetoothDeviceRecord bluetoothDeviceRecord) {
        // Both records are written in one transaction: if either create throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back, so neither record is
        // kept.
        m_database.beginTransaction();
        try {
            // Transmitter info is written before the device record, and the two are committed
            // together.
            m_transmitterInfoTable.createTransmitterInfoRecord(transmitterInfo);
            m_bluetoothDeviceTable.createBluetoothDeviceRecord(bluetoothDeviceRecord);
            m_database.setTransactionSuccessful();
        } finally {
            // Runs on success and failure alike; without it the transaction would stay open on the
            // shared handle.
            m_database.endTransaction();
        }
    }

    @Override
    public synchronized void eraseAndResetState() {
        // Resets each registered table in registration order, one at a time; no transaction wraps
        // the loop, so an exception partway leaves the tables reset before it as they are.
        for (BaseTable table : m_tablesByRecordType.values()) {
            table.resetTable();
        }
    }

    @Override
    public synchronized void eraseAndResetGlucose() {
        // Resets the glucose table alone; sensor sessions, meter records and the other tables keep
        // their rows.
        m_egvTable.resetTable();
    }

    @Override
    public synchronized void teardown() {
        // Closes the handle that every table shares, so later calls reach the tables through a
        // closed database.
        m_database.close();
    }

    @Override
    public synchronized int readHighestRecordID(Class<?> aRecordType) {
        // Any record class not registered in the constructor throws IllegalArgumentException from
        // getTable, and the same applies to the two members below.
        return getTable(aRecordType).readHighestRecordID();
    }

    @Override
    public synchronized int readLowestRecordID(Class<?> aRecordType) {
        return getTable(aRecordType).readLowestRecordID();
    }

    @Override
    public synchronized List<?> readRecordsByID(Class<?> aRecordType, int anIdStart, int anIdEnd) {
        // The id bounds go to the table unchanged; how they are applied is up to the table.
        return getTable(aRecordType).readRecordsByID(anIdStart, anIdEnd);
    }

    /**
     * Overwrites the start of the database file, then reads from it, so SQLite finds the file
     * corrupt (running the corruption handler) and the read throws. Only test builds do this.
     */
    @Override
    public synchronized void realDatabaseCorruptionError() {
        // Checked first, so outside test builds the file is never written.
        if (!m_isTestEnabled) {
            throw new IllegalStateException("Corrupting the database is only allowed in test builds");
        }

        try {
            // Mode "rw" opens the existing file without truncating it, and writing starts at
            // offset 0.
            RandomAccessFile file = new RandomAccessFile(m_databaseFile, "rw");
            try {
                // Replaces the first 100 bytes with zeros and leaves the rest of the file as it
                // was.
                file.write(new byte[100]);
            } finally {
                file.close();
            }
        } catch (IOException e) {
            // The method declares no checked exception, so the IOException is wrapped in a
            // RuntimeException.
            throw new RuntimeException(e);
        }

        // The value read is discarded; the read is there only to make SQLite access the damaged
        // file.
        m_keyValueTable.readKeyValue(TAG);
    }

    @Override
    public synchronized void setDatabaseCorruptionHandler(Runnable handler) {
        // Replaces any earlier handler.
        m_corruptionHandler = handler;

        // The file may have been found corrupt while it was opened, before a handler was set.
        if (m_isCorrupted) {
            // Each call made after corruption has been seen runs the newly set handler at once, on
            // the caller's thread, because the flag stays set.
            m_corruptionHandler.run();
        }
    }

    // region EgvDao

    @Override
    public synchronized void createEGVRecord(Glucose newEGV) {
        // Each DAO member below takes this object's lock and forwards to a single table, and none
        // of them adds a transaction of its own.
        m_egvTable.createEGVRecord(newEGV);
    }

    @Override
    public synchronized void createEGVRecords(List<Glucose> newEGVs) {
        // Whether the list is written as a single unit depends on the EGV table; this member only
        // holds the lock while the table writes.
        m_egvTable.createEGVRecords(newEGVs);
    }

    @Override
    public synchronized List<Glucose> readEGVRecords(SystemTime startSystemTime, SystemTime endSystemTime,
                                                     EgvTimeBasis timeBasis) {
        return m_egvTable.readEGVRecords(startSystemTime, endSystemTime, timeBasis);
    }

    @Override
    public synchronized boolean hasCompletedSensorWarmUpAtLeastOnce() {
        return m_egvTable.hasCompletedSensorWarmUpAtLeastOnce();
    }

    @Override
    public synchronized Glucose readLatestEGVRecord() {
        return m_egvTable.readLatestEGVRecord();
    }

    @Override
    public synchronized List<Glucose> readEGVRecordsWithSequenceNumber(SystemTime startSystemTime,
                                                                       SystemTime endSystemTime,
                                                                       TransmitterId transmitterId,
                                                                       int transmitterTimeId) {
        // The time range, transmitter id and time id reach the table unchanged; all filtering
        // happens there.
        return m_egvTable.readEGVRecordsWithSequenceNumber(startSystemTime, endSystemTime, transmitterId,
                transmitterTimeId);
    }

    // region SensorSessionDao

    @Override
    public synchronized void createSensorSessionRecord(SensorSession sensorSessionRecord) {
        m_sensorSessionTable.createSensorSessionRecord(sensorSessionRecord);
    }

    @Override
    public synchronized List<SensorSession> readSensorSessionRecords(SystemTime startSystemTime,
                                                                     SystemTime endSystemTime,
                                                                     SensorSessionTimeBasis timeBasis) {
        return m_sensorSessionTable.readSensorSessionRecords(startSystemTime, endSystemTime, timeBasis);
    }

    // region MeterDao

    @Override
    public synchronized void createMeterRecord(Meter newMeter) {
        m_meterTable.createMeterRecord(newMeter);
    }

    @Override
    public synchronized Meter readLatestMeterRecord() {
        return m_meterTable.readLatestMeterRecord();
    }

    @Override
    public synchronized List<Meter> readMeterRecords(SystemTime startSystemTime, SystemTime endSystemTime,
                                                     MeterTimeBasis timeBasis) {
        return m_meterTable.readMeterRecords(startSystemTime, endSystemTime, timeBasis);
    }

    // region UserEventDao

    @Override
    public synchronized void createUserEventRecord(UserEvent newPayloadEvent) {
        m_userEventTable.createUserEventRecord(newPayloadEvent);
    }

    @Override
    public synchronized List<UserEvent> readUserEventRecords(SystemTime startSystemTime, SystemTime endSystemTime,
                                                             UserEventTimeBasis timeBasis) {
        return m_userEventTable.readUserEventRecords(startSystemTime, endSystemTime, timeBasis);
    }

    // region DataPostDao

    @Override
    public synchronized void createDataPost(long systemTime, String json) {
        // Stores a pending post with its time; deleteDataPost removes one by id once it has been
        // handled.
        m_dataPostTable.createDataPost(systemTime, json);
    }

    @Override
    public synchronized void deleteDataPost(long postId) {
        m_dataPostTable.deleteDataPost(postId);
    }

    @Override
    public synchronized List<String> readDataPosts() {
        return m_dataPostTable.readDataPosts();
    }

    // region TransmitterInfoDao

    @Override
    public synchronized void createTransmitterInfoRecord(TransmitterInfo transmitterInfo) {
        m_transmitterInfoTable.createTransmitterInfoRecord(transmitterInfo);
    }

    @Override
    public synchronized TransmitterInfo readLatestTransmitterInfoRecord() {
        return m_transmitterInfoTable.readLatestTransmitterInfoRecord();
    }

    // region BluetoothDeviceDao

    @Override
    public synchronized void createBluetoothDeviceRecord(BluetoothDeviceRecord record) {
        m_bluetoothDeviceTable.createBluetoothDeviceRecord(record);
    }

    @Override
    public synchronized BluetoothDeviceRecord readLatestBluetoothDeviceRecord() {
        return m_bluetoothDeviceTable.readLatestBluetoothDeviceRecord();
    }

    // region BluetoothEventDao

    @Override
    public synchronized void createBluetoothEventRecord(BluetoothEventRecord bluetoothEvent) {
        m_bluetoothEventTable.createBluetoothEventRecord(bluetoothEvent);
    }

    @Override
    public synchronized List<BluetoothEventRecord> readBluetoothEventRecords(SystemTime startSystemTime,
                                                                             SystemTime endSystemTime,
                                                                             BluetoothEventType... bluetoothEventTypes) {
        // The varargs array is passed on as-is, so a call with no types gives the table an empty
        // array.
        return m_bluetoothEventTable.readBluetoothEventRecords(startSystemTime, endSystemTime, bluetoothEventTypes);
    }

    @Override
    public synchronized void deleteBluetoothEventRecords(SystemTime purgeSystemTime) {
        // Removal of events by the given time is left entirely to the table.
        m_bluetoothEventTable.deleteBluetoothEventRecords(purgeSystemTime);
    }

    // region CommandDao

    @Override
    public synchronized void createCommandRecord(CgmCommand command) {
        m_commandQueueTable.createCommandRecord(command);
    }

    @Override
    public synchronized List<CgmCommand> readPendingStartStopCommands() {
        return m_commandQueueTable.readPendingStartStopCommands();
    }

    @Override
    public synchronized List<CgmCommand> readPendingCalibrationCommands() {
        return m_commandQueueTable.readPendingCalibrationCommands();
    }

    @Override
    public synchronized List<CgmCommand> getLatestCommands(int n) {
        // The count is not checked here; zero or negative values go straight to the table.
        return m_commandQueueTable.getLatestCommands(n);
    }

    // region UserAlertDao

    @Override
    public synchronized AlertSettings readUserAlertRecords() {
        return m_userAlertTable.readUserAlertRecords();
    }

    @Override
    public synchronized void updateUserAlertRecord(UserAlertProperties properties) {
        // Rewrites the stored properties for one alert; readUserAlertRecord reads a single kind
        // back, and readUserAlertRecords reads them all as one AlertSettings.
        m_userAlertTable.updateUserAlertRecord(properties);
    }

    @Override
    public synchronized UserAlertProperties readUserAlertRecord(AlertKind kind) {
        return m_userAlertTable.readUserAlertRecord(kind);
    }

    // region AlertStateDao

    @Override
    public synchronized List<AlertStateRecord> readAlertStateRecords() {
        return m_alertStateTable.readAlertStateRecords();
    }

    @Override
    public synchronized void updateAlertStateRecord(AlertStateRecord alertStateRecord) {
        m_alertStateTable.updateAlertStateRecord(alertStateRecord);
    }

    @Override
    public synchronized AlertStateRecord readAlertStateRecord(AlertKind alertKind) {
        return m_alertStateTable.readAlertStateRecord(alertKind);
    }

    // region CalBoundsDao

    @Override
    public synchronized void createCalBoundsRecord(CalBounds calBounds) {
        m_calBoundsTable.createCalBoundsRecord(calBounds);
    }

    @Override
    public synchronized CalBounds readLatestCalBoundsRecord() {
        return m_calBoundsTable.readLatestCalBoundsRecord();
    }

    // region FollowerDao

    @Override
    public synchronized void setFollowers(List<Follower> profiles) {
        // Hands the whole list to the table in one call, under this object's lock.
        m_followerTable.setFollowers(profiles);
    }

    @Override
    public synchronized List<Follower> readFollowerRecords() {
        return m_followerTable.readFollowerRecords();
    }

    // region DebugLogDao

    @Override
    public synchronized void createDebugLogRecord(DebugLogRecord debugLogRecord) {
        m_debugLogTable.createDebugLogRecord(debugLogRecord);
    }

    @Override
    public synchronized List<DebugLogRecord> readDebugLogRecords(SystemTime startSystemTime,
                                                                 SystemTime endSystemTime) {
        return m_debugLogTable.readDebugLogRecords(startSystemTime, endSystemTime);
    }

    @Override
    public synchronized void deleteDebugLogsBeforeTime(SystemTime purgeSystemTime) {
        // The log purge members here and below each take a cutoff time and clear only their own
        // table.
        m_debugLogTable.deleteDebugLogsBeforeTime(purgeSystemTime);
    }

    // region TechSupportLogDao

    @Override
    public synchronized void createTechSupportLogRecord(TechSupportLogRecord techSupportLogRecord) {
        m_techSupportLogTable.createTechSupportLogRecord(techSupportLogRecord);
    }

    @Override
    public synchronized List<TechSupportLogRecord> readTechSupportLogRecords(SystemTime startSystemTime,
                                                                             SystemTime endSystemTime) {
        return m_techSupportLogTable.readTechSupportLogRecords(startSystemTime, endSystemTime);
    }

    @Override
    public synchronized void deleteTechSupportLogsBeforeTime(SystemTime purgeSystemTime) {
        m_techSupportLogTable.deleteTechSupportLogsBeforeTime(purgeSystemTime);
    }

    // region CrashLogDao

    @Override
    public synchronized void createCrashLog(CrashLog crashLogRecord) {
        m_crashLogTable.createCrashLog(crashLogRecord);
    }

    @Override
    public synchronized List<CrashLog> readCrashLogRecords(SystemTime startSystemTime, SystemTime endSystemTime) {
        return m_crashLogTable.readCrashLogRecords(startSystemTime, endSystemTime);
    }

    @Override
    public synchronized void deleteCrashLogsBeforeTime(SystemTime purgeSystemTime) {
        m_crashLogTable.deleteCrashLogsBeforeTime(purgeSystemTime);
    }

    // region KeyValueDao

    @Override
    public synchronized void createOrUpdateKeyValue(String key, String value) {
        // The key-value table is also the one realDatabaseCorruptionError reads to trigger
        // corruption.
        m_keyValueTable.createOrUpdateKeyValue(key, value);
    }

    @Override
    public synchronized String readKeyValue(String key) {
        return m_keyValueTable.readKeyValue(key);
    }
}
