package com.fendaria.cgm.alerts;

/**
 * Listener told only that new CGM data exists; the payload carries no data.
 */
public interface CgmDataUpdateCallback {

    /**
     * Called when there is new CGM data
     *
     * @param data the update payload
     */
    void evCgmData(EmptyMarker data);
}
