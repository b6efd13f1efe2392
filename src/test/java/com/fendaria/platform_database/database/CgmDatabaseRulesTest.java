/*
 * Tests the storage layer's record IDs and range reads, its refusal of mismatched transmitter
 * data, and how it filters and orders glucose. Each test uses a fresh database component wrapped
 * by CgmDatabaseImpl. The clock is fixed at NOW and reset after each test. It also covers
 * corruption at open and on request, where a counted handler shows when it runs, and concurrent
 * writes of the same readings.
 */
package com.fendaria.platform_database.database;

import static com.fendaria.platform_database.database.CgmDatabaseJobsTest.NOW;
import static com.fendaria.platform_database.database.CgmDatabaseJobsTest.TX;
import static com.fendaria.platform_database.database.CgmDatabaseJobsTest.egv;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.fendaria.cgm.alerts2.CgmDatabase;
import com.fendaria.cgm.alerts2.CgmDatabaseImpl;
import com.fendaria.cgm.model.BluetoothDeviceRecord;
import com.fendaria.cgm.model.DebugLogRecord;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.Meter;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.TransmitterInfo;
import com.fendaria.cgm.model.enums.AlgorithmState;
import com.fendaria.cgm.model.enums.MeterEntryType;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeBase;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules and error paths the storage jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CgmDatabaseRulesTest {

    private final Context m_context = RuntimeEnvironment.getApplication();
    /**
     * A one-element array, so the anonymous Runnable can increment the count.
     */
    private final int[] m_handlerRuns = {0};
    private final Runnable m_handler = new Runnable() {
        @Override
        public void run() {
            m_handlerRuns[0]++;
        }
    };
    private CgmDatabaseComponent m_records;
    private CgmDatabase m_dal;

    @Before
    public void open() {
        TimeBase.setFixedTimeSeconds(NOW);
        // The false flag is the setting under which forced corruption is refused; the corruption
        // test reopens with true.
        m_records = new CgmDatabaseComponent(m_context, false);
        m_dal = CgmDatabaseImpl.create(m_records);
    }

    @After
    public void close() {
        m_dal.teardown();
        TimeBase.reset();
    }

    @Test
    public void recordIdsAreMinusOneForAnEmptyTableAndSelectRanges() {
        // An empty table reports -1 for both its highest and lowest ID.
        assertEquals(-1, m_records.readHighestRecordID(Meter.class));
        assertEquals(-1, m_records.readLowestRecordID(Meter.class));

        for (int value = 100; value < 105; value++) {
            m_dal.writeCalibrationRecord(new Meter(value, MeterEntryType.UserEntered, new SystemTime(NOW), TX));
        }
        // Five writes into the empty table get IDs 1 to 5.
        assertEquals(1, m_records.readLowestRecordID(Meter.class));
        assertEquals(5, m_records.readHighestRecordID(Meter.class));
        // The ID range is inclusive: 2 to 4 gives three records, the first being value 101 from ID
        // 2.
        List<?> middle = m_records.readRecordsByID(Meter.class, 2, 4);
        assertEquals(3, middle.size());
        assertEquals(101, ((Meter) middle.get(0)).getMeterValue());
        try {
            // A class with no table is refused with IllegalArgumentException.
            m_records.readHighestRecordID(String.class);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void transmitterWithAnotherDevicesIdIsRefused() {
        TransmitterInfo info = new TransmitterInfo.Builder().setTransmitterId(TX).build();
        BluetoothDeviceRecord device = new BluetoothDeviceRecord.Builder()
                .setTransmitterId(new TransmitterId("4G9999")).build();
        try {
            m_dal.writeTransmitter(info, device);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // After the refusal neither the transmitter nor the device record is stored.
        assertNull(m_dal.getTransmitterInfo());
        assertNull(m_dal.getLatestBluetoothDeviceRecord());
    }

    @Test
    public void intervalDataKeepsOnlyTheNewerOfTwoTransmitterValuesWithinAMinute() {
        // The two later readings differ by 30 in transmitter time and 30 s in system time; only
        // the newer, 120, is kept in interval data.
        m_dal.writeGlucoseRecords(Arrays.asList(egv(NOW - 300, 5300, 100),
                egv(NOW - 30, 5570, 0x4000 | 110), egv(NOW, 5600, 0x4000 | 120)));

        List<Glucose> shown = m_dal.getCgmDataInInterval(new SystemTime(NOW - 600), new SystemTime(NOW)).getGlucoseValues();
        assertEquals(2, shown.size());
        assertEquals(100, shown.get(0).getGlucoseValue());
        assertEquals(120, shown.get(1).getGlucoseValue());
        // The plain record read still returns all three stored readings.
        assertEquals(3, m_dal.getGlucoseRecords(new SystemTime(NOW - 600), new SystemTime(NOW)).size());
    }

    @Test
    public void sequencedGlucoseIsFilteredByTransmitterAndOrderedByTheRangeDirection() {
        List<Glucose> records = new ArrayList<Glucose>();
        for (int i = 1; i <= 4; i++) {
            // Values 101 to 104 land at NOW-900, NOW-600, NOW-300 and NOW.
            records.add(egv(NOW - 300 * (4 - i), 300 * i, 100 + i));
        }
        // This record at NOW has another transmitter's ID, so the TX queries leave it out.
        records.add(Glucose.createWithTxData(9, AlgorithmState.InCalibration, 200, 0,
                new TransmitterTimeMapping(new SystemTime(NOW), new TransmitterTime(9999)),
                new TransmitterId("4G9999"), new TransmitterTime(1000), false));
        m_dal.writeGlucoseRecords(records);

        List<Glucose> forward = m_dal.getGlucoseRecordsWithSequenceNumber(new SystemTime(NOW - 900),
                new SystemTime(NOW), TX, 3);
        // With the start before the end, results ascend, and the limit of 3 cuts them at 103.
        assertEquals(Arrays.asList(101, 102, 103), values(forward));
        // Giving the later time first reverses the order; the limit of 10 exceeds the four
        // matches, so all are returned.
        List<Glucose> backward = m_dal.getGlucoseRecordsWithSequenceNumber(new SystemTime(NOW),
                new SystemTime(NOW - 900), TX, 10);
        assertEquals(Arrays.asList(104, 103, 102, 101), values(backward));
    }

    private static List<Integer> values(List<Glucose> records) {
        List<Integer> values = new ArrayList<Integer>();
        for (Glucose record : records) {
            values.add(record.getGlucoseValue());
        }
        return values;
    }

    @Test
    public void corruptionOnRequestIsForTestBuildsOnlyAndRunsTheHandler() {
        m_records.setDatabaseCorruptionHandler(m_handler);
        try {
            // With the flag false the request is refused, the handler does not run, and the
            // database still answers reads.
            m_records.realDatabaseCorruptionError();
            fail();
        } catch (IllegalStateException expected) {
        }
        assertNull(m_dal.getLatestGlucoseRecord());
        m_dal.teardown();

        m_records = new CgmDatabaseComponent(m_context, true);
        m_dal = CgmDatabaseImpl.create(m_records);
        m_records.setDatabaseCorruptionHandler(m_handler);
        try {
            m_records.realDatabaseCorruptionError();
            fail();
        } catch (SQLiteDatabaseCorruptException expected) {
        }
        // Only the run with the flag true counts, giving 1.
        assertEquals(1, m_handlerRuns[0]);
    }

    @Test
    public void fileFoundCorruptAtOpenIsKeptAsideAndTheHandlerRunsWhenSet() throws Exception {
        m_dal.getKeyValues().setUsername("someone");
        m_dal.teardown();
        // The file is overwritten with text, so it no longer opens as a database.
        File file = m_context.getDatabasePath(CgmDatabaseComponent.DATABASE_NAME);
        FileOutputStream out = new FileOutputStream(file);
        out.write("this is not a database file".getBytes());
        out.close();

        m_records = new CgmDatabaseComponent(m_context, false);
        m_dal = CgmDatabaseImpl.create(m_records);
        // The corruption found at open is held until a handler is set; setting one runs it at
        // once.
        assertEquals(0, m_handlerRuns[0]);
        m_records.setDatabaseCorruptionHandler(m_handler);

        assertEquals(1, m_handlerRuns[0]);
        // The bad file is kept beside the new one with a .corrupt suffix.
        assertTrue(new File(file.getPath() + ".corrupt").exists());
        // The new database starts empty but is writable.
        assertNull(m_dal.getKeyValues().getUsername());
        m_dal.getKeyValues().setUsername("again");
        assertEquals("again", m_dal.getKeyValues().getUsername());
    }

    @Test
    public void threadsWritingTheSameReadingsStoreEachOnce() throws Exception {
        // Fifty distinct readings, i seconds before NOW with transmitter times 300 apart.
        final List<Glucose> readings = new ArrayList<Glucose>();
        for (int i = 0; i < 50; i++) {
            readings.add(egv(NOW - i, 300 * i, 100));
        }
        List<Thread> threads = new ArrayList<Thread>();
        for (int t = 0; t < 4; t++) {
            // Four threads each write all fifty readings and one debug log per reading.
            threads.add(new Thread(new Runnable() {
                @Override
                public void run() {
                    for (Glucose reading : readings) {
                        m_dal.writeGlucoseRecords(Collections.singletonList(reading));
                        m_dal.saveDebugLog(new DebugLogRecord("T", "m"));
                    }
                }
            }));
        }
        for (Thread thread : threads) {
            thread.start();
        }
        for (Thread thread : threads) {
            thread.join();
        }

        // Repeated readings are stored once, giving 50, while the 4 × 50 = 200 debug logs are all
        // kept.
        assertEquals(50, m_dal.getGlucoseRecords(SystemTime.Min, new SystemTime(NOW)).size());
        assertEquals(200, m_records.readDebugLogRecords(SystemTime.Min, new SystemTime(NOW)).size());
    }
}
