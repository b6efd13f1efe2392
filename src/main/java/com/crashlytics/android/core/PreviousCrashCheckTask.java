/*
 * Callable that answers whether a crash marker is left from an earlier run and consumes it: when
 * the marker exists it is deleted and TRUE is returned, otherwise FALSE, so a later call after a
 * successful delete returns FALSE.
 */
package com.crashlytics.android.core;

import io.fabric.sdk.android.Fabric;

import java.util.concurrent.Callable;

final class PreviousCrashCheckTask implements Callable {

    private final CrashMarker marker;

    public PreviousCrashCheckTask(CrashMarker marker) {
        this.marker = marker;
    }

    @Override
    public final Object call() {
        if (!marker.markerExists()) {
            return Boolean.FALSE;
        }

        Fabric.getLogger().d("CrashlyticsCore", "Found previous crash marker.");
        marker.deleteMarker();
        return Boolean.TRUE;
    }
}
