/*
 * Runs the first-launch setup wizard as a fixed sequence of screens, each shown as a fragment in
 * one container. The enum gives the order, and `m_currentScreen` is the cursor. `onClickPositive`
 * and `onSkipNextFragment` move it forward, and `onBackPressed` moves it back. Each move also
 * steps the progress circles, and `changeFragment` builds the matching page from the enum value.
 * Web pages for legal texts are pushed over the wizard and are tracked by `m_inWebView`. Time
 * spent is kept in seconds across pause and resume through the shared key values. It is reported,
 * and the wizard is marked done, when the sensor video step finishes or is skipped.
 */
package com.fendaria.cgm.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.NumberPicker;

import com.fendaria.cgm.activities.alertdialogs.AlertDialogType;
import com.fendaria.cgm.activities.alertdialogs.FixedAlertDialogCreator;
import com.fendaria.cgm.egv.TransmitterIdentifier;
import com.fendaria.cgm.presentation.settings.UserAlertWrapper;
import com.fendaria.cgm.presentation.settings.UserAlertBuilder;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.tech_support_logger.TechSupportLogger;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class InitialSetupWizardActivity extends FragmentActivity implements SetupWizardFragment.SetupWizardFragmentHolder {

    /**
     * Created and configured in onCreate, but nothing in this class attaches it to the layout or
     * reads it again.
     */
    ViewPager vPager;
    private CircleArray m_circleArray;
    /**
     * Fragment for the current wizard page; the alert, serial number and back handlers cast it to
     * SetupWizardFragment or BarcodeSetupWizardFragment depending on the screen.
     */
    Fragment m_currentSetupWizardFragment;
    DexWebViewFragment m_currentWebViewFragment;
    SetupWizardScreenNames m_currentScreen;
    /**
     * True while a legal or safety web page sits on top of the wizard, so back navigates that
     * page's history first.
     */
    private boolean m_inWebView = false;
    /**
     * True only while the AGREEMENT screen is shown, so back is routed to that page's embedded
     * content instead of the wizard.
     */
    private boolean m_laWebView = false;
    boolean m_hasCompletedWizard;
    boolean retry;
    /**
     * Request codes that tell apart the Bluetooth enable dialog and the video activity in
     * onActivityResult.
     */
    private final int REQUEST_ENABLE_BT = 1;
    private final int VIDEO_COMPLETE = 2;
    /**
     * Cleared on a Bluetooth tap and set again only after the request's delayed follow-up runs, so
     * repeated taps start one request.
     */
    boolean m_bluetoothButtonFree = true;
    /**
     * Set by the scan-or-enter page; decides whether PHOTO_SN shows the camera fragment or the
     * typed entry layout.
     */
    public boolean IChosePhotoBarcode;
    /**
     * Both values are in seconds: timerStart marks the current resume and secondsSpent is the
     * running total restored from storage.
     */
    private long timerStart = 0;
    private int secondsSpent = 0;
    private long cameraTimer = 0;
    /**
     * True on API level 23 or higher; picks the location permission step after Bluetooth and a
     * different Bluetooth help dialog.
     */
    boolean m_marshmallow = false;

    private TransmitterIdentifier m_transmitterId = null;

    /**
     * Declaration order is the wizard order; INVALID_FRAGMENT is a sentinel past the last real
     * screen.
     */
    enum SetupWizardScreenNames {
        WELCOME, AGREEMENT,
        SAFETY_DOUBLE_CHECK, SAFETY_ACETAMINOPHEN, SAFETY_MRI,
        ALERTS_INTRO, LOW_ALERT, HIGH_ALERT, SOUND_SETTINGS,
        TRANSMITTER_INTRO, TRANSMITTER_BLUETOOTH, BLUETOOTH_ON, PHOTO_OR_ENTER_SN, PHOTO_SN, SENSOR_VIDEO, INVALID_FRAGMENT;

        /**
         * Clamps at the last value, so stepping forward from SENSOR_VIDEO gives INVALID_FRAGMENT
         * and stays there; changeFragment then shows nothing.
         */
        public final SetupWizardScreenNames getNext() {
            int nextOrdinal = this.ordinal() + 1;
            if (nextOrdinal >= values().length) {
                nextOrdinal = values().length - 1;
            }
            return values()[nextOrdinal];
        }

        /**
         * Clamps at WELCOME, so extra back steps never go below the first screen.
         */
        public final SetupWizardScreenNames getPrevious() {
            int previousOrdinal = this.ordinal() - 1;
            if (previousOrdinal < 0) {
                previousOrdinal = 0;
            }
            return values()[previousOrdinal];
        }

        /**
         * Excludes the sentinel: 16 values give 15 real screens, which is the number of progress
         * circles set in onCreate.
         */
        public static int getNumberOfScreens() {
            return values().length - 1;
        }
    }

    @Override
    public void setCurrentFragment(Fragment fragment) {
        m_currentSetupWizardFragment = fragment;
    }

    /**
     * Ends the wizard, whether the user skips the video or onActivityResult reports it complete.
     * The completion flag is written and the time is reported only the first time.
     */
    public void onClickSkipVideo(View view) {

        if (!m_hasCompletedWizard) {
            ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setCompletedInitialSetupWizard(true);

            // Adds the seconds since the last resume to the stored total, the same way onPause
            // does, so the reported figure covers the current session too.
            long time = System.currentTimeMillis() / 1000;
            secondsSpent = secondsSpent + (int)(time - timerStart);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("Time", String.valueOf(secondsSpent));
            FlurryAgent.logEvent(getResources().getString(R.string.flurry_evt_Pairing_step17), map);

            System.gc();
        }
        // Closes this task's activities before opening Trend in a fresh, cleared task, so back
        // cannot return to the wizard.
        finishAffinity();
        // The serial number typed on PHOTO_SN is only held in the activity until now; it is passed
        // on only once the wizard ends.
        if (m_transmitterId != null) {
            ActivitiesConnections.instance().getCgmPresentationExtension().setTransmitterId(m_transmitterId);
        }

        Intent intent = new Intent(this, TrendActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Terms, privacy and safety pages share one pattern: build arguments for a web view fragment,
     * keep it as the current web fragment, and push it with replaceWebView.
     */
    @Override
    public void onClickTermsOfService(View view) {
        DexWebViewFragment dexWebViewFragment = new DexWebViewFragment();
        Bundle args = new Bundle();
        args.putString("TITLE", getResources().getString(R.string.setup_wizard_terms_of_use));
        args.putString("URL", "https://www.cgm-vendor.example/g5mobile/links/terms-of-use");
        args.putString("SCREEN_NAME", "InitialSetupWizard.TermsOfUse");

        dexWebViewFragment.setArguments(args);
        m_currentWebViewFragment = dexWebViewFragment;
        replaceWebView();
    }

    @Override
    public void onClickPrivacyPolicy(View view) {
        DexWebViewFragment dexWebViewFragment = new DexWebViewFragment();
        Bundle args = new Bundle();
        args.putString("TITLE", getResources().getString(R.string.setup_wizard_privacy_policy));
        args.putString("URL", "https://www.cgm-vendor.example/g5mobile/links/privacy-policy");
        args.putString("SCREEN_NAME", "InitialSetupWizard.PrivacyPolicy");

        dexWebViewFragment.setArguments(args);
        m_currentWebViewFragment = dexWebViewFragment;
        replaceWebView();
    }

    public void onClickFullSafetyStatement(View view) {
        // Appends a locale-dependent suffix from WebUrlBuilder to the safety information address.
        String safetyInfoUrl = "https://www.cgm-vendor.example/links/g5mobile/safety-information" + WebUrlBuilder.getLocalizedUrl(getApplicationContext());

        DexWebViewFragment dexWebViewFragment = new DexWebViewFragment();
        Bundle args = new Bundle();
        args.putString("TITLE", getResources().getString(R.string.setup_wizard_safety));
        args.putString("URL", safetyInfoUrl);
        args.putString("SCREEN_NAME", "InitialSetupWizard.SafetyStatement");

        dexWebViewFragment.setArguments(args);
        m_currentWebViewFragment = dexWebViewFragment;
        replaceWebView();
    }

    /**
     * Adds the web page to the back stack so that back, through onBackPressed, pops it and returns
     * to the wizard page beneath.
     */
    private void replaceWebView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        transaction.replace(R.id.startup_wizard_fragment_container, m_currentWebViewFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        m_inWebView = true;
    }

    /**
     * Builds the page for m_currentScreen and swaps it into the container. Call this only after
     * the cursor has been moved. For INVALID_FRAGMENT it does nothing, so the last page stays
     * visible.
     */
    public void changeFragment() {

        boolean usesBarcode = false;
        if(m_currentScreen != SetupWizardScreenNames.INVALID_FRAGMENT){
            Bundle arguments = new Bundle();
            if (isRetry() && m_currentScreen.name().equals("")) {
                m_currentScreen = SetupWizardScreenNames.AGREEMENT;
            }

            switch (m_currentScreen)
            {
                case WELCOME:
                    arguments.putInt("LAYOUT", R.layout.setup_wizard_1_welcome);
                    break;
                case AGREEMENT:
                    // When retry is set, the agreement slot shows the startup error layout instead
                    // of the legal agreements.
                    if (isRetry()){
                        arguments.putInt("LAYOUT", R.layout.activity_startup_error);
                    }
                    else {
                        arguments.putInt("LAYOUT", R.layout.activity_legal_agreements);
                        // The legal page is shown as required, with its own back turned off;
                        // onBackPressed routes back to it through m_laWebView.
                        arguments.putBoolean("force", true);
                        arguments.putBoolean("canGoBack", false);
                    }
                    break;
                case SAFETY_DOUBLE_CHECK:
                    arguments.putInt("LAYOUT", R.layout.setup_wizard_3_safety_double_check);
                    break;
                case SAFETY_ACETAMINOPHEN:
                    arguments.putInt("LAYOUT", R.layout.setup_wizard_4_acetaminophen);
                    break;
                case SAFETY_MRI:
                    arguments.putInt("LAYOUT", R.layout.setup_wizard_5_mri);
                    break;
                case ALERTS_INTRO:
                    arguments.putInt("LAYOUT", R.layout.setup_wizard_6_alerts_intro);
                    break;
                case LOW_ALERT:
                    arguments.putInt("LAYOUT", R.layout.setup_wizard_7_low_alert);
                    break;
                case HIGH_ALERT:
                    arguments.putInt("LAYOUT", R.layout.setup_wizard_8_high_alert);
                    break;
                case SOUND_SETTINGS:
                    arguments.putInt("LAYOUT", R.layout.setup_wizard_device_sound_settings);
                    break;
                case TRANSMITTER_INTRO:
                    arguments.putInt("LAYOUT", R.layout.setup_wizard_13_transmitter_intro);
                    break;
                case TRANSMITTER_BLUETOOTH:
                    arguments.putInt("LAYOUT", R.layout.setup_wizard_14_transmitter_bluetooth);
                    break;
                case BLUETOOTH_ON:
                    arguments.putInt("LAYOUT", R.layout.setup_wizard_15_bluetooth_on);
                    break;
                case PHOTO_OR_ENTER_SN:
                    arguments.putInt("LAYOUT", R.layout.setup_wizard_scan_or_enter_sn);
                    break;
                case PHOTO_SN:
                    // The camera branch puts no layout in the arguments;
                    // BarcodeSetupWizardFragment is used instead, and the camera timer starts for
                    // the scan time later logged in onClickPositive.
                    if(IChosePhotoBarcode){
                        usesBarcode = true;
                        cameraTimer = System.currentTimeMillis()/1000;
                    }
                    else {
                        arguments.putInt("LAYOUT", R.layout.setup_wizard_16_enter_sn);
                    }
                    break;
                case SENSOR_VIDEO:
                    // Chooses the video layout from the transmitter id held by the presentation
                    // extension, not from m_transmitterId, which is applied only in
                    // onClickSkipVideo.
                    if (ActivitiesConnections.instance().getCgmPresentationExtension().getTransmitterInfo().getTransmitterId().isTransmitterIdArcher()) {
                        arguments.putInt("LAYOUT", R.layout.setup_wizard_17_sensor_video_archer);
                    }
                    else {
                        arguments.putInt("LAYOUT", R.layout.setup_wizard_17_sensor_video);
                    }
                    break;
            }

            // The screen name is built from the enum, for example InitialSetupWizard.LOW_ALERT.
            arguments.putString("SCREEN_NAME", "InitialSetupWizard." + m_currentScreen.toString());
            if(usesBarcode) {
                m_currentSetupWizardFragment = new BarcodeSetupWizardFragment();
            }
            else {
                m_currentSetupWizardFragment = new SetupWizardFragment();
            }

            // Set for every page change, so leaving AGREEMENT clears it again.
            if(m_currentScreen.name().equals("AGREEMENT")) {
                m_laWebView = true;
            }
            else {
                m_laWebView = false;
            }

            m_currentSetupWizardFragment.setArguments(arguments);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            transaction.replace(R.id.startup_wizard_fragment_container, m_currentSetupWizardFragment);
            transaction.addToBackStack(null);
            // On reaching SAFETY_DOUBLE_CHECK, asks for a pop of each back-stack entry recorded so
            // far, so that back from here does not replay earlier pages; onBackPressed moves the
            // cursor two steps back here to match.
            if (m_currentScreen.name().equals("SAFETY_DOUBLE_CHECK")) {
                for (int i = 0 ; i < fragmentManager.getBackStackEntryCount() ; i++) {
                    fragmentManager.popBackStack();
                }
            }
            transaction.commit();
        }
    }

    @Override public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Returns false when there is no active network, and true when one is connected or still
        // connecting.
        return activeNetwork != null &&activeNetwork.isConnectedOrConnecting();
    }

    public void onClickTurnOnBluetooth(View view) {

        // Ignore further taps until the current request has been handled, to prevent
        // the rapid creation of multiple activities.
        if (m_bluetoothButtonFree) {
            m_bluetoothButtonFree = false;
            // No adapter means the device has no Bluetooth; the wizard then moves on after a
            // delay. A disabled adapter opens the system enable dialog, whose answer comes back
            // through onActivityResult.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                handleNoBluetoothSupport();
            } else if (!bluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            } else {
                handleBluetoothOn();
            }
        }
    }

    /**
     * The picker value is an index into the fragment's threshold array, not a glucose value; for
     * example index 2 selects the third threshold. The low and high save handlers differ only in
     * which user alert they rebuild.
     */
    public void onSaveLow(View view) {
        int idx = ((NumberPicker)findViewById(R.id.number_picker)).getValue();
        int low = getAlertThresholdValue(idx);
        UserAlertWrapper lowAlert = ActivitiesConnections.instance().getCgmPresentationExtension().getAlertSettings().getUserLow();
        UserAlertWrapper lowAlertToSave = new UserAlertBuilder(lowAlert).setThreshold(low).build();
        ActivitiesConnections.instance().getCgmPresentationExtension().updateAlertSettings(lowAlertToSave);
        // After the settings are stored and listeners are notified, the wizard advances to the
        // next screen.
        SettingsUpdatedEventHandler.onSettingsUpdated();
        onClickPositive(null);
    }

    public void onSaveHigh(View view) {
        int idx = ((NumberPicker)findViewById(R.id.number_picker)).getValue();
        int high = getAlertThresholdValue(idx);
        UserAlertWrapper highAlert = ActivitiesConnections.instance().getCgmPresentationExtension().getAlertSettings().getUserHigh();
        UserAlertWrapper highAlertToSave = new UserAlertBuilder(highAlert).setThreshold(high).build();
        ActivitiesConnections.instance().getCgmPresentationExtension().updateAlertSettings(highAlertToSave);
        SettingsUpdatedEventHandler.onSettingsUpdated();
        onClickPositive(null);
    }

    private int getAlertThresholdValue(int index){
        return ((SetupWizardFragment)m_currentSetupWizardFragment).getThresholdValues()[index];
    }

    /**
     * The typed serial is uppercased and written back to the field. The checks run in order:
     * length, first character, allowed characters, then isTransmitterIdArcher. The first one that
     * fails shows its dialog and the wizard stays on this screen.
     */
    public void onClickSaveSN(View view) {
        SetupWizardFragment fragment = ((SetupWizardFragment)m_currentSetupWizardFragment);
        String enteredTransmitterId = fragment.getSnText().toUpperCase();
        fragment.setSnText(enteredTransmitterId);

        if (!TransmitterIdentifier.isCorrectLength(enteredTransmitterId)) {
            showDialogWithLayoutID(R.layout.dialog_transmitter_sn_6_chars);
        } else if (!TransmitterIdentifier.isFirstCharacterValid(enteredTransmitterId)) {
            showDialogWithLayoutID(R.layout.dialog_transmitter_sn_first_char);
        } else if (!TransmitterIdentifier.containsOnlyValidCharacters(enteredTransmitterId)) {
            showDialogWithLayoutID(R.layout.dialog_transmitter_sn_invalid_char);
        } else if (TransmitterId.isTransmitterIdArcher(enteredTransmitterId)) {
            FixedAlertDialogCreator.createDialogForFixedAlert(this, AlertDialogType.TransmitterCompatibility, null);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            // Only a serial that passes every check is kept, and only then does the wizard
            // advance.
            m_transmitterId = new TransmitterIdentifier(enteredTransmitterId);

            new ToastHelper(this).showGreenCheckToast(R.string.setup_wizard_tx_sn_saved);
            onClickPositive(null);
        }
    }

    private void showDialogWithLayoutID(final int layoutId) {
        // Posted to the UI thread so the dialog can be shown even when this is reached from
        // another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new DexDialogBuilder(InitialSetupWizardActivity.this).setContentLayout(layoutId).setDismissButtonVisibility(true).setLoggingText(getString(R.string.dex_settings_enter_transmitter_sn)).show();
            }
        });
    }

    /**
     * The video needs a connection; without one only a toast is shown. A RESULT_OK from the video
     * ends the wizard in onActivityResult.
     */
    public void onClickStartVideo(View view) {
        if (isNetworkAvailable()) {
            startActivityForResult(new Intent(this, VideoViewActivity.class), VIDEO_COMPLETE);
        } else {
            new ToastHelper(this).showRedXToast(R.string.toast_no_internet);
        }
    }

    /**
     * Handles the screen's negative or help button with an explanation dialog; on other screens it
     * does nothing. On AGREEMENT it also records that the agreement was declined.
     */
    public void onClickNegative(View view){
        switch (m_currentScreen){
            case LOW_ALERT:
                new DexDialogBuilder(this).setContentText(R.string.setup_wizard_will_alert_below).setDismissButtonVisibility(true).setLoggingText(getString(R.string.setup_wizard_dont_understand)).show();
                break;
            case HIGH_ALERT:
                new DexDialogBuilder(this).setContentText(R.string.setup_wizard_will_alert_above).setDismissButtonVisibility(true).setLoggingText(getString(R.string.setup_wizard_dont_understand)).show();
                break;
            case AGREEMENT:
                new DexDialogBuilder(this).setContentText(R.string.setup_wizard_to_use_agree).setDismissButtonVisibility(true).setLoggingText(getString(R.string.setup_wizard_i_dont_agree)).show();
                TechSupportLogger.logEULAAcceptOrDecline(false);
                break;
            case TRANSMITTER_BLUETOOTH:
                if (m_marshmallow) {
                    new DexDialogBuilder(this).setContentLayout(R.layout.bluetooth_i_dont_understand_m).setDismissButtonVisibility(true).setLoggingText(getString(R.string.setup_wizard_dont_understand)).show();
                }
                else {
                    new DexDialogBuilder(this).setContentLayout(R.layout.bluetooth_i_dont_understand).setDismissButtonVisibility(true).setLoggingText(getString(R.string.setup_wizard_dont_understand)).show();
                }
                break;
            case SOUND_SETTINGS:
                new DexDialogBuilder(this).setContentLayout(R.layout.dialog_device_sound_settings).setDismissButtonVisibility(true).setLoggingText(getString(R.string.setup_wizard_dont_understand)).show();
                break;
        }
    }

    // The scan-or-enter page's two choices: the next page is the camera or the typed entry.
    public void onClickScanSN(View view){
        IChosePhotoBarcode = true;
        onClickPositive(view);
    }

    public void onClickEnterSN(View view){
        IChosePhotoBarcode = false;
        onClickPositive(view);
    }

    /**
     * Moves the cursor one extra step before onClickPositive moves it again, so two screens are
     * passed; for example, from PHOTO_OR_ENTER_SN it lands on SENSOR_VIDEO.
     */
    public void onSkipNextFragment(View view){
        m_currentScreen = m_currentScreen.getNext();
        m_circleArray.increment();
        onClickPositive(view);
    }

    /**
     * Advances the cursor and the circles together and then rebuilds the page. Each forward path
     * in this class goes through here, so the cursor and the progress circles move together.
     */
    @Override public void onClickPositive(View view){

        // The scan time is measured from when changeFragment opened the camera page to when it is
        // left going forward.
        if(m_currentScreen == SetupWizardScreenNames.PHOTO_SN && IChosePhotoBarcode){
            HashMap<String, String> map = new HashMap<String, String>();
            long timeTaken = System.currentTimeMillis()/1000 - cameraTimer;
            map.put("Time", String.valueOf(timeTaken));
            FlurryAgent.logEvent(getResources().getString(R.string.flurry_evt_Pairing_step16_scan), map);
        }

        // If the agreements were accepted before, WELCOME moves two steps to SAFETY_DOUBLE_CHECK,
        // skipping AGREEMENT and incrementing the circles twice.
        if (m_currentScreen == SetupWizardScreenNames.WELCOME) {
            if (ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().hasAcceptedLegalAgreements()) {
                m_currentScreen = m_currentScreen.getNext();    // skip Agreement screen
                m_circleArray.increment();
            }
        }

        m_currentScreen = m_currentScreen.getNext();
        m_circleArray.increment();
        changeFragment();
    }

    public void onClickGoBack(View view){
        onBackPressed();
    }

    public void onClickHelpTip(View view) {
        new DexDialogBuilder(this).setContentLayout(R.layout.dialog_where_is_the_transmitter_sn).setDismissButtonVisibility(true).setLoggingText(getString(R.string.dex_settings_transmitter_sn_is_printed)).show();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_wizard);

        vPager = new ViewPager(this);
        vPager.setOffscreenPageLimit(2);

        // On recreation the restored fragments are cleared and the wizard restarts at WELCOME; the
        // saved screen number is not read back here.
        if(savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        m_currentScreen = SetupWizardScreenNames.WELCOME;

        // The first page is added without a back-stack entry, so back on WELCOME goes to the
        // default handling instead of popping a page.
        m_currentSetupWizardFragment = new SetupWizardFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("LAYOUT", R.layout.setup_wizard_1_welcome);
        arguments.putString("SCREEN_NAME", "InitialSetupWizard." + m_currentScreen.toString());

        m_currentSetupWizardFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.startup_wizard_fragment_container, m_currentSetupWizardFragment).commit();
        m_circleArray = (CircleArray) findViewById(R.id.circleArray);

        // Has Setup Wizard already been completed?
        m_hasCompletedWizard = checkWizardCompleted();
        // A wizard completed before, opened from login, goes straight to Trend and closes.
        // Otherwise only a wizard not yet completed gets its progress circles sized.
        if (m_hasCompletedWizard){
            // User has completed the Setup Wizard before; when coming from login,
            // go straight to the Trend screen.
            String entryPointData = getIntent().getStringExtra("entryFrom");
            if (entryPointData != null){
                if (entryPointData.contentEquals("login")){
                    Intent intent = new Intent(this, TrendActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        }
        else {
            FlurryAgent.logEvent(getResources().getString(R.string.flurry_evt_App_Installed));
            // Sets 15 circles, one per real screen; the sentinel is left out.
            m_circleArray.setNumCircles(SetupWizardScreenNames.getNumberOfScreens());
        }

        if (Build.VERSION.SDK_INT >= 23) {
            m_marshmallow = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedState) {
        // Save the current screen's position
        savedState.putInt("screen_num", m_currentScreen.ordinal());
    }

    @Override
    protected void onPause() {
        // Adds this session's seconds to the total and stores it, so time spent survives the
        // activity being paused or killed.
        long time = System.currentTimeMillis() / 1000;
        secondsSpent = secondsSpent + (int)(time - timerStart);
        ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setSetupWizardTimeSpent(secondsSpent);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the session timer and reloads the stored total, which onPause wrote.
        timerStart = System.currentTimeMillis() / 1000;
        secondsSpent = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setupWizardTimeSpent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Forwards permission results to the current page, which makes the location request in
        // handleAccessCoarseLocation.
        m_currentSetupWizardFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shows a confirmation, then after 1.6 seconds either starts the location permission step on
     * API level 23 or higher, or advances. Only then is the Bluetooth button enabled again.
     */
    private void handleBluetoothOn() {
        new ToastHelper(this).showGreenCheckToast(R.string.setup_wizard_bluetooth_on);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (m_marshmallow){
                    ((SetupWizardFragment)m_currentSetupWizardFragment).handleAccessCoarseLocation();
                }
                else {
                    onClickPositive(null);
                }
                m_bluetoothButtonFree = true;
            }
        }, 1600);
    }

    /**
     * With no Bluetooth hardware the step is passed after 1.5 seconds, and the button is enabled
     * again.
     */
    private void handleNoBluetoothSupport() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onClickPositive(null);
                m_bluetoothButtonFree = true;
            }
        }, 1500);
    }

    public boolean checkWizardCompleted() {
        return ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().hasCompletedInitialSetupWizard();
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    /**
     * Every finish, including the jump to Trend from onCreate, uses the slide-out-right exit
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.stay_stationary, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {

        // Before leaving the camera page, the camera is released and any visible snackbar is
        // dismissed, so neither outlives the page.
        if(m_currentScreen == SetupWizardScreenNames.PHOTO_SN && IChosePhotoBarcode){
            if(((BarcodeSetupWizardFragment)m_currentSetupWizardFragment).cameraConnected){
                ((BarcodeSetupWizardFragment)m_currentSetupWizardFragment).disconnectCamera();
            }
            if((((BarcodeSetupWizardFragment) m_currentSetupWizardFragment).snack != null) && ((BarcodeSetupWizardFragment) m_currentSetupWizardFragment).snack.isShown()){
                ((BarcodeSetupWizardFragment) m_currentSetupWizardFragment).snack.dismiss();
            }
        }

        // On API level 23 or higher the Bluetooth page may show a snackbar from the permission
        // step; it is dismissed before going back.
        if(m_currentScreen == SetupWizardScreenNames.BLUETOOTH_ON && m_marshmallow){
            if((((SetupWizardFragment) m_currentSetupWizardFragment).snack != null) && ((SetupWizardFragment) m_currentSetupWizardFragment).snack.isShown()){
                ((SetupWizardFragment) m_currentSetupWizardFragment).snack.dismiss();
            }
        }

        // Back walks a web page's own history first; only at its start is the web page popped. The
        // cursor stays put because the page was pushed over the same screen.
        if (m_inWebView) {
            if(m_currentWebViewFragment.canGoBack()){
                m_currentWebViewFragment.goBack();
            } else {
                m_inWebView = false; // hide webview and super.
                super.onBackPressed();
            }
        }
        else if (m_laWebView)
        {
            // On AGREEMENT, back only moves within that page's own content; at its start, back
            // does nothing, because the page cannot be left backward.
            if(((SetupWizardFragment) m_currentSetupWizardFragment).canGoBack()){
                ((SetupWizardFragment) m_currentSetupWizardFragment).goBack();
            }
        }
        else{
            // The double-check screen is reached after the back stack was cleared and AGREEMENT
            // skipped, so back steps the cursor and circles twice, back to WELCOME.
            if(m_currentScreen == SetupWizardScreenNames.SAFETY_DOUBLE_CHECK){
                m_currentScreen = m_currentScreen.getPrevious();   // When user back presses on double safety fragment we don't want to revisit first agreements
                m_circleArray.decrement();
            }
            m_currentScreen = m_currentScreen.getPrevious();
            m_circleArray.decrement();
            // The cursor moves before the fragment pop, and each cursor step takes the circles
            // down one step with it.
            super.onBackPressed();
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                // A declined enable request shows an error and frees the button after 1.5 seconds,
                // and the wizard stays on this screen; an accepted one follows the same path as
                // when Bluetooth was already on.
                if (resultCode == RESULT_OK) {
                    handleBluetoothOn();
                } else {
                    new ToastHelper(this).showRedXToast(R.string.setup_wizard_bluetooth_must_be);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            m_bluetoothButtonFree = true;
                        }
                    }, 1500);
                }
                break;
            case VIDEO_COMPLETE:
                if (resultCode == RESULT_OK) {
                    // A finished video ends the wizard the same way the skip button does.
                    onClickSkipVideo(null);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

}
