package com.fendaria.cgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** Crash reporting as CgmApplication starts it: a crash is reported on the next start, once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashReportingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File startMarker = new File(app.getFilesDir(), ".crash_reports/initialization_marker");

    @Test
    public void crashIsReportedOnTheNextStartOnly() throws Exception {
        start();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        crashing.start();
        crashing.join();
        assertTrue(new File(app.getFilesDir(), ".crash_reports/crash_marker").exists());

        start();
        start();
        assertEquals(1, ShadowLog.getLogsForTag("CrashlyticsCore").stream()
                .filter(l -> l.msg.equals("The previous run of the app crashed.")).count());
    }

    /** Starts crash reporting as CgmApplication.onCreate does and waits until its start has finished. */
    private void start() throws InterruptedException {
        Fabric.with(app, new Crashlytics());
        long end = System.currentTimeMillis() + 5000;
        while (startMarker.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue("the start finished", !startMarker.exists());
    }
}
