/*
 * Keeps an on-screen list of followers in step with the share service. onCreate shows the
 * service's list at once, and every change, from the sharing switch or a follower's options, goes
 * through runShareCall. That method runs the change on a new thread and fetches the follower list
 * from the server. Back on the UI thread it hides the refresh overlay, shows any error and
 * replaces the list. m_followers is the list the adapter shows, and it is changed only in
 * showFollowers on the UI thread. onResume runs an empty call just to refresh from the server.
 */
package com.fendaria.cgm.activities.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.fendaria.cgm.activities.ActivitiesConnections;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.activities.TheApplicationContext;
import com.fendaria.cgm.activities.ToastHelper;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.model.Follower;
import com.fendaria.cgm.model.enums.FollowerState;
import com.fendaria.cgm.share.ShareService;

import java.util.ArrayList;
import java.util.List;

/**
 * The share screen: sharing on and off, and the followers with their state; a tapped follower can
 * be paused or resumed, renamed, given or denied the trend graph, or removed. The trend screen and
 * its circle also ask it whether the phone may doze the app, which would hold back sharing.
 */
public class ShareMainActivity extends Activity
{
    /**
     * Backs the adapter directly; list positions are indexes into it.
     */
    final List<Follower> m_followers = new ArrayList<Follower>();
    private ArrayAdapter<Follower> m_adapter;

    /**
     * True on Android 6 and later while the app is not exempt from battery optimizations (the
     * exemption the share tutorial asks for).
     */
    public static boolean isDozeEnabled()
    {
        // isIgnoringBatteryOptimizations exists only from Android 6, so earlier versions report no
        // doze without calling it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return false;
        }
        // Uses the application context, so it works without an activity instance.
        Context context = TheApplicationContext.getApplicationContext();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return !powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    interface ShareCall
    {
        /**
         * Declared to throw Throwable so any failure of the call lands in runShareCall's catch.
         */
        void run(ShareService shareService) throws Throwable;
    }

    /**
     * Runs a call to the share service off the UI thread, shows the refresh overlay meanwhile, then
     * reloads the follower list; a failure is shown as a toast.
     */
    final void runShareCall(final ShareCall call)
    {
        // Shown on the calling UI thread before the worker starts.
        findViewById(R.id.share_pull_to_refresh).setVisibility(View.VISIBLE);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final ShareService shareService = ActivitiesConnections.instance().getShareComponent();
                List<Follower> followers = null;
                boolean failed = false;
                try
                {
                    // The list is fetched only after the call succeeds, so it reflects the change.
                    // If the call throws, no list is fetched and the shown list stays as it was.
                    call.run(shareService);
                    followers = shareService.listFollowersFromServer();
                }
                catch (Throwable e)
                {
                    // Only the exception's class name is logged.
                    Log2.error("Share", "Share call failed: " + e.getClass().getSimpleName());
                    failed = true;
                }
                // Copied into finals so the UI runnable can read them.
                final List<Follower> result = followers;
                final boolean showError = failed;
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The overlay is hidden whether or not the call failed.
                        findViewById(R.id.share_pull_to_refresh).setVisibility(View.GONE);
                        if (showError)
                        {
                            new ToastHelper(ShareMainActivity.this).showRedXToast(R.string.dex_general_server_down);
                        }
                        // result is null only after a failure, so the old list stays.
                        if (result != null)
                        {
                            showFollowers(result);
                        }
                    }
                });
            }
        }).start();
    }

    final void showFollowers(List<Follower> followers)
    {
        // Clears and refills the same list the adapter holds, then notifies it; replacing the list
        // object would leave the adapter showing the old one.
        m_followers.clear();
        m_followers.addAll(followers);
        m_adapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.followers_text)).setText(
                followers.isEmpty() ? getString(R.string.share_no_followers) : getString(R.string.share_followers));
    }

    final String stateText(FollowerState state)
    {
        // Both paused states read as paused, and Created and InviteWaiting both read as invited.
        // Any other state falls to the not active text.
        switch (state)
        {
            case Active:
                return getString(R.string.share_follower_active);
            case PausedByPublisher:
            case PausedBySubscriber:
                return getString(R.string.share_follower_paused);
            case Created:
            case InviteWaiting:
                return getString(R.string.share_follower_invited);
            default:
                return getString(R.string.share_follower_not_active);
        }
    }

    final void renameFollower(final Follower follower)
    {
        final EditText nameField = new EditText(this);
        nameField.setText(follower.getName());
        new AlertDialog.Builder(this)
                .setView(nameField)
                .setPositiveButton(R.string.button_text_save, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The name is trimmed before it is sent; the call and list refresh then
                        // run through runShareCall.
                        final String name = nameField.getText().toString().trim();
                        runShareCall(new ShareCall()
                        {
                            @Override
                            public void run(ShareService shareService) throws Throwable
                            {
                                // Renaming and removal use the contact ID; pause, resume and trend
                                // permission use the subscription ID.
                                shareService.updateFollowerName(follower.getContactID(), name);
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.button_text_cancel, null)
                .show();
    }

    /**
     * The choices for one follower; pause or resume follows the follower's state.
     */
    final void showFollowerOptions(final Follower follower)
    {
        // Only PausedByPublisher counts as paused here, so a follower in PausedBySubscriber is
        // offered Pause.
        final boolean paused = follower.getState() == FollowerState.PausedByPublisher;
        // Option positions are fixed: 0 pause or resume, 1 rename, 2 trend graph, 3 remove. The
        // click handler relies on this order.
        String[] options = {
                getString(paused ? R.string.share_resume_follower : R.string.share_pause_follower),
                getString(R.string.share_rename_follower),
                getString(follower.hasTrendPermission() ? R.string.share_deny_trend_graph : R.string.share_allow_trend_graph),
                getString(R.string.share_remove_follower)};
        new AlertDialog.Builder(this)
                .setTitle(follower.getName())
                .setItems(options, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, final int which)
                    {
                        // Rename opens its own dialog, which starts its own share call, so it
                        // returns before runShareCall.
                        if (which == 1)
                        {
                            renameFollower(follower);
                            return;
                        }
                        runShareCall(new ShareCall()
                        {
                            @Override
                            public void run(ShareService shareService) throws Throwable
                            {
                                if (which == 0 && paused)
                                {
                                    shareService.resumeFollower(follower.getSubscriptionID());
                                }
                                else if (which == 0)
                                {
                                    shareService.pauseFollower(follower.getSubscriptionID());
                                }
                                else if (which == 2)
                                {
                                    // Sends the opposite of the permission this Follower object
                                    // held when the dialog opened.
                                    shareService.updateFollowerTrendGraphPermission(follower.getSubscriptionID(), !follower.hasTrendPermission());
                                }
                                else
                                {
                                    // Reached only for position 3.
                                    shareService.removeFollower(follower.getContactID());
                                }
                            }
                        });
                    }
                })
                .show();
    }

    public void onClickAddFollower(View view)
    {
        startActivity(new Intent(this, FollowerInvitationNameAndEmailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_main);

        m_adapter = new ArrayAdapter<Follower>(this, R.layout.listitem_follower, R.id.follower_name, m_followers)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // super.getView inflates or reuses the row and sets follower_name from the item's
                // toString; the line after overwrites it with the name.
                View row = super.getView(position, convertView, parent);
                Follower follower = getItem(position);
                ((TextView) row.findViewById(R.id.follower_name)).setText(follower.getName());
                ((TextView) row.findViewById(R.id.follower_status)).setText(stateText(follower.getState()));
                // INVISIBLE keeps the icon's space, so rows line up whether or not the follower
                // has trend access.
                row.findViewById(R.id.follower_trend_graph_icon).setVisibility(follower.hasTrendPermission() ? View.VISIBLE : View.INVISIBLE);
                return row;
            }
        };
        ListView list = (ListView) findViewById(R.id.followers_list);
        list.setAdapter(m_adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                showFollowerOptions(m_followers.get(position));
            }
        });

        final ShareService shareService = ActivitiesConnections.instance().getShareComponent();
        Switch shareToggle = (Switch) findViewById(R.id.share_toggle);
        // The checked state is set before the listener is attached, so the initial value does not
        // start a share call.
        shareToggle.setChecked(shareService.isShareEnabled());
        shareToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked)
            {
                // Each toggle starts a server call and a list refresh.
                runShareCall(new ShareCall()
                {
                    @Override
                    public void run(ShareService shareService) throws Throwable
                    {
                        shareService.setSharingEnabled(isChecked);
                    }
                });
            }
        });
        // Shows the service's listFollowers result at once; onResume then refreshes it from the
        // server.
        showFollowers(shareService.listFollowers());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // An empty call, so runShareCall only fetches the server list. This runs on every return
        // to the screen, for example back from adding a follower.
        runShareCall(new ShareCall()
        {
            @Override
            public void run(ShareService shareService)
            {
            }
        });
    }
}
