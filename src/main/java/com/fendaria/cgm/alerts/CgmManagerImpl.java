/*
 * Coordinates glucose monitoring state between a transmitter communication loop, a database and
 * registered listeners. Mediator events arrive through m_communicationCallback and reach the
 * synchronized syncEv* methods. These update the cached transmitter record, the session tracker
 * and the current and previous LocalAlgorithmState, write results to the database, then send alert
 * lists to alert callbacks and a change signal to data callbacks. User actions such as calibrate,
 * startSensor, stopSensor and setTransmitterId follow the same pattern and add commands to the
 * CommandList, whose results are processed when a connection completes. Interval events run
 * timeout checks for pairing failure, signal loss and session expiry, and a daemon Timer delays
 * the Bluetooth-off alert by 30 seconds.
 */
package com.fendaria.cgm.alerts;

import com.fendaria.cgm.alerts2.AppSettings;
import com.fendaria.cgm.alerts2.CgmDatabase;
import com.fendaria.cgm.model.AlertInstanceInformation;
import com.fendaria.cgm.model.AlertSettings;
import com.fendaria.cgm.model.BluetoothDeviceRecord;
import com.fendaria.cgm.model.CalBounds;
import com.fendaria.cgm.model.CgmData;
import com.fendaria.cgm.model.DisplayGlucose;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.Meter;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.TransmitterInfo;
import com.fendaria.cgm.model.UserAlertProperties;
import com.fendaria.cgm.model.UserEvent;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.BluetoothRadioState;
import com.fendaria.cgm.model.enums.EGVDisplayState;
import com.fendaria.cgm.model.enums.MeterEntryType;
import com.fendaria.cgm.tech_support_logger.TechSupportLogger;
import com.fendaria.cgm.time.IntervalSource;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeSpan;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;
import com.fendaria.cgm.tx.mediator.CommunicationLoopControl;
import com.fendaria.cgm.tx.mediator.ConnectionErrorEvent;
import com.fendaria.cgm.tx.mediator.ConnectionEventListener;
import com.fendaria.cgm.tx.mediator.ResponseSource;
import com.fendaria.cgm.tx.mediator.SessionData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public final class CgmManagerImpl
    implements CgmService
{
    /**
     * Static factory; the constructor is private, so this is the only way to build an instance,
     * and building it performs all database reads and mediator registration in Initialize.
     */
    public static CgmService create(CgmDatabase dal, CommunicationLoopControl txMediator, IntervalSource intervalSource)
    {
        return new CgmManagerImpl(dal, txMediator, intervalSource);
    }

    private CgmManagerImpl(CgmDatabase dal, CommunicationLoopControl txMediator, IntervalSource intervalSource)
    {
        m_dal = dal;
        m_txMediator = txMediator;
        m_intervalSource = intervalSource;
        Initialize();
    }

    /**
     * Order matters here: the alert generator and session tracker must exist before
     * initializeCurrentStateInfoFromDal and initializeMetersFromDatabase, because both query the
     * tracker. m_communicationCallback is already non-null at registration time because Java runs
     * field initializers before the constructor body.
     */
    private void Initialize()
    {
        m_alertGenerator = new AlertGenerator(this);
        m_sensorSessionTracker = new SessionTracker(this);

        // When the tracker reports None, this leaves m_currentAlgorithmState null until a
        // connection, calibration or session change sets it.
        initializeCurrentStateInfoFromDal();

        m_currentTransmitterInfo = m_dal.getTransmitterInfo();
        m_currentDeviceRecord = m_dal.getLatestBluetoothDeviceRecord();
        m_commandHandler = new CommandList(this);

        initializeMetersFromDatabase();
        m_alertSettings = m_dal.getAlertSettings();
        m_criteriaProvider = new CgmConnectionProvider(this);

        m_txMediator.registerCommunicationCallback(m_communicationCallback);
        m_txMediator.setConnectionCriteriaProvider(m_criteriaProvider);

        // On a first run the database has no transmitter, so a placeholder record with the default
        // ID is written. After this block m_currentTransmitterInfo is never null, which
        // syncEvInterval, checkForPairingFailedAlert and startServices rely on when they
        // dereference it.
        if(m_currentTransmitterInfo == null) {
            TransmitterId transmitterId = TransmitterId.GetDefaultId();
            SystemTime systemTime = SystemTime.getCurrentSystemTime();
            //create the default details if the transmitter info is not initialized. 
            m_currentTransmitterInfo = new TransmitterInfo.Builder()
                                                          .setSystemTime(systemTime)
                                                          .setTransmitterId(transmitterId)
                                                          .build();
            
            m_currentDeviceRecord = new BluetoothDeviceRecord.Builder()
                                                         .setRecordSystemTime(systemTime)
                                                         .setTransmitterId(transmitterId)
                                                         .build();
            
            m_dal.writeTransmitter(m_currentTransmitterInfo, m_currentDeviceRecord);
        }
        
        // A zero backfill floor means no lower limit is yet known; syncEvConnectionSuccess
        // replaces it with the floor reported by the transmitter.
        m_minBackfillTime = TransmitterTime.Zero;
        m_criteriaProvider.initConnectionHandle(m_dal, getTransmitterId(), m_minBackfillTime);
        // Registered last, so interval callbacks only start once the transmitter record and
        // connection handle are in place.
        m_intervalSource.registerIntervalListener(m_communicationCallback);
    }

    /**
     * Returns null only while no transmitter record is cached; after Initialize this is the cached
     * record's ID, the default ID on a fresh install.
     */
    final TransmitterId getTransmitterId()
    {
        TransmitterId transmitterId = null;
        if(m_currentTransmitterInfo != null)
        {
            transmitterId = m_currentTransmitterInfo.getTransmitterId();
        }
        return transmitterId;
    }
    
    /**
     * Ten minutes in seconds plus a 30 second margin: 600 + 30 = 630 seconds.
     */
    static final long TimespanForDataGap = TimeUnit.MINUTES.toSeconds(10) + 30;
    
    /**
     * Appends the first sequence and then the second into a new list, so callers control alert
     * order by argument order; either input may be empty but not null.
     */
    private ArrayList<AlertInstanceInformation> combineAlerts(Iterable<AlertInstanceInformation> datesAlerts, Iterable<AlertInstanceInformation> sensorEolAlerts)
    {
        ArrayList<AlertInstanceInformation> combinedAlerts = new ArrayList<AlertInstanceInformation>();
        
        for(AlertInstanceInformation datesAlert : datesAlerts)
        {
            combinedAlerts.add(datesAlert);
        }
        
        for(AlertInstanceInformation sensorEolAlert : sensorEolAlerts)
        {
            combinedAlerts.add(sensorEolAlert);
        }
        
        return combinedAlerts;
    }

    /**
     * Handles a transmitter failure. Stamping m_latestSuccessfulConnectionTime with now makes
     * checkForBleTimeOut send only Bluetooth alerts for the next 300 seconds instead of
     * signal-loss alerts. Pending commands are dropped because the failed transmitter cannot
     * answer them.
     */
    private void handleTransmitterUnrecoverableError()
    {
        m_hasTransmitterFailed = true;
        m_latestSuccessfulConnectionTime = SystemTime.getCurrentSystemTime();

        Iterable<AlertInstanceInformation> sessionChangeAlerts = m_sensorSessionTracker.handleTransmitterFailed();

        m_commandHandler.clearCommands();
        // The outgoing state is saved before it is replaced so the alert generator and display
        // code can compare old and new states.
        m_previousAlgorithmState = m_currentAlgorithmState;
        m_currentAlgorithmState = LocalAlgorithmState.getLocalStateForTransmitterFailure();

        ArrayList<AlertInstanceInformation> currentAlertList = new ArrayList<AlertInstanceInformation>();
        currentAlertList.add(new AlertInstanceInformation(AlertKind.TransmitterFailed));
        // TransmitterFailed goes first, then any alerts from the session tracker's failure
        // handling.
        ArrayList<AlertInstanceInformation> alertList = combineAlerts(currentAlertList, sessionChangeAlerts);
        dispatchAlerts(alertList);
        updateListenersOnNewData();
    }

    /**
     * Turning the radio on raises BluetoothRadioOn at once. Turning it off raises nothing
     * immediately and instead starts the 30 second timer, so a short toggle does not produce an
     * off alert. Data listeners are told to refresh in every case, including unknown states.
     */
    final synchronized void syncEvBluetoothRadioChange(BluetoothRadioState bluetoothRadioState)
    {
        ArrayList<AlertInstanceInformation> radioAlertList = new ArrayList<AlertInstanceInformation>();
        switch(bluetoothRadioState)
        {
            case On:
                radioAlertList.add(new AlertInstanceInformation(AlertKind.BluetoothRadioOn));
                dispatchAlerts(radioAlertList);
                TechSupportLogger.logBluetoothToggle(true);
                break;
            case Off:
                TechSupportLogger.logBluetoothToggle(false);
                reScheduleTimer();
                break;
            default:
                break;
        }
        updateListenersOnNewData();
    }

    /**
     * The flag is mapped directly: false raises CoarseLocationPermissionOff and true raises
     * CoarseLocationPermissionOn; exactly one alert is sent on every call.
     */
    final synchronized void syncEvCoarseLocationPermission(boolean coarseLocationRequired)
    {
        ArrayList<AlertInstanceInformation> alertList = new ArrayList<AlertInstanceInformation>();
        if(!coarseLocationRequired)
        {
            alertList.add(new AlertInstanceInformation(AlertKind.CoarseLocationPermissionOff));
        } else {
            alertList.add(new AlertInstanceInformation(AlertKind.CoarseLocationPermissionOn));
        }
        dispatchAlerts(alertList);
    }

    /**
     * Only unrecoverable errors change state; any other connection error is ignored here.
     */
    final synchronized void syncEvConnectionError(ConnectionErrorEvent connectionErrorEvent)
    {
        if(connectionErrorEvent.isTransmitterUnrecoverableError()) {
            handleTransmitterUnrecoverableError();
        }
    }

    /**
     * Persists the transmitter and device records reported by the session, then reloads both from
     * the database so the cached copies match what was stored rather than what was passed in.
     */
    final synchronized void syncEvConnectionSuccess(SessionData sessionData)
    {
        TransmitterInfo transmitterInfo = sessionData.getTransmitterInfo();
        BluetoothDeviceRecord deviceRecord = sessionData.getDeviceRecord();

        m_dal.writeTransmitter(transmitterInfo, deviceRecord);
        //force retreive from the dal.
        m_currentTransmitterInfo = m_dal.getTransmitterInfo();
        m_currentDeviceRecord = m_dal.getLatestBluetoothDeviceRecord();

        // The call is re-entrant on this object's monitor, so the synchronized public method runs
        // under the lock already held.
        receiveConnectionCompleteData(
                                      sessionData.getSessionSignature(),
                                      sessionData.getTransmitterSyncTime(),
                                      sessionData.getGlucose(),
                                      sessionData.getCalBounds(),
                                      sessionData.getCommandResponses(),
                                      sessionData.getBackfillGlucose(),
                                      sessionData.isTransmitterLowBattery());
        
        // The backfill floor is updated only after the session's data is processed, and the
        // connection handle is rebuilt with it for the next connection.
        m_minBackfillTime = sessionData.getBackfillMinStartTime();
        m_criteriaProvider.initConnectionHandle(m_dal, getTransmitterId(), m_minBackfillTime);
    }

    final synchronized void syncEvIncompatibleTransmitter()
    {
        ArrayList<AlertInstanceInformation> alertList = new ArrayList<AlertInstanceInformation>();
        alertList.add(new AlertInstanceInformation(AlertKind.TransmitterCompatibility));
        dispatchAlerts(alertList);
    }

    /**
     * Runs on each interval tick. It turns the communication loop on once a real transmitter ID
     * has been entered, because the loop may have been left off while the default placeholder ID
     * was set, and then runs the timeout checks.
     */
    final synchronized void syncEvInterval()
    {
        if(!m_currentTransmitterInfo.getTransmitterId().equals(TransmitterId.GetDefaultId())
            && !m_txMediator.isCommunicationLoopEnabled())
        {
            m_txMediator.enableCommunicationLoop();
        }
        checkForBleTimeOut();
    }

    /**
     * A pending pairing failure takes priority: when one is found it is the only alert sent.
     * Otherwise alerts depend on how long ago the last successful connection or failure happened.
     * Example: a connection 120 seconds ago sends only the radio-on alert; one 400 seconds ago
     * also adds signal-loss and session-expiry checks.
     */
    private void checkForBleTimeOut()
    {
        ArrayList<AlertInstanceInformation> pairingFailedAlert = checkForPairingFailedAlert();
        if(pairingFailedAlert.size() != 0)
        {
            dispatchAlerts(pairingFailedAlert);
            updateListenersOnNewData();
        }
        else
        {
            // This list may stay empty, and dispatchAlerts still sends an update for an empty
            // list.
            ArrayList<AlertInstanceInformation> signalAlerts = new ArrayList<AlertInstanceInformation>();

            if(m_txMediator.isBluetoothOn())
            {
                signalAlerts.add(new AlertInstanceInformation(AlertKind.BluetoothRadioOn));
            }

            long diffTime = SystemTime.getCurrentSystemTime().subtract(m_latestSuccessfulConnectionTime).getSeconds();
            // 300 seconds is five minutes since m_latestSuccessfulConnectionTime.
            if(diffTime < 300)
            {
                // don't send any alert except BLE alerts.
                dispatchAlerts(signalAlerts);
            }
            else
            {
                Iterable<AlertInstanceInformation> sessionAlerts = m_sensorSessionTracker.checkForSessionExpiryAlertsOnBleTimeOut();
                Iterable<AlertInstanceInformation> signalLossAlerts = checkForSignalLoss();
                Iterable<AlertInstanceInformation> allSignalAlerts = combineAlerts(signalLossAlerts, sessionAlerts);
                // The final order is BluetoothRadioOn if present, then signal loss, then session
                // expiry alerts.
                signalAlerts = combineAlerts(signalAlerts, allSignalAlerts);

                dispatchAlerts(signalAlerts);
                updateListenersOnNewData();
            }
        }
    }

    /**
     * Raises OutOfRange only while a session is started, the no-data alert is enabled, and the
     * last EGV is older than the no-data repeat time. Example: with a repeat time of 1200 seconds
     * and a last EGV 1500 seconds ago, 1500 > 1200 adds the alert; at exactly 1200 it does not.
     */
    private ArrayList<AlertInstanceInformation> checkForSignalLoss()
    {
        ArrayList<AlertInstanceInformation> alertList = new ArrayList<AlertInstanceInformation>();
        if(m_sensorSessionTracker.isSessionStarted())
        {
            SystemTime currentSystemTime = SystemTime.getCurrentSystemTime();
            // Requires m_currentAlgorithmState to be non-null whenever the tracker reports a
            // started session.
            long delta = currentSystemTime.subtract(m_currentAlgorithmState.getLastEgvTimestamp()).getSeconds();

            long settingsValue = m_alertSettings.getNoData().getRepeatTime().getSeconds();
            if(delta > settingsValue && m_alertSettings.getNoData().isEnabled())
            {
                alertList.add(new AlertInstanceInformation(AlertKind.OutOfRange));
            }
        }
        return alertList;
    }

    /**
     * A real ID whose details have not arrived is in pairing. The clock starts at the transmitter
     * record's system time, which setTransmitterId sets when the ID is entered. The alert fires
     * once the elapsed seconds reach the pairing-failed span, and it repeats on every check until
     * details arrive or the ID changes.
     */
    private ArrayList<AlertInstanceInformation> checkForPairingFailedAlert()
    {
        ArrayList<AlertInstanceInformation> alertList = new ArrayList<AlertInstanceInformation>();
        if(!m_currentTransmitterInfo.getTransmitterId().isDefaultTransmitterId()
            && !m_currentTransmitterInfo.isDetailsAvailable())
        {
            SystemTime currentSystemTime = SystemTime.getCurrentSystemTime();
            TransmitterInfo transmitterInfo = m_currentTransmitterInfo;

            long delta = currentSystemTime.subtract(transmitterInfo.getSystemTime()).getSeconds();
            long settingsValue = TimeSpanForPairingFailed.getSeconds();

            if(delta >= settingsValue)
            {
                alertList.add(new AlertInstanceInformation(AlertKind.PairingFailed));
            }
        }
        return alertList;
    }

    /**
     * Sends the transmitter's final end-of-life alerts, built from the cached transmitter record
     * and the app settings; the list may be empty.
     */
    private void checkForLastSensorSession()
    {
        TransmitterEolAlerts transmitterEolAlerts = new TransmitterEolAlerts(m_currentTransmitterInfo);
        ArrayList<AlertInstanceInformation> eolAlerts = transmitterEolAlerts.checkTransmitterFinalEol(getKeyValues());
        dispatchAlerts(eolAlerts);
    }

    /**
     * Rebuilds the in-memory algorithm state from the database at startup, chosen by the tracker's
     * restored session state. A displayed start or stop gets a synthetic session state, and a
     * transmitter-tracked session is rebuilt from the latest glucose and calibration-bounds
     * records.
     */
    private void initializeCurrentStateInfoFromDal()
    {
        switch(m_sensorSessionTracker.getSessionState())
        {
            case None:
                break;
            case SessionStoppedOnDisplay:
            case NotTrackingASession:
                m_currentAlgorithmState = LocalAlgorithmState.createStopSessionState(m_sensorSessionTracker);
                break;
            case SessionStartedOnDisplay:
                m_currentAlgorithmState = LocalAlgorithmState.createStartSessionState(m_sensorSessionTracker);
                break;
            case TrackingSessionOnTransmitter:
                // In this state a stored glucose record must exist, since it is dereferenced below
                // without a null check.
                Glucose currentGlucose = m_dal.getLatestGlucoseRecord();
                CalBounds calBoundsValue = m_dal.getLatestCalBoundsRecord();
                if(calBoundsValue == null)
                {
                    // Missing calibration bounds fall back to the defaults, the same value
                    // startSensor and stopSensor write.
                    calBoundsValue = CalBounds.getDefault();
                }

                TransmitterTime timeValue = currentGlucose.getSessionStartTime();
                TransmitterTimeMapping transmitterSessionSignature = m_sensorSessionTracker.getSessionSignature();
                // A mismatch between the glucose record's session start and the tracked session is
                // only logged; the state is still built from that glucose record.
                if(!timeValue.equals(transmitterSessionSignature.getTransmitterTime()))
                {
                    StringBuilder message = new StringBuilder();
                    message.append(" Glucose record timestamp does not match that of session: ");
                    message.append("Glucose = ").append(currentGlucose.toString()).append("session timestamp = ").append(transmitterSessionSignature);

                    TechSupportLogger.logStateCheckInformation(message.toString());
                }
                m_currentAlgorithmState = new LocalAlgorithmState(currentGlucose, calBoundsValue, m_sensorSessionTracker);
                break;
            default:
                // Reached only if the enum gains a value not handled above.
                throw new IllegalStateException("Unknown session state: " + m_sensorSessionTracker.getSessionState());
        }
    }

    /**
     * Reloads calibrations entered since the session started. The last record becomes m_newMeter
     * and the one before it m_previousMeter. Example: with three records, index 2 is new and index
     * 1 previous; with one record previous stays null. With no started session the meter fields
     * keep their initial values.
     */
    private void initializeMetersFromDatabase()
    {
        if(m_sensorSessionTracker.isSessionStarted())
        {
            SystemTime startTime = m_sensorSessionTracker.getSessionStartTime();
            SystemTime endTime = SystemTime.getCurrentSystemTime();
            m_metersFromUser = new ArrayList<Meter>(m_dal.getCalibrationRecords(startTime, endTime));

            m_newMeter = null;
            m_previousMeter = null;
            if(m_metersFromUser.size() > 0)
            {
                m_newMeter = m_metersFromUser.get(m_metersFromUser.size() - 1);
            }

            if(m_metersFromUser.size() > 1)
            {
                m_previousMeter = m_metersFromUser.get(m_metersFromUser.size() - 2);
            }
        }
    }

    /**
     * One AlertUpdate is built and the same instance is passed to every registered alert callback
     * in registration order.
     */
    private void dispatchAlerts(ArrayList<AlertInstanceInformation> alertList)
    {
        AlertUpdate alertUpdate = AlertUpdate.createAlertList(alertList);
        ArrayList<CgmAlertUpdateCallback> alertCallbacks = getAlertCallbacks();
        for(CgmAlertUpdateCallback callback : alertCallbacks)
        {
            callback.evAlertData(alertUpdate);
        }
    }
    
    /**
     * Sends a single inactivate-all update to every alert callback; setTransmitterId uses this
     * before switching transmitters.
     */
    private void inactivateAlerts()
    {
        AlertUpdate alertUpdate = AlertUpdate.createInactivateAllAlerts();
        ArrayList<CgmAlertUpdateCallback> alertCallbacks = getAlertCallbacks();
        for(CgmAlertUpdateCallback callback : alertCallbacks)
        {
            callback.evAlertData(alertUpdate);
        }
    }

    /**
     * A new EmptyMarker is passed to each data callback on every call.
     */
    private void updateListenersOnNewData()
    {
        for(CgmDataUpdateCallback callback : m_cgmDataUpdateCallbacks)
        {
            callback.evCgmData(new EmptyMarker());
        }
    }

    private Timer m_timer;
    private TimerTask m_timerTask;
    /**
     * Lets reScheduleTimer skip cancelling on its first call, when no timer has been created yet.
     */
    private boolean m_initialAttempt = true;
    private final ArrayList<CgmDataUpdateCallback> m_cgmDataUpdateCallbacks = new ArrayList<CgmDataUpdateCallback>();
    private AlertGenerator m_alertGenerator;
    private Meter m_newMeter = null;
    private Meter m_previousMeter = null;
    private LocalAlgorithmState m_previousAlgorithmState = null;
    private LocalAlgorithmState m_currentAlgorithmState;
    private ArrayList<CgmAlertUpdateCallback> m_alertCallbacks = new ArrayList<CgmAlertUpdateCallback>();
    private ArrayList<Meter> m_metersFromUser = new ArrayList<Meter>();
    private SessionTracker m_sensorSessionTracker;
    /**
     * Shared adapter used both for mediator communication events and for interval events; teardown
     * unregisters it from both sources.
     */
    private ConnectionEventListener m_communicationCallback = new MediatorEventForwarder(this);
    private final CgmDatabase m_dal;
    private final CommunicationLoopControl m_txMediator;
    private final IntervalSource m_intervalSource;
    /**
     * Package-visible fields, so other classes in this package can read the cached transmitter and
     * device records and the command list directly.
     */
    TransmitterInfo m_currentTransmitterInfo = null;
    BluetoothDeviceRecord m_currentDeviceRecord = null;
    CommandList m_commandHandler;
    private AlertSettings m_alertSettings;
    private ArrayList<AlertSettingsUpdateCallback> m_alertSettingsUpdateCallbacks = new ArrayList<AlertSettingsUpdateCallback>();
    private CgmConnectionProvider m_criteriaProvider;
    /**
     * Set to now on each completed connection and on transmitter failure, and reset to Min when
     * the transmitter ID changes; checkForBleTimeOut measures its five-minute window from it.
     */
    private SystemTime m_latestSuccessfulConnectionTime = SystemTime.Min;
    /**
     * Once set by an unrecoverable error, this stays true for display computation until
     * setTransmitterId resets it.
     */
    private boolean m_hasTransmitterFailed = false;
    private TransmitterTime m_minBackfillTime = TransmitterTime.Zero;

    static TimeSpan StartTimespanForTransmitterFinalEolAlert = new TimeSpan(7*24, 0, 0); //7 days
    static TimeSpan StartTimespanForTransmitterSecondEolAlert = new TimeSpan(14*24, 0, 0); //14 days
    static TimeSpan StartTimespanForTransmitterFirstEolAlert = new TimeSpan(22*24, 0, 0); //22 days

    final CgmDatabase getDal()
    {
return m_dal;
    }

    final LocalAlgorithmState getCurrentStateInfo()
    {
return m_currentAlgorithmState;
    }

    final LocalAlgorithmState getPreviousStateInfo()
    {
return m_previousAlgorithmState;
    }

    private ArrayList<CgmAlertUpdateCallback> getAlertCallbacks()
    {
return m_alertCallbacks;
    }

    /**
     * Returns the live internal list rather than a copy; calibrate, startSensor and stopSensor
     * change it in place.
     */
    public final synchronized ArrayList<Meter> getMetersFromUser()
    {
return m_metersFromUser;
    }

    /**
     * Cancels the previous Bluetooth timer on every call after the first, then starts a fresh
     * daemon timer, which does not keep the JVM alive, and runs DelayedAlertCheckTask once after
     * 30 seconds (30000 ms). Repeated off events within 30 seconds therefore restart the delay
     * rather than stacking checks.
     */
    public final void reScheduleTimer()
    {
        if(m_initialAttempt)
        {
            m_initialAttempt = false;
        }
        else
        {
            if(!m_initialAttempt && m_timer != null)
            {
                m_timer.cancel();
            }
        }

        m_timer = new Timer("bluetoothAlertTimer", true);
        m_timerTask = new DelayedAlertCheckTask(this);
        m_timer.schedule(m_timerTask, TimeUnit.SECONDS.toMillis(30));
    }

    public final void reloadCurrentDeviceRecord()
    {
        m_currentDeviceRecord = m_dal.getLatestBluetoothDeviceRecord();
    }

    /**
     * Re-checks the radio when the delay ends; if it was turned back on in the meantime, nothing
     * is sent.
     */
    final synchronized void syncBluetoothDelayedAlertCheck()
    {
        ArrayList<AlertInstanceInformation> alertList = new ArrayList<AlertInstanceInformation>();
        if(!m_txMediator.isBluetoothOn())
        {
            alertList.add(new AlertInstanceInformation(AlertKind.BluetoothRadioOff));
            dispatchAlerts(alertList);
            updateListenersOnNewData();
        }
    }

    //=======================================================================================================//
    // Begin Public API
    //=======================================================================================================//

    @Override
    public final synchronized void receiveConnectionCompleteData(TransmitterTime transmitterTime,
                                                                 TransmitterTimeMapping transmitterTimeMapping,
                                                                 Glucose glucose,
                                                                 CalBounds calBounds,
                                                                 ResponseSource commandResponses,
                                                                 List<Glucose> backfillGlucose,
                                                                 boolean isLowBatteryIndication)
    {
        // Marks this connection as the latest success, which also restarts the five-minute window
        // used by checkForBleTimeOut.
        m_latestSuccessfulConnectionTime = SystemTime.getCurrentSystemTime();

        Iterable<AlertInstanceInformation> sessionChangeAlerts;
        // Session changes are evaluated before command results are processed, using the algorithm
        // state carried in the current glucose record; glucose must not be null.
        sessionChangeAlerts = m_sensorSessionTracker.checkForSessionChanges(transmitterTime, transmitterTimeMapping, glucose.getAlgorithmState(), commandResponses);
        m_commandHandler.processCommandResults(commandResponses);

        // Without a started session, calibration history from an ended session must not feed the
        // next state computation.
        if(!m_sensorSessionTracker.isSessionStarted())
        {
            m_previousMeter = null;
            m_newMeter = null;
        }

        m_previousAlgorithmState = m_currentAlgorithmState;
        m_currentAlgorithmState = LocalAlgorithmState.getLocalStateFromTransmitterInfo(glucose, calBounds, m_sensorSessionTracker);

        // The current reading is written first, followed by any backfilled readings;
        // backfillGlucose must be non-null but may be empty.
        List<Glucose> allData = new ArrayList<Glucose>(backfillGlucose.size() + 1);
        allData.add(glucose);
        allData.addAll(backfillGlucose);
        m_dal.writeGlucoseRecords(allData);

        // Calibration bounds are optional in a session and are stored only when present.
        if(calBounds != null)
        {
            m_dal.writeCalBoundsRecord(calBounds);
        }

        // Listeners are told to refresh before alerts are computed and sent.
        updateListenersOnNewData();

        // Alerts are gathered in a fixed order: data alerts, session change alerts, then
        // transmitter end-of-life warnings.
        Iterable<AlertInstanceInformation> dataAlerts = m_alertGenerator.getAlerts();
        Iterable<AlertInstanceInformation> sensorEolAlerts = new TransmitterEolAlerts(m_currentTransmitterInfo).checkTransmitterEol(getKeyValues());

        ArrayList<AlertInstanceInformation> alertList = combineAlerts(dataAlerts, sessionChangeAlerts);
        alertList = combineAlerts(alertList, sensorEolAlerts);

        if(isLowBatteryIndication)
        {
            alertList.add(new AlertInstanceInformation(AlertKind.TransmitterLowBattery));
        }
        // PacketReceived is appended on every completed connection, so each dispatch from here
        // contains at least one alert.
        alertList.add(new AlertInstanceInformation(AlertKind.PacketReceived));

        dispatchAlerts(alertList);
    }

    @Override
    public final synchronized CgmData getCgmDataInInterval(SystemTime from, SystemTime to)
    {
        CgmData data = m_dal.getCgmDataInInterval(from, to);
        ArrayList<Glucose> glucoseList = new ArrayList<Glucose>();
        for(Glucose value : data.getGlucoseValues())
        {
            glucoseList.add(value);
        }
        return new CgmData(glucoseList);
    }

    @Override
    public final synchronized void teardown()
    {
        m_txMediator.unregisterCommunicationCallback(m_communicationCallback);
        m_intervalSource.unregisterIntervalListener(m_communicationCallback);
    }

    @Override
    public final synchronized DisplayGlucose getCurrentDisplayGlucoseRecord()
    {
        DisplayGlucose displayRecord;

        DisplayGlucoseCalculator displayGlucoseCalculator = new DisplayGlucoseCalculator(m_sensorSessionTracker);
        if(!m_txMediator.isBluetoothOn())
        {
            displayRecord = DisplayGlucose.createDisplayGlucoseForBluetoothOff();
        }
        else if(!m_currentTransmitterInfo.isDetailsAvailable())
        {
            SystemTime transmitterInfoTime = m_currentTransmitterInfo.getSystemTime();
            SystemTime currentTime = SystemTime.getCurrentSystemTime();
            long diffTime = currentTime.subtract(transmitterInfoTime).getSeconds();
            if(diffTime > TimeSpanForPairingFailed.getSeconds())
            {
                displayRecord = new DisplayGlucose(EGVDisplayState.TransmitterNotFound, transmitterInfoTime);
            }
            else
            {
                displayRecord = new DisplayGlucose(EGVDisplayState.TransmitterPairing, transmitterInfoTime);
            }
        }
        else
        {
            displayRecord = displayGlucoseCalculator.computeDisplayGlucose(m_currentAlgorithmState, m_hasTransmitterFailed, m_currentTransmitterInfo);
        }
        return displayRecord;
    }

    @Override
    public synchronized final Meter getLastCalibration()
    {
        CalBounds bounds = (m_currentAlgorithmState == null) ? null : m_currentAlgorithmState.getCalBounds();
        if(bounds == null || bounds.getLastBg() == 0 || bounds.getLastCalibrationTime() == null)
        {
            return null;
        }
        else
        {
            TransmitterTimeMapping transmitterTimeValue = bounds.getLastCalibrationTime();
            return new Meter(bounds.getLastBg(), MeterEntryType.SentToTransmitterResponseUnknown, transmitterTimeValue, m_currentTransmitterInfo.getTransmitterId());
        }
    }

    @Override
    public synchronized final void calibrate(int meterValue, SystemTime meterTime)
    {
        m_previousMeter = m_newMeter;

        m_newMeter = new Meter(meterValue, MeterEntryType.UserEntered, meterTime, getTransmitterId());
        m_metersFromUser.add(m_newMeter);
        m_dal.writeCalibrationRecord(m_newMeter);

        m_previousAlgorithmState = m_currentAlgorithmState;
        m_currentAlgorithmState = LocalAlgorithmState.computeNewLocalAlgorithmState(m_currentAlgorithmState, m_previousMeter, m_newMeter);

        // The new glucose record takes its time from the meter entry and its session start from
        // the current EGV record; it is persisted so history shows the recalculated value at the
        // calibration time.
        Glucose glucoseRecord = new Glucose(m_currentAlgorithmState.getLocalAlgorithmState(),
                                            m_currentAlgorithmState.getLocalEgv(),
                                            m_currentAlgorithmState.getEgvRecord().getTrendRate(),
                                            meterTime,
                                            m_currentTransmitterInfo.getTransmitterId(),
                                            m_currentAlgorithmState.getEgvRecord().getSessionStartTime(),
                                            true);
        List<Glucose> record = new ArrayList<Glucose>();
        record.add(glucoseRecord);
        m_dal.writeGlucoseRecords(record);

        // The calibration is also added to the command list, whose results are handled by
        // processCommandResults on a completed connection.
        m_commandHandler.addCalibrateCommand(meterTime, meterValue);

        Iterable<AlertInstanceInformation> dataAlerts = m_alertGenerator.getAlerts();
        Iterable<AlertInstanceInformation> sensorAlerts = new ArrayList<AlertInstanceInformation>();

        ArrayList<AlertInstanceInformation> alertList = combineAlerts(dataAlerts, sensorAlerts);
        dispatchAlerts(alertList);
        updateListenersOnNewData();
    }

    @Override
    public synchronized final void setTransmitterId(TransmitterId transmitterId)
    {
        if(m_currentTransmitterInfo == null || !m_currentTransmitterInfo.getTransmitterId().equals(transmitterId) ||
            !m_currentTransmitterInfo.isDetailsAvailable())
        {
            inactivateAlerts();
            m_commandHandler.cancelAllCommands();
            m_sensorSessionTracker.onTransmitterIdChanged();
            m_previousMeter = null;
            m_newMeter = null;
            m_hasTransmitterFailed = false;
            m_latestSuccessfulConnectionTime = SystemTime.Min;
            // A new list replaces the old one, so a view returned earlier by
            // getMetersFromCurrentSession keeps showing the old transmitter's meters.
            m_metersFromUser = new ArrayList<Meter>();
            m_previousAlgorithmState = null;
            m_currentAlgorithmState = LocalAlgorithmState.createStopSessionState(m_sensorSessionTracker);

            SystemTime systemTime = SystemTime.getCurrentSystemTime();

            //create default details based off of transmitterId and restarting bluetooth
            TransmitterInfo transmitterInfo = new TransmitterInfo.Builder().setSystemTime(systemTime)
                                                             .setTransmitterId(transmitterId)
                                                             .build();

            BluetoothDeviceRecord deviceRecord = new BluetoothDeviceRecord.Builder()
                                                                    .setRecordSystemTime(systemTime)
                                                                    .setTransmitterId(transmitterId)
                                                                    .build();

            m_dal.writeTransmitter(transmitterInfo, deviceRecord);
            //force retreive from database.
            m_currentTransmitterInfo = m_dal.getTransmitterInfo();
            m_currentDeviceRecord = m_dal.getLatestBluetoothDeviceRecord();

            m_minBackfillTime = TransmitterTime.Zero;
            m_criteriaProvider.initConnectionHandle(m_dal, getTransmitterId(), m_minBackfillTime);

            m_txMediator.disableCommunicationLoop();
            m_txMediator.enableCommunicationLoop();
        }
    }

    @Override
    public synchronized final void setUserEvent(UserEvent userEvent)
    {
        m_dal.writeUserEventRecord(userEvent);
    }

    @Override
    public synchronized final void startSensor(SystemTime startTime)
    {
        m_sensorSessionTracker.startSensor(startTime);

        m_commandHandler.addStartCommand(startTime);

        m_metersFromUser.clear();
        m_previousMeter = null;
        m_newMeter = null;

        m_currentAlgorithmState = LocalAlgorithmState.createStartSessionState(m_sensorSessionTracker);
        m_dal.writeCalBoundsRecord(CalBounds.getDefault());

        checkForLastSensorSession();
        updateListenersOnNewData();
    }

    @Override
    public synchronized final void startServices()
    {
        if(m_currentDeviceRecord != null
                && !m_currentTransmitterInfo.getTransmitterId().equals(TransmitterId.GetDefaultId()) 
                && !m_txMediator.isCommunicationLoopEnabled())
        {
            m_txMediator.enableCommunicationLoop();
        }
    }

    @Override
    public synchronized final void stopSensor(SystemTime stopTime)
    {
        m_sensorSessionTracker.stopSensor(stopTime);

        m_commandHandler.addStopCommand(stopTime);

        m_currentAlgorithmState = LocalAlgorithmState.createStopSessionState(m_sensorSessionTracker);
        m_dal.writeCalBoundsRecord(CalBounds.getDefault());
        m_metersFromUser.clear();
        updateListenersOnNewData();

        AlertInstanceInformation alertInstanceInformation = new AlertInstanceInformation(AlertKind.SensorRemoved);
        ArrayList<AlertInstanceInformation> alertList = new ArrayList<AlertInstanceInformation>();
        alertList.add(alertInstanceInformation);
        dispatchAlerts(alertList);
    }

    @Override
    public synchronized final AppSettings getKeyValues()
    {
        return m_dal.getKeyValues();
    }

    @Override
    public synchronized final SystemTime getSensorInsertionTime()
    {
        return (!m_sensorSessionTracker.isSessionStarted()) ? SystemTime.Unknown : m_sensorSessionTracker.getSessionStartTime();
    }

    @Override
    public synchronized final boolean hasCompletedSensorWarmUpAtLeastOnce()
    {
        return m_dal.hasCompletedSensorWarmUpAtLeastOnce();
    }

    @Override
    public synchronized final void unregisterCgmAlertUpdateCallback(CgmAlertUpdateCallback cgmAlertUpdateCallback)
    {
        m_alertCallbacks.remove(cgmAlertUpdateCallback);
    }

    @Override
    public synchronized final void registerCgmAlertUpdateCallback(CgmAlertUpdateCallback cgmAlertUpdateCallback)
    {
        m_alertCallbacks.add(cgmAlertUpdateCallback);
    }

    @Override
    public synchronized final void registerCgmDataUpdateCallback(CgmDataUpdateCallback cgmDataUpdateCallback)
    {
        m_cgmDataUpdateCallbacks.add(cgmDataUpdateCallback);
    }

    @Override
    public synchronized final void unregisterCgmDataUpdateCallback(CgmDataUpdateCallback cgmDataUpdateCallback)
    {
        m_cgmDataUpdateCallbacks.remove(cgmDataUpdateCallback);
    }

    @Override
    public synchronized final void registerAlertSettingsUpdateCallback(AlertSettingsUpdateCallback alertSettingsUpdateCallback)
    {
        m_alertSettingsUpdateCallbacks.add(alertSettingsUpdateCallback);
    }

    @Override
    public synchronized final void unregisterAlertSettingsUpdateCallback(AlertSettingsUpdateCallback alertSettingsUpdateCallback)
    {
        m_alertSettingsUpdateCallbacks.remove(alertSettingsUpdateCallback);
    }

    @Override
    public synchronized final AlertSettings getAlertSettings()
    {
        return m_alertSettings;
    }

    @Override
    public synchronized final void updateAlertSettings(UserAlertProperties updatedProperties)
    {
        m_alertSettings.updateAlertProperties(updatedProperties);
        m_dal.writeOrUpdateAlertSettingsRecord(m_alertSettings);

        for(AlertSettingsUpdateCallback callback : m_alertSettingsUpdateCallbacks){
            callback.evAlertSettingsData(new AlertPropertiesHolder(updatedProperties));
        }
    }

    @Override
    public synchronized final TransmitterInfo getTransmitterInfo()
    {
        return m_currentTransmitterInfo;
    }

    @Override
    public final synchronized List<UserEvent> getUserEvents(SystemTime from, SystemTime to)
    {
        return m_dal.getUserEvents(from, to);
    }

    @Override
    public synchronized final List<Meter> getMetersFromCurrentSession() {
        return Collections.unmodifiableList(m_metersFromUser);
    }
}
