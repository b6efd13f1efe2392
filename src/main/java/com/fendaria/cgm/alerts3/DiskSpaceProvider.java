/*
 * Supplies the current free disk space, in bytes, on request.
 */
package com.fendaria.cgm.alerts3;

public interface DiskSpaceProvider {

    long getFreeDiskSpaceBytes();
}
