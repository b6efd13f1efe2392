package com.fendaria.cgm.activities;

import android.content.res.Resources;

/**
 * Converts density-independent pixels to screen pixels with the display's density. Static, so
 * views can size their constants before they have a context.
 */
public final class DPPXConverter
{
    private DPPXConverter()
    {
    }

    public static int getPXFromDP(double dp)
    {
        // The system resources need no context. For example, 10 dp at density 2.625 is 26.25,
        // which rounds to 26.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) Math.round(dp * density);
    }
}
