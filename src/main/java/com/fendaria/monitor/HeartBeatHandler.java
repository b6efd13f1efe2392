/*
 * On each heartbeat tick, logs the process's last memory trim level when it is above 60, then
 * recomputes the disk-space alerts and sends them to the owning AlertManager's callbacks.
 */
package com.fendaria.monitor;

import android.app.ActivityManager;

import com.fendaria.cgm.model.AlertInstanceInformation;
import com.fendaria.cgm.tech_support_logger.TechSupportLogger;
import com.fendaria.cgm.time.IntervalListener;

import java.util.ArrayList;

final class HeartBeatHandler implements IntervalListener
{
    @Override
    public final void evInterval()
    {

        // see how much memory Android has "trimmed"
        ActivityManager.RunningAppProcessInfo myMemoryState = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myMemoryState);
        final int trimLevel = 60;
        if(myMemoryState.lastTrimLevel > trimLevel)
        {
            TechSupportLogger.logMemoryLevel(myMemoryState.lastTrimLevel);
        }
        // Same check and dispatch as onAppEnteredForeground, so callbacks get a fresh alert list
        // every tick.
        ArrayList<AlertInstanceInformation> disk_alert_list = alertManager.checkDiskSpace();
        alertManager.dispatchAlerts(disk_alert_list);


    }

    HeartBeatHandler(AlertManager theAlertManager)
    {
        alertManager = theAlertManager;
    }
    private   AlertManager alertManager;
}
