/*
 * Reports usable bytes on the data directory's file system via File.getUsableSpace; the manager
 * passed to the constructor is ignored.
 */
package com.fendaria.monitor;

import android.os.Environment;

import com.fendaria.cgm.alerts3.DiskSpaceProvider;

import java.io.File;

final class DiskSpaceProbe implements DiskSpaceProvider
{
    DiskSpaceProbe(AlertManager manager)
    {
    }

    @Override
    public final long getFreeDiskSpaceBytes()
    {
        final File path = Environment.getDataDirectory();
        return path.getUsableSpace();
    }
}
