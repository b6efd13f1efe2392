/*
 * Stands in for a live transmitter connection in tests. It wraps a real CommunicationLoopControl
 * target and registers a SimulatedEventForwarder on it. Events from the target and synthetic
 * events from the simulate methods both pass through that forwarder to the listeners in
 * m_callbacks. Simulated payloads are turned into SessionData or a ConnectionErrorEvent by parsing
 * their raw byte arrays with the transmitter message classes, with times anchored by a
 * TransmitterTimeMapping. setTarget must run before any delegating call, and a provider must be
 * set before the simulate methods that read the connection request, because m_target and
 * m_provider are used without checks.
 */
package com.fendaria.cgm.test;

import com.crashlytics.android.core.MeterEntryTypes;
import com.crashlytics.android.core.SessionLogTypes;
import com.crashlytics.android.answers.CalBoundsFactory;
import com.crashlytics.android.answers.TransmitterInfoFactory;
import com.fendaria.cgm.appcompatability.webservice.FendariaWebsite;
import com.fendaria.cgm.component_provider.TargetableMediator;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.model.BluetoothDeviceRecord;
import com.fendaria.cgm.model.CgmCommand;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.TransmitterInfo;
import com.fendaria.cgm.model.enums.AlgorithmState;
import com.fendaria.cgm.test.api.SimCommand;
import com.fendaria.cgm.test.api.SimConnectCreateRequest;
import com.fendaria.cgm.test.api.SimConnectCreateResponse;
import com.fendaria.cgm.test.api.SimTxConnect;
import com.fendaria.cgm.test.api.SimTxConnectError;
import com.fendaria.cgm.test.api.model.database_records.GlucoseRecord;
import com.fendaria.cgm.tx.messages.BgStatusMessage;
import com.fendaria.cgm.tx.messages.CalibrationDataMessage;
import com.fendaria.cgm.tx.messages.EgvResponse;
import com.fendaria.cgm.tx.messages.SessionFeaturesResponse;
import com.fendaria.cgm.tx.messages.StartSensorSessionResponse;
import com.fendaria.cgm.tx.messages.StopSensorSessionResponse;
import com.fendaria.cgm.tx.messages.TransmitterVersionExtendedResponse;
import com.fendaria.cgm.tx.messages.VersionResponse;
import com.fendaria.cgm.tx.mediator.CommandResponse;
import com.fendaria.cgm.tx.mediator.ConnectionErrorEvent;
import com.fendaria.cgm.tx.mediator.ConnectionErrorEventBuilder;
import com.fendaria.cgm.tx.mediator.ConnectionEventListener;
import com.fendaria.cgm.tx.mediator.ConnectionProvider;
import com.fendaria.cgm.tx.mediator.ConnectionRequest;
import com.fendaria.cgm.tx.mediator.CommunicationLoopControl;
import com.fendaria.cgm.tx.mediator.ResponseSource;
import com.fendaria.cgm.tx.mediator.ResponseStore;
import com.fendaria.cgm.tx.mediator.SessionData;
import com.fendaria.cgm.tx.mediator.SessionDataBuilder;
import com.fendaria.cgm.tx.mediator.StartSessionResult;
import com.fendaria.cgm.tx.mediator.StopSessionResult;

import java.util.ArrayList;
import java.util.List;

public final class SimulatedConnectionManager implements TargetableMediator {
    private ConnectionProvider m_provider;
    private CommunicationLoopControl m_target;
    /**
     * Listeners reached through the forwarder; it is package-visible so SimulatedEventForwarder
     * can iterate it directly. Duplicates are allowed, and remove takes out only the first equal
     * entry.
     */
    ArrayList<ConnectionEventListener> m_callbacks = new ArrayList<>();
    /**
     * Forwarder registered with the target; every event, real or simulated, goes through it before
     * reaching m_callbacks.
     */
    private ConnectionEventListener m_interceptCallback;
    /**
     * Written by the forwarder: incremented on each error and reset to zero on each success.
     * enableCommunicationLoop also resets it.
     */
    int m_connectionErrorCount;
    /**
     * System time in seconds of the last success, set by the forwarder; it stays 0 until a success
     * happens.
     */
    long m_lastConnectionSuccessTime;

    public SimulatedConnectionManager()
    {
        m_interceptCallback = new SimulatedEventForwarder(this);
        m_connectionErrorCount = 0;
        m_lastConnectionSuccessTime = 0;
    }

    /**
     * Converts each backfilled record into a Glucose, in input order, and gives an empty list for
     * empty input. The algorithm state is mapped by enum constant name, so a state name with no
     * AlgorithmState counterpart makes valueOf throw IllegalArgumentException.
     */
    private ArrayList<Glucose> createGlucose(ArrayList<GlucoseRecord> glucoseRecords) {
        ArrayList<Glucose> glucose = new ArrayList<>();
        for (GlucoseRecord record : glucoseRecords) {
            Glucose glucoseItem = Glucose.createWithTxData(record.getSequenceNumber(),
                    AlgorithmState.valueOf(record.getAlgorithmState().name()),
                    record.getGlucoseValue(),
                    record.getTrendRate(),
                    new TransmitterTimeMapping(
                            new SystemTime(record.getSystemTimestamp()),
                            new TransmitterTime(record.getTransmitterTimeStamp())),
                    new TransmitterId(record.getTransmitterID()),
                    new TransmitterTime(record.getSessionSignature()),
                    record.wasBackfilled());
            glucose.add(glucoseItem);
        }
        return glucose;
    }

    /**
     * Converts a queued command into its simulated form. The result carries the command's system
     * timestamp and that timestamp converted to transmitter time through the mapping, both in
     * seconds. Only start, stop and calibrate are supported; any other type throws.
     */
    private SimCommand createSimCommand(TransmitterTimeMapping mapping, CgmCommand cgmCommand) {
        SimCommand result;
        TransmitterTime commandTime =
                TransmitterTimeMapping.convertTransmitterTime(mapping, cgmCommand.getTimestamp());
        switch(cgmCommand.getCommandType()) {
            case StartSensor:
                result = SimCommand.createStartSensor(
                        cgmCommand.getTimestamp().getTimeInSeconds(), commandTime.getTimeInSeconds());
                break;
            case StopSensor:
                result = SimCommand.createStopSensor(
                        cgmCommand.getTimestamp().getTimeInSeconds(), commandTime.getTimeInSeconds());
                break;
            case Calibrate:
                result = SimCommand.createCalibrate(
                        cgmCommand.getTimestamp().getTimeInSeconds(), commandTime.getTimeInSeconds(),
                        cgmCommand.getBg());
                break;
            default:
                throw new IllegalArgumentException("Unknown command type: " + cgmCommand.getCommandType());
        }
        return result;
    }

    /**
     * Parses each raw response array as the reply to the command at the same position in the queue
     * and stores the typed result. The two counts must match, or it throws. Command types other
     * than the three handled here get no stored response but still use up their array slot.
     */
    private ResponseSource getCommandResponses(ConnectionRequest connectionRequest, SimTxConnect simConnection) {
        TransmitterTimeMapping mapping = new TransmitterTimeMapping(
                new SystemTime(simConnection.getSystemTime()),
                new TransmitterTime(simConnection.getTransmitterTime()));
        List<CgmCommand> commandQueue = connectionRequest.getCommandQueue();
        byte[][] responses = simConnection.getCommandResponses();
        if (responses.length != commandQueue.size()) {
            throw new IllegalArgumentException("Mismatched simulated command responses to queued commands: " +
                    "expected=" + responses.length + ", actual=" + commandQueue.size());
        }
        ResponseStore responseStore = new ResponseStore(commandQueue);
        int index = 0;
        for (CgmCommand command : commandQueue) {
            switch (command.getCommandType()) {
                case StartSensor:
                    StartSensorSessionResponse startSensorSessionResponse =
                            new StartSensorSessionResponse(responses[index]);
                    responseStore.setResponse(StartSessionResult.createComplete(
                            command, mapping,
                            SessionLogTypes.getStartSessionLogType(
                                    startSensorSessionResponse.getApplicationStatusCode()),
                            startSensorSessionResponse.getRawBytes()));
                    break;
                case StopSensor:
                    StopSensorSessionResponse stopSensorSessionResponse =
                            new StopSensorSessionResponse(responses[index]);
                    responseStore.setResponse(StopSessionResult.createComplete(
                            command, mapping,
                            new TransmitterTime(stopSensorSessionResponse.getSensorStopTime()),
                            SessionLogTypes.getStopSessionLogType(
                                    stopSensorSessionResponse.getApplicationStatusCode()),
                            stopSensorSessionResponse.getRawBytes()));
                    break;
                case Calibrate:
                    BgStatusMessage response = new BgStatusMessage(responses[index]);
                    responseStore.setResponse(CommandResponse.createComplete(
                            command, mapping,
                            MeterEntryTypes.getMeterEntryType(response.getApplicationStatusCode()),
                            response.getRawBytes()));
                    break;
            }
            // Advancing for every command keeps responses[index] aligned with the command's
            // position in the queue.
            index++;
        }
        return responseStore;
    }

    /**
     * Builds the device record for the simulated link from a fixed address and fixed key strings.
     * Both timestamps come from the device clock, not from simulated time.
     */
    private BluetoothDeviceRecord getDeviceRecord(ConnectionRequest connectionRequest) {
        BluetoothDeviceRecord.Builder builder = new BluetoothDeviceRecord.Builder();
        builder.setRecordSystemTime(SystemTime.getCurrentSystemTime());
        builder.setTransmitterId(connectionRequest.getTransmitterId());
        builder.setDeviceAddress("FF:FF:FF:FF:FF:FF");
        builder.setAppAuthenticationPrimaryKey("1234567890123456");
        builder.setAppAuthenticationSecondaryKey("1234567890123456");
        builder.setAppAuthenticationTimestamp(SystemTime.getCurrentSystemTime());
        return builder.build();
    }

    /**
     * Reads the transmitter ID from the provider's current request and the error flags from the
     * simulated payload, so m_provider must be set.
     */
    private ConnectionErrorEvent getEvConnectionError(SimTxConnectError simTxConnectError) {
        ConnectionRequest connectionRequest = m_provider.getConnection();
        ConnectionErrorEventBuilder builder = new ConnectionErrorEventBuilder();
        builder.setTransmitterId(connectionRequest.getTransmitterId());
        builder.setIsTransmitterUnrecoverableError(simTxConnectError.isTransmitterUnrecoverableError());
        builder.setTransmitterStatusCode(simTxConnectError.getTransmitterStatusCode());
        return builder.createEvConnectionError();
    }

    /**
     * Assembles the SessionData for a simulated successful connection. Every time in it is
     * anchored to the payload's system and transmitter time pair, except the device record, which
     * uses the device clock. The call to getCommandResponses throws if the payload's response
     * count differs from the number of queued commands.
     */
    private SessionData getEvConnectionSuccess(SimTxConnect simConnection) {
        ConnectionRequest connectionRequest = m_provider.getConnection();
        TransmitterTimeMapping mapping = new TransmitterTimeMapping(
                new SystemTime(simConnection.getSystemTime()),
                new TransmitterTime(simConnection.getTransmitterTime()));
        TransmitterTime sessionSignature = new TransmitterTime(simConnection.getSessionSignature());
        TransmitterInfo transmitterInfo = getTransmitterInfo(connectionRequest, simConnection);
        BluetoothDeviceRecord deviceRecord = getDeviceRecord(connectionRequest);
        EgvResponse egvResponse = new EgvResponse(simConnection.getEgv());
        CalibrationDataMessage calBounds = new CalibrationDataMessage(simConnection.getCalBounds());
        // A zero first calibration-bound error field is taken to mean the payload has no
        // calibration bounds, so null is passed on to the factory.
        if (calBounds.getCalBoundError0() == 0) {
            calBounds = null;
        }
        ResponseSource commandResponses = getCommandResponses(connectionRequest, simConnection);
        // The backfill lower bound is the transmitter time of the current EGV reading.
        return new SessionDataBuilder()
                .setTransmitterInfo(transmitterInfo)
                .setDeviceRecord(deviceRecord)

                .setTransmitterSyncTime(mapping)
                .setSessionSignature(sessionSignature)
                .setGlucose(FendariaWebsite.createWithEgvResponse(
                        connectionRequest.getTransmitterId(), mapping, sessionSignature, egvResponse))
                .setCalBounds(CalBoundsFactory.create(calBounds, mapping))
                .setCommandResponses(commandResponses)
                .setIsTransmitterLowBattery(simConnection.isTransmitterLowBattery())

                .setBackfillGlucose(createGlucose(simConnection.getBackfilledRecords()))
                .setBackfillMinStartTime(new TransmitterTime(egvResponse.getTransmitterTime()))
                .build();
    }

    /**
     * Reuses the request's transmitter info when it already has details. Otherwise it builds new
     * info from the three simulated version payloads, keeping the request's transmitter ID.
     */
    private TransmitterInfo getTransmitterInfo(ConnectionRequest connectionRequest, SimTxConnect simConnection) {
        TransmitterInfo transmitterInfo = connectionRequest.getTransmitterInfo();
        if (!transmitterInfo.isDetailsAvailable()) {
            VersionResponse version = new VersionResponse(simConnection.getTransmitterVersion());
            SessionFeaturesResponse versionExtended =
                    new SessionFeaturesResponse(simConnection.getTransmitterVersionExtended());
            TransmitterVersionExtendedResponse firmwareExtended =
                    new TransmitterVersionExtendedResponse(simConnection.getFirmwareVersion());
            transmitterInfo = TransmitterInfoFactory.create(
                    transmitterInfo.getTransmitterId(),
                    new TransmitterTimeMapping(
                            new SystemTime(simConnection.getSystemTime()),
                            new TransmitterTime(simConnection.getTransmitterTime())),
                    version, versionExtended, firmwareExtended);
        }
        return transmitterInfo;
    }

    @Override
    public void disableCommunicationLoop() {
        m_target.disableCommunicationLoop();
    }

    @Override
    public void enableCommunicationLoop() {
        // Re-enabling the loop starts a fresh error count.
        m_connectionErrorCount = 0;
        m_target.enableCommunicationLoop();
    }

    /**
     * Returns the number of connection errors since the last connection success or loop enable.
     */
    public int getConnectionErrorCount() {
        return m_connectionErrorCount;
    }

    /**
     * Returns one Glucose per payload in the inclusive range; for example, startIndex 2 and
     * endIndex 4 read payloads 2, 3 and 4. Each payload goes through the full success conversion,
     * but no event fires and no counter changes. An endIndex one below startIndex gives an empty
     * list; any lower value makes the capacity negative, and ArrayList throws
     * IllegalArgumentException.
     */
    public ArrayList<Glucose> getGlucoseList(ArrayList<SimTxConnect> simTxConnections, int startIndex, int endIndex) {
        ArrayList<Glucose> glucose = new ArrayList<>(endIndex - startIndex + 1);
        while (startIndex <= endIndex) {
            SessionData sessionData = getEvConnectionSuccess(simTxConnections.get(startIndex++));
            glucose.add(sessionData.getGlucose());
        }
        return glucose;
    }

    /**
     * Returns the last time of any connection success, or 0 if there isn't one.
     * @return last connection success time in seconds
     */
    public long getLastConnectionSuccessTime() {
        return m_lastConnectionSuccessTime;
    }

    @Override
    public boolean isBluetoothOn() {
        return m_target.isBluetoothOn();
    }

    @Override
    public boolean isCommunicationLoopEnabled() {
        return m_target.isCommunicationLoopEnabled();
    }

    @Override
    public void registerCommunicationCallback(ConnectionEventListener connectionCallbacks) {
        m_callbacks.add(connectionCallbacks);
    }

    @Override
    public void setConnectionCriteriaProvider(ConnectionProvider connectionCriteriaProvider) {
        // The target gets the provider first, and m_provider keeps a copy because the simulate
        // methods read the connection request from it.
        m_target.setConnectionCriteriaProvider(connectionCriteriaProvider);
        m_provider = connectionCriteriaProvider;
    }

    @Override
    public void setTarget(CommunicationLoopControl target) {
        // Removing the forwarder from the old target stops that target's events from reaching the
        // listeners after a switch.
        if (m_target != null) {
            m_target.unregisterCommunicationCallback(m_interceptCallback);
        }
        m_target = target;
        m_target.registerCommunicationCallback(m_interceptCallback);
    }

    /**
     * Echoes the requested display and transmitter time pair and converts every queued command
     * with that mapping, so the caller can build matching responses. No listener is notified.
     */
    public SimConnectCreateResponse simulateConnectionCreate(SimConnectCreateRequest simConnectRequest) {
        TransmitterTimeMapping mapping = new TransmitterTimeMapping(
                new SystemTime(simConnectRequest.getDisplayTime()),
                new TransmitterTime(simConnectRequest.getTransmitterTime()));
        ConnectionRequest connectionRequest = m_provider.getConnection();
        List<CgmCommand> commandQueue = connectionRequest.getCommandQueue();
        ArrayList<SimCommand> commandList = new ArrayList<>();
        for (CgmCommand cgmCommand : commandQueue) {
            commandList.add(createSimCommand(mapping, cgmCommand));
        }
        SystemTime systemTime = mapping.getSystemTime();
        TransmitterTime transmitterTime = mapping.getTransmitterTime();
        return new SimConnectCreateResponse(systemTime.getTimeInSeconds(), transmitterTime.getTimeInSeconds(),
                commandList);
    }

    public void simulateConnectionError(SimTxConnectError simTxConnectError) {
        m_interceptCallback.evConnectionError(getEvConnectionError(simTxConnectError));
    }

    /**
     * Listeners receive the session data first and then an interval event.
     */
    public void simulateConnectionSuccess(SimTxConnect simTxConnect) {
        m_interceptCallback.evConnectionSuccess(getEvConnectionSuccess(simTxConnect));
        m_interceptCallback.evInterval();
    }

    /**
     * Fires the incompatible-transmitter event for the current request's transmitter, using a
     * fixed source name.
     */
    public void simulateIncompatibleTransmitter() {
        TransmitterId transmitterId = m_provider.getConnection().getTransmitterId();
        m_interceptCallback.evIncompatibleTransmitter(transmitterId, "AcmeSIM");
    }

    public void simulateInterval() {
        m_interceptCallback.evInterval();
    }

    @Override
    public void teardown() {
        m_target.teardown();
    }

    @Override
    public void unregisterCommunicationCallback(ConnectionEventListener connectionCallbacks) {
        m_callbacks.remove(connectionCallbacks);
    }

    @Override
    public void unsetConnectionCriteriaProvider() {
        // Once m_provider is cleared, simulate calls that read the connection request throw
        // NullPointerException until a provider is set again.
        m_target.unsetConnectionCriteriaProvider();
        m_provider = null;
    }
}
