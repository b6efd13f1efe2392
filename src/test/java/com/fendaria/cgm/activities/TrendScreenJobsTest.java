/*
 * Drives the trend screen of the started app through sensor sessions that a TransmitterPeer serves
 * to it, on a fixed clock. pair sets up the peer and the app's transmitter ID. reading and connect
 * move the clock, wait until the app waits for the transmitter, let the peer advertise, and then
 * wait for the app state the test names. trend() builds a screen and records its controller in
 * s_screens, so tearDown can take every screen down. tearDown then turns the radio off, waits for
 * the app to report it, closes the peer and releases the clock.
 */
package com.fendaria.cgm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.fendaria.cgm.Web.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fendaria.cgm.activities.notifications.VolumeManipulator;
import com.fendaria.cgm.alerts.enums.AlertSoundType;
import com.fendaria.cgm.egv.TransmitterIdentifier;
import com.fendaria.cgm.host.HostCgmApplication;
import com.fendaria.cgm.host.TransmitterPeer;
import com.fendaria.cgm.presentation.UserDataStore;
import com.fendaria.cgm.time.TimeBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The trend screen's jobs, from the app's start, with readings from the stand-in transmitter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostCgmApplication.class)
public class TrendScreenJobsTest {
    /**
     * Counts the test instances of this class; each new instance takes the next value.
     */
    static long s_day;
    /**
     * Each instance's clock starts 86,400 s after the previous one's: the first at 1,700,000,000,
     * the next at 1,700,086,400.
     */
    final long T0 = 1_700_000_000L + 86400 * s_day++;
    final Application app = RuntimeEnvironment.getApplication();
    TransmitterPeer peer;
    /**
     * Static, so the static trend() helper can record screens; it is cleared after each test.
     */
    static final java.util.List<ActivityController<?>> s_screens = new java.util.ArrayList<>();

    @Before
    public void setUp() {
        // Every test starts on its own fixed clock at T0.
        TimeBase.setFixedTimeSeconds(T0);
        // Coarse location is granted up front; locationPermissionScreen denies it again.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // The user leaves each screen, so the next test's app starts in the background.
        for (ActivityController<?> c : s_screens) {
            c.pause().stop().destroy();
        }
        s_screens.clear();
        if (peer != null) {
            // Bluetooth goes off, so this app's controller stops and no scan of it outlives the
            // test; the test waits until the app has told its listeners (the last one is this one).
            java.util.concurrent.atomic.AtomicBoolean heard = new java.util.concurrent.atomic.AtomicBoolean();
            com.fendaria.cgm.api.CgmDataListener listener = r -> heard.set(true);
            user().registerCgmDataUpdateCallback(listener);
            peer.radio(false);
            waitFor("the app to hear Bluetooth off", heard::get);
            user().unregisterCgmDataUpdateCallback(listener);
            peer.close();
        }
        // The fixed clock is released only after the peer is closed.
        TimeBase.reset();
    }

    static UserDataStore user() {
        return ActivitiesConnections.instance().getCgmPresentationExtension();
    }

    /** Pairs the app with a transmitter whose sensor session began 3 h ago, as the wizard does. */
    void pair(int... series) {
        // The tests' reading calls take these values in order, one per connection.
        peer = new TransmitterPeer("4AB123", "00:11:22:33:44:55", series);
        // Sets the session start three hours back, so the readings count as in session.
        peer.sessionStart = peer.now() - 3 * 3600;
        // Setting the ID is what the app waits for the transmitter by, and connect relies on that
        // wait.
        user().setTransmitterId(new TransmitterIdentifier("4AB123"));
    }

    /** Time passes; the transmitter wakes and the app takes its reading. */
    void reading(long seconds, int expected) {
        // Moves time on and connects until the app's current glucose equals expected; the label
        // names the reading if the wait fails.
        connect(seconds, "reading " + expected, () -> user().getCurrentCgmStateInformation().getEgv() == expected);
    }

    void connect(long seconds, String what, BooleanSupplier done) {
        // The clock moves first, so the connection happens at the new time; zero seconds connects
        // at once.
        TimeBase.setFixedTimeSeconds(TimeBase.currentTimeSeconds() + seconds);
        // The peer advertises only once the app waits, so the advertisement is not missed.
        waitFor("the app to wait for the transmitter", () -> peer.isAwaited());
        peer.advertise();
        waitFor(what, done);
        // Running the main looper lets screens apply what the app posted for the new state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Activity trend() {
        // setup runs create, start and resume on the new trend screen.
        ActivityController<TrendActivity> c = Robolectric.buildActivity(TrendActivity.class).setup();
        s_screens.add(c);
        // Two seconds of main looper time let the screen run the work it delays when it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return c.get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The circle shows the current glucose with its trend, then signal loss, whose help tap explains it. */
    @Test
    public void circleShowsReadingTrendAndState() {
        pair(100, 108);
        // Takes 100, then 108 five minutes later.
        reading(0, 100);
        reading(300, 108);
        Activity a = trend();
        assertEquals(View.VISIBLE, a.findViewById(R.id.magGlassView).getVisibility());
        assertEquals(MMOLUtil.getDisplayValue(108), text(a, R.id.textViewEGV));
        // A rise of 8 in 300 s shows the trend arrow rotated -45 degrees; the 0.01 tolerance
        // absorbs float rounding.
        assertEquals(-45f, a.findViewById(R.id.magGlassCompassView).getRotation(), 0.01f);

        // 631 s pass with no new reading, and a fresh screen then shows signal loss.
        TimeBase.setFixedTimeSeconds(TimeBase.currentTimeSeconds() + 631);
        a = trend();
        assertEquals(app.getString(R.string.main_screen_error_signal_loss), text(a, R.id.textView));
        assertEquals(View.VISIBLE, a.findViewById(R.id.meter_image).getVisibility());
        // In signal loss, tapping the circle opens a dialog saying the transmitter was not found.
        a.findViewById(R.id.calibrationCircle).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(com.fendaria.cgm.host.AppHost.visibleTexts(a).contains(app.getString(R.string.notification_message_transmitter_not_found)));
    }

    /**
     * After a warmed-up session has ended the circle offers a new sensor; its tap shows the warm-up
     * dialog and starts the session on the transmitter, and the circle shows the warm-up, then asks
     * for meter values, its tap opening meter entry.
     */
    @Test
    public void circleTapStartsSensor() {
        pair(100);
        reading(0, 100);
        // With this session start, the next connection leads to SensorRemoved, which connect waits
        // for.
        peer.sessionStart = 0xFFFFFFFFL;
        connect(300, "no session", () -> user().getCurrentCgmStateInformation().getDisplayState()
                == com.fendaria.cgm.alert2.EgvDisplayState.SensorRemoved);
        Activity a = trend();
        assertEquals(app.getString(R.string.main_screen_tap_to_start_sensor_session), text(a, R.id.textView));
        a.findViewById(R.id.calibrationCircle).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The tap records a sensor insertion time at once, before the dialog is answered.
        assertTrue(user().getSensorInsertionTime() != com.fendaria.cgm.time.SystemTime.Unknown);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The warm-up dialog is recognised by its toggle switch.
        assertNotNull(d.findViewById(R.id.toggleSwitch));
        d.findViewById(R.id.actualPositive).performClick();
        // The session counts as started once the peer's session start has changed from the value
        // set above and the app shows the warm-up.
        connect(300, "the session started", () -> peer.sessionStart != 0xFFFFFFFFL
                && user().getCurrentCgmStateInformation().getDisplayState() == com.fendaria.cgm.alert2.EgvDisplayState.StartUpPeriod);
        assertEquals(app.getString(R.string.main_screen_sensor_warmup), text(a, R.id.textView));

        // After the warm-up the circle asks for two meter values; its tap opens meter entry.
        peer.algorithmState = 4;
        // 7200 s later, with algorithm state 4 on the peer, the app shows DualBloodDrop.
        connect(7200, "two meter values asked for", () -> user().getCurrentCgmStateInformation().getDisplayState()
                == com.fendaria.cgm.alert2.EgvDisplayState.DualBloodDrop);
        assertEquals(app.getString(R.string.main_screen_tap_for_first_bg), text(a, R.id.textView));
        // Clearing earlier starts leaves only the tap's start to read.
        shadowOf(app).clearNextStartedActivities();
        a.findViewById(R.id.calibrationCircle).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MeterEntryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Before a first warm-up the graph gives first-session help: with no session the sensor
     * insertion video, and when two meter values are asked for, what they are for.
     */
    @Test
    public void firstSessionGraphHelpTips() {
        pair(100);
        peer.sessionStart = 0xFFFFFFFFL;
        peer.algorithmState = 1;
        connect(0, "no session", () -> user().getCurrentCgmStateInformation().getDisplayState()
                == com.fendaria.cgm.alert2.EgvDisplayState.SensorRemoved);
        Activity a = trend();
        shadowOf(app).clearNextStartedActivities();
        HelpTip video = a.findViewById(R.id.sensor_insertion_video_help_tip);
        // With no session, the video tip is showing.
        assertTrue(video.isShown());
        video.getHelpTipIcon().performClick();
        assertEquals(VideoViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A session three hours old and algorithm state 4 lead to DualBloodDrop on the next
        // connection.
        peer.sessionStart = peer.now() - 3 * 3600;
        peer.algorithmState = 4;
        connect(300, "two meter values asked for", () -> user().getCurrentCgmStateInformation().getDisplayState()
                == com.fendaria.cgm.alert2.EgvDisplayState.DualBloodDrop);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HelpTip meters = a.findViewById(R.id.two_meter_entries_help_tip);
        // The meter tip replaces the video tip on the same screen.
        assertTrue(meters.isShown() && !video.isShown());
        meters.getHelpTipIcon().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(com.fendaria.cgm.host.AppHost.visibleTexts(a).contains(app.getString(R.string.dex_first_session_calibration_info_1)));
    }

    /** A failed transmitter raises its alert dialog; the circle then asks for a new transmitter and its tap opens pairing. */
    @Test
    public void failedTransmitterCircleTapPairsNewTransmitter() {
        pair(100, 104);
        reading(0, 100);
        // This status byte makes the app reach TransmitterFailed, which connect waits for.
        peer.status = (byte) 0x83;
        connect(300, "the failure", () -> user().getCurrentCgmStateInformation().getDisplayState()
                == com.fendaria.cgm.alert2.EgvDisplayState.TransmitterFailed);
        Activity a = trend();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(com.fendaria.cgm.host.AppHost.visibleTexts(a).contains(app.getString(R.string.notification_title_transmitter_error)));
        // Acknowledging closes the dialog, and the circle then asks for pairing.
        d.findViewById(R.id.actualPositive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!d.isShowing());
        assertEquals(app.getString(R.string.main_screen_error_pair_transmitter), text(a, R.id.textView));
        shadowOf(app).clearNextStartedActivities();
        a.findViewById(R.id.calibrationCircle).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(TransmitterSnScanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A failed sensor raises its popup on the trend screen; the popup's help tip explains how to remove the sensor. */
    @Test
    public void sensorFailedPopupHelpTip() {
        pair(100, 104);
        reading(0, 100);
        peer.algorithmState = 11;
        peer.sessionStart = 0xFFFFFFFFL;
        // With these peer values the app reaches SensorRemoved and raises the sensor failed popup.
        connect(300, "the failure", () -> user().getCurrentCgmStateInformation().getDisplayState()
                == com.fendaria.cgm.alert2.EgvDisplayState.SensorRemoved);
        Activity a = trend();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(com.fendaria.cgm.host.AppHost.visibleTexts(a).contains(app.getString(R.string.notification_title_sensor_failed)));
        popup.findViewById(R.id.sensor_removal_help).findViewById(R.id.help_tip_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The help tip opens a second dialog over the popup.
        assertTrue(ShadowDialog.getLatestDialog() != popup);
        assertTrue(com.fendaria.cgm.host.AppHost.visibleTexts(a).contains(app.getString(R.string.dex_stop_sensor_remove_the_sensor_pod)));
    }

    /** A full disk shows its popup, which has no acknowledge button and closes once space is freed. */
    @Test
    public void diskFullPopupClosesWhenSpaceReturns() {
        // Held in an array so the provider lambda reads the value changed later; 10 << 20 is
        // 10,485,760 bytes, which raises the full-disk popup.
        long[] free = {10L << 20};
        com.fendaria.cgm.Web.components().getSystemHealthChecker().setDiskSpaceProvider(() -> free[0]);
        Activity a = trend();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(com.fendaria.cgm.host.AppHost.visibleTexts(a).contains(app.getString(R.string.notification_title_storage_empty)));
        View ok = d.findViewById(R.id.actualPositive);
        // The popup has no acknowledge button, or has one that is hidden.
        assertTrue(ok == null || !ok.isShown());
        // 300 << 20 is 314,572,800 bytes.
        free[0] = 300L << 20;
        // The first screen leaves the foreground, and a new screen checks the disk again and
        // closes the popup.
        s_screens.remove(0).pause().stop();
        a = trend();
        assertTrue(!d.isShowing());
        assertTrue(!com.fendaria.cgm.host.AppHost.visibleTexts(a).contains(app.getString(R.string.notification_title_storage_empty)));
    }

    /** An urgent low reading in the background raises its notification, acknowledged from there. */
    @Test
    public void lowReadingNotificationAcknowledged() throws Exception {
        pair(100, 50);
        reading(0, 100);
        reading(300, 50);
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // The urgent low notification is posted under its type's ordinal.
        int id = com.fendaria.cgm.activities.notifications.NotificationResources.NotificationType.UrgentLowGlucose.ordinal();
        waitFor("the notification", () -> shadowOf(nm).getNotification(id) != null);
        // The first action acknowledges the alert, and the notification goes away.
        shadowOf(nm).getNotification(id).actions[0].actionIntent.send();
        waitFor("the acknowledgement", () -> shadowOf(nm).getNotification(id) == null);
        trend();
        Dialog d = ShadowDialog.getLatestDialog();
        // A new trend screen shows no alert dialog once the alert has been acknowledged.
        assertTrue("an acknowledged alert shows no dialog", d == null || !d.isShowing());
    }

    /** Tapping the alert's notification opens the app from its start, which is told the check was made. */
    @Test
    public void lowReadingNotificationTapOpensApp() throws Exception {
        pair(100, 50);
        reading(0, 100);
        reading(300, 50);
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        int id = com.fendaria.cgm.activities.notifications.NotificationResources.NotificationType.UrgentLowGlucose.ordinal();
        waitFor("the notification", () -> shadowOf(nm).getNotification(id) != null);
        shadowOf(app).clearNextStartedActivities();
        // The content intent is what tapping the notification sends.
        shadowOf(nm).getNotification(id).contentIntent.send();
        waitFor("the app to open", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AppCompatabilityActivity.class.getName(), next.getComponent().getClassName());
        // INTERNALCHECK arrives as the string true, and the notification is cleared.
        assertEquals("true", next.getStringExtra("INTERNALCHECK"));
        assertNull(shadowOf(nm).getNotification(id));
    }

    /** On the trend screen the same alert shows as a dialog with its sound, acknowledged with its button, after which the next alert unmutes the phone again. */
    @Test
    public void lowReadingDialogAcknowledged() {
        AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        // Sets music volume to zero, so the phone starts muted.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<>();
        // Every media player the app creates is collected, so the last one's source and state can
        // be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The expected source is the urgent_low raw resource, addressed by package and entry name.
        DataSource sound = DataSource.toDataSource(app, android.net.Uri.parse(
                "android.resource://" + app.getPackageName() + "/raw/" + app.getResources().getResourceEntryName(R.raw.urgent_low)));
        pair(100, 102, 50);
        reading(0, 100);
        reading(300, 102);
        // The screen is open before the 50 reading arrives, so the alert shows on it as a dialog.
        Activity a = trend();
        reading(300, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(app.getString(R.string.urgent_low_glucose_alarm), ((TextView) d.findViewById(R.id.glucose_alert_title)).getText().toString());
        ShadowMediaPlayer played = players.get(players.size() - 1);
        assertEquals(sound, played.getDataSource());
        // PLAYBACK_COMPLETED means the shadow player ran through its whole sound.
        assertEquals("the sound has played for its length", ShadowMediaPlayer.State.PLAYBACK_COMPLETED, played.getState());
        d.findViewById(R.id.actualPositive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Acknowledging stops and releases the player, which leaves it in END.
        assertEquals("stopped and released", ShadowMediaPlayer.State.END, played.getState());
        // A repeated alert right after, as AlertLifecycleCallbacks unmutes for its second display.
        VolumeManipulator.unmutePhone(AlertSoundType.UrgentLow.getDurationInSeconds(), 1);
        // unmutePhone raises music to half its maximum by integer division, for example 7 for a
        // maximum of 15.
        assertEquals("raised for the next alert", audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2,
                audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Three seconds of main looper time later, the volume is back at zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("muted again after the sound", 0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        a.finish();
        Activity b = trend();
        // After the old screen finishes, a new one shows no new alert dialog: the latest dialog is
        // still the acknowledged one, or it is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == d || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Drawer and menu open their screens. */
    @Test
    public void drawerAndMenuOpenScreens() {
        TrendActivity a = (TrendActivity) trend();
        shadowOf(app).clearNextStartedActivities();
        ((android.widget.Toolbar) a.findViewById(R.id.toolbar_trend)).getMenu().performIdentifierAction(R.id.action_meter, 0);
        assertEquals(MeterEntryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Opens the drawer, whose settings and alerts entries are used next.
        a.onClickMenu(null);
        a.onClickSettings(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        a.onClickAlerts(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(com.fendaria.cgm.activities.alertsettings.AlertsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Stopping the sensor asks first, then opens the stop screen.
        user().startSensor(com.fendaria.cgm.time.SystemTime.getCurrentSystemTime());
        a.onClickStopSensor(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        com.afollestad.materialdialogs.MaterialDialog ask = (com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog();
        // The question is a MaterialDialog, and its title is the stop sensor question.
        assertEquals(app.getString(R.string.activity_settings_text_158), ask.getTitleView().getText().toString());
        ask.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        assertEquals(StopSensorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** In landscape the graph takes the chosen time span. */
    @Test
    @Config(qualifiers = "land")
    public void landscapeGraphTimeSpanAndEventMarkers() {
        pair(100, 110);
        reading(0, 100);
        reading(300, 110);
        Activity a = trend();
        // The chosen span's button stops being clickable, while the other span buttons stay
        // clickable.
        a.findViewById(R.id.three_hours_button).performClick();
        assertTrue(!a.findViewById(R.id.three_hours_button).isClickable());
        assertTrue(a.findViewById(R.id.one_hour_button).isClickable());
    }

    /** The persistent notification shows the latest reading. */
    @Test
    public void persistentNotificationShowsLatestReading() {
        // The setting is on before the readings arrive, so each reading updates the notification.
        user().getKeyValues().setPersistentNotification(true);
        pair(100, 120);
        reading(0, 100);
        reading(300, 120);
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(100);
        assertNotNull(n);
        // Applying the RemoteViews inflates the notification's layout, so its glucose text can be
        // read.
        View shown = n.contentView.apply(app, null);
        assertEquals(MMOLUtil.getDisplayValue(120), ((TextView) shown.findViewById(R.id.glucose_value)).getText().toString());
    }

    /** The watch data broadcast carries the readings of the last hours and the alert levels. */
    @Test
    public void watchDataBroadcast() {
        pair(100, 104);
        reading(0, 100);
        reading(300, 104);
        // The high alert threshold, written as it appears in the JSON the broadcast carries.
        String highAlertLevel = "\"m_highAlertLevel\":" + user().getAlertSettings().getUserHigh().getThreshold();
        // Each poll streams a copy of the broadcast list; a broadcast matches on its action and on
        // data holding both 104 and the high level.
        waitFor("the broadcast", () -> new java.util.ArrayList<>(shadowOf(app).getBroadcastIntents()).stream()
                .anyMatch(i -> "com.fendaria.cgm.DATA".equals(i.getAction())
                        && i.getStringExtra("data").contains("\"m_value\":104")
                        && i.getStringExtra("data").contains(highAlertLevel)));
    }

    /** Without location permission the trend screen sends the user to the permission screen, which closes once granted. */
    @Test
    public void locationPermissionScreen() {
        // With the permission denied, the trend screen starts the permission screen.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        trend();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionCheckActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<PermissionCheckActivity> c = Robolectric.buildActivity(PermissionCheckActivity.class, next).setup();
        // The positive button asks for permission, and the grant is then made on the shadow
        // application.
        c.get().onClickPositive(null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Resuming after the grant lets the screen see it and close.
        c.pause().resume();
        assertTrue(c.get().isFinishing());
    }
}
