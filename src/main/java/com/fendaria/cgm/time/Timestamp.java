/*
 * Pairs a wall-clock SystemTime in seconds with an elapsed real-time reading in milliseconds; now
 * takes both at the same moment. Shifting methods move both parts by the same amount, but the
 * system part moves only in whole, truncated seconds.
 */
package com.fendaria.cgm.time;

public final class Timestamp {

    // The Wall Clock Time of the timestamp
    private final SystemTime m_system;

    // The elapsed realtime of the timestamp in milliseconds.
    private final long m_rtcMillis;

    public Timestamp(SystemTime system, long realtimeMillis) {
        this.m_system = system;
        this.m_rtcMillis = realtimeMillis;
    }


    /**
     * Uses only the real-time parts; the system times are ignored.
     */
    public static long deltaMilliseconds(final Timestamp time1, final Timestamp time2) {
        return time1.getRealtime() - time2.getRealtime();
    }

    public static Timestamp now() {
        return new Timestamp(SystemTime.getCurrentSystemTime(), ElapsedTimeSource.elapsedRealtime());
    }

    /**
     * Moves the timestamp so its real-time part equals millis. With real-time 10,000 and system
     * 1,000 s, an offset to 4,000 subtracts 6,000 ms, giving 4,000 and 994 s.
     */
    public static Timestamp offset(final Timestamp timestamp, final long millis) {
        return timestamp.subtractMilliseconds(timestamp.getRealtime() - millis);
    }

    /**
     * Moves the timestamp so its system part equals ticks, shifting real time by the same number
     * of seconds times 1000.
     */
    public static Timestamp offset(final Timestamp timestamp, final SystemTime ticks) {
        return timestamp.subtractMilliseconds((timestamp.getSystem().getTimeInSeconds() - ticks.getTimeInSeconds()) * 1000);
    }

    /**
     * Returns the current timestamp moved so that its real-time part equals millis.
     */
    public static Timestamp at(final long millis) {
        return offset(now(), millis);
    }

    public final Timestamp addMilliseconds(long millis) {
        return new Timestamp(m_system.addMilliseconds(millis), m_rtcMillis + millis);
    }

    @Override
    public final boolean equals(Object o) {
        boolean returnValue;

        if (this == o) {
            returnValue = true;
        } else if (o == null || getClass() != o.getClass()) {
            returnValue = false;
        } else {
            Timestamp that = (Timestamp) o;
            returnValue = m_rtcMillis == that.m_rtcMillis && m_system.equals(that.m_system);
        }

        return returnValue;
    }

    public final long getRealtime() {
        return m_rtcMillis;
    }

    public final SystemTime getSystem() {
        return m_system;
    }

    @Override
    public final int hashCode() {
        return 31 * m_system.hashCode() + (int) (m_rtcMillis ^ (m_rtcMillis >>> 32));
    }

    /**
     * Subtracting 1,500 ms lowers the real time by 1,500 but the system time by only 1 s, so the
     * parts drift apart for amounts that are not whole seconds.
     */
    public final Timestamp subtractMilliseconds(long millis) {
        return new Timestamp(m_system.subtractMilliseconds(millis), m_rtcMillis - millis);
    }

    @Override
    public final String toString() {
        return "{" +
                "system=" + m_system +
                ", rtc=" + m_rtcMillis +
                '}';
    }
}
