/*
 * Shows the legal agreements web page in a WebView and reacts when the user accepts them. On each
 * resume a LoadWebPage task builds the page address off the UI thread and then loads it; when
 * acceptance is forced, it also fetches an access token and adds it to the address. The
 * WebViewClient keeps links to the legal host inside the view and sends other links to an outside
 * viewer. It also shows and hides the spinner, and swaps in an error layout when the main page
 * fails to load. The page answers through the JavascriptObject bridge, which records acceptance
 * and then either opens the setup wizard or closes the screen. The intent extras "force" and
 * "canGoBack" decide toolbar visibility, the shape of the URL and what back does.
 */
package com.fendaria.cgm.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.content.pm.PackageManager;

import com.fendaria.cgm.share.webservice.oauth.OAuthHandler;
import com.google.gson.Gson;

public class LegalAgreementsActivity extends Activity
{
    /**
     * Copied from the "canGoBack" extra; when it is false and the WebView has no history, back
     * presses are ignored.
     */
    private boolean canGoBack;
    ProgressBarCircularIndeterminate m_progressBar;
    WebView m_webview = null;
    /**
     * From the "force" extra. True hides the toolbar and menubar, adds the /UserAgreements path,
     * the force flag and a token to the URL, and sends acceptance on to the setup wizard.
     */
    boolean shouldForceAcceptance;
    /**
     * Read once when the activity instance is constructed, before onCreate, and passed with guid
     * to m_oauthHandler.
     */
    String url = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getOAuthUrl();
    String guid = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getOAuthID();
    OAuthHandler m_oauthHandler = new OAuthHandler(this.url, this.guid);
    /**
     * True when the link has the same scheme and host as the configured legal URL, compared
     * case-insensitively. Path and query are ignored, so any page on that host counts. If the
     * legal URL has no host or scheme, every link is treated as outside.
     */
    private boolean isLegalPage(Uri uri){
    Uri legalUri = Uri.parse(ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getLegalUrl());
    return legalUri.getHost() != null && legalUri.getHost().equalsIgnoreCase(uri.getHost())
        && legalUri.getScheme() != null && legalUri.getScheme().equalsIgnoreCase(uri.getScheme());
  }

  /**
   * The result goes straight back to shouldOverrideUrlLoading: false lets the WebView load legal
   * pages itself, and true means the link was handed off.
   */
  private boolean openOutsideIfNeeded(Uri uri){
    if (isLegalPage(uri)) return false;
    try{
      // If no app handles ACTION_VIEW, the exception is swallowed and true is still returned, so
      // the WebView does not load the link either.
      startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
    catch (android.content.ActivityNotFoundException e){
    }
    return true;
  }

  /**
   * WebView history is unwound first; only when it is empty does the canGoBack extra decide
   * whether the activity closes.
   */
  private void goBackIfNeeded(){
    if (this.m_webview.canGoBack()) this.m_webview.goBack();
    else if (this.canGoBack) super.onBackPressed();
  }

  /**
   * Called from LoadWebPage.doInBackground, so the spinner change is posted to the UI thread. The
   * token request runs on the calling thread with the stored username and password, and the caller
   * treats a null result as failure.
   */
  final String readAccessToken(){
    runOnUiThread(new Runnable(){
      public void run(){m_progressBar.setVisibility(View.VISIBLE);}
     });
    String username = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getUsername();
    String password = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getPassword();
    return this.m_oauthHandler.getAccessToken(username, password);
  }

  /**
   * Replaces the whole content view with the startup error layout. It is called both from the
   * background task and from the WebViewClient, and in each case the UI work is posted through
   * runOnUiThread.
   */
  final void showError(){
    new Thread(){
      public void run(){
        LegalAgreementsActivity.this.runOnUiThread(new Runnable(){
          private void setupRetryOnClick(){
            ((Button)LegalAgreementsActivity.this.findViewById(R.id.startup_btn_retry)).setOnClickListener(new View.OnClickListener(){
              // recreate runs onCreate and onResume again, which restores the legal layout and
              // starts a fresh LoadWebPage.
              public void onClick(View v){LegalAgreementsActivity.this.recreate();}
            });
          }

          public void run(){
            LegalAgreementsActivity.this.setContentView(R.layout.activity_startup_error);
            ((TextView)LegalAgreementsActivity.this.findViewById(R.id.splash_error_message)).setText(LegalAgreementsActivity.this.getString(R.string.dex_general_server_down));
            setupRetryOnClick();
          }
        });
      }
    }.start();
  }

  public void onBackPressed(){
    this.goBackIfNeeded();
  }

  public void onClickBack(View view){
    this.goBackIfNeeded();
    // The toolbar back button always closes the screen, after first stepping the WebView back if
    // it has history.
    this.finish();
  }

  @SuppressLint({"SetJavaScriptEnabled"})
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_legal_agreements);
    // getExtras() is dereferenced directly, so the launching Intent must carry extras; a missing
    // key reads as false.
    this.shouldForceAcceptance = this.getIntent().getExtras().getBoolean("force");
    this.canGoBack = this.getIntent().getExtras().getBoolean("canGoBack");
    if (this.shouldForceAcceptance) this.findViewById(R.id.legal_toolbar).setVisibility(View.GONE);
    this.m_progressBar = (ProgressBarCircularIndeterminate)this.findViewById(R.id.webview_progressBar);
    this.m_webview = (WebView)this.findViewById(R.id.legal_webview);
    this.m_webview.getSettings().setJavaScriptEnabled(true);
    // The page calls window.fendariaAndroid.postAndroidMessage; the name must match the page's
    // script.
    this.m_webview.addJavascriptInterface( new JavascriptObject(), "fendariaAndroid");
    // The two overloads cover the String-based and the WebResourceRequest-based callbacks, which
    // the system chooses by API level; both route through openOutsideIfNeeded.
    this.m_webview.setWebViewClient(new WebViewClient(){
      public boolean shouldOverrideUrlLoading(WebView view, String url){
        return LegalAgreementsActivity.this.openOutsideIfNeeded(Uri.parse(url));
      }

      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request){
        return LegalAgreementsActivity.this.openOutsideIfNeeded(request.getUrl());
      }

      public void onPageFinished(WebView view, String url){
        super.onPageFinished(view, url);
        LegalAgreementsActivity.this.m_progressBar.setVisibility(View.GONE);
      }

      public void onPageStarted(WebView view, String url, Bitmap icon){
        super.onPageStarted(view, url, icon);
        LegalAgreementsActivity.this.m_progressBar.setVisibility(View.VISIBLE);
      }

      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error){
        super.onReceivedError(view, request, error);
        // Failed images, scripts or frames inside the page are ignored; only a failed top-level
        // load swaps in the error layout.
        if (!request.isForMainFrame()) return;
        LegalAgreementsActivity.this.m_progressBar.setVisibility(View.GONE);
        LegalAgreementsActivity.this.showError();
      }
    });
  }

  protected void onPause(){
    super.onPause();
    // Halts an in-flight load. onResume starts a new LoadWebPage, so the page is rebuilt and
    // reloaded each time the screen returns, and in forced mode a new token is fetched.
    this.m_webview.stopLoading();
  }

  protected void onResume(){
    super.onResume();
    new LoadWebPage().execute(new String[]{""});
  }

  // Bridge called from the legal agreements page's JavaScript
  class JavascriptObject{

    @JavascriptInterface public void postAndroidMessage(String text){
      // Gson fills Event by field name, so EventType, Response and AreAllAccepted must match the
      // JSON keys exactly. A message such as
      // {"EventType":"Acceptance","Response":{"AreAllAccepted":true}} records acceptance; any
      // other event type, or AreAllAccepted false, does nothing.
      LegalAgreementsActivity.JavascriptObject.Event event = new Gson().fromJson(text, Event.class);
      if (event.EventType.equals("Acceptance"))
        if (event.Response.AreAllAccepted)
       {
         ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setAcceptedLegalAgreements(true);
         // Only the first-run path (forced acceptance) goes on to the setup wizard; opened from the
         // trend screen, the screen closes and the user is back where they were.
         if (shouldForceAcceptance)
         {
           Intent intent = new Intent(LegalAgreementsActivity.this, InitialSetupWizardActivity.class);
           startActivity(intent);
         }
         else
         {
           finish();
         }
       }
    }

    class Event{
      public String EventType;
      public LegalAgreementsActivity.JavascriptObject.Event.Response Response;

      class Response{
        public boolean AreAllAccepted;
      }
    }
  }

  /**
   * Builds the address in doInBackground, since the forced path makes a token request, then loads
   * it from onPostExecute on the UI thread.
   */
  class LoadWebPage extends AsyncTask<String, Void, String>{
    StringBuilder builder;

    protected String doInBackground(String[] arrayOfString){
      String versionName = null;
      try{
        versionName = LegalAgreementsActivity.this.getApplicationContext().getPackageManager().getPackageInfo(LegalAgreementsActivity.this.getPackageName(), 0).versionName;
      }
      catch (PackageManager.NameNotFoundException e){
      }
      // A local build's placeholder version name is replaced with a fixed version string, so the
      // query still carries a version.
      if (versionName.contentEquals("*LOCAL_BUILD*")) versionName = "1.2.3.4";
      String legalUrl = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getLegalUrl();
      this.builder = new StringBuilder(legalUrl);
      // With forcing on, the result reads
      // legalUrl/UserAgreements?appNumber=…&appVersion=…&countryCode=…&languageCode=…&showTitle=true&force=true&token=…;
      // without it, the path, force and token parts are left out.
      if (LegalAgreementsActivity.this.shouldForceAcceptance) this.builder.append("/UserAgreements");
      this.builder.append("?appNumber=");
      this.builder.append(MMOLUtil.getSWNumber());
      this.builder.append("&appVersion=");
      this.builder.append(versionName);
      this.builder.append("&countryCode=");
      this.builder.append(WebUrlBuilder.getCountryCode());
      this.builder.append("&languageCode=");
      this.builder.append(WebUrlBuilder.getCultureCode());
      this.builder.append("&");
      this.builder.append("showTitle=true");
      if (LegalAgreementsActivity.this.shouldForceAcceptance){
        this.builder.append("&");
        this.builder.append("force=true");
        String token = LegalAgreementsActivity.this.readAccessToken();
        if (token == null){
          LegalAgreementsActivity.this.showError();
          // publishProgress makes onProgressUpdate hide the menubar on the UI thread before the
          // page load starts.
          publishProgress(new Void[0]);
        }
        else{
            this.builder.append("&");
            this.builder.append("token=").append(token);
            publishProgress(new Void[0]);
        }
      }
      return this.builder.toString();
    }

    protected void onPostExecute(String result){
      View menubar = LegalAgreementsActivity.this.findViewById(R.id.legal_menubar);
      if (LegalAgreementsActivity.this.shouldForceAcceptance && menubar != null) menubar.setVisibility(View.GONE);
      LegalAgreementsActivity.this.m_webview.loadUrl(this.builder.toString());
    }

    protected void onPreExecute(){
    }

    protected void onProgressUpdate(Void[] values){
      View menubar = LegalAgreementsActivity.this.findViewById(R.id.legal_menubar);
      // The null check covers layouts without that view, such as the error layout set by
      // showError.
      if (LegalAgreementsActivity.this.shouldForceAcceptance && menubar != null) menubar.setVisibility(View.GONE);
    }
  }
}
