/*
 * Supplies milliseconds since boot, counting deep sleep, from SystemClock.elapsedRealtime;
 * onCreate installs it as ElapsedTimeSource's provider.
 */
package com.fendaria.cgm;

import android.os.SystemClock;

import com.fendaria.cgm.time.ElapsedTimeProvider;

final class SystemClockSource implements ElapsedTimeProvider
{
    @Override
    public final long elapsedRealtime()
    {
        return SystemClock.elapsedRealtime();
    }

    SystemClockSource()
    {
    }
}
