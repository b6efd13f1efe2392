/*
 * Transmitter time in seconds, compared by value. Unknown and Zero are shared constants, and any
 * instance built with the sentinel value equals Unknown.
 */
package com.fendaria.cgm.time;

public class TransmitterTime {

    private static final long UNKNOWN_LONG = 0xFFFFFFFFL;

    public static final TransmitterTime Unknown = new TransmitterTime(UNKNOWN_LONG);

    public static final TransmitterTime Zero = new TransmitterTime(0l);

    private final long m_seconds;

    public TransmitterTime(long timeInSeconds) {
        this.m_seconds = timeInSeconds;
    }

    /**
     * Returns null, not Unknown, for the sentinel value, so callers must check for null.
     */
    public static TransmitterTime create(long time) {
        return time != 0xFFFFFFFFL ? new TransmitterTime(time) : null;
    }

    @Override
    public boolean equals(Object o) {
        boolean result;

        if (this == o) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            TransmitterTime that = (TransmitterTime) o;
            result = m_seconds == that.m_seconds;
        }

        return result;
    }

    public long getTimeInSeconds() {
        return m_seconds;
    }

    @Override
    public int hashCode() {
        return (int) (m_seconds ^ (m_seconds >>> 32));
    }

    @Override
    public String toString() {
        // Prints "Unknown" for the sentinel, otherwise the plain number.
        return m_seconds == UNKNOWN_LONG
                ? "Unknown"
                : Long.toString(m_seconds);
    }
}
