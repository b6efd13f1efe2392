/*
 * Meter reading with an integer value and a time, the Unix time converted to a local ISO 8601
 * string when the record is built.
 */
package com.fendaria.cgm.share.RealtimeEvents.objects.events;

import com.fendaria.cgm.model.ISO8601DateConverter;

public class MeterEventRecord extends BaseEventRecord {

    private final int Value;
    private final String Timestamp;

    public MeterEventRecord(int value, long unixTimestamp) {
        this.Value = value;
        this.Timestamp = ISO8601DateConverter.getLocalISO8601DateFromUnixTime(unixTimestamp);
    }
}
