package com.fendaria.cgm.activities.barCodeTools;

import com.fendaria.cgm.activities.barCodeTools.ui.camera.GraphicOverlay;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Makes a tracker for each barcode the detector finds; the overlay it would draw on is kept for
 * the trackers.
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private final GraphicOverlay mGraphicOverlay;

    public BarcodeTrackerFactory(GraphicOverlay graphicOverlay) {
        mGraphicOverlay = graphicOverlay;
    }

    /**
     * One plain Tracker for each detected barcode; its callbacks do nothing unless overridden.
     */
    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        return new Tracker<Barcode>();
    }
}
