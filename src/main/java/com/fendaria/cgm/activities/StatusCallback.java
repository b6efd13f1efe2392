/*
 * Maps the result of SHealthAdapter.checkPermissions onto the three status layouts of
 * SHealthActivity.
 */
package com.fendaria.cgm.activities;

import com.fendaria.cgm.activities.shealth.SHealthAdapter.SHealthCallback;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;

class StatusCallback implements SHealthCallback {
    
    final SHealthActivity activity;

    StatusCallback(SHealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectionFailed(HealthConnectionErrorResult error) {
        switch (error.getErrorCode()) {
            // Only error code 2 switches to the not-installed layout with the store button. Every
            // other failure code shows the off state.
            case 2:
                activity.statusNotInstalled();
                break;
            default:
                activity.statusPermissionsNotAcquired();
                break;
        }
    }

    @Override
    public void onPermissionsAcquired() {
        activity.statusPermissionsAcquired();
    }

    @Override
    public void onPermissionsNotAcquired() {
        activity.statusPermissionsNotAcquired();
    }
}
