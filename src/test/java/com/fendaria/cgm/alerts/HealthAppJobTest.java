/*
 * Checks that glucose readings reach the health platform only after permission is granted and only
 * once each is over three hours old. The subscriber singleton is cleared, rebuilt on a component
 * provider over the rig's engine and registered for data updates. The platform package is
 * installed so it appears present. Because the subscriber handles each reading on its own handler
 * thread, every step waits for that thread's status to read FREE before asserting. Sent entries
 * are read back as a JSON array from the health_platform shared preferences.
 */
package com.fendaria.cgm.alerts;

import static com.fendaria.cgm.alerts.CoreRig.T0;
import static com.fendaria.cgm.alerts.CoreRig.advance;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.fendaria.cgm.activities.TheApplicationContext;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.activities.SHealthActivity;
import com.fendaria.cgm.activities.shealth.SHealthSubscriber;
import com.fendaria.cgm.component_provider.CgmComponentProvider;
import com.fendaria.cgm.model.enums.AlgorithmState;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * New readings reach the health app through SHealthSubscriber, joined to the engine as
 * CgmApplication joins it: once permitted on the health app screen, each reading three hours old
 * is sent once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HealthAppJobTest {
    /**
     * Each test gets its own rig, which close() shuts after the test; T0 and advance come from
     * CoreRig and move its clock.
     */
    private final CoreRig rig = new CoreRig();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        rig.close();
    }

    @Test
    public void eachReadingIsSentOnceWhenPermittedAndThreeHoursOld() throws Exception {
        TheApplicationContext.initialize(app);
        // The subscriber is held in a static field; clearing it by reflection makes getInstance
        // build one bound to this test's component provider instead of returning one from an
        // earlier test.
        Field instance = SHealthSubscriber.class.getDeclaredField("m_sHealthSubscriberInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        CgmComponentProvider cgmComponent = new CgmComponentProvider(rig.cgm);
        SHealthSubscriber subscriber = SHealthSubscriber.getInstance(app, cgmComponent);
        cgmComponent.registerCgmDataUpdateCallback(subscriber);
        PackageInfo platform = new PackageInfo();
        platform.packageName = "com.sec.android.app.shealth";
        // The test depends on the package manager reporting this package as installed.
        shadowOf(app.getPackageManager()).installPackage(platform);

        // The 180 reading comes first; advancing 3*3600+300 = 11100 seconds makes it more than
        // three hours old when the 150 reading arrives, yet nothing is sent without permission.
        rig.pair();
        reading(subscriber, 180);
        advance(3 * 3600 + 300);
        reading(subscriber, 150);
        assertEquals("not permitted: nothing sent", 0, sent().length());

        // The screen opens with SHEALTH_STATUS 2 and must show the off state before the positive
        // button is clicked to grant permission.
        Activity screen = Robolectric.buildActivity(SHealthActivity.class,
                new Intent(app, SHealthActivity.class).putExtra("SHEALTH_STATUS", 2)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView state = screen.findViewById(R.id.shealthState);
        assertEquals(app.getString(R.string.shealth_off), state.getText().toString());
        screen.findViewById(R.id.actualPositive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The grant starts work on the subscriber's thread, so the test waits for it before
        // checking the state text and the array.
        waitUntilFree(subscriber);
        assertEquals(app.getString(R.string.shealth_on), state.getText().toString());
        JSONArray sent = sent();
        // Only the 180 reading is past three hours, so it alone is back-filled: start_time is T0
        // in milliseconds, glucose is 180 / 18.02, about 9.99, and the stored last-sent time is T0
        // + 10 in seconds.
        assertEquals("granting back-fills the reading older than three hours", 1, sent.length());
        assertEquals(T0 * 1000, sent.getJSONObject(0).getLong("start_time"));
        assertEquals(180 / 18.02, sent.getJSONObject(0).getDouble("glucose"), 0.01);
        assertEquals(T0 + 10, cgmComponent.getKeyValues().getLastSHealthEGVTimeStamp());

        // Another 10860 seconds make the 150 reading old enough; the new reading triggers its
        // send, and a length of two shows the 180 reading was not sent again. Here 150 / 18.02 is
        // about 8.32.
        advance(3 * 3600 + 60);
        reading(subscriber, 130);
        sent = sent();
        assertEquals("the next reading, the first not again", 2, sent.length());
        assertEquals(150 / 18.02, sent.getJSONObject(1).getDouble("glucose"), 0.01);
    }

    /** A reading arrives; waits until the subscriber's run for it has ended. */
    private void reading(SHealthSubscriber subscriber, int egv) throws Exception {
        // Each reading arrives in the InCalibration state with its session started three hours
        // before T0; egv is the glucose value.
        rig.connect(AlgorithmState.InCalibration, egv, 0, rig.sessionAt(T0 - 3 * 3600), null);
        waitUntilFree(subscriber);
    }

    private static void waitUntilFree(SHealthSubscriber subscriber) throws Exception {
        // Polls the private status every 20 ms for up to ten seconds; the final assertion fails
        // the test if the thread is still busy, so later checks never run on half-done work.
        Field status = SHealthSubscriber.class.getDeclaredField("m_handlerThreadStatus");
        status.setAccessible(true);
        long end = System.currentTimeMillis() + 10_000;
        while (!"FREE".equals(String.valueOf(status.get(subscriber))) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("FREE", String.valueOf(status.get(subscriber)));
    }

    private JSONArray sent() throws Exception {
        // With nothing stored under the key the default "[]" parses to an empty array, so a test
        // where nothing was sent sees length 0.
        return new JSONArray(app.getSharedPreferences("health_platform", 0)
                .getString("data:com.samsung.health.blood_glucose", "[]"));
    }
}
