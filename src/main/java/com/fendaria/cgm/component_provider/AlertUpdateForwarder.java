/*
 * Relays each alert update from the internal CGM engine to CgmProviderAdapter.sendAlertUpdate,
 * which converts it and hands it to every registered external alert callback.
 */
package com.fendaria.cgm.component_provider;

import com.fendaria.cgm.alerts.AlertUpdate;
import com.fendaria.cgm.alerts.CgmAlertUpdateCallback;

final class AlertUpdateForwarder implements CgmAlertUpdateCallback
{
    private CgmProviderAdapter adapter;


    AlertUpdateForwarder(final CgmProviderAdapter f_adapter)
    {
        adapter = f_adapter;
    }


    @Override
    public final void evAlertData(final AlertUpdate f_status)
    {
        adapter.sendAlertUpdate(f_status);
    }
}
