package com.fendaria.cgm.alerts;

/**
 * Listener for changes to the alert properties.
 */
public interface AlertSettingsUpdateCallback {

    /*** called when the alert properties update */
    void evAlertSettingsData(AlertPropertiesHolder alertPropertiesHolder);
}
