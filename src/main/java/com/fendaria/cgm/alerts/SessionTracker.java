package com.fendaria.cgm.alerts;

import com.fendaria.cgm.model.AlertInstanceInformation;
import com.fendaria.cgm.model.CgmCommand;
import com.fendaria.cgm.model.CgmCommand.CommandType;
import com.fendaria.cgm.model.SensorSession;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.AlgorithmState;
import com.fendaria.cgm.model.enums.SessionLogType;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeBase;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;
import com.fendaria.cgm.tx.mediator.ResponseSource;
import com.fendaria.cgm.tx.mediator.StartSessionResult;
import com.fendaria.cgm.tx.mediator.StopSessionResult;

import java.util.ArrayList;

/**
 * Keeps track of session states and signals alerts at various significant state transitions.
 */
public final class SessionTracker
{
    /**
     * Creates a new instance of a class that keeps track of session state information.
     *
     * @param cgmManager The instance of the CgmManagerImpl for which this class is tracking relevant session state
     * information.
     */
    public SessionTracker(CgmManagerImpl cgmManager)
    {
        // Defaults come first so that, when no session record exists, the tracker starts as
        // NotTrackingASession with every expiry flag cleared.
        initializeToDefaultValues();

        m_cgmManager = cgmManager;

        // The latest stored session record restores the state after a restart. A null record
        // leaves the defaults in place.
        SensorSession latestRecord = m_cgmManager.getDal().getLatestSessionRecord();

        if (latestRecord != null)
        {
            if (latestRecord.isSessionStarted())
            {
                // A session started only on the display has no transmitter signature yet, so the
                // user's start time stands in as the session start.
                if (latestRecord.getLogType() == SessionLogType.CGMSessionStartedOnDisplay)
                {
                    m_startSensorTimeFromUser = latestRecord.getSystemTimeStamp();
                    m_sessionState = SessionState.SessionStartedOnDisplay;
                    m_sessionSignature = null;
                }
                else
                {
                    m_startSensorTimeFromUser = SystemTime.Unknown;
                    m_sessionState = SessionState.TrackingSessionOnTransmitter;
                    // A session known to the transmitter takes its signature from the record, so
                    // getSessionStartTime uses the signature's system time.
                    m_sessionSignature = latestRecord.getSessionSignatureAsSyncTime();
                }
            }
            else
            {
                m_startSensorTimeFromUser = SystemTime.Unknown;
                m_sessionSignature = null;

                // Only a display-side stop is kept as its own state. Any other stopped record
                // means nothing is being tracked.
                m_sessionState = latestRecord.getLogType() == SessionLogType.CGMSessionStoppedOnDisplay ? SessionState.SessionStoppedOnDisplay : SessionState.NotTrackingASession;
            }
        }
    }

    /**
     * Processes the system's knowledge of the current session and looks for session changes.
     *
     * @param sessionSignature The transmitter time that represents the session signature.
     * @param sessionSignatureAsSyncTime The transmitterTime/systemTime mapping used to relate the session signature to
     * system time (see TransmitterTimeMapping documentation for more information).
     * @param state The most recent AlgorithmState.
     * @param storedCommands The store of commands.
     *
     * @return A collection of alerts; either zero count indicating no alerts or alerts that tie the state back to the
     * screen.
     */
    public final Iterable<AlertInstanceInformation> checkForSessionChanges(
            TransmitterTime sessionSignature,
            TransmitterTimeMapping sessionSignatureAsSyncTime,
            AlgorithmState state,
            ResponseSource storedCommands)
    {
        // The same list is cleared and returned on every call, so a caller must consume the alerts
        // before calling this or checkForSessionExpiryAlertsOnBleTimeOut again.
        m_alerts.clear();

        // In this part of the code we assume we can see all commands sent.
        logResponsesToOlderCommands(storedCommands);

        // Each handler may change m_sessionState and m_sessionSignature and may add alerts to
        // m_alerts.
        switch (m_sessionState)
        {
            case SessionStartedOnDisplay:
                checkForSessionChangesWhileInSessionStartedOnDisplay(sessionSignatureAsSyncTime, sessionSignature, state, storedCommands);
                break;

            case TrackingSessionOnTransmitter:
                checkForSessionChangesWhileTrackingSessionOnTransmitter(sessionSignatureAsSyncTime, sessionSignature, state);
                break;

            case SessionStoppedOnDisplay:
                checkForSessionChangesWhileSessionStoppedOnDisplay(sessionSignatureAsSyncTime, sessionSignature, storedCommands);
                break;

            case NotTrackingASession:
                checkForSessionChangesWhileNotTrackingASession(sessionSignatureAsSyncTime, sessionSignature);
                break;

            default:
                throw new IllegalStateException("Unexpected session state: " + m_sessionState + " sessionSignature = " + sessionSignature);
        }

        return m_alerts;
    }

    /**
     * Checks for sensor expiry warnings when BLE communication has timed out.
     *
     * @return A collection of alerts; either zero count indicating no alerts or sensor expiry warning alerts.
     */
    public final Iterable<AlertInstanceInformation> checkForSessionExpiryAlertsOnBleTimeOut()
    {

        // This reuses the shared alert list, so it also discards any alerts left from an earlier
        // checkForSessionChanges call.
        m_alerts.clear();

        checkForSessionExpiryAlerts();

        return m_alerts;
    }

    /**
     * Returns the TransmitterTimeMapping that is currently being tracked.
     *
     * @return TransmitterTimeMapping
     */
    public final TransmitterTimeMapping getSessionSignature()
    {
        return m_sessionSignature;
    }

    /**
     * Gets the starting time of the current session.
     *
     * @return SystemTime
     */
    public final SystemTime getSessionStartTime()
    {
        // While no transmitter signature is known, the start time falls back to the time the user
        // entered. That value is SystemTime.Unknown when the state was not restored from a display
        // start.
        if (m_sessionSignature == null || m_sessionSignature.getTransmitterTime().equals(TransmitterTime.Unknown))
        {
            return m_startSensorTimeFromUser;
        }

        return m_sessionSignature.getSystemTime();
    }

    /**
     * Returns the state of the session tracker.
     *
     * @return SessionState
     */
    final SessionState getSessionState()
    {
        return m_sessionState;
    }

    /**
     * Called when the transmitter has failed. Stops tracking the session and resets the expiry alerts.
     *
     * @return An empty collection of alerts.
     */
    public final Iterable<AlertInstanceInformation> handleTransmitterFailed()
    {
        // No failure alert is raised here. The empty list returned is a new object, not m_alerts.
        m_sessionSignature = null;
        m_sessionState = SessionState.NotTrackingASession;
        resetAllExpiryAlerts();

        return new ArrayList<AlertInstanceInformation>();
    }

    /**
     * Indicates whether sensor session tracking concludes that a session has started.  It could be started on the
     * transmitter or it could be started on the display.
     *
     * @return True if a session has started and false otherwise.
     */
    public final boolean isSessionStarted()
    {
        return m_sessionState == SessionState.SessionStartedOnDisplay ||
                m_sessionState == SessionState.TrackingSessionOnTransmitter;
    }

    public final boolean isSessionStartedOnlyOnTheReceiver()
    {
        return m_sessionState == SessionState.SessionStartedOnDisplay;
    }

    /**
     * Re-initializes values to defaults when a new transmitter id is acquired.
     */
    public final void onTransmitterIdChanged()
    {
        // This also clears the expiry flags, so warnings for the new transmitter can fire again.
        initializeToDefaultValues();
    }

    /**
     * Signals to the session tracker that a sensor session has been started by the user.
     *
     * @param userPostedTime Time that starts the sensor session.
     */
    public final void startSensor(SystemTime userPostedTime)
    {
        m_sessionState = SessionState.SessionStartedOnDisplay;
        // The signature is cleared so the next check compares the transmitter's signature against
        // the user's start time rather than against an old session.
        m_sessionSignature = null;
        m_startSensorTimeFromUser = userPostedTime;
        // The log entry uses the current clock, while the tracked start time is the one the user
        // posted.
        logStartSessionOnDisplay(new SystemTime(TimeBase.currentTimeSeconds()));

        // Clearing the flags lets the six-hour, two-hour, thirty-minute and expiry alerts fire
        // again for the new session.
        resetAllExpiryAlerts();
    }

    /**
     * Signals to the session tracker that a sensor session has been stopped by the user.
     *
     * @param systemTime Time that stops the sensor session.
     */
    public final void stopSensor(SystemTime systemTime)
    {
        // The signature is kept. The next check decides whether the transmitter really stopped or
        // another session was joined.
        m_sessionState = SessionState.SessionStoppedOnDisplay;
        resetAllExpiryAlerts();
        logStopSessionOnDisplay(systemTime);
    }

    /**
     * Indicates whether the session signature shows that no session is running on the transmitter.
     * @param transmitterTime transmitter time. May be Unknown
     *
     * @return True if stopped, false otherwise
     */
    private boolean sessionSignatureIndicatesStopped(final TransmitterTime transmitterTime)
    {
        // A null signature counts as stopped, just like an Unknown one.
        return transmitterTime == null || transmitterTime.equals(TransmitterTime.Unknown);
    }

    /**
     * Checks for changes in session state for the case where the session was started on the display. Depending on the
     * session signature the start is logged as failed, as started from this display or as a joined session.
     */
    private void checkForSessionChangesWhileInSessionStartedOnDisplay(
            final TransmitterTimeMapping sessionSignatureAsMapping,
            final TransmitterTime sessionSignature,
            final AlgorithmState state,
            final ResponseSource storedCommands)
    {
        // The user's start time is mapped into transmitter time. An exact match in seconds means
        // the transmitter is running the session this display started.
        TransmitterTime expectedSessionSignature = TransmitterTimeMapping.convertTransmitterTime(
                sessionSignatureAsMapping, m_startSensorTimeFromUser);

        // The transmitter reports no session, so the start is logged with the response to the
        // first StartSensor command.
        if (sessionSignatureIndicatesStopped(sessionSignature))
        {
            m_sessionState = SessionState.NotTrackingASession;
            m_sessionSignature = null;

            logStartSessionFailed(
                    sessionSignatureAsMapping,
                    getStartCommandResponse(storedCommands));

            // The failure alert is raised at most once until the expiry flags are reset.
            handleSessionExpiredOrFailedEvent(state);
        }
        else if (sessionSignature.getTimeInSeconds() == expectedSessionSignature.getTimeInSeconds())
        {
            m_sessionState = SessionState.TrackingSessionOnTransmitter;
            m_sessionSignature = TransmitterTimeMapping.create(sessionSignatureAsMapping, sessionSignature);
            logSessionStartedFromThis(
                    sessionSignatureAsMapping,
                    sessionSignature);

            resetAllExpiryAlerts();
        }
        else
        {
            m_sessionState = SessionState.TrackingSessionOnTransmitter;
            m_sessionSignature = TransmitterTimeMapping.create(sessionSignatureAsMapping, sessionSignature);
            logJoinedNewSession(
                    sessionSignatureAsMapping,
                    m_sessionSignature.getTransmitterTime());
            resetAllExpiryAlerts();
        }
    }

    /**
     * Indicates that the session tracker had not signaled a session change in past processing but now if finds one.
     * Therefore, it will signal that a session has been joined.
     */
    private void checkForSessionChangesWhileNotTrackingASession(
            final TransmitterTimeMapping sessionSignatureAsMapping,
            final TransmitterTime sessionSignature)
    {
        if (!sessionSignatureIndicatesStopped(sessionSignature))
        {
            // The system time is derived from the signature through the mapping, so the tracked
            // start reflects when the transmitter's session began.
            m_sessionState = SessionState.TrackingSessionOnTransmitter;
            SystemTime systemTime = TransmitterTimeMapping.convertSystemTime(sessionSignatureAsMapping, sessionSignature);
            m_sessionSignature = new TransmitterTimeMapping(systemTime, sessionSignature);
            logJoinedNewSession(
                    sessionSignatureAsMapping,
                    m_sessionSignature.getTransmitterTime());
            resetAllExpiryAlerts();
        }
    }

    /**
     * Checks for changes in session state for the case where the session was stopped on the display. If the
     * transmitter reports the session as stopped, the stop command response is logged; otherwise the session is
     * logged as joined.
     */
    private void checkForSessionChangesWhileSessionStoppedOnDisplay(
            final TransmitterTimeMapping sessionSignatureAsMapping,
            final TransmitterTime sessionSignature,
            final ResponseSource storedCommands)
    {
        if (sessionSignatureIndicatesStopped(sessionSignature))
        {
            m_sessionState = SessionState.NotTrackingASession;
            m_sessionSignature = null;
            // Only here is the transmitter's stop response logged, and it is taken from the last
            // stored command.
            logStopSessionCommandResponse(sessionSignatureAsMapping, storedCommands);
        }
        else
        {
            // User can join some other session than the one they stopped
            m_sessionState = SessionState.TrackingSessionOnTransmitter;
            m_sessionSignature = TransmitterTimeMapping.create(sessionSignatureAsMapping, sessionSignature);

            logJoinedNewSession(
                    sessionSignatureAsMapping,
                    m_sessionSignature.getTransmitterTime());
            resetAllExpiryAlerts();
        }
    }

    /**
     * Checks for changes in session state for the case where the system knows there is a session on the transmitter.
     */
    private void checkForSessionChangesWhileTrackingSessionOnTransmitter(
            final TransmitterTimeMapping sessionSignatureAsSyncTime,
            final TransmitterTime sessionSignature,
            final AlgorithmState state)
    {
        // A session tracked on the transmitter that now reports stopped is treated as expired or
        // failed.
        if (sessionSignatureIndicatesStopped(sessionSignature))
        {
            m_sessionState = SessionState.NotTrackingASession;

            m_sessionSignature = null;
            logSessionStoppedOnTransmitter(
                    sessionSignatureAsSyncTime);

            handleSessionExpiredOrFailedEvent(state);
        }
        else if (sessionSignature.getTimeInSeconds() == m_sessionSignature.getTransmitterTime().getTimeInSeconds())
        {
            // The transmitted sessionSignature still matches the one we have.
            checkForSessionExpiryAlerts();
        }
        else if (sessionSignature.getTimeInSeconds() != m_sessionSignature.getTransmitterTime().getTimeInSeconds())
        {
            m_sessionState = SessionState.TrackingSessionOnTransmitter;
            m_sessionSignature = TransmitterTimeMapping.create(sessionSignatureAsSyncTime, sessionSignature);
            logSessionStoppedOnTransmitter( sessionSignatureAsSyncTime);
            logJoinedNewSession(
                    sessionSignatureAsSyncTime,
                    m_sessionSignature.getTransmitterTime());
            resetAllExpiryAlerts();
        }
    }

    /**
     * Checks for all sensor expiry alerts.
     */
    private void checkForSessionExpiryAlerts()
    {
        // Warnings are only checked while a session is started, because secondsSinceInsertion
        // throws when the start time is Unknown.
        if (isSessionStarted())
        {
            long secondsSinceInsertion = secondsSinceInsertion();

            // Past 604770 seconds no warning is raised. Between thresholds, only the highest one
            // reached fires. For example, 590000 seconds is at least 597600 minus nothing reached,
            // so it falls in the six-hour band, since 583200 <= 590000 < 597600.
            if (secondsSinceInsertion < TimeSinceInsertionForChangeSensorNowUpperBound)
            {
                if (secondsSinceInsertion >= TimeSinceInsertionForChangeSensorNow)
                {
                    handleThirtyMinuteToExpiryEvent();
                }
                else if (secondsSinceInsertion >= TimeSinceInsertionForSecondChangeSensorSoon)
                {
                    handleTwoHoursToExpiryEvent();
                }
                else if (secondsSinceInsertion >= TimeSinceInsertionForFirstChangeSensorSoon)
                {
                    handleSixHoursToExpiryEvent();
                }
            }
        }
    }

    /**
     * Looks through the CGM commands and returns the response to the first start sensor command.
     *
     * @param commands Collection of commands that are currently stored.
     *
     * @return Response contained by the command, or CGMSessionTableNone if there is no start sensor command.
     */
    private SessionLogType getStartCommandResponse(ResponseSource commands)
    {
        // If no StartSensor command is stored, CGMSessionTableNone is returned.
        SessionLogType retval = SessionLogType.CGMSessionTableNone;

        for (CgmCommand command : commands.getCommandRequests())
        {
            // Only the first StartSensor command in iteration order is used.
            if (command.getCommandType() == CommandType.StartSensor)
            {
                StartSessionResult startResult = commands.getStartSession(command);
                retval = startResult.getStartSessionResponseCode();
                break;
            }
        }

        return retval;
    }

    /**
     * Handles session expiry or failure by pushing the matching AlertInstance to the collection, once until the
     * expiry alerts are reset.
     *
     * @param state The most recent AlgorithmState.
     */
    private void handleSessionExpiredOrFailedEvent(final AlgorithmState state)
    {
        if (m_expirySignaled == false)
        {
            m_expirySignaled = true;

            // The three failure states produce SensorFailed. Any other state, including a normal
            // end, produces SensorShutoff.
            if (state != AlgorithmState.SensorFailedDueToCountsAberration
                    && state != AlgorithmState.SensorFailedDueToResidualAberration
                    && state != AlgorithmState.SessionFailedDueToTransmitterError)
            {
                AlertInstanceInformation expiredInstance = new AlertInstanceInformation(AlertKind.SensorShutoff);
                m_alerts.add(expiredInstance);
            }
            else
            {
                AlertInstanceInformation failedInstance = new AlertInstanceInformation(AlertKind.SensorFailed);
                m_alerts.add(failedInstance);
            }
        }
    }

    /**
      * Handles sensor session six-hour warning by pushing the AlertInstance to the collection and then setting the
      *internal state to indicate six-hours passed.
     */
    private void handleSixHoursToExpiryEvent()
    {
        if (!m_firstWarningSignaled)
        {
            // The expiry time is the session start time plus 604800 seconds, which is 7 days.
            SystemTime expiry = getSessionStartTime().addSeconds(TimeSinceInsertionForSessionExpiration);
            AlertInstanceInformation sixHours = AlertInstanceInformation.createSensorExpirationAlert(
                    AlertKind.PreSensorExpirationFirst, expiry);
            m_alerts.add(sixHours);
            m_firstWarningSignaled = true;
        }
    }

    /**
     * Handles sensor session 30-minute to expiry warning by pushing the AlertInstance to the collection and then
     * setting the internal state to indicate 30-minutes or less remaining until session expiry.
     */
    private void handleThirtyMinuteToExpiryEvent()
    {
        if (!m_thirdWarningSignaled)
        {
            SystemTime expiry = getSessionStartTime().addSeconds(TimeSinceInsertionForSessionExpiration);
            AlertInstanceInformation thirtyMinutes = AlertInstanceInformation.createSensorExpirationAlert(
                    AlertKind.PreSensorExpirationFinal, expiry);
            m_alerts.add(thirtyMinutes);
            m_thirdWarningSignaled = true;
        }
    }

    /**
     * Handles sensor session two-hours to expiry warning by pushing the AlertInstance to the collection and then
     * setting the internal state to indicate two-hours or less remaining until session expiry.
     */
    private void handleTwoHoursToExpiryEvent()
    {
        if (!m_secondWarningSignaled)
        {
            SystemTime expiry = getSessionStartTime().addSeconds(TimeSinceInsertionForSessionExpiration);
            AlertInstanceInformation twoHours = AlertInstanceInformation.createSensorExpirationAlert(
                    AlertKind.PreSensorExpirationSecond, expiry);
            m_alerts.add(twoHours);
            m_secondWarningSignaled = true;
        }
    }

    /**
     * Used by the constructor and onTransmitterIdChanged.
     */
    private void initializeToDefaultValues()
    {
        m_startSensorTimeFromUser = SystemTime.Unknown;
        m_sessionSignature = null;
        m_sessionState = SessionState.NotTrackingASession;
        m_firstWarningSignaled = false;
        m_secondWarningSignaled = false;
        m_thirdWarningSignaled = false;
        m_expirySignaled = false;
    }

    /**
     * Writes a log entry when the algorithm has detected that a session has been joined (assumed started) on the
     * transmitter in question.
     * @param sessionSignatureAsMapping transmitter time system time mapping
     * @param sessionSignature transmitter time that represents the session signature
     */
    private void logJoinedNewSession(
            final TransmitterTimeMapping sessionSignatureAsMapping,
            final TransmitterTime sessionSignature)
    {
        SensorSession entry = new SensorSession(
                m_cgmManager.getTransmitterId(),
                sessionSignatureAsMapping,
                sessionSignature,
                SessionLogType.CGMSessionJoinedOnTx);

        m_cgmManager.getDal().writeSessionRecord(entry);
    }

    /**
     * Writes log entries for the responses to past start and stop sensor commands. The last such command from the
     * command collection is not considered.
     *
     * @param commands List of past commands.
     */
    private void logResponsesToOlderCommands(final ResponseSource commands)
    {
        ArrayList<CgmCommand> sensorCommands = new ArrayList<CgmCommand>();

        for (CgmCommand cmd : commands.getCommandRequests())
        {
            if (cmd.getCommandType() == CommandType.StartSensor || cmd.getCommandType() == CommandType.StopSensor)
            {
                sensorCommands.add(cmd);
            }
        }

        // The loop stops one short, so the newest start or stop command is left out. An empty list
        // gives a size of -1 and no iterations.
        for (int i = 0; i < sensorCommands.size() - 1; ++i)
        {
            CgmCommand cmd = sensorCommands.get(i);

            if (cmd.getCommandType() == CommandType.StopSensor)
            {
                StopSessionResult result = commands.getStopSession(cmd);

                SensorSession entry = new SensorSession(
                        m_cgmManager.getTransmitterId(),
                        result.getRequestTime(),
                        new TransmitterTime(4294967295L),
                        result.getStopSessionResponseCode());

                m_cgmManager.getDal().writeSessionRecord(entry);
            }

            // Each command writes at most one record, because its type matches only one branch.
            if (cmd.getCommandType() == CommandType.StartSensor)
            {
                StartSessionResult result = commands.getStartSession(cmd);

                SensorSession entry = new SensorSession(
                        m_cgmManager.getTransmitterId(),
                        result.getRequestTime(),
                        new TransmitterTime(4294967295L),
                        result.getStartSessionResponseCode());

                m_cgmManager.getDal().writeSessionRecord(entry);
            }
        }
    }

    /**
     * Writes a log entry when the algorithm has detected that the session started from this display is running on
     * the transmitter.
     *
     * @param sessionSignatureAsMapping transmitterTime system time mapping that represents the signature (see
     * TransmitterTimeMapping documentation for more information).
     * @param sessionSignature transmitter that forms part of TransmitterTimeMapping that represents the signature of
     * the session.
     */
    private void logSessionStartedFromThis(
            final TransmitterTimeMapping sessionSignatureAsMapping,
            final TransmitterTime sessionSignature)
    {
        SensorSession entry = new SensorSession(
                m_cgmManager.getTransmitterInfo().getTransmitterId(),
                sessionSignatureAsMapping,
                sessionSignature,
                SessionLogType.CGMSessionStartedOnTxFromThisDisplay);

        m_cgmManager.getDal().writeSessionRecord(entry);
    }

    /**
     * Writes a log entry when a tracked session is no longer reported by the transmitter.
     *
     * @param syncTime time sync object that represents the session signature that was present.
     */
    private void logSessionStoppedOnTransmitter(final TransmitterTimeMapping syncTime)
    {
        SensorSession entry = new SensorSession(
                m_cgmManager.getTransmitterId(),
                syncTime,
                new TransmitterTime(4294967295L),
                SessionLogType.CGMSessionAlreadyStoppedOnTx);

        m_cgmManager.getDal().writeSessionRecord(entry);
    }

    /**
     * Writes a log entry when a session is not started due to a response from the transmitter.
     *
     * @param sessionSignatureAsMapping transmitterTime system time mapping that represents the session signature (see
     * TransmitterTimeMapping for more information).
     * @param startSessionResult Result that came back from the transmitter that indicates success or failure.
     */
    private void logStartSessionFailed(
            final TransmitterTimeMapping sessionSignatureAsMapping,
            final SessionLogType startSessionResult)
    {
        SensorSession entry = new SensorSession(
                m_cgmManager.getTransmitterInfo().getTransmitterId(),
                sessionSignatureAsMapping,
                new TransmitterTime(4294967295L),
                startSessionResult);

        m_cgmManager.getDal().writeSessionRecord(entry);
    }

    /**
     * Writes a log entry for when a session is started on the display.
     *
     * @param startTime Time the session was started.
     */
    private void logStartSessionOnDisplay(final SystemTime startTime)
    {
        SensorSession entry = new SensorSession(
                m_cgmManager.getTransmitterId(),
                startTime,
                SessionLogType.CGMSessionStartedOnDisplay);

        m_cgmManager.getDal().writeSessionRecord(entry);
    }

    /**
     * Logs the stop of the session. If the last command is a stop sensor command, its response code and sensor stop
     * time are logged; otherwise the session is logged as stopped from this display.
     * @param transmitterTimeMapping (may contain unknown tx time)
     * @param s CGM commands request
     */
    private void logStopSessionCommandResponse(final TransmitterTimeMapping transmitterTimeMapping,
                                               final ResponseSource s)
    {
        Iterable<CgmCommand> commands = s.getCommandRequests();

        CgmCommand c = null;

        // The loop keeps only the last command in iteration order.
        for (CgmCommand cmd : commands)
        {
            c = cmd;
        }

        SessionLogType result = SessionLogType.CGMSessionStoppedOnTxFromThisDisplay;
        TransmitterTime sensorStopTime = new TransmitterTime(4294967295L);

        // When the last command is not a StopSensor, the stop is logged as
        // CGMSessionStoppedOnTxFromThisDisplay.
        if (c != null && c.getCommandType() == CommandType.StopSensor)
        {
            StopSessionResult stopSessionResult = s.getStopSession(c);
            result = stopSessionResult.getStopSessionResponseCode();
            sensorStopTime = stopSessionResult.getSensorStopTime();
        }

        SensorSession entry = new SensorSession(
                m_cgmManager.getTransmitterId(),
                transmitterTimeMapping,
                sensorStopTime,
                result);

        m_cgmManager.getDal().writeSessionRecord(entry);
    }

    /**
     * Writes a log entry for when a sensor is stopped on the display.
     *
     * @param stopTime Time the session was stopped.
     */
    private void logStopSessionOnDisplay(final SystemTime stopTime)
    {
        SensorSession entry = new SensorSession(
                m_cgmManager.getTransmitterId(),
                stopTime,
                SessionLogType.CGMSessionStoppedOnDisplay);

        m_cgmManager.getDal().writeSessionRecord(entry);
    }

    /**
     * Resets all internal members used for signaling sensor expiry events.
     */
    private void resetAllExpiryAlerts()
    {
        m_firstWarningSignaled = false;
        m_secondWarningSignaled = false;
        m_thirdWarningSignaled = false;
        m_expirySignaled = false;
    }

    /**
     * Returns the number of seconds that have elapsed since sensor insertion. Requires a session be started.
     *
     * @return Time in seconds that have elapsed since insertion time.
     */
    private long secondsSinceInsertion()
    {
        // A session must be started. Otherwise the start time is Unknown and this throws.
        long insertionSystemTime = getSessionStartTime().getTimeInSeconds();

        if (insertionSystemTime == SystemTime.Unknown.getTimeInSeconds())
        {
            throw new IllegalStateException("secondsSinceInsertion called while not tracking a session");
        }

        long currentSys = TimeBase.currentTimeSeconds();
        // The value is negative if the clock is behind the recorded start time.
        return currentSys - insertionSystemTime;
    }

    private SystemTime m_startSensorTimeFromUser = new SystemTime(4294967295L);
    private TransmitterTimeMapping m_sessionSignature;
    private boolean m_firstWarningSignaled = false;
    private boolean m_secondWarningSignaled = false;
    private boolean m_thirdWarningSignaled = false;
    private boolean m_expirySignaled = false;
    private SessionState m_sessionState = SessionState.NotTrackingASession;
    private ArrayList<AlertInstanceInformation> m_alerts = new ArrayList<AlertInstanceInformation>();
    private CgmManagerImpl m_cgmManager;

    /**
     * The warning thresholds are offsets before 604800 seconds. 604800 - 21600 = 583200 is six
     * hours before, 604800 - 7200 = 597600 is two hours before, and 604800 - 1800 = 603000 is
     * thirty minutes before.
     */
    private static long TimeSinceInsertionForSessionExpiration = 604800;                        // 7 days * 24 hours * 60 min * 60 seconds
    private static long TimeSinceInsertionForChangeSensorNowUpperBound = 604800 - 30;           // 6 days, 23 hours, 59.5 minutes
    private static long TimeSinceInsertionForChangeSensorNow = 604800 - 1800;                   // 6 days, 23.5 hours
    private static long TimeSinceInsertionForSecondChangeSensorSoon = 604800 - 7200;            // 6 days, 22 hours
    private static long TimeSinceInsertionForFirstChangeSensorSoon = 604800 - 21600;            // 6 days, 18 hours
}
