/*
 * Shows the help videos screen. The video buttons share one handler that checks connectivity
 * first. It then starts VideoViewActivity, with an extra naming the video when the button calls
 * for one.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

public class HelpVideosActivity extends Activity
{
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_videos);
    }

    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
    }

    /**
     * Without a network, a red X toast is shown and nothing starts.
     */
    public void onClickStartVideo(View view)
    {
        if (isNetworkAvailable())
        {
            // Intent is used to switch from one Activity to another.
            Intent intent = new Intent(this, VideoViewActivity.class);

            int viewId = view.getId();
            // Only the transmitter attachment button adds the "video" extra. Any other view starts
            // the player with no extra.
            if (viewId == R.id.videos_transmitter_attachment)
            {
                intent.putExtra("video", "TxAttach");
            }

            startActivity(intent);
        }
        else
        {
            new ToastHelper(this).showRedXToast(R.string.toast_no_internet);
        }
    }
}
