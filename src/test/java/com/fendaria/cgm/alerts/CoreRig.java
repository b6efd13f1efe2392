package com.fendaria.cgm.alerts;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.fendaria.cgm.alert.AlertEvent;
import com.fendaria.cgm.alert.AlertManager;
import com.fendaria.cgm.alerts2.CgmDatabase;
import com.fendaria.cgm.component_provider.ComponentBuilder;
import com.fendaria.cgm.component_provider.ComponentContainer;
import com.fendaria.cgm.component_provider.CoreServiceTap;
import com.fendaria.cgm.model.BluetoothDeviceRecord;
import com.fendaria.cgm.model.CalBounds;
import com.fendaria.cgm.model.CgmCommand;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.TransmitterInfo;
import com.fendaria.cgm.model.enums.AlgorithmState;
import com.fendaria.cgm.model.enums.MeterEntryType;
import com.fendaria.cgm.model.enums.SessionLogType;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeBase;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;
import com.fendaria.cgm.tx.mediator.BleCommunicationService;
import com.fendaria.cgm.tx.mediator.CommandResponse;
import com.fendaria.cgm.tx.mediator.CommunicationLoopControl;
import com.fendaria.cgm.tx.mediator.ConnectionProvider;
import com.fendaria.cgm.tx.mediator.ConnectionRequest;
import com.fendaria.cgm.tx.mediator.CoreLinkTap;
import com.fendaria.cgm.tx.mediator.ResponseStore;
import com.fendaria.cgm.tx.mediator.SessionDataBuilder;
import com.fendaria.cgm.tx.mediator.StartSessionResult;
import com.fendaria.cgm.tx.mediator.StopSessionResult;
import com.fendaria.platform_database.database.CgmDatabaseComponent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The core engine as ComponentBuilder joins it: CgmManagerImpl over CgmDatabaseImpl and the app's
 * database, the transmitter mediator, the alert system, the health and battery monitors, and the
 * CGM service whose alarm drives the heartbeat. The host's part (binding the services, granting
 * the location permission, Bluetooth on) is played here; so is the transmitter's: each connection
 * hands on a SessionData as the mediator does, answering the queued commands.
 */
final class CoreRig {
    /**
     * Fixed system time in seconds at which every test starts; all other times here are offsets
     * from it.
     */
    static final long T0 = 1_700_000_000L;
    static final TransmitterId TX = new TransmitterId("4AB123");

    final Application app = RuntimeEnvironment.getApplication();
    final ComponentContainer container;
    final CgmDatabase dal;
    final CgmService cgm;
    final AlertManager alerts;
    final com.fendaria.cgm.alerts3.AlertManager healthMonitor;
    final CommunicationLoopControl mediator;
    final List<AlertEvent> events = new ArrayList<>();
    /**
     * Looper of the CGM service's heartbeat thread: interval() drains it and close() quits it.
     */
    private final Looper heartbeat;
    private final List<ServiceController<?>> services = new ArrayList<>();
    /** Transmitter time at T0; the transmitter clock runs with the system clock. */
    long txAtT0 = 500_000;

    CoreRig() {
        // Must run before any service is created, or the new services would register with the
        // previous test's broadcast manager.
        freshProcess();
        TimeBase.setFixedTimeSeconds(T0);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter.getDefaultAdapter().enable();
        // Both services are bound before build(), so that the builder's bind requests receive
        // these instances' binders.
        heartbeat = CoreServiceTap.heartbeatLooper(bind(com.fendaria.cgm.component_provider.CgmService.class));
        bind(BleCommunicationService.class);
        container = build();
        dal = container.getCgmDal();
        cgm = container.getCgmProvider();
        alerts = container.getAlertSystem();
        healthMonitor = container.getSystemHealthChecker();
        mediator = container.getTxMediator();
        // Registered after build, so events holds every alert raised from here on, in order.
        alerts.registerAlertCallback(events::add);
    }

    /**
     * Each test is a fresh process: the support library's local broadcast manager is a static
     * singleton that would otherwise still hold the heartbeat receivers of earlier tests' services.
     */
    private static void freshProcess() {
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            // With the static instance cleared, the next getInstance call creates a new manager
            // that has no receivers.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The components as the app builds them at start, over the app's database file. */
    ComponentContainer build() {
        ComponentContainer built = new ComponentBuilder()
                .setDatabase(new CgmDatabaseComponent(app, true))
                .setForegroundNotification(new Notification.Builder(app).build())
                .setIsAlertSystemNeeded(true)
                .build(app);
        // Service connections and other work posted during building run here, before the caller
        // reads any component.
        shadowOf(Looper.getMainLooper()).idle();
        return built;
    }

    /** The system's part: starting and binding a service of the app. */
    private <T extends Service> T bind(Class<T> type) {
        Intent intent = new Intent(app, type);
        // Only onCreate runs here; close() destroys every controller kept in services.
        ServiceController<T> controller = Robolectric.buildService(type, intent).create();
        services.add(controller);
        T service = controller.get();
        // Any bind request with an equal intent receives this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), service.onBind(intent));
        return service;
    }

    /** Call after each test: the services are destroyed so that their receivers do not outlive it. */
    void close() {
        // The loop is stopped before the services are destroyed, so no connection is still running
        // while they go down.
        mediator.disableCommunicationLoop();
        for (ServiceController<?> service : services) {
            service.destroy();
        }
        // quitSafely lets messages already due finish first.
        heartbeat.quitSafely();
        // Otherwise the fixed clock would carry over into the next test.
        TimeBase.reset();
    }

    static long now() {
        return TimeBase.currentTimeSeconds();
    }

    static void advance(long seconds) {
        // Time moves only through this call: advance(300) at T0 gives 1_700_000_300.
        TimeBase.setFixedTimeSeconds(now() + seconds);
    }

    TransmitterTimeMapping mapping() {
        // Transmitter time is txAtT0 plus the seconds since T0: 60 s after T0 it is 500_060.
        return new TransmitterTimeMapping(new SystemTime(now()), new TransmitterTime(txAtT0 + now() - T0));
    }

    void pair() {
        cgm.setTransmitterId(TX);
    }

    /** One connection: the transmitter reports a reading, the session it runs (or Unknown) and answers every queued command. */
    void connect(AlgorithmState state, int egv, double rate, TransmitterTime session, CalBounds bounds) {
        TransmitterTimeMapping m = mapping();
        ConnectionRequest request = CoreLinkTap.criteria(mediator).getConnection();
        // Every queued command is answered complete. Start and stop get their own result types,
        // and any other command is answered as a successful calibration.
        ResponseStore responses = new ResponseStore(request.getCommandQueue());
        for (CgmCommand c : request.getCommandQueue()) {
            switch (c.getCommandType()) {
                case StartSensor:
                    responses.setResponse(StartSessionResult.createComplete(c, m, SessionLogType.CGMSessionStartedOnTxFromThisDisplay, new byte[0]));
                    break;
                case StopSensor:
                    // The session is reported as stopped at the current transmitter time.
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
        CoreLinkTap.handOn(mediator, new SessionDataBuilder()
                .setTransmitterInfo(info).setDeviceRecord(device).setTransmitterSyncTime(m)
                .setSessionSignature(session)
                .setGlucose(Glucose.createWithTxData(now() / 300, state, egv, rate, m, TX, session, false))
                .setCalBounds(bounds).setCommandResponses(responses).setIsTransmitterLowBattery(false)
                .setBackfillMinStartTime(m.getTransmitterTime()).build());
    }

    /** The transmitter time of a session started at the given system time. */
    TransmitterTime sessionAt(long systemSeconds) {
        // Example: sessionAt(T0 - 10800) gives 500_000 - 10_800 = 489_200.
        return new TransmitterTime(txAtT0 + systemSeconds - T0);
    }

    AlgorithmState getCurrentState() {
        return ((CgmManagerImpl) cgm).getCurrentStateInfo().getLocalAlgorithmState();
    }

    /** The heartbeat: the CGM service's alarm goes off and its handler runs the interval. */
    void interval() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // This needs an alarm to be scheduled already; the CGM service schedules it when it is
        // created.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Draining the main looper delivers the alarm, which hands work to the heartbeat thread;
        // only then does draining that thread run the interval.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(heartbeat).idle();
    }

    boolean loopEnabled() {
        return mediator.isCommunicationLoopEnabled();
    }

    ConnectionProvider criteria() {
        return CoreLinkTap.criteria(mediator);
    }
}
