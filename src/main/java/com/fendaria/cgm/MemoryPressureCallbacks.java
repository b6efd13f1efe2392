package com.fendaria.cgm;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.fendaria.cgm.tech_support_logger.TechSupportLogger;

/**
 * Logs each memory level the system reports to the tech support log.
 */
class MemoryPressureCallbacks implements ComponentCallbacks2
{
    /**
     * The application argument is not kept.
     */
    MemoryPressureCallbacks(CgmApplication application)
    {
    }

    @Override
    public void onTrimMemory(int level)
    {
        // Every level is logged, whether the app is in the foreground or the background.
        TechSupportLogger.logMemoryLevel(level);
    }

    @Override
    public void onLowMemory()
    {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    }
}
