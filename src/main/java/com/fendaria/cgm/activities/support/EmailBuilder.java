/*
 * Builds an email intent for contacting support. The body starts with a greeting and two prompts
 * for the user to fill in. After that come account details, software and app numbers, device
 * model, OS release and the current time. The intent goes to the single given address, and the
 * caller can wrap it in a chooser.
 */
package com.fendaria.cgm.activities.support;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

import com.fendaria.cgm.activities.ActivitiesConnections;
import com.fendaria.cgm.activities.MMOLUtil;
import com.fendaria.cgm.activities.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EmailBuilder
{
	public static Intent createEmailIntent(Context context, String emailAddress)
	{
		final Resources res = context.getResources();

		// Uses a 12-hour hour field with no AM/PM marker, so 3:07 PM on March 5 formats as "Mar
		// 05, 03:07" in an English locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, hh:mm", Locale.getDefault());
		Date now = new Date();
		String timeString = dateFormat.format(now);

		// The body is built by concatenation; each detail line is a resource label, a colon, the
		// value and a newline.
		String text = "";

		// Greeting and prompts for the user to fill in
		text += "**" + ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getUserDisplayName() + ", "
			+ res.getString(R.string.help_menu_text_72) + "**\n\n";
		// These two labels end with blank lines, leaving room under each for the user's own text.
		text += res.getString(R.string.help_menu_text_73) + ":\n\n";
		text += res.getString(R.string.help_menu_text_74) + ":\n\n";

		// Send important CGM information
		text += res.getString(R.string.account_edit_name) + ": " + ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getUserDisplayName()
			+ "\n";
		text += res.getString(R.string.dex_login_screen_username_hint) + ": "
			+ ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getUsername() + "\n";
		text += res.getString(R.string.dex_settings_email) + ": " + ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getUserEmail()
			+ "\n";
		// The software number comes from MMOLUtil, while the app version label is followed by a
		// fixed string.
		text += res.getString(R.string.dex_settings_software_number) + ": " + MMOLUtil.getSWNumber() + "\n";
		text += res.getString(R.string.help_menu_text_6) + ": " + "1.7.3.2" + "\n";
		text += res.getString(R.string.help_menu_text_77) + ": " + Build.MODEL + "\n";
		text += res.getString(R.string.help_menu_text_78) + ": " + Build.VERSION.RELEASE + "\n";
		// The timestamp is taken once, before the body is built, so it marks when the intent was
		// created rather than when the email is sent.
		text += res.getString(R.string.help_menu_text_79) + ": " + timeString + "\n";

		String subject = res.getString(R.string.help_menu_text_71);
		Intent intent = new Intent(Intent.ACTION_SEND);

		// Default to Android standard support contact intent
		Intent emailIntent = intent;
		// EXTRA_EMAIL expects an array of recipients, so the single address is wrapped in a
		// one-element array.
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {
			emailAddress
		});
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, text);

		// Default to non attachment type
		emailIntent.setType("message/rfc822");
		return emailIntent;
	}
}
