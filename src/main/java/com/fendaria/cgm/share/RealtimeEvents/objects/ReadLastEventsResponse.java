/*
 * Holds at most one latest glucose record and one latest meter record from a response, and returns
 * the one that matches a given event type.
 */
package com.fendaria.cgm.share.RealtimeEvents.objects;

import com.fendaria.cgm.share.RealtimeEvents.objects.events.BaseEventRecord;
import com.fendaria.cgm.share.RealtimeEvents.objects.events.EventType;
import com.fendaria.cgm.share.RealtimeEvents.objects.events.GlucoseEventRecord;
import com.fendaria.cgm.share.RealtimeEvents.objects.events.MeterEventRecord;

public class ReadLastEventsResponse {
    @SuppressWarnings({"UnusedDeclaration"})
    private GlucoseEventRecord Glucose;
    @SuppressWarnings({"UnusedDeclaration"})
    private MeterEventRecord Meter;

    /**
     * Returns null when the record for that type is absent. A null type throws
     * NullPointerException.
     */
    public BaseEventRecord getRecord(EventType type) {
        BaseEventRecord record = null;
        switch (type) {
            case Glucose:
                record = Glucose;
                break;
            case Meter:
                record = Meter;
                break;
        }

        return record;
    }
}
