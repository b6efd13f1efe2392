/*
 * Drives the whole engine through CoreRig and checks what it stores, shows and alerts. Each test
 * pairs the transmitter and plays connections with rig.connect, which reports one reading and
 * answers every queued command. It moves the fixed clock with advance or
 * TimeBase.setFixedTimeSeconds and fires the heartbeat alarm with rig.interval. It then reads the
 * display glucose, the alert states stored in the database, the mediator's command queue and the
 * stored meter records. Because the clock is fixed, each boundary below is hit to the second.
 */
package com.fendaria.cgm.alerts;

import static com.fendaria.cgm.alerts.CoreRig.T0;
import static com.fendaria.cgm.alerts.CoreRig.TX;
import static com.fendaria.cgm.alerts.CoreRig.advance;
import static com.fendaria.cgm.alerts.CoreRig.now;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.crashlytics.android.core.KeyStoreProvider;
import com.fendaria.cgm.alert2.TrendDirection;
import com.fendaria.cgm.component_provider.CgmComponentProvider;
import com.fendaria.cgm.component_provider.ComponentContainer;
import com.fendaria.cgm.presentation.AlertSettingsHolder;
import com.fendaria.cgm.presentation.settings.UserAlertWrapper;
import com.fendaria.cgm.presentation.settings.UserEventWrapper;

import com.fendaria.cgm.alert.AlertEvent;
import com.fendaria.cgm.model.CgmCommand;
import com.fendaria.cgm.model.DisplayGlucose;
import com.fendaria.cgm.model.Meter;
import com.fendaria.cgm.model.UserAlertProperties;
import com.fendaria.cgm.model.UserEvent;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.AlertSound;
import com.fendaria.cgm.model.enums.AlertState;
import com.fendaria.cgm.model.enums.AlgorithmState;
import com.fendaria.cgm.model.enums.EGVDisplayState;
import com.fendaria.cgm.model.enums.MeterEntryType;
import com.fendaria.cgm.model.enums.SessionLogType;
import com.fendaria.cgm.model.enums.TrendArrow;
import com.fendaria.cgm.model.enums.UserEventSubType;
import com.fendaria.cgm.model.enums.UserEventType;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.tx.mediator.ConnectionErrorEventBuilder;
import com.fendaria.cgm.tx.mediator.CoreLinkTap;
import com.fendaria.cgm.time.TimeBase;
import com.fendaria.cgm.time.TransmitterTime;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Proxy;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreEngineTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own rig: the local
     * broadcast manager is reset, the clock is fixed at T0, Bluetooth is on and both services are
     * bound.
     */
    private final CoreRig rig = new CoreRig();

    @After
    public void close() {
        // Disables the loop, destroys the services, quits the heartbeat looper and resets
        // TimeBase, so the next test does not inherit the receivers or the fixed clock.
        rig.close();
    }

    /**
     * Seconds, the same unit as T0, now() and advance.
     */
    private static SystemTime at(long seconds) {
        return new SystemTime(seconds);
    }

    private DisplayGlucose display() {
        return rig.cgm.getCurrentDisplayGlucoseRecord();
    }

    private AlertState state(AlertKind kind) {
        // Reads the state from the database record rather than from the alert manager, so each
        // assertion also checks that the state was stored.
        return rig.dal.getAlertStateRecord(kind).getAlertState();
    }

    private List<CgmCommand.CommandType> queue() {
        List<CgmCommand.CommandType> types = new ArrayList<>();
        // The pending connection request holds the commands that no rig.connect has answered yet.
        for (CgmCommand c : rig.criteria().getConnection().getCommandQueue()) {
            types.add(c.getCommandType());
        }
        return types;
    }

    private List<MeterEntryType> meters() {
        List<MeterEntryType> types = new ArrayList<>();
        // The window runs from one hour before T0 to one hour after now, which covers every meter
        // a test enters; records of every entry type are listed.
        for (Meter m : rig.dal.getCalibrationRecords(at(T0 - 3600), at(now() + 3600))) {
            types.add(m.getMeterEntryType());
        }
        return types;
    }

    /** A new transmitter id is stored and pairing restarts the loop; pairing fails after 30 min without details; a connection ends pairing. */
    @Test
    public void newTransmitterIdPairs() {
        rig.pair();
        assertEquals(TX, rig.dal.getTransmitterInfo().getTransmitterId());
        assertTrue(rig.loopEnabled());
        assertEquals(EGVDisplayState.TransmitterPairing, display().getDisplayState());

        // Exactly 30 minutes after pairing; rig.interval fires the heartbeat alarm so that the
        // check runs at that time.
        advance(30 * 60);
        rig.interval();
        assertEquals(AlertState.AlertStateActiveAlarming, state(AlertKind.PairingFailed));
        // The not-found display is checked one second past the 30 minutes.
        advance(1);
        assertEquals(EGVDisplayState.TransmitterNotFound, display().getDisplayState());

        // SessionStopped with an Unknown session models a transmitter without a running session;
        // the TransmitterInfo that rig.connect sends has its details available.
        rig.connect(AlgorithmState.SessionStopped, 1, 12.7, TransmitterTime.Unknown, null);
        assertTrue(rig.dal.getTransmitterInfo().isDetailsAvailable());
        assertEquals(EGVDisplayState.SensorRemoved, display().getDisplayState());
        assertEquals("a packet ends the pairing alert", AlertState.AlertStateInactive, state(AlertKind.PairingFailed));

        rig.pair();
        assertTrue("the same paired id keeps its details", rig.dal.getTransmitterInfo().isDetailsAvailable());
    }

    /** CgmService's alarm reaches HeartbeatAlarmReceiver, HeartbeatReceiver and the interval hub's listeners: the engine restarts a stopped loop; the next beat is set 5 min on. */
    @Test
    public void heartbeat() {
        rig.pair();
        rig.mediator.disableCommunicationLoop();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) rig.app.getSystemService(Context.ALARM_SERVICE));
        // The trigger time of the alarm set when the CGM service was bound; the alarm set again
        // after the beat must be no earlier.
        long due = alarms.peekNextScheduledAlarm().getTriggerAtMs();
        rig.interval();
        assertTrue(rig.loopEnabled());
        // A single alarm after the beat shows that the next beat replaces the one that fired
        // rather than adding to it.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertTrue(alarms.peekNextScheduledAlarm().getTriggerAtMs() >= due);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarms.peekNextScheduledAlarm().getType());
    }

    /** Each reading is stored and shown with its trend; an old reading, a future one and Bluetooth off change what is shown. */
    @Test
    public void readingsStoredAndDisplayed() {
        CgmComponentProvider user = new CgmComponentProvider(rig.cgm);
        // A one-element array, because the lambda can only capture an effectively final variable.
        int[] updates = {0};
        user.registerCgmDataUpdateCallback(r -> updates[0]++);
        rig.pair();
        // A session three hours old; a rate of 1.5 is expected to show as FortyFiveUp both through
        // the provider's TrendDirection and the internal TrendArrow.
        rig.connect(AlgorithmState.InCalibration, 120, 1.5, rig.sessionAt(T0 - 3 * 3600), null);
        assertTrue(updates[0] > 0);
        assertEquals(120, user.getCurrentCgmStateInformation().getEgv());
        assertEquals(TrendDirection.FortyFiveUp, user.getCurrentCgmStateInformation().getTrendArrow());
        assertEquals(120, rig.dal.getLatestGlucoseRecord().getGlucoseValue());
        // A window of 60 s either side of T0 holds the one reading taken at T0.
        assertEquals(1, rig.cgm.getCgmDataInInterval(at(T0 - 60), at(T0 + 60)).getGlucoseValues().size());
        DisplayGlucose shown = display();
        assertEquals(120, shown.getEgv());
        assertEquals(TrendArrow.FortyFiveUp, shown.getTrendArrow());
        assertEquals(EGVDisplayState.EGVAvailable, shown.getDisplayState());

        // 631 s is 10 min 31 s after the reading: the display shows no antenna at once, but the
        // out-of-range alert stays inactive until a further 30 minutes have passed.
        advance(631);
        assertEquals(EGVDisplayState.NoAntenna, display().getDisplayState());
        rig.interval();
        assertEquals("signal loss waits for the no-data repeat time", AlertState.AlertStateInactive, state(AlertKind.OutOfRange));
        advance(30 * 60);
        rig.interval();
        assertEquals(AlertState.AlertStateActiveAlarming, state(AlertKind.OutOfRange));

        // Moving the clock back to 60 s before the reading puts the reading in the future, which
        // is shown as time loss.
        TimeBase.setFixedTimeSeconds(T0 - 60);
        assertEquals(EGVDisplayState.TimeLoss, display().getDisplayState());
        android.bluetooth.BluetoothAdapter.getDefaultAdapter().disable();
        assertEquals(EGVDisplayState.BluetoothOff, display().getDisplayState());
    }

    /** Two meters start calibration (averaged when 5 min apart at most); each is stored and queued, at most 3 are kept, and the transmitter's answers are stored. */
    @Test
    public void calibration() {
        rig.pair();
        // A session two hours old that waits for two blood glucose values, shown as the dual blood
        // drop.
        rig.connect(AlgorithmState.FirstOfTwoBGsNeeded, 5, 12.7, rig.sessionAt(T0 - 2 * 3600), null);
        assertEquals(EGVDisplayState.DualBloodDrop, display().getDisplayState());

        rig.cgm.calibrate(120, at(now()));
        assertEquals(EGVDisplayState.OneOfTwoDrops, display().getDisplayState());
        // The two meters are 60 s apart, within 5 minutes, so they are averaged: (120 + 130) / 2 =
        // 125.
        rig.cgm.calibrate(130, at(now() + 60));
        assertEquals(125, display().getEgv());
        assertEquals(EGVDisplayState.EGVAvailable, display().getDisplayState());
        assertEquals(2, rig.cgm.getMetersFromCurrentSession().size());

        rig.cgm.calibrate(140, at(now() + 120));
        rig.cgm.calibrate(150, at(now() + 180));
        // Four calibrations were entered, but only three Calibrate commands stay queued.
        assertEquals(List.of(CgmCommand.CommandType.Calibrate, CgmCommand.CommandType.Calibrate, CgmCommand.CommandType.Calibrate), queue());
        assertEquals(1, meters().stream().filter(t -> t == MeterEntryType.PrunedDueToTooManyBgs).count());
        // Every entered meter stays stored as UserEntered; one extra record is marked as pruned
        // for too many values.
        assertEquals(4, meters().stream().filter(t -> t == MeterEntryType.UserEntered).count());

        advance(300);
        // rig.connect answers each queued Calibrate with SentToTransmitterCalibrationSuccess,
        // which empties the queue and stores three success records.
        rig.connect(AlgorithmState.InCalibration, 150, 0, rig.sessionAt(T0 - 2 * 3600), null);
        assertTrue(queue().isEmpty());
        assertEquals(3, meters().stream().filter(t -> t == MeterEntryType.SentToTransmitterCalibrationSuccess).count());
    }

    /** A meter outside the calibration bounds sends a wedge error; one outside 40..400 leaves the state waiting. */
    @Test
    public void calibrationBounds() {
        rig.pair();
        // Under these bounds the test expects 250 to lead to the low-wedge display state and 50 to
        // the high-wedge one; 100 is accepted and becomes the shown reading.
        rig.connect(AlgorithmState.CalibrationError0, 5, 12.7, rig.sessionAt(T0 - 2 * 3600),
                new com.fendaria.cgm.model.CalBounds(60, 200, 20, 600, (short) 0, 0, null));
        assertEquals(EGVDisplayState.SensorLowWedgeError, display().getDisplayState());
        rig.cgm.calibrate(250, at(now()));
        assertEquals(AlgorithmState.CalState_LowWedgeDisplay, rig.getCurrentState());
        rig.cgm.calibrate(50, at(now() + 60));
        assertEquals(AlgorithmState.CalState_HighWedgeDisplay, rig.getCurrentState());
        rig.cgm.calibrate(100, at(now() + 120));
        assertEquals(AlgorithmState.CalState_InCalDisplay, rig.getCurrentState());
        assertEquals(100, display().getEgv());

        rig.connect(AlgorithmState.FirstOfTwoBGsNeeded, 5, 12.7, rig.sessionAt(T0 - 2 * 3600), null);
        // 30 lies below 40, so the meter is rejected and the state stays waiting for the first
        // value.
        rig.cgm.calibrate(30, at(now()));
        assertEquals(AlgorithmState.FirstOfTwoBGsNeeded, rig.getCurrentState());
    }

    /** A session started here is queued and shown as warm-up, confirmed by the transmitter, warned about 6 h, 2 h and 30 min before it ends (once each), then stopped. */
    @Test
    public void sensorSessionStartWarmupExpiryAndStop() {
        rig.pair();
        // The start is queued and logged as started on the display before the transmitter has
        // confirmed it; the insertion time is taken from the call.
        rig.cgm.startSensor(at(T0));
        assertEquals(List.of(CgmCommand.CommandType.StartSensor), queue());
        assertEquals(SessionLogType.CGMSessionStartedOnDisplay, rig.dal.getLatestSessionRecord().getLogType());
        assertEquals(at(T0), rig.cgm.getSensorInsertionTime());

        advance(300);
        // rig.connect answers StartSensor with a started-on-transmitter result, and the session
        // signature matches T0, so the log type changes and the queue empties.
        rig.connect(AlgorithmState.SensorWarmup, 5, 12.7, rig.sessionAt(T0), null);
        assertTrue(queue().isEmpty());
        assertEquals(SessionLogType.CGMSessionStartedOnTxFromThisDisplay, rig.dal.getLatestSessionRecord().getLogType());
        assertEquals(EGVDisplayState.StartUpPeriod, display().getDisplayState());

        AlertKind[] warnings = {AlertKind.PreSensorExpirationFirst, AlertKind.PreSensorExpirationSecond, AlertKind.PreSensorExpirationFinal};
        long[] before = {6 * 3600, 2 * 3600, 30 * 60};
        for (int i = 0; i < 3; i++) {
            // The session ends 7 days after T0 (604800 s), so the first warning falls at T0 +
            // 604800 - 21600 = T0 + 583200; the clock is set 10 s before it and then moved 20 s to
            // 10 s past it.
            TimeBase.setFixedTimeSeconds(T0 + 7 * 86400 - before[i] - 10);
            rig.connect(AlgorithmState.InCalibration, 100, 0, rig.sessionAt(T0), null);
            assertEquals(AlertState.AlertStateInactive, state(warnings[i]));
            advance(20);
            rig.connect(AlgorithmState.InCalibration, 100, 0, rig.sessionAt(T0), null);
            assertEquals(AlertState.AlertStateActiveAlarming, state(warnings[i]));
            rig.alerts.acknowledgeAlert(warnings[i]);
            // Five minutes after the acknowledgement the same warning is still snoozed, so it is
            // not raised a second time.
            advance(300);
            rig.connect(AlgorithmState.InCalibration, 100, 0, rig.sessionAt(T0), null);
            assertEquals("raised once", AlertState.AlertStateActiveSnoozed, state(warnings[i]));
        }

        rig.cgm.stopSensor(at(now()));
        assertEquals(List.of(CgmCommand.CommandType.StopSensor), queue());
        // The display shows the sensor as removed as soon as the stop is queued, before the
        // transmitter answers it.
        assertEquals(EGVDisplayState.SensorRemoved, display().getDisplayState());
        advance(300);
        // rig.connect answers StopSensor with a stopped-on-transmitter result; the insertion time
        // is then cleared to Unknown.
        rig.connect(AlgorithmState.SessionStopped, 1, 12.7, TransmitterTime.Unknown, null);
        assertEquals(SessionLogType.CGMSessionStoppedOnTxFromThisDisplay, rig.dal.getLatestSessionRecord().getLogType());
        assertEquals(SystemTime.Unknown, rig.cgm.getSensorInsertionTime());
    }

    /** A session started here that the transmitter has not yet confirmed is warned about 6 h before it ends by the heartbeat. */
    @Test
    public void sessionStartedOnlyHereWarnsBeforeExpiryOnTheHeartbeat() {
        rig.pair();
        // The transmitter reports no session, so the session started next exists only on this
        // side.
        rig.connect(AlgorithmState.SessionStopped, 1, 12.7, TransmitterTime.Unknown, null);
        rig.cgm.startSensor(at(now()));
        // 10 s past the six-hour mark: T0 + 604800 - 21600 + 10 = T0 + 583210.
        TimeBase.setFixedTimeSeconds(T0 + 7 * 86400 - 6 * 3600 + 10);
        rig.interval();
        assertEquals(AlertState.AlertStateActiveAlarming, state(AlertKind.PreSensorExpirationFirst));
    }

    /** A session the transmitter ends by itself raises sensor shutoff once; a failed one raises sensor failed. */
    @Test
    public void sessionEndedOnTransmitter() {
        rig.pair();
        rig.connect(AlgorithmState.InCalibration, 100, 0, rig.sessionAt(T0 - 3600), null);
        // The transmitter reports SessionExpired after a running session, which the test expects
        // to be logged as already stopped on the transmitter.
        rig.connect(AlgorithmState.SessionExpired, 1, 12.7, TransmitterTime.Unknown, null);
        assertEquals(AlertState.AlertStateActiveAlarming, state(AlertKind.SensorShutoff));
        assertEquals(SessionLogType.CGMSessionAlreadyStoppedOnTx, rig.dal.getLatestSessionRecord().getLogType());

        // A new session signature, T0 instead of T0 - 3600, is logged as a session joined on the
        // transmitter.
        rig.connect(AlgorithmState.InCalibration, 100, 0, rig.sessionAt(T0), null);
        assertEquals(SessionLogType.CGMSessionJoinedOnTx, rig.dal.getLatestSessionRecord().getLogType());
        rig.connect(AlgorithmState.SensorFailedDueToCountsAberration, 1, 12.7, TransmitterTime.Unknown, null);
        assertEquals(AlertState.AlertStateActiveAlarming, state(AlertKind.SensorFailed));
    }

    /** A low reading alarms with the user's sound, re-alerts after 4:50, is snoozed by an acknowledgement for its repeat time and then alarms again; states are stored. */
    @Test
    public void alertsDispatchedAcknowledgedSnoozedAndRealerted() {
        rig.pair();
        rig.connect(AlgorithmState.InCalibration, 50, 0, rig.sessionAt(T0 - 3600), null);
        // rig.events receives every AlertEvent through the callback that the rig registers on the
        // alert system.
        AlertEvent first = rig.events.get(rig.events.size() - 1);
        assertEquals(AlertKind.UrgentLowGlucose, first.getAlertKind());
        assertTrue(first.isActive());
        assertEquals(AlertSound.UrgentLow, first.getAlertSound());
        assertEquals(AlertState.AlertStateActiveAlarming, state(AlertKind.UrgentLowGlucose));

        int count = rig.events.size();
        // 4:49 after the first alarm no new event is sent; one second more gives the re-alert, and
        // the displayed count becomes 2.
        advance(4 * 60 + 49);
        rig.connect(AlgorithmState.InCalibration, 50, 0, rig.sessionAt(T0 - 3600), null);
        assertEquals("no re-alert before 4:50", count, rig.events.size());
        advance(1);
        rig.connect(AlgorithmState.InCalibration, 50, 0, rig.sessionAt(T0 - 3600), null);
        assertEquals(count + 1, rig.events.size());
        assertEquals(2, rig.dal.getAlertStateRecord(AlertKind.UrgentLowGlucose).getDisplayedCount());

        rig.alerts.acknowledgeAlert(AlertKind.UrgentLowGlucose);
        AlertEvent ack = rig.events.get(rig.events.size() - 1);
        assertFalse(ack.isActive());
        assertEquals(AlertState.AlertStateActiveSnoozed, state(AlertKind.UrgentLowGlucose));

        // After 29 minutes the alert is still snoozed and after 31 it alarms again, so the repeat
        // time lies between the two.
        advance(29 * 60);
        rig.connect(AlgorithmState.InCalibration, 50, 0, rig.sessionAt(T0 - 3600), null);
        assertEquals(AlertState.AlertStateActiveSnoozed, state(AlertKind.UrgentLowGlucose));
        advance(2 * 60);
        rig.connect(AlgorithmState.InCalibration, 50, 0, rig.sessionAt(T0 - 3600), null);
        assertEquals(AlertState.AlertStateActiveAlarming, state(AlertKind.UrgentLowGlucose));

        // 120 is a normal reading, and the alert returns to inactive.
        rig.connect(AlgorithmState.InCalibration, 120, 0, rig.sessionAt(T0 - 3600), null);
        assertEquals("a normal reading ends it", AlertState.AlertStateInactive, state(AlertKind.UrgentLowGlucose));
    }

    /** Alert states written more than 30 days after setup leave the other kinds' states readable, as inactive. */
    @Test
    public void alertStatesStayReadableAfterThirtyDays() {
        rig.pair();
        advance(31 * 86400);
        // The session signature is taken from the moved clock, so the session is still one hour
        // old after the 31 days.
        rig.connect(AlgorithmState.InCalibration, 50, 0, rig.sessionAt(now() - 3600), null);
        assertEquals(AlertState.AlertStateActiveAlarming, state(AlertKind.UrgentLowGlucose));
        assertEquals(AlertState.AlertStateInactive, state(AlertKind.SensorFailed));
    }

    /** Alert settings are read from the database's defaults through the user data store; an update is stored, reported to its listeners and used by the next reading. */
    @Test
    public void alertSettingsReadAndUpdated() {
        CgmComponentProvider user = new CgmComponentProvider(rig.cgm);
        List<AlertKind> updated = new ArrayList<>();
        // A dynamic proxy implements the listener interface; only evAlertSettingsData calls are
        // recorded, with the alert type of the settings they carry, and every call returns null.
        user.registerAlertSettingsUpdateCallback((KeyStoreProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{KeyStoreProvider.class}, (proxy, method, args) -> {
                    if (method.getName().equals("evAlertSettingsData")) {
                        updated.add(((AlertSettingsHolder) args[0]).getUserAlertProperties().getAlertType());
                    }
                    return null;
                }));
        // The stored low alert is read first so that the update can be built from it; its default
        // threshold is expected to be 80.
        UserAlertProperties low = rig.cgm.getAlertSettings().getUserLow();
        assertEquals(80, user.getAlertSettings().getUserLow().getThreshold());

        rig.pair();
        // 85 lies above the threshold of 80, so no alert is raised; after the threshold moves to
        // 90 the same 85 alarms.
        rig.connect(AlgorithmState.InCalibration, 85, 0, rig.sessionAt(T0 - 3600), null);
        assertEquals(AlertState.AlertStateInactive, state(AlertKind.UserSelectLowGlucose));

        user.updateAlertSettings(UserAlertWrapper.fromInternal(new UserAlertProperties.Builder(low).setThreshold(90).build()));
        assertEquals(List.of(AlertKind.UserSelectLowGlucose), updated);
        assertEquals(90, rig.dal.getAlertSettings().getUserLow().getThreshold());
        rig.connect(AlgorithmState.InCalibration, 85, 0, rig.sessionAt(T0 - 3600), null);
        assertEquals(AlertState.AlertStateActiveAlarming, state(AlertKind.UserSelectLowGlucose));
    }

    /** An incompatible transmitter alarms until a packet arrives; an unrecoverable error fails the transmitter and drops its queued commands. */
    @Test
    public void linkFailures() {
        rig.pair();
        ConnectionErrorEventBuilder error = new ConnectionErrorEventBuilder().setTransmitterId(TX);
        // The last argument true is the case the test treats as an incompatible transmitter.
        CoreLinkTap.fail(rig.mediator, error.createEvConnectionError(), true);
        assertEquals(AlertState.AlertStateActiveAlarming, state(AlertKind.TransmitterCompatibility));
        rig.connect(AlgorithmState.InCalibration, 120, 0, rig.sessionAt(T0 - 3600), null);
        assertEquals(AlertState.AlertStateInactive, state(AlertKind.TransmitterCompatibility));

        // This queues one Calibrate command, so the queue size shows whether an error dropped the
        // commands.
        rig.cgm.calibrate(110, at(now()));
        CoreLinkTap.fail(rig.mediator, error.createEvConnectionError(), false);
        assertEquals("a recoverable error changes nothing", 1, queue().size());
        CoreLinkTap.fail(rig.mediator, error.setIsTransmitterUnrecoverableError(true).createEvConnectionError(), false);
        assertTrue(queue().isEmpty());
        assertEquals(AlertState.AlertStateActiveAlarming, state(AlertKind.TransmitterFailed));
        assertEquals(EGVDisplayState.TransmitterFailed, display().getDisplayState());
    }

    /** After a restart the session, its meters, the queued commands and the alerts on display are read back from the database. */
    @Test
    public void restartRestoresState() {
        rig.pair();
        rig.connect(AlgorithmState.InCalibration, 50, 0, rig.sessionAt(T0 - 3600), null);
        rig.cgm.calibrate(60, at(now()));

        // build() makes a second container over the same database file and idles the main looper,
        // so everything below is read back from storage.
        ComponentContainer restarted = rig.build();
        CgmService again = restarted.getCgmProvider();
        assertEquals(at(T0 - 3600), again.getSensorInsertionTime());
        assertEquals(1, again.getMetersFromCurrentSession().size());
        // The calibration entered before the restart is still waiting to be sent.
        assertEquals(1, CoreLinkTap.criteria(restarted.getTxMediator()).getConnection().getCommandQueue().size());
        AlertEvent onDisplay = restarted.getAlertSystem().getAlertsCurrentlyOnDisplay().iterator().next();
        assertEquals(AlertKind.UrgentLowGlucose, onDisplay.getAlertKind());
    }

    /** User events are stored and read back by time. */
    @Test
    public void userEvents() {
        CgmComponentProvider user = new CgmComponentProvider(rig.cgm);
        // 30 grams of carbs at T0 - 600 falls inside the window from T0 - 3600 to T0; the earlier
        // window holds nothing.
        user.setUserEvent(UserEventWrapper.fromInternal(new UserEvent(UserEventType.Carbs, UserEventSubType.EventSubTypeNone, at(T0 - 600), 30)));
        List<UserEventWrapper> events = user.getUserEvents(at(T0 - 3600), at(T0));
        assertEquals(1, events.size());
        assertEquals(30, events.get(0).getEventValue());
        assertTrue(rig.cgm.getUserEvents(at(T0 - 7200), at(T0 - 3600)).isEmpty());
        // No meter was entered in this test, so there is no last calibration.
        assertNull(rig.cgm.getLastCalibration());
    }
}
