/*
 * Shows the screen for ending a sensor session. The stop button ends the session at the current
 * time and closes the screen, and cancel and back just close it. Two help buttons open an
 * insertion video, only when a network connection exists, or a removal help dialog.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import com.fendaria.cgm.activities.alertdialogs.FixedAlertDialogCreator;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeBase;

public class StopSensorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_sensor);
    }

    /**
     * Without an active or connecting network the video screen is not opened; a red X toast
     * reports no internet instead.
     */
    private void callLinkForSensorInsertionVideo() {
        if (isNetworkAvailable()) {
            Intent intent = new Intent(this, VideoViewActivity.class);
            startActivity(intent);
        }
        else{
            ToastHelper toastHelper = new ToastHelper(this);
            toastHelper.showRedXToast(R.string.toast_no_internet);
        }
    }

    private void stopSensorSession() {
        // The stop time is the current time in seconds from TimeBase; finish then returns to the
        // previous screen.
        ActivitiesConnections.instance().getCgmPresentationExtension().stopSensor(new SystemTime(TimeBase.currentTimeSeconds()));
        finish();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means no connection at all, while a connection still being set up
        // counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void onClickCancel(View view) {
        finish();
    }

    public void onClickHelpTipInsertion(View view) {
        callLinkForSensorInsertionVideo();
    }

    public void onClickHelpTipRemoval(View view) {
        FixedAlertDialogCreator.showSensorRemovalHelp(this);
    }

    public void onClickStopSession(View view) {
        stopSensorSession();
    }
}
