/*
 * On each CGM data update, tells the share and bulk-data services of a transmitter communication
 * event, reading them from the application's components at call time.
 */
package com.fendaria.cgm;

import com.fendaria.cgm.alerts.CgmDataUpdateCallback;
import com.fendaria.cgm.alerts.EmptyMarker;

final class CgmDataForwarder implements CgmDataUpdateCallback
{
    CgmDataForwarder(CgmApplication application)
    {
        this.application = application;
    }

    @Override
    public final void evCgmData(EmptyMarker marker)
    {
        application.m_components.getShareService().onTransmitterCommunicationEvent();
        application.m_components.getBulkDataService().onTransmitterCommunicationEvent();
    }

    private CgmApplication application;
}
