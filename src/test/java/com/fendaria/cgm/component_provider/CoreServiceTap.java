package com.fendaria.cgm.component_provider;

import android.os.Looper;

/** For core engine tests: the looper on which the CGM service runs its heartbeat. */
public final class CoreServiceTap {
    private CoreServiceTap() {}

    /**
     * The service's handler must already exist, or this throws NullPointerException.
     */
    public static Looper heartbeatLooper(CgmService service) {
        return service.m_handler.getLooper();
    }
}
