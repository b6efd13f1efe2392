/*
 * Manages one empty marker file in the store's files directory whose presence alone carries the
 * meaning: createMarker makes it, markerExists tests it and deleteMarker removes it. The path is
 * rebuilt from the store and file name on every call, so no File object is kept between calls.
 */
package com.crashlytics.android.core;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.persistence.FileStore;

import java.io.File;
import java.io.IOException;

final class CrashMarker {
    private final FileStore appContext;
    private final String fileName;

    public CrashMarker(String fileName, FileStore appContext) {
        this.fileName = fileName;
        this.appContext = appContext;
    }

    private File markerFile() {
        return new File(appContext.getFilesDir(), fileName);
    }

    /**
     * Returns false both when the file already existed and when creation failed with a logged
     * IOException, so callers cannot tell these two cases apart.
     */
    public final boolean createMarker() {
        boolean created = false;
        try {
            created = markerFile().createNewFile();
        } catch (IOException e) {
            Fabric.getLogger().e("CrashlyticsCore", "Error creating marker: " + fileName, e);
        }
        return created;
    }

    public final boolean markerExists() {
        return markerFile().exists();
    }

    public final boolean deleteMarker() {
        return markerFile().delete();
    }
}
