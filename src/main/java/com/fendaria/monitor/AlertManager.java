/*
 * Checks free disk space and pushes the resulting disk-space alerts to registered callbacks, both
 * on every heartbeat tick through HeartBeatHandler and each time the app enters the foreground.
 * The constructor registers the heartbeat listener with the given source, and setHeartBeatSource
 * moves it to a new one. Free space comes from DiskSpaceProbe unless setDiskSpaceProvider swaps in
 * another provider.
 */
package com.fendaria.monitor;

import com.fendaria.cgm.model.AlertInstanceInformation;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.alerts3.AlertList;
import com.fendaria.cgm.alerts3.AlertUpdateCallback;
import com.fendaria.cgm.alerts3.DiskSpaceProvider;
import com.fendaria.cgm.tech_support_logger.TechSupportLogger;
import com.fendaria.cgm.time.IntervalListener;
import com.fendaria.cgm.time.IntervalSource;

import java.util.ArrayList;

public final class AlertManager implements com.fendaria.cgm.alerts3.AlertManager
{
    /** Creates a new instance of AlertManager */
    private AlertManager(IntervalSource heartBeatSource)
    {
        m_heartBeat = heartBeatSource;
        // m_heartBeatListener is a field initializer, so it is already built when the constructor
        // body registers it.
        m_heartBeat.registerIntervalListener(m_heartBeatListener);
        m_diskSpaceProvider = new DiskSpaceProbe(this);
    }



    public static AlertManager create(IntervalSource heartBeatSource)
    {
        return new AlertManager(heartBeatSource);
    }


    private IntervalSource m_heartBeat;
    private DiskSpaceProvider m_diskSpaceProvider;

    IntervalListener m_heartBeatListener = new HeartBeatHandler(this);

    private ArrayList<AlertUpdateCallback> m_listeners = new ArrayList<AlertUpdateCallback>();


    @Override
    public final void onAppEnteredForeground()
    {
        ArrayList<AlertInstanceInformation> disk_alert_list = checkDiskSpace();
        dispatchAlerts(disk_alert_list);
    }
    
    @Override
    public final void registerAlertUpdateCallback(AlertUpdateCallback handler)
    {
        this.m_listeners.add(handler);
    }

    @Override
    public final void setDiskSpaceProvider(DiskSpaceProvider provider)
    {
        m_diskSpaceProvider = provider;
    }

    @Override
    public final void setHeartBeatSource(IntervalSource heartBeatSource)
    {
        // Unregistering from the old source first keeps the listener from being driven by two
        // sources.
        m_heartBeat.unregisterIntervalListener(m_heartBeatListener);
        m_heartBeat = heartBeatSource;
        m_heartBeat.registerIntervalListener(m_heartBeatListener);
    }


    @Override
    public final void unregisterAlertUpdateCallback(AlertUpdateCallback handler)
    {
        m_listeners.remove(handler);
    }

    // Converts the free disk space to megabytes and builds the matching disk space alerts.
    final ArrayList<AlertInstanceInformation> checkDiskSpace()
    {
        final float MEGA = (float)1024 * (float)1024;
        float bytes_free = (float)m_diskSpaceProvider.getFreeDiskSpaceBytes();
        float megs_free = (bytes_free / MEGA);
        // The cast truncates: 249.9 MiB counts as 249 and falls in the second tier. Example:
        // 157286400 bytes / 1048576 = 150, so the 100 branch adds AboveSecondLimit and
        // BelowFirstLimit.
        int meg_as_int = (int)megs_free;
        ArrayList<AlertInstanceInformation> disk_list = new ArrayList<AlertInstanceInformation>();
        // Tiers: 250 and up yields one alert; 100 to 249 and 20 to 99 yield two each; below 20
        // yields one. Only the two lowest tiers log to tech support, with is_severe true just for
        // below 20.
        if (meg_as_int >= 250)
        {
            disk_list.add(new AlertInstanceInformation(AlertKind.DiskSpaceAboveFirstLimit));

        }
        else if (meg_as_int >= 100)
        {
            disk_list.add(new AlertInstanceInformation(AlertKind.DiskSpaceAboveSecondLimit));
            disk_list.add(new AlertInstanceInformation(AlertKind.DiskSpaceBelowFirstLimit));
        }
        else if (meg_as_int >= 20)
        {
            disk_list.add(new AlertInstanceInformation(AlertKind.DiskSpaceAboveSevereLimit));
            boolean is_severe = false;
            TechSupportLogger.logDiskSpaceLow(is_severe);
            disk_list.add(new AlertInstanceInformation(AlertKind.DiskSpaceBelowSecondLimit));
        }
        else
        {
            boolean is_severe = true;
            TechSupportLogger.logDiskSpaceLow(is_severe);
            disk_list.add(new AlertInstanceInformation(AlertKind.DiskSpaceBelowSevereLimit));
        }


        return disk_list;
    }

    /**
     * Wraps the list once and hands the same AlertList to every callback in registration order;
     * with no callbacks nothing happens. Callbacks must not register or unregister during the
     * loop, as the for-each would then throw ConcurrentModificationException.
     */
    final void dispatchAlerts(ArrayList<AlertInstanceInformation> alert_list)
    {
        AlertList alerts = AlertList.createAlertList(alert_list);
        for (AlertUpdateCallback listener: m_listeners) {
            listener.evAlertData(alerts);
        }
    }
}
