/*
 * Runs a fixed sequence of setup screens, each shown as a SetupWizardFragment built from the
 * layout picked for the current SetupWizardScreenNames value, with a CircleArray progress row kept
 * in step. Forward moves go through onClickPositive, which advances the enum, moves the circles
 * and calls changeFragment; onBackPressed steps the enum back, moves the circles back and pops the
 * fragment back stack. Help pages open as DexWebViewFragment on the same back stack, and
 * m_inWebView makes back navigate inside the page before leaving it. The Bluetooth step asks the
 * system to enable the adapter and continues in onActivityResult. Time spent is added up between
 * onResume and onPause and kept in the stored app settings.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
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

import com.fendaria.cgm.alerts2.AppSettings;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class NonInitialSetupWizardActivity extends FragmentActivity implements SetupWizardFragment.SetupWizardFragmentHolder
{
    /**
     * Must match the visible fragment and the circle position; each forward or back step below
     * changes it together with an m_circleArray increment or decrement.
     */
    SetupWizardScreenNames m_currentScreen;
    /**
     * Typed as Fragment but cast to SetupWizardFragment in handleBluetoothOn and onBackPressed, so
     * only SetupWizardFragment instances should be stored here.
     */
    Fragment m_currentSetupWizardFragment;
    DexWebViewFragment m_currentWebViewFragment;
    boolean m_hasCompletedWizard;
    private boolean m_inWebView = false;
    /**
     * Request codes that tell apart the two results handled in onActivityResult.
     */
    private final int REQUEST_ENABLE_BT = 1;
    private final int VIDEO_COMPLETE = 2;
    ViewPager vPager;
    /**
     * Blocks repeated taps on the Bluetooth button: cleared on tap and set back to true 1.5 s
     * after each outcome (turned on, no adapter, request declined).
     */
    boolean m_bluetoothButtonFree = true;

    private CircleArray m_circleArray;

    /**
     * timerStart is in whole seconds since the epoch, set on resume; secondsSpent is the running
     * total loaded from settings and added to on pause.
     */
    private long timerStart = 0;
    private int secondsSpent = 0;

    //True if you are running this app on an Android 6 (Marshmallow) or higher device.
    boolean m_marshmallow = false;

    /**
     * Declaration order is the screen order; ordinals drive getNext/getPrevious, the circle count
     * and the saved state.
     */
    enum SetupWizardScreenNames
    {
        WELCOME,
        SAFETY_DOUBLE_CHECK,
        SAFETY_ACETAMINOPHEN,
        SAFETY_MRI,
        SOUND_SETTINGS,
        TRANSMITTER_INTRO,
        TRANSMITTER_BLUETOOTH,
        BLUETOOTH_ON,
        SENSOR_VIDEO;

        //Gets the next enum after the one that the method was called on.
        public final SetupWizardScreenNames getNext()
        {
            // Clamped at the end, so SENSOR_VIDEO.getNext() returns SENSOR_VIDEO.
            int next = ordinal() + 1;

            if(next >= SetupWizardScreenNames.values().length)
            {
                next = SetupWizardScreenNames.values().length - 1;
            }

            return SetupWizardScreenNames.values()[next];
        }

        //Gets the previous enum before the one that the method was called on.
        public final SetupWizardScreenNames getPrevious()
        {
            int previous = ordinal() - 1;
            // Clamped at the start, so WELCOME.getPrevious() returns WELCOME.
            if(previous < 0)
            {
                previous = 0;
            }

            return SetupWizardScreenNames.values()[previous];
        }
    }
    
    /**
     * Shows the success toast at once, then after 1500 ms either lets the fragment handle
     * coarse-location access on Android 6+ or advances to the next screen on older versions.
     */
    private void handleBluetoothOn() // coordinates the transition when the bluetooth has been turned on
    {
        (new ToastHelper(this)).showGreenCheckToast(R.string.setup_wizard_bluetooth_on);
        (new Handler()).postDelayed(new Runnable()
        {
            public void run()
            {
                if(m_marshmallow)
                {
                    ((SetupWizardFragment)m_currentSetupWizardFragment).handleAccessCoarseLocation();
                }
                else
                {
                    onClickPositive(null);
                }
                // Freed only after the delayed work runs, so a second tap during the 1.5 s wait is
                // ignored.
                m_bluetoothButtonFree = true;
            }
        }, 1500L);
    }

    /**
     * With no Bluetooth adapter the wizard still advances after the same 1.5 s delay instead of
     * stopping on this screen.
     */
    private void handleNoBluetoothSupport()
    {
        (new Handler()).postDelayed(new Runnable()
        {
            public void run()
            {
                onClickPositive(null);
                m_bluetoothButtonFree = true;
            }
        }, 1500L);
    }

    /**
     * m_currentWebViewFragment must be set before calling; the back stack entry lets back return
     * to the wizard screen, and m_inWebView routes back presses to the page first.
     */
    private void replaceWebView() // shows a WebView fragment
    {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(R.id.startup_wizard_fragment_container, m_currentWebViewFragment);
        ft.addToBackStack(null);
        ft.commit();
        m_inWebView = true;
    }

    /**
     * Reads m_currentScreen, so callers must update the enum before calling; a fresh fragment is
     * created each time rather than reusing earlier ones.
     */
    public void changeFragment() // shows the previous or next fragment
    {
        m_currentSetupWizardFragment = new SetupWizardFragment();    //Assign a reference to the fragment to keep track of it in the holder
        Bundle bundle = new Bundle();

        //depending on which screen enum is set to, correctly set up the arguments to the SetupWizardFragment
        switch (m_currentScreen)
        {
            case WELCOME:
                bundle.putInt("LAYOUT", R.layout.setup_wizard_1_welcome);
                break;
            case SAFETY_DOUBLE_CHECK:
                bundle.putInt("LAYOUT", R.layout.setup_wizard_3_safety_double_check);
                break;
            case SAFETY_ACETAMINOPHEN:
                bundle.putInt("LAYOUT", R.layout.setup_wizard_4_acetaminophen);
                break;
            case SAFETY_MRI:
                bundle.putInt("LAYOUT", R.layout.setup_wizard_5_mri);
                break;
            case SOUND_SETTINGS:
                bundle.putInt("LAYOUT", R.layout.setup_wizard_device_sound_settings);
                break;
            case TRANSMITTER_INTRO:
                bundle.putInt("LAYOUT", R.layout.setup_wizard_13_transmitter_intro);
                break;
            case TRANSMITTER_BLUETOOTH:
                bundle.putInt("LAYOUT", R.layout.setup_wizard_14_transmitter_bluetooth);
                break;
            case BLUETOOTH_ON:
                bundle.putInt("LAYOUT", R.layout.setup_wizard_15_bluetooth_on);
                break;
            case SENSOR_VIDEO:
                // The sensor video screen picks the archer layout when the connected transmitter
                // ID says so, otherwise the default layout.
                if (ActivitiesConnections.instance().getCgmPresentationExtension().getTransmitterInfo().getTransmitterId().isTransmitterIdArcher())
                {
                    bundle.putInt("LAYOUT", R.layout.setup_wizard_17_sensor_video_archer);
                }
                else
                {
                    bundle.putInt("LAYOUT", R.layout.setup_wizard_17_sensor_video);
                }
                break;
        }
        // For example, SAFETY_MRI gives "NonInitialSetupWizard.SAFETY_MRI".
        bundle.putString("SCREEN_NAME", "NonInitialSetupWizard." + m_currentScreen.toString()); //Set the screen name
        m_currentSetupWizardFragment.setArguments(bundle);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(R.id.startup_wizard_fragment_container, m_currentSetupWizardFragment);
        // Each forward step adds a back stack entry, so super.onBackPressed later restores the
        // previous screen using the slide_in_left/slide_out_right pop animations.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void finish() // slides the Activity out
    {
        super.finish();
        // Set right after finish so the closing activity slides out to the right while the one
        // beneath stays put.
        overridePendingTransition(R.anim.stay_stationary, R.anim.slide_out_right);
    }


    @Override
    public boolean isNetworkAvailable() // returns true if the device is connected to the Internet
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) // handles the result of the request to turn on Bluetooth or the result of the VideoViewActivity if the user is in the sensor insertion driver guide
    {
        switch(requestCode)
        {
            // On decline the screen does not advance; a red toast is shown and the button is freed
            // after 1.5 s so the user can try again.
            case REQUEST_ENABLE_BT:
                //If the user enabled bluetooth, handle that.
                //Otherwise, let them know that bluetooth must be enabled.
                if (resultCode == Activity.RESULT_OK)
                {
                    handleBluetoothOn();
                }
                else
                {
                    (new ToastHelper(this)).showRedXToast(R.string.setup_wizard_bluetooth_must_be);
                    (new Handler()).postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            m_bluetoothButtonFree = true;
                        }
                    }, 1500L);
                }
                break;
            // Only a completed video leads on to the same exit as skipping; any other result
            // leaves the user on the video screen.
            case VIDEO_COMPLETE:
                //If the user completed the video, head to Trend.
                if(resultCode == Activity.RESULT_OK)
                {
                    onClickSkipVideo(null);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // On the Bluetooth screen on Android 6+, an open snackbar from the fragment is dismissed
        // first; the back press then carries on as usual.
        if(m_currentScreen == SetupWizardScreenNames.BLUETOOTH_ON && m_marshmallow)
        {
            SetupWizardFragment fragment = (SetupWizardFragment)m_currentSetupWizardFragment;

            if(fragment.snack != null && fragment.snack.isShown())
            {
                fragment.snack.dismiss();
            }
        }

        // A web page is not a wizard step, so the enum and circles are left alone here; back goes
        // through the page history first and pops the fragment only when there is none.
        if(m_inWebView)
        {
            if(m_currentWebViewFragment.canGoBack())
            {
                m_currentWebViewFragment.goBack();
            }
            else
            {
                m_inWebView = false;
                super.onBackPressed();
            }
        }
        else
        {
            // On WELCOME the enum stays put, and since the first fragment was added without a back
            // stack entry, super.onBackPressed has nothing to pop and closes the activity.
            m_currentScreen = m_currentScreen.getPrevious();
            m_circleArray.decrement();
            super.onBackPressed();
        }
    }

    public void onClickFullSafetyStatement(View v) { // shows WebView of full safety information
        // The localized suffix from WebUrlBuilder is appended to the base address.
        final String url = "https://www.vendor.example/links/g5mobile/safety-information" + WebUrlBuilder.getLocalizedUrl(getApplicationContext());
        DexWebViewFragment fragment = new DexWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", getResources().getString(R.string.setup_wizard_safety));
        bundle.putString("URL", url);
        bundle.putString("SCREEN_NAME", "NonInitialSetupWizard.SafetyStatement");
        fragment.setArguments(bundle);
        m_currentWebViewFragment = fragment;
        replaceWebView();

    }

    public void onClickGoBack(View v) // goes back to the previous screen
    {
        // Uses the same path as the system back key, so web view and screen-step handling apply.
        onBackPressed();
    }

    public void onClickHelpTip(View v) // shows a dialog describing where to find the SN
    {
        new DexDialogBuilder(this)
                .setContentLayout(R.layout.dialog_where_is_the_transmitter_sn)
                .setDismissButtonVisibility(true)
                .setLoggingText(getString(R.string.dex_common_transmitter)).show();
    }

    public void onClickNegative(View v) // shows the help dialog for the current screen
    {
        // Only the sound settings and transmitter Bluetooth screens have help; on any other screen
        // the tap does nothing.
        switch (m_currentScreen)
        {
            case SOUND_SETTINGS:
                (new DexDialogBuilder(this))
                        .setContentLayout(R.layout.dialog_device_sound_settings)
                        .setDismissButtonVisibility(true)
                        .setLoggingText(getString(R.string.setup_wizard_dont_understand)).show();
                break;
            case TRANSMITTER_BLUETOOTH:
                // Android 6+ gets a separate Bluetooth help layout.
                if(m_marshmallow)
                {
                    (new DexDialogBuilder(this))
                            .setContentLayout(R.layout.bluetooth_i_dont_understand_m)
                            .setDismissButtonVisibility(true)
                            .setLoggingText(getString(R.string.setup_wizard_dont_understand)).show();
                }
                else
                {
                    (new DexDialogBuilder(this))
                            .setContentLayout(R.layout.bluetooth_i_dont_understand)
                            .setDismissButtonVisibility(true)
                            .setLoggingText(getString(R.string.setup_wizard_dont_understand)).show();
                }
                break;
        }
    }

    @Override
    public void onClickPositive(View v) // coordinates the next screen
    {
        // The enum must advance before changeFragment, which reads it to choose the layout.
        m_currentScreen = m_currentScreen.getNext();
        m_circleArray.increment();
        changeFragment();
    }

    @Override
    public void onClickPrivacyPolicy(View v) // shows a WebView for the Privacy Policy
    {
        DexWebViewFragment fragment = new DexWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", getResources().getString(R.string.setup_wizard_privacy_policy));
        bundle.putString("URL", "https://www.vendor.example/g5mobile/links/privacy-policy");
        bundle.putString("SCREEN_NAME", "NonInitialSetupWizard.PrivacyPolicy");
        fragment.setArguments(bundle);
        m_currentWebViewFragment = fragment;
        replaceWebView();
    }

    public void onClickSkipVideo(View v) // skips the remainder of the wizard
    {
        if (!m_hasCompletedWizard)
        {

            ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setCompletedInitialSetupWizard(true);
            // Adds this session to the stored total, e.g. timerStart 1000, now 1090 s and 30 s
            // stored gives 120.
            secondsSpent = (int) ((System.currentTimeMillis() / 1000) - timerStart + secondsSpent);

            Map<String, String> pairingFlurryParams = new HashMap<String, String>();
            pairingFlurryParams.put("Time", String.valueOf(secondsSpent));
            FlurryAgent.logEvent(getResources().getString(R.string.flurry_evt_Pairing_step17), pairingFlurryParams);
            System.gc();
        }
        // finishAffinity closes this task's activities, and the CLEAR_TASK and NEW_TASK flags make
        // TrendActivity the root of a fresh task.
        finishAffinity();
        //Go to Trend.
        Intent intent = new Intent(this, TrendActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void onClickStartVideo(View v) //starts the Video activity
    {
        // The video needs a connection; without one the user gets a toast and stays on this
        // screen.
        if (isNetworkAvailable())
        {
            startActivityForResult(new Intent(this, VideoViewActivity.class), VIDEO_COMPLETE);
        }
        else
        {
            (new ToastHelper(this)).showRedXToast(R.string.toast_no_internet);
        }
    }

    @Override
    public void onClickTermsOfService(View v) // shows a WebView for the Terms of Service
    {
        DexWebViewFragment fragment = new DexWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", getResources().getString(R.string.setup_wizard_terms_of_use));
        bundle.putString("URL", "https://www.vendor.example/g5mobile/links/terms-of-use");
        bundle.putString("SCREEN_NAME", "NonInitialSetupWizard.TermsOfUse");
        fragment.setArguments(bundle);
        m_currentWebViewFragment = fragment;
        replaceWebView();
    }

    public void onClickTurnOnBluetooth(View v) // request privilege to turn on Bluetooth
    {
        if(m_bluetoothButtonFree)
        {
            m_bluetoothButtonFree = false;

            // A null default adapter means the device has no Bluetooth.
            if(BluetoothAdapter.getDefaultAdapter() == null)
            {
                handleNoBluetoothSupport();
            }
            else if(!BluetoothAdapter.getDefaultAdapter().isEnabled())
            {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The user's answer arrives in onActivityResult under REQUEST_ENABLE_BT.
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT); //See onActivityResult for the continuation of this method
            }
            else
            {
                handleBluetoothOn();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_wizard);
        vPager = new ViewPager(this);
        vPager.setOffscreenPageLimit(2);
        // After re-creation the fragment manager restores the old fragments; popping the whole
        // back stack drops them, and the wizard starts again at WELCOME below.
        if (savedInstanceState != null) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        //Initialize the setup wizard stuff
        m_currentScreen = SetupWizardScreenNames.WELCOME;

        // Create new fragment to be placed in the activity layout
        m_currentSetupWizardFragment = new SetupWizardFragment();    //Assign a reference to the fragment to keep track of it in the holder

        Bundle firstFragBundle = new Bundle();
        firstFragBundle.putInt("LAYOUT", R.layout.setup_wizard_1_welcome);                                                           //Pass the first layout into the fragment
        firstFragBundle.putString("SCREEN_NAME", "NonInitialSetupWizard." + m_currentScreen.toString());   //Pass the screen name into the fragment
        m_currentSetupWizardFragment.setArguments(firstFragBundle);

        // Add the fragment to the 'fragment_container' FrameLayout
        getSupportFragmentManager().beginTransaction()
                .add(R.id.startup_wizard_fragment_container, m_currentSetupWizardFragment).commit();

        m_circleArray = (CircleArray) findViewById(R.id.circleArray);
        // One circle per enum constant, nine in all.
        m_circleArray.setNumCircles(SetupWizardScreenNames.values().length);

        // Build.VERSION_CODES.M is API 23; this flag selects the permission and help-layout
        // branches.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            m_marshmallow = true;
        }
    }

    @Override
    protected void onPause()
    {
        // Stored before super.onPause so onResume can reload the total, e.g. 40 s stored plus 25 s
        // this session stores 65.
        secondsSpent = (int) ((System.currentTimeMillis() / 1000) - timerStart + secondsSpent);
        AppSettings keyValues = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues();
        keyValues.setSetupWizardTimeSpent(secondsSpent);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults)
    {
        // Permission results go straight to the current fragment, which requested them.
        m_currentSetupWizardFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        timerStart = (System.currentTimeMillis() / 1000);
        // Reloads the stored total so time from earlier sessions keeps counting.
        secondsSpent = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setupWizardTimeSpent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Save the current screen
        outState.putInt("screen_num", m_currentScreen.ordinal());
    }

    /**
     * Advances twice, once here and once in onClickPositive, moving the circles each time.
     */
    public void onSkipNextFragment(View view)
    {
        // For example, from TRANSMITTER_BLUETOOTH this lands on SENSOR_VIDEO, skipping
        // BLUETOOTH_ON, and only the final screen gets a fragment and back stack entry.
        m_currentScreen = m_currentScreen.getNext();
        m_circleArray.increment();
        onClickPositive(view);
    }

    @Override
    public void setCurrentFragment(Fragment fragment)
    {
        // Lets a fragment register itself so the casts and permission forwarding above reach the
        // visible one.
        m_currentSetupWizardFragment = fragment;
    }
}
