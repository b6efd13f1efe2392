package com.fendaria.cgm.time;

/**
 * This interface should be implemented by interval sources.
 */
public interface IntervalSource {

    /**
     * Listeners get evInterval until unregistered.
     */
    void registerIntervalListener(IntervalListener listener);

    void unregisterIntervalListener(IntervalListener listener);
}
