/*
 * Lets the user enter a new password for the username already stored in the key values. Save hands
 * that username and the typed password to LoginActivity.doLogin, along with this screen's progress
 * bar and dual button. It also passes a runnable that shows a green-check toast and closes the
 * screen.
 */
package com.fendaria.cgm.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

public class ChangePasswordActivity extends FragmentActivity {
	/** Handle the Cancel button click. */
	@SuppressWarnings("UnusedParameters")
	public void onClickCancel(View view) {
		finish();
	}

	/** Handle the Save button click. */
	@SuppressWarnings("UnusedParameters")
	public void onClickSave(View view) {
		// The username is not typed here; it comes from the stored key values, so only the
		// password field is read.
		String username = ActivitiesConnections.instance().getCgmPresentationExtension()
				.getKeyValues().getUsername();
		String newPassword = ((TextView) findViewById(R.id.password_reentry_field)).getText().toString();
		// Given to doLogin as its success runnable; the toast and finish happen only through that
		// path.
		Runnable successRunnable = new Runnable() {
			@Override
			public void run() {
				// Show the success toast and close this screen
				new ToastHelper(ChangePasswordActivity.this).showGreenCheckToast();
				finish();
			}
		};
		LoginActivity.doLogin(this, username, newPassword, findViewById(R.id.login_progressBar),
				(DualButton) findViewById(R.id.login_dual_button), successRunnable);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		TextView usernameText = (TextView) findViewById(R.id.password_reentry_username_text);
		// Keeps the label text from the layout and appends the stored username on the line below
		// it.
		String baseText = usernameText.getText().toString() + "\n";
		usernameText.setText(baseText + ActivitiesConnections.instance().getCgmPresentationExtension()
				.getKeyValues().getUsername());
	}
}
