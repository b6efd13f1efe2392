/*
 * Names the two event kinds, Glucose and Meter, used to select records.
 */
package com.fendaria.cgm.share.RealtimeEvents.objects.events;

public enum EventType {
    Glucose,
    Meter
}
