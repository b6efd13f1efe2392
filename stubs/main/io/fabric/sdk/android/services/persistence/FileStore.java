// Stand-in for the crash-reporting library's file store: the directory a kit keeps its files in.
package io.fabric.sdk.android.services.persistence;

import java.io.File;

public interface FileStore {
    File getFilesDir();
}
