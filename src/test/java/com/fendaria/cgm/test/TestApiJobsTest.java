/*
 * Drives the app's test API end to end over a real local socket. Each test starts the API,
 * connects to the test port and sends one JSON request per line, then reads one JSON reply per
 * line. The tests then check the result either in that reply or in the app components the command
 * acted on. A fixed clock set before each test and reset after it gives exact expected timestamps.
 * The main looper is idled after every reply so that work the app posted runs before the
 * assertions.
 */
package com.fendaria.cgm.test;

import static com.fendaria.cgm.host.LocalWebServer.DEFAULT_ACCOUNT;
import static com.fendaria.cgm.host.LocalWebServer.DEFAULT_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.widget.TextView;

import com.fendaria.cgm.CgmApplication;
import com.fendaria.cgm.Web;
import com.fendaria.cgm.activities.ActivitiesConnections;
import com.fendaria.cgm.activities.MMOLUtil;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.activities.TrendActivity;
import com.fendaria.cgm.host.HostCgmApplication;
import com.fendaria.cgm.host.LocalWebServer;
import com.fendaria.cgm.model.GsonFactory;
import com.fendaria.cgm.model.UserAlertProperties;
import com.fendaria.cgm.share.ShareService;
import com.fendaria.cgm.share.webservice_exceptions.SSO_AuthenticateMaxAttemptsExceededWSException;
import com.fendaria.cgm.share.webservice_exceptions.ServerUnreachableWSException;
import com.fendaria.cgm.share.webservice_exceptions.ServiceUnavailableWSException;
import com.fendaria.cgm.test.api.CalibrationRequest;
import com.fendaria.cgm.test.api.ReadRecordsPayload;
import com.fendaria.cgm.test.api.SimConnectCreateRequest;
import com.fendaria.cgm.test.api.SimTxConnect;
import com.fendaria.cgm.test.api.SimTxConnectError;
import com.fendaria.cgm.test.api.TestApiConstants;
import com.fendaria.cgm.test.api.TestRequest;
import com.fendaria.cgm.test.api.TestRequestType;
import com.fendaria.cgm.test.api.model.AlertData;
import com.fendaria.cgm.test.api.model.RecordRange;
import com.fendaria.cgm.test.api.model.enums.DatabaseRecordType;
import com.fendaria.cgm.test.api.model.enums.TestAlertType;
import com.fendaria.cgm.test.api.model.enums.TestNotificationType;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeBase;
import com.fendaria.cgm.tx.messages.CrcCalculator;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The test API's jobs: the app starts it, and a client on this machine sends commands on the test
 * port and reads the replies, which the app carries out through its own components.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostCgmApplication.class)
public class TestApiJobsTest {
    /**
     * Fixed system time in seconds for every test; expected timestamps below are T0 plus the
     * seconds the test adds.
     */
    static final long T0 = 1_700_000_000L;
    /** Transmitter time of the first reading; its sensor session began three hours before. */
    static final long TX0 = 100_000;

    /**
     * Robolectric builds this as a HostCgmApplication, so the cast to CgmApplication in setUp
     * holds.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened fresh in each setUp and closed in tearDown, so no state of the connection carries
     * between tests.
     */
    Socket socket;
    BufferedReader in;
    PrintWriter out;

    @Before
    public void setUp() throws Exception {
        // The clock is fixed before the API starts, so every time the app records in this test is
        // based on T0 until AccelerateTime moves it.
        TimeBase.setFixedTimeSeconds(T0);
        // LocalWebServer is shared across tests, so its state is cleared before each one.
        LocalWebServer.shared().reset();
        // The permission and the enabled adapter are set before the API starts, so the app's
        // transmitter side sees Bluetooth as usable.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter.getDefaultAdapter().enable();
        // The app binds the test service, which the host runs, and hands in its dispatcher.
        ((CgmApplication) app).startTestApi();
        // Runs the work that startTestApi posted to the main looper; without it the service may
        // never bind and the port never opens.
        shadowOf(Looper.getMainLooper()).idle();
        // The port may open a little after binding, so connecting is retried every 50 ms for up to
        // 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (socket == null) {
            try {
                socket = new Socket("127.0.0.1", TestApiConstants.TEST_PORT);
            } catch (IOException e) {
                // Each refused connect that comes after the deadline fails the test here instead
                // of looping forever.
                assertTrue("the test port opens", System.currentTimeMillis() < end);
                Thread.sleep(50);
            }
        }
        in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        // Autoflush is on, so each println in sendLine reaches the app at once instead of waiting
        // in a buffer.
        out = new PrintWriter(socket.getOutputStream(), true);
    }

    @After
    public void tearDown() throws IOException {
        // The clock is reset after the socket is closed, so the fixed time does not leak into
        // later tests.
        socket.close();
        TimeBase.reset();
    }

    /**
     * Sends one raw line and reads one reply line; it makes no check on success, so tests that
     * expect a refusal call it directly.
     */
    JsonObject sendLine(String line) throws IOException {
        out.println(line);
        JsonObject reply = JsonParser.parseString(in.readLine()).getAsJsonObject();
        // Idling after the reply lets work that the command posted to the main looper finish
        // before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    /** Sends one command and returns its reply, failing on a failure reply. */
    JsonObject send(TestRequestType type, Object payload) throws IOException {
        // The payload is serialized a second time, as a JSON string inside the request; a null
        // payload is sent as an empty string.
        JsonObject reply = sendLine(GsonFactory.get().toJson(
                new TestRequest(type, payload == null ? "" : GsonFactory.get().toJson(payload))));
        assertTrue(type + ": " + reply, reply.get("success").getAsBoolean());
        return reply;
    }

    /**
     * The reply's payload is itself a JSON-encoded string, returned unparsed here.
     */
    String result(TestRequestType type, Object payload) throws IOException {
        return send(type, payload).get("payload").getAsString();
    }

    /**
     * Parses a string payload as a JSON object; it is used for commands whose result is a
     * serialized model object.
     */
    JsonObject object(TestRequestType type, Object payload) throws IOException {
        return JsonParser.parseString(result(type, payload)).getAsJsonObject();
    }

    /**
     * Returns a zero-filled buffer, so any bytes the caller does not put stay zero.
     */
    static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Writes the CRC into the last two bytes at an absolute index, in the buffer's little-endian
     * order, without moving the position; the whole backing array is returned, including zero
     * padding.
     */
    static byte[] crc(ByteBuffer message) {
        message.putShort(message.limit() - 2, (short) CrcCalculator.calculate(message, message.limit() - 2));
        return message.array();
    }

    /** A transmitter connection whose reading number n (5 minutes apart) is the given glucose. */
    static SimTxConnect connection(int n, int glucose) {
        // Readings are 300 s apart: for n = 1, tx = 100000 + 300 = 100300.
        long tx = TX0 + n * 300L;
        SimTxConnect c = new SimTxConnect();
        c.setSystemTime(TimeBase.currentTimeSeconds());
        c.setTransmitterTime(tx);
        // The session began three hours (10800 s) before TX0, giving 89200.
        c.setSessionSignature(TX0 - 3 * 3600);
        // Sixteen bytes: 1 + 1 + a 4-byte record number n + 1 + a 4-byte tx time + 2 bytes of
        // glucose + 1 + 1 make 14, and the CRC fills the last 2.
        c.setEgv(crc(le(16).put((byte) 0x31).put((byte) 0).putInt(n + 1).putInt((int) tx)
                .putShort((short) glucose).put((byte) 6).put((byte) 0)));
        c.setCalBounds(crc(le(19).put((byte) 0x33)));
        c.setTransmitterVersion(crc(le(19).put((byte) 0x4B).put((byte) 0).put(new byte[] {1, 2, 3, 4})
                .putInt(12345).putShort((short) 30).put((byte) 1).putShort((short) 112).putShort((short) 120)));
        c.setTransmitterVersionExtended(crc(le(19).put((byte) 0x53).put((byte) 0).put((byte) 10).putShort((short) 4)));
        c.setFirmwareVersion(crc(le(18).put((byte) 0x21).put((byte) 0).put(new byte[] {2, 0, 1, 7})
                .put(new byte[] {3, 1, 0, 2}).put((byte) 4).put(new byte[] {5, 0, 1}).putShort((short) 77)));
        // An empty list rather than null, so the connection carries no backfilled readings.
        c.setBackfilledRecords(new ArrayList<>());
        return c;
    }

    @Test
    public void connectionSuccessShowsOnTheTrendScreen() throws IOException {
        send(TestRequestType.SetTransmitterID, "4AB123");
        send(TestRequestType.SimulateConnectionSuccessEvent, connection(0, 120));

        // The EGV reaches the presentation layer as soon as the command's reply has come and the
        // looper has idled.
        assertEquals(120, ActivitiesConnections.instance().getCgmPresentationExtension()
                .getCurrentCgmStateInformation().getEgv());
        Activity trend = Robolectric.buildActivity(TrendActivity.class).setup().get();
        // Gives the activity two seconds of main-looper time to show the current reading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MMOLUtil.getDisplayValue(120), ((TextView) trend.findViewById(R.id.textViewEGV)).getText().toString());
    }

    @Test
    public void connectionErrorsAndIntervalsAreCounted() throws IOException {
        send(TestRequestType.SetTransmitterID, "4AB123");
        send(TestRequestType.SimulateConnectionSuccessEvent, connection(0, 120));
        // Two errors after one success leave the error count at 2 while the last success keeps its
        // time.
        send(TestRequestType.SimulateConnectionErrorEvent, new SimTxConnectError());
        send(TestRequestType.SimulateConnectionErrorEvent, new SimTxConnectError());
        JsonObject state = object(TestRequestType.GetCurrentConnectionState, null);
        assertEquals(2, state.get("m_connectionErrorCount").getAsInt());
        assertEquals("ConnectionError", state.get("m_connectionStateType").getAsString());
        // The clock is still fixed, so the success recorded earlier is stamped exactly T0.
        assertEquals(T0, state.get("m_lastSuccessfulConnectionTime").getAsLong());

        // Time passes beyond 5 min 20 s without a connection: out of range.
        send(TestRequestType.AccelerateTime, 321);
        // 321 s is one second past the 5 min 20 s (320 s) limit; GetTime returns the moved clock
        // as a decimal string.
        assertEquals(String.valueOf(T0 + 321), result(TestRequestType.GetTime, null));
        assertEquals("OutOfRange", object(TestRequestType.GetCurrentConnectionState, null)
                .get("m_connectionStateType").getAsString());

        // With the transmitter service off, the next interval has the app turn it on again,
        // which starts the error count anew.
        send(TestRequestType.DisableTransmitterService, null);
        assertFalse(Web.components().getTxMediator().isCommunicationLoopEnabled());
        send(TestRequestType.SimulateIntervalEvent, null);
        assertTrue(Web.components().getTxMediator().isCommunicationLoopEnabled());
        // Turning the loop back on resets the count from 2 to 0.
        assertEquals(0, object(TestRequestType.GetCurrentConnectionState, null).get("m_connectionErrorCount").getAsInt());
    }

    @Test
    public void calibrationAndSessionCommands() throws IOException {
        send(TestRequestType.SetTransmitterID, "4AB123");
        // sendLine is used because send would fail the test on this expected refusal.
        JsonObject refused = sendLine(GsonFactory.get().toJson(new TestRequest(TestRequestType.SendCalibration,
                GsonFactory.get().toJson(new CalibrationRequest(110, 600)))));
        assertFalse("no session, no calibration", refused.get("success").getAsBoolean());

        send(TestRequestType.StartSession, null);
        SystemTime start = Web.components().getCgmProvider().getSensorInsertionTime();
        // StartSession takes the current fixed time, T0, as the sensor insertion time.
        assertEquals(T0, start.getTimeInSeconds());
        send(TestRequestType.SendCalibration, new CalibrationRequest(110, 600));
        JsonObject meter = object(TestRequestType.ReadLatestRecord, DatabaseRecordType.Meter);
        assertEquals(110, meter.get("m_meterValue").getAsInt());
        // The request's 600 is an offset: the meter record is stamped T0 + 600.
        assertEquals(T0 + 600, meter.getAsJsonObject("m_systemTimeStamp").get("m_seconds").getAsLong());
        // Both commands wait for the transmitter's next connection.
        SimConnectCreateRequest create = new SimConnectCreateRequest();
        create.setDisplayTime(T0);
        create.setTransmitterTime(TX0);
        // The pending start-session and calibration commands are both handed to the simulated
        // connection.
        assertEquals(2, object(TestRequestType.SimulateConnectionCreated, create).getAsJsonArray("m_commands").size());

        send(TestRequestType.StopSession, null);
        // Stopping the session clears the insertion time back to Unknown.
        assertEquals(SystemTime.Unknown, Web.components().getCgmProvider().getSensorInsertionTime());
    }

    @Test
    public void recordsAreReadBack() throws IOException {
        send(TestRequestType.SetTransmitterID, "4AB123");
        ArrayList<SimTxConnect> connections = new ArrayList<>();
        connections.add(connection(0, 100));
        connections.add(connection(1, 104));
        send(TestRequestType.SimulateConnectionSuccessEvents, connections);

        // The record IDs form an inclusive range, so the table holds last - first + 1 glucose
        // records.
        JsonObject range = object(TestRequestType.ReadRecordIndexRange, DatabaseRecordType.Glucose);
        int first = range.get("firstRecordID").getAsInt();
        int last = range.get("lastRecordID").getAsInt();
        JsonArray all = JsonParser.parseString(result(TestRequestType.ReadAllRecords, DatabaseRecordType.Glucose)).getAsJsonArray();
        assertEquals(last - first + 1, all.size());
        // The later of the two connections (reading 1, glucose 104) supplies the latest record.
        assertEquals(104, object(TestRequestType.ReadLatestRecord, DatabaseRecordType.Glucose).get("m_glucoseValue").getAsInt());
        JsonArray one = JsonParser.parseString(result(TestRequestType.ReadRecords,
                new ReadRecordsPayload(DatabaseRecordType.Glucose, new RecordRange(last, last)))).getAsJsonArray();
        assertEquals(1, one.size());
        // The one-record range at the highest ID equals the last element of the full read.
        assertEquals(all.get(all.size() - 1), one.get(0));
    }

    @Test
    public void internetAndServerAvailabilityAreSwitched() throws Throwable {
        ShareService share = Web.components().getShareService();
        // Each switch is checked both through the share service's status getter and through what a
        // login then throws.
        send(TestRequestType.SetInternet, false);
        assertFalse(share.getInternetStatus());
        assertThrows(ServerUnreachableWSException.class, () -> share.login(DEFAULT_ACCOUNT, DEFAULT_PASSWORD));

        send(TestRequestType.SetInternet, true);
        send(TestRequestType.SetServerAvailable, false);
        assertFalse(share.getServerStatus());
        assertThrows(ServiceUnavailableWSException.class, () -> share.login(DEFAULT_ACCOUNT, DEFAULT_PASSWORD));

        send(TestRequestType.SetServerAvailable, true);
        // Once internet and server are both back on, the login succeeds.
        share.login(DEFAULT_ACCOUNT, DEFAULT_PASSWORD);
        assertTrue(share.isUserLoggedIn());
        // After the lockout mock, a further login fails with the maximum-attempts error even
        // though the earlier one succeeded.
        send(TestRequestType.MockLoginLockout, null);
        assertThrows(SSO_AuthenticateMaxAttemptsExceededWSException.class, () -> share.login(DEFAULT_ACCOUNT, DEFAULT_PASSWORD));
    }

    @Test
    public void alertSettingModifiedOverTheSocketIsWhatTheAppReads() throws IOException {
        send(TestRequestType.ModifyAlertSetting, new AlertData(TestAlertType.HighGlucose, 250, 60));
        // The value sent over the socket is read straight from the app's data layer, not back over
        // the socket.
        UserAlertProperties stored = Web.components().getCgmDal().getAlertSettings().getUserHigh();
        assertEquals(250, stored.getThreshold());
        assertEquals(60, stored.getRepeatTime().getTotalMinutes());

        // Without a repeat time the stored one stays.
        send(TestRequestType.ModifyAlertSetting, new AlertData(TestAlertType.HighGlucose, 240));
        JsonObject read = object(TestRequestType.ReadAlertSetting, TestAlertType.HighGlucose);
        assertEquals(240, read.get("m_threshold").getAsInt());
        assertEquals(60, read.get("m_repeatTime").getAsInt());
        // The test expects the stored high alert to have the HighAlert sound, which the command
        // did not set.
        assertEquals("HighAlert", read.get("m_alertSound").getAsString());
        // The low alert was never modified in this test, and it reads back a threshold of 80.
        assertEquals(80, object(TestRequestType.ReadAlertSetting, TestAlertType.LowGlucose).get("m_threshold").getAsInt());

        // An alert the app has no setting for is refused.
        assertFalse(sendLine(GsonFactory.get().toJson(new TestRequest(TestRequestType.ReadAlertSetting,
                GsonFactory.get().toJson(TestAlertType.CalibrationRequest)))).get("success").getAsBoolean());
    }

    @Test
    public void notificationShowsAndBluetoothOffIsWhatTheAppSees() throws IOException {
        // The host plays the alert's sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        send(TestRequestType.SendNotification, TestNotificationType.HighGlucose);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The first posted notification carries the app's high-glucose title.
        assertEquals(app.getString(R.string.notification_title_high), shadowOf(shown).getContentTitle());

        send(TestRequestType.SetBluetooth, false);
        // The mediator's view of Bluetooth follows each switch sent over the socket.
        assertFalse(Web.components().getTxMediator().isBluetoothOn());
        send(TestRequestType.SetBluetooth, true);
        assertTrue(Web.components().getTxMediator().isBluetoothOn());
    }

    @Test
    public void unknownAndBadCommandsAreAnsweredWithFailures() throws IOException {
        // Covers an unknown request name, requests the API does not accept, a payload the command
        // cannot use, an empty connection object and a line that is not JSON.
        String[] bad = {
            "{\"request\":\"MakeCoffee\",\"payload\":\"\",\"sequenceNumber\":1}",
            "{\"request\":\"GetTestApiVersion\",\"payload\":\"\",\"sequenceNumber\":2}",
            "{\"request\":\"ReadAllRecords\",\"payload\":\"UserActivity\",\"sequenceNumber\":3}",
            "{\"request\":\"SimulateConnectionSuccessEvent\",\"payload\":\"{}\",\"sequenceNumber\":4}",
            "{\"request\":\"RealDatabaseCorruption\",\"payload\":\"\",\"sequenceNumber\":5}",
            "not json",
        };
        for (String line : bad) {
            JsonObject reply = sendLine(line);
            // Every refusal is a normal reply with success false and a shared message prefix, not
            // a dropped connection.
            assertFalse(line, reply.get("success").getAsBoolean());
            assertTrue(line, reply.get("message").getAsString().startsWith("Failed to process test command"));
        }
        // The connection still serves the next command.
        send(TestRequestType.SkipSetupWizard, null);
        // A valid command after all the failures still runs, showing that the handler keeps the
        // socket open.
        assertTrue(Web.components().getCgmDal().getKeyValues().hasCompletedInitialSetupWizard());
    }
}
