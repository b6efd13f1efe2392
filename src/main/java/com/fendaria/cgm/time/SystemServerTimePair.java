/*
 * Holds one system time and the matching server time as an anchor between the two clocks. Both are
 * set once in the constructor and are only read afterwards, through the getters and toString.
 */
package com.fendaria.cgm.time;

public final class SystemServerTimePair {

    /**
     * To translate between Server Time and System Time, we create and store a pair of Server
     * Time and System Time.
     */
    private ServerTime m_serverTime;
    private SystemTime m_systemTime;

    /**
     * Throws IllegalArgumentException when systemTime equals SystemTime.Unknown. A null systemTime
     * throws NullPointerException at the equals call.
     */
    public SystemServerTimePair(SystemTime systemTime, ServerTime serverTime) {
        if (systemTime.equals(SystemTime.Unknown)) {
            throw new IllegalArgumentException("Cannot have an unknown SystemTime.");
        }

        if (serverTime.equals(TransmitterTime.Unknown)) {
            throw new IllegalArgumentException("Cannot have an unknown TransmitterTime.");
        }

        this.m_serverTime = serverTime;
        this.m_systemTime = systemTime;
    }

    private long calculateOffset() {
        return getSystemTime().getTimeInSeconds() - getServerTime().getTimeInSeconds();
    }

    public final ServerTime getServerTime() {
        return m_serverTime;
    }

    public final SystemTime getSystemTime() {
        return m_systemTime;
    }

    @Override
    public final String toString() {
        // Builds text such as {system=..., server=...}, with each part using its own toString, so
        // unknown values appear as "Unknown".
        String returnValue = "";

        returnValue += "{";

        // system=
        returnValue += "system=";
        returnValue += m_systemTime;
        returnValue += ", ";

        // server=
        returnValue += "server=";
        returnValue += m_serverTime;

        returnValue += "}";

        return returnValue;
    }
}
