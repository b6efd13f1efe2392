package com.fendaria.cgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.fendaria.cgm.activities.AppCompatabilityActivity;
import com.fendaria.cgm.host.AppHost;
import com.fendaria.cgm.host.HostCgmApplication;
import com.fendaria.cgm.host.LocalWebServer;

import io.fabric.sdk.android.Fabric;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The app starts with crash reporting and analytics in place and passes the Play services check;
 * a crash is reported on the next start, once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostCgmApplication.class)
public class CrashReportingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This file exists while crash reporting is starting and is gone once the start has finished;
     * start() waits on it.
     */
    private final File startMarker = new File(app.getFilesDir(), ".crash_reports/initialization_marker");

    @Test
    public void appStartsWithCrashReportingAnalyticsAndPlayServices() throws Exception {
        // Resets the local server before launching, so the launcher's checks see the default
        // account and settings.
        LocalWebServer.shared().reset();
        assertTrue(ShadowLog.getLogsForTag("CrashlyticsCore").stream()
                .anyMatch(l -> l.msg.equals("Initialization marker file created.")));
        Activity launcher = new AppHost().launch();
        assertTrue(launcher instanceof AppCompatabilityActivity);
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.equals("Session started")));
        Field dialog = AppCompatabilityActivity.class.getDeclaredField("GooglePlayServicesDialog");
        dialog.setAccessible(true);
        assertNull("the Play services check passed", dialog.get(launcher));
    }

    /** Crash reporting alone (the app's own crash handler ends the process before it on most crashes). */
    @Test
    @Config(application = Application.class)
    public void crashIsReportedOnTheNextStartOnly() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(null); // a fresh process: no earlier test's app handler
        start();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        // The thread dies from the uncaught exception, and crash reporting's handler writes the
        // crash marker.
        crashing.start();
        // Waits until the handler has run, so the marker check below does not race it.
        crashing.join();
        assertTrue(new File(app.getFilesDir(), ".crash_reports/crash_marker").exists());

        // The first start after the crash reports it and removes the marker. The second start
        // finds no marker, so the message is counted exactly once.
        start();
        start();
        assertEquals(1, ShadowLog.getLogsForTag("CrashlyticsCore").stream()
                .filter(l -> l.msg.equals("The previous run of the app crashed.")).count());
    }

    /** Starts crash reporting as CgmApplication.onCreate does and waits until its start has finished. */
    private void start() throws InterruptedException {
        Fabric.with(app, new Crashlytics());
        // Gives the start 5 seconds; if the marker is still there by then, the assertion below
        // fails.
        long end = System.currentTimeMillis() + 5000;
        while (startMarker.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue("the start finished", !startMarker.exists());
    }
}
