package com.fendaria.cgm.time;

/**
 * This interface should be implemented by clients interested in receiving interval
 * events.
 */
public interface IntervalListener {

    /**
     * Called once per interval by the source the listener is registered with.
     */
    void evInterval();
}
