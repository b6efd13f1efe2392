/*
 * First step of the invitation: reads a name and two email fields, which the contact picker can
 * fill in. The input is checked locally, then a worker thread asks the share component whether a
 * follower with that name already exists. If none does, the name and email go into the shared
 * invitation data, and after a short toast the trend graph screen opens. Errors appear as dialogs
 * posted to the UI thread. Finishing this screen discards the shared invitation data.
 */
package com.fendaria.cgm.activities.share;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.fendaria.cgm.activities.AccountEditActivity;
import com.fendaria.cgm.activities.ActivitiesConnections;
import com.fendaria.cgm.activities.DexDialogBuilder;
import com.fendaria.cgm.activities.ProgressBarCircularIndeterminate;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.activities.ToastHelper;
import com.fendaria.cgm.share.webservice_exceptions.ServerUnreachableWSException;
import com.fendaria.cgm.share.webservice_exceptions.ServiceUnavailableWSException;
import com.fendaria.cgm.share.webservice_exceptions.UnknownWSException;

/**
 * Captures name (required) and email of the person you're inviting to Share.
 *
 */
public class FollowerInvitationNameAndEmailActivity extends FollowerInvitationBaseActivity
{
    /**
     * Looked up in onCreate; shown while the server check runs.
     */
    ProgressBarCircularIndeterminate m_progressBar;
    /**
     * Request code that ties the contact picker result back in onActivityResult.
     */
    private static final int PICK_CONTACT = 1;

    /**
     * Runs on the worker thread started by onClickNext, because the existence check is a blocking
     * service call. All UI work is posted with runOnUiThread. If the name is taken, the message is
     * formatted with that name and nothing is stored.
     */
    final void doServerValidation(final String nameText, final String emailText)
    {
        try
        {
            if(ActivitiesConnections.instance().getShareComponent().doesFollowerExistByName(nameText))
            {
                showErrorMessage(String.format(getString(R.string.share_screen_text_30), nameText));
            }
            else
            {
                FollowerInvitationData.getInstance().setName(nameText);
                FollowerInvitationData.getInstance().setEmailAddress(emailText);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastHelper(FollowerInvitationNameAndEmailActivity.this).showGreenCheckToast();
                        // The 500 ms delay lets the green check toast appear before the next
                        // screen opens.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(FollowerInvitationNameAndEmailActivity.this,
                                        FollowerInvitationTrendGraphActivity.class);
                                startActivity(intent);
                            }
                        }, 500);
                    }
                });
            }
        }
        catch (ServerUnreachableWSException e)
        {
            // An unreachable server gets the no-internet message; service-unavailable and unknown
            // errors share the server-down message.
            showErrorMessage(R.string.dex_general_no_internet);
        }
        catch (ServiceUnavailableWSException | UnknownWSException e)
        {
            showErrorMessage(R.string.dex_general_server_down);
        }
    }

    private String getStringFromTextField(int textFieldResourceID)
    {
        TextView textField = (TextView)findViewById(textFieldResourceID);
        return textField.getText().toString();
    }

    /**
     * Returns true when the text is rejected, either because AccountEditActivity.isInvalidEmail
     * says so or because it is empty; callers store the result in their isEmail...Invalid flags.
     */
    private boolean isValidEmail(String emailText)
    { return (AccountEditActivity.isInvalidEmail(emailText) || emailText.isEmpty()); }

    private void setStringOfTextField(int textFieldResourceID, String text)
    {
        TextView textField = (TextView)findViewById(textFieldResourceID);
        textField.setText(text);
    }

    private void showErrorMessage(int stringResourceId) { showErrorMessage(getString(stringResourceId)); }

    /**
     * Posts the dialog to the UI thread, so it can be called both from click handlers and from the
     * worker thread.
     */
    private void showErrorMessage(final String message)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new DexDialogBuilder(FollowerInvitationNameAndEmailActivity.this)
                        .setContentText(message)
                        .setDismissButtonVisibility(true)
                        .setLoggingText(getString(R.string.share_screen_text_62))
                        .show();
            }
        });
    }

    /**
     * Keeps each character of input that does not appear in remove, in order. For example,
     * stripChars("a'b;", "';") gives "ab". A null input throws on toCharArray.
     */
    public static String stripChars(String input, String remove) {
        StringBuilder stringBuilder = new StringBuilder();
        for (char c : input.toCharArray()) {
            if (remove.indexOf(c) == -1) {
                stringBuilder.append(c);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Clearing here means that leaving the first screen throws away the invitation in progress.
     */
    public void finish() {
        FollowerInvitationData.clearInstance();
        super.finish();
    }

    /**
     * This screen returns 0; the trend graph screen returns 1 and the review screen 3.
     */
    @Override
    protected int getCircleArrayIndex() { return 0; }

    @Override
    protected int getContentViewID()
    {
        return R.layout.activity_follower_invitation_name_and_email;
    }

    @Override
    public void onActivityResult(int requestCode, int result, Intent data) {
        // Only a successful PICK_CONTACT result is handled; a cancelled pick leaves the fields as
        // they were.
        super.onActivityResult(requestCode, result, data);
        // check whether the result is ok
        if (requestCode == PICK_CONTACT && result == Activity.RESULT_OK) {
            // Get the URI that points to the selected contact
            Uri contactUri = data.getData();
            // Query all columns of the selected contact entry
            try (Cursor cursor = getContentResolver()
                    .query(contactUri, null, null, null, null)) {
                // The query may return null, and moveToFirst is false on an empty result; either
                // way the fields stay unchanged.
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Fill in the name and both email fields from the picked entry
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Website.DISPLAY_NAME));
                        String email = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                        // Both email fields get the same value, so a picked contact passes the
                        // match check in onClickNext.
                        setStringOfTextField(R.id.follower_name_field, name);
                        setStringOfTextField(R.id.follower_email_field, email);
                        setStringOfTextField(R.id.follower_confirm_email_field, email);
                    }
                }
            }
        }
    }

    public void onClickInviteFromContacts(View v) {
        // Picks from email entries, so the returned URI points at a row that has an email column.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Email.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT);
    }

    public void onClickNext(View v) {
        final String nameText = getStringFromTextField(R.id.follower_name_field);

        if(nameText.isEmpty())
        {
            showErrorMessage(R.string.share_screen_text_27);
        }
        else
        {
            final String emailText = getStringFromTextField(R.id.follower_email_field);
            boolean isEmailInvalid = isValidEmail(emailText);
            final String emailConfirmText = getStringFromTextField(R.id.follower_confirm_email_field);
            boolean isEmailConfirmInvalid = isValidEmail(emailConfirmText);

            if(isEmailInvalid || isEmailConfirmInvalid) {
                showErrorMessage(R.string.share_screen_text_28);
            }
            else if(!emailText.equals(emailConfirmText))
            {
                showErrorMessage(R.string.share_screen_text_29);
            }
            else
            {
                // The spinner is shown before the thread starts and hidden after
                // doServerValidation returns, whatever the outcome.
                m_progressBar.setVisibility(View.VISIBLE);
                Thread thr = new Thread(new Runnable() {
                    @Override
                    public void run()
                    {
                        // The excluded characters are stripped only after the local checks, so the
                        // stored and checked name can differ from what was typed and compared.
                        doServerValidation(stripChars(nameText, getResources().getString(R.string.sql_injection_excluded_chars)),
                                stripChars(emailText, getResources().getString(R.string.sql_injection_excluded_chars)));

                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                m_progressBar.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                }
                );
                thr.start();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress bar is looked up after super.onCreate, and onClickNext relies on it being
        // set.
        m_progressBar = (ProgressBarCircularIndeterminate)findViewById(R.id.progressBar);
    }
}
