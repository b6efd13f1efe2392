/*
 * Passes each received broadcast to an optional single listener, ignoring the broadcast if none is
 * set. The broadcast's contents are not read.
 */
package com.fendaria.cgm.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VolumeKeyReceiver extends BroadcastReceiver
{
    /**
     * Holds one listener at a time; setting a new one replaces the old one.
     */
    OnVolumeChangeListener m_volumeChangeListener;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (m_volumeChangeListener != null)
        {
            m_volumeChangeListener.onVolumeChange();
        }
    }

    public void removeVolumeChangeListener()
    {
        m_volumeChangeListener = null;
    }

    public void setVolumeChangeListener(OnVolumeChangeListener volumeChangeListener)
    {
        m_volumeChangeListener = volumeChangeListener;
    }

    public interface OnVolumeChangeListener
    {
        void onVolumeChange();
    }

}
