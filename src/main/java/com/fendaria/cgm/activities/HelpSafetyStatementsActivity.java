/*
 * Lists two safety statements and opens each one as a web page in DexWebViewActivity. Each click
 * handler checks connectivity first. It then appends the suffix that WebUrlBuilder returns for the
 * application context to a fixed base address. The result goes to loadActivity together with a
 * localized title. When there is no network, a red X toast appears and nothing opens.
 */
package com.fendaria.cgm.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fendaria.cgm.logging.Log2;

public class HelpSafetyStatementsActivity extends FragmentActivity
{
    /**
     * True only for a non-null active network that is connected or connecting. Having no active
     * network gives false.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
    }

    /**
     * Passes the title and address as the extras "TITLE" and "URL", the same keys
     * HelpLegalActivity uses for DexWebViewActivity. Renaming a key here alone would split the two
     * callers.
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

    public void onClickCGMSafetyStatement(View view)
    {
        if (isNetworkAvailable())
        {
            String xOfferLoginToUpdateUrl = "https://www.cgm-vendor.example/links/g5mobile/safety-information";
            // The suffix is concatenated directly, with no separator added here. The base string
            // must therefore already end where the suffix can attach.
            xOfferLoginToUpdateUrl = xOfferLoginToUpdateUrl + WebUrlBuilder.getLocalizedUrl(this.getApplicationContext());
            loadActivity(getResources().getString(R.string.help_menu_text_47), xOfferLoginToUpdateUrl);

            Log2.info("Test", "https://www.cgm-vendor.example/links/g5mobile/safety-information");
        }
        else
        {
            new ToastHelper(this).showRedXToast(R.string.toast_no_internet);
        }
    }

    /**
     * Same flow as the CGM statement, but with its own base address and title string.
     */
    public void onClickShareSafetyStatement(View view)
    {
        if (isNetworkAvailable())
        {
            String xOfferLoginToUpdateUrl = "https://www.cgm-vendor.example/links/g5mobile/share-safety-information";
            xOfferLoginToUpdateUrl = xOfferLoginToUpdateUrl + WebUrlBuilder.getLocalizedUrl(this.getApplicationContext());
            loadActivity(getResources().getString(R.string.help_menu_text_46), xOfferLoginToUpdateUrl);

            Log2.info("Test", "https://www.cgm-vendor.example/links/g5mobile/share-safety-information");
        }
        else
        {
            new ToastHelper(this).showRedXToast(R.string.toast_no_internet);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help_safety_statements);
    }

}
