/*
 * Contract for the alert manager. Callers register or unregister update callbacks, supply
 * disk-space and heartbeat sources, and report when the app returns to the foreground.
 */
package com.fendaria.cgm.alerts3;

import com.fendaria.cgm.time.IntervalSource;

public interface AlertManager {

    void onAppEnteredForeground();

    void registerAlertUpdateCallback(AlertUpdateCallback callback);

    void setDiskSpaceProvider(DiskSpaceProvider provider);

    void setHeartBeatSource(IntervalSource intervalSource);

    void unregisterAlertUpdateCallback(AlertUpdateCallback callback);
}
