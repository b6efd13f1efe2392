package com.fendaria.cgm.activities;

/**
 * Keeps track of which direction graph's magnifying glass image is current
 *
 */

enum MagGlassBitmapState {
    /**
     * Used by BitmapLeaser as part of its cache key.
     */
    NO_TIP,
    HAS_TIP,
}
