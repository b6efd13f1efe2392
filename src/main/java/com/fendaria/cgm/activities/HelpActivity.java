/*
 * Shows the help menu screen and routes each menu tap to its destination. onClickNavigate picks
 * the target from the tapped view's ID. Most entries start another activity directly; the user
 * guide and FAQ first run the isNetworkAvailable check, and contact support opens a dialog instead
 * of a screen.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

public class HelpActivity extends Activity
{

    /**
     * Returns true only when there is an active network that is connected or still connecting. A
     * null active network, meaning no connection, gives false. Because a connecting state counts
     * as available, a screen can open before the link actually works.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
    }

    /**
     * Builds the contact dialog from its layout with the dismiss button visible. It hands the
     * builder a logging string and shows the dialog at once, so no activity is started.
     */
    private void launchSupportDialog()
    {
        new DexDialogBuilder(this)
                .setContentLayout(R.layout.dialog_contact_fendaria)
                .setDismissButtonVisibility(true)
                .setLoggingText(getString(R.string.help_menu_text_80))
                .show();
    }

    /**
     * One handler serves all menu entries and chooses by view ID. An ID that matches no branch
     * does nothing. It is public and takes a View, which is the signature Android needs for a
     * layout onClick handler.
     */
    public void onClickNavigate(View view)
    {
        Intent intent;
        int id = view.getId();

        // Setup Wizard
        if (R.id.help_setup_wizard == id)
        {
            intent = new Intent(this, NonInitialSetupWizardActivity.class);
            startActivity(intent);
        }

        // Safety Statements
        else if (R.id.help_safety_statements == id)
        {
            intent = new Intent(this, HelpSafetyStatementsActivity.class);
            startActivity(intent);
        }

        // About
        else if (R.id.help_about == id)
        {
            intent = new Intent(this, HelpAboutActivity.class);
            startActivity(intent);
        }

        // User Guide
        else if (R.id.help_user_guide == id)
        {
            // Without a network, a red X toast is shown and the user guide is not opened. The FAQ
            // branch below follows the same rule.
            if (isNetworkAvailable())
            {
                intent = new Intent(this, UserGuideActivity.class);
                startActivity(intent);
            }
            else
            {
                new ToastHelper(this).showRedXToast(R.string.toast_no_internet);
            }
        }

        // Videos
        else if (R.id.help_videos == id)
        {
            intent = new Intent(this, HelpVideosActivity.class);
            startActivity(intent);
        }

        // Contact support
        else if (R.id.help_contact_fendaria == id)
        {
            launchSupportDialog();
        }

        // FAQ
        else if (R.id.help_faq == id)
        {
            if (isNetworkAvailable())
            {
                intent = new Intent(this, FAQActivity.class);
                startActivity(intent);
            }
            else
            {
                new ToastHelper(this).showRedXToast(R.string.toast_no_internet);
            }
        }

    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must hold the views whose IDs onClickNavigate compares against.
        setContentView(R.layout.activity_help);
    }

}
