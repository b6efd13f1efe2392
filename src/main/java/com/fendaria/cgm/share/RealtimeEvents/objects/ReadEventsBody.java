/*
 * Builds a map from each requested event type to the same starting sync timestamp. That timestamp
 * is one day before the current system time, written as a local ISO 8601 string.
 */
package com.fendaria.cgm.share.RealtimeEvents.objects;

import com.fendaria.cgm.model.ISO8601DateConverter;
import com.fendaria.cgm.share.RealtimeEvents.objects.events.EventType;
import com.fendaria.cgm.time.SystemTime;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ReadEventsBody {
    private final Map<EventType, String> LastSyncTimestamps;

    public ReadEventsBody(EventType... requestedTypes) {
        // Every requested type is read starting one day back from now
        final long timeInSeconds = SystemTime.getCurrentSystemTime().getTimeInSeconds();
        // Example: at 1,000,000 seconds the start is 1,000,000 − 86,400 = 913,600 seconds.
        final String initialSyncTimestamp = ISO8601DateConverter.getLocalISO8601DateFromUnixTime(timeInSeconds - TimeUnit.DAYS.toSeconds(1));

        LastSyncTimestamps = new HashMap<EventType, String>();
        // Duplicate types collapse into one map entry, and no types gives an empty map.
        for (EventType requestedType : requestedTypes) {
            LastSyncTimestamps.put(requestedType, initialSyncTimestamp);
        }
    }
}
