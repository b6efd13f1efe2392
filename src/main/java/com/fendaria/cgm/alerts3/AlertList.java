/*
 * Holds an iterable of alert instance records and is built only through createAlertList, because
 * the constructor is private.
 */
package com.fendaria.cgm.alerts3;

import com.fendaria.cgm.model.AlertInstanceInformation;

/**
 * This class encapsulates a list of alerts.
 */
public final class AlertList {

    /**
     * The caller's iterable is stored and returned as is, so changes made through it show up here.
     */
    private Iterable<AlertInstanceInformation> m_alerts;

    private AlertList() {}

    public static AlertList createAlertList(Iterable<AlertInstanceInformation> alerts) {
        AlertList list = new AlertList();
        list.m_alerts = alerts;
        return list;
    }

    public final Iterable<AlertInstanceInformation> getAlerts() {
        return m_alerts;
    }
}
