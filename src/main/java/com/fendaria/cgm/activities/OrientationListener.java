/*
 * Turns the raw degree readings of OrientationEventListener into the five OrientationHelper
 * buckets. It writes to OrientationHelper's shared static state only when the bucket actually
 * changes.
 */
package com.fendaria.cgm.activities;

import android.content.Context;
import android.view.OrientationEventListener;

import com.fendaria.cgm.activities.OrientationHelper.Orientation;

final class OrientationListener extends OrientationEventListener {

    private static final int ROTATIONAL_THRESHOLD = 45;

    OrientationListener(Context context) {
        super(context);
    }

    private boolean checkIfPointIsWithinThreshold(int point, int target){
        // Both bounds are exclusive, so each window covers 89 values. For a target of 90, readings
        // 46 through 134 match, while 45 and 135 do not.
        return point > (target - ROTATIONAL_THRESHOLD) && point < (target + ROTATIONAL_THRESHOLD);
    }

    private Orientation getOrientationFromDegrees(int degrees){
        // Portrait is the fallback for any reading outside the three windows, such as 0, 20, 315,
        // or exactly 45, 135 or 225.
        Orientation orientation = Orientation.Portrait;
        // -1 is the value OrientationEventListener reports when the device lies too flat for an
        // angle to be measured.
        if (degrees==-1) {
            orientation = Orientation.Flat;
        }
        else if (isUpsideDownPortrait(degrees)){
            orientation = Orientation.UpsideDownPortrait;
        }
        else if (isLeftLandscape(degrees)){
            orientation = Orientation.LeftLandscape;
        }
        else if (isRightLandscape(degrees)){
            orientation = Orientation.RightLandscape;
        }
        return orientation;
    }

    private boolean isLeftLandscape(int degrees){
        return checkIfPointIsWithinThreshold(degrees, 90);
    }

    private boolean isRightLandscape(int degrees){
        return checkIfPointIsWithinThreshold(degrees, 270);
    }

    private boolean isUpsideDownPortrait(int degrees){
        return checkIfPointIsWithinThreshold(degrees, 180);
    }

    @Override
    public final void onOrientationChanged(int degrees) {
        Orientation orientation = getOrientationFromDegrees(degrees);
        // Comparing against the stored value keeps listeners from firing on every sensor tick
        // inside the same bucket.
        if(orientation != OrientationHelper.currentOrientation ){
            OrientationHelper.currentOrientation = orientation;
            OrientationHelper.processAllOrientationListeners(); 
        }
    }
}
