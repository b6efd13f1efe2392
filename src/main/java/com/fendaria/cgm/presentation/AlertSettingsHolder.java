/*
 * Thin wrapper that exposes the user alert properties of an internal AlertPropertiesHolder. If it
 * is built with a null holder or through the implicit constructor, getUserAlertProperties throws
 * NullPointerException.
 */
package com.fendaria.cgm.presentation;

import com.fendaria.cgm.alerts.AlertPropertiesHolder;
import com.fendaria.cgm.model.UserAlertProperties;

public final class AlertSettingsHolder {

    AlertPropertiesHolder m_internalSettings;

    public static AlertSettingsHolder fromInternal(AlertPropertiesHolder alertSettings) {
        AlertSettingsHolder wrapper = new AlertSettingsHolder();
        wrapper.m_internalSettings = alertSettings;
        return wrapper;
    }

    public final UserAlertProperties getUserAlertProperties() {
        return m_internalSettings.getUserAlertProperties();
    }

}
