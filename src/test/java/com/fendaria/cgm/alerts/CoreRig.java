package com.fendaria.cgm.alerts;

import android.content.Context;

import com.fendaria.cgm.alert.AlertController;
import com.fendaria.cgm.alert.AlertEvent;
import com.fendaria.cgm.alert.AlertManager;
import com.fendaria.cgm.alerts2.CgmDatabase;
import com.fendaria.cgm.alerts2.CgmDatabaseImpl;
import com.fendaria.cgm.model.BluetoothDeviceRecord;
import com.fendaria.cgm.model.CalBounds;
import com.fendaria.cgm.model.CgmCommand;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.TransmitterInfo;
import com.fendaria.cgm.model.enums.AlgorithmState;
import com.fendaria.cgm.model.enums.MeterEntryType;
import com.fendaria.cgm.model.enums.SessionLogType;
import com.fendaria.cgm.tech_support_logger.TechSupportLogger;
import com.fendaria.cgm.time.IntervalListener;
import com.fendaria.cgm.time.IntervalSource;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeBase;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;
import com.fendaria.cgm.tx.mediator.CommandResponse;
import com.fendaria.cgm.tx.mediator.CommunicationLoopControl;
import com.fendaria.cgm.tx.mediator.ConnectionEventListener;
import com.fendaria.cgm.tx.mediator.ConnectionProvider;
import com.fendaria.cgm.tx.mediator.ConnectionRequest;
import com.fendaria.cgm.tx.mediator.ResponseStore;
import com.fendaria.cgm.tx.mediator.SessionDataBuilder;
import com.fendaria.cgm.tx.mediator.StartSessionResult;
import com.fendaria.cgm.tx.mediator.StopSessionResult;
import com.fendaria.platform_database.database.CgmDatabaseComponent;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The core engine as the app joins it: CgmManagerImpl over CgmDatabaseImpl and the app's database,
 * the alert system on top. The transmitter link side is played here: it records what the engine
 * asks of the link and hands on a SessionData per connection, answering the queued commands.
 */
final class CoreRig implements CommunicationLoopControl, IntervalSource {
    static final long T0 = 1_700_000_000L;
    static final TransmitterId TX = new TransmitterId("4AB123");

    final Context app = RuntimeEnvironment.getApplication();
    final CgmDatabase dal;
    final CgmService cgm;
    final AlertManager alerts;
    final com.fendaria.cgm.alerts3.AlertManager healthMonitor;
    final com.fendaria.monitor.AlertMonitor batteryMonitor;
    final List<AlertEvent> events = new ArrayList<>();
    ConnectionEventListener link;
    ConnectionProvider criteria;
    final List<IntervalListener> intervalListeners = new ArrayList<>();
    boolean loopEnabled;
    boolean bluetoothOn = true;
    int loopRestarts;
    /** Transmitter time at T0; the transmitter clock runs with the system clock. */
    long txAtT0 = 500_000;

    CoreRig() {
        TimeBase.setFixedTimeSeconds(T0);
        dal = CgmDatabaseImpl.create(new CgmDatabaseComponent(app, true));
        TechSupportLogger.initialize(dal);
        cgm = CgmManagerImpl.create(dal, this, this);
        healthMonitor = com.fendaria.monitor.AlertManager.create(this);
        alerts = AlertController.create(cgm, dal, healthMonitor);
        batteryMonitor = com.fendaria.monitor.AlertMonitor.create(this, app);
        alerts.registerAlertCallback(events::add);
    }

    static long now() {
        return TimeBase.currentTimeSeconds();
    }

    static void advance(long seconds) {
        TimeBase.setFixedTimeSeconds(now() + seconds);
    }

    TransmitterTimeMapping mapping() {
        return new TransmitterTimeMapping(new SystemTime(now()), new TransmitterTime(txAtT0 + now() - T0));
    }

    void pair() {
        cgm.setTransmitterId(TX);
    }

    /** One connection: the transmitter reports a reading, the session it runs (or Unknown) and answers every queued command. */
    void connect(AlgorithmState state, int egv, double rate, TransmitterTime session, CalBounds bounds) {
        TransmitterTimeMapping m = mapping();
        ConnectionRequest request = criteria.getConnection();
        ResponseStore responses = new ResponseStore(request.getCommandQueue());
        for (CgmCommand c : request.getCommandQueue()) {
            switch (c.getCommandType()) {
                case StartSensor:
                    responses.setResponse(StartSessionResult.createComplete(c, m, SessionLogType.CGMSessionStartedOnTxFromThisDisplay, new byte[0]));
                    break;
                case StopSensor:
                    responses.setResponse(StopSessionResult.createComplete(c, m, m.getTransmitterTime(), SessionLogType.CGMSessionStoppedOnTxFromThisDisplay, new byte[0]));
                    break;
                default:
                    responses.setResponse(CommandResponse.createComplete(c, m, MeterEntryType.SentToTransmitterCalibrationSuccess, new byte[0]));
            }
        }
        TransmitterInfo info = new TransmitterInfo.Builder().setTransmitterId(TX).setSystemTime(new SystemTime(now()))
                .setDetailsAvailable(true).setActivatedOn(new SystemTime(T0 - 86400)).setMaxRuntimeDays(112).build();
        BluetoothDeviceRecord device = new BluetoothDeviceRecord.Builder().setTransmitterId(TX)
                .setRecordSystemTime(new SystemTime(now())).setDeviceAddress("00:11:22:33:44:55").build();
        link.evConnectionSuccess(new SessionDataBuilder()
                .setTransmitterInfo(info).setDeviceRecord(device).setTransmitterSyncTime(m)
                .setSessionSignature(session)
                .setGlucose(Glucose.createWithTxData(now() / 300, state, egv, rate, m, TX, session, false))
                .setCalBounds(bounds).setCommandResponses(responses).setIsTransmitterLowBattery(false)
                .setBackfillMinStartTime(m.getTransmitterTime()).build());
    }

    /** The transmitter time of a session started at the given system time. */
    TransmitterTime sessionAt(long systemSeconds) {
        return new TransmitterTime(txAtT0 + systemSeconds - T0);
    }

    AlgorithmState getCurrentState() {
        return ((CgmManagerImpl) cgm).getCurrentStateInfo().getLocalAlgorithmState();
    }

    void interval() {
        for (IntervalListener l : new ArrayList<>(intervalListeners)) {
            l.evInterval();
        }
    }

    // --- the transmitter link's side
    @Override public void teardown() {}
    @Override public void enableCommunicationLoop() { loopEnabled = true; loopRestarts++; }
    @Override public void disableCommunicationLoop() { loopEnabled = false; }
    @Override public boolean isCommunicationLoopEnabled() { return loopEnabled; }
    @Override public boolean isBluetoothOn() { return bluetoothOn; }
    @Override public void registerCommunicationCallback(ConnectionEventListener callback) { link = callback; }
    @Override public void unregisterCommunicationCallback(ConnectionEventListener callback) { link = null; }
    @Override public void setConnectionCriteriaProvider(ConnectionProvider provider) { criteria = provider; }
    @Override public void unsetConnectionCriteriaProvider() { criteria = null; }
    @Override public void registerIntervalListener(IntervalListener l) { intervalListeners.add(l); }
    @Override public void unregisterIntervalListener(IntervalListener l) { intervalListeners.remove(l); }
}
