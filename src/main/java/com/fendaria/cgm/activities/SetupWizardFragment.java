/*
 * Drives one screen of the initial setup wizard per instance: the arguments bundle names a layout
 * resource, and onCreateView inflates it and wires that screen's behavior, covering the
 * legal-agreements web page, the error/retry screen, serial-number entry, the low and high alert
 * pickers and the Bluetooth pages. The hosting activity must implement SetupWizardFragmentHolder
 * and is also cast to InitialSetupWizardActivity for retry handling. The fragment registers itself
 * as current and moves the wizard on through onClickPositive. For the legal page, LoadWebPage
 * builds the agreements URL off the UI thread, fetching an OAuth token when acceptance is forced,
 * and the page reports back through JavascriptObject. Coarse location permission is handled by
 * handleAccessCoarseLocation, requestLocationPermission and onRequestPermissionsResult, which
 * share a stored never-ask-again flag.
 */
package com.fendaria.cgm.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fendaria.cgm.activities.alertsettings.AlertsNumberPickerUtil;
import com.fendaria.cgm.activities.controls.AutoFitTextView;
import com.fendaria.cgm.share.webservice.oauth.OAuthHandler;
import com.fendaria.cgm.tech_support_logger.TechSupportLogger;
import com.google.gson.Gson;

public class SetupWizardFragment extends BaseFragment
{
	// Variables for getting/setting thresholds
	NumberPicker np;
	/**
	 * Threshold choices loaded from a resource array on the low or high alert screen, picked by
	 * the app's mmol/L or mg/dL setting; on any other screen it stays null, so getThresholdValues
	 * returns null there.
	 */
	private int m_thresholdValues[];

	/**
	 * Read from the "LAYOUT" argument on every onCreateView, defaulting to 0; onResume compares it
	 * too.
	 */
	private int m_layout; // Keep the layout resource Id for later reference when restoring state

	/**
	 * Set only when the legal-agreements layout is shown; canGoBack and goBack treat null as no
	 * page history.
	 */
	private WebView m_webView; // WebView for WebEula fragment

	// These are just shortcuts into m_view as casting happens in the OnCreateView method
	TextView m_termsPrivacyTextView;
	/**
	 * Assigned in onCreateView and again in onResume, only for the serial-number screen; getSnText
	 * and setSnText rely on that screen having been created.
	 */
	EditText m_sn;

	// Variables for error screen
	private TextView m_retryText;
	private Button m_retryButton;

	private String m_txSn; // For transmitter serial entry screen
	/**
	 * Kept across onCreateView calls so a failed inflation can fall back to the previous view.
	 */
	View m_view;  // Saved view for commonly used shortcuts

	/**
	 * Anchor view for every Snackbar here; assigned only on the Bluetooth-on screen on Android M
	 * and later.
	 */
	private View parentLayout;  // for Snack

	public Snackbar snack;  // Snackbar member for a permission disabled case in Marshmallow.

	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
	 * with any other code are ignored.
	 */
	private final int REQUEST_LOCATION = 99;

	// Default picker values for the high/low alerts
	private final int DEFAULT_LOW_MGDL = 4;
	/**
	 * Picker defaults are passed to NumberPicker.setValue right after configureMaster sets up the
	 * picker, so they are read in whatever range that call gives it.
	 */
	private final int DEFAULT_LOW_MMOL = 11;

	private final int DEFAULT_HIGH_MGDL = 8;
	private final int DEFAULT_HIGH_MMOL = 44;

	/**
	 * Host activity, cast in onCreateView; the permission code, JavascriptObject and the link
	 * spans all call back through it.
	 */
	SetupWizardFragmentHolder setupWizardActivity;  // for callbacks

	// Interface for communicating back to the parent IntialSetupWizardActivity class
	public interface SetupWizardFragmentHolder
	{
		/**
		 * Called from onCreateView on every view creation, so the host is told which step is on
		 * screen.
		 */
		public void setCurrentFragment(Fragment fragment);

		/**
		 * The view argument is null from the permission paths and the fragment's own view after
		 * web acceptance.
		 */
		public void onClickPositive(View view);

		public void onClickTermsOfService(View view);
		public void onClickPrivacyPolicy(View view);

		/**
		 * Checked before opening either legal link; false shows a no-internet toast instead.
		 */
		public boolean isNetworkAvailable();
	}

	/**
	 * Picks one of three paths: a rationale Snackbar whose OK action requests again, a dialog
	 * leading to the app's settings page when the stored flag says never-ask-again was chosen, or
	 * a direct request. shouldShowRequestPermissionRationale is false both before the first
	 * request and after a permanent denial, so the stored flag is what tells those two apart.
	 */
	private void requestLocationPermission()
	{
		if (ActivityCompat.shouldShowRequestPermissionRationale(this.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION))
		{
			// The user has denied permission before, so display the rationale and allow retry
			ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setHasSelectedNeverAskAgainLocation(false);

			// Indefinite duration keeps the rationale up until the user taps OK, which issues the
			// same REQUEST_LOCATION request.
			snack = Snackbar.make(parentLayout, R.string.permission_access_location_rationale, Snackbar.LENGTH_INDEFINITE)
					.setAction(R.string.ok, new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
						}
					});

			snack.show();
		}
		else
		{
			// The user has disabled, so see if they have checked a "do not show" the next time.
			if (ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().hasSelectedNeverAskAgainLocation())
			{
				// Let them know where to enable.
				DexDialogBuilder builder = new DexDialogBuilder(getActivity());
				builder.setContentText(R.string.permission_do_not_show_again);
				builder.setPositiveButton(getResources().getString(R.string.go_to_settings), new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// Opens this app's details page in system settings, where the
								// permission can still be turned on after never-ask-again.
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
										Uri.fromParts("package", getContext().getPackageName(), null));
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						}).show();
			}
			else
			{
				// not checked default, so as the user to allow us to push up the permission access dialog.
				ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setHasSelectedNeverAskAgainLocation(false);
				// The flag is cleared first; onRequestPermissionsResult sets it again if this
				// request ends in a permanent denial.
				ActivityCompat.requestPermissions(this.getActivity(),
						new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
			}
		}
	}

	/**
	 * True only on the legal-agreements screen once its WebView has history; paired with goBack to
	 * step back inside the page.
	 */
	public boolean canGoBack()
	{
		return ((m_webView != null) && m_webView.canGoBack());
	}

	/**
	 * Reads the current entry and caches it in m_txSn, so the returned string matches the field at
	 * call time.
	 */
	public String getSnText()
	{
		m_txSn = m_sn.getText().toString();
		return m_txSn;
	}

	public int[] getThresholdValues()
	{
		return m_thresholdValues;
	}

	public void goBack()
	{
		if (m_webView != null)
			m_webView.goBack();
	}

	/**
	 * When coarse location is already granted the wizard advances at once with a null view;
	 * otherwise the permission flow starts, and onRequestPermissionsResult advances after a grant.
	 */
	public void handleAccessCoarseLocation()
	{
		if (ActivityCompat.checkSelfPermission(this.getActivity().getApplicationContext(),
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			requestLocationPermission();
		}
		else
		{
			setupWizardActivity.onClickPositive(null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// Get the parent activity
		setupWizardActivity = (SetupWizardFragmentHolder) getActivity();
		// Registered each time the view is created, so the host always refers to the fragment
		// currently showing.
		setupWizardActivity.setCurrentFragment(this);

		// Check parameters for layout resource
		Bundle bundle = getArguments();
		// A missing LAYOUT argument yields 0, which matches none of the layout branches below.
		m_layout = bundle.getInt("LAYOUT", 0);

		// A view kept from an earlier creation may still be attached to its old container; since a
		// view can have only one parent, detaching it lets it be returned again if the inflation
		// below fails.
		if (m_view != null)
		{
			ViewGroup parent = (ViewGroup) m_view.getParent();
			if (parent != null)
				parent.removeView(m_view);
		}
		try
		{
			m_view = inflater.inflate(m_layout, container, false);
		}
		catch (InflateException e)
		{
			/* keep the previous view as it is */
		}

		// force selects the forced-acceptance URL and token fetch in LoadWebPage; canGoBack is
		// handed to it as well.
		final boolean shouldForceAcceptance = bundle.getBoolean("force");
		final boolean canGoBack = bundle.getBoolean("canGoBack");

		// In the case of the Legal Agreements, we will load the EULA/Privacy Policy page
		if (m_layout == R.layout.activity_legal_agreements)
		{
			// First, hide the toolbar
			View menuBar = m_view.findViewById(R.id.legal_toolbar);
			menuBar.setVisibility(View.GONE);
			m_webView = (WebView) m_view.findViewById(R.id.legal_webview);
			WebSettings webSettings = m_webView.getSettings();

			// JavaScript must run so the page can call postAndroidMessage on the JavascriptObject
			// bound under the given name.
			webSettings.setJavaScriptEnabled(true);
			m_webView.addJavascriptInterface(new JavascriptObject(this), "fendariaAndroid");
			m_webView.setWebViewClient(new WebViewClient()
			{
				@Override
				public void onPageFinished(WebView view, String url)
				{
						super.onPageFinished(view, url);
						// The progress bar follows page loads: shown on start, hidden when the
						// page finishes or on a main-frame error.
						m_view.findViewById(R.id.webview_progressBar).setVisibility(View.GONE);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon)
				{
					super.onPageStarted(view, url, favicon);
					m_view.findViewById(R.id.webview_progressBar).setVisibility(View.VISIBLE);
				}

				@Override
				public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
				{
					super.onReceivedError(view, request, error);
					// Errors for subresources such as images are ignored; only a failed main
					// document switches to the retry screen.
					if (!request.isForMainFrame())
						return;
					m_view.findViewById(R.id.webview_progressBar).setVisibility(View.GONE);

					((InitialSetupWizardActivity)getActivity()).setRetry(true);
					((InitialSetupWizardActivity)getActivity()).changeFragment();
				}
			});

			// Runs the URL building, and any token request, off the UI thread; the string argument
			// is not read.
			LoadWebPage eula = new LoadWebPage(this, getContext(), m_webView, shouldForceAcceptance, canGoBack, m_view);
			eula.execute("");
		}
		else if (m_layout == R.layout.activity_startup_error)
		{
			m_retryText = (TextView) m_view.findViewById(R.id.splash_error_message);
			String errorMsg = getString(R.string.dex_general_server_down);
			m_retryText.setText(errorMsg);

			m_retryButton = (Button) m_view.findViewById(R.id.startup_btn_retry);
			// Retry clears the retry flag before asking the activity to change fragment, the
			// reverse of what a load error sets.
			m_retryButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					((InitialSetupWizardActivity)getActivity()).setRetry(false);
					((InitialSetupWizardActivity)getActivity()).changeFragment();
				}
			});
		}
		else if (m_layout == R.layout.setup_wizard_16_enter_sn)
		{
			// Special handling for right text hint
			m_sn = (EditText) m_view.findViewById(R.id.transmitter_sn_entry1);

			// Overlay text that stands in for a hint while the field is empty.
			final AutoFitTextView entryText = (AutoFitTextView)m_view.findViewById(R.id.transmitter_sn_entry1_text);
			entryText.setTextColor(getResources().getColor(R.color.dex_gloomy_gray));
			m_sn.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// matches("") is true only for an empty string, so typing one character hides
					// the overlay and centers the entry; deleting back to empty shows it again and
					// aligns the entry left.
					if (m_sn.getText().toString().matches(""))
					{
						entryText.setVisibility(View.VISIBLE);
						m_sn.setGravity(Gravity.LEFT | Gravity.START);
					}
					else
					{
						entryText.setVisibility(View.INVISIBLE);
						m_sn.setGravity(Gravity.CENTER_HORIZONTAL);
					}
				}

				@Override
				public void afterTextChanged(Editable s)
				{
				}
			});

		}
		else if (m_layout == R.layout.setup_wizard_7_low_alert)
		{
			TextView tvUnits = (TextView) m_view.findViewById(R.id.units);
			// In mmol/L mode the units label is replaced and the mmol array is used; in mg/dL mode
			// the layout's own label stays.
			if (MMOLUtil.isAppMMOL())
			{
				m_thresholdValues = getResources().getIntArray(R.array.low_alert_mmol_egvs);
				tvUnits.setText(MMOLUtil.getEGVUnits());
			}
			else
			{
				m_thresholdValues = getResources().getIntArray(R.array.low_alert_mgdl_egvs);
			}

			AlertsNumberPickerUtil alertsNumberPickerUtil = new AlertsNumberPickerUtil();
			alertsNumberPickerUtil.configureMaster(m_view, R.id.number_picker, m_thresholdValues, false);

			// The picker is looked up after configureMaster has set it up from m_thresholdValues,
			// then given this screen's default for the active unit.
			np = (NumberPicker) m_view.findViewById(R.id.number_picker);
			if (MMOLUtil.isAppMMOL())
				np.setValue(DEFAULT_LOW_MMOL);
			else
				np.setValue(DEFAULT_LOW_MGDL);

		}
		else if (m_layout == R.layout.setup_wizard_8_high_alert)
		{
			TextView tvUnits = (TextView) m_view.findViewById(R.id.units);
			if (MMOLUtil.isAppMMOL())
			{
				m_thresholdValues = getResources().getIntArray(R.array.high_alert_mmol_egvs);
				tvUnits.setText(MMOLUtil.getEGVUnits());
			}
			else
			{
				m_thresholdValues = getResources().getIntArray(R.array.high_alert_mgdl_egvs);
			}

			AlertsNumberPickerUtil alertsNumberPickerUtil = new AlertsNumberPickerUtil();
			alertsNumberPickerUtil.configureMaster(m_view, R.id.number_picker, m_thresholdValues, false);

			np = (NumberPicker) m_view.findViewById(R.id.number_picker);
			if (MMOLUtil.isAppMMOL())
				np.setValue(DEFAULT_HIGH_MMOL);
			else
				np.setValue(DEFAULT_HIGH_MGDL);

		}
		else if (m_layout == R.layout.setup_wizard_14_transmitter_bluetooth)  // bluetooth mode screen
		{
			// Dynamically provide graphic based on the mmol decimal separator
			ImageView iv = (ImageView) m_view.findViewById(R.id.bluetooth_image);

			// Only comma and period separators choose a variant image; any other separator leaves
			// the layout's own image.
			if (MMOLUtil.isAppMMOL())
			{
				// Now swap out the graphic
				String mmolDecimalSeparator = MMOLUtil.getMmolDecimalSeparator();
				if (mmolDecimalSeparator.equals(","))
				{
					iv.setImageResource(R.drawable.bluetooth_pairing_ous_comma);
				}
				else if (mmolDecimalSeparator.equals("."))
				{
					iv.setImageResource(R.drawable.bluetooth_pairing_ous_period);
				}
			}
			else
			{
				// Use base graphic as is.
				iv.setImageResource(R.drawable.bluetooth_pairing);
			}
		}

		// Now handle conditional text for Bluetooth mode
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// On Android M and later the location help text is shown, as Bluetooth scanning there
			// depends on location permission.
			if (m_layout == R.layout.setup_wizard_14_transmitter_bluetooth) // location help text
			{
				TextView textView = (TextView) m_view.findViewById(R.id.location_on);
				textView.setVisibility(View.VISIBLE);
			}
			else if (m_layout == R.layout.setup_wizard_15_bluetooth_on)
			{
				// For the interim string
				TextView textView = (TextView) m_view.findViewById(R.id.bluetooth_check);
				textView.setText(R.string.setup_wizard_app_check_bluetooth_on_M);

				// Only this screen sets parentLayout, which the permission-flow Snackbars are
				// anchored to.
				parentLayout = m_view.findViewById(R.id.setupParentLayout);
			}
		}

		return m_view;
	}

	@Override
	public void onDestroyView()
	{
		// The picker belongs to the view hierarchy being destroyed; clearing it keeps no reference
		// once the view is gone.
		np = null;
		super.onDestroyView();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		if (requestCode == REQUEST_LOCATION)
		{
			if (grantResults.length == 1  // We are asking for a single permission.
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				Snackbar.make(parentLayout, R.string.permission_available_location, Snackbar.LENGTH_SHORT).show();

				// The 600 ms delay gives the confirmation Snackbar time to appear before
				// onClickPositive moves the wizard on.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						setupWizardActivity.onClickPositive(null);
					}
				}, 600);
			}
			else
			{
				// We do not have location permissions now, so flag "never ask again" until
				// we are granted permission OR they select explicitly from the snackbar.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this.getActivity(),
						Manifest.permission.ACCESS_COARSE_LOCATION))
				{
					// A denial with no rationale due means the user chose never ask again, so the
					// next requestLocationPermission call shows the settings dialog.
					ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setHasSelectedNeverAskAgainLocation(true);
				}
				Snackbar.make(parentLayout, R.string.permissions_not_granted, Snackbar.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Special fragment-dependent logic for initial serial number entry screen
		if (m_layout == R.layout.setup_wizard_16_enter_sn)
		{
			// Special handling - open keyboard
			m_sn = (EditText) m_view.findViewById(R.id.transmitter_sn_entry1);
			// Focus comes first so showSoftInput has the entry field as its target.
			m_sn.requestFocus();
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(m_sn, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Updates both the cached value and the field; the text watcher then adjusts the overlay and
	 * gravity.
	 */
	public void setSnText(String sn)
	{
		m_txSn = sn;
		m_sn.setText(m_txSn);
	}

	/**
	 * Object exposed to the legal page's JavaScript; it holds the fragment to reach the host
	 * activity and the fragment's views.
	 */
	public static class JavascriptObject
	{
		final SetupWizardFragment fragment;

		public JavascriptObject(SetupWizardFragment fragment)
		{
			this.fragment = fragment;
		}

		// Parses the JSON event and routes it to the correct method
		@JavascriptInterface
		public void postAndroidMessage(String aJsonEvent)
		{
			Gson gson = new Gson();
			Event event = gson.fromJson(aJsonEvent, Event.class);

			// Gson maps keys by exact field name, so
			// {"EventType":"Acceptance","Response":{"AreAllAccepted":true}} logs and stores
			// acceptance and advances the wizard; any other event type, or AreAllAccepted false,
			// does nothing.
			if (event.EventType.equals("Acceptance") && event.Response.AreAllAccepted)
			{
				TechSupportLogger.logEULAAcceptOrDecline(true);
				ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setAcceptedLegalAgreements(true);

				// JavascriptInterface methods run on a WebView background thread, so the host
				// callback is posted to the UI thread.
				fragment.getActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						fragment.setupWizardActivity.onClickPositive(fragment.m_view);
					}
				});
			}
		}

		/**
		 * Gson target mirroring the page's JSON; field names must equal the JSON keys.
		 */
		private class Event
		{
			public String EventType;
			public Response Response;

			private class Response
			{
				public boolean AreAllAccepted;
			}
		}

		/**
		 * Turns the two bracketed sections of the terms/privacy text into green clickable links
		 * and strips the brackets.
		 */
		public void setupTermsPrivacyText()
		{
			StringBuilder termsPrivacy = new StringBuilder();
			//noinspection ConstantConditions
			termsPrivacy.append(fragment.m_termsPrivacyTextView.getText().toString());
			// Each search starts from the previous match, so the first bracket pair marks the
			// terms link and the second the privacy link.
			int termsTextStart = termsPrivacy.indexOf("[");
			int termsTextEnd = termsPrivacy.indexOf("]", termsTextStart);
			int privacyTextStart = termsPrivacy.indexOf("[", termsTextEnd);
			int privacyTextEnd = termsPrivacy.indexOf("]", privacyTextStart);

			//Remove the bracket markers
			termsPrivacy.deleteCharAt(termsTextStart);
			// Each deletion shifts later indices left by one, hence the -1, -2 and -3. For "a [T]
			// b [P]" the indices are 2, 4, 8 and 10; deleting at 2, 3, 6 and 7 leaves "a T b P",
			// with the terms span [2,3) and the privacy span [6,7).
			termsPrivacy.deleteCharAt(termsTextEnd - 1);
			termsPrivacy.deleteCharAt(privacyTextStart - 2);
			privacyTextEnd -= 3;
			termsPrivacy.deleteCharAt(privacyTextEnd);
			// privacyTextEnd is now the exclusive index for the second clickable section

			termsTextEnd -= 1;
			privacyTextStart -= 2;

			SpannableStringBuilder spanBuilder = new SpannableStringBuilder(termsPrivacy);

			//Set up the terms of service button
			spanBuilder.setSpan(new ClickableSpan()
			{

				@Override
				public void onClick(View widget)
				{
					// Without network a no-internet toast is shown and the host is not called.
					if (fragment.setupWizardActivity.isNetworkAvailable())
					{
						((SetupWizardFragmentHolder) fragment.getActivity()).onClickTermsOfService(widget);
					}
					else
					{
						ToastHelper toaster = new ToastHelper(fragment.getActivity());
						toaster.showRedXToast(R.string.toast_no_internet);
					}
				}
			}, termsTextStart, termsTextEnd, 0);

			spanBuilder.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.dex_green)), termsTextStart, termsTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			//Set up the privacy policy button
			spanBuilder.setSpan(new ClickableSpan()
			{

				@Override
				public void onClick(View widget)
				{
					if (fragment.setupWizardActivity.isNetworkAvailable())
					{
						((SetupWizardFragmentHolder) fragment.getActivity()).onClickPrivacyPolicy(widget);
					}
					else
					{
						ToastHelper toaster = new ToastHelper(fragment.getActivity());
						toaster.showRedXToast(R.string.toast_no_internet);
					}
				}
			}, privacyTextStart, privacyTextEnd, 0);

			spanBuilder.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.dex_green)), privacyTextStart, privacyTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// LinkMovementMethod is what routes taps on the ClickableSpans to their onClick.
			fragment.m_termsPrivacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
			fragment.m_termsPrivacyTextView.setText(spanBuilder, TextView.BufferType.SPANNABLE);
		}
	}
	/**
	 * Builds the legal agreements URL in doInBackground and loads it into the WebView in
	 * onPostExecute; with forced acceptance it first requests an OAuth token using the stored
	 * username and password.
	 */
	public static class LoadWebPage extends AsyncTask <String, Void, String>
	{
		public Context context;
		public WebView m_webview;
		public ProgressBarCircularIndeterminate m_progressBar;
		public boolean shouldForceAcceptance;
		public boolean canGoBack;
		public View layout; // remember this and the EULA fragment of the parent
		StringBuilder builder;
		final SetupWizardFragment fragment;

		/**
		 * Field initializers run before the constructor body, so the OAuth URL and ID are read
		 * when the task is created, not when it runs.
		 */
		String url = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getOAuthUrl();
		String guid = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getOAuthID();
		OAuthHandler m_oauthHandler = new OAuthHandler(url, guid);

		public LoadWebPage(SetupWizardFragment fragment, Context context, WebView webview, boolean shouldForceAcceptance, boolean canGoBack, View view)
		{
			this.fragment = fragment;
			this.context = context;
			m_webview = webview;
			this.shouldForceAcceptance = shouldForceAcceptance;
			this.canGoBack = canGoBack;
			this.layout = view;
		}

		// Reads an access token using the stored credentials
		private String readAccessToken()
		{
			// Called from doInBackground, so the progress bar change is posted to the UI thread.
			fragment.getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					layout.findViewById(R.id.webview_progressBar).setVisibility(View.VISIBLE);
				}
			});

			String usernameString = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getUsername();
			String passwordString = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getPassword();

			// doInBackground treats a null token as failure and sends the activity to the retry
			// screen.
			return m_oauthHandler.getAccessToken(usernameString, passwordString);
		}

		@Override
		protected String doInBackground(String... strings)
		{
			String appVersion = null;
			try
			{
				appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			}
			catch (PackageManager.NameNotFoundException e)
			{
			}

			// A local build's placeholder version name is swapped for a fixed version string, so
			// the URL still carries a version.
			if (appVersion.contentEquals("*LOCAL_BUILD*"))
				appVersion = "1.2.3.4";

			// Base url of the legal agreements page
			String legalUrl = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getLegalUrl();

			// Example: with forced acceptance and a token, the result reads
			// <legalUrl>/UserAgreements?appNumber=<sw>&appVersion=<ver>&countryCode=GB&languageCode=<culture>&showTitle=true&force=true&token=<token>;
			// without force, the path suffix and the last two parameters are left out.
			builder = new StringBuilder(legalUrl);
			if (shouldForceAcceptance)
				builder.append("/UserAgreements");

			builder.append("?appNumber=");
			builder.append(MMOLUtil.getSWNumber());
			builder.append("&appVersion=");
			builder.append(appVersion);
			builder.append("&countryCode=");
			builder.append("GB");
			builder.append("&languageCode=");
			builder.append(WebUrlBuilder.getCultureCode());
			builder.append("&");
			builder.append("showTitle=true");
			if (shouldForceAcceptance)
			{
				builder.append("&");
				builder.append("force=true");
				String token = readAccessToken();

				// showError is posted to the UI thread here, as onReceivedError also runs on the
				// UI thread for the same retry path.
				if (token == null)
				{
					// On token failure the retry screen is shown, yet the URL is still returned
					// without a token and loaded by onPostExecute.
					fragment.getActivity().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							showError();
						}
					});
					// Both branches call publishProgress, whose onProgressUpdate hides the menu
					// bar on the UI thread for forced acceptance.
					publishProgress();
				}
				else
				{
					((InitialSetupWizardActivity)fragment.getActivity()).setRetry(false);
					builder.append("&");
					builder.append("token=").append(token);
					publishProgress();
				}
			}

			return builder.toString();

		}

		protected void onPreExecute()
		{
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Do NOT show menu bar when we are forcing acceptance

			if (shouldForceAcceptance)
			{
				layout.findViewById(R.id.legal_menubar).setVisibility(View.GONE);
			}
			// Loads builder, which holds the same string as result.
			m_webview.loadUrl(builder.toString());
		}

		@Override
		protected void onProgressUpdate(Void... values)
		{
			// Same menu-bar hiding as onPostExecute, done as soon as the token step finishes.
			if (shouldForceAcceptance)
			{
				layout.findViewById(R.id.legal_menubar).setVisibility(View.GONE);
			}
		}

		/**
		 * Marks the activity for retry and switches fragment, the same steps as the
		 * WebViewClient's main-frame error path.
		 */
		public void showError()
		{
			((InitialSetupWizardActivity)fragment.getActivity()).setRetry(true);
			((InitialSetupWizardActivity)fragment.getActivity()).changeFragment();
		}
	}
}
