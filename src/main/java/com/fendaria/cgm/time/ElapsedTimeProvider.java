/*
 * Supplies the elapsed real-time reading that ElapsedTimeSource returns.
 */
package com.fendaria.cgm.time;

public interface ElapsedTimeProvider {

    long elapsedRealtime();
}
