/*
 * Exercises the storage layer end to end under Robolectric, writing records through the
 * CgmDatabase built over a CgmDatabaseComponent and reading them back by time range, by latest, or
 * by kind. Each test starts with the clock fixed at NOW in open and ends in close, which tears the
 * database down before the time base is reset. The tests share the component m_records and the
 * interface m_dal over it; some tests read through the component directly, which shows that rows
 * written through one are seen by the other.
 */
package com.fendaria.platform_database.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.fendaria.cgm.alerts2.CgmDatabase;
import com.fendaria.cgm.alerts2.CgmDatabaseImpl;
import com.fendaria.cgm.alerts2.DataPostStore;
import com.fendaria.cgm.alerts2.SyncStore;
import com.fendaria.cgm.model.AlertSettings;
import com.fendaria.cgm.model.AlertStateRecord;
import com.fendaria.cgm.model.BluetoothDeviceRecord;
import com.fendaria.cgm.model.BluetoothEventRecord;
import com.fendaria.cgm.model.CalBounds;
import com.fendaria.cgm.model.CgmCommand;
import com.fendaria.cgm.model.CgmCommand.CommandState;
import com.fendaria.cgm.model.CrashLog;
import com.fendaria.cgm.model.DebugLogRecord;
import com.fendaria.cgm.model.Follower;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.Meter;
import com.fendaria.cgm.model.SensorSession;
import com.fendaria.cgm.model.TechSupportLogRecord;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.TransmitterInfo;
import com.fendaria.cgm.model.UserAlertProperties;
import com.fendaria.cgm.model.UserEvent;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.AlertState;
import com.fendaria.cgm.model.enums.AlgorithmState;
import com.fendaria.cgm.model.enums.BluetoothEventType;
import com.fendaria.cgm.model.enums.FollowerState;
import com.fendaria.cgm.model.enums.MeterEntryType;
import com.fendaria.cgm.model.enums.SessionLogType;
import com.fendaria.cgm.model.enums.TechSupportActivityType;
import com.fendaria.cgm.model.enums.UserEventSubType;
import com.fendaria.cgm.model.enums.UserEventType;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeBase;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;

import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The storage jobs, through CgmDatabaseImpl over CgmDatabaseComponent as the application joins
 * them (CgmApplication.createComponents).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CgmDatabaseJobsTest {

    /**
     * Seconds value fed to TimeBase, so every record time and prune cutoff in a test is fixed
     * relative to it.
     */
    static final long NOW = 1_800_000_000L;
    /**
     * Transmitter id stamped on every glucose, meter, session and command record the tests build.
     */
    static final TransmitterId TX = new TransmitterId("4G1234");

    /**
     * Kept beside m_dal so tests can call the component's own readers (latest meter, debug logs)
     * and hand it to SyncStore.
     */
    private CgmDatabaseComponent m_records;
    private CgmDatabase m_dal;

    @Before
    public void open() {
        // The clock is fixed before the component and interface exist, so every write in the test
        // is stamped against NOW rather than the host's clock.
        TimeBase.setFixedTimeSeconds(NOW);
        m_records = new CgmDatabaseComponent(RuntimeEnvironment.getApplication(), false);
        m_dal = CgmDatabaseImpl.create(m_records);
    }

    @After
    public void close() {
        // Torn down before the time base is reset; a test that reassigns m_dal has its replacement
        // torn down here.
        m_dal.teardown();
        TimeBase.reset();
    }

    static Glucose egv(long systemTime, long txTime, int value) {
        // Sequence number is txTime / 300 with integer division, e.g. 5000 gives 16, 5300 gives 17
        // and 5600 gives 18; state, the 0.5 value and TransmitterTime(1000) are the same for every
        // record.
        return Glucose.createWithTxData(txTime / 300, AlgorithmState.InCalibration, value, 0.5,
                new TransmitterTimeMapping(new SystemTime(systemTime), new TransmitterTime(txTime)), TX,
                new TransmitterTime(1000), false);
    }

    @Test
    public void glucoseIsWrittenWithoutDuplicatesAndReadByIntervalAndLatest() {
        m_dal.writeGlucoseRecords(Arrays.asList(egv(NOW - 600, 5000, 100), egv(NOW - 300, 5300, 110)));
        // The NOW-300/5300 record is written again in the second batch, so three distinct rows are
        // expected rather than four.
        m_dal.writeGlucoseRecords(Arrays.asList(egv(NOW - 300, 5300, 110), egv(NOW, 5600, 120)));

        List<Glucose> all = m_dal.getGlucoseRecords(new SystemTime(NOW - 900), new SystemTime(NOW));
        assertEquals(3, all.size());
        // Both ends of the range are included and rows come back oldest first, so index 0 is the
        // NOW-600 reading of 100.
        assertEquals(100, all.get(0).getGlucoseValue());
        // NOW-300 to NOW takes the readings of 110 and 120; the start bound is inclusive.
        assertEquals(2, m_dal.getCgmDataInInterval(new SystemTime(NOW - 300), new SystemTime(NOW))
                .getGlucoseValues().size());
        assertEquals(120, m_dal.getLatestGlucoseRecord().getGlucoseValue());
        assertEquals(new TransmitterTime(5600), m_dal.getLatestGlucoseRecord().getTransmitterTimeStamp());
        // The test expects these records alone to mark warm-up as completed.
        assertTrue(m_dal.hasCompletedSensorWarmUpAtLeastOnce());
    }

    @Test
    public void metersAndCalibrationBoundsAreStored() {
        m_dal.writeCalibrationRecord(new Meter(140, MeterEntryType.UserEntered, new SystemTime(NOW - 60), TX));
        m_dal.writeCalibrationRecord(new Meter(150, MeterEntryType.SentToTransmitterCalibrationSuccess,
                new SystemTime(NOW), TX));
        m_dal.writeCalBoundsRecord(new CalBounds(20, 600, 40, 400, (short) 2, 150,
                new TransmitterTimeMapping(new SystemTime(NOW), new TransmitterTime(5600))));

        // Meters at NOW-60 and NOW both fall in the closed range and come back oldest first.
        List<Meter> meters = m_dal.getCalibrationRecords(new SystemTime(NOW - 60), new SystemTime(NOW));
        assertEquals(2, meters.size());
        assertEquals(140, meters.get(0).getMeterValue());
        assertEquals(MeterEntryType.UserEntered, meters.get(0).getMeterEntryType());
        assertEquals(150, m_records.readLatestMeterRecord().getMeterValue());
        CalBounds bounds = m_dal.getLatestCalBoundsRecord();
        assertEquals(150, bounds.getLastBg());
        assertEquals(new TransmitterTime(5600), bounds.getLastCalibrationTime().getTransmitterTime());
        // The same bounds built later stand as one in a set.
        TimeBase.setFixedTimeSeconds(NOW + 300);
        assertTrue(new HashSet<>(Collections.singletonList(bounds)).contains(new CalBounds(20, 600, 40, 400,
                (short) 2, 150, new TransmitterTimeMapping(new SystemTime(NOW), new TransmitterTime(5600)))));
    }

    @Test
    public void latestSensorSessionIsRead() {
        // An empty store yields null rather than an empty record.
        assertNull(m_dal.getLatestSessionRecord());
        m_dal.writeSessionRecord(new SensorSession(TX, new SystemTime(NOW - 100), SessionLogType.CGMSessionStartedOnDisplay));
        m_dal.writeSessionRecord(new SensorSession(TX, new SystemTime(NOW - 50), SessionLogType.CGMSessionStoppedOnDisplay));

        SensorSession latest = m_dal.getLatestSessionRecord();
        // Latest is chosen by time, so the stop at NOW-50 wins over the start at NOW-100.
        assertEquals(SessionLogType.CGMSessionStoppedOnDisplay, latest.getLogType());
        assertEquals(TX, latest.getTransmitterID());
    }

    @Test
    public void commandQueueKeepsPendingCommandsByKind() {
        m_dal.writeCommand(CgmCommand.createStartCommand(new SystemTime(NOW - 30), CommandState.Pending, TX));
        m_dal.writeCommand(CgmCommand.createCalibrateCommand(new SystemTime(NOW - 20), 120, CommandState.Pending, TX));
        // Written as SentToTransmitter, so neither pending query below returns it.
        m_dal.writeCommand(CgmCommand.createCalibrateCommand(new SystemTime(NOW - 10), 130, CommandState.SentToTransmitter, TX));
        m_dal.writeCommand(CgmCommand.createStopCommand(new SystemTime(NOW), CommandState.Pending, TX));

        // Start at NOW-30 and stop at NOW are the pending start/stop commands, ordered oldest
        // first.
        List<CgmCommand> startStop = m_dal.getPendingStartStopCommands();
        assertEquals(2, startStop.size());
        assertEquals(CgmCommand.CommandType.StartSensor, startStop.get(0).getCommandType());
        assertEquals(CgmCommand.CommandType.StopSensor, startStop.get(1).getCommandType());
        List<CgmCommand> calibrations = m_dal.getPendingCalibrationCommands();
        assertEquals(1, calibrations.size());
        // Only the pending 120 calibration; the 130 one is already sent.
        assertEquals(120, calibrations.get(0).getBg());
        // Newest first and regardless of state: the stop at NOW, then the 130 calibration at
        // NOW-10.
        List<CgmCommand> latest = m_dal.getLatestCommands(2);
        assertEquals(CgmCommand.CommandType.StopSensor, latest.get(0).getCommandType());
        assertEquals(130, latest.get(1).getBg());
    }

    @Test
    public void transmitterAndBluetoothDeviceAreWrittenTogether() {
        TransmitterInfo info = new TransmitterInfo.Builder().setTransmitterId(TX).setSystemTime(new SystemTime(NOW))
                .setDetailsAvailable(true).setActivatedOn(new SystemTime(NOW - 86400)).setMaxRuntimeDays(112)
                .setTransmitterVersion("1.2.3").build();
        BluetoothDeviceRecord device = new BluetoothDeviceRecord.Builder().setTransmitterId(TX)
                .setDeviceAddress("00:11:22:33:44:55").setRecordSystemTime(new SystemTime(NOW)).build();
        // A single call stores both records; each is then read back by its own getter.
        m_dal.writeTransmitter(info, device);

        TransmitterInfo read = m_dal.getTransmitterInfo();
        assertEquals(TX, read.getTransmitterId());
        assertEquals("1.2.3", read.getTransmitterVersion());
        assertEquals(new SystemTime(NOW - 86400), read.getActivatedOn());
        assertEquals("00:11:22:33:44:55", m_dal.getLatestBluetoothDeviceRecord().getDeviceAddress());
    }

    @Test
    public void bluetoothEventsAreReadByTimeAndType() {
        for (BluetoothEventType type : new BluetoothEventType[]{BluetoothEventType.ScanStart,
                BluetoothEventType.ConnectionSuccess, BluetoothEventType.ConnectionError}) {
            m_dal.writeBluetoothEventRecord(new BluetoothEventRecord.Builder().setBluetoothEventType(type)
                    .setRecordSystemTime(new SystemTime(NOW - type.ordinal())).setPayloadString(type.name()).build());
        }

        // Filtering on two types leaves ScanStart out of the result.
        List<BluetoothEventRecord> connections = m_dal.getBluetoothEventRecords(new SystemTime(NOW - 100),
                new SystemTime(NOW), BluetoothEventType.ConnectionSuccess, BluetoothEventType.ConnectionError);
        assertEquals(2, connections.size());
        assertEquals(BluetoothEventType.ConnectionError, connections.get(0).getBluetoothEventType());
        assertEquals("ConnectionSuccess", connections.get(1).getPayloadString());
    }

    @Test
    public void userEventsAreReadByEventTime() {
        m_dal.writeUserEventRecord(new UserEvent(UserEventType.Carbs, UserEventSubType.EventSubTypeNone,
                new SystemTime(NOW - 3600), 45));
        m_dal.writeUserEventRecord(new UserEvent(UserEventType.Health, UserEventSubType.HealthSubTypeIllness,
                new SystemTime(NOW - 7200), 0));

        List<UserEvent> events = m_dal.getUserEvents(new SystemTime(NOW - 4000), new SystemTime(NOW));
        assertEquals(1, events.size());
        assertEquals(UserEventType.Carbs, events.get(0).getEventType());
        assertEquals(45, events.get(0).getEventValue());
    }

    @Test
    public void alertSettingsStartAtDefaultsAndAlertStatesAreStored() {
        // A fresh database returns the default settings before anything is written.
        assertEquals(AlertSettings.getDefaultAlertSettings().getUserHigh().getThreshold(),
                m_dal.getAlertSettings().getUserHigh().getThreshold());

        AlertSettings settings = m_dal.getAlertSettings();
        // Read, change and write back the whole settings record; only the user-high threshold
        // changes, to 250.
        settings.updateAlertProperties(new UserAlertProperties.Builder(settings.getUserHigh()).setThreshold(250).build());
        m_dal.writeOrUpdateAlertSettingsRecord(settings);
        assertEquals(250, m_dal.getAlertSettings().getUserHigh().getThreshold());

        int kinds = 0;
        for (AlertStateRecord ignored : m_dal.getAlertStateRecords()) {
            kinds++;
        }
        // One state record is present for every AlertKind before any is written.
        assertEquals(AlertKind.values().length, kinds);
        // Stored as snoozed with a triggered count of 2, which the read below returns.
        m_dal.updateAlertStateRecord(AlertStateRecord.createGeneralAlertStateRecord(AlertKind.UrgentLowGlucose,
                AlertState.AlertStateActiveSnoozed, new SystemTime(NOW - 60), new SystemTime(NOW), new SystemTime(NOW), 2, 1));
        AlertStateRecord state = m_dal.getAlertStateRecord(AlertKind.UrgentLowGlucose);
        assertEquals(AlertState.AlertStateActiveSnoozed, state.getAlertState());
        assertEquals(2, state.getAlertTriggeredCount());
    }

    @Test
    public void followersAreReplacedAsAWhole() {
        m_dal.writeFollowers(Arrays.asList(follower("Ann"), follower("Bob")));
        // The second write replaces the first list rather than adding to it, so only Cy is left.
        m_dal.writeFollowers(Collections.singletonList(follower("Cy")));

        List<Follower> followers = m_dal.getFollowers();
        assertEquals(1, followers.size());
        assertEquals("Cy", followers.get(0).getName());
        assertEquals(FollowerState.Created, followers.get(0).getState());
    }

    static Follower follower(String name) {
        Follower.Builder builder = new Follower.Builder();
        // Random ids keep each built follower distinct.
        builder.setContactID(UUID.randomUUID());
        builder.setSubscriptionID(UUID.randomUUID());
        builder.setName(name);
        builder.setState(FollowerState.Created);
        return builder.build();
    }

    @Test
    public void debugTechSupportAndCrashLogsAreKept() throws Exception {
        m_dal.saveDebugLog(new DebugLogRecord("Tag", "message"));
        m_dal.writeTechSupportLog(new TechSupportLogRecord(TechSupportActivityType.SQLiteError, "Sub", "{}"));
        // All three logs are stamped at the fixed NOW, so the window NOW-1 to NOW+1 finds each of
        // them.
        m_dal.saveCrashLog(new CrashLog(new IllegalStateException("boom"), "1.0", new HashSet<Thread>()));

        SystemTime from = new SystemTime(NOW - 1);
        SystemTime to = new SystemTime(NOW + 1);
        assertEquals("message", m_records.readDebugLogRecords(from, to).get(0).getMessage());
        assertEquals("{}", m_dal.getTechSupportRecords(from, to).get(0).getData());
        assertEquals("boom", m_dal.readCrashLogRecords(from, to).get(0).getMessage());
    }

    @Test
    public void keyValuesSurviveARestart() {
        m_dal.getKeyValues().setUsername("first");
        // The second value overwrites the first under the same key.
        m_dal.getKeyValues().setUsername("second");
        String installationId = m_dal.getKeyValues().getInstallationID().toString();
        m_dal.teardown();

        // A new component on the same application's database file shows that the username and
        // installation id persist after teardown.
        m_dal = CgmDatabaseImpl.create(new CgmDatabaseComponent(RuntimeEnvironment.getApplication(), false));
        assertEquals("second", m_dal.getKeyValues().getUsername());
        assertEquals(installationId, m_dal.getKeyValues().getInstallationID().toString());
    }

    @Test
    public void dataPostsQueueInOrderUntilDeleted() {
        DataPostStore posts = SyncStore.create(m_records);
        // Posts are added out of id order (3, 1, 2) and read back in id order once id 1 is
        // deleted.
        posts.addDataPost(3, "{\"c\":3}");
        posts.addDataPost(1, "{\"a\":1}");
        posts.addDataPost(2, "{\"b\":2}");
        posts.deleteDataPost(1);

        assertEquals(Arrays.asList("{\"b\":2}", "{\"c\":3}"), posts.readDataPosts());
    }

    @Test
    public void writesPruneRecordsOlderThanThirtyDays() {
        // The clock is moved back 31 days, so this glucose record and debug log are stamped then.
        TimeBase.setFixedTimeSeconds(NOW - 31 * 86400);
        m_dal.writeGlucoseRecords(Collections.singletonList(egv(NOW - 31 * 86400, 100, 90)));
        m_dal.saveDebugLog(new DebugLogRecord("Tag", "old"));
        // A second record 29 days back stays inside the 30-day window.
        TimeBase.setFixedTimeSeconds(NOW - 29 * 86400);
        m_dal.writeGlucoseRecords(Collections.singletonList(egv(NOW - 29 * 86400, 700, 95)));
        TimeBase.setFixedTimeSeconds(NOW);

        // This write at NOW prunes against the restored clock: the 31-day record goes and the
        // 29-day one stays.
        m_dal.writeGlucoseRecords(Collections.singletonList(egv(NOW, 5600, 100)));

        // Left are the record from 29 days back and the one at NOW.
        assertEquals(2, m_dal.getGlucoseRecords(SystemTime.Min, new SystemTime(NOW)).size());
        // The test expects exactly one debug log record left across the full range.
        assertEquals(1, m_records.readDebugLogRecords(SystemTime.Min, new SystemTime(NOW)).size());
    }

    @Test
    public void eraseAndResetEmptiesTablesAndSeedsDefaults() {
        m_dal.writeGlucoseRecords(Collections.singletonList(egv(NOW, 5600, 100)));
        m_dal.writeCalibrationRecord(new Meter(140, MeterEntryType.UserEntered, new SystemTime(NOW), TX));
        // Clears glucose only; the meter written above is still read back.
        m_dal.eraseAndResetGlucose();
        assertNull(m_dal.getLatestGlucoseRecord());
        assertEquals(1, m_dal.getCalibrationRecords(SystemTime.Min, new SystemTime(NOW)).size());

        m_dal.getKeyValues().setUsername("someone");
        m_dal.updateAlertStateRecord(AlertStateRecord.createGeneralAlertStateRecord(AlertKind.UrgentLowGlucose,
                AlertState.AlertStateActiveAlarming, new SystemTime(NOW), SystemTime.Unknown, new SystemTime(NOW), 1, 1));
        // A full reset empties the meter table, clears key values, puts alert states back to
        // inactive and seeds the default alert settings.
        m_dal.eraseAndReset();
        assertTrue(m_dal.getCalibrationRecords(SystemTime.Min, new SystemTime(NOW)).isEmpty());
        assertNull(m_dal.getKeyValues().getUsername());
        assertEquals(AlertState.AlertStateInactive, m_dal.getAlertStateRecord(AlertKind.UrgentLowGlucose).getAlertState());
        assertEquals(AlertSettings.getDefaultAlertSettings().getUrgentLow().getThreshold(),
                m_dal.getAlertSettings().getUrgentLow().getThreshold());
    }

    @Test
    public void corruptFileRunsTheHandlerOnce() throws Exception {
        // A one-element array, so the anonymous handler can count its runs.
        final int[] runs = {0};
        m_records.setDatabaseCorruptionHandler(new Runnable() {
            @Override
            public void run() {
                runs[0]++;
            }
        });
        // A write first, so the database file exists and holds data before it is damaged.
        m_dal.getKeyValues().setUsername("someone");
        RandomAccessFile file = new RandomAccessFile(
                RuntimeEnvironment.getApplication().getDatabasePath(CgmDatabaseComponent.DATABASE_NAME), "rw");
        // Overwrites the start of the database file with 100 zero bytes, so SQLite can no longer
        // read it.
        file.write(new byte[100]);
        file.close();

        // Two reads that must each throw; the handler must still run only once across both.
        for (int i = 0; i < 2; i++) {
            try {
                m_dal.getKeyValues().getUsername();
                fail();
            } catch (SQLiteDatabaseCorruptException expected) {
            }
        }
        assertEquals(1, runs[0]);
    }
}
