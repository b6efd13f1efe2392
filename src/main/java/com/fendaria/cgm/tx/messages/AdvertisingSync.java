/*
 * Immutable holder for advertising sync timing: the constructor stores five values and the getters
 * return them unchanged, except the operating interval, which is converted from seconds to
 * milliseconds when read. BleResponse.parse builds it after converting its two time fields from
 * 1/1024-second units to milliseconds.
 */
package com.fendaria.cgm.tx.messages;

import java.util.concurrent.TimeUnit;

/**
 * Timing data parsed from an advertising sync payload.
 */
public final class AdvertisingSync {
    private final int m_absoluteTimeMs;
    /**
     * Read only by toString; no getter exposes it.
     */
    private final int m_relativeTimeMs;
    private final int m_operatingIntervalSeconds;
    private final int m_advertisingIntervalMs;
    private final int m_advertisingTimeoutSec;

    public AdvertisingSync(int absoluteTimeMs,
                           int relativeTimeMs,
                           int operatingIntervalSeconds,
                           int advertisingIntervalMs,
                           int advertisingTimeoutSec) {
        m_absoluteTimeMs            = absoluteTimeMs;
        m_relativeTimeMs            = relativeTimeMs;
        m_operatingIntervalSeconds  = operatingIntervalSeconds;
        m_advertisingIntervalMs     = advertisingIntervalMs;
        m_advertisingTimeoutSec     = advertisingTimeoutSec;
    }

    public final int getAbsoluteTimeMilliseconds() {
        return m_absoluteTimeMs;
    }

    public final int getAdvertisingIntervalMs() {
        return m_advertisingIntervalMs;
    }

    public final int getAdvertisingTimeoutSec() {
        return m_advertisingTimeoutSec;
    }

    /**
     * Returns long because the multiply can exceed int range; for example, 300 seconds gives
     * 300000 ms.
     */
    public final long getOperatingIntervalMilliseconds() {
        return TimeUnit.SECONDS.toMillis(m_operatingIntervalSeconds);
    }

    @Override
    public final String toString() {
        // Lists every field in stored units, for example "{absoluteTimeMs=1000, relativeTimeMs=0,
        // ...}".
        final StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("absoluteTimeMs=").append(m_absoluteTimeMs);
        sb.append(", relativeTimeMs=").append(m_relativeTimeMs);
        sb.append(", operatingIntervalSeconds=").append(m_operatingIntervalSeconds);
        sb.append(", advertisingIntervalMs=").append(m_advertisingIntervalMs);
        sb.append(", advertisingTimeoutSec=").append(m_advertisingTimeoutSec);
        sb.append("}");
        return sb.toString();
    }
}
