// Stand-in for the vision library's processor that follows one chosen item; the project's
// subclasses pick the item (selectFocus) and handle the detections themselves.
package com.google.android.gms.vision;

/**
 * Unlike the library, receiveDetections is left to subclasses.
 */
public abstract class FocusingProcessor<T> implements Detector.Processor<T> {
    private final Detector<T> detector;
    private final Tracker<T> tracker;

    public FocusingProcessor(Detector<T> detector, Tracker<T> tracker) {
        this.detector = detector;
        this.tracker = tracker;
    }

    public abstract int selectFocus(Detector.Detections<T> detections);
}
