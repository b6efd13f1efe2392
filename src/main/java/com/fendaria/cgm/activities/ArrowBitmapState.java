package com.fendaria.cgm.activities;

/**
 * Keeps track of which direction graph's arrow image is current
 *
 */

enum ArrowBitmapState {
    /**
     * Used by BitmapLeaser as part of its cache key.
     */
    ONE_ARROW,
    TWO_ARROWS,
}
