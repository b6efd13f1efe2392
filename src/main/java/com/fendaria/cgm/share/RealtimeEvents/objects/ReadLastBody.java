/*
 * Joins the names of the given event types into one comma-separated string.
 */
package com.fendaria.cgm.share.RealtimeEvents.objects;

import com.fendaria.cgm.share.RealtimeEvents.objects.events.EventType;

public class ReadLastBody {
    private final String EventTypes;

    public ReadLastBody(EventType... types) {
        if (types == null || types.length == 0) throw new IllegalArgumentException("No EventTypes were given!");

        // Example: Glucose then Meter gives "Glucose, Meter"; duplicates are kept.
        String nameString = "" + types[0].name();
        for (int i = 1; i < types.length; i++) {
            nameString += ", " + types[i].name();
        }

        this.EventTypes = nameString;
    }
}
