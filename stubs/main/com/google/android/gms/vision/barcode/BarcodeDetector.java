// Stand-in for the vision library's barcode detector: a frame showing a barcode gives one
// Barcode (id 0) with the barcode's text; a frame showing none gives no items.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;

public class BarcodeDetector extends Detector<Barcode> {
    private BarcodeDetector() {
    }

    @Override
    protected SparseArray<Barcode> detect(String scene) {
        SparseArray<Barcode> items = new SparseArray<Barcode>();
        if (scene != null && !scene.isEmpty()) {
            items.put(0, new Barcode(scene));
        }
        return items;
    }

    public static class Builder {
        /**
         * The context is ignored, unlike in the library.
         */
        public Builder(Context context) {
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
