package com.fendaria.cgm.activities;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Keeps one cached bitmap per kind and hands the same instance out again while the requested
 * variant and size stay the same. Any other request replaces the cache, so callers must not keep
 * an older bitmap expecting it to stay current.
 */
public class BitmapLeaser {
    public static Bitmap m_MagArrowBitmap;
    public static Bitmap m_MagGlassBitmap;
    public static Bitmap m_NotificationBitmap;

    private static MagGlassBitmapState m_magGlassBitmapState;
    private static ArrowBitmapState m_arrowBitmapState;

    private static boolean dimensionsMatch(Bitmap b, int targetWidth, int targetHeight) {
        return b.getWidth() == targetWidth && b.getHeight() == targetHeight;
    }

    /**
     * The state counts as part of the cache key: a same-sized request for the other arrow variant
     * decodes again.
     */
    private static Bitmap getArrowBitmap(ArrowBitmapState targetArrowBitmapState, Resources resources, int resId,
                                         int desiredWidth, int desiredHeight, boolean filter) {

        if (m_MagArrowBitmap == null) {  // nothing has been leased yet
            m_arrowBitmapState = targetArrowBitmapState;
        } else {  // a bitmap has been leased at some point--it may be the one we want; if so return it
            if ((m_arrowBitmapState == targetArrowBitmapState) && dimensionsMatch(m_MagArrowBitmap, desiredWidth, desiredHeight)) {
                return m_MagArrowBitmap;  // return the same bitmap we last leased out
            }
        }

        // can't reuse the stored bitmap, so create the requested bitmap and store it
        m_MagArrowBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, resId),
                desiredWidth, desiredHeight, filter);
        m_arrowBitmapState = targetArrowBitmapState;

        return m_MagArrowBitmap;
    }

    /**
     * A blank RGB_565 bitmap is reused whenever the size matches; its contents are whatever the
     * last user drew.
     */
    public static Bitmap getM_NotificationBitmap(int subgraphWidth, int subgraphHeight) {
        Bitmap returnBitmap;

        if ((m_NotificationBitmap != null) && dimensionsMatch(m_NotificationBitmap, subgraphWidth, subgraphHeight)) {
            returnBitmap = m_NotificationBitmap;  // return the same bitmap we last leased out
        } else {  // create a new bitmap
            returnBitmap = Bitmap.createBitmap(subgraphWidth, subgraphHeight, Bitmap.Config.RGB_565);
            m_NotificationBitmap = returnBitmap;
        }

        return returnBitmap;
    }

    /**
     * Same rule as getArrowBitmap, but for the magnifying-glass variants.
     */
    private static Bitmap getMagBitmap(MagGlassBitmapState targetMagGlassBitmapState, Resources resources, int resId,
            int desiredWidth, int desiredHeight, boolean filter) {
        if (m_MagGlassBitmap == null) {  // no leasing has happened yet
            m_magGlassBitmapState = targetMagGlassBitmapState;
        } else {  // a bitmap has been leased at some point--it may be the one we want; if so return it
            if ((m_magGlassBitmapState == targetMagGlassBitmapState) && dimensionsMatch(m_MagGlassBitmap, desiredWidth, desiredHeight)) {
                return m_MagGlassBitmap;  // return the same bitmap we last leased out
            }
        }

        // can't reuse the stored bitmap, so create the requested bitmap and store it
        m_MagGlassBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, resId),
                desiredWidth, desiredHeight, filter);
        m_magGlassBitmapState = targetMagGlassBitmapState;

        return m_MagGlassBitmap;
    }

    public static Bitmap getMagNoTipBitmap(Resources resources, int resId, int desiredWidth, int desiredHeight, boolean filter) {
        return getMagBitmap(MagGlassBitmapState.NO_TIP, resources, resId, desiredWidth, desiredHeight, filter);
    }

    public static Bitmap getMagWithTipBitmap(Resources resources, int resId, int desiredWidth, int desiredHeight, boolean filter) {
        return getMagBitmap(MagGlassBitmapState.HAS_TIP, resources, resId, desiredWidth, desiredHeight, filter);
    }

    public static Bitmap getOneArrowBitmap(Resources resources, int resId, int desiredWidth, int desiredHeight, boolean filter) {
        return getArrowBitmap(ArrowBitmapState.ONE_ARROW, resources, resId, desiredWidth, desiredHeight, filter);
    }

    public static Bitmap getTwoArrowsBitmap(Resources resources, int resId, int desiredWidth, int desiredHeight, boolean filter) {
        return getArrowBitmap(ArrowBitmapState.TWO_ARROWS, resources, resId, desiredWidth, desiredHeight, filter);
    }
}
