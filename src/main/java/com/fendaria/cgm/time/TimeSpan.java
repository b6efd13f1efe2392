/*
 * Duration stored as a count of seconds, built either from hours, minutes and seconds or from a
 * raw count. equals and hashCode compare that count alone.
 */
package com.fendaria.cgm.time;

public final class TimeSpan {

    public static TimeSpan MaxValue = new TimeSpan(Long.MAX_VALUE);

    public static TimeSpan Zero = new TimeSpan(0, 0, 0);

    private long m_seconds;

    public TimeSpan(int hours, int minutes, int seconds) {
        // For example, (1, 2, 3) gives 3600 + 120 + 3 = 3723 seconds.
        this.m_seconds = hours * 3600 + minutes * 60 + seconds;
    }

    public TimeSpan(long seconds) {
        this.m_seconds = seconds;
    }

    /**
     * FromMinutes(5) holds 300 seconds.
     */
    public static TimeSpan FromMinutes(int minutes) {
        return new TimeSpan(0, minutes, 0);
    }

    @Override
    public final boolean equals(Object o) {
        boolean returnValue;

        if (this == o) {
            returnValue = true;
        } else if (o == null || getClass() != o.getClass()) {
            returnValue = false;
        } else {
            TimeSpan timeSpan = (TimeSpan) o;
            returnValue = m_seconds == timeSpan.m_seconds;
        }

        return returnValue;
    }

    /**
     * Returns the number of seconds.
     *
     * @return The number of seconds.
     */
    public final long getSeconds() {
        return m_seconds;
    }

    /**
     * Returns the total minutes calculated from the saved seconds.
     *
     * @return The total minutes.
     */
    public final int getTotalMinutes() {
        // Rounds to the nearest minute, with halves going up: 89 s gives 1 and 90 s gives 2.
        return (int)Math.round(m_seconds / 60.0);
    }

    @Override
    public final int hashCode() {
        return (int) (m_seconds ^ (m_seconds >>> 32));
    }

    @Override
    public final String toString() {
        return "TimeSpan{" +
                "m_seconds=" + m_seconds +
                '}';
    }
}
