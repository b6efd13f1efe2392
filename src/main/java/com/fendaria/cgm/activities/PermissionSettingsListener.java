/*
 * Opens the system details page for this app, where the user can grant a permission the system
 * will no longer prompt for.
 */
package com.fendaria.cgm.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PermissionSettingsListener implements View.OnClickListener {
    
    final PermissionCheckActivity activity;

    PermissionSettingsListener(PermissionCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent appDetailIntent =
                new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
        // NEW_TASK makes the settings page start in its own task.
        appDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(appDetailIntent);
    }
}
