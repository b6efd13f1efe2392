/*
 * Wraps one UserAlertProperties value, which stays null if the no-argument constructor is used,
 * and supplies two fixed error-message strings as static helpers.
 */
package com.fendaria.cgm.alerts;

import com.fendaria.cgm.model.UserAlertProperties;

public class AlertPropertiesHolder {
    private UserAlertProperties m_alertProperties;

    public AlertPropertiesHolder() {
    }

    public AlertPropertiesHolder(UserAlertProperties alertProperties) {
        m_alertProperties = alertProperties;
    }

    public static String getNullArgumentMessage() {
        return "Argument is null";
    }

    /**
     * The text comes from ex.toString(), so it carries the exception's class name and its message.
     */
    public static String getRemoteExceptionMessage(Exception ex) {

        return "A remote-invocation error occurs on the connection: " + ex.toString();
    }

    public final UserAlertProperties getUserAlertProperties() {
        return m_alertProperties;
    }
}
