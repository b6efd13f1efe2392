package com.fendaria.cgm.alert;

import com.fendaria.cgm.alerts.AlertUpdate;
import com.fendaria.cgm.alerts.CgmAlertUpdateCallback;

/**
 * An instance of this class is set as a callback to the CgmService.  It passes the alerts
 * out of the notifications to the AlertController.
 */
final class CgmAlertDataListener
    implements CgmAlertUpdateCallback
{
    private AlertController m_controller;

    /**
     * Construct this object.
     *
     * @param controller the AlertController that will receive notifications of alert events.
     */
    CgmAlertDataListener(AlertController controller)
    {
        this.m_controller = controller;
    }

    @Override
    public final void evAlertData(AlertUpdate e)
    {
        // When isInactivateAll() is true, the alerts in this update are ignored.
        this.m_controller.processAndDispatchAlerts(e.getAlerts(), e.isInactivateAll());
    }
}
