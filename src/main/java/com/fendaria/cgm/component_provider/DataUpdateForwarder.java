/*
 * Relays each data update from the internal CGM engine to CgmProviderAdapter.sendDataUpdate, which
 * converts it and hands it to every registered external data listener.
 */
package com.fendaria.cgm.component_provider;

import com.fendaria.cgm.alerts.CgmDataUpdateCallback;
import com.fendaria.cgm.alerts.EmptyMarker;

final class DataUpdateForwarder implements CgmDataUpdateCallback
{
    private CgmProviderAdapter adapter;


    DataUpdateForwarder(final CgmProviderAdapter f_cgmProviderAdapter)
    {
        adapter = f_cgmProviderAdapter;
    }


    @Override
    public final void evCgmData(final EmptyMarker f_status)
    {
        adapter.sendDataUpdate(f_status);
    }
}
