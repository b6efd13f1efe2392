/*
 * On each heartbeat broadcast, posts the service's heartbeat task to its handler and schedules the
 * next heartbeat.
 */
package com.fendaria.cgm.component_provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.fendaria.cgm.logging.Log2;

class HeartbeatReceiver extends BroadcastReceiver {
    private CgmService service;

    HeartbeatReceiver(CgmService service) {
        this.service = service;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log2.d("CgmService", "Heartbeat onReceive");
        // next heartbeat in five minutes
        final long nextHeartbeatTime = 300000L + SystemClock.elapsedRealtime();
        // The next time is computed before posting, and the finally block reschedules even if
        // posting throws, so the heartbeat chain is not broken.
        try {
            this.service.m_handler.post(this.service.m_heartbeatTask);
        } finally {
            this.service.createNextHeartbeat(nextHeartbeatTime);
        }
    }

}
