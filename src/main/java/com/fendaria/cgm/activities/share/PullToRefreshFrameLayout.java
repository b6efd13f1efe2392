/*
 * A frame layout that claims every touch it receives.
 */
package com.fendaria.cgm.activities.share;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class PullToRefreshFrameLayout extends FrameLayout {
    public PullToRefreshFrameLayout(Context context) {
        super(context);
    }

    public PullToRefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PullToRefreshFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning true consumes each touch event that reaches this view's own handler, including the
     * initial down. Later events of the gesture therefore keep arriving here and are never passed
     * to parent views' touch handlers.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return true;
    }


}
