package com.fendaria.cgm.alert;

import com.fendaria.cgm.alerts.AlertSettingsUpdateCallback;
import com.fendaria.cgm.alerts.CgmAlertUpdateCallback;
import com.fendaria.cgm.alerts.CgmService;
import com.fendaria.cgm.alerts2.CgmDatabase;
import com.fendaria.cgm.alerts3.AlertUpdateCallback;
import com.fendaria.cgm.model.AlertInstanceInformation;
import com.fendaria.cgm.model.AlertStateRecord;
import com.fendaria.cgm.model.UserAlertProperties;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.AlertSound;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeSpan;

import java.util.ArrayList;

/**
 * The AlertController class provides the alerting service to clients.  The interface
 * is a simple event-based interface.
 */
public final class AlertController
    implements AlertManager
{
    /**
     * Re-alert interval of 4 minutes 50 seconds between sounded displays of the top alert.
     */
    private static TimeSpan TimeDelayForRealert = new TimeSpan(0, 4, 50);

    private final CgmService m_cgmp;

    private ArrayList<AlertListener> m_listeners;

    private AlertTable m_alertCollection;

    private AlertStateMachine m_alertStateMachine;

    private final CgmAlertUpdateCallback m_callback;
    private final AlertSettingsUpdateCallback m_alertSettingsUpdateCallback;
    private final AlertUpdateCallback m_systemHealthCheckCallback;

    private final com.fendaria.cgm.alerts3.AlertManager m_systemHealthChecker;

    /**
     * Construct the AlertController object.  Once constructed, clients should register for alerts
     * using the registerAlertCallback() method.
     *
     * @param cgmp a CgmPort ICgm interface from which AlertInformation should be retrieved
     * @param stateStore an object that will store and retrieve alert state over a power cycle
     */
    private AlertController(CgmService cgmp, CgmDatabase stateStore, com.fendaria.cgm.alerts3.AlertManager systemHealthChecker)
    {
        this.m_listeners = new ArrayList<AlertListener>();
        this.m_callback    = new CgmAlertDataListener(this);
        this.m_alertSettingsUpdateCallback = new AlertSettingsListener(this);
        this.m_systemHealthCheckCallback = new SystemHealthAlertListener(this);

        this.m_cgmp = cgmp;
        // Callbacks are registered before the table and state machine exist, so a callback
        // arriving during construction could see null fields.
        this.m_cgmp.registerCgmAlertUpdateCallback(this.m_callback);
        this.m_cgmp.registerAlertSettingsUpdateCallback(this.m_alertSettingsUpdateCallback);

        this.m_systemHealthChecker = systemHealthChecker;
        this.m_systemHealthChecker.registerAlertUpdateCallback(this.m_systemHealthCheckCallback);

        this.m_alertCollection = new AlertTable(this.m_cgmp.getAlertSettings());
        this.m_alertStateMachine = new AlertStateMachine(this.m_alertCollection, stateStore);
    }

    /**
     * Creates the AlertController object.  Once constructed, clients can register for alerts using the 
     * registerAlertCallback() method.
     *
     * @param cgmp a CgmPort ICgm interface from which AlertInformation should be retrieved
     * @param stateStore an object that will store and retrieve alert state over a power cycle
     * 
     * @return constructed AlertController as an AlertManager object
     */
    public static AlertManager create(CgmService cgmp, CgmDatabase stateStore, com.fendaria.cgm.alerts3.AlertManager systemHealthChecker)
    {
        return new AlertController(cgmp, stateStore, systemHealthChecker);
    }

    /**
     * Given the current set of alert conditions, dispatch either an alarm event or a snooze event for each one
     * that is currently active, and for each alert on display.
     */
    private void dispatchAlerts()
    {
        // Cleared and suspended kinds are always announced first as non-active, silent events.
        Iterable<AlertStateRecord> onDisplayRecords = this.m_alertStateMachine.getDisplayedRecords();
        for (AlertStateRecord r : onDisplayRecords)
        {
            for (AlertListener cb : this.m_listeners)
            {
                cb.evAlert(new AlertEvent(r, false, AlertSound.None));
            }
        }

        AlertStateRecord highestPriorityRecord = this.m_alertStateMachine.getHighestPriorityRecord();

        if (highestPriorityRecord != null)
        {
            AlertSound sound = this.m_alertCollection.getConfig(highestPriorityRecord.getAlertType()).getSound();
            int maxRealerts = this.m_alertCollection.getConfig(highestPriorityRecord.getAlertType()).getMaxRealerts();

            // With maxRealerts 2, displays number 0, 1 and 2 sound; once the count is 3 nothing
            // further is sent.
            if (highestPriorityRecord.getDisplayedCount() > maxRealerts)
            {
                return;
            }

            SystemTime nowTime = SystemTime.getCurrentSystemTime();
            // A fresh record has last display time SystemTime.Min, so the difference exceeds the
            // delay and the first display happens at once.
            TimeSpan timeDiff = nowTime.subtract(highestPriorityRecord.getLastDisplayTime());
            long timeDiffSeconds = timeDiff.getSeconds();
            long delaySeconds = TimeDelayForRealert.getSeconds();

            if (timeDiffSeconds >= delaySeconds)
            {
                for (AlertListener cb : this.m_listeners)
                {
                    cb.evAlert(new AlertEvent(highestPriorityRecord, true, sound));
                }
                // Updates count and time so the next sounded display waits for the delay again.
                this.m_alertStateMachine.recordDisplay(highestPriorityRecord);
            }
        }
    }

    /**
     * Process a batch of raw alerts and decide which should be displayed or suspended.  This function
     * is called by the CgmAlertDataListener class and the SystemHealthAlertListener classes,
     * which interfaces the AlertController with two independent alert subsystems.
     *
     * @param alerts alerts arriving from the CGM subsystem
     * @param inactivateFirst if true, turn off all alarming and/or snoozing alerts instead of
     *                        processing the given ones.
     */
    final synchronized void processAndDispatchAlerts(Iterable<AlertInstanceInformation> alerts, boolean inactivateFirst)
    {
        // An inactivate-all update ignores the alert list entirely.
        if (inactivateFirst)
        {
            this.inactivateAllAlerts();
        }
        else
        {
            this.m_alertStateMachine.processAlerts(alerts);
            this.dispatchAlerts();
        }
    }

    /**
     * Apply a change to a single alert's user-settable properties.
     *
     * @param e the UserAlertProperties object that contains a description of the alert property change
     */
    final synchronized void updateAlertProperties(UserAlertProperties e)
    {
        // Synchronized, so it cannot run alongside a batch on another thread.
        this.m_alertCollection.applyUserProperties(e);
        // After a settings change the alert drops to inactive and can be raised again by the next
        // batch.
        this.m_alertStateMachine.inactivate(e.getAlertType());
        this.dispatchAlerts();
    }

    /**
     * @return the AlertTable containing all auxiliary data about this alert.
     */
    final AlertTable getAlertCollection()
    {
        return m_alertCollection;
    }

    /**
     * Specify which alert type has been specifically acknowledged by the user, for purposes of
     * snoozing/suppressing alerts.
     *
     * @param alertType which alert the user has acknowledged
     */
    @Override
    public final synchronized void acknowledgeAlert(AlertKind alertType)
    {
        this.m_alertStateMachine.acknowledge(alertType);
        this.dispatchAlerts();
    }

    /**
     * Fetch a list of AlertEvents that represent the current alarms on display.
     * @return the list of alerts on display.
     */
    @Override
    public final synchronized Iterable<AlertEvent> getAlertsCurrentlyOnDisplay()
    {
        ArrayList<AlertEvent> list = new ArrayList<AlertEvent>();
        Iterable<AlertStateRecord> records = this.m_alertStateMachine.getOnDisplayRecords();

        for (AlertStateRecord r : records)
        {
            // Every alert on display is reported as active but silent, so polling never makes
            // sound.
            list.add(new AlertEvent(r, true, AlertSound.None));
        }

        return list;
    }

    /**
     * Inactivate all alarming and snoozing alerts.
     */
    @Override
    public final synchronized void inactivateAllAlerts()
    {
        this.m_alertStateMachine.inactivateAll();
        this.dispatchAlerts();
    }

    /**
     * Register a function that will be called when there is an arrival of an AlertEvent from either
     * the CGM or from the AlertController itself.
     *
     * @param cb a callback
     */
    @Override
    public final synchronized void registerAlertCallback(AlertListener cb)
    {
        this.m_listeners.add(cb);
    }

    /**
     * Unregister the callbacks from the CgmService and the system health checker.
     * Use of AlertController implies the client needs to call this to cleanup listeners.
     *
     */
    @Override
    public final void teardown()
    {
        // Does not clear m_listeners; registered listeners stay attached.
        this.m_cgmp.unregisterCgmAlertUpdateCallback(this.m_callback);
        this.m_cgmp.unregisterAlertSettingsUpdateCallback(this.m_alertSettingsUpdateCallback);
        this.m_systemHealthChecker.unregisterAlertUpdateCallback(this.m_systemHealthCheckCallback);
    }

    /**
     * Unregister a function that will be called when there is an arrival of an AlertEvent from either
     * the CGM or from the AlertController itself.
     *
     * @param cb the callback to be unregistered.
     *
     * @see #registerAlertCallback
     */
    @Override
    public final synchronized void unregisterAlertCallback(AlertListener cb)
    {
        this.m_listeners.remove(cb);
    }

}
