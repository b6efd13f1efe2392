/*
 * Carries the glucose and meter record lists of a read response and hands back one list for each
 * event type.
 */
package com.fendaria.cgm.share.RealtimeEvents.objects;

import com.fendaria.cgm.share.RealtimeEvents.objects.events.BaseEventRecord;
import com.fendaria.cgm.share.RealtimeEvents.objects.events.EventType;
import com.fendaria.cgm.share.RealtimeEvents.objects.events.GlucoseEventRecord;
import com.fendaria.cgm.share.RealtimeEvents.objects.events.MeterEventRecord;

import java.util.List;

public class ReadEventsResponse {
    @SuppressWarnings({"UnusedDeclaration", "FieldCanBeLocal"})
    private List<GlucoseEventRecord> Glucose;
    @SuppressWarnings({"UnusedDeclaration", "FieldCanBeLocal"})
    private List<MeterEventRecord> Meter;

    /**
     * Returns the list for the given type, or null when that list was never set. A null type
     * throws NullPointerException from the switch. Callers get a wildcard list, so they can read
     * records as BaseEventRecord but cannot add to it.
     */
    public List<? extends BaseEventRecord> getRecords(EventType type) {
        List<? extends BaseEventRecord> records = null;
        switch (type) {
            case Glucose:
                records = Glucose;
                break;
            case Meter:
                records = Meter;
                break;
        }

        return records;
    }
}
