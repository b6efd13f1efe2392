/*
 * Acts as both heartbeat listener and broadcast receiver for an AlertMonitor, sharing its
 * countDown, COUNT, ACTIONS and context. Every COUNT ticks it registers itself for battery and
 * power broadcasts; on a watched broadcast with a valid level it unregisters and logs the charge
 * percentage and charging state to tech support.
 */
package com.fendaria.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.fendaria.cgm.tech_support_logger.TechSupportLogger;
import com.fendaria.cgm.time.IntervalListener;

final class BatteryReceiver extends BroadcastReceiver implements IntervalListener
{
    private boolean isWatchedAction(String action)
    {
        boolean is_match = false;
        for( String match: monitor.ACTIONS ) {
            if(action.contains(match))
            {
                is_match = true;
                break;
            }
        }
        return is_match;
    }
    @Override
    public final void evInterval()
    {
        // With countDown 0 the first tick goes to -1 and registers; after the reset to 12 the next
        // registration comes 12 ticks later. Since BATTERY_CHANGED is a sticky broadcast,
        // registering delivers the latest battery intent right away.
        monitor.countDown--;
        if (monitor.countDown <= 0)
        {
            monitor.countDown = monitor.COUNT;
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            ifilter.addAction(Intent.ACTION_POWER_CONNECTED);
            ifilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            Context context = monitor.appContext.getApplicationContext();
            ifilter.addAction(Intent.ACTION_BATTERY_OKAY);
            context.registerReceiver(this, ifilter);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        ifilter.addAction(Intent.ACTION_POWER_CONNECTED);
        ifilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        ifilter.addAction(Intent.ACTION_BATTERY_OKAY);
        context.getApplicationContext().registerReceiver(this, ifilter);

        String action = intent.getAction();
        boolean toLog = isWatchedAction(action);
        if(toLog)
        {
            // A full battery is counted as charging too.
            boolean is_charging = false;
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING)
            {
                is_charging = true;
            }
            else if (status == BatteryManager.BATTERY_STATUS_FULL)
            {
                is_charging = true;
            }
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int current_level = -1;
            // Percentage from level and scale, e.g. 45 of 50 gives 90; a missing level or a
            // non-positive scale leaves -1.
            if ((level >= 0) && (scale > 0))
            {
                current_level = (level * 100) / scale;
            }

            // Only a valid reading unregisters the receiver; otherwise it stays registered and
            // waits for the next broadcast.
            if(current_level != -1)
            {
                // send message to log.
                context.unregisterReceiver(this);
                TechSupportLogger.logBatteryLevel(is_charging, current_level);
            }
        }
    }

    BatteryReceiver(AlertMonitor theAlertMonitor)
    {
        monitor = theAlertMonitor;
    }
    private   AlertMonitor monitor;
}
