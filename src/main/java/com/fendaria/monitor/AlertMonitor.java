/*
 * Battery monitor behind the AlertManager interface: it keeps the state BatteryReceiver works on
 * (tick countdown, period, watched action names, application context) and registers that receiver
 * as its heartbeat listener. Foreground entry and disk space provider calls have no effect here.
 */
package com.fendaria.monitor;

import android.content.Context;

import com.fendaria.cgm.alerts3.AlertManager;
import com.fendaria.cgm.alerts3.AlertUpdateCallback;
import com.fendaria.cgm.alerts3.DiskSpaceProvider;
import com.fendaria.cgm.time.IntervalListener;
import com.fendaria.cgm.time.IntervalSource;

import java.util.ArrayList;

public class AlertMonitor implements AlertManager
{
    private int LOW_THRESHOLD = 2 * 10;
    /**
     * Heartbeat ticks between battery receiver registrations, 12; BatteryReceiver resets countDown
     * to it.
     */
    int COUNT = 2 * 6;
    private ArrayList<AlertUpdateCallback> m_listeners = new ArrayList<>();
    /**
     * Starts at 0, so the first heartbeat tick already registers the receiver.
     */
    int countDown = 0;

    /**
     * Matched as substrings of the broadcast action, e.g. android.intent.action.BATTERY_CHANGED
     * contains BATTERY_CHANGED.
     */
    final String[] ACTIONS = {
            "BATTERY_CHANGED",
            "POWER_CONNECTED",
            "POWER_DISCONNECTED",
            "POWER_OKAY"
    };

    /** Creates a new instance of AlertMonitor */
    private AlertMonitor(IntervalSource theHeartBeat, Context appContext_)
    {
        appContext = appContext_;
        m_heartBeatListener = new BatteryReceiver(this);
        theHeartBeat.registerIntervalListener(m_heartBeatListener);
        m_heartBeat = theHeartBeat;
    }


    public static AlertMonitor create(IntervalSource theHeartBeat, Context context)
    {
        return new AlertMonitor(theHeartBeat, context);
    }

    private IntervalSource m_heartBeat;
    IntervalListener m_heartBeatListener;

    @Override
    public final void onAppEnteredForeground()
    {
    }
    
    @Override
    public final void registerAlertUpdateCallback(AlertUpdateCallback handler)
    {
        m_listeners.add(handler);
    }

    @Override
    public final void setDiskSpaceProvider(DiskSpaceProvider provider)
    {
    }

    @Override
    public final void setHeartBeatSource(IntervalSource heartBeatSource)
    {
        // Moves the battery receiver's listener registration from the old source to the new one.
        m_heartBeat.unregisterIntervalListener(m_heartBeatListener);
        m_heartBeat = heartBeatSource;
        m_heartBeat.registerIntervalListener(m_heartBeatListener);
    }


    @Override
    public final void unregisterAlertUpdateCallback(AlertUpdateCallback handler)
    {
        m_listeners.remove(handler);
    }

    Context appContext;
}
