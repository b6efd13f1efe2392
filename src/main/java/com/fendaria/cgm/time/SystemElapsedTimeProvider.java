/*
 * Default provider behind ElapsedTimeSource; answers with System.currentTimeMillis(), the wall
 * clock in milliseconds.
 */
package com.fendaria.cgm.time;

final class SystemElapsedTimeProvider implements ElapsedTimeProvider {

    @Override
    public final long elapsedRealtime() {
        return System.currentTimeMillis();
    }
}
