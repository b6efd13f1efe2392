package com.fendaria.cgm.alert;

import com.fendaria.cgm.alerts.AlertPropertiesHolder;
import com.fendaria.cgm.alerts.AlertSettingsUpdateCallback;

/**
 * An instance of this class is set as a callback to the CgmService.  It processes
 * property change events and notifies the AlertController of these events.
 */
final class AlertSettingsListener
    implements AlertSettingsUpdateCallback
{
    private AlertController m_controller;

    /**
     * Construct this object.
     *
     * @param controller the AlertController that will receive notifications of property change events.
     */
    AlertSettingsListener(AlertController controller)
    {
        this.m_controller = controller;
    }

    @Override
    public final void evAlertSettingsData(AlertPropertiesHolder e)
    {
        // Only the user properties are passed on; the controller then inactivates the affected
        // alert.
        this.m_controller.updateAlertProperties(e.getUserAlertProperties());
    }
}
