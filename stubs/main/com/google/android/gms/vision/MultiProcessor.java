// Stand-in for the vision library's processor that makes one tracker (through the factory) for
// each item id it sees and forgets the ids that are gone.
package com.google.android.gms.vision;

import android.util.SparseArray;

public class MultiProcessor<T> implements Detector.Processor<T> {
    private final Factory<T> factory;
    private SparseArray<Tracker<T>> trackers = new SparseArray<Tracker<T>>();

    private MultiProcessor(Factory<T> factory) {
        this.factory = factory;
    }

    /**
     * Trackers are never notified here, unlike in the library.
     */
    @Override
    public void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        SparseArray<Tracker<T>> seen = new SparseArray<Tracker<T>>();
        for (int i = 0; i < items.size(); i++) {
            Tracker<T> tracker = trackers.get(items.keyAt(i));
            seen.put(items.keyAt(i), tracker != null ? tracker : factory.create(items.valueAt(i)));
        }
        trackers = seen;
    }

    public interface Factory<T> {
        Tracker<T> create(T item);
    }

    public static class Builder<T> {
        private final Factory<T> factory;

        public Builder(Factory<T> factory) {
            this.factory = factory;
        }

        public MultiProcessor<T> build() {
            return new MultiProcessor<T>(factory);
        }
    }
}
