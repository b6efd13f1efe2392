/*
 * Runnable posted by HeartbeatReceiver; when an interval listener is installed, it calls the
 * listener's evInterval while holding the service's wake lock.
 */
package com.fendaria.cgm.component_provider;

import com.fendaria.cgm.logging.Log2;

final class HeartbeatTask implements Runnable {
    private CgmService service;
    private HeartbeatTask(CgmService service) {
        this.service = service;
    }

    // Overload taking an ignored marker byte.
    HeartbeatTask(CgmService service, byte unused) {
        this(service);
    }

    @Override
    public final void run() {
        // With no listener installed, the run does nothing and the wake lock is never taken.
        if (service.m_listener != null) {
            service.m_wakeLock.acquire();
            try {
                Log2.d("CgmService", "heartbeat");
                service.m_listener.evInterval();
            } finally {
                // Release is in finally, so an exception from evInterval still frees the lock.
                service.m_wakeLock.release();
            }
        }
    }
}
