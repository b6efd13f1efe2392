/*
 * Wall-clock time in whole seconds, used as a value. Every arithmetic method returns a new
 * instance, and equals and hashCode compare the seconds alone. The current value comes from
 * TimeBase, so any offset or fixed time set there applies.
 */
package com.fendaria.cgm.time;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

public class SystemTime {

    private static long UNKNOWN_LONG = 0xFFFFFFFFL;

    public static final SystemTime Unknown = new SystemTime(UNKNOWN_LONG);

    public static SystemTime Min =  new SystemTime(0l);

    private long m_seconds;

    public SystemTime(long timeInSeconds) {
        this.m_seconds = timeInSeconds;
    }

    public static SystemTime getCurrentSystemTime() {
        return new SystemTime(TimeBase.currentTimeSeconds());
    }

    /**
     * Milliseconds are truncated toward zero to whole seconds, so adding 1999 ms adds 1 s and
     * adding 999 ms changes nothing.
     */
    public SystemTime addMilliseconds(long millis) {
        return new SystemTime(m_seconds + (millis / 1000));
    }

    /**
     * Passing Long.MAX_VALUE saturates: the result is Long.MAX_VALUE whatever the base, rather
     * than base plus that amount.
     */
    public SystemTime addSeconds(long seconds) {
        return seconds == Long.MAX_VALUE ? new SystemTime(Long.MAX_VALUE)
                                         : new SystemTime(m_seconds + seconds);
    }

    @Override
    public boolean equals(Object o) {
        boolean result;

        if (this == o) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            SystemTime that = (SystemTime) o;
            result = m_seconds == that.m_seconds;
        }

        return result;
    }

    public long getTimeInSeconds() {
        return m_seconds;
    }

    /**
     * Formats with the Joda full time pattern after converting the seconds to milliseconds in the
     * default time zone.
     */
    public String getTimeString() {
        return new LocalDateTime(m_seconds * 1000).toString(DateTimeFormat.fullTime());
    }

    @Override
    public int hashCode() {
        return (int) (m_seconds ^ (m_seconds >>> 32));
    }

    public TimeSpan subtract(SystemTime other) {
        long ticks = m_seconds - other.m_seconds;
        return new TimeSpan(0, 0, (int)ticks);
    }

    /**
     * Same truncation as addMilliseconds: subtracting 1500 ms removes 1 s.
     */
    public SystemTime subtractMilliseconds(long millis) {
        return new SystemTime(m_seconds - (millis / 1000));
    }

    public SystemTime subtractSeconds(long seconds) {
        return new SystemTime(m_seconds - seconds);
    }

    @Override
    public String toString() {
        // The sentinel prints as "Unknown"; any other value prints as the local date-time followed
        // by the raw seconds in parentheses.
        return m_seconds == UNKNOWN_LONG ? "Unknown"
                : new LocalDateTime(m_seconds * 1000).toString() + "(" + m_seconds + ")";
    }
}
