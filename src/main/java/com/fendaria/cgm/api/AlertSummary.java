/*
 * Converts an internal AlertUpdate into a public snapshot. fromInternal wraps every
 * AlertInstanceInformation in an AlertInstance, keeps them in update order and copies the
 * inactivate-all flag, and the two getters only read that state.
 */
package com.fendaria.cgm.api;

import com.fendaria.cgm.alerts.AlertUpdate;
import com.fendaria.cgm.egv.AlertInstance;
import com.fendaria.cgm.model.AlertInstanceInformation;

import java.util.ArrayList;
import java.util.Iterator;

public final class AlertSummary
{
    private ArrayList<AlertInstance> m_alerts;
    private boolean m_inactivateAll;

    private AlertSummary()
    {
        m_alerts = new ArrayList<>();
        m_inactivateAll = false;
    }

    public static AlertSummary fromInternal( AlertUpdate alertupdate)
    {
        AlertSummary alertsummary = new AlertSummary();
        AlertInstanceInformation alertinstanceinformation;
        // The loop body takes the next element, then the update clause wraps it and appends it, so
        // an empty alert list leaves m_alerts empty.
        for (Iterator iterator = alertupdate.getAlerts().iterator(); iterator.hasNext(); alertsummary.m_alerts.add( AlertInstance.fromInternal( alertinstanceinformation )))
            alertinstanceinformation = (AlertInstanceInformation)iterator.next();

        alertsummary.m_inactivateAll = alertupdate.isInactivateAll();
        return alertsummary;
    }

    public final Iterable<AlertInstance> getAlerts()
    {
        // Returns the backing list itself, not a copy.
        return m_alerts;
    }

    public final boolean isInactivateAll()
    {
        return m_inactivateAll;
    }
}
