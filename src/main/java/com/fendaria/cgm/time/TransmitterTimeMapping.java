/*
 * Conversions use a single offset, system seconds minus transmitter seconds, taken from a stored
 * pair. The create methods anchor a new pair at another point with that offset. Both fields are
 * set once in the constructor and only read afterwards.
 */
package com.fendaria.cgm.time;

/**
 * To translate between transmitter ticks and system ticks, we create and store a pair of transmitter
 * ticks and system ticks.  This abstraction makes holding onto the pair more meaningful, and also
 * provides convenience functions for the usual translation.
 */
public final class TransmitterTimeMapping {

    private TransmitterTime m_transmitterTime;
    private SystemTime m_systemTime;

    /**
     * Rejects an unknown system time with IllegalArgumentException. The transmitter time is not
     * checked, so its validity is left to isTransmitterTimeValid.
     */
    public TransmitterTimeMapping(SystemTime systemTime, TransmitterTime transmitterTime) {
        if (systemTime.equals(SystemTime.Unknown)) {
            throw new IllegalArgumentException("Cannot have an unknown SystemTime.");
        }
        this.m_transmitterTime = transmitterTime;
        this.m_systemTime = systemTime;
    }

    private static long calculateOffset(TransmitterTimeMapping mapping) {
        return mapping.getSystemTime().getTimeInSeconds() - mapping.getTransmitterTime().getTimeInSeconds();
    }

    public static SystemTime convertSystemTime(TransmitterTimeMapping pair, TransmitterTime transmitterTime) {
        long offset = calculateOffset(pair);

        // For example, a pair of system 1,000,000 and transmitter 200 gives offset 999,800, so
        // transmitter 260 converts to system 1,000,060.
        return new SystemTime(offset + transmitterTime.getTimeInSeconds());
    }

    public static TransmitterTime convertTransmitterTime(TransmitterTimeMapping pair, SystemTime systemTime) {
        long offset = calculateOffset(pair);
        long transmitterSeconds = systemTime.getTimeInSeconds() - offset;
        // Negative results are clamped to 0. With that same pair, system 999,700 gives -100 and so
        // transmitter 0.
        long clampedTransmitterSeconds = 0 <= transmitterSeconds ? transmitterSeconds : 0;

        return new TransmitterTime(clampedTransmitterSeconds);
    }

    /**
     * Because of the clamp, a system time before transmitter zero yields a pair whose offset
     * differs from the original.
     */
    public static TransmitterTimeMapping create(TransmitterTimeMapping pair, SystemTime systemTime) {
        TransmitterTime transmitterTime= convertTransmitterTime(pair, systemTime);
        return new TransmitterTimeMapping(systemTime, transmitterTime);
    }

    /**
     * The new pair keeps the original offset exactly, since convertSystemTime does no clamping.
     */
    public static TransmitterTimeMapping create(TransmitterTimeMapping pair, TransmitterTime transmitterTime) {
        SystemTime systemTime = convertSystemTime(pair, transmitterTime);
        return new TransmitterTimeMapping(systemTime, transmitterTime);
    }

    /**
     * Getters
     */

    public final SystemTime getSystemTime() {
        return m_systemTime;
    }

    public final TransmitterTime getTransmitterTime() {
        return m_transmitterTime;
    }

    public final boolean isSystemTimeValid() {
        return !m_systemTime.equals(SystemTime.Unknown);
    }

    public final boolean isTransmitterTimeValid() {
        return !m_transmitterTime.equals(TransmitterTime.Unknown);
    }

    @Override
    public final String toString() {
        String returnValue = "";

        returnValue += "{";

        // sys=
        returnValue += "sys=";
        returnValue += m_systemTime;
        returnValue += ", ";

        // tx=
        returnValue += "tx=";
        returnValue += m_transmitterTime;

        returnValue += "}";

        return returnValue;
    }
}
