/*
 * Pairs a container of event records with a sequence timestamp, converting the given Unix time to
 * a local ISO 8601 string during construction.
 */
package com.fendaria.cgm.share.RealtimeEvents.objects;

import com.fendaria.cgm.model.ISO8601DateConverter;

public class PostEventsBody {
    private PostEventsContainer Events;
    private String SequenceTimestamp;

    public PostEventsBody(PostEventsContainer Events, long SequenceTimeStamp) {
        this.Events = Events;
        this.SequenceTimestamp = ISO8601DateConverter.getLocalISO8601DateFromUnixTime(SequenceTimeStamp);
    }
}
