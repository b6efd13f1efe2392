/*
 * A status screen for the S Health link. Three text views and a dual button show whether S Health
 * is missing, present without permissions, or permitted. onCreate sets a first state from the
 * SHEALTH_STATUS extra. onResume then re-queries through a new SHealthAdapter and a
 * StatusCallback, so the extra only fills the screen until that check answers. The positive button
 * either opens the store listing or starts a permission request, whose PermissionRequestCallback
 * updates the same views.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fendaria.cgm.activities.shealth.SHealthAdapter;

public class SHealthActivity extends Activity {

    /**
     * These are the values expected in the SHEALTH_STATUS extra. A missing key falls back to
     * NOT_INSTALLED, and any other value leaves the layout's default texts.
     */
    private final int ACQUIRED = 1;
    private final int NOT_ACQUIRED = 2;
    private final int NOT_INSTALLED = 3;

    private SHealthAdapter m_sHealthAdapter;
    private TextView m_shealthState;
    private DualButton m_dualButton;
    private TextView m_doesG5Post;
    private TextView m_toChange;

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no connection at all.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Both installed states use this, so once S Health is present the button asks for permissions
     * instead of linking to the store.
     */
    private void resetPositiveButton() {
        m_dualButton.setPositiveButtonText(getResources().getString(R.string.shealth_edit_permissions));
        m_dualButton.setOnPositiveClick(new EditPermissionsClickListener(this));
    }

    /**
     * Switches the button's handler to the store link. The installed states switch it back through
     * resetPositiveButton.
     */
    final void statusNotInstalled() {
        m_shealthState.setText(getResources().getString(R.string.shealth_not_installed));
        m_toChange.setText(R.string.shealth_to_get);
        m_doesG5Post.setText(getResources().getString(R.string.shealth_currently_does_not));
        m_dualButton.setPositiveButtonText(getResources().getString(R.string.shealth_get_shealth));
        m_dualButton.setOnPositiveClick(new MarketplaceClickListener(this));
    }

    final void statusPermissionsAcquired() {
        m_shealthState.setText(getResources().getString(R.string.shealth_on));
        m_toChange.setText(R.string.shealth_to_change);
        m_doesG5Post.setText(getResources().getString(R.string.shealth_three_hour));
        resetPositiveButton();
    }

    final void statusPermissionsNotAcquired() {
        m_shealthState.setText(getResources().getString(R.string.shealth_off));
        m_toChange.setText(R.string.shealth_to_change);
        m_doesG5Post.setText(getResources().getString(R.string.shealth_currently_does_not));
        resetPositiveButton();
    }

    public void editPermissions() {
        // Each request gets a new adapter, replacing the one made in onResume. The callback holds
        // this activity so it can update the views.
        m_sHealthAdapter = new SHealthAdapter(getApplicationContext());
        m_sHealthAdapter.requestPermissions(new PermissionRequestCallback(this), this);
    }

    public void goToSHealthMarketplace() {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setData(Uri.parse("market://details?id=com.sec.android.app.shealth".trim()));
        startActivity(viewIntent);
    }

    public void onClickSHealthAndShare(View v) {
        // Without a network the help page is not opened, and a red toast is shown instead.
        if (isNetworkAvailable()) {
            Bundle bundle = new Bundle();
            // TITLE and URL are the extra keys handed to DexWebViewActivity.
            bundle.putString("TITLE", getResources().getString(R.string.shealth_and_share));
            bundle.putString("URL", "https://www.vendor.example/enable-android-s-health");
            Intent intent = new Intent(this, DexWebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ToastHelper toastHelper = new ToastHelper(this);
            toastHelper.showRedXToast(R.string.toast_no_internet);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shealth);

        m_shealthState = (TextView) findViewById(R.id.shealthState);
        m_doesG5Post = (TextView) findViewById(R.id.doesG5Post);
        m_dualButton = (DualButton) findViewById(R.id.shealth_dual);
        m_toChange = (TextView) findViewById(R.id.toChangeShealth);
        Intent intent = getIntent();

        // getExtras returns null when the starting intent carries no extras, so this screen must
        // be launched with a bundle.
        int status = intent.getExtras().getInt("SHEALTH_STATUS", NOT_INSTALLED);
        switch (status) {
            case ACQUIRED:
                statusPermissionsAcquired();
                break;
            case NOT_ACQUIRED:
                statusPermissionsNotAcquired();
                break;
            case NOT_INSTALLED:
                statusNotInstalled();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, for example after the permission dialog or the
        // store, so the status reflects changes made elsewhere.
        m_sHealthAdapter = new SHealthAdapter(getApplicationContext());
        m_sHealthAdapter.checkPermissions(new StatusCallback(this));
    }
}
