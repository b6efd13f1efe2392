/*
 * Fills the version and system-compatibility rows at creation and opens the legal screen when its
 * row is tapped.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Shows the app's version, software number and copyright and leads to the legal pages.
 */
public class HelpAboutActivity extends Activity
{
    public void onClickNavigate(View view)
    {
        // Clicks are told apart by view id; any other row's click is ignored.
        if (R.id.help_about_legal == view.getId())
        {
            startActivity(new Intent(this, HelpLegalActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The rows' end texts can be set only after the layout is in place.
        setContentView(R.layout.activity_help_about);

        ((DexListNavView) findViewById(R.id.help_about_version)).setEndText(AppVersion.getShortVersion());
        ((DexListNavView) findViewById(R.id.help_about_system_compatibility)).setEndText(MMOLUtil.getSWNumber());
    }
}
