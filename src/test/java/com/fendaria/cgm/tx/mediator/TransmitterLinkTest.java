/*
 * Drives the transmitter link end to end under Robolectric. Each test builds the app's components
 * with ComponentBuilder, sets the CGM engine's transmitter id and moves a fixed clock forward so
 * that TransmitterPeer advertises and the link connects. Listener callbacks and alert updates are
 * collected into shared lists that the test thread polls with waitFor. Stored glucose, commands,
 * device records and Bluetooth events are read back from the database. Calls must come in the
 * order setUp, start, any number of wake or connect calls, then tearDown: wake uses the peer that
 * start creates, and tearDown stops the loop, destroys the service, closes the peer and clears the
 * fixed clock.
 */
package com.fendaria.cgm.tx.mediator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.fendaria.cgm.Web.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.fendaria.cgm.alerts.CgmService;
import com.fendaria.cgm.alerts2.CgmDatabase;
import com.fendaria.cgm.component_provider.ComponentBuilder;
import com.fendaria.cgm.component_provider.ComponentContainer;
import com.fendaria.cgm.component_provider.CoreServiceTap;
import com.fendaria.cgm.host.TransmitterPeer;
import com.fendaria.cgm.model.AlertInstanceInformation;
import com.fendaria.cgm.model.BluetoothEventRecord;
import com.fendaria.cgm.model.CgmCommand;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.TransmitterInfo;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.BluetoothEventType;
import com.fendaria.cgm.model.enums.MeterEntryType;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeBase;
import com.fendaria.platform_database.database.CgmDatabaseComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The transmitter link's jobs as ComponentBuilder joins them: TransmitterMediator under CgmManagerImpl,
 * against the stand-in transmitter under Robolectric's Bluetooth shadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransmitterLinkTest {
    /**
     * Static, so it is shared by all instances; JUnit makes a new instance per test, so each T0
     * initialiser reads the next day number: 1_700_000_000 for the first test, 1_700_086_400 for
     * the second.
     */
    static long s_day;
    /** A day apart per test: the app asks a transmitter for its battery at most every 4 hours. */
    final long T0 = 1_700_000_000L + 86400 * s_day++;
    static final String ADDRESS = "00:11:22:33:44:55";
    static final TransmitterId TX = new TransmitterId("4AB123");

    final Application app = RuntimeEnvironment.getApplication();
    final List<AlertKind> alerts = new ArrayList<>();
    /**
     * The link's callbacks write to it while the test thread reads it. count still locks it while
     * streaming, because iteration over a synchronized list must hold its lock.
     */
    final List<Object> heard = java.util.Collections.synchronizedList(new ArrayList<>());
    TransmitterPeer peer;
    CgmDatabase dal;
    CommunicationLoopControl mediator;
    CgmService cgm;
    ServiceController<BleCommunicationService> service;
    /**
     * Taken in start and quit in tearDown. It is set whenever peer is set, which is why one null
     * check guards both.
     */
    Looper heartbeat;

    @Before
    public void setUp() {
        // After this, wake is the only place in the test that moves the clock.
        TimeBase.setFixedTimeSeconds(T0);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        service = bind(BleCommunicationService.class);
    }

    /** The system's part: starting and binding a service of the app. */
    <T extends Service> ServiceController<T> bind(Class<T> type) {
        Intent intent = new Intent(app, type);
        ServiceController<T> controller = Robolectric.buildService(type, intent).create();
        // Registers the created service's binder for this intent, so a later bind with an equal
        // intent gets this instance back.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                controller.get().onBind(intent));
        return controller;
    }

    @After
    public void tearDown() {
        if (mediator != null) {
            // Stopped first, while the service and peer that the loop works with still exist.
            mediator.disableCommunicationLoop();
        }
        // The system's part: the stopped service is destroyed, the transmitter goes out of range.
        service.destroy();
        if (peer != null) {
            peer.close();
            heartbeat.quitSafely();
        }
        // Clears the clock that setUp and wake fixed, so the next test's T0 is not mixed with this
        // one's.
        TimeBase.reset();
    }

    /** The app as ComponentBuilder joins it: the mediator under the CGM engine. */
    void start(String peerId, int... series) {
        // Tests compare stored readings against the peer's glucoseAt for the series given here.
        peer = new TransmitterPeer(peerId, ADDRESS, series);
        // Binds the core CGM service from component_provider, not the alerts CgmService imported
        // above, and keeps its heartbeat looper for tearDown.
        heartbeat = CoreServiceTap.heartbeatLooper(bind(com.fendaria.cgm.component_provider.CgmService.class).get());
        ComponentContainer container = new ComponentBuilder()
                .setDatabase(new CgmDatabaseComponent(app, true))
                .setForegroundNotification(new Notification.Builder(app).build())
                .build(app);
        dal = container.getCgmDal();
        mediator = container.getTxMediator();
        cgm = container.getCgmProvider();
        // Alert updates may arrive on another thread, so each batch is appended under the alerts
        // lock.
        cgm.registerCgmAlertUpdateCallback(update -> {
            synchronized (alerts) {
                for (AlertInstanceInformation a : update.getAlerts()) {
                    alerts.add(a.getAlertKind());
                }
            }
        });
        // Registered after the engine's, so it hears each event once the engine has handled it.
        mediator.registerCommunicationCallback(new ConnectionEventListener() {
            @Override public void evConnectionSuccess(SessionData data) { heard.add(data); }
            @Override public void evConnectionError(ConnectionErrorEvent error) { heard.add(error); }
            @Override public void evIncompatibleTransmitter(TransmitterId id, String reason) { heard.add(id); }
            @Override public void evCoarseLocationPermission(boolean enabled) {}
            @Override public void evBluetoothRadioChange(com.fendaria.cgm.model.enums.BluetoothRadioState state) {
                heard.add(state);
            }
            @Override public void evInterval() {}
        });
        // Set last, after both listeners are registered, so any event this sets off reaches them.
        cgm.setTransmitterId(TX);
    }

    int count(Class<?> type) {
        synchronized (heard) {
            // Matches by runtime type: SessionData counts connections, ConnectionErrorEvent counts
            // refusals, TransmitterId counts incompatibility reports.
            return (int) heard.stream().filter(type::isInstance).count();
        }
    }

    /** Lets time pass, then the transmitter wakes once the app waits for it. */
    void wake(long seconds) {
        // With seconds set to 0 the clock stays where it is, and the peer advertises as soon as it
        // is awaited.
        TimeBase.setFixedTimeSeconds(TimeBase.currentTimeSeconds() + seconds);
        // Advertising only after the peer reports being awaited means each advertisement meets a
        // waiting link.
        waitFor("the app to wait for the transmitter", () -> peer.isAwaited());
        peer.advertise();
    }

    List<BluetoothEventRecord> events(BluetoothEventType type) {
        // The window runs from the earliest time to one day after T0, which covers every clock
        // value these tests reach.
        return dal.getBluetoothEventRecords(SystemTime.Min, new SystemTime(T0 + 86400), type);
    }

    Glucose latest() {
        return dal.getLatestGlucoseRecord();
    }

    /** One more connection, handled by the engine; returns the reading it stored. */
    Glucose connect(long seconds) {
        // Counts connections before waking, so the wait below needs a new connection and not one
        // already heard.
        int before = count(SessionData.class);
        wake(seconds);
        waitFor("a connection", () -> count(SessionData.class) > before);
        // Rounds the peer's clock down to its five-minute slot, for example 1_700_000_437 / 300 *
        // 300 gives 1_700_000_400.
        return reading(peer.now() / 300 * 300);
    }

    /** The stored reading the transmitter took at the given time of its clock. */
    Glucose reading(long txTime) {
        for (Glucose g : dal.getGlucoseRecords(SystemTime.Min, new SystemTime(T0 + 86400))) {
            // Skips records that have no transmitter timestamp. The method returns null when no
            // slot matches.
            if (g.getTransmitterTimeStamp() != null && g.getTransmitterTimeStamp().getTimeInSeconds() == txTime) {
                return g;
            }
        }
        return null;
    }

    @Test
    public void pairsByIdAndReceivesReadings() {
        start("4AB123", 100, 104, 111, 123);
        Glucose first = connect(0);
        assertTrue(peer.isBonded());
        assertEquals(ADDRESS, dal.getLatestBluetoothDeviceRecord().getDeviceAddress());
        assertEquals(TX, first.getTransmitterID());
        assertEquals(peer.glucoseAt(peer.now()), first.getGlucoseValue());
        assertEquals(first.getTransmitterTimeStamp(), latest().getTransmitterTimeStamp());
        // The next wake-up reconnects to the known transmitter, authenticating with the app key.
        Glucose second = connect(300);
        assertEquals(peer.glucoseAt(peer.now()), second.getGlucoseValue());
        // Readings 300 seconds apart rise from 100 to 104, so the expected trend is 4 / 5.0 = 0.8.
        assertEquals((104 - 100) / 5.0, second.getTrendRate(), 1e-9);
        assertEquals(1, peer.requests.stream().filter(r -> r[0] == 0x0F).count());
        // The new app key is drawn from all printable characters, not from hex digits alone.
        assertFalse(dal.getLatestBluetoothDeviceRecord().getAppAuthenticationPrimaryKey().matches("[0-9a-f]{16}"));
    }

    @Test
    public void backfillsReadingsMissedOutOfRange() {
        start("4AB123", 100, 104, 111, 123, 130, 126, 119);
        // The first slot's time is where the loop below starts.
        long firstTime = connect(0).getTransmitterTimeStamp().getTimeInSeconds();
        // 40 minutes out of range: seven readings the app never heard are taken.
        connect(2400);
        // Walks each five-minute slot after the first, up to the peer's clock. Each slot must hold
        // the peer's value, so readings taken while no connection ran were fetched later.
        for (long t = firstTime + 300; t < peer.now(); t += 300) {
            Glucose missed = reading(t);
            assertEquals("reading at " + t, peer.glucoseAt(t), missed.getGlucoseValue());
        }
    }

    @Test
    public void startCalibrateAndStopReachTheTransmitter() {
        start("4AB123", 100, 104, 111, 123);
        connect(0);
        // Commands are queued here and reach the peer only on the next connection, which is why
        // each one is followed by connect.
        cgm.startSensor(SystemTime.getCurrentSystemTime());
        connect(300);
        // connect(300) moved the clock on after startSensor was issued, so the session start the
        // peer holds is 300 seconds before its current clock.
        assertEquals(peer.now() - 300, peer.sessionStart);
        assertSent(CgmCommand.CommandType.StartSensor);
        peer.algorithmState = 4;
        cgm.calibrate(123, SystemTime.getCurrentSystemTime());
        connect(300);
        // The meter value 123 reaches the peer and is then stored as sent with success.
        assertEquals(123, peer.lastBg);
        assertSent(CgmCommand.CommandType.Calibrate);
        assertTrue(dal.getCalibrationRecords(SystemTime.Min, new SystemTime(T0 + 86400)).stream().anyMatch(m ->
                m.getMeterValue() == 123 && m.getMeterEntryType() == MeterEntryType.SentToTransmitterCalibrationSuccess));
        cgm.stopSensor(SystemTime.getCurrentSystemTime());
        connect(300);
        assertEquals(0xFFFFFFFFL, peer.sessionStart);
        assertSent(CgmCommand.CommandType.StopSensor);
    }

    void assertSent(CgmCommand.CommandType type) {
        // Looks only at the newest command, so it must run right after the connection that sent
        // it.
        CgmCommand last = dal.getLatestCommands(1).get(0);
        assertEquals(type, last.getCommandType());
        assertEquals(CgmCommand.CommandState.SentToTransmitter, last.getState());
    }

    @Test
    public void readsTransmitterInfoAndBattery() {
        start("4AB123", 100);
        connect(0);
        TransmitterInfo info = dal.getTransmitterInfo();
        assertTrue(info.isDetailsAvailable());
        assertEquals("1.2.3.4", info.getTransmitterVersion());
        assertEquals("SW12345", info.getSoftwareNumber());
        assertEquals("3.1.0.2", info.getBleRadioFirmwareVersion());
        // The activation date the link reads back is one day, 86400 seconds, before T0.
        assertEquals(T0 - 86400, info.getActivatedOn().getTimeInSeconds());
        // The battery event is written on the link's thread as the connection ends.
        waitFor("the battery event", () -> !events(BluetoothEventType.Battery).isEmpty());
        List<BluetoothEventRecord> battery = events(BluetoothEventType.Battery);
        assertEquals(1, battery.size());
        assertTrue(battery.get(0).getPayloadString(), battery.get(0).getPayloadString().contains("\"SV\":310"));
        // Details and battery are not asked for again on the next connection.
        int asked = peer.requests.size();
        connect(300);
        assertFalse(peer.requests.subList(asked, peer.requests.size()).stream().anyMatch(r -> r[0] == 0x4A || r[0] == 0x22));
    }

    @Test
    public void reportsAnIncompatibleTransmitterAfterTenMinutes() {
        start("4AB123", 100);
        // With compatVersion set to 2, the first wake is recorded as an incompatible transmitter,
        // but the listeners are not told yet.
        peer.compatVersion = 2;
        wake(0);
        waitFor("the incompatible transmitter recorded", () -> events(BluetoothEventType.IncompatibleTransmitter).size() == 1);
        assertEquals(0, count(TransmitterId.class));
        // Ten minutes later a second sighting tells the listeners once. The recorded event count
        // stays at one and no glucose is stored.
        wake(600);
        waitFor("the listeners told", () -> count(TransmitterId.class) == 1);
        assertEquals(1, events(BluetoothEventType.IncompatibleTransmitter).size());
        assertTrue(alerts.contains(AlertKind.TransmitterCompatibility));
        assertNull(latest());
    }

    @Test
    public void bluetoothOffStopsTheLinkAndOnRestartsIt() {
        start("4AB123", 100, 104);
        connect(0);
        // Turning the peer's radio off is expected to write exactly one CommunicationStop event
        // and to make isBluetoothOn false.
        peer.radio(false);
        waitFor("radio off heard", () -> heard.contains(com.fendaria.cgm.model.enums.BluetoothRadioState.Off));
        assertFalse(mediator.isBluetoothOn());
        assertEquals(1, events(BluetoothEventType.CommunicationStop).size());
        peer.radio(true);
        waitFor("radio on heard", () -> heard.contains(com.fendaria.cgm.model.enums.BluetoothRadioState.On));
        assertTrue(alerts.contains(AlertKind.BluetoothRadioOn));
        // Arguments are evaluated left to right, so glucoseAt reads the clock before connect(300)
        // advances it; the added 300 matches that advance.
        assertEquals(peer.glucoseAt(peer.now() + 300), connect(300).getGlucoseValue());
    }

    @Test
    public void refusesABadCrcOrAShortReply() {
        start("4AB123", 100, 104);
        connect(0);
        // Every fault except NONE is tried in declaration order, with one five-minute wake for
        // each.
        for (TransmitterPeer.Fault fault : TransmitterPeer.Fault.values()) {
            if (fault == TransmitterPeer.Fault.NONE) {
                continue;
            }
            peer.fault = fault;
            int errors = count(ConnectionErrorEvent.class);
            wake(300);
            waitFor("the connection refused", () -> count(ConnectionErrorEvent.class) > errors);
            // A refused reply leaves nothing stored for that slot.
            assertNull(reading(peer.now() / 300 * 300));
        }
        List<BluetoothEventRecord> errors = events(BluetoothEventType.ConnectionError);
        // Error records are expected in the order the faults were tried.
        assertTrue(errors.get(0).getPayloadString().contains("Mismatched crc"));
        assertTrue(errors.get(1).getPayloadString().contains("Mismatched size"));
        // Ends with a normal connection. As in the radio test, the expected value is read before
        // connect moves the clock.
        assertEquals(peer.glucoseAt(peer.now() + 300), connect(300).getGlucoseValue());
    }

    @Test
    public void refusesATransmitterThatFailsAuthentication() {
        // Same advertised name, other id: its hash of the app's challenge does not match.
        start("4XY123", 100);
        wake(0);
        waitFor("the connection refused", () -> count(ConnectionErrorEvent.class) == 1);
        assertTrue(events(BluetoothEventType.ConnectionError).get(0).getPayloadString()
                .contains("Failed authentication with Tx ID."));
        assertFalse(peer.isBonded());
        assertNull(latest());
        // Refused before authentication ended, so the app scans again at once.
        waitFor("a new scan", () -> peer.isAwaited());
    }

    @Test
    public void passesOnLowBatteryAndReportsAnUnrecoverableTransmitter() {
        start("4AB123", 100);
        // With status 0x81 the connection still succeeds, and its SessionData is flagged as low
        // battery.
        peer.status = (byte) 0x81;
        connect(0);
        // Takes the last heard entry as the SessionData of the connection just made.
        assertTrue(((SessionData) heard.get(heard.size() - 1)).isTransmitterLowBattery());
        // With status 0x83 the connection produces an error instead of a reading.
        peer.status = (byte) 0x83;
        wake(300);
        waitFor("the error heard", () -> count(ConnectionErrorEvent.class) == 1);
        ConnectionErrorEvent error = null;
        // Keeps the last ConnectionErrorEvent in heard and passes over entries of other types.
        for (Object o : heard) {
            error = o instanceof ConnectionErrorEvent ? (ConnectionErrorEvent) o : error;
        }
        assertTrue(error.isTransmitterUnrecoverableError());
        assertTrue(alerts.contains(AlertKind.TransmitterFailed));
    }
}
