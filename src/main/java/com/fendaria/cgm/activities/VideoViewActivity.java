/*
 * Streams a sensor insertion video from a localized web address with standard media controls. When
 * playback completes, the activity returns RESULT_OK with an empty intent and finishes. A "video"
 * extra equal to TxAttach, in any letter case, starts playback at a later point.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.content.Intent;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoViewActivity extends Activity
{
    VideoView m_videoView;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // Runs after super, which has already begun finishing the activity, so streaming does not
        // continue in the background.
        m_videoView.stopPlayback();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        // getStringExtra returns null when the extra is absent, which is why the later check tests
        // for null.
        String extra = "";
        if(getIntent() != null)
        {
            extra = getIntent().getStringExtra("video");
        }
        m_videoView = (VideoView) findViewById(R.id.videoView);

        String adddress = "https://www.cgm-maker.example/links/g5mobile/sensor-insertion" + WebUrlBuilder.getLocalizedUrl(getApplicationContext());
        Uri uri = Uri.parse(adddress);
        MediaController mediaController = new MediaController(this);
        m_videoView.setMediaController(mediaController);
        m_videoView.setVideoURI(uri);

        m_videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer arg0)
            {
                Intent returnIntent = new Intent();
                // Only a completed video sets RESULT_OK; leaving with back keeps the default
                // canceled result.
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        m_videoView.requestFocus();
        m_videoView.start();

        //seek to 3:21 for Tx attach
        if(extra != null && extra.equalsIgnoreCase("TxAttach"))
        {
            // seekTo takes milliseconds and is issued right after start.
            m_videoView.seekTo(201 * 1000);
        }
    }
}
