/*
 * Shows the frequently asked questions. onCreate takes the country server URL on the UI thread,
 * reads the list on a worker thread, and hands the result back to the UI thread, where
 * showFaqItems hides the spinner and fills the list. A failed read is logged, hides the spinner
 * and shows a server-down toast instead. Tapping a row opens DexWebViewActivity with that
 * question's title and page URL.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.share.ShareService.FaqItem;
import com.fendaria.cgm.share.webservice_exceptions.BaseWSException;

import java.util.List;

/**
 * Lists the frequently asked questions that the share service reads from the server; a tapped
 * question opens its page.
 */
public class FAQActivity extends Activity
{
    /**
     * Must run on the UI thread, as it touches views. Row positions index straight into faqItems,
     * since the adapter shows the same list in the same order.
     */
    final void showFaqItems(final List<FaqItem> faqItems)
    {
        findViewById(R.id.faq_progressBar).setVisibility(View.GONE);
        ListView list = (ListView) findViewById(R.id.faq_faqList);
        // ArrayAdapter fills each row's text view with the item's toString().
        list.setAdapter(new ArrayAdapter<FaqItem>(this, R.layout.faq_list_item, R.id.faq_list_item_text, faqItems));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(FAQActivity.this, DexWebViewActivity.class);
                // TITLE and URL are the extras DexWebViewActivity reads for the page and its
                // heading.
                intent.putExtra("TITLE", faqItems.get(position).getTitle());
                intent.putExtra("URL", faqItems.get(position).getWebViewUrl());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        // The server URL is resolved here, before the worker starts; the worker captures it as a
        // final local.
        final String serverUrl = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getCountryUrl();
        // The list is read off the UI thread and shown on it.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    final List<FaqItem> faqItems = ActivitiesConnections.instance().getShareComponent().readFAQItems(serverUrl);
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            showFaqItems(faqItems);
                        }
                    });
                }
                catch (Exception | BaseWSException e)
                {
                    Log2.error("FAQ", "Reading the FAQ failed: " + e.getMessage());
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            findViewById(R.id.faq_progressBar).setVisibility(View.GONE);
                            new ToastHelper(FAQActivity.this).showRedXToast(R.string.dex_general_server_down);
                        }
                    });
                }
            }
        }).start();
    }
}
