/*
 * Last step of the invitation: shows a summary built from the shared invitation data. On Next, the
 * Follower is sent to the share component on a background thread while an overlay and spinner are
 * visible. On success the shared data is cleared, a toast shows and ShareMainActivity is brought
 * back. On failure a dialog shows and the overlay and spinner are hidden again.
 */
package com.fendaria.cgm.activities.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.fendaria.cgm.activities.ActivitiesConnections;
import com.fendaria.cgm.activities.DexDialogBuilder;
import com.fendaria.cgm.activities.ProgressBarCircularIndeterminate;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.activities.ToastHelper;
import com.fendaria.cgm.activities.controls.DexFollowerSettingsList;
import com.fendaria.cgm.share.webservice_exceptions.ServerUnreachableWSException;
import com.fendaria.cgm.share.webservice_exceptions.ServiceUnavailableWSException;
import com.fendaria.cgm.share.webservice_exceptions.UnknownWSException;

/**
 * Summarize the invitation for the inviting follower to confirm.
 *
 */
public class FollowerInvitationReviewActivity extends FollowerInvitationBaseActivity
{
    /**
     * Overlay shown over the screen while the add request runs.
     */
    LinearLayout m_foreground;
    ProgressBarCircularIndeterminate m_progressBar;

    /**
     * Clearing before navigation means a later invitation starts from the defaults.
     * FLAG_ACTIVITY_CLEAR_TOP removes the invitation screens above an existing ShareMainActivity
     * in the task.
     */
    final void onFollowerSuccessfullyInvited()
    {
        FollowerInvitationData.clearInstance();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ToastHelper(FollowerInvitationReviewActivity.this).showGreenCheckToast();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(FollowerInvitationReviewActivity.this,
                                ShareMainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }, 500);
            }
        });
    }

    /**
     * Posts the dialog to the UI thread, since it is called from the worker thread in onClickNext.
     */
    final void showDialogWithString(final int stringId)
    {
        runOnUiThread(new Runnable() {
            public void run() {
                new DexDialogBuilder(FollowerInvitationReviewActivity.this)
                        .setContentText(stringId)
                        .setDismissButtonVisibility(true)
                        .setLoggingText(getString(R.string.share_screen_text_62))
                        .show();
            }
        });
    }

    @Override
    protected int getCircleArrayIndex() { return 3; }

    @Override
    protected int getContentViewID()
    {
        return R.layout.activity_follower_invitation_review;
    }

    /**
     * The overlay is shown first; the blocking addFollower call then runs off the UI thread.
     */
    public void onClickNext(View v)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Show the overlay and the spinner while we're waiting for the result
                m_foreground.setVisibility(View.VISIBLE);
                m_progressBar.setVisibility(View.VISIBLE);
            }});

        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                // Set only when addFollower returns without one of the caught exceptions.
                boolean success = false;

                try
                {
                    // Builds the Follower from the shared data as it is now, not from the summary
                    // built in onCreate.
                    ActivitiesConnections.instance().getShareComponent().addFollower(FollowerInvitationData.getInstance().createFollower());
                    success = true;
                }
                catch (ServerUnreachableWSException e)
                {
                    showDialogWithString(R.string.dex_general_no_internet);
                }
                catch (ServiceUnavailableWSException|UnknownWSException e)
                {
                    showDialogWithString(R.string.dex_general_server_down);
                }

                // On success the overlay stays visible while the screen moves on; on failure both
                // overlay and spinner are hidden so the user can retry.
                if(success)
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_progressBar.setVisibility(View.INVISIBLE);
                            onFollowerSuccessfullyInvited();
                        }});

                }
                else
                {
                    //The request failed. Hide the overlay and the spinner.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_progressBar.setVisibility(View.INVISIBLE);
                            m_foreground.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        });
        thr.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        insertNameForField(R.id.here_is_the_summary);

        DexFollowerSettingsList followerSettingsList = (DexFollowerSettingsList)findViewById(R.id.follower_settings_list);
        // The summary is a snapshot taken when the screen is created.
        followerSettingsList.setFollower(FollowerInvitationData.getInstance().createFollower());
        followerSettingsList.setTrendAccessViewVisible(true);

        m_foreground = (LinearLayout)findViewById(R.id.foreground);
        m_progressBar = (ProgressBarCircularIndeterminate)findViewById(R.id.progressBar);
    }
}
