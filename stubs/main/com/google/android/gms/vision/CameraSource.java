// Stand-in for the vision library's camera, a device: once started on a preview surface it gives
// its detector a frame every 100 ms until stopped. What the camera sees is the text of the system
// property "camera.barcode" (a barcode with that text; none while it is unset or empty).
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {
    public static final int CAMERA_FACING_BACK = 0;
    public static final String SCENE_PROPERTY = "camera.barcode";

    private final Detector<?> detector;
    private volatile Thread frames;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public CameraSource start(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("No preview surface");
        }
        if (frames == null) {
            frames = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (frames == Thread.currentThread()) {
                        detector.receiveFrame(System.getProperty(SCENE_PROPERTY, ""));
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }, "Camera frames");
            frames.setDaemon(true);
            frames.start();
        }
        return this;
    }

    public void stop() {
        Thread t = frames;
        frames = null;
        if (t != null) {
            t.interrupt();
        }
    }

    /** Stops the camera and releases its detector. */
    public void release() {
        stop();
        detector.release();
    }

    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        /**
         * This stub ignores the facing, as it does the preview size, while the vision library's
         * builder uses both when it opens the camera.
         */
        public Builder setFacing(int facing) {
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }
}
