/*
 * Plain View laid over the camera preview; it adds no drawing or state of its own.
 */
package com.fendaria.cgm.activities.barCodeTools.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * View drawn over the camera preview.
 */
public class GraphicOverlay extends View {
    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
