/*
 * Checks the engine's health monitoring through CoreRig, where each rig.interval() is one
 * heartbeat. After heartbeats, broadcasts or crashes, the tests read the results back from the
 * rig's data layer as alert states and tech support log entries. Each log entry is formatted as
 * activity type and subtype joined by a slash. The crash test replaces the default uncaught
 * exception handler with a collecting one and restores it in finally, so later tests get the
 * earlier handler back.
 */
package com.fendaria.cgm.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.fendaria.cgm.CrashHandler;
import com.fendaria.cgm.model.TechSupportLogRecord;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.AlertState;
import com.fendaria.cgm.test.TestException;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemHealthTest {
    /**
     * A new rig per test keeps alerts and log records from leaking between tests; close() shuts it
     * after each one.
     */
    private final CoreRig rig = new CoreRig();

    @After
    public void close() {
        rig.close();
    }

    private List<String> supportLog() {
        // Reads records from time 0 to a minute past the rig's current time, so records stamped at
        // now are included.
        List<String> kinds = new ArrayList<>();
        for (TechSupportLogRecord r : rig.dal.getTechSupportRecords(new SystemTime(0), new SystemTime(CoreRig.now() + 60))) {
            kinds.add(r.getActivityType() + "/" + r.getActivitySubType());
        }
        return kinds;
    }

    private AlertState state(AlertKind kind) {
        return rig.dal.getAlertStateRecord(kind).getAlertState();
    }

    /** Each heartbeat checks free disk space: the band it falls in raises its alert, the next band up ends it, and low space is logged. */
    @Test
    public void diskSpaceMonitored() {
        // A one-element array lets the provider lambda read a value the test changes between
        // heartbeats; 50L << 20 is 52,428,800 bytes (50 MiB), which raises the second-limit alert
        // and logs DiskSpaceLow.
        long[] free = {50L << 20};
        rig.healthMonitor.setDiskSpaceProvider(() -> free[0]);
        rig.interval();
        assertEquals(AlertState.AlertStateActiveAlarming, state(AlertKind.DiskSpaceBelowSecondLimit));
        assertTrue(supportLog().toString(), supportLog().stream().anyMatch(s -> s.contains("DiskSpaceLow")));

        // At 10 MiB the severe alert raises and the second-limit alert goes inactive.
        free[0] = 10L << 20;
        rig.interval();
        assertEquals(AlertState.AlertStateActiveAlarming, state(AlertKind.DiskSpaceBelowSevereLimit));
        assertEquals(AlertState.AlertStateInactive, state(AlertKind.DiskSpaceBelowSecondLimit));

        // At 300 MiB, entering the foreground runs the check too and ends the severe alert without
        // waiting for a heartbeat.
        free[0] = 300L << 20;
        rig.healthMonitor.onAppEnteredForeground();
        assertEquals(AlertState.AlertStateInactive, state(AlertKind.DiskSpaceBelowSevereLimit));
    }

    /** A heartbeat listens for the battery; its level is logged once, then again only after 12 heartbeats. */
    @Test
    public void batteryMonitored() {
        // The heartbeat comes first so the battery receiver is registered when the broadcasts are
        // sent.
        rig.interval();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        // Level 45 of scale 50, charging, is broadcast twice, and each broadcast is delivered by
        // idling the main looper; only the first is logged, giving one Charging entry.
        rig.app.sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
        rig.app.sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, supportLog().stream().filter(s -> s.contains("Charging")).count());

        // After twelve more heartbeats the same broadcast is logged again, giving two entries.
        for (int i = 0; i < 12; i++) {
            rig.interval();
        }
        rig.app.sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, supportLog().stream().filter(s -> s.contains("Charging")).count());
    }

    /** An uncaught exception is written as a crash log; too many crashes in 5 minutes go on to the previous handler. */
    @Test
    public void crashLogged() {
        List<Throwable> passedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Whatever the crash handler passes on reaches this collector instead of the earlier
        // handler, which finally puts back even when an assertion fails.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            // The first crash is stored with its message "boom" and nothing is passed on.
            CrashHandler handler = new CrashHandler(rig.dal, rig.app);
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            assertEquals(1, rig.dal.readCrashLogRecords(new SystemTime(0), new SystemTime(CoreRig.now())).size());
            assertTrue(rig.dal.readCrashLogRecords(new SystemTime(0), new SystemTime(CoreRig.now())).get(0).getMessage().contains("boom"));
            assertTrue(passedOn.isEmpty());

            // One minute later a second crash goes on to the collector; after another minute this
            // TestException raises the collector's count from one to three in a single call.
            CoreRig.advance(60);
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("again"));
            assertEquals(1, passedOn.size());
            CoreRig.advance(60);
            handler.uncaughtException(Thread.currentThread(), new TestException("test"));
            assertEquals(3, passedOn.size());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
