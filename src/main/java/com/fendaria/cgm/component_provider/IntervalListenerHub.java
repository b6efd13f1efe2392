/*
 * Passes each interval tick to every registered listener in registration order. It acts as the
 * listener handed to the service's binder and as the source that other components register with.
 */
package com.fendaria.cgm.component_provider;

import com.fendaria.cgm.time.IntervalListener;
import com.fendaria.cgm.time.IntervalSource;

import java.util.ArrayList;

final class IntervalListenerHub implements IntervalListener, IntervalSource
{
    private ArrayList<IntervalListener> listeners = new ArrayList<IntervalListener>();


    @Override
    public final void evInterval()
    {
        for (IntervalListener f_listener : listeners)
        {
            f_listener.evInterval();
        }
    }


    @Override
    public final void registerIntervalListener(final IntervalListener f_intervalListener)
    {
        // Duplicates are kept, and each copy is called per tick; unregister removes only the first
        // match.
        listeners.add(f_intervalListener);

    }


    @Override
    public final void unregisterIntervalListener(final IntervalListener f_intervalListener)
    {
        listeners.remove(f_intervalListener);
    }
}
