/*
 * Carries one alert update in one of two forms: a caller-supplied list of alert instances, or a
 * request to inactivate all alerts that has an empty list. Instances are built only through the
 * two static factories.
 */
package com.fendaria.cgm.alerts;

import com.fendaria.cgm.model.AlertInstanceInformation;

import java.util.ArrayList;

public final class AlertUpdate {
    private Iterable<AlertInstanceInformation> m_alerts;
    private boolean m_inactivateAll = false;

    public static AlertUpdate createAlertList(Iterable<AlertInstanceInformation> lst) {
        AlertUpdate s = new AlertUpdate();
        // The iterable is stored as given, not copied, so later changes the caller makes to it
        // show through getAlerts.
        s.m_alerts = lst;
        s.m_inactivateAll = false;
        return s;
    }

    public static AlertUpdate createInactivateAllAlerts() {
        AlertUpdate s = new AlertUpdate();
        // An empty list rather than null lets readers iterate getAlerts the same way in both
        // forms.
        s.m_alerts = new ArrayList<AlertInstanceInformation>();
        s.m_inactivateAll = true;
        return s;
    }

    public final Iterable<AlertInstanceInformation> getAlerts() {
        return m_alerts;
    }

    public final boolean isInactivateAll() {
        return m_inactivateAll;
    }
}
