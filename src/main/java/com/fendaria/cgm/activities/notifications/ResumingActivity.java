package com.fendaria.cgm.activities.notifications;

import android.app.Activity;
import android.os.Bundle;

/**
 * ResumingActivity has no layout and finishes itself as soon as it is created, without a transition animation.
 */
public class ResumingActivity extends Activity {

	private void finishWithoutAnimation() {
		finish();
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Finishes at once and turns off the transition so that nothing visible is shown while it
		// starts and closes.
		super.onCreate(savedInstanceState);
		finishWithoutAnimation();
	}
}
