package com.fendaria.cgm.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fendaria.cgm.logging.Log2;

/**
 * A class in charge of the streamlined process of showing the "password changed" dialog and forwarding the user to
 * ChangePasswordActivity.
 */
public class ChangePasswordHelper {
	/**
	 * No dialog is shown unless the stored key values report a changed password.
	 */
	public static void showPasswordChangedDialogIfNeeded(final Activity activity) {
		if (ActivitiesConnections
				.instance()
				.getCgmPresentationExtension()
				.getKeyValues().hasUsersPasswordChanged()) {

			Log2.error("UserInterface", "Showing password-changed dialog!");
			// Not cancelable and with no dismiss button, so OK, which opens
			// ChangePasswordActivity, is the only way out.
			new DexDialogBuilder(activity).setCancelable(false)
					.setDismissButtonVisibility(false).setContentLayout(R.layout.dialog_password_changed)
					.setPositiveButton(R.string.ok, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							activity.startActivity(new Intent(activity, ChangePasswordActivity.class));
						}
					}).setLoggingText(activity.getString(R.string.dex_login_screen_password_hint))
					.show();
		}
	}
}
