/*
 * On connection, hands the shared IntervalListenerHub to the CGM service's binder so the service's
 * interval ticks reach the hub.
 */
package com.fendaria.cgm.component_provider;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class IntervalServiceConnection implements ServiceConnection
{
    private final IntervalListenerHub listenerHub;


    public IntervalServiceConnection(final IntervalListenerHub f_listenerHub)
    {
        listenerHub = f_listenerHub;
    }


    @Override
    public final void onServiceConnected(final ComponentName f_className, final IBinder f_service)
    {
        // The cast relies on CgmService.onBind returning its CgmServiceBinder; for an in-process
        // service the binder object itself arrives here.
        CgmServiceBinder f_binder = (CgmServiceBinder) f_service;
        f_binder.setIntervalListener(listenerHub);
    }


    @Override
    public final void onServiceDisconnected(final ComponentName f_arg0)
    {
        // do nothing
    }
}
