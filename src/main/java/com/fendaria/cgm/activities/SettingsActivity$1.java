package com.fendaria.cgm.activities;

import com.fendaria.cgm.activities.shealth.SHealthAdapter;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;

class SettingsActivity$1 implements SHealthAdapter.SHealthCallback {
	final SettingsActivity activity;

	SettingsActivity$1(SettingsActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onPermissionsAcquired() {
		this.activity.m_navViewHealth.setEndText(this.activity.getResources().getString(R.string.alert_text_on));
		// acquired
		this.activity.m_sHealthStatus = 1;
	}

	@Override
	public void onPermissionsNotAcquired() {
		this.activity.m_navViewHealth.setEndText(this.activity.getResources().getString(R.string.alert_text_off));
		// not acquired
		this.activity.m_sHealthStatus = 2;
	}

	@Override
	public void onConnectionFailed(HealthConnectionErrorResult error) {
		// Only error code 2 changes the status, to 3 (NOT_INSTALLED); other errors keep the
		// previous status but still show "off".
		switch (error.getErrorCode()) {
            case 2:
                // not installed
                this.activity.m_sHealthStatus = 3;
                break;
            default:
                break;
        }
        this.activity.m_navViewHealth.setEndText(this.activity.getResources().getString(R.string.alert_text_off));
    }
}
