package com.fendaria.cgm.tx.mediator;

import com.crashlytics.android.answers.TransmitterInfoFactory;
import com.fendaria.cgm.model.CgmCommand;
import com.fendaria.cgm.model.TransmitterBattery;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.TransmitterInfo;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.Timestamp;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;
import com.fendaria.cgm.tx.messages.AdvertisingSync;
import com.fendaria.cgm.tx.messages.BatteryInfoResponse;
import com.fendaria.cgm.tx.messages.CalibrationDataMessage;
import com.fendaria.cgm.tx.messages.EgvResponse;
import com.fendaria.cgm.tx.messages.SessionFeaturesResponse;
import com.fendaria.cgm.tx.messages.TransmitterRequests;
import com.fendaria.cgm.tx.messages.TransmitterVersionExtendedResponse;
import com.fendaria.cgm.tx.messages.VersionResponse;
import com.fendaria.cgm.logging.Hex;
import com.fendaria.cgm.logging.Log2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state for the connection to the transmitter.
 */
public final class TransmitterConnectionState
{
    /**
     * Sentinel stored in the backfill request length until a caller sets a real length; -1 cannot
     * be a valid length, so callers can test for it.
     */
    static final int INVALID_REQUEST_LENGTH = -1;

    /**
     * Sentinel stored in the backfill request start time until a caller sets a real start time.
     */
    static final long INVALID_REQUEST_START_TIME = -1;

    private final BackfillRequest m_backfillCriteria;

    private final Timestamp m_connectTimestamp;

    private final ResponseStore m_commandResponses;

    private final String m_deviceAddress;

    private final TransmitterInfo m_transmitterInfo;

    private AdvertisingSync m_advertisingSync;

    private String m_appAuthenticationPrimaryKey;

    private String m_appAuthenticationSecondaryKey;

    /**
     * Package-private rather than private, so other classes in this package can read and write it
     * directly as well as through the accessors.
     */
    long m_backfillRequestLength;

    /**
     * Package-private like the request length; it holds INVALID_REQUEST_START_TIME until a
     * backfill request is prepared.
     */
    long m_backfillRequestStartTime;

    private SystemTime m_appAuthenticationTimestamp;

    private StringBuilder m_connectionLog;

    private ArrayList<String> m_warnings;

    private String m_failure;

    private Throwable m_failureException;

    private BatteryInfoResponse m_txBatteryStatusResponse;

    private CalibrationDataMessage m_calBoundsResponse;

    private ConnectStep m_connectStep;

    private EgvResponse m_egvResponse;

    private SessionFeaturesResponse m_transmitterVersionExtendedResponse;

    private TransmitterVersionExtendedResponse m_firmwareVersionResponse;

    private PacketStream m_backfillStream;

    private TransmitterTimeMapping m_transmitterSyncTime;

    private VersionResponse m_transmitterVersionResponse;

    private TransmitterTime m_backfillMinStartTime;

    private TransmitterTime m_sessionSignature;

    private Timestamp m_disconnectTimestamp;

    /**
     * Stays 0 until setTransmitterStatusCode records a low-battery or unrecoverable code; once an
     * unrecoverable code is stored, a later low-battery code cannot overwrite it.
     */
    private byte m_transmitterStatusCode;

    /**
     * Starts at 255 and keeps that value until setDisconnectStatus records a real status.
     */
    private int m_disconnectStatus;

    /**
     * Integer.MIN_VALUE means no RSSI reading has been recorded yet.
     */
    private int m_rssi;

    /**
     * Creates a new TransmitterConnectionState.
     *
     * @param connectTimestamp
     *            The time when the connection was initiated.
     * @param deviceAddress
     *            The device address of the target device.
     * @param transmitterInfo
     *            The details of the transmitter known at initialization.
     * @param cgmCommands
     *            The list of commands to perform.
     * @param backfillCriteria
     *            Indicates if a backfill is requested and what records to fetch.
     * @param appAuthenticationPrimaryKey
     *            The primary authentication key stored by the mobile app.
     * @param appAuthenticationSecondaryKey
     *            The secondary authentication key stored by the mobile app.
     * @param authenticationTimestamp
     *            The time when the authentication keys were created.
     */
    public TransmitterConnectionState(
            Timestamp connectTimestamp,
            String deviceAddress,
            TransmitterInfo transmitterInfo,
            List<CgmCommand> cgmCommands,
            BackfillRequest backfillCriteria,
            String appAuthenticationPrimaryKey,
            String appAuthenticationSecondaryKey,
            SystemTime authenticationTimestamp)
    {
        // The key and timestamp fields are nulled here and then overwritten by the arguments
        // below, so only the argument values take effect.
        m_disconnectTimestamp = null;
        m_connectStep = ConnectStep.ConnectStart;
        m_disconnectStatus = 255;
        m_failure = "";
        m_failureException = null;
        m_warnings = new ArrayList<>();
        m_connectionLog = new StringBuilder();
        m_appAuthenticationPrimaryKey = null;
        m_appAuthenticationSecondaryKey = null;
        m_appAuthenticationTimestamp = null;
        m_egvResponse = null;
        // Integer.MIN_VALUE cannot be a real RSSI value, so it marks the value as unread.
        m_rssi = Integer.MIN_VALUE;
        m_backfillStream = null;

        m_connectTimestamp = connectTimestamp;
        m_deviceAddress = deviceAddress;
        m_transmitterInfo = transmitterInfo;
        // The command list is wrapped in a store that later pairs each command with its response
        // through the setCommandResponse overloads.
        m_commandResponses = new ResponseStore(cgmCommands);
        m_backfillCriteria = backfillCriteria;
        m_appAuthenticationPrimaryKey = appAuthenticationPrimaryKey;
        m_appAuthenticationSecondaryKey = appAuthenticationSecondaryKey;
        m_appAuthenticationTimestamp = authenticationTimestamp;
        // backfillCriteria must not be null; this call would throw on a null argument.
        m_backfillMinStartTime = backfillCriteria.getMinStartTime();
        m_backfillRequestStartTime = INVALID_REQUEST_START_TIME;
        m_backfillRequestLength = INVALID_REQUEST_LENGTH;
    }

    /**
     * True only when all four detail responses have arrived. A partial set makes
     * getTransmitterInfo fall back to the initial info.
     */
    private boolean isTransmitterInfoDetailsResponseAvailable()
    {
        return m_transmitterSyncTime != null && m_transmitterVersionResponse != null
                && m_firmwareVersionResponse != null && m_transmitterVersionExtendedResponse != null;
    }

    /**
     * Adds a warning to the list of warnings and writes it to the warning log.
     *
     * @param log
     *            The log entry.
     */
    public final void addWarning(String log)
    {
        // Warnings go to the system log and are also kept, so callers can read them after the
        // connection ends.
        Log2.w("TransmitterBLE", log);
        m_warnings.add(log);
    }

    public final AdvertisingSync getAdvertisingSync()
    {
        return m_advertisingSync;
    }

    /**
     * Returns the primary authentication key.
     *
     * @return The primary authentication key.
     */
    public final String getAppAuthenticationPrimaryKey()
    {
        return m_appAuthenticationPrimaryKey;
    }

    /**
     * Returns the secondary authentication key.
     *
     * @return The secondary authentication key.
     */
    public final String getAppAuthenticationSecondaryKey()
    {
        return m_appAuthenticationSecondaryKey;
    }

    /**
     * Returns the authentication timestamp.
     *
     * @return The authentication timestamp.
     */
    public final SystemTime getAppAuthenticationTimestamp()
    {
        return m_appAuthenticationTimestamp;
    }

    /**
     * Get the backfill criteria.
     *
     * @return The backfill criteria.
     */
    public final BackfillRequest getBackfillCriteria()
    {
        return m_backfillCriteria;
    }

    /**
     * Returns the minimum start time used to request a backfill.
     *
     * @return The time of the earliest data needing backfill.
     */
    public final TransmitterTime getBackfillMinStartTime()
    {
        return m_backfillMinStartTime;
    }

    /**
     * Returns the backfill request length.
     *
     * @return The length of the backfill request.
     */
    public final long getBackfillRequestLength()
    {
        return m_backfillRequestLength;
    }

    /**
     * Returns the backfill request start time.
     *
     * @return The starting time of the backfill request.
     */
    public final long getBackfillRequestStartTime()
    {
        return m_backfillRequestStartTime;
    }

    /**
     * Gets the stream of data from the backfill request.
     *
     * @return The packet stream with all the backfill packets.
     */
    public final PacketStream getBackfillStream()
    {
        return m_backfillStream;
    }

    /**
     * Gets the cal bounds response from the transmitter.
     *
     * @return The cal bounds response, or null if none was received.
     */
    public final CalibrationDataMessage getCalBoundsResponse()
    {
        return m_calBoundsResponse;
    }

    /**
     * Returns the list of CgmCommands used to connect to the transmitter.
     *
     * @return The list of CgmCommands.
     */
    public final List<CgmCommand> getCgmCommands()
    {
        return m_commandResponses.getCommandRequests();
    }

    /**
     * Returns a ResponseSource of the CGM Commands and responses that were sent for execution.
     *
     * @return The commands and their responses.
     */
    public final ResponseSource getCommandResponses()
    {
        return m_commandResponses;
    }

    /**
     * The current step in the connection process.
     *
     * @return The current step.
     */
    public final ConnectStep getConnectStep()
    {
        return m_connectStep;
    }

    /**
     * Returns the time when the connection was initiated.
     *
     * @return The timestamp when the connection was initiated.
     */
    public final Timestamp getConnectTimestamp()
    {
        return m_connectTimestamp;
    }

    /**
     * Returns the connection log.
     *
     * @return The log.
     */
    public final String getConnectionLog()
    {
        // Returns a snapshot; entries logged later do not appear in a string already returned.
        return m_connectionLog.toString();
    }

    /**
     * Returns the device address of the target device.
     *
     * @return The device address of the target device.
     */
    public final String getDeviceAddress()
    {
        return m_deviceAddress;
    }

    /**
     * Returns the status of the disconnect request.
     *
     * @return The status of the disconnect request.
     */
    public final int getDisconnectStatus()
    {
        return m_disconnectStatus;
    }

    /**
     * Gets the disconnect timestamp value.
     *
     * @return Timestamp value for when the transmitter disconnected.
     */
    public final Timestamp getDisconnectTimestamp()
    {
        return m_disconnectTimestamp;
    }

    /**
     * Gets the EGV response from the transmitter.
     *
     * @return The EGV response.
     */
    public final EgvResponse getEgvResponse()
    {
        return m_egvResponse;
    }

    /**
     * Returns the failure description if it occurred.
     *
     * @return The description of the error.
     */
    public final String getFailure()
    {
        return m_failure;
    }

    /**
     * Returns the failure exception if it occured.
     *
     * @return The exception if an error occurred, or null if no error occured.
     */
    public final Throwable getFailureException()
    {
        return m_failureException;
    }

    /**
     * Returns the RSSI of the remote transmitter.
     *
     * @return The signal strength indicator.
     */
    public final int getRssi()
    {
        return m_rssi;
    }

    /**
     * Returns the timestamp for the session signature.
     *
     * @return The timestamp of the session signature.
     */
    public final TransmitterTime getSessionSignature()
    {
        return m_sessionSignature;
    }

    /**
     * Gets the TransmitterBattery from the TransmitterBatteryStatusResponse packet.
     *
     * @return The TransmitterBattery.
     */
    public final TransmitterBattery getTransmitterBattery()
    {
        // Stays null until a battery status response has been stored, so callers must handle null.
        TransmitterBattery result = null;
        if (m_txBatteryStatusResponse != null)
        {
            result = new TransmitterBattery(
                    m_txBatteryStatusResponse.getStaticVoltage(),
                    m_txBatteryStatusResponse.getDynamicVoltage(),
                    m_txBatteryStatusResponse.getTemperature(),
                    m_txBatteryStatusResponse.getBatteryResistance(),
                    m_txBatteryStatusResponse.getRunTime());
        }

        return result;
    }

    /**
     * Returns the TransmitterId.
     *
     * @return The transmitter ID.
     */
    public final TransmitterId getTransmitterId()
    {
        return m_transmitterInfo.getTransmitterId();
    }

    /**
     * Gets the details of the transmitter. If all detail responses were received, the details are
     * built from them, or else the initial transmitter info is returned.
     *
     * @return The details of the transmitter.
     */
    public final TransmitterInfo getTransmitterInfo()
    {
        TransmitterInfo tli;
        // The details are rebuilt on every call rather than cached, so later responses are
        // reflected the next time this is called.
        if (isTransmitterInfoDetailsResponseAvailable())
        {
            VersionResponse v1 = m_transmitterVersionResponse;
            TransmitterVersionExtendedResponse fw1 = m_firmwareVersionResponse;
            SessionFeaturesResponse v2 = m_transmitterVersionExtendedResponse;

            // The extended version and firmware responses are passed in the order (v1, v2, fw1),
            // not in the order the fields are declared.
            tli = TransmitterInfoFactory.create(m_transmitterInfo.getTransmitterId(), m_transmitterSyncTime, v1, v2, fw1);
        }
        else
        {
            tli = m_transmitterInfo;
        }

        return tli;
    }

    /**
     * Gets the transmitter status code that may be indicated if there is a low or
     * unrecoverable condition on the transmitter.
     *
     * @return The transmitter status code.
     */
    public final byte getTransmitterStatusCode()
    {
        return m_transmitterStatusCode;
    }

    /**
     * Gets the transmitter time mapping.
     *
     * @return The transmitter time mapping.
     */
    public final TransmitterTimeMapping getTransmitterSyncTime()
    {
        return m_transmitterSyncTime;
    }
    /**
     * Returns the list of warnings that were generated in the connection.
     *
     * @return The list of warnings.
     */
    public final ArrayList<String> getWarnings()
    {
        // Returns the live list, so a caller that changes it changes this state's warnings.
        return m_warnings;
    }

    /**
     * Indicates if the application keys are invalid. If the application keys were created within
     * the last day and not in the future, then a new key exchange is not required.
     *
     * @param referenceSystemTime
     *            The current system time to use as a relative reference.
     * @return True if a new key exchange is required, or else false.
     */
    public final boolean isAppAuthenticationKeyExchangeRequired(SystemTime referenceSystemTime)
    {
        // Missing keys or a missing timestamp leave this true, so any incomplete credential set
        // forces a new exchange.
        boolean keyExchangeRequired = true;

        if (m_appAuthenticationTimestamp != null
                && m_appAuthenticationPrimaryKey != null
                && m_appAuthenticationSecondaryKey != null)
        {
            long currentSecondsFromEpoch = referenceSystemTime.getTimeInSeconds();
            long keysCreatedSecondsFromEpoch = m_appAuthenticationTimestamp.getTimeInSeconds();
            // A day is 86400 seconds. Keys made at t=1000 stay valid up to current time 87400 and
            // are stale from 87401 on.
            boolean earlierKeysCreated = (keysCreatedSecondsFromEpoch + 1 * 24 * 60 * 60) < currentSecondsFromEpoch;
            // A creation time later than the reference time, for example after a clock change, is
            // treated as invalid.
            boolean futureKeysCreated = (keysCreatedSecondsFromEpoch > currentSecondsFromEpoch);

            if (earlierKeysCreated || futureKeysCreated)
            {
                keyExchangeRequired = true;
            }
            else
            {
                keyExchangeRequired = false;
            }
        }

        return keyExchangeRequired;
    }

    /**
     * Indicates if the connection was established.
     *
     * @return True if the connection was successfully established.
     */
    public final boolean isConnectSuccess()
    {
        return m_egvResponse != null;
    }

    /**
     * Indicates if the transmitter is available to immediately scan.
     *
     * @return True if the transmitter is available to immediately scan.
     */
    public final boolean isImmediateScanValid()
    {
        // True only for steps before AuthenticationEnd. This relies on the declaration order of
        // ConnectStep, so reordering the enum changes the result.
        return ConnectStep.AuthenticationEnd.ordinal() > m_connectStep.ordinal();
    }

    /**
     * Indicates if the transmitter info details are available.
     *
     * @return True if the transmitter info is available, or false if only the id is available.
     */
    public final boolean isTransmitterInfoDetailsAvailable()
    {
        // The initial info may already carry details, so responses received during this connection
        // are not required.
        return m_transmitterInfo.isDetailsAvailable() || isTransmitterInfoDetailsResponseAvailable();
    }

    /**
     * Adds a log to the connection log and writes the log to the verbose log.
     *
     * @param log
     *            The log entry.
     */
    public final void log(String log)
    {
        Log2.v("TransmitterBLE", log);
        // Adds a newline only between entries, so the log neither starts nor ends with a blank
        // line.
        if (m_connectionLog.length() > 0)
        {
            m_connectionLog.append("\n");
        }

        m_connectionLog.append(log);
    }

    /**
     * Sets the advertising sync parameters.
     *
     * @param advertisingSync
     *            The parameters to set.
     */
    public final void setAdvertisingSync(AdvertisingSync advertisingSync)
    {
        m_advertisingSync = advertisingSync;
    }

    /**
     * Sets the primary app auth key.
     *
     * @param primaryKey
     *            The primary key.
     */
    public final void setAppAuthenticationPrimaryKey(String primaryKey)
    {
        m_appAuthenticationPrimaryKey = primaryKey;
    }

    /**
     * Sets the secondary app auth key.
     *
     * @param secondaryKey
     *            The secondary key.
     */
    public final void setAppAuthenticationSecondaryKey(String secondaryKey)
    {
        m_appAuthenticationSecondaryKey = secondaryKey;
    }

    /**
     * Sets the time when the authentication keys were generated.
     *
     * @param authenticationTimestamp
     *            The time when the app authentication keys were generated.
     */
    public final void setAppAuthenticationTimestamp(SystemTime authenticationTimestamp)
    {
        m_appAuthenticationTimestamp = authenticationTimestamp;
    }

    /**
     * Sets the minimum start time used to request a backfill.
     *
     * @param backfillMinStartTime
     *            The time of the earliest data needing backfill.
     */
    public final void setBackfillMinStartTime(TransmitterTime backfillMinStartTime)
    {
        m_backfillMinStartTime = backfillMinStartTime;
    }

    /**
     * Sets the backfill request length.
     *
     * @param backfillRequestLength
     *            The length of the backfill request.
     */
    public final void setBackfillRequestLength(long backfillRequestLength)
    {
        m_backfillRequestLength = backfillRequestLength;
    }

    /**
     * Sets the backfill request start time.
     *
     * @param backfillRequestStartTime
     *            The starting time of the backfill request.
     */
    public final void setBackfillRequestStartTime(long backfillRequestStartTime)
    {
        m_backfillRequestStartTime = backfillRequestStartTime;
    }

    /**
     * Sets the PacketStream that contains all the data from the backfill request.
     *
     * @param stream
     *            The PacketStream containing all the data from the backfill request.
     */
    public final void setBackfillStream(PacketStream stream)
    {
        m_backfillStream = stream;
    }

    /**
     * Sets the cal bounds response from the transmitter.
     * @param calBoundsResponse
     *            The cal bounds response.
     */
    public final void setCalBoundsResponse(CalibrationDataMessage calBoundsResponse)
    {
       m_calBoundsResponse = calBoundsResponse;
    }

    /**
     * Sets the response for a start session CGM command.
     * @param response
     *            The response to the command.
     */
    public final void setCommandResponse(StartSessionResult response)
    {
        m_commandResponses.setResponse(response);
    }

    /**
     * Sets the response for a stop session CGM command.
     * @param response
     *            The response to the command.
     */
    public final void setCommandResponse(StopSessionResult response)
    {
        m_commandResponses.setResponse(response);
    }

    /**
     * Sets the response for a CGM command.
     * @param commandResponse
     *            The response to the command.
     */
    public final void setCommandResponse(CommandResponse commandResponse)
    {
        m_commandResponses.setResponse(commandResponse);
    }

    /**
     * Advances the current state of the connection routine.
     *
     * @param connectStep
     *            The current state of the connection routine.
     */
    public final void setConnectStep(ConnectStep connectStep)
    {
        // The step is written to the verbose log before it is stored, so the log records every
        // transition.
        Log2.v("TransmitterBLE", "- step: " + connectStep.name());
        m_connectStep = connectStep;
    }

    /**
     * Sets the disconnect status.
     * @param disconnectStatus
     *            The disconnect status value.
     */
    public final void setDisconnectStatus(int disconnectStatus)
    {
        m_disconnectStatus = disconnectStatus;
    }

    /**
     * Sets the timestamp for when the disconnect of the transmitter is performed.
     * @param disconnectTimeStamp
     *            Timestamp for when the transmitter is disconnected.
     */
    public final void setDisconnectTimestamp(Timestamp disconnectTimeStamp)
    {
        m_disconnectTimestamp = disconnectTimeStamp;
    }

    /**
     * Sets the EGV response from the transmitter.
     *
     * @param egvResponse
     *            The EGV response.
     */
    public final void setEgvResponse(EgvResponse egvResponse)
    {
        m_egvResponse = egvResponse;
    }

    /**
     * Sets the failure reason for the connect routine.
     *
     * @param failure
     *            The reason why the connection failed.
     */
    public final void setFailure(String failure)
    {
        // Overwrites any earlier failure text but keeps any exception that was already stored.
        Log2.e("TransmitterBLE", failure);
        m_failure = failure;
    }

    /**
     * Sets the failure reason for the connect routine.
     *
     * @param failure
     *            The reason why the connection failed.
     * @param exception
     *            The exception that was thrown to fail the connection.
     */
    public final void setFailure(String failure, Throwable exception)
    {
        Log2.e("TransmitterBLE", failure, exception);
        m_failure = failure;
        m_failureException = exception;
    }

    /**
     * Sets the message response from the transmitter.
     *
     * @param firmwareVersionResponse
     *            The message sent by the transmitter.
     */
    public final void setFirmwareVersionResponse(TransmitterVersionExtendedResponse firmwareVersionResponse)
    {
        m_firmwareVersionResponse = firmwareVersionResponse;
    }

    /**
     * Sets the RSSI of the remote transmitter.
     *
     * @param rssi
     *            The signal strength indicator.
     */
    public final void setRemoteRssi(int rssi)
    {
        m_rssi = rssi;
    }

    /**
     * Sets the transmitter signature time value.
     * @param sessionSignatureTxTime
     *            The timestamp of the session signature.
     */
    public final void setSessionSignature(TransmitterTime sessionSignatureTxTime)
    {
        m_sessionSignature = sessionSignatureTxTime;
    }

    /**
     * Sets the transmitter status code that may be indicated if there is a low or
     * unrecoverable condition on the transmitter.
     *
     * @param transmitterStatusCode
     *            The transmitter status code.
     */
    public final void setTransmitterStatusCode(byte transmitterStatusCode)
    {
        // An unrecoverable code always replaces the stored code and also records a failure.
        if (TransmitterRequests.isUnrecoverableError(transmitterStatusCode))
        {
            m_transmitterStatusCode = transmitterStatusCode;
            this.setFailure("Unrecoverable error: 0x" + Hex.toHex(transmitterStatusCode));
        }
        else if (TransmitterRequests.isTransmitterLowBattery(transmitterStatusCode)
                && !TransmitterRequests.isUnrecoverableError(m_transmitterStatusCode))
        {
            m_transmitterStatusCode = transmitterStatusCode;
        }
    }

    /**
     * Sets the transmitter time mapping.
     *
     * @param syncTime
     *            The time sync data of the transmitter.
     */
    public final void setTransmitterSyncTime(TransmitterTimeMapping syncTime)
    {
        m_transmitterSyncTime = syncTime;
    }

    /**
     * Sets the message response from the transmitter.
     *
     * @param transmitterVersionExtendedResponse
     *            The message sent by the transmitter.
     */
    public final void setTransmitterVersionExtendedResponse(
            SessionFeaturesResponse transmitterVersionExtendedResponse)
    {
        m_transmitterVersionExtendedResponse = transmitterVersionExtendedResponse;
    }

    /**
     * Sets the version response.
     *
     * @param response
     *            The version response from the transmitter.
     */
    public final void setTransmitterVersionResponse(VersionResponse response)
    {
        m_transmitterVersionResponse = response;
    }

    /**
     * Sets the transmitter battery status response.
     *
     * @param txBatteryStatusResponse
     *            The transmitter battery status.
     */
    public final void setTxBatteryStatusResponse(BatteryInfoResponse txBatteryStatusResponse)
    {
        m_txBatteryStatusResponse = txBatteryStatusResponse;
    }
}
