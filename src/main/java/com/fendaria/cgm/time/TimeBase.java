/*
 * Supplies the app's notion of "now" as static state. The base is a TimeSyncer once
 * initializeTimeBase has run, or the system clock before that, plus an adjustable offset. An
 * optional fixed time overrides both. SystemTime.getCurrentSystemTime reads currentTimeSeconds, so
 * each change here shifts the times it produces.
 */
package com.fendaria.cgm.time;

import java.util.concurrent.TimeUnit;

/**
 * This class provides the system time, with an optional offset or fixed time applied.
 */
public final class TimeBase {

    private static TimeSyncer m_timeSyncer;

    // We use a Long so we can easily detect if m_fixedTimeMilliseconds is set.
    private static Long m_fixedTimeMilliseconds = null;

    private static long m_offsetMilliseconds = 0;

    /**
     * Also shifts a fixed time, keeping it in step with the offset. For example, offset 0 and
     * fixed 10,000 ms plus 5 s gives offset 5,000 ms and fixed 15,000 ms.
     */
    public static void addTimeOffsetSeconds(long timeOffsetSeconds) {
        m_offsetMilliseconds += TimeUnit.SECONDS.toMillis(timeOffsetSeconds);
        if (m_fixedTimeMilliseconds != null) {
            m_fixedTimeMilliseconds = m_fixedTimeMilliseconds + TimeUnit.SECONDS.toMillis(timeOffsetSeconds);
        }
    }

    public static long currentTimeMilliseconds() {

        // A fixed time is returned as is, without adding the offset.
        return m_fixedTimeMilliseconds != null ? m_fixedTimeMilliseconds
                                               : realTimeMilliseconds() + m_offsetMilliseconds;
    }

    public static long currentTimeSeconds() {
        // TimeUnit truncates, so 1,999 ms reads as 1 s.
        return TimeUnit.MILLISECONDS.toSeconds(currentTimeMilliseconds());
    }

    public static long getTimeOffsetSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(m_offsetMilliseconds);
    }

    /**
     * Unlike currentTimeMilliseconds, this reads System.currentTimeMillis() directly instead of
     * going through realTimeMilliseconds and the TimeSyncer.
     */
    public static long getUserDisplayTimeSeconds() {
        return m_fixedTimeMilliseconds != null
                ? TimeUnit.MILLISECONDS.toSeconds(m_fixedTimeMilliseconds)
                : TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() + m_offsetMilliseconds);
    }


    public static void initializeTimeBase(long baseTimeSeconds) {
        m_timeSyncer = new TimeSyncer(baseTimeSeconds);
    }

    public static boolean needToInitializeTimeBase() {
        return m_timeSyncer == null;
    }

    public static long realTimeMilliseconds() {
        // Falls back to the system clock until the time base is initialized.
        return m_timeSyncer == null ? System.currentTimeMillis()
                                    : m_timeSyncer.getReallyRealTimeMilliseconds();
    }

    public static void removeFixedTime() {
        m_fixedTimeMilliseconds = null;
    }

    /**
     * Clears the offset and the fixed time but keeps the TimeSyncer, so needToInitializeTimeBase
     * is unaffected.
     */
    public static void reset() {
        m_offsetMilliseconds = 0;
        m_fixedTimeMilliseconds = null;
    }

    public static void setFixedTimeSeconds(long time) {
        m_fixedTimeMilliseconds = TimeUnit.SECONDS.toMillis(time);
    }

    /**
     * Replaces the offset but leaves any fixed time unchanged.
     */
    public static void setTimeOffsetSeconds(long timeOffsetSeconds) {
        m_offsetMilliseconds = TimeUnit.SECONDS.toMillis(timeOffsetSeconds);
    }

}
