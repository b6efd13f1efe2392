/*
 * Shows a consent screen whose consent button works only while the agree box is checked.
 * Consenting stores the opt-in flag and then opens the trend, initial setup or intro screen
 * depending on login and setup state, while declining opens a dialog. onCreate must bind the views
 * in setUI before setListeners attaches handlers to them.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fendaria.cgm.alerts2.AppSettings;

public class OptInActivity extends Activity
{
    CheckBox checkBoxAgree;
    Button btnConsent;
    private TextView btnDecline;

    private void setListeners()
    {
        checkBoxAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Green and clickable when checked, light gray and unclickable otherwise, so the
                // button's look tracks whether consent is possible.
                if(isChecked)
                {
                    //Change color to green and change clickability
                    btnConsent.setBackgroundColor(getResources().getColor(R.color.dex_green));
                    btnConsent.setClickable(true);
                }
                else
                {
                    //Change color to light gray and change clickability
                    btnConsent.setBackgroundColor(getResources().getColor(R.color.dex_light_gray));
                    btnConsent.setClickable(false);
                }
            }
        });

        btnConsent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checked again on click, so a tap while the box is unchecked does nothing.
                if(checkBoxAgree.isChecked())
                {
                    AppSettings keyValues = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues();
                    // Saved before routing so the opt-in choice persists whichever screen follows.
                    keyValues.setUserOptedIn(true);

                    boolean isUserLoggedIn = ActivitiesConnections.instance().getShareComponent().isUserLoggedIn();

                    // Logged in with setup done opens Trend, logged in without it opens the
                    // initial setup wizard, and not logged in opens Intro.
                    if(isUserLoggedIn)
                    {
                        if(keyValues.hasCompletedInitialSetupWizard())
                        {
                            showIntent(TrendActivity.class, null);
                        }
                        else
                        {
                            showIntent(InitialSetupWizardActivity.class, null);
                        }
                    }
                    else
                    {
                        showIntent(IntroActivity.class, null);
                    }


                }
            }
        });

        btnDecline.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showConsentDeclineDialog();
            }
        });

    }

    private void setUI()
    {
        checkBoxAgree = (CheckBox) findViewById(R.id.checkbox_agree);
        btnConsent = (Button) findViewById(R.id.btn_consent);
        btnDecline = (TextView) findViewById(R.id.btn_decline);
    }

    /**
     * A null bundle adds no extras; finish removes this screen so back does not return to the
     * consent page.
     */
    final void showIntent(Class<? extends Activity> activityClass, Bundle bundle)
    {
        Intent intent = new Intent(this, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opt_in);
        setUI();
        setListeners();
    }

    //Show dialog for declining
    public void showConsentDeclineDialog()
    {
        // Can be closed by back or the dismiss button; it does not store any choice.
        new DexDialogBuilder(this)
                .setCancelable(true)
                .setDismissButtonVisibility(true)
                .setContentLayout(R.layout.dialog_opt_in_decline)
                .setLoggingText(getString(R.string.dex_login_screen_password_hint))
                .show();
    }
}
