package com.fendaria.cgm.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Shows one web page, the URL argument, under a title bar with the TITLE argument. BaseFragment
 * logs it under SCREEN_NAME. The holder activity routes back presses to canGoBack() and goBack(),
 * so they walk the page's history before the fragment is popped.
 */
public class DexWebViewFragment extends BaseFragment {

    private WebView m_webView;

    /**
     * The framework needs this empty public constructor to recreate the fragment.
     */
    public DexWebViewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dex_web_view, container, false);
        Bundle arguments = getArguments();
        ((TextView) view.findViewById(R.id.title_webview)).setText(arguments.getString("TITLE"));

        // Final so the client's callbacks can reach it.
        final View progressBar = view.findViewById(R.id.webview_progressBar);
        m_webView = (WebView) view.findViewById(R.id.webview);
        // With a client set, links load inside this view, and each page load shows and then hides
        // the progress bar.
        m_webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        m_webView.loadUrl(arguments.getString("URL"));
        return view;
    }

    public boolean canGoBack() {
        // m_webView is null until onCreateView runs. Back then gives false, and the holder closes.
        return (m_webView != null) && m_webView.canGoBack();
    }

    public void goBack() {
        if (m_webView != null)
            m_webView.goBack();
    }
}
