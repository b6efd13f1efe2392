/*
 * Immutable wrapper around a server time in seconds. Unknown holds a sentinel value, and toString
 * prints "Unknown" instead of that number.
 */
package com.fendaria.cgm.time;

public final class ServerTime {

    private static final long UNKNOWN_LONG = 0xFFFFFFFFL;

    public static final ServerTime Unknown = new ServerTime(UNKNOWN_LONG);

    private final long m_seconds;

    public ServerTime(long timeInSeconds) {
        this.m_seconds = timeInSeconds;
    }

    public final long getTimeInSeconds() {
        return m_seconds;
    }

    @Override
    public final String toString() {
        return m_seconds == UNKNOWN_LONG ? "Unknown" : Long.toString(m_seconds);
    }
}
