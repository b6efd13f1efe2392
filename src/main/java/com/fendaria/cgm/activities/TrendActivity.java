/*
 * Runs the main trend screen. On creation it may hand off to a compatibility-check screen and
 * finish; otherwise it picks a portrait or landscape layout and, in portrait, wires a toolbar and
 * navigation drawer. onResume first checks for the coarse-location permission, then starts
 * services, registers a data callback that onPause removes, and starts a background
 * legal-agreement check that either shows an acknowledgement dialog or accepts silently. Each data
 * update refreshes the toolbar icons and drawer and, in portrait, logs Flurry events from values
 * kept in the key-value store. The now timestamp and the m_stayedOnTrendScreen flag are saved
 * across recreation and decide whether a return after a long absence counts as due for the
 * compatibility check.
 */
package com.fendaria.cgm.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fendaria.cgm.activities.event_entry.EventEntryActivity;
import com.fendaria.cgm.activities.share.RemoteMonitoringTutorialActivity;
import com.fendaria.cgm.activities.share.ShareMainActivity;
import com.fendaria.cgm.api.CalibrationRecord;
import com.fendaria.cgm.api.CgmDataListener;
import com.fendaria.cgm.alert2.EgvDisplayState;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.presentation.UserDataStore;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeBase;
import com.fendaria.cgm.share.ShareService;
import com.fendaria.cgm.share.webservice.oauth.OAuthHandler;
import com.fendaria.cgm.share.webservice_exceptions.BaseWSException;
import com.flurry.android.FlurryAgent;

import retrofit.RetrofitError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TrendActivity extends FragmentActivity
{
    /**
     * Extra key whose presence, not its value, marks this kind of launch; onCreate tests it with
     * hasExtra, and checkAppCompatibilityStatus writes it as the string "true".
     */
    private static final String INTERNALCHECK = "INTERNALCHECK";

    /**
     * 50 minutes, i.e. 3000 seconds; performFlurryWork logs the post-alert EGV series only when
     * the alert started less than this long ago.
     */
    private static final long TenReadingsSeconds = TimeUnit.MINUTES.toSeconds(50);
    /**
     * 10 minutes, i.e. 600 seconds; checkTime reports true only when more than this many seconds
     * passed since now was last saved.
     */
    private final long BACKGROUND_TRIGGER = TimeUnit.MINUTES.toSeconds(10);

    /**
     * Used to post drawer actions 250 ms after the drawer starts closing.
     */
    private Handler m_handler;

    private Toolbar toolbar;
    private DrawerLayout m_drawerLayout;

    /**
     * True when this launch carried the INTERNALCHECK extra or saved state restored it as true;
     * while true, checkAppCompatibilityStatus does nothing and returns false.
     */
    private boolean m_internalCheckOccurred;

    /**
     * Set in every onCreate from the current orientation and read by refreshUi and the data
     * callback; in landscape the toolbar, drawer and m_context are never assigned, so those paths
     * are skipped.
     */
    public static boolean THIS_CYCLE_LANDSCAPE = false;

    /**
     * Seconds from SystemTime at the last saveTime call; checkTime measures elapsed time from it
     * and then resets it.
     */
    private long now;

	/**
	 * Field initializers below run right after super() and before the assignments here; m_handler
	 * binds to the looper of the thread constructing the activity.
	 */
	public TrendActivity()
	{
		super();
	    m_handler = new Handler();
        m_internalCheckOccurred = false;
        m_stayedOnTrendScreen = false;

	}

	@Override
    protected void onPause()
    {
		super.onPause();
		// Records when the screen left the foreground, so checkTime can later measure how long it
		// was away.
		saveTime();
		// Pairs with the registration in onResume, so updates stop reaching this screen while it
		// is not in the foreground.
		ActivitiesConnections.instance().getCgmPresentationExtension().unregisterCgmDataUpdateCallback(m_refreshCallback);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Without coarse-location permission the screen hands off to PermissionCheckActivity and
        // skips starting services, registering the callback and refreshing; those wait for a later
        // onResume.
        if (checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            Intent newActivityIntent = new Intent(this, PermissionCheckActivity.class);
            startActivity(newActivityIntent);
        }
        else
        {
            ActivitiesConnections.instance().getCgmPresentationExtension().startServices();
            ActivitiesConnections.instance().getCgmPresentationExtension().registerCgmDataUpdateCallback(m_refreshCallback);
            // Runs on its own thread; any dialog it shows is posted back to the UI thread.
            showLegalAgreementschangedPopupIfNeeded();
            ChangePasswordHelper.showPasswordChangedDialogIfNeeded(this);
            refreshUi();
            // Set on each full resume and cleared by the navigation handlers before they open
            // another screen, so checkTime counts only absences where the user left directly from
            // here.
            m_stayedOnTrendScreen = true;
        }
    }

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();

        // Presence check only; the value written by checkAppCompatibilityStatus is never read.
        m_internalCheckOccurred = i.hasExtra(INTERNALCHECK);
        UserDataStore cgmPresentationExtension = ActivitiesConnections.instance().getCgmPresentationExtension();

        if(i.hasExtra("RecheckAppCompat"))
        {
            // Reset the check time so the compatibility check is due now.
            cgmPresentationExtension.getKeyValues().setNextAppCompatabilityCheck(SystemTime.getCurrentSystemTime().getTimeInSeconds());

            // A true result means AppCompatabilityActivity was started and this activity finished,
            // so the layout setup below must not run.
            if (checkAppCompatibilityStatus())
            {
                // Stop execution immediately.
                return;
            }
        }
        // On recreation, for example after a rotation, the saved timestamp and flags carry over;
        // on a fresh start the timestamp is set to the current time.
        if(savedInstanceState != null)
        {
            now = savedInstanceState.getLong("NOW");
            // Overrides the value read from the intent at the top of this method.
            m_internalCheckOccurred = savedInstanceState.getBoolean("m_internalCheckOccurred");
            m_stayedOnTrendScreen = savedInstanceState.getBoolean("m_stayedOnTrendScreen");
        }
        else
        {
            saveTime();
        }



        // The landscape layout gets no toolbar or drawer wiring, so later code checks
        // THIS_CYCLE_LANDSCAPE before touching them.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            THIS_CYCLE_LANDSCAPE = true;
            setContentView(R.layout.activity_landscape_trend);
        }
        else
        {
            THIS_CYCLE_LANDSCAPE = false;
            setContentView(R.layout.activity_trend);

            toolbar = (Toolbar) findViewById(R.id.toolbar_trend);
            // This menu holds the action_share and action_meter items that refreshShareIcon and
            // refreshMeterEntryIcon update.
            toolbar.inflateMenu(R.menu.menu_trendscreen);
            toolbar.hideOverflowMenu();
            toolbar.setNavigationContentDescription(R.string.main_screen_text_35);
            toolbar.setNavigationIcon(R.drawable.ic_menu);
            toolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onClickMenu(v);
                }
            });

            m_drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

            // Refreshes the stop-sensor entry each time the drawer opens, so its enabled state
            // matches the current sensor insertion time.
            m_drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener()
            {
                @Override
                public void onDrawerClosed(View drawerView){}

                @Override
                public void onDrawerOpened(View drawerView)
                {
                    refreshMenuList();
                }

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset){}

                @Override
                public void onDrawerStateChanged(int newState){}
            });

            // Assigned only in portrait; performFlurryWork uses it, and the data callback calls
            // that only when not in landscape.
            m_context = this.getApplicationContext();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Keys match the reads in onCreate; dropping any of them would reset the background timer
        // or the flags after recreation.
        outState.putLong("NOW", now);
        outState.putBoolean("m_internalCheckOccurred", m_internalCheckOccurred);
        outState.putBoolean("m_stayedOnTrendScreen", m_stayedOnTrendScreen);
        super.onSaveInstanceState(outState);
    }

    public void refreshUi()
	{
        // In landscape none of the menu or drawer views exist, so nothing is refreshed.
        if(!THIS_CYCLE_LANDSCAPE)
        {
            // runOnUiThread runs the block at once when already on the UI thread and posts it
            // otherwise, so both onResume and the data callback can call this.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    refreshMenuList();
                    refreshShareIcon();
                    refreshMeterEntryIcon();
                }
            });
        }
    }

    private void saveTime()
    {
        now = SystemTime.getCurrentSystemTime().getTimeInSeconds();
    }

    /**
     * Returns true only after starting AppCompatabilityActivity and finishing this activity, and
     * the caller must then stop. It acts only when this launch lacked the INTERNALCHECK extra, the
     * check is due (the stored next-check time has been reached, or checkTime reports a long
     * absence) and a network is available.
     */
    final boolean checkAppCompatibilityStatus()
    {
        boolean completedPrevalidation = false;

        Long timeNow = TimeBase.currentTimeSeconds();

        UserDataStore cgmPresentationExtension = ActivitiesConnections.instance().getCgmPresentationExtension();

        if (false == m_internalCheckOccurred)
        {
            // Short-circuit: if the stored check time has been reached, checkTime is not called
            // here, so now is not reset before the call below.
            if (cgmPresentationExtension.getKeyValues().getNextAppCompatabilityCheck() <= timeNow || checkTime())
            {
                if (isNetworkAvailable())
                {
                    // Create an intent to start App Compatibility Activity.
                    final Intent i = new Intent(TrendActivity.this, AppCompatabilityActivity.class);

                    // Clear the activities above it from the task stack.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // Start it in a new task.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Because checkTime resets now on every call, this call measures from the call
                    // in the condition above when that one ran, and from the last saved time when
                    // it did not.
                    if(checkTime())
                    {
                        final Bundle bundle = new Bundle();
                        bundle.putString("INTERNALCHECK","true");
                        i.putExtras(bundle);
                    }


                    // This activity never returns after this point, so disable the flag.
                    m_stayedOnTrendScreen = false;

                    // Start the app compatibility check.
                    startActivity(i);
                    // This instance does not come back after finishing; the true result tells the
                    // caller to stop.
                    finish();

                    completedPrevalidation = true;

                }
                else
                {
                    m_internalCheckOccurred = false;
                }
            }
        }

        return completedPrevalidation;
    }

    /**
     * Returns true when more than BACKGROUND_TRIGGER seconds passed since now and the user had
     * stayed on this screen. It always calls saveTime, so each call starts a new interval.
     * Example: now saved at 1000, called at 1700 with the flag set gives 700 > 600, so true, and
     * now becomes 1700.
     */
    private boolean checkTime()
    {

        boolean returnVal = false;
        Long currentTime = SystemTime.getCurrentSystemTime().getTimeInSeconds() - now;
        saveTime();
        returnVal = (currentTime > BACKGROUND_TRIGGER && m_stayedOnTrendScreen);
        return returnVal;

    }

    /**
     * Opens the drawer and attaches the debug long-press handler to the menu title; each opening
     * replaces the title's previous touch listener.
     */
    public void onClickMenu(View view)
	{
        m_drawerLayout.openDrawer(Gravity.START);

        // UI Test meta-data preparation functionality.
        View titleTextView = m_drawerLayout.findViewById(R.id.menu_title);

        addDebugGestureRecognizerToView(titleTextView);
	}

	public void onClickMeter(MenuItem item)
    {
        // Clearing the flag before navigating keeps time spent on other screens from counting as
        // an absence in checkTime.
        m_stayedOnTrendScreen = false;
        startActivity(new Intent(this, MeterEntryActivity.class));
    }

    public void onClickShare(MenuItem item)
    {
        // Logs the share-used event to Flurry before opening the remote monitoring tutorial.
        FlurryAgent.logEvent(getResources().getString(R.string.flurry_evt_ShareUsed));

        m_stayedOnTrendScreen = false;
        startActivity(new Intent(this, RemoteMonitoringTutorialActivity.class));
    }

    public void onClickSettings(View view)
    {
        m_drawerLayout.closeDrawer(Gravity.START);

        // The new screen starts 250 ms after the drawer begins closing; the flag is cleared only
        // when the delayed action runs.
        m_handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                m_stayedOnTrendScreen = false;
                startActivity(new Intent(TrendActivity.this, SettingsActivity.class));
            }
        }, 250);
    }

    public void onClickAlerts(View view)
    {
        m_drawerLayout.closeDrawer(Gravity.START);

        m_handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                m_stayedOnTrendScreen = false;
                startActivity(new Intent(TrendActivity.this, com.fendaria.cgm.activities.alertsettings.AlertsActivity.class));
            }
        }, 250);
    }

    public void onClickHelp(View view)
    {
        m_drawerLayout.closeDrawer(Gravity.START);

        m_handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                m_stayedOnTrendScreen = false;
                startActivity(new Intent(TrendActivity.this, HelpActivity.class));
            }
        }, 250);
    }

    /**
     * Does nothing when the sensor insertion time is unknown, matching refreshMenuList, which
     * disables this entry in that case.
     */
    public void onClickStopSensor(View view)
    {
        if(ActivitiesConnections.instance().getCgmPresentationExtension().getSensorInsertionTime() != SystemTime.Unknown)
        {
            m_drawerLayout.closeDrawer(Gravity.START);

            m_handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    new MaterialDialog.Builder(TrendActivity.this)
                            .title(R.string.activity_settings_text_158)
                            .content(R.string.activity_settings_text_162a)
                            .positiveText(R.string.button_stop_transmitter)
                            .negativeText(R.string.button_cancel).callback(new MaterialDialog.ButtonCallback()
                    {
                        @Override
                        public void onPositive(MaterialDialog dialog)
                        {
                            // Confirming opens StopSensorActivity; cancelling only closes the
                            // dialog.
                            startActivity(new Intent(TrendActivity.this, StopSensorActivity.class));
                        }
                        @Override
                        public void onNegative(MaterialDialog dialog)
                        {
                            // Do nothing
                        }

                    }).show();
                }

            }, 250);

        }
    }

    public void onClickEventEntry(MenuItem item)
    {
        m_stayedOnTrendScreen = false;
        Intent intent = new Intent(this, EventEntryActivity.class);
        startActivity(intent);
    }

    /**
     * The video screen needs a network; without one a red toast is shown and the flag keeps its
     * value.
     */
    public void onClickHelpTipSensorInsertionVideo(View view)
    {
        if (isNetworkAvailable())
        {
            Intent intent = new Intent(this, VideoViewActivity.class);
            m_stayedOnTrendScreen = false;
            startActivity(intent);
        }
        else
        {
            // Warn the user that there is no network connection.
            new ToastHelper(this).showRedXToast(R.string.toast_no_internet);
        }
    }

    public void onClickHelpTipTwoMeterEntries(View view)
    {
        // Shows an informational dialog with a dismiss button; the logging text is passed to the
        // builder along with the layout.
        new DexDialogBuilder(this)
                .setContentLayout(R.layout.dialog_first_sensor_session_info)
                .setDismissButtonVisibility(true)
                .setLoggingText(getString(R.string.dex_first_session_calibration_message_1))
                .show();
    }

    /**
     * Three outcomes: ic_share_off when the share tutorial is unfinished, ic_share_color when
     * phone, internet and server status all report true and doze is not enabled, and
     * ic_share_off_badge_1 when any of those checks fails. For example, a finished tutorial with
     * no internet gives the badge icon.
     */
    private int getShareIconID()
    {
        boolean iconShareBadge1 = true;

        // Check if tutorial has been completed.
        if (false == ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().hasCompletedShareTutorial())
        {
            return R.drawable.ic_share_off;
        }

        ShareService shareComponent = ActivitiesConnections.instance().getShareComponent();

        // Test for working elements when setup has been completed.
        if (shareComponent.getPhoneStatus() &&
                shareComponent.getInternetStatus() &&
                shareComponent.getServerStatus() &&
                !ShareMainActivity.isDozeEnabled())
        {
            iconShareBadge1 = false;
        }

        return iconShareBadge1 ? R.drawable.ic_share_off_badge_1 : R.drawable.ic_share_color;
    }

    final void refreshShareIcon()
    {
        MenuItem shareItem = toolbar.getMenu().findItem(R.id.action_share);
        int id = getShareIconID();

        shareItem.setIcon(id);

        // Titles follow the icon chosen above; getShareIconID returns only these three IDs, so one
        // branch always applies.
        if(id == R.drawable.ic_share_off)
        {
            shareItem.setTitle(R.string.main_screen_text_43);
        }
        else if(id == R.drawable.ic_share_off_badge_1)
        {
            shareItem.setTitle(R.string.main_screen_text_46);
        }
        else if(id == R.drawable.ic_share_color)
        {
            shareItem.setTitle(R.string.main_screen_text_44);
        }

    }

    /**
     * Maps the display state to a badge: DualBloodDrop shows badge 2, OneOfTwoDrops and
     * FingerStickRequest show badge 1 with different titles, and any other state shows the plain
     * meter icon.
     */
    final void refreshMeterEntryIcon()
    {
        EgvDisplayState calState = ActivitiesConnections.instance().getCgmPresentationExtension().getCurrentCgmStateInformation().getDisplayState();
        MenuItem meterItem = toolbar.getMenu().findItem(R.id.action_meter);

        if(calState.equals(EgvDisplayState.DualBloodDrop))
        {
            meterItem.setIcon(R.drawable.ic_meter_badge_2_grey);
            meterItem.setTitle(R.string.notification_message_first_of_two_cals);
        }
        else if(calState.equals(EgvDisplayState.OneOfTwoDrops))
        {
            meterItem.setIcon(R.drawable.ic_meter_badge_1_grey);
            meterItem.setTitle(R.string.notification_message_second_of_two_cals);
        }
        else if(calState.equals(EgvDisplayState.FingerStickRequest))
        {
            meterItem.setIcon(R.drawable.ic_meter_badge_1_grey);
            meterItem.setTitle(R.string.notification_message_calibration_requested);
        }
        else
        {
            meterItem.setIcon(R.drawable.ic_meter_grey);
            meterItem.setTitle(R.string.main_screen_text_38);
        }

    }

    final void refreshMenuList()
    {
        DexListNavView stopSensor = (DexListNavView)m_drawerLayout.findViewById(R.id.stop_sensor_list_item);
        // Disabled exactly when the insertion time is SystemTime.Unknown, the same case in which
        // onClickStopSensor ignores clicks.
        stopSensor.setDisableAttributes(ActivitiesConnections.instance().getCgmPresentationExtension().getSensorInsertionTime() == SystemTime.Unknown);
    }

	/**
	 * True while the user is on this screen after a full onResume; the navigation handlers clear
	 * it before leaving, and checkTime requires it.
	 */
	boolean m_stayedOnTrendScreen;
    /**
     * Each data update refreshes the toolbar and drawer; Flurry logging is skipped in landscape
     * because m_context is assigned only in portrait.
     */
    private CgmDataListener m_refreshCallback = new CgmDataListener() {
        @Override
        public void evCgmData(CalibrationRecord calibrationRecord) {

            refreshUi();
            if(TrendActivity.THIS_CYCLE_LANDSCAPE == false)
            {
                performFlurryWork();
            }
        }
    };

    Context m_context;
    /**
     * These initializers run during construction, after super() and before the constructor body,
     * so the OAuth URL and ID are read from the store once per instance.
     */
    String url = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getOAuthUrl();
    String guid = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getOAuthID();
    OAuthHandler m_oauthHandler = new OAuthHandler( url, guid );

    /**
     * True only when the app version differs from the stored one and the server reports the legal
     * agreements as not accepted; a failed read counts as false.
     */
    final boolean needToShowAppUpgradedAlert()
    {
        if (hasAppBeenUpdated())
        {
            return haveLegalAgreementsChanged();
        }
        return false;
    }

    /**
     * On first run (empty stored value) it stores the current version and reports no update. When
     * the versions differ it returns true but leaves the stored version unchanged;
     * haveLegalAgreementsChanged or implicitlyAcceptLegalAgreementsIfNeeded update it later.
     */
    private boolean hasAppBeenUpdated()
    {
        boolean appUpdated = false;
        String lastKnownAppVersion = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getLastKnownAppVersion();
        String appVersion = getAppVersion();

        // Uses value comparison, so any stored empty value counts as a first run.
        if ("".equals(lastKnownAppVersion))
        {
            // First run: just remember the current version.
            setLastKnownAppVersion(appVersion);
        }
        else if (!appVersion.equals(lastKnownAppVersion))
        {
            appUpdated = true;
        }
        return appUpdated;
    }

    /**
     * Runs on each portrait data update and drives three independent events from values in the
     * key-value store, clearing each stored value once its event is logged.
     */
    final void performFlurryWork()
    {
        // If flurry out of range is set and a valid egv is available again,
        // log how long we were out of range.

        if(ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getFlurryOutOfRange() > 0)
        {
            // An EGV of -1 starts the timer and any other value ends it, logging the elapsed
            // seconds and clearing the start time. Example: stored 5,000,000 ms and now 5,240,000
            // ms gives 240,000 ms, logged as "240".
            if (!(ActivitiesConnections.instance().getCgmPresentationExtension().getCurrentCgmStateInformation().getEgv() == -1))
            {
                Long timeDiff = System.currentTimeMillis() - ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getFlurryOutOfRange();
                Long i = timeDiff / 1000;

                Map<String, String> flurryTime = new HashMap<String, String>();
                flurryTime.put("Time:",String.valueOf(i));
                FlurryAgent.logEvent(m_context.getResources().getString(R.string.flurry_evt_Res_OutOfRange),flurryTime);

                ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setFlurryOutOfRange(0);
            }
        }
        else if (ActivitiesConnections.instance().getCgmPresentationExtension().getCurrentCgmStateInformation().getEgv() == -1)
        {
            // The timer is in milliseconds and starts only when none is running, so repeated -1
            // readings keep the first start time.
            ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setFlurryOutOfRange(System.currentTimeMillis());
        }

        //Performs the Flurry backfill log event. If the backfill was only one point, we don't log the event.
        if(ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getFlurryShareBackfill() > 1)
        {
            // A count of 0 or 1 logs nothing and is left as is; otherwise the count is sent as a
            // string and reset to 0.
            Map<String, String> flurryEGVs = new HashMap<String, String>();
            flurryEGVs.put("Number Of EGVs:",String.valueOf(ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getFlurryShareBackfill()));
            FlurryAgent.logEvent(m_context.getResources().getString(R.string.flurry_evt_Share_BackFill),flurryEGVs);

            ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setFlurryShareBackfill(0);
        }

        //Performs the Flurry Alert Graph log event. If an alert started less than ten readings ago,
        //log the first 10 EGVs stored for it.
        if(ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getFlurryAlertStartTime() != 0)
        {
            // The alert start time is in milliseconds; dividing by 1000 gives seconds to compare
            // with TenReadingsSeconds. Example: an alert 20 minutes old gives 1200 s, under 3000,
            // so the event is logged.
            Long timeDiff = System.currentTimeMillis() - ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getFlurryAlertStartTime();
            Long i = timeDiff / 1000;

            // When the alert is 3000 seconds old or older, nothing is logged and the start time
            // stays set.
            if(i < TenReadingsSeconds)
            {
                String type = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getFlurryAlertType();
                int egv = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getFlurryAlertEGV(0);

                Map<String, String> flurryEGVs = new HashMap<String, String>();
                flurryEGVs.put("EGV #0 which caused the " + type + ":",String.valueOf(egv));

                // Indices 1 through 9 follow index 0 above, so the event carries ten values under
                // distinct keys.
                for(int j = 1; j < 10; j++)
                {
                    egv = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getFlurryAlertEGV(j);
                    flurryEGVs.put("EGV #" + j + ":",String.valueOf(egv));
                }

                FlurryAgent.logEvent(m_context.getResources().getString(R.string.flurry_evt_BG_chg_after_alert),flurryEGVs);

                // Clearing the start time keeps the same alert from being logged again on the next
                // update.
                ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setFlurryAlertStartTime(0);
            }
        }

    }

	/**
	 * Runs on a new thread because it may call the share web service. It always records the
	 * current app version, then sends the acceptance through the share component only when the
	 * store's flag says acceptance is pending. The flag is cleared only on success, so a failed
	 * call leaves it set for the next attempt.
	 */
	final void implicitlyAcceptLegalAgreementsIfNeeded()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
                {
					setLastKnownAppVersion(getAppVersion());

					if (ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().doLegalAgreementsNeedImplicitAccepting())
					{
						try
						{
							ActivitiesConnections.instance().getShareComponent().implicitlyAcceptLegalAgreements(getCountryUrl(), getUserAccessToken(), getCountryCode(), MMOLUtil.getSWNumber(), getAppVersion(), getCultureCode());
							ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setLegalAgreementsNeedImplicitAccepting(false);
						}
						catch (BaseWSException e)
						{
							Log2.w("Legal", "Error checking legal agreements status", e);
						}
					}
				}
			}
		}).start();
	}

	public String getCountryCode()
	{
		return WebUrlBuilder.getCountryCode();
	}

	final String getCultureCode()
	{
		return WebUrlBuilder.getCultureCode();
	}

	/**
	 * Gets a token from the stored username and password through m_oauthHandler; callers use it
	 * from the background threads that talk to the share service.
	 */
	public String getUserAccessToken()
	{
        String username = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getUsername();
        String password = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getPassword();

		return m_oauthHandler.getAccessToken( username, password );
	}

	/**
	 * Returns true when the server reports the agreements for this version as not accepted, and
	 * records the version after a successful read. On failure it logs and returns false, which
	 * sends showLegalAgreementschangedPopupIfNeeded to its implicit-accept path.
	 */
	private boolean haveLegalAgreementsChanged()
	{
		boolean acceptanceStatusChanged = false;
		try
		{
			acceptanceStatusChanged = !ActivitiesConnections.instance().getShareComponent().readLegalAgreementsAcceptanceStatus(getCountryUrl(), getUserAccessToken(), getCountryCode(), MMOLUtil.getSWNumber(), getAppVersion());
			setLastKnownAppVersion(getAppVersion());
		}
		catch (BaseWSException e)
		{
			Log2.w("Legal", "Error checking legal agreements status", e);
		}
		return acceptanceStatusChanged;
	}

	/**
	 * Falls back to "UNKNOWN" when the package info lookup fails.
	 */
	final String getAppVersion()
	{
		String appVersion = "UNKNOWN";
		try
		{
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			appVersion = pInfo.versionName;
		}
        catch (PackageManager.NameNotFoundException e)
        {
			// Couldn't get the version; keep "UNKNOWN".
		}
		return appVersion;
	}

    /**
     * A network that is connected or connecting both count; a null active network means none.
     */
    public boolean isNetworkAvailable()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null
        // otherwise check if we are connected
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }

    final String getCountryUrl()
    {
        String countryUrl = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getCountryUrl();
        return countryUrl;
    }

    /**
     * Set when the dialog is shown and cleared by either button, so a second call while the dialog
     * is up does nothing.
     */
    boolean legalAgreementPopupVisible = false;

    /**
     * Called off the UI thread: it reads the popup strings from the share service there and, on
     * failure, logs and shows nothing; the dialog itself is built on the UI thread.
     */
    final void showLegalAgreementsChangedPopup()
    {
        if (!legalAgreementPopupVisible)
        {
            final ShareService.LegalPopupStrings strings;
            try {
                strings = ActivitiesConnections.instance().getShareComponent().readLegalPopupStrings(getCountryUrl(), getCultureCode());
            } catch (BaseWSException e) {
                Log2.w("Legal", "Error checking legal agreements status", e);
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    legalAgreementPopupVisible = true;

                    String bodyText = strings.getBodyText();

                    // The dialog cannot be cancelled and has no dismiss button, so the user must
                    // choose acknowledge or view.
                    new DexDialogBuilder(TrendActivity.this)
                            .setContentText(bodyText)
                            .setDismissButtonVisibility(false)
                            .setCancelable(false)
                            .setPositiveButton(strings.getAcknowledgeButtonText(), new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    // Setting the flag first makes
                                    // implicitlyAcceptLegalAgreementsIfNeeded send the acceptance
                                    // instead of skipping it.
                                    ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setLegalAgreementsNeedImplicitAccepting(true);
                                    implicitlyAcceptLegalAgreementsIfNeeded();
                                    legalAgreementPopupVisible = false;
                                }
                            })
                            .setNegativeButton(strings.getViewButtonText(), new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    legalAgreementPopupVisible = false;

                                    // Opens the agreements screen with force false and canGoBack
                                    // true; no acceptance is recorded on this path.
                                    Intent myIntent = new Intent(TrendActivity.this, LegalAgreementsActivity.class);
                                    myIntent.putExtra("force", false);
                                    myIntent.putExtra("canGoBack", true);
                                    TrendActivity.this.startActivity(myIntent);
                                }
                            })
                            .show();
                }
            });
        }
    }

    public void setLastKnownAppVersion(String appVersion)
    {
        ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setLastKnownAppVersion(appVersion);
    }

    /**
     * Called from onResume; the work runs on a new thread so the web-service calls stay off the UI
     * thread. Either the popup is shown or a pending implicit acceptance is sent, and Retrofit
     * errors from either path are logged.
     */
    public void showLegalAgreementschangedPopupIfNeeded()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (needToShowAppUpgradedAlert())
                    {
                        showLegalAgreementsChangedPopup();
                    }
                    else
                    {
                        implicitlyAcceptLegalAgreementsIfNeeded();
                    }
                }
                catch (RetrofitError e)
                {
                    Log2.w("Legal", "Error checking legal agreements status", e);
                }
            }
        }).start();
	}

    /**
     * Add a temporary touch handler to a View, enabling it to detect a two second long-press and then log
     * meta-data for use by UI test routines to determine if a screen has the appropriate
     * focus.
     */
    private void addDebugGestureRecognizerToView(View view)
    {
        // Binds to the calling thread's looper, here the UI thread, since onClickMenu runs from a
        // click.
        final Handler handler = new Handler();
        final Runnable performAction = new Runnable()
        {
            @Override
            public void run()
            {
                if (BuildConfig.DEBUG)
                {
                    Log2.arbitrary("HAVE-FOCUS-ON-SCREEN: MainActivity");
                }
            }
        };

        view.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                boolean handled = true;

                int action = motionEvent.getAction();

                // Holding for two seconds lets the delayed action log the focus marker in debug
                // builds; a release arriving earlier cancels it.
                if (action == MotionEvent.ACTION_DOWN)
                {
                    handler.postDelayed(performAction, TimeUnit.SECONDS.toMillis(2));
                }
                else
                {
                    if (action == MotionEvent.ACTION_UP)
                    {
                        handler.removeCallbacks(performAction);
                    }

                    // Every event other than ACTION_DOWN calls performClick, and its result
                    // becomes the return value; ACTION_DOWN returns true, so later events in the
                    // same gesture keep arriving.
                    handled = view.performClick();
                }

                return handled;
            }
        });
    }
}
