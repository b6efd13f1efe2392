package com.fendaria.cgm.alert;

import com.fendaria.cgm.alerts2.CgmDatabase;
import com.fendaria.cgm.model.AlertInstanceInformation;
import com.fendaria.cgm.model.AlertStateRecord;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.AlertState;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeBase;

import java.util.ArrayList;

/**
 * A state machine which responds to new AlertInformation objects and determines if they should be displayed
 * or suspended.
 */
final class AlertStateMachine
{
    /**
     * Holds per-kind configuration (visibility, suspendability, suspension period, priority, which
     * kinds suspend or inactivate this one); consulted on every transition.
     */
    private final AlertTable alertCollection;
    private final CgmDatabase stateStore;

    /**
     * Every AlertKind sits in exactly one of alarming, inactive or snoozed after initialize();
     * each transition removes from one list before adding to another to keep that rule.
     */
    private ArrayList<AlertKind> alarmingAlerts;
    private ArrayList<AlertKind> inactiveAlerts;
    private ArrayList<AlertKind> snoozedAlerts;

    /**
     * Kinds suspended or inactivated since the last processAlerts() call; cleared at the start of
     * each batch and read by getDisplayedRecords(). A kind can appear more than once if it changes
     * state twice in one batch.
     */
    private ArrayList<AlertKind> displayedAlerts = new ArrayList<AlertKind>();
    /**
     * Indexed by AlertKind.ordinal(), so the array length must match AlertKind.values().length and
     * every slot is non-null after initialize().
     */
    private AlertStateRecord[] stateRecords;

    AlertStateMachine(AlertTable alertCollection, CgmDatabase stateStore)
    {
        this.stateRecords = new AlertStateRecord[AlertKind.values().length];
        this.alarmingAlerts = new ArrayList<AlertKind>();
        this.inactiveAlerts = new ArrayList<AlertKind>();
        this.snoozedAlerts = new ArrayList<AlertKind>();
        this.alertCollection = alertCollection;
        this.stateStore = stateStore;
        // Must run last: initialize() fills stateRecords and the three lists allocated above.
        initialize();
    }

    /**
     * Picks the record factory by kind, so glucose alerts carry the EGV and trend arrow and
     * expiration alerts carry the instance timestamp; all other kinds carry neither.
     */
    private static AlertStateRecord createRecord(AlertInstanceInformation alert,
                                                 AlertState state,
                                                 SystemTime triggerTime,
                                                 SystemTime acknowledgementTime,
                                                 SystemTime lastDisplayTime,
                                                 int alertTriggeredCount,
                                                 int displayedCount)
    {
        AlertStateRecord result;
        AlertKind alertKind = alert.getAlertKind();

        if (alertKind.isGlucoseAlert())
        {
            result = AlertStateRecord.
                createGlucoseAlertStateRecord(alertKind, state,
                    triggerTime, acknowledgementTime, lastDisplayTime,
                    alertTriggeredCount, alert.getEgv(), alert.getTrendArrow(), displayedCount);
        }
        else if (alertKind.isSensorExpirationAlert() ||
                 alertKind.isTransmitterEolAlert())
        {
            result = AlertStateRecord.
                createExpirationAlertStateRecord(alertKind, state, triggerTime,
                    acknowledgementTime, lastDisplayTime, alertTriggeredCount,
                    alert.getTimestamp(), displayedCount);
        }
        else
        {
            result = AlertStateRecord.
                createGeneralAlertStateRecord(alertKind, state, triggerTime,
                    acknowledgementTime, lastDisplayTime, alertTriggeredCount,
                    displayedCount);
        }

        return result;
    }

    /**
     * Did the enumeration contain a particular value?
     *
     * @param list the enumeration to search
     * @param item the item to look for
     * @return true if item was found in the list, false if it wasn't.
     */
    private static boolean contains(ArrayList<AlertKind> list, AlertKind item)
    {
        // Compares by identity, which is correct for enum constants.
        for (AlertKind member : list)
        {
            if (member == item)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * This alert has just been acknowledged or suspended by another alert.  Put it into the correct
     * state and update the state machine record.
     *
     * @param alertType the type of alert
     */
    private void suspend(AlertKind alertType)
    {
        // The config is read before any list changes, so a kind with no config fails before the
        // state is touched.
        AlertConfig config = this.alertCollection.getConfig(alertType);

        this.alarmingAlerts.remove(alertType);
        this.snoozedAlerts.remove(alertType);
        // Added to displayedAlerts so the next dispatch sends a non-active event for it.
        this.displayedAlerts.add(alertType);
        AlertInstanceInformation alertInstance = new AlertInstanceInformation(alertType);
        AlertStateRecord old = this.stateRecords[alertType.ordinal()];

        AlertStateRecord newRecord;
        if (config.isSuspendable())
        {
            // The acknowledgement time starts the snooze; processAlerts re-alarms only after this
            // plus the suspension period has passed.
            SystemTime ackTime = new SystemTime(TimeBase.currentTimeSeconds());

            // Trigger time and last display time are kept from the alarming record, but both
            // counts reset to 0.
            newRecord = createRecord(alertInstance,
                AlertState.AlertStateActiveSnoozed,
                old.getTriggerTime(),
                ackTime,
                old.getLastDisplayTime(),
                0,
                0);


            this.stateRecords[alertType.ordinal()] = newRecord;

            this.snoozedAlerts.add(alertType);
        }
        else
        {
            // A kind that cannot be suspended goes straight to inactive with reset times and
            // counts, the same record initialize() builds.
            newRecord = createRecord(alertInstance,
                AlertState.AlertStateInactive,
                SystemTime.Unknown, SystemTime.Unknown, SystemTime.Min,
                0,
                0);

            this.stateRecords[alertType.ordinal()] = newRecord;

            this.inactiveAlerts.add(alertType);
        }
        this.persist();
    }

    /**
     * Go through the alert collection and initialize the AlertStateRecords based on data read from the database or
     * otherwise set up default data.
     */
    private void initialize()
    {
        // first pass: make one of each record in Inactive state, so that all alerts are 
        // represented.
        for (int i = 0; i < AlertKind.values().length; ++i)
        {
            AlertKind ak = AlertKind.values()[i];
            AlertInstanceInformation alertInformation = new AlertInstanceInformation(ak);
            // Default records guarantee a slot for every kind even when the database has none for
            // it.
            this.stateRecords[i] = createRecord(alertInformation,
                AlertState.AlertStateInactive,
                SystemTime.Unknown, SystemTime.Unknown, SystemTime.Min,
                0,
                0);
        }

        // second pass: fill in each record with values read from the database.
        for (AlertStateRecord item : stateStore.getAlertStateRecords())
        {
            // Stored records overwrite defaults by ordinal; if two stored records share a kind,
            // the later one wins.
            this.stateRecords[item.getAlertType().ordinal()] = item;
        }

        // third pass, file each record in a queue according to its state.
        for (AlertStateRecord item : this.stateRecords)
        {
            // Any state other than alarming or snoozed, including unknown states, is filed as
            // inactive.
            if (item.getAlertState() == AlertState.AlertStateActiveAlarming)
            {
                alarmingAlerts.add(item.getAlertType());
            }
            else if (item.getAlertState() == AlertState.AlertStateActiveSnoozed)
            {
                snoozedAlerts.add(item.getAlertType());
            }
            else
            {
                inactiveAlerts.add(item.getAlertType());
            }
        }
    }

    /**
     * Update the records in the database with any new state changes that have taken place.
     */
    private void persist()
    {
        // Writes the whole array, not just the changed record.
        stateStore.updateAlertStateRecords(stateRecords);
    }

    /**
     * Return a list of AlertStateRecords for the alerts that were suspended or inactivated since the
     * last batch of alerts was processed.
     *
     * @return a new list of those AlertStateRecords.
     */
    public final ArrayList<AlertStateRecord> getDisplayedRecords()
    {
        ArrayList<AlertStateRecord> records = new ArrayList<AlertStateRecord>();

        for (AlertKind kind : this.displayedAlerts)
        {
            records.add(this.stateRecords[kind.ordinal()]);
        }

        return records;
    }

    /**
     * Record for posterity the fact that we published an EvAlert.
     *
     * @param e the event to be recorded.
     */
    final void recordDisplay(AlertStateRecord e)
    {
        // The stored record is used rather than e, so the count increments the current state even
        // if e is stale.
        AlertStateRecord oldrec = this.stateRecords[e.getAlertType().ordinal()]; 
        int newCount = oldrec.getDisplayedCount() + 1;
        SystemTime now = SystemTime.getCurrentSystemTime();
        AlertStateRecord newrec = oldrec.cloneWithNewDisplayedCountAndDisplayTime(newCount, now);
        this.stateRecords[e.getAlertType().ordinal()] = newrec;
        persist();
    }

    /**
     * Specify that this alert has been acknowledged by the user.
     * @param alertType type of alert
     */
    public final void acknowledge(AlertKind alertType)
    {
        // Only alarming alerts can be acknowledged; acknowledging a snoozed or inactive kind does
        // nothing.
        if (contains(this.alarmingAlerts, alertType))
        {
            this.suspend(alertType);
        }
    }

    /**
     * Process a new set of alert instance information objects.
     *
     * @param alerts the alertList received from the CGM subsystem.
     */
    public final void processAlerts(Iterable<AlertInstanceInformation> alerts)
    {
        // displayedAlerts covers only this batch; entries from a previous batch are dropped even
        // if never dispatched.
        this.displayedAlerts.clear();

        for (AlertInstanceInformation alertInformation : alerts)
        {
            AlertKind informationElementAlertType = alertInformation.getAlertKind();

            // Alerts that are not user-visible skip the state update but still suspend or
            // inactivate other kinds below.
            if (this.alertCollection.getConfig(informationElementAlertType).isUserVisible())
            {
                if (contains(this.alarmingAlerts, informationElementAlertType))
                {
                    AlertStateRecord old = this.stateRecords[informationElementAlertType.ordinal()];
                    // A repeat report keeps the original trigger time and display count and
                    // increments the trigger count, e.g. 3 becomes 4.
                    AlertStateRecord newRecord =
                        createRecord(alertInformation,
                            AlertState.AlertStateActiveAlarming,
                            old.getTriggerTime(),
                            old.getAcknowledgementTime(),
                            old.getLastDisplayTime(),
                            old.getAlertTriggeredCount() + 1,
                            old.getDisplayedCount());
                    this.stateRecords[informationElementAlertType.ordinal()] = newRecord;
                }
                else if (contains(this.inactiveAlerts, informationElementAlertType))
                {
                    this.inactiveAlerts.remove(informationElementAlertType);
                    SystemTime nowTime = new SystemTime(TimeBase.currentTimeSeconds());
                    AlertStateRecord newRecord = createRecord(alertInformation,
                        AlertState.AlertStateActiveAlarming,
                        nowTime,
                        SystemTime.Unknown, SystemTime.Min,
                        1, 0);
                    this.stateRecords[informationElementAlertType.ordinal()] = newRecord;
                    this.alarmingAlerts.add(informationElementAlertType);
                }
                else if (contains(this.snoozedAlerts, informationElementAlertType))
                {
                    AlertStateRecord old = this.stateRecords[informationElementAlertType.ordinal()];
                    AlertConfig config = this.alertCollection.getConfig(informationElementAlertType);
                    // Snooze expiry is ack time plus suspension period, e.g. ack at 1000 s with a
                    // 1800 s period re-alarms only once the clock exceeds 2800 s.
                    SystemTime testTime = old.getAcknowledgementTime().addSeconds(config.getSuspensionPeriod().getSeconds());
                    if (TimeBase.currentTimeSeconds() > testTime.getTimeInSeconds())
                    {
                        this.snoozedAlerts.remove(informationElementAlertType);
                        SystemTime nowTime = new SystemTime(TimeBase.currentTimeSeconds());
                        // Re-alarming after a snooze starts a fresh record, so the display count
                        // is 0 and re-alert limits restart.
                        AlertStateRecord newRecord = createRecord(alertInformation,
                            AlertState.AlertStateActiveAlarming,
                            nowTime,
                            SystemTime.Unknown, SystemTime.Min,
                            1, 0);
                        this.stateRecords[informationElementAlertType.ordinal()] = newRecord;
                        this.alarmingAlerts.add(informationElementAlertType);
                    }
                }
            }

            AlertKind sourceKind = alertInformation.getAlertKind();
            for (AlertKind kind : AlertKind.values())
            {
                if (kind != sourceKind)
                {
                    // Only alarming or snoozed kinds are affected; a kind inactivated here is no
                    // longer in either list, so the suspend check after it does nothing.
                    if (contains(this.alarmingAlerts, kind) || contains(this.snoozedAlerts, kind))
                    {
                        if (this.alertCollection.getConfig(kind).isInactivatedBy(sourceKind))
                        {
                            this.inactivate(kind);
                        }
                        // suspend() of an already snoozed suspendable kind resets its
                        // acknowledgement time, so the snooze is extended.
                        else if (this.alertCollection.getConfig(kind).isSuspendedBy(sourceKind))
                        {
                            this.suspend(kind);
                        }
                    }
                }
            }
        }

        // One final write covers the in-place updates above; suspend() and inactivate() already
        // wrote their own changes.
        persist();
    }

    /**
     * Return an AlertStateRecord containing details about the highest priority Alarming alert according
     * to the AlertConfig.
     * 
     * @return the highest priority alert, or null if nothing is now alarming.
     */
    public final AlertStateRecord getHighestPriorityRecord()
    {
        AlertStateRecord result = null;

        if (this.alarmingAlerts.size() != 0)
        {
            result = this.stateRecords[this.alarmingAlerts.get(0).ordinal()];
            // Ties keep the earliest alarming entry because only a strictly higher priority
            // replaces it.
            int maxPriority =
                this.alertCollection.getConfig(result.getAlertType()).getPriority();

            for (AlertKind member : this.alarmingAlerts)
            {
                int priority = this.alertCollection.getConfig(member).getPriority();

                if (priority > maxPriority)
                {
                    maxPriority = priority;
                    result = this.stateRecords[member.ordinal()];
                }
            }
        }
        return result;
    }

    /**
     * Inactivate the named alert type, if it is either alarming or snoozing.
     *
     * @param alertType the type of alert to inactive.
     */
    public final void inactivate(AlertKind alertType)
    {
        // Inactive kinds are left alone, so they are neither re-persisted nor reported as
        // displayed.
        boolean inactivated = false;

        if (contains(this.alarmingAlerts, alertType))
        {
            this.alarmingAlerts.remove(alertType);
            inactivated = true;
        }

        if (contains(this.snoozedAlerts, alertType))
        {
            this.snoozedAlerts.remove(alertType);
            inactivated = true;
        }

        if (inactivated)
        {
            AlertInstanceInformation item = new AlertInstanceInformation(alertType);
            AlertStateRecord record = createRecord(item,
                AlertState.AlertStateInactive,
                SystemTime.Unknown, SystemTime.Unknown, SystemTime.Min,
                0,
                0);
            this.stateRecords[alertType.ordinal()] = record;
            this.inactiveAlerts.add(alertType);
            // Reported through getDisplayedRecords() so listeners receive a non-active event for
            // it.
            this.displayedAlerts.add(alertType);
            persist();
        }
    }

    /**
     * Return an enumeration of AlertStateRecords corresponding to any current alarming alerts that have been
     * displayed so far.
     *
     * @return the list of current alerts that have been displayed to the user at least once.
     */
    final Iterable<AlertStateRecord> getOnDisplayRecords()
    {
        ArrayList<AlertStateRecord> records = new ArrayList<AlertStateRecord>();
        for (AlertKind alertKind : this.alarmingAlerts)
        {
            AlertStateRecord record = this.stateRecords[alertKind.ordinal()];
            // Alarming alerts that were never dispatched are left out.
            if (record.getDisplayedCount() > 0)
            {
                records.add(record);
            }
        }
        return records;
    }

    /**
     * Inactivate every alert in the state machine.
     */
    public final void inactivateAll()
    {
        // Each kind that changes writes to the database separately through inactivate().
        for (AlertKind kind : AlertKind.values())
        {
            this.inactivate(kind);
        }
    }

}
