/*
 * Splits a mixed list of event records into separate glucose and meter lists by their runtime
 * type. Records of any other BaseEventRecord subclass are dropped without notice. A null or empty
 * input is rejected with IllegalArgumentException.
 */
package com.fendaria.cgm.share.RealtimeEvents.objects;

import com.fendaria.cgm.share.RealtimeEvents.objects.events.BaseEventRecord;
import com.fendaria.cgm.share.RealtimeEvents.objects.events.GlucoseEventRecord;
import com.fendaria.cgm.share.RealtimeEvents.objects.events.MeterEventRecord;

import java.util.ArrayList;
import java.util.List;

public class PostEventsContainer {
    @SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
    private List<GlucoseEventRecord> Glucose = null;
    @SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
    private List<MeterEventRecord> Meter = null;

    public PostEventsContainer(List<BaseEventRecord> records) {
        if (records == null || records.isEmpty()) throw new IllegalArgumentException("No EventRecords were given!");

        final List<GlucoseEventRecord> newGlucose = new ArrayList<GlucoseEventRecord>();
        final List<MeterEventRecord> newMeter = new ArrayList<MeterEventRecord>();
        // Input order is kept within each list. A list holding only unrecognized record types
        // gives a container with both lists null.
        for (BaseEventRecord record : records) {
            if (record instanceof GlucoseEventRecord) {
                newGlucose.add((GlucoseEventRecord) record);
            } else if (record instanceof MeterEventRecord) {
                newMeter.add((MeterEventRecord) record);
            }
        }

        // Empty lists stay null so they are left out of the serialized body
        if (!newGlucose.isEmpty()) Glucose = newGlucose;
        if (!newMeter.isEmpty()) Meter = newMeter;
    }
}
