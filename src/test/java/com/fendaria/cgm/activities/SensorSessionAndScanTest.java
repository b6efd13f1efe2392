/*
 * Drives the barcode scanner and stop-sensor screens under Robolectric. The barcode text a test
 * puts in CameraSource.SCENE_PROPERTY is what the scanner receives once the preview surface
 * callbacks are fired by hand, and AppHost runs the app until the scanner finishes or a dialog
 * appears. Tests that check dialogs or the sensor session first join the CGM provider into the
 * shared ActivitiesConnections; the successful-scan test does not. The property is cleared after
 * every test.
 */
package com.fendaria.cgm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.fendaria.cgm.Web;
import com.fendaria.cgm.component_provider.CgmComponentProvider;
import com.fendaria.cgm.host.AppHost;
import com.fendaria.cgm.host.HostCgmApplication;
import com.fendaria.cgm.time.SystemTime;
import com.google.android.gms.vision.CameraSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sensor session and barcode screens with the app's components joined as CgmApplication joins
 * them, the camera being the stand-in that sees the barcode text the test shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostCgmApplication.class)
public class SensorSessionAndScanTest {
    /** A transmitter box label: GS1 fields, the serial number after the "21" marker. */
    static final String BOX_LABEL = "0100386270000999" + "10LOT77" + "21" + "4AB123" + "9999999999";

    final Application app = RuntimeEnvironment.getApplication();
    final AppHost host = new AppHost();

    @After
    public void tearDown() {
        // Cleared after each test so a barcode set by one test is never seen by the next.
        System.clearProperty(CameraSource.SCENE_PROPERTY);
    }

    /** The app's components as CgmApplication.registerComponents joins them, its services bound. */
    CgmComponentProvider joinApp() {
        // Wraps the provider from Web.components() and registers it on the ActivitiesConnections
        // singleton, which lets activities built afterwards reach the same instance the test
        // holds.
        CgmComponentProvider cgm = new CgmComponentProvider(Web.components().getCgmProvider());
        ActivitiesConnections.instance().setCgmPresentationExtension(cgm);
        return cgm;
    }

    /** The window system's part: the preview surface of the scanner is created. */
    ActivityController<ScanBarcodeActivity> scanner() {
        // Granted before setup() so the permission is already held while the activity's lifecycle
        // runs.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<ScanBarcodeActivity> controller = Robolectric.buildActivity(ScanBarcodeActivity.class).setup();
        SurfaceView surface = controller.get().findViewById(R.id.camera);
        // Robolectric's fake holder never creates a surface itself, so each registered callback
        // gets surfaceCreated by hand; without this loop nothing reacts to a preview surface.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return controller;
    }

    @Test
    public void scannedBoxLabelReturnsTheSerialNumber() {
        System.setProperty(CameraSource.SCENE_PROPERTY, BOX_LABEL);
        ScanBarcodeActivity scan = scanner().get();
        // runUntil returns false if the condition does not hold within its limit, which fails the
        // test instead of hanging.
        assertTrue(host.runUntil(scan::isFinishing, 10000));
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // The extra holds the six characters after the "21" marker in BOX_LABEL, here "4AB123".
        assertEquals("4AB123", result.getStringExtra("BARCODE"));
    }

    @Test
    public void barcodeWithoutSerialNumberShowsTheBadBarcodeDialog() {
        joinApp();
        // No "21" marker appears anywhere in this text, including across the joins between its
        // pieces.
        System.setProperty(CameraSource.SCENE_PROPERTY, "0100386270000999" + "10LOT77" + "17261231" + "99999999");
        ScanBarcodeActivity scan = scanner().get();
        assertTrue(host.runUntil(() -> AppHost.dialog() != null, 10000));
        assertTrue(AppHost.visibleTexts(scan).contains(app.getString(R.string.setup_wizard_not_tx_barcode)));
        assertFalse(scan.isFinishing());
    }

    /** A label whose "21" marker is followed by fewer than six characters shows the bad-barcode dialog. */
    @Test
    public void barcodeWithShortSerialNumberShowsTheBadBarcodeDialog() {
        joinApp();
        // Only four characters, "4AB1", follow the "21" marker.
        System.setProperty(CameraSource.SCENE_PROPERTY, "0100386270000999" + "10LOT77" + "17261231" + "21" + "4AB1");
        ScanBarcodeActivity scan = scanner().get();
        assertTrue(host.runUntil(() -> AppHost.dialog() != null, 10000));
        assertTrue(AppHost.visibleTexts(scan).contains(app.getString(R.string.setup_wizard_not_tx_barcode)));
    }

    @Test
    public void stopSensorEndsTheSession() {
        CgmComponentProvider cgm = joinApp();
        // The insertion time is checked to be known first, so the Unknown seen after stopping
        // proves the stop cleared it.
        cgm.startSensor(SystemTime.getCurrentSystemTime());
        assertTrue(cgm.getSensorInsertionTime() != SystemTime.Unknown);
        StopSensorActivity stop = Robolectric.buildActivity(StopSensorActivity.class).setup().get();
        stop.onClickStopSession(null);
        // Runs the work posted to the main looper by onClickStopSession before the session is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SystemTime.Unknown, cgm.getSensorInsertionTime());
        assertTrue(stop.isFinishing());
    }
}
