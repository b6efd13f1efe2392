/*
 * A screen that stays open until the app holds coarse location permission, then starts the
 * presentation services and closes. onResume closes it as soon as the permission is present. The
 * positive button either requests the permission, or, once the user has chosen never to be asked
 * again, shows a dialog that leads to the app's system settings. The never-ask flag is kept in the
 * UserDataStore key values.
 */
package com.fendaria.cgm.activities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.fendaria.cgm.presentation.UserDataStore;

public class PermissionCheckActivity extends Activity {

    /**
     * onRequestPermissionsResult matches this request code and ignores any other.
     */
    private static final int REQUEST_LOCATION = 99;

    private boolean isLocationPermissionAvailable(){
        return checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private void showDialogToGotoSettings(){
        DexDialogBuilder builder = new DexDialogBuilder(this);
        builder.setContentText(R.string.permission_activity_do_not_show_again);
        builder.setPositiveButton(getResources().getString(R.string.go_to_settings), new PermissionSettingsListener(this))
                .show();
    }

    public void onClickNegative(View v){

    }

    public void onClickPositive(View v){
        UserDataStore dataStore = ActivitiesConnections.instance().getCgmPresentationExtension();
        // Once the system stops showing the prompt, requestPermissions would be denied straight
        // away, so the settings page is the only remaining way to grant the permission.
        if(dataStore.getKeyValues().hasSelectedNeverAskAgainLocation()){
            showDialogToGotoSettings();
        } else {
            // The flag is written false before asking. This branch is only reached when the flag
            // is already false.
            dataStore.getKeyValues().setHasSelectedNeverAskAgainLocation(false);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_check);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case REQUEST_LOCATION:
                // An empty result array fails this test and falls through to the rationale check
                // below.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ActivitiesConnections.instance().getCgmPresentationExtension().startServices();
                    finish();
                }
                else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setHasSelectedNeverAskAgainLocation(true);
                    showDialogToGotoSettings();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isLocationPermissionAvailable()){
            // This also covers the return from system settings: if the permission was granted
            // there, the screen closes.
            finish();
        }
    }
}
