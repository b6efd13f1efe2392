/*
 * Value object for one glucose reading: a timestamp in seconds, a trend arrow and an integer
 * glucose value, set once in the constructor and only read afterwards.
 */
package com.fendaria.cgm.presentation.settings;

import com.fendaria.cgm.alert2.TrendDirection;
import com.google.gson.GsonBuilder;

public final class GlucoseReading {

    public GlucoseReading(long unixTimestamp, TrendDirection trend, int value) {
        m_time = unixTimestamp;
        m_trend = trend;
        m_value = value;
    }

    private long m_time;
    private TrendDirection m_trend;
    private int m_value;

    public final int getGlucoseValue() {
        return m_value;
    }

    public final TrendDirection getTrendArrow() {
        return m_trend;
    }

    public final long getUnixTimestamp() {
        return m_time;
    }

    @Override
    public final String toString() {
        // Creates a new pretty-printing Gson on each call and serializes the three fields to JSON.
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }

}
