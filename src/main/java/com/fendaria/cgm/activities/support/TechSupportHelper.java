/*
 * Static helpers behind the call and email actions on the support screens. Calling first asks the
 * package manager whether any activity handles a call intent. If one does, it logs an analytics
 * event and opens the dialer; if none does, it shows an error dialog. Emailing logs an event,
 * builds the message with EmailBuilder and lets the user pick an email app.
 */
package com.fendaria.cgm.activities.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.fendaria.cgm.activities.DexDialogBuilder;
import com.fendaria.cgm.activities.R;
import com.flurry.android.FlurryAgent;

import java.util.List;

public class TechSupportHelper
{
	public static void callTechSupport(Activity currentActivity)
	{
		Context applicationContext = currentActivity.getApplicationContext();

		// Determine if a phone is available with this device
		PackageManager packageManager = applicationContext.getPackageManager();
		// This intent is only a probe for whether any activity can place calls; its number is
		// never dialed.
		Intent testIntent = new Intent(Intent.ACTION_CALL);
		testIntent.setData(Uri.parse("tel:8005551212"));
		List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, 0);
		// An empty result, as on devices with no phone app, leads to the error dialog instead of a
		// failed launch.
		if (list.size() > 0)
		{
			// Device has at least one phone activity available
			String url = "tel:" + "1-555-010-0199".trim();
			// ACTION_DIAL opens the dialer with the number already entered but does not place the
			// call, so it needs no call permission.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			FlurryAgent.logEvent(applicationContext.getString(R.string.flurry_evt_TechSupport_Call));
			currentActivity.startActivity(intent);
		}
		else
		{
			showDialogNoPhoneAvailable(currentActivity);
		}
	}

	public static void emailSupport(Activity currentActivity, String emailAddress)
	{
		Context applicationContext = currentActivity.getApplicationContext();
		// Logged before the chooser opens, so the count includes times the user then backs out.
		FlurryAgent.logEvent(applicationContext.getString(R.string.flurry_evt_TechSupport_Email));

		// Default to Android standard support contact intent
		Intent emailIntent = EmailBuilder.createEmailIntent(applicationContext, emailAddress);

		// Wrapping the intent in a chooser makes the system list matching apps each time instead
		// of going straight to a default.
		Intent chooser = Intent.createChooser(emailIntent, applicationContext.getString(R.string.t_get_email_client));
		currentActivity.startActivity(chooser);
	}

	/** Shows the error dialog when no phone application is available for the current device. */
	private static void showDialogNoPhoneAvailable(Activity currentActivity)
	{
		// Built on the activity rather than the application context, since a dialog needs a window
		// to attach to.
		DexDialogBuilder builder = new DexDialogBuilder(currentActivity);
		builder.setContentLayout(R.layout.dialog_error_no_phone_app);
		builder.setPositiveButton(currentActivity.getString(R.string.ok), null);
		builder.setCancelable(false);
		builder.setLoggingText(currentActivity.getString(R.string.err_no_phone_app));
		builder.show();
	}
}
