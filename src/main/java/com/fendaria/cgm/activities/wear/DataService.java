/*
 * Background service that keeps wearables supplied with glucose data. Each send builds one
 * snapshot and hands it to WearableUtilities. The snapshot holds the readings from the last four
 * hours that are not display-only, the current display value, graph height, low and high alert
 * settings, the time offset and the app's validity flag. Sends are started by service start, by
 * each new CGM data event, by a settings broadcast and by refresh callbacks from the wearable
 * helper. Because of this, sendDataToWearable can run at the same time on several threads, all
 * sharing m_wearable.
 */
package com.fendaria.cgm.activities.wear;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fendaria.cgm.activities.ActivitiesConnections;
import com.fendaria.cgm.activities.SettingsUpdatedEventHandler;
import com.fendaria.cgm.api.CalibrationRecord;
import com.fendaria.cgm.api.CgmDataListener;
import com.fendaria.cgm.egv.GlucoseDisplay;
import com.fendaria.cgm.egv.GlucoseReading;
import com.fendaria.cgm.alert2.TrendDirection;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.presentation.settings.AlertSettingsWrapper;
import com.fendaria.cgm.presentation.settings.GlucoseSnapshot;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DataService extends Service implements WearableDataUpdateListener
{

    /**
     * Created in onCreate, so a send triggered before onCreate has run would find it null.
     */
    private WearableUtilities m_wearable;

    /**
     * Stamps the current display state with the time of the call, not the time of the reading it
     * came from.
     */
    private com.fendaria.cgm.presentation.settings.GlucoseReading getDisplayEGV()
    {
        GlucoseDisplay g = ActivitiesConnections.instance().getCgmPresentationExtension().getCurrentCgmStateInformation();
        long timeNow = SystemTime.getCurrentSystemTime().getTimeInSeconds();
        com.fendaria.cgm.presentation.settings.GlucoseReading glucoseReading = new com.fendaria.cgm.presentation.settings.GlucoseReading(timeNow, g.getTrendArrow(), g.getEgv());

        return glucoseReading;
    }

    /**
     * Unlike the current value, each history entry keeps the timestamp of its own reading.
     */
    private static com.fendaria.cgm.presentation.settings.GlucoseReading getWatchEGV(GlucoseReading reading)
    {
        int egv = reading.getGlucoseValue();
        TrendDirection trendArrow = reading.getTrendArrow();
        long timeStamp = reading.getSystemTimeStamp().getTimeInSeconds();
        com.fendaria.cgm.presentation.settings.GlucoseReading glucoseReading = new com.fendaria.cgm.presentation.settings.GlucoseReading(timeStamp, trendArrow, egv);
        return glucoseReading;
    }

    /**
     * Example: if now is 100000 s, the window runs from 85600 to 100000, because 4 hours is 14400
     * s.
     */
    private List<com.fendaria.cgm.presentation.settings.GlucoseReading> getWatchEGVs()
    {
        // Read all EGVs where GlucoseReading.isDisplayOnly() == false from now to 4 hours ago
        // Map all to simple format for Wear
        final long quarterOfADay = TimeUnit.HOURS.toSeconds(4);
        long endTime = SystemTime.getCurrentSystemTime().getTimeInSeconds();
        long startTime = endTime - quarterOfADay;
        List<GlucoseReading> egvs = readEGVs(startTime, endTime);
        List<com.fendaria.cgm.presentation.settings.GlucoseReading> watchEGVs = new ArrayList<>();
        for (GlucoseReading egv : egvs)
        {
            // Display-only readings are left out of the history but can still show up as the
            // current value.
            if (!egv.isDisplayOnly())
            {
                com.fendaria.cgm.presentation.settings.GlucoseReading e = getWatchEGV(egv);
                watchEGVs.add(e);
            }
        }
        return watchEGVs;
    }

    private List<GlucoseReading> readEGVs(long startTimeSeconds, long endTimeSeconds)
    {
        return ActivitiesConnections.instance().getCgmPresentationExtension().getCgmDataInInterval(new SystemTime
                        (startTimeSeconds),
                new SystemTime(endTimeSeconds));
    }

    /**
     Sends a refresh of the data out to connected wearables.
     */
    final void sendDataToWearable()
    {
        Log2.i("Wear", "Sending Data to Wearable");
        AlertSettingsWrapper alertSettings =
                ActivitiesConnections.instance().getCgmPresentationExtension().getAlertSettings();
        // If the user's low alert is disabled, a fixed 55 is sent. The high threshold is always
        // sent, together with its enabled flag, so the wearable can decide for itself.
        int lowSetting = 55;
        if (alertSettings.getUserLow().isEnabled())
        {
            lowSetting = alertSettings.getUserLow().getThreshold();
        }
        // The graph height setting is passed as the snapshot's minimum-to-display value.
        int minToDisplay = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getGraphHeight();

        boolean isAppInvalid = ActivitiesConnections.instance().getAppCompatabilityService().isAppInvalid();
        GlucoseSnapshot snapshot = new GlucoseSnapshot(getWatchEGVs(), getDisplayEGV(), minToDisplay,
                                        lowSetting, alertSettings.getUserHigh().getThreshold(),
                                        alertSettings.getUserHigh().isEnabled(), TimeBase.getTimeOffsetSeconds(),
                                        isAppInvalid);
        m_wearable.sendDataToWearable(snapshot);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The service passes itself as both the context and the update listener, so the helper's
        // refresh requests come back through onDataRefresh.
        m_wearable = new WearableUtilities(this, this);
        // Resend data to the wearable when settings have changed
        SettingsUpdatedEventHandler.addReceiver(new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                sendDataToWearable();
            }
        });
    }

    @Override
    public void onDataRefresh()
    {
        sendDataToWearable();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log2.i("Wear", "OnStartCommand");
        // Each CGM data event starts a new thread for the send, keeping the reads and transfer off
        // the thread that delivers the event.
        ActivitiesConnections.instance().getCgmPresentationExtension().registerCgmDataUpdateCallback(new CgmDataListener()
        {
            @Override
            public void evCgmData(final CalibrationRecord calRecord)
            {
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        sendDataToWearable();
                    }
                }).start();
            }
        });

        // One send right away on start, so the wearable has data before the next CGM event
        // arrives.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                sendDataToWearable();
            }
        }).start();

        // START_STICKY asks the system to recreate the service after it is killed; on a restart
        // the intent may be null, which is never read here.
        return START_STICKY;
    }
}
