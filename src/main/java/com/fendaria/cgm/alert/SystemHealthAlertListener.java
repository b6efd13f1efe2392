package com.fendaria.cgm.alert;

import com.fendaria.cgm.alerts3.AlertList;
import com.fendaria.cgm.alerts3.AlertUpdateCallback;

/**
 * An instance of this class is set as a callback to the system health checker.  It passes the
 * AlertInstanceInformation objects out of the notifications to the AlertController.
 */
final class SystemHealthAlertListener
    implements AlertUpdateCallback
{
    private AlertController m_controller;

    /**
     * Construct this object.
     *
     * @param controller the AlertController that will receive notifications of alert events.
     */
    SystemHealthAlertListener(AlertController controller)
    {
        this.m_controller = controller;
    }

    /**
     * Process a group of AlertInstanceInformation objects.
     *
     * @param e the Alert Data event holding a list of AlertInstanceInformation objects.
     *
     * @see AlertUpdateCallback
     * @see com.fendaria.cgm.model.AlertInstanceInformation
     */
    @Override
    public final void evAlertData(AlertList e)
    {
        // Health checker updates never inactivate everything; their list is always processed
        // normally.
        this.m_controller.processAndDispatchAlerts(e.getAlerts(), false);
    }
}
