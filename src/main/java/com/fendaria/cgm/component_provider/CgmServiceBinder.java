/*
 * Binder given to bound clients; it carries the CgmService and lets a client install the interval
 * listener that HeartbeatTask invokes.
 */
package com.fendaria.cgm.component_provider;

import android.os.Binder;

import com.fendaria.cgm.time.IntervalListener;

public final class CgmServiceBinder extends Binder {
    final CgmService cgmService;

    public CgmServiceBinder(CgmService cgmService) {
        this.cgmService = cgmService;
    }

    public final void setIntervalListener(final IntervalListener listener) {
        // Replaces any earlier listener; passing null stops heartbeat callbacks, because
        // HeartbeatTask skips when none is set.
        this.cgmService.m_listener = listener;
    }
}
