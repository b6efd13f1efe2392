package com.fendaria.cgm.alert;

import com.fendaria.cgm.model.enums.AlertKind;

/**
 * The AlertManager is the "accessor" of the AlertController class.
 */
public interface AlertManager
{
    /**
     * Pass through
     *
     * @see com.fendaria.cgm.alert.AlertController#acknowledgeAlert(com.fendaria.cgm.model.enums.AlertKind)
     */
    void acknowledgeAlert(AlertKind alertType);

    /**
     * Pass through
     *
     * @see AlertController#getAlertsCurrentlyOnDisplay()
     */
    Iterable<AlertEvent> getAlertsCurrentlyOnDisplay();

    /**
     * Pass through
     *
     * @see AlertController#inactivateAllAlerts()
     */
    void inactivateAllAlerts();

    /**
     * Pass through
     *
     * @see com.fendaria.cgm.alert.AlertController#registerAlertCallback(AlertListener)
     */
    void registerAlertCallback(AlertListener alertListener);

    /**
     * Cleanup callbacks
     */
    void teardown();

    /**
     * Pass through
     *
     * @see AlertController#unregisterAlertCallback(AlertListener)
     */
    void unregisterAlertCallback(AlertListener listener);
}
