package com.fendaria.cgm.appcompatability;

/**
 * Callback to notify the client of a server i/o call's completion. 
 *
 */
public interface ServerCallListener 
{
    /**
     * Called only after both server calls return; it is not called if either call throws.
     */
    void serverCallFinished();
}
