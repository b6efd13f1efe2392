/*
 * Glucose reading holding a value, a trend arrow and a time.
 */
package com.fendaria.cgm.share.RealtimeEvents.objects.events;

import com.fendaria.cgm.model.ISO8601DateConverter;
import com.fendaria.cgm.model.enums.TrendArrow;

public class GlucoseEventRecord extends BaseEventRecord {
    private final int Value;
    private final TrendArrow TrendArrow;
    private final String Timestamp;

    public GlucoseEventRecord(int value, TrendArrow trend, long unixTimestamp) {
        this.Value = value;
        this.TrendArrow = trend;
        // The Unix time is converted during construction, so the record keeps only the formatted
        // local ISO 8601 string.
        this.Timestamp = ISO8601DateConverter.getLocalISO8601DateFromUnixTime(unixTimestamp);
    }
}
