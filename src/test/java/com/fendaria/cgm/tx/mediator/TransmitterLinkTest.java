package com.fendaria.cgm.tx.mediator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.fendaria.cgm.alerts.CgmManagerImpl;
import com.fendaria.cgm.alerts.CgmService;
import com.fendaria.cgm.alerts2.CgmDatabase;
import com.fendaria.cgm.alerts2.CgmDatabaseImpl;
import com.fendaria.cgm.eventlog.EventLogger;
import com.fendaria.cgm.host.TransmitterPeer;
import com.fendaria.cgm.model.AlertInstanceInformation;
import com.fendaria.cgm.model.BluetoothEventRecord;
import com.fendaria.cgm.model.CgmCommand;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.TransmitterInfo;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.BluetoothEventType;
import com.fendaria.cgm.tech_support_logger.TechSupportLogger;
import com.fendaria.cgm.time.IntervalListener;
import com.fendaria.cgm.time.IntervalSource;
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
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The transmitter link's jobs as the app joins them: TransmitterMediator under CgmManagerImpl,
 * against the stand-in transmitter under Robolectric's Bluetooth shadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransmitterLinkTest {
    static final long T0 = 1_700_000_000L;
    static final String ADDRESS = "00:11:22:33:44:55";
    static final TransmitterId TX = new TransmitterId("4AB123");

    final Application app = RuntimeEnvironment.getApplication();
    final List<AlertKind> alerts = new ArrayList<>();
    TransmitterPeer peer;
    CgmDatabase dal;
    CommunicationLoopControl mediator;
    CgmService cgm;

    @Before
    public void setUp() {
        TimeBase.setFixedTimeSeconds(T0);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The system's part: starting and binding the link's service.
        Intent intent = new Intent(app, BleCommunicationService.class);
        BleCommunicationService service = Robolectric.buildService(BleCommunicationService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, BleCommunicationService.class), service.onBind(intent));
    }

    @After
    public void tearDown() {
        if (mediator != null) {
            mediator.disableCommunicationLoop();
        }
        TimeBase.reset();
    }

    /** The app as ComponentBuilder joins the link: the mediator under the CGM engine. */
    void start(String peerId, int... series) {
        peer = new TransmitterPeer(peerId, ADDRESS, series);
        dal = CgmDatabaseImpl.create(new CgmDatabaseComponent(app, true));
        TechSupportLogger.initialize(dal);
        mediator = TransmitterMediator.create(app, new EventLogger(dal), 1, null);
        cgm = CgmManagerImpl.create(dal, mediator, new IntervalSource() {
            @Override public void registerIntervalListener(IntervalListener l) {}
            @Override public void unregisterIntervalListener(IntervalListener l) {}
        });
        cgm.registerCgmAlertUpdateCallback(update -> {
            synchronized (alerts) {
                for (AlertInstanceInformation a : update.getAlerts()) {
                    alerts.add(a.getAlertKind());
                }
            }
        });
        cgm.setTransmitterId(TX);
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets time pass, then the transmitter wakes once the app waits for it. */
    void wake(long seconds) {
        TimeBase.setFixedTimeSeconds(TimeBase.currentTimeSeconds() + seconds);
        waitFor("the app to wait for the transmitter", () -> peer.isAwaited());
        peer.advertise();
    }

    List<BluetoothEventRecord> events(BluetoothEventType type) {
        return dal.getBluetoothEventRecords(SystemTime.Min, new SystemTime(T0 + 86400), type);
    }

    Glucose latest() {
        return dal.getLatestGlucoseRecord();
    }

    /** One more connection; returns the reading it brought. */
    Glucose connect(long seconds) {
        int before = events(BluetoothEventType.ConnectionSuccess).size();
        wake(seconds);
        waitFor("a connection", () -> events(BluetoothEventType.ConnectionSuccess).size() > before);
        waitFor("the reading stored", () -> latest() != null
                && latest().getTransmitterTimeStamp().getTimeInSeconds() == peer.now() / 300 * 300);
        return latest();
    }

    @Test
    public void pairsByIdAndReceivesReadings() {
        start("4AB123", 100, 104, 111, 123);
        Glucose first = connect(0);
        assertTrue(peer.isBonded());
        assertEquals(ADDRESS, dal.getLatestBluetoothDeviceRecord().getDeviceAddress());
        assertEquals(TX, first.getTransmitterID());
        assertEquals(peer.glucoseAt(peer.now()), first.getGlucoseValue());
        // The next wake-up reconnects to the known transmitter with the app key it was given.
        Glucose second = connect(300);
        assertEquals(peer.glucoseAt(peer.now()), second.getGlucoseValue());
        assertTrue(second.getSystemTimeStamp().getTimeInSeconds() - first.getSystemTimeStamp().getTimeInSeconds() == 300);
    }
}
