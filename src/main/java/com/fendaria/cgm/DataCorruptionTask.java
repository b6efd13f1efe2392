/*
 * Runnable the record database holds as its corruption handler; it calls
 * DatabaseCorruptionHandler.onDataCorruption and ignores its constructor argument.
 */
package com.fendaria.cgm;

import com.fendaria.cgm.activities.DatabaseCorruptionHandler;

final class DataCorruptionTask implements Runnable
{
    DataCorruptionTask(CgmApplication application)
    {
    }

    @Override
    public final void run()
    {
        DatabaseCorruptionHandler.onDataCorruption();
    }
}
