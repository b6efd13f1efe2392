/*
 * Tests how the adapter reports the platform's presence and permissions through its callback. The
 * shared callback turns each outcome into a string in events, so each test asserts the exact order
 * of outcomes. Each adapter call is followed by idling the main looper, so callbacks posted there
 * have run before the assertion. installPlatform registers the platform's package with
 * Robolectric's package manager; without it the adapter is expected to report a connection
 * failure.
 */
package com.fendaria.cgm.activities.shealth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;


import com.fendaria.cgm.activities.TheApplicationContext;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The health platform connection and permission rules that sending readings rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SHealthAdapterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    {
        // Initializers run in textual order, so app is already set here and the application
        // context exists before any test builds an adapter.
        TheApplicationContext.initialize(app);
    }

    private final SHealthAdapter.SHealthCallback callback = new SHealthAdapter.SHealthCallback() {
        public void onPermissionsAcquired() { events.add("acquired"); }
        public void onPermissionsNotAcquired() { events.add("not acquired"); }
        // The error code is appended so that a test can tell one failure reason from another.
        public void onConnectionFailed(HealthConnectionErrorResult err) { events.add("failed " + err.getErrorCode()); }
    };

    private void installPlatform() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.sec.android.app.shealth";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void missingPlatformReportsNotInstalled() {
        new SHealthAdapter(app).checkPermissions(callback);
        shadowOf(Looper.getMainLooper()).idle();
        // With no package installed, the only outcome expected is one connection failure carrying
        // error code 2.
        assertEquals(List.of("failed 2"), events);
    }

    @Test
    public void writePermissionIsMissingUntilRequestedThenKept() {
        installPlatform();
        new SHealthAdapter(app).checkPermissions(callback);
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new SHealthAdapter(app).requestPermissions(callback, activity);
        shadowOf(Looper.getMainLooper()).idle();
        new SHealthAdapter(app).connectForReadOrWrite(callback);
        shadowOf(Looper.getMainLooper()).idle();
        // The check before any request gives "not acquired", the request gives "acquired", and a
        // connect on a fresh adapter instance still gives "acquired", so the grant is not held by
        // the adapter object that requested it.
        assertEquals(List.of("not acquired", "acquired", "acquired"), events);
    }
}
