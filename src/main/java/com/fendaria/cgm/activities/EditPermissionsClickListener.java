/*
 * Forwards a click on the bound view to the owning SHealthActivity, which then starts an S Health
 * permission request.
 */
package com.fendaria.cgm.activities;

import android.view.View;

class EditPermissionsClickListener implements View.OnClickListener {
    
    final SHealthActivity activity;

    EditPermissionsClickListener(SHealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editPermissions();
    }
}
