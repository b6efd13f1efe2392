/*
 * Runs as a started and bound Android service that keeps a five-minute heartbeat going with exact
 * wake-up alarms. onCreate creates a wake lock, a background handler thread, a local receiver for
 * the heartbeat action and a receiver for screen and unlock events, then schedules the first
 * alarm. The alarm is delivered to HeartbeatAlarmReceiver, which rebroadcasts it locally to the
 * receiver registered here. IntervalServiceConnection uses the binder returned by onBind to supply
 * the interval listener.
 */
package com.fendaria.cgm.component_provider;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.fendaria.cgm.time.IntervalListener;

/**
 * Service that schedules the CGM heartbeat alarms.
 *
 */

public class CgmService extends Service
{
    /** Default interval of the heartbeat. */
    private static final long HEARTBEAT_INTERVAL_MS = 300000L;

    /**
     * Assigned in onCreate, so createNextHeartbeat must not run before onCreate.
     */
    private AlarmManager m_alarmManager;

    private BroadcastReceiver m_interactionReceiver;
    /** Class used to bind to the service */
    private CgmServiceBinder m_binder;
    private BroadcastReceiver m_receiver;
    /** Partial wake lock of the service */
    PowerManager.WakeLock m_wakeLock;

    /** Handler running on the service thread */
    Handler m_handler;
    /** Heartbeat task */
    Runnable m_heartbeatTask;
    /** Interval listener for the service */
    IntervalListener m_listener;

    private HandlerThread m_handlerThread;

    /**
     * The receivers and the heartbeat task are built here, before onCreate registers them.
     */
    public CgmService ()
    {
        m_binder = new CgmServiceBinder(this);
        m_heartbeatTask = new HeartbeatTask(this, (byte) 0);
        m_receiver = new HeartbeatReceiver(this);
        m_interactionReceiver = new InteractionReceiver(this);
    }

    /**
     * Create the next heartbeat event as an exact alarm.
     */
    final void createNextHeartbeat(long f_triggerAtMillis)
    {
        // Cancelling first leaves at most one heartbeat alarm pending. The cancel matches because
        // createPendingIntent always builds the same intent with the same request code.
        PendingIntent f_pendingIntent = createPendingIntent();
        m_alarmManager.cancel(f_pendingIntent);

        // Below API 23 setExact is used; from API 23 on, setExactAndAllowWhileIdle lets the alarm
        // fire while the device is idle.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            m_alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, f_triggerAtMillis, f_pendingIntent);
        } else {
            m_alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, f_triggerAtMillis, f_pendingIntent);
        }

    }

    private PendingIntent createPendingIntent()
    {
        Intent f_intent = new Intent(this, HeartbeatAlarmReceiver.class);
        // Request code 1000 and flags 0, with an explicit intent to HeartbeatAlarmReceiver, give
        // every call an equal PendingIntent.
        return PendingIntent.getBroadcast(this, 1000, f_intent, 0);
    }

    @Nullable
    @Override
    public IBinder onBind(final Intent f_intent)
    {
        return m_binder;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Create a partial wake lock
        PowerManager f_pm = (PowerManager) getSystemService(POWER_SERVICE);
        m_wakeLock = f_pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CgmServiceWakeLock");

        // create the thread the handler runs on.
        m_handlerThread = new HandlerThread("CgmServiceThread");
        m_handlerThread.start();

        // Work posted to this handler runs on the CgmServiceThread looper, not the main thread.
        m_handler = new Handler(m_handlerThread.getLooper());

        final IntentFilter f_intentFilter = new IntentFilter("com.fendaria.cgm.action.Heartbeat");
        // Registered only with the in-process LocalBroadcastManager; HeartbeatAlarmReceiver sends
        // this action there.
        LocalBroadcastManager.getInstance(this).registerReceiver(m_receiver, f_intentFilter);

        final IntentFilter f_interactionFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        f_interactionFilter.addAction(Intent.ACTION_SCREEN_OFF);
        f_interactionFilter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen on and off broadcasts are delivered only to receivers registered at runtime,
        // which is why this one is registered in code.
        registerReceiver(m_interactionReceiver, f_interactionFilter);

        m_alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // The first alarm is set for 300000 ms (five minutes) after creation, on the
        // elapsed-realtime clock that ELAPSED_REALTIME_WAKEUP expects.
        createNextHeartbeat(SystemClock.elapsedRealtime() + HEARTBEAT_INTERVAL_MS);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Undoes both receiver registrations made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(m_receiver);
        unregisterReceiver(m_interactionReceiver);
    }


}
