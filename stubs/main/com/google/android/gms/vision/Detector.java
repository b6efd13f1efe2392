// Stand-in for the vision library's detector: it turns each camera frame into detections and
// hands them to the processor set last.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
    private volatile Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /** Drops the processor: later frames give no detections. */
    public void release() {
        processor = null;
    }

    /** Finds the items in what the camera sees, keyed by item id. */
    protected abstract SparseArray<T> detect(String scene);

    void receiveFrame(String scene) {
        Processor<T> p = processor;
        if (p != null) {
            p.receiveDetections(new Detections<T>(detect(scene)));
        }
    }

    /**
     * Unlike the vision library's Processor, this stub's Processor has no release().
     */
    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> items;

        Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }
}
