/*
 * Handles the outcome of an S Health permission request started from
 * SHealthActivity.editPermissions by updating that screen's status views. A connection failure
 * shows a long toast and falls back to the off state. A successful grant sets the on state and
 * then triggers SHealthSubscriber's back-fill.
 */
package com.fendaria.cgm.activities;

import android.widget.Toast;

import com.fendaria.cgm.activities.shealth.SHealthAdapter.SHealthCallback;
import com.fendaria.cgm.activities.shealth.SHealthSubscriber;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;

class PermissionRequestCallback implements SHealthCallback {
    
    final SHealthActivity activity;

    PermissionRequestCallback(SHealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectionFailed(HealthConnectionErrorResult error) {
        Toast.makeText(activity.getApplicationContext(),
                activity.getResources().getString(R.string.shealth_connection_error),
                Toast.LENGTH_LONG).show();
        activity.statusPermissionsNotAcquired();
    }

    @Override
    public void onPermissionsAcquired() {
        activity.statusPermissionsAcquired();
        // This runs after the status update, so the views already show the on state when the
        // back-fill is triggered.
        SHealthSubscriber.triggerBackFill();
    }

    @Override
    public void onPermissionsNotAcquired() {
        activity.statusPermissionsNotAcquired();
    }
}
