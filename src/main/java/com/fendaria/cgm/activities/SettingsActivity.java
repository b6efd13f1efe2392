/*
 * Shows the settings menu, opens one settings screen per tapped row, and keeps the status text of
 * two rows current. onResume rewrites the graph-height row and asks SHealthAdapter for the
 * permission status. SHealthStatusCallback then sets the health row to on or off and records a
 * status code, which onClickNavigate passes on to SHealthActivity.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fendaria.cgm.activities.shealth.SHealthAdapter;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;

public class SettingsActivity extends Activity {

    DexListNavView m_navViewHealth;
    private SHealthAdapter m_sHealthConnectionAdapter;
    /**
     * Status codes kept in m_sHealthStatus and sent to SHealthActivity as the "SHEALTH_STATUS"
     * extra.
     */
    private final int ACQUIRED = 1;
    private final int NOT_ACQUIRED = 2;
    private final int NOT_INSTALLED = 3;
    /**
     * Starts as NOT_ACQUIRED and keeps that value until a callback changes it, so a tap on the
     * health row before then sends 2.
     */
    int m_sHealthStatus = NOT_ACQUIRED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        m_navViewHealth = findViewById(R.id.settings_health);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read again on every resume, so a height changed in SettingsGraphHeightActivity shows on
        // return; MMOLUtil turns the stored value into display text and supplies the unit label
        // for the format string.
        int graphHeight = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getGraphHeight();
        DexListNavView graphHeightView = findViewById(R.id.settings_graph_height);
        graphHeightView.setEndText(String.format(getString(R.string.share_mgdl), MMOLUtil.getDisplayValue(graphHeight), MMOLUtil.getEGVUnits()));

        // A fresh adapter and callback are made on every resume, so the health row is checked
        // again each time the screen returns.
        m_sHealthConnectionAdapter = new SHealthAdapter(this);
        m_sHealthConnectionAdapter.checkPermissions(new SHealthStatusCallback(this));
    }

    /**
     * Matches the tapped view's id against the known rows; an id with no match does nothing.
     */
    public void onClickNavigate(View view) {
        int id = view.getId();

        if (R.id.settings_transmitter == id) {
            startActivity(new Intent(this, SettingsTransmitterActivity.class));
        } else if(R.id.settings_device_info == id){
            startActivity(new Intent(this, SettingsDeviceInfo.class));
        } else if (R.id.settings_health == id) {
            Intent intent = new Intent(this, SHealthActivity.class);
            // Passes whatever status the last callback set, or NOT_ACQUIRED if no callback has run
            // yet.
            intent.putExtra("SHEALTH_STATUS", m_sHealthStatus);
            startActivity(intent);
        } else if (R.id.settings_graph_height == id) {
            startActivity(new Intent(this, SettingsGraphHeightActivity.class));
        } else if (R.id.settings_fendaria_account == id) {
            startActivity(new Intent(this, AccountEditActivity.class));
        }
    }

    static class SHealthStatusCallback implements SHealthAdapter.SHealthCallback {
        final SettingsActivity activity;

        SHealthStatusCallback(SettingsActivity activity) {
            this.activity = activity;
        }


        @Override
        public void onPermissionsAcquired() {
            this.activity.m_navViewHealth.setEndText(this.activity.getResources().getString(R.string.alert_text_on));
            this.activity.m_sHealthStatus = this.activity.ACQUIRED;
        }

        @Override
        public void onPermissionsNotAcquired() {
            this.activity.m_navViewHealth.setEndText(this.activity.getResources().getString(R.string.alert_text_off));
            this.activity.m_sHealthStatus = this.activity.NOT_ACQUIRED;
        }

        @Override
        public void onConnectionFailed(HealthConnectionErrorResult error) {
            // Only PLATFORM_NOT_INSTALLED changes the status, to NOT_INSTALLED; other errors keep
            // the previous status but still show "off".
            switch (error.getErrorCode()) {
                case HealthConnectionErrorResult.PLATFORM_NOT_INSTALLED:
                    this.activity.m_sHealthStatus = this.activity.NOT_INSTALLED;
                    break;
                default:
                    break;
            }
            this.activity.m_navViewHealth.setEndText(this.activity.getResources().getString(R.string.alert_text_off));
        }
    }
}
