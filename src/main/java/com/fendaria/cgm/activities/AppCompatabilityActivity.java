/*
 * Runs a launch-time compatibility check of this app and device against a server, shows the
 * resulting warning or block screen, and then routes to the next activity. onCreate and onResume
 * gather runtime info (app, device, OS, locale), may refresh supported culture codes in an
 * AsyncTask, and enter doAppCompatabilityLogic. After a Google Play services check, that method
 * posts performAppValidity, which either starts a background server call or reuses the result
 * already stored in the UserDataStore key values. A server result arrives in serverCallFinished
 * and is persisted by processNewAppCompatability. The screen is built from those stored values on
 * the UI thread through updateUITask, and goDirectlyToNextActivity picks the opt-in, setup, trend
 * or intro screen. The UI thread and worker threads share instance fields such as the compare
 * strings, the FreshInstall and IOErrorOccurred flags, and the validity and message results.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendaria.cgm.appcompatability.AppCompatabilityChecker;
import com.fendaria.cgm.appcompatability.ServerCallListener;
import com.fendaria.cgm.appcompatability.exceptions.ServerUnreachableException;
import com.fendaria.cgm.appcompatability.exceptions.ServiceUnavailableException;
import com.fendaria.cgm.appcompatability.exceptions.UnknownServerException;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.model.AppRuntimeInfo;
import com.fendaria.cgm.model.GetMessageResult;
import com.fendaria.cgm.model.ValidityResult;
import com.fendaria.cgm.presentation.UserDataStore;
import com.fendaria.cgm.share.ShareService;
import com.fendaria.cgm.share.webservice_exceptions.BaseWSException;
import com.fendaria.cgm.time.TimeBase;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The activity passes itself as the ServerCallListener to the compatibility service through
 * currentActivity, so serverCallFinished is called back when the server I/O completes.
 */
@SuppressWarnings("deprecation")
public class AppCompatabilityActivity extends Activity implements ServerCallListener {

	/**
	 * 86400 seconds, added to the current time to schedule the next server check.
	 */
	private static final long SECONDS_24_HOURS = TimeUnit.DAYS.toSeconds(1);
	/**
	 * Values of leftForNextStep: it stays NOTHING until showIntent runs under tests, which sets
	 * ACTIVITY instead of launching anything.
	 */
	private static final int NOTHING = 0;
	private static final int ACTIVITY = 1;
	/**
	 * Intent extra keys: the presence of INTERNALCHECK, whatever its value, selects the
	 * internal-check path, while TESTRUNNER is read as a boolean.
	 */
	private static final String INTERNALCHECK = "INTERNALCHECK";
	private static final String TESTRUNNER = "TESTRUNNER";

	/**
	 * Validity codes are compared against the upper-cased stored validity; any value other than
	 * VALID_ENV keeps the user on the compatibility screen.
	 */
	private final String INVALID_UNSUPPORTED_ENV = "INVALIDUNSUPPORTEDENVIRONMENT";
	private final String UNSUPPORTED_ENV = "UNSUPPORTEDENVIRONMENT";
	private final String VALID_ENV_WARN = "VALIDENVIRONMENTWARN";
	private final String VALID_ENV = "VALIDENVIRONMENT";

	/**
	 * Static, so the flag read from the latest launch intent is seen by every instance; when true,
	 * doAppCompatabilityLogic skips server I/O and showIntent records the step instead of
	 * navigating.
	 */
	private static boolean RunningTests = false;

	private ValidityResult m_validityResult;
	/**
	 * Set when a server call starts and cleared when the screen is redrawn or the error path runs.
	 */
	boolean serverCallUnderway = false;

	private String appUpgradeURL, moreInfoURL;
	private GetMessageResult m_getMessageResult;
	Handler handler;

	ServerCallListener currentActivity;

	DexDialogBuilder warning;
	Dialog GooglePlayServicesDialog;

	/**
	 * Obtained from the ActivitiesConnections singleton when the instance is created; its
	 * getValidity and getMessageResult are read back in serverCallFinished.
	 */
	AppCompatabilityChecker m_appCompatabilityService = ActivitiesConnections
			.instance().getAppCompatabilityService();
	/**
	 * Static fields set by setAppCompatability and reused by later calls, including the retry
	 * button of the error dialog.
	 */
	static String m_locale;
	static AppRuntimeInfo m_appRuntimeInfo;

	/**
	 * Called by the compatibility service, with currentActivity as the listener; the UI work that
	 * follows is handed to handler or runOnUiThread rather than done here.
	 */
	@Override
	public void serverCallFinished() {
		m_validityResult = m_appCompatabilityService.getValidity();
		m_getMessageResult = m_appCompatabilityService.getMessageResult();
		// If we get nothing back from the server, don't display more info
		// or app upgrade buttons.
		if (m_getMessageResult == null) {
			// The large display count keeps performAppValidity's count > 0 test true, so later
			// launches without a due check still show this screen.
			m_getMessageResult = new GetMessageResult();
			m_getMessageResult.setAppUpgradeURL(null);
			m_getMessageResult.setCulture(null);
			m_getMessageResult.setMaxMessageDisplays(100000000);
			m_getMessageResult
					.setMessageDisplayFrequency(200000000);
			m_getMessageResult.setMoreInfoURL(null);
			m_getMessageResult.setMessage("");
		}
		processNewAppCompatability();
		// From here on, goDirectlyToNextActivity no longer applies the one-minute fresh-install
		// recheck.
		FreshInstall = false;
	}

	/**
	 * Runs from onResume, either directly or from readValidCultureCodes.onPostExecute. Returning
	 * from the browser opened by More info or Update app sets loadedWebPage, so the stored screen
	 * is redrawn instead of calling the server again. The flag is then cleared for the next
	 * resume. Nothing runs while Google Play services are unavailable.
	 */
	void doAppCompatabilityLogic() {

		com.flurry.android.FlurryAgent.setLogEnabled(false);
		com.flurry.android.FlurryAgent.init(getApplicationContext(),
				MMOLUtil.getFlurryKey());

		if (checkGooglePlayServices()) {
			if ((RunningTests == false) && (loadedWebPage == false)) {
				// Rebuilds the runtime info and compare strings before performAppValidity reads
				// them.
				setCurrentAppInfo();
				serverIOTask();
			}

			if ((RunningTests == false) && loadedWebPage) {
				Thread thr = new Thread(new updateUITask());
				thr.start();
			}

			loadedWebPage = false;
		}
	}

	/**
	 * Returns false when Google Play services are not usable and schedules the platform error
	 * dialog 500 ms later with request code 1, so the launch stops on this screen.
	 */
	private boolean checkGooglePlayServices() {

		boolean continueLaunch = true;
		int errorCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);

		if (errorCode != ConnectionResult.SUCCESS) {
			GooglePlayServicesDialog = GooglePlayServicesUtil.getErrorDialog(
					errorCode, this, 1);

			Handler handler = new Handler();

			if (!GooglePlayServicesDialog.isShowing()) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						GooglePlayServicesDialog.show();

					}

				}, 500);
			}
			continueLaunch = false;
		}
		return continueLaunch;
	}

	/**
	 * Schedules the next server check where needed, then routes by state. Internal checks go to
	 * opt-in, or to trend with the INTERNALCHECK flag. Otherwise the order is opt-in first, then
	 * initial setup or trend for logged-in users, and the intro screen in every other case.
	 */
	private void goDirectlyToNextActivity() {

		Long nowSeconds = TimeBase.currentTimeSeconds();

		UserDataStore cgmPresentationExtension = ActivitiesConnections
				.instance().getCgmPresentationExtension();
		if (InternalCheck && IOErrorOccurred)
			cgmPresentationExtension.getKeyValues().setNextAppCompatabilityCheck(nowSeconds + SECONDS_24_HOURS);

        // This runs after the 24-hour rule, so on a fresh install the one-minute delay wins: with
        // now at 1000, the next check becomes 1060.
        if (FreshInstall) {
            cgmPresentationExtension.getKeyValues().setNextAppCompatabilityCheck(nowSeconds + TimeUnit.MINUTES.toSeconds(1));
        }

        if (GooglePlayServicesDialog != null && !GooglePlayServicesDialog.isShowing())
            GooglePlayServicesDialog.dismiss();

		if (InternalCheck) {
			Bundle bundle = new Bundle();
			bundle.putString(INTERNALCHECK, "true");
			if (!cgmPresentationExtension.getKeyValues().hasUserOptedIn()) {
				showIntent(OptInActivity.class, null);
			} else {
				showIntent(TrendActivity.class, bundle);
			}
		} else if (!cgmPresentationExtension.getKeyValues().hasUserOptedIn()) {
			showIntent(OptInActivity.class, null);
            Log.d("OptIn", "showing opt in activity");
		} else if (ActivitiesConnections.instance().getShareComponent().isUserLoggedIn()) {
			if (!cgmPresentationExtension.getKeyValues()
					.hasCompletedInitialSetupWizard()) {
				showIntent(InitialSetupWizardActivity.class, null);
			} else {
				showIntent(TrendActivity.class, null);
			}
		} else {
			showIntent(IntroActivity.class, null);
		}
	}

	/**
	 * Under tests this only records that the next step is an activity. Otherwise it adds the
	 * CLEAR_TOP and NEW_TASK flags and finishes this activity, so Back does not return here.
	 */
	private void showIntent(Class<? extends Activity> nextActivity, Bundle data) {

		if (RunningTests) {
			leftForNextStep = ACTIVITY;
		} else {
			Intent myIntent = new Intent(this, nextActivity);
			myIntent
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (data != null)
				myIntent.putExtras(data);
			startActivity(myIntent);
			finish();
		}
	}

	/**
	 * Per-launch state. appCompatCompareString comes from the current AppRuntimeInfo and
	 * previousAppCompatCompareString from storage; a difference between the two forces a server
	 * call.
	 */
	int leftForNextStep = NOTHING;
	private String appCompatCompareString = "";
	private String previousAppCompatCompareString = "";
	private boolean loadedWebPage = false;
	private boolean InternalCheck = false;
	Activity m_activity;
	boolean IOErrorOccurred = false;
	private boolean FreshInstall = false;

	private static boolean checkRootMethod1() {
		String buildTags = android.os.Build.TAGS;
		return buildTags != null && buildTags.contains("test-keys");
	}

	private static boolean checkRootMethod2() {
		String siteFiles[] = { "/system/app/Superuser.apk", "/sbin/su",
				"/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
				"/data/local/bin/su", "/system/sd/xbin/su",
				"/system/bin/failsafe/su", "/data/local/su" };
		for (String siteFile : siteFiles) {
			File file = new File(siteFile);
			if (file.exists()) {
				return true;
			}
		}
		return false;
	}

	private static boolean checkRootMethod3() {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(
					new String[] { "/system/xbin/which", "su" });
			BufferedReader in = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			String line = in.readLine();
			if (line != null) {
				return true;
			} else {
				return false;
			}
		} catch (Throwable t) {
			return false;
		} finally {
			if (process != null)
				process.destroy();
		}
	}

	/**
	 * Plain string comparison; the empty previous value of a fresh install differs from any
	 * non-empty current value.
	 */
	private boolean compatValuesChanged() {
		return !(appCompatCompareString
				.contentEquals(previousAppCompatCompareString));
	}

	private boolean isRooted() {
		return checkRootMethod1() || checkRootMethod2() || checkRootMethod3()
				|| checkRootMethod4("su");
	}

	public boolean checkRootMethod4(String filename) {
		String[] locations = { "/sbin/", "/system/bin/", "/system/xbin/",
				"/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/",
				"/system/bin/failsafe/", "/data/local/" };
		for (String location : locations) {
			File file = new File(location + filename);
			if (file.exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A null validity means the server gave no usable answer and leads to the retry-or-exit
	 * dialog. Otherwise the result is persisted: the next check in 24 hours, the validity, the
	 * current compare string (so the next launch sees no change), and the message fields. The
	 * screen is then rebuilt from storage.
	 */
	private void processNewAppCompatability() {

		if (m_validityResult != null) {
			// Copies the current compare string so that it is the value stored as "previous"
			// below.
			previousAppCompatCompareString = appCompatCompareString;
			UserDataStore cgmPresentationExtension = ActivitiesConnections
					.instance().getCgmPresentationExtension();
			Long nowSeconds = TimeBase.currentTimeSeconds();
			cgmPresentationExtension.getKeyValues().setNextAppCompatabilityCheck(nowSeconds + SECONDS_24_HOURS);
			cgmPresentationExtension.getKeyValues().setAppCompatabilityValidity(
					m_validityResult.getValidity());

			// Save the appCompatCompareString for next time around.
			cgmPresentationExtension.getKeyValues().setPreviousAppCompatCompare(
					previousAppCompatCompareString);
			if (m_getMessageResult != null) {
				cgmPresentationExtension.getKeyValues()
						.setAppCompatabilityCount(m_getMessageResult.getMaxMessageDisplays());
				cgmPresentationExtension.getKeyValues()
						.setAppCompatabilityFrequency(m_getMessageResult
								.getMessageDisplayFrequency());
				cgmPresentationExtension.getKeyValues()
						.setAppCompatabilityMessage(m_getMessageResult.getMessage());
				cgmPresentationExtension.getKeyValues().setAppCompatabilityMoreInfoURL(
						m_getMessageResult.getMoreInfoURL());
				cgmPresentationExtension.getKeyValues()
						.setAppCompatabilityAppUpgradeURL(
								m_getMessageResult.getAppUpgradeURL());
			}

			// The thread only posts to handler, so setupCompatabilityScreen runs on the UI thread.
			Thread thr = new Thread(new updateUITask());
			thr.start();

		} else {
			IOErrorOccurred = true;
			showDialogWithStringThenExit(R.string.dex_general_server_down);
		}
	}

	public GetMessageResult GetMessageResult() {
		return m_getMessageResult;
	}

	public ValidityResult GetValidityResult() {
		return m_validityResult;
	}

	/**
	 * Reads only stored key values, not m_validityResult, so the same code serves both a fresh
	 * server result and a reused one. A corrupted database skips the check entirely, and VALID_ENV
	 * moves straight on; the other codes show a heading and a message.
	 */
	final void setupCompatabilityScreen() {

		if (DatabaseCorruptionHandler.isDatabaseCorrupted()) {
			goDirectlyToNextActivity();
			return;
		}

		Resources resources = getResources();

		setContentView(R.layout.activity_application_compatability);
		UserDataStore cgmPresentationExtension = ActivitiesConnections
				.instance().getCgmPresentationExtension();
		String validity = cgmPresentationExtension.getKeyValues()
				.getAppCompatabilityValidity();
		String message = cgmPresentationExtension.getKeyValues()
				.getAppCompatabilityMessage();
		moreInfoURL = cgmPresentationExtension.getKeyValues()
				.getAppCompatabilityMoreInfoURL();
		appUpgradeURL = cgmPresentationExtension.getKeyValues()
				.getAppCompatabilityAppUpgradeURL();

		// Matching is case-insensitive because the stored code is upper-cased before each
		// comparison.
		if (validity.toUpperCase().contentEquals(VALID_ENV)) {
			goDirectlyToNextActivity();
			return;
		}

		// Only the blocking code gets a default text; other codes with no stored message leave the
		// message field empty.
		if ((message == null)
				&& validity.toUpperCase().contentEquals(INVALID_UNSUPPORTED_ENV)) {
			String messageDefault = resources
					.getString(R.string.app_compatibility_text_7);
			message = messageDefault;
		}

		TextView headerField = (TextView) this
				.findViewById(R.id.compat_text_heading);
		headerField.setVisibility(View.VISIBLE);
		configureButtons(validity);

		// The warning heading depends on whether an upgrade URL exists: text_3 with one, text_2
		// without. Both unsupported codes share text_1.
		if (validity.toUpperCase().contentEquals(VALID_ENV_WARN)) {
			boolean gotUrl = (appUpgradeURL != null) && !appUpgradeURL.isEmpty();
			if (gotUrl)
				headerField.setText(resources
						.getString(R.string.app_compatibility_text_3));
			else
				headerField.setText(resources
						.getString(R.string.app_compatibility_text_2));
		}
		if (validity.toUpperCase().contentEquals(UNSUPPORTED_ENV))
			headerField.setText(resources
					.getString(R.string.app_compatibility_text_1));
		if (validity.toUpperCase().contentEquals(INVALID_UNSUPPORTED_ENV))
			headerField.setText(resources
					.getString(R.string.app_compatibility_text_1));

		TextView messageField = (TextView) this
				.findViewById(R.id.compat_text_message);
		messageField.setText(message);

	}

	/**
	 * Buttons are only ever made visible here. Continue appears for every code except
	 * INVALID_UNSUPPORTED_ENV, which leaves the user only the link buttons; More info and Update
	 * app appear only when their URL is non-empty.
	 */
	private void configureButtons(String validity) {

		// Configure Continue button
		boolean showContinue = !validity.toUpperCase().contentEquals(
				INVALID_UNSUPPORTED_ENV);

		boolean showMoreInfo = (moreInfoURL != null && !moreInfoURL.isEmpty()) ? true
				: false;

		boolean showAppUpgrade = (appUpgradeURL != null && !appUpgradeURL
				.isEmpty()) ? true : false;

		if (showAppUpgrade) {
			Button updateApp = (Button) this.findViewById(R.id.appUpgradeButton);
			updateApp.setVisibility(View.VISIBLE);
			updateApp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickUpdateApp(v);
				}
			});
		}
		if (showMoreInfo) {
			Button moreInfo = (Button) this.findViewById(R.id.moreInfoButton);
			moreInfo.setVisibility(View.VISIBLE);
			moreInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickMoreInformation(v);
				}
			});
		}

		if (showContinue) {
			Button continueToApp = (Button) this
					.findViewById(R.id.continueToApp);
			continueToApp.setVisibility(View.VISIBLE);
			continueToApp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickContinueToApp(v);
				}
			});
		}

	}

	/**
	 * Chooses between a fresh server call and the stored result. A call happens when the stored
	 * next-check time has passed or the compare strings differ: with the next check at 1000 and
	 * now at 1001, 1 > 0 triggers a recheck, while now equal to 1000 does not. Without a call, a
	 * stored display count above zero shows the screen; zero or less goes straight on.
	 */
	void performAppValidity() {

		// check Continue date
		UserDataStore cgmPresentationExtension = ActivitiesConnections
				.instance().getCgmPresentationExtension();
		long nowSeconds = TimeBase.currentTimeSeconds();
		boolean timeToRecheck = ((nowSeconds - cgmPresentationExtension.getKeyValues()
                .getNextAppCompatabilityCheck()) > 0);

		if (timeToRecheck || compatValuesChanged()) {
			if (!InternalCheck) {
				// Normal runs post the call on handler with a 10 ms delay; internal checks start
				// it at once.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getAppCompatability(m_appRuntimeInfo, m_locale);
					}
				}, 10);
			} else {
				getAppCompatability(m_appRuntimeInfo, m_locale);
			}
		} else {
			if (cgmPresentationExtension.getKeyValues().getAppCompatabilityCount() > 0) {
				Thread thr = new Thread(new updateUITask());
				thr.start();
			} else
				goDirectlyToNextActivity();
		}
	}

	/**
	 * Runs the service call on a new thread. Success is reported through serverCallFinished on
	 * currentActivity. Each of the three server exceptions marks an I/O error, fills in defaults
	 * on a fresh install, and picks the no-internet or server-down message.
	 */
	void getAppCompatability(final AppRuntimeInfo appRuntimeInfo,
			final String locale) {
		serverCallUnderway = true;

		java.lang.Runnable runnable = new java.lang.Runnable() {

			@Override
			public void run() {

				try {
					m_appCompatabilityService.performAppCompatabilityServerIO(
							appRuntimeInfo, locale, currentActivity);
				} catch (ServerUnreachableException e) {
					IOErrorOccurred = true;
					StuffDefaultValues();
					showDialogOrContinue(R.string.dex_general_no_internet);
				} catch (ServiceUnavailableException
						| UnknownServerException e) {
					IOErrorOccurred = true;
					StuffDefaultValues();
					showDialogOrContinue(R.string.dex_general_server_down);
				}
			}
		};

		Thread thread = new Thread(runnable);
		thread.start();
	}

	/**
	 * Only on a fresh install: builds an INVALID_UNSUPPORTED_ENV result with message text_9, one
	 * display, frequency 2 and no URLs. The values are held in fields only; this method writes
	 * nothing to storage.
	 */
	final void StuffDefaultValues() {
		if (FreshInstall) {
			String message = getResources().getString(
					R.string.app_compatibility_text_9);
			m_validityResult = new ValidityResult();
			m_validityResult.setValidity(INVALID_UNSUPPORTED_ENV);
			m_validityResult.setMessageId(null);
			m_getMessageResult = new GetMessageResult();
			m_getMessageResult.setAppUpgradeURL(null);
			m_getMessageResult.setCulture(null);
			m_getMessageResult.setMaxMessageDisplays(1);
			m_getMessageResult.setMessageDisplayFrequency(2);
			m_getMessageResult.setMoreInfoURL(null);
			m_getMessageResult.setMessage(message);
		}
	}

	/**
	 * If the compare value is unchanged, the previously stored result is shown again instead of an
	 * error. A changed value brings up the retry-or-exit dialog; this includes a fresh install,
	 * whose empty previous value differs from any non-empty compare value.
	 */
	final void showDialogOrContinue(int dialogMessageId) {
		serverCallUnderway = false;
		if (appCompatCompareString.contentEquals(previousAppCompatCompareString)) {
			Thread thr = new Thread(new updateUITask());
			thr.start();
		} else {
			showDialogWithStringThenExit(dialogMessageId);
		}
	}

	/**
	 * Builds the dialog on the UI thread, since this can be reached from the worker thread. Retry
	 * repeats getAppCompatability with the static runtime info and locale, the other button ends
	 * the process with System.exit(0), and no dismiss button is offered.
	 */
	private void showDialogWithStringThenExit(final int dialogMessageId) {
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				warning = new DexDialogBuilder(m_activity)
						.setContentText(dialogMessageId);
				warning.setPositiveButton(R.string.app_compatibility_text_10,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								getAppCompatability(m_appRuntimeInfo, m_locale);
							}
						});
				warning.setNegativeButton(R.string.app_compatibility_text_11,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								System.exit(0);
							}
						});
				warning.setDismissButtonVisibility(false);
				warning.setLoggingText(getResources().getString(
						dialogMessageId));
				warning.show();
			}
		});
	}

	/**
	 * Started on plain threads, its only work is posting to handler, so screen setup happens on
	 * the UI thread where onCreate created handler.
	 */
	private class updateUITask implements Runnable {

		@Override
		public void run() {

			handler.post(new Runnable() {
				@Override
				public void run() {
					setupCompatabilityScreen();
					serverCallUnderway = false;
				}

			});

		}
	}

	/**
	 * Sets loadedWebPage so that the next resume redraws this screen instead of contacting the
	 * server, then opens the URL with a slide-up animation.
	 */
	public void onClickMoreInformation(View view) {
		loadedWebPage = true;
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse(moreInfoURL));
		startActivity(
				intent,
				ActivityOptions.makeCustomAnimation(this,
						R.anim.slide_in_bottom, R.anim.stay_stationary)
						.toBundle());
	}

	public void onClickUpdateApp(View view) {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse(appUpgradeURL));
		loadedWebPage = true;
		startActivity(
				intent,
				ActivityOptions.makeCustomAnimation(this,
						R.anim.slide_in_bottom, R.anim.stay_stationary)
						.toBundle());
	}

	/**
	 * Counts a display only once per frequency window. If the stored next-frequency time has
	 * passed, the count drops by one and the window moves to now plus the frequency: with count 3,
	 * frequency 3600, now 5000 and next time 4000, the count becomes 2 and the next time 8600.
	 * When no server call is due, performAppValidity stops showing the screen once the count
	 * reaches zero.
	 */
	public void onClickContinueToApp(View view) {
		long nowSeconds = TimeBase.currentTimeSeconds();
		UserDataStore cgmPresentationExtension = ActivitiesConnections
				.instance().getCgmPresentationExtension();
		if (cgmPresentationExtension.getKeyValues().getNextAppCompatabilityFrequency() < nowSeconds) {
			int count = cgmPresentationExtension.getKeyValues().getAppCompatabilityCount();
			count--;
			cgmPresentationExtension.getKeyValues().setAppCompatabilityCount(count);
			Long nextFrequency = nowSeconds
					+ cgmPresentationExtension.getKeyValues().getAppCompatabilityFrequency();

			cgmPresentationExtension.getKeyValues().setNextAppCompatabilityFrequency(nextFrequency);
		}

		goDirectlyToNextActivity();
	}

	/**
	 * Back closes this screen without moving on to the next activity.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Reads the launch flags and binds handler to the UI thread before anything is posted. Normal
	 * launches show the pre-check layout and build the runtime info one second later; internal
	 * checks build it at once.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		isRooted();
        Intent intent = getIntent();
		RunningTests = intent.getBooleanExtra(TESTRUNNER, false);
		InternalCheck = intent.hasExtra(INTERNALCHECK);
		handler = new Handler();
		m_activity = this;
		currentActivity = this;
		if (!InternalCheck) {
			setContentView(R.layout.activity_pre_app_compatability);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setCurrentAppInfo();
				}
			}, 1000);
		} else {
			setCurrentAppInfo();
		}
	}

	/**
	 * Keeps the runtime info and locale in static fields and loads the stored previous compare
	 * value. A missing stored value marks a fresh install and is replaced by an empty string, so
	 * the comparisons never see null.
	 */
	void setAppCompatability(AppRuntimeInfo appRuntimeInfo, String locale) {
		m_appRuntimeInfo = appRuntimeInfo;
		appCompatCompareString = m_appRuntimeInfo.compareValue();
		previousAppCompatCompareString = ActivitiesConnections
				.instance().getCgmPresentationExtension().getKeyValues()
				.getPreviousAppCompatCompare();
		if (previousAppCompatCompareString == null) {
			previousAppCompatCompareString = "";
			FreshInstall = true;
		}
		m_locale = locale;
	}

	@Override
	public boolean isFinishing() {

		boolean isFinishing = super.isFinishing();

		return isFinishing;
	}

	/**
	 * Internal checks go straight to the server check. Otherwise, with a network available, the
	 * culture codes are refreshed first and readValidCultureCodes calls doAppCompatabilityLogic
	 * when done; without a network it is called directly.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (InternalCheck) {
			setCurrentAppInfo();
			serverIOTask();
		}

		else if (isNetworkAvailable())
		{
			new readValidCultureCodes(this).execute();
		} else {
			doAppCompatabilityLogic();
		}
	}

	/**
	 * Moves to the UI thread because performAppValidity posts on handler and may build views.
	 */
	private void serverIOTask() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				performAppValidity();
			} // end run method
		});
	}

	/**
	 * Collects the app name, number and version plus the device manufacturer, model, OS name and
	 * release, then passes them with the chosen locale to setAppCompatability.
	 */
	final void setCurrentAppInfo() {
		Context context = getApplicationContext();

		AppRuntimeInfo appRuntimeInfo = new AppRuntimeInfo.Builder().build();
		appRuntimeInfo.setAppName(context.getString(R.string.app_name));
		appRuntimeInfo.setAppNumber(MMOLUtil.getSWNumber());
		appRuntimeInfo.setAppVersion(AppVersion.getShortVersion());
		appRuntimeInfo.setDeviceManufacturer(android.os.Build.MANUFACTURER);
		appRuntimeInfo.setDeviceModel(android.os.Build.MODEL);
		appRuntimeInfo.setDeviceOsName(context
				.getString(R.string.device_os_name));
		appRuntimeInfo.setDeviceOsVersion(android.os.Build.VERSION.RELEASE);

		// An absent or empty stored list of culture codes falls back to the device language;
		// otherwise the culture code from WebUrlBuilder is used.
		String locale = android.text.TextUtils.isEmpty(ActivitiesConnections
				.instance().getCgmPresentationExtension().getKeyValues()
				.getValidCultureCodes())
				? Locale.getDefault().getLanguage()
						: WebUrlBuilder.getCultureCode();

		setAppCompatability(appRuntimeInfo, locale);
	}

	/**
	 * isConnectedOrConnecting also counts a network that is still coming up as available.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null
		return (networkInfo != null && networkInfo.isConnectedOrConnecting());
	}

	/**
	 * Static nested task that holds an explicit activity reference. The background step asks the
	 * share component for the supported languages of the stored country URL and saves their
	 * culture codes; onPostExecute resumes the check on the UI thread.
	 */
	private static class readValidCultureCodes extends
			AsyncTask<Void, Void, Integer> {

		final AppCompatabilityActivity activity;

		readValidCultureCodes(AppCompatabilityActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				String cultureCode = null;
				cultureCode = ActivitiesConnections
						.instance().getCgmPresentationExtension().getKeyValues().getCountryUrl();
				List<ShareService.SupportedLanguage> list;
				list = ActivitiesConnections
						.instance().getShareComponent().readSupportedLanguages(cultureCode);
				ArrayList<String> cultureCodes = new ArrayList<String>();
				for (ShareService.SupportedLanguage sl : list) {
					cultureCodes.add(sl.getCultureCode());
				}
				activity.setCultureCodes(cultureCodes);
				// On a web service error the codes are not stored; the compatibility logic still
				// runs on the UI thread in onPostExecute.
			} catch (BaseWSException ex) {
				Log2.w("CultureCodes",
						"Error checking valid culture codes", ex);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			activity.doAppCompatabilityLogic();
		}
	}

	/**
	 * Stores the list as a JSON array string, such as ["en","de"]. A null list leaves the stored
	 * value untouched, and an empty list is stored as "[]", which setCurrentAppInfo's emptiness
	 * test does not treat as absent.
	 */
	final void setCultureCodes(List<String> cultureCodes) {
		UserDataStore cgmPresentationExtension = ActivitiesConnections
				.instance().getCgmPresentationExtension();
		String json;
		Gson gson = new Gson();
		if (cultureCodes != null) {
			json = gson.toJson(cultureCodes);
			cgmPresentationExtension.getKeyValues().setValidCultureCodes(json);
		}
	}
}
