/*
 * Walks the setup wizard and the serial-number and pairing screens end to end. AppHost launches
 * and follows activities, tap waits until a shown view carries a text and then clicks it, and the
 * legal page is accepted by a real POST to the local web server plus a message to the page's
 * JavaScript interface. setUp leaves the user opted in and signed in; tearDown clears the camera
 * property and closes any transmitter peer. Serial numbers arrive typed, or by setting
 * CameraSource.SCENE_PROPERTY and firing the preview surface callbacks by hand. Each test ends on
 * the trend screen, and where a TransmitterPeer is made it advertises only after the app awaits
 * it.
 */
package com.fendaria.cgm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fendaria.cgm.presentation.UserDataStore;
import com.fendaria.cgm.host.AppHost;
import com.fendaria.cgm.host.HostCgmApplication;
import com.fendaria.cgm.host.LocalWebServer;
import com.fendaria.cgm.host.TransmitterPeer;
import com.google.android.gms.vision.CameraSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The setup wizard's jobs from the app's start, signed in as LoginActivity signs in, against the local server and the stand-in transmitter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostCgmApplication.class)
public class SetupWizardTest {
    /**
     * The serial number follows the "21" marker: "4AB123".
     */
    static final String BOX_LABEL = "0100386270000999" + "10LOT77" + "21" + "4AB123" + "9999999999";

    final Application app = RuntimeEnvironment.getApplication();
    final AppHost host = new AppHost();
    /**
     * The presentation extension held by ActivitiesConnections; tests read settings and
     * transmitter state from it.
     */
    UserDataStore cgm;
    /**
     * Set by the tests that pair, and closed in tearDown.
     */
    TransmitterPeer peer;

    @Before
    public void setUp() throws Throwable {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // Bluetooth reported as on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        cgm = ActivitiesConnections.instance().getCgmPresentationExtension();
        // Opted in and signed in, as OptInActivity and LoginActivity leave it.
        cgm.getKeyValues().setUserOptedIn(true);
        ActivitiesConnections.instance().getShareComponent().login("testuser", "Secret123");
    }

    @After
    public void tearDown() {
        System.clearProperty(CameraSource.SCENE_PROPERTY);
        if (peer != null) peer.close();
    }

    /** The view showing the text, on the activity's screen. */
    public static View find(View view, String text) {
        // Depth-first search that matches only shown TextViews whose text equals the string
        // exactly; contentEquals compares any CharSequence, including styled text. The first match
        // in child order wins, and null means no shown view carries the text.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the screen to show the text, then taps it. */
    void tap(Activity activity, int textId) {
        String text = activity.getString(textId);
        // The failure message names the text that never appeared.
        assertTrue("no " + text, host.runUntil(() -> find(activity.getWindow().getDecorView(), text) != null, 10000));
        // find runs again because the lambda's result is not kept.
        find(activity.getWindow().getDecorView(), text).performClick();
    }

    boolean shows(Activity activity, int textId) {
        return AppHost.visibleTexts(activity).contains(activity.getString(textId));
    }

    /** The page's part: its Accept button records acceptance on the server and tells the app. */
    void acceptOnLegalPage(Activity wizard) throws Exception {
        // The web view and its loaded URL can appear after the page itself, so both are awaited.
        assertTrue(host.runUntil(() -> wizard.findViewById(R.id.legal_webview) != null
                && shadowOf((WebView) wizard.findViewById(R.id.legal_webview)).getLastLoadedUrl() != null, 15000));
        WebView web = wizard.findViewById(R.id.legal_webview);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith(LocalWebServer.shared().legalUrl() + "/UserAgreements?") && page.contains("force=true"));
        // Takes everything after "token=" to the end of the URL; for "...?force=true&token=abc"
        // that is "abc", so the token must be the last parameter.
        String token = page.substring(page.indexOf("token=") + 6);
        // Acceptance is recorded on the server before the app is told, in the order the page
        // itself would use.
        HttpURLConnection accept = (HttpURLConnection) new URL(LocalWebServer.shared().legalUrl() + "/Accept?token=" + token).openConnection();
        accept.setRequestMethod("POST");
        assertEquals(200, accept.getResponseCode());
        ((SetupWizardFragment.JavascriptObject) shadowOf(web).getJavascriptInterface("fendariaAndroid"))
                .postAndroidMessage("{\"EventType\":\"Acceptance\",\"Response\":{\"AreAllAccepted\":true}}");
    }

    /** From the welcome page to the page that offers to scan or type the serial number. */
    InitialSetupWizardActivity walkToSerialNumber(int lowIndex, int highIndex) throws Exception {
        host.launch();   // the launcher reads the culture codes and leads to the wizard
        InitialSetupWizardActivity wizard = (InitialSetupWizardActivity) host.follow(2000, 30000);
        tap(wizard, R.string.setup_wizard_get_started);
        acceptOnLegalPage(wizard);
        // Four Next taps, each waiting for its button to show.
        for (int page = 0; page < 4; page++) tap(wizard, R.string.setup_wizard_next);   // safety, alerts intro
        // Opens the dialog explaining the low alert; it is checked, then dismissed so later taps
        // reach the wizard.
        tap(wizard, R.string.setup_wizard_dont_understand);
        assertTrue(shows(wizard, R.string.setup_wizard_will_alert_below));
        AppHost.dialog().dismiss();
        ((NumberPicker) wizard.findViewById(R.id.number_picker)).setValue(lowIndex);
        tap(wizard, R.string.button_text_save);
        // Both alert pages use a picker with the same id, so waiting for HIGH_ALERT makes sure the
        // next value is set on the high page's picker.
        host.runUntil(() -> wizard.m_currentScreen == InitialSetupWizardActivity.SetupWizardScreenNames.HIGH_ALERT, 5000);
        ((NumberPicker) wizard.findViewById(R.id.number_picker)).setValue(highIndex);
        tap(wizard, R.string.button_text_save);
        for (int page = 0; page < 3; page++) tap(wizard, R.string.setup_wizard_next);   // sound, transmitter, Bluetooth
        // Taps the Bluetooth button before the serial-number help text is opened.
        tap(wizard, R.string.setup_wizard_bluetooth);
        tap(wizard, R.string.setup_wizard_where_tx_sn);
        assertTrue(shows(wizard, R.string.setup_wizard_transmitter_sn_is_printed_on));
        AppHost.dialog().dismiss();
        return wizard;
    }

    /** The last page: the wizard ends on the trend screen, where the transmitter pairs. */
    void skipVideoAndPair(InitialSetupWizardActivity wizard) {
        tap(wizard, R.string.setup_wizard_skip_video);
        // The wizard's last step opens the trend screen.
        Intent next = host.awaitIntent(5000);
        assertEquals(TrendActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(cgm.getKeyValues().hasCompletedInitialSetupWizard());
        // The stored id is upper case even when it was typed in lower case.
        assertEquals("4AB123", cgm.getTransmitterInfo().getTransmitterId().toString());
        // A new peer with readings 100 and 104; it advertises only once the app is waiting for it,
        // and bonding must follow.
        peer = new TransmitterPeer("4AB123", "00:11:22:33:44:55", 100, 104);
        host.runUntil(() -> peer.isAwaited(), 30000);
        peer.advertise();
        assertTrue(host.runUntil(() -> peer.isBonded(), 30000));
    }

    @Test
    public void firstRunWizardFromWelcomeToPairedTransmitter() throws Exception {
        // Picker indexes 0 (low) and 155 (high).
        InitialSetupWizardActivity wizard = walkToSerialNumber(0, 155);
        assertTrue(cgm.getKeyValues().hasAcceptedLegalAgreements());
        int[] low = app.getResources().getIntArray(R.array.low_alert_mmol_egvs);
        int[] high = app.getResources().getIntArray(R.array.high_alert_mmol_egvs);
        // Each stored threshold equals the resource array entry at the picker index chosen, so the
        // index maps straight into the array.
        assertEquals(low[0], cgm.getAlertSettings().getUserLow().getThreshold());
        assertEquals(high[155], cgm.getAlertSettings().getUserHigh().getThreshold());
        tap(wizard, R.string.setup_wizard_hand_enter_tx_sn);
        host.runUntil(() -> wizard.findViewById(R.id.transmitter_sn_entry1) != null, 5000);
        ((EditText) wizard.findViewById(R.id.transmitter_sn_entry1)).setText("4ab123");
        tap(wizard, R.string.button_text_save);
        skipVideoAndPair(wizard);
    }

    @Test
    public void wizardScanChoiceReadsTheSerialNumberFromTheCamera() throws Exception {
        InitialSetupWizardActivity wizard = walkToSerialNumber(4, 8);
        tap(wizard, R.string.setup_wizard_take_photo_barcode);
        // The barcode fragment and its camera view must both exist before the surface callbacks
        // can be fired.
        assertTrue(host.runUntil(() -> wizard.m_currentSetupWizardFragment instanceof BarcodeSetupWizardFragment
                && wizard.findViewById(R.id.camera) != null, 5000));
        // Set before the callbacks, so the scene is ready when the preview surface is created.
        System.setProperty(CameraSource.SCENE_PROPERTY, BOX_LABEL);
        android.view.SurfaceView surface = wizard.findViewById(R.id.camera);
        for (android.view.SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Reaching SENSOR_VIDEO shows the scanned serial number was accepted.
        assertTrue(host.runUntil(() -> wizard.m_currentScreen == InitialSetupWizardActivity.SetupWizardScreenNames.SENSOR_VIDEO, 10000));
        skipVideoAndPair(wizard);
    }

    @Test
    public void wizardReplayedFromHelpEndsOnTheTrendScreen() {
        // Marks the first-run wizard done, as it is when the wizard is replayed from Help.
        cgm.getKeyValues().setCompletedInitialSetupWizard(true);
        NonInitialSetupWizardActivity wizard = (NonInitialSetupWizardActivity) host.start(new Intent(app, NonInitialSetupWizardActivity.class));
        tap(wizard, R.string.setup_wizard_get_started);
        for (int page = 0; page < 6; page++) tap(wizard, R.string.setup_wizard_next);   // safety, sound, transmitter, Bluetooth
        tap(wizard, R.string.setup_wizard_bluetooth);
        tap(wizard, R.string.setup_wizard_skip_video);
        assertEquals(TrendActivity.class.getName(), host.awaitIntent(5000).getComponent().getClassName());
    }

    /** Typed serial numbers: each broken rule shows its dialog and pairs nothing; a good one pairs. */
    @Test
    public void serialNumberEntryChecksLengthFirstCharacterAndCharacters() {
        TransmitterSnEntryActivity entry = (TransmitterSnEntryActivity) host.start(new Intent(app, TransmitterSnEntryActivity.class));
        EditText field = entry.findViewById(R.id.transmitter_sn_entry);
        String before = cgm.getTransmitterInfo().getTransmitterId().toString();
        // Paired by index with shown: "4ab12" has five characters and "4AB1234" seven, "5AB123"
        // begins with 5, "4AB1O3" holds the letter O and "4AB-23" a hyphen.
        String[] typed = {"4ab12", "4AB1234", "5AB123", "4AB1O3", "4AB-23"};
        int[] shown = {R.string.setup_wizard_transmitter_sn_is_a_combination, R.string.setup_wizard_transmitter_sn_is_a_combination,
                R.string.setup_wizard_tx_sn_begin_4, R.string.setup_wizard_tx_sn_does_not_contain, R.string.setup_wizard_tx_sn_does_not_contain};
        for (int i = 0; i < typed.length; i++) {
            field.setText(typed[i]);
            tap(entry, R.string.button_text_save);
            // Copied into a final local so the lambda can use it.
            final int text = shown[i];
            assertTrue(typed[i], host.runUntil(() -> AppHost.dialog() != null && shows(entry, text), 5000));
            AppHost.dialog().dismiss();
            // A refused entry must leave the stored id as it was.
            assertEquals(before, cgm.getTransmitterInfo().getTransmitterId().toString());
        }
        // A valid entry in lower case, saved as "4AB123" and leading to the trend screen.
        field.setText("4ab123");
        tap(entry, R.string.button_text_save);
        assertEquals(TrendActivity.class.getName(), host.awaitIntent(5000).getComponent().getClassName());
        assertEquals("4AB123", cgm.getTransmitterInfo().getTransmitterId().toString());
    }

    /**
     * Paired with a transmitter, the user pairs a new one from Settings: its serial stops the session, the app
     * scans for it, pairs and shows its reading.
     */
    @Test
    public void pairingANewTransmitterFromSettingsStopsTheSessionAndScans() {
        // The first transmitter, reading 120, with its session started three hours back.
        TransmitterPeer old = new TransmitterPeer("4G9999", "00:11:22:33:44:66", 120);
        old.sessionStart = old.now() - 3 * 3600;
        cgm.setTransmitterId(new com.fendaria.cgm.egv.TransmitterIdentifier("4G9999"));
        assertTrue(host.runUntil(old::isAwaited, 30000));
        old.advertise();
        assertTrue(host.runUntil(() -> cgm.getCurrentCgmStateInformation().getEgv() == 120, 30000));
        // A running sensor session is what makes pairing a new transmitter ask to stop it first.
        cgm.startSensor(com.fendaria.cgm.time.SystemTime.getCurrentSystemTime());
        SettingsTransmitterActivity settings = (SettingsTransmitterActivity) host.start(new Intent(app, SettingsTransmitterActivity.class));
        settings.onClickNavigate(settings.findViewById(R.id.settings_transmitter_pair_new));
        assertTrue(host.runUntil(() -> shows(settings, R.string.dex_settings_stop_sensor_to_pair_tx), 5000));
        // Clicks the dialog's stop button; the session's insertion time then reads Unknown.
        find(AppHost.dialog().getWindow().getDecorView(), settings.getString(R.string.dex_settings_stop_sensor)).performClick();
        assertEquals(com.fendaria.cgm.time.SystemTime.Unknown, cgm.getSensorInsertionTime());
        // The chooser is started from the intent the app fired after the stop.
        TransmitterSnScanActivity chooser = (TransmitterSnScanActivity) host.start(host.awaitIntent(5000));
        tap(chooser, R.string.setup_wizard_take_photo_barcode);
        // This intent both starts the scanner and identifies the request when its result comes
        // back.
        android.content.Intent forResult = shadowOf(chooser).getNextStartedActivityForResult().intent;
        System.setProperty(CameraSource.SCENE_PROPERTY, BOX_LABEL);
        ScanBarcodeActivity scanner = (ScanBarcodeActivity) host.start(forResult);
        android.view.SurfaceView surface = scanner.findViewById(R.id.camera);
        for (android.view.SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        assertTrue(host.runUntil(scanner::isFinishing, 10000));
        // Hands the scanner's result code and intent to the chooser the way the system would
        // return an activity result.
        shadowOf(chooser).receiveResult(forResult, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Intent next = host.awaitIntent(5000);
        assertEquals(TrendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4AB123", cgm.getTransmitterInfo().getTransmitterId().toString());
        // Closed so only the new peer can answer the app's scan.
        old.close();
        Activity trend = host.start(next);
        peer = new TransmitterPeer("4AB123", "00:11:22:33:44:55", 100);
        peer.sessionStart = peer.now() - 3 * 3600;
        assertTrue(host.runUntil(() -> peer.isAwaited(), 30000));
        peer.advertise();
        // The trend screen's reading must match the new peer's value of 100 in display units.
        assertTrue(host.runUntil(() -> MMOLUtil.getDisplayValue(100).contentEquals(
                ((TextView) trend.findViewById(R.id.textViewEGV)).getText()), 30000));
    }
}
