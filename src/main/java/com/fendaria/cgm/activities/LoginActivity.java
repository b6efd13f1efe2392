/*
 * Signs the user in from a username and password form. doLogin runs local checks and the share
 * component's login on an AsyncTask and shows an error dialog for each kind of failure. On success
 * it runs the caller's callback on the UI thread. The static m_loggingIn flag stops a second
 * attempt from starting while one is in flight. For this screen the callback shows a check toast
 * and then opens either the trend screen or the setup wizard. onResume prefills the stored
 * username and focuses the first field still needing input, and several buttons open account pages
 * in a browser.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.fendaria.cgm.share.webservice_exceptions.SSO_AuthenticateAccountNotFoundWSException;
import com.fendaria.cgm.share.webservice_exceptions.SSO_AuthenticateMaxAttemptsExceededWSException;
import com.fendaria.cgm.share.webservice_exceptions.SSO_AuthenticatePasswordInvalidWSException;
import com.fendaria.cgm.share.webservice_exceptions.ServerUnreachableWSException;
import com.fendaria.cgm.share.webservice_exceptions.ServiceUnavailableWSException;
import com.fendaria.cgm.share.webservice_exceptions.UnknownWSException;

public class LoginActivity extends Activity{
  /**
   * Static, so it is shared by every caller of doLogin. It is set true when an attempt starts and
   * reset on each failure branch and in onSuccessfulLogin.
   */
  static boolean m_loggingIn = false;
  private DualButton m_dualButton;
  private ProgressBarCircularIndeterminate m_progressBar;

  /**
   * Fills only an empty field, so text typed before the activity paused survives onResume; a null
   * or empty stored username leaves the field alone.
   */
  private void automaticallyEnterUsernameIfNeeded(){
    EditText usernameField = (EditText)findViewById(R.id.login_username_field);
    if (usernameField.getText().toString().isEmpty()){
      final String guid = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getUsername();
      boolean guidExists = ((guid != null) && (!guid.isEmpty()));
      if (guidExists) usernameField.setText(guid);
    }
  }

    /**
     * Static so any activity can reuse the flow with its own spinner, button and success callback.
     * The caller is expected to check m_loggingIn first, as onClickLogin does.
     */
    public static void doLogin(final Activity currentActivity, final String username, final String password, final View progressSpinner, final DualButton dualButton, final Runnable onSuccessfulLogin) {
        m_loggingIn = true;
      new AsyncTask<Void, Void, Boolean>(){
          protected final Boolean doInBackground(Void[] voids) {
              // Validation errors come back as string resource ids and are shown without
              // contacting the server.
              Integer errorCode = LoginActivity.performLocalValidation(username, password);
              boolean local;
              if (errorCode != null){
                LoginActivity.showDialogWithString(currentActivity, errorCode);
                LoginActivity.m_loggingIn = false;
                local = false;
              }
              else{
                  try{
                   ActivitiesConnections.instance().getShareComponent().login(username, password);
                   // The callback is posted to the UI thread, so doInBackground returns true
                   // before it runs.
                   currentActivity.runOnUiThread(new Runnable(){
                       public void run(){ onSuccessfulLogin.run();}
                   });
                    local = true;
                  }
                  catch (SSO_AuthenticateAccountNotFoundWSException exception){
                      LoginActivity.showDialogWithString(currentActivity, R.string.dex_login_screen_error_nonexistent_username);
                      LoginActivity.m_loggingIn = false;
                      local = false;
                  }
                  catch (SSO_AuthenticatePasswordInvalidWSException exception){
                      LoginActivity.showDialogWithString(currentActivity, R.string.dex_login_screen_error_incorrect_password);
                      LoginActivity.m_loggingIn = false;
                      local = false;
                  }
                  catch (SSO_AuthenticateMaxAttemptsExceededWSException exception){
                      LoginActivity.showDialogWithString(currentActivity, R.string.dex_login_screen_error_lockout);
                      LoginActivity.m_loggingIn = false;
                      local = false;
                  }
                  catch (ServerUnreachableWSException exception){
                      LoginActivity.showDialogWithString(currentActivity, R.string.dex_general_no_internet);
                      LoginActivity.m_loggingIn = false;
                      local = false;
                  }
                  catch (ServiceUnavailableWSException exception){
                      LoginActivity.showDialogWithString(currentActivity, R.string.dex_general_server_down);
                      LoginActivity.m_loggingIn = false;
                      local = false;
                  }
                  catch (UnknownWSException exception){
                      LoginActivity.showDialogWithString(currentActivity, R.string.dex_general_server_down);
                      LoginActivity.m_loggingIn = false;
                      local = false;
                  }
              }

              return local;
          }
          protected final void onPostExecute(Boolean success){
              // The button is re-enabled only after a failure; after success it stays disabled
              // while the toast plays and the next screen opens.
              if (!success.booleanValue()) dualButton.setPositiveClickState(true);
              progressSpinner.setVisibility(View.INVISIBLE);
          }
          // Runs on the UI thread before doInBackground, so the button is disabled before any work
          // starts, which blocks double taps.
          protected final void onPreExecute(){
              dualButton.setPositiveClickState(false);
              progressSpinner.setVisibility(View.VISIBLE);
          }
      }.execute(new Void[0]);
  }

  /**
   * Leaves focus alone if either field already has it; otherwise it focuses the username field
   * when that is empty and the password field when a username is present.
   */
  private void focusOnTextField(){
    boolean hasFocus = false;
    EditText username_field = (EditText)findViewById(R.id.login_username_field);
    EditText password_field = (EditText)findViewById(R.id.login_password_field);
    if ((username_field.isFocused()) || (password_field.isFocused()))
        hasFocus = true;
    if (!hasFocus){
      String username = username_field.getText().toString();
      boolean containsUsername = !username.isEmpty();
      if (!containsUsername) username_field.requestFocus();
      else password_field.requestFocus();
    }
  }

  private String getPassword(){
    return getTextFromTextField(R.id.login_password_field);
  }

  private String getTextFromTextField(int fieldID){
    EditText textView = (EditText)findViewById(fieldID);
    String text = textView.getText().toString();
    return text;
  }

  private String getUsername(){
    String username = getTextFromTextField(R.id.login_username_field);
    // Trimming means a stray leading or trailing space does not fail validation; the password is
    // passed exactly as typed.
    username = username.trim();
    return username;
  }

  /**
   * Requires 6 to 20 characters, each a letter or digit by Character rules, which also accept
   * non-ASCII letters. For example, "abc12" fails on length and "user_01" fails on the underscore.
   */
  private static boolean isUsernameValid(String username){
    boolean hasOnlyAlphanumericCharacters = stringIsOnlyAlphanumeric(username);
    boolean hasMinLength = username.length() >= 6;
    boolean hasMaxLength = username.length() <= 20;
    boolean hasNoSpaces = !username.contains(" ");
    return (hasOnlyAlphanumericCharacters) && (hasMinLength) && (hasMaxLength) && (hasNoSpaces);
  }

  final void onSuccessfulLogin(){
    ToastHelper toast = new ToastHelper(this);
    // Navigation waits until the toast disappears, so the check mark stays visible; the target
    // depends on whether the setup wizard has been completed.
    toast.setOnToastDisappeared(new Runnable(){
      public void run(){
          Class activityClass;
          if (ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().hasCompletedInitialSetupWizard()) activityClass = TrendActivity.class;
          else activityClass = InitialSetupWizardActivity.class;
          Intent intent = new Intent(LoginActivity.this, activityClass);
          // CLEAR_TOP with NEW_TASK, plus finish(), removes the login screen so back does not
          // return to it.
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
          finish();
      }
    });
    toast.showGreenCheckToast();
    // Cleared right after the toast is shown, before the navigation runs.
    m_loggingIn = false;
  }

  private void openURL(String url){
    Intent i = new Intent();
    i.setAction("android.intent.action.VIEW");
    i.addCategory("android.intent.category.BROWSABLE");
    Intent intent = i.putExtra("entryFrom", "login");
    intent.setData(Uri.parse(url));
    startActivity(intent);
  }

  /**
   * Checks run in the order blank username, blank password, then format, so only the first problem
   * is reported. A badly formed username gets the same message as a nonexistent one. Returns null
   * when every check passes.
   */
  @Nullable static Integer performLocalValidation(String username, String password){
    Integer errorString = null;
    if (username.isEmpty())
    {
      errorString = Integer.valueOf(R.string.dex_login_screen_error_blank_username);
    }
    else if (password.isEmpty())
    {
        errorString = Integer.valueOf(R.string.dex_login_screen_error_blank_password);
    }
    else if (!isUsernameValid(username))
    {
        errorString = Integer.valueOf(R.string.dex_login_screen_error_nonexistent_username);
    }
    return errorString;
  }

  static void showDialogWithString(final Activity activity, final int stringID){
      final boolean showDismissButton = true;
    activity.runOnUiThread(new Runnable(){
      public final void run(){
        new DexDialogBuilder(activity)
                .setContentText(stringID)
                .setDismissButtonVisibility(showDismissButton)
                .setLoggingText(activity.getString(stringID))
                .show();
      }
    });
  }

    /**
     * An empty string yields true; the loop checks every character instead of stopping at the
     * first failure.
     */
    private static boolean stringIsOnlyAlphanumeric(String str){
        boolean alphaNumResult = true;
        char[] stringChars = str.toCharArray();
        for (char c : stringChars){
            boolean isAlphaNum = (Character.isLetter(c)) || (Character.isDigit(c));
            boolean failed = !isAlphaNum;
            if (failed) alphaNumResult = false;
        }
        return alphaNumResult;
    }

  public void onClickLogin(View view){
    // Ignores the tap while an attempt is in flight.
    if (!m_loggingIn) doLogin(this,getUsername(), getPassword(), m_progressBar, m_dualButton, new Runnable(){
        public void run(){ onSuccessfulLogin();}
    });
  }

    public void onClickSignUp(View view) {
        openURL("https://accounts.example/index.html#/register");
    }

  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    this.m_dualButton = ((DualButton)findViewById(R.id.login_dual_button));
    this.m_progressBar = ((ProgressBarCircularIndeterminate)findViewById(R.id.login_progressBar));
  }

  public void onForgotPassword(View view){
    openURL("https://accounts.example/index.html#/forgotInfo");
  }

  /**
   * Opens the same page as forgot password.
   */
  public void onForgotUsername(View view){
    openURL("https://accounts.example/index.html#/forgotInfo");
  }

  public void onResume(){
    super.onResume();
    automaticallyEnterUsernameIfNeeded();
    // The prefill runs first because focusOnTextField picks the password field when a username is
    // present.
    focusOnTextField();
  }
}
