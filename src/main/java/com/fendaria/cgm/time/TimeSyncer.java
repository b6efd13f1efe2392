package com.fendaria.cgm.time;

import java.util.concurrent.TimeUnit;

/**
 * Real time that moves on from a base time (e.g. the server's) by the elapsed time since it was
 * taken, so changes to the device's wall clock do not move it.
 */
final class TimeSyncer {

    private final long m_baseTimeMilliseconds;
    private final long m_baseElapsedMilliseconds;

    TimeSyncer(long baseTimeSeconds) {
        m_baseTimeMilliseconds = TimeUnit.SECONDS.toMillis(baseTimeSeconds);
        m_baseElapsedMilliseconds = ElapsedTimeSource.elapsedRealtime();
    }

    long getReallyRealTimeMilliseconds() {
        // A base of 1,000 s taken at elapsed 5,000 ms and read at elapsed 8,000 ms gives 1,003,000
        // ms.
        return m_baseTimeMilliseconds + ElapsedTimeSource.elapsedRealtime() - m_baseElapsedMilliseconds;
    }
}
