package com.fendaria.cgm.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fendaria.cgm.logging.Log2;

/**
 * Lists the legal documents: the privacy policy and the terms of use, each
 * opened in a web view with a localized URL.
 */
public class HelpLegalActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help_legal);
    }

    /**
     * Passes the page title and address to the web view under the "TITLE" and "URL" keys; the
     * receiver must read the same keys.
     */
    private void loadActivity(String title, String url)
    {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("URL", url);

        Intent intent = new Intent(this, DexWebViewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Handler for the privacy policy button.
     */
    public void onClickPP(View view)
    {
        // The locale suffix is appended directly to the base path, so the suffix must carry its
        // own separator.
        String xOfferLoginToUpdateUrl = "https://www.cgm-vendor.example/g5mobile/links/privacy-policy";
        xOfferLoginToUpdateUrl = xOfferLoginToUpdateUrl + WebUrlBuilder.getLocalizedUrl(this.getApplicationContext());
        loadActivity(getResources().getString(R.string.setup_wizard_privacy_policy), xOfferLoginToUpdateUrl);


        // Logs the base address only, without the locale suffix that was actually loaded.
        Log2.info("Test", "https://www.cgm-vendor.example/g5mobile/links/privacy-policy");
    }

    /**
     * Handler for the terms of use button.
     */
    public void onClickTOU(View view)
    {
        String xOfferLoginToUpdateUrl = "https://www.cgm-vendor.example/g5mobile/links/terms-of-use";
        xOfferLoginToUpdateUrl = xOfferLoginToUpdateUrl + WebUrlBuilder.getLocalizedUrl(this.getApplicationContext());
        loadActivity(getResources().getString(R.string.setup_wizard_terms_of_use), xOfferLoginToUpdateUrl);

        Log2.info("Test", "https://www.cgm-vendor.example/g5mobile/links/terms-of-use");
    }
}
