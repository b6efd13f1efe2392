package com.fendaria.cgm.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Shows the web page of the "URL" extra under the "TITLE" extra in a DexWebViewFragment; back walks
 * the page's history before the screen closes.
 */
public class DexWebViewActivity extends FragmentActivity
{
    private DexWebViewFragment m_webViewFragment;

    @Override
    public void onBackPressed()
    {
        // onCreate sets the fragment before any back press can arrive.
        if (m_webViewFragment.canGoBack())
        {
            m_webViewFragment.goBack();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The extras are copied so the fragment gets URL and TITLE. SCREEN_NAME is set from TITLE
        // for the logger.
        Bundle arguments = new Bundle(getIntent().getExtras());
        arguments.putString("SCREEN_NAME", arguments.getString("TITLE"));
        m_webViewFragment = new DexWebViewFragment();
        m_webViewFragment.setArguments(arguments);
        // The fragment fills the window's content view, so the activity needs no layout of its
        // own.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, m_webViewFragment).commit();
    }
}
