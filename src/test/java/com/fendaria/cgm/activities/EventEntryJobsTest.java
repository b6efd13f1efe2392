/*
 * Drives the event entry screens of the running app under Robolectric and reads back, from the
 * app's user data store, what each one logged. Each entry screen returns its value as a result
 * intent. The events screen takes that result when it resumes, and a value is only stored once its
 * save is confirmed in a dialog. The enter helper joins the two steps: it taps a row on the events
 * screen, runs the screen that tap starts, and hands that screen's result code and intent back.
 * The local web server is reset before each test, and the fixed clock is released after it.
 */
package com.fendaria.cgm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.NumberPicker;
import android.widget.EditText;

import com.fendaria.cgm.Web;
import com.fendaria.cgm.activities.event_entry.CarbsEntryActivity;
import com.fendaria.cgm.activities.event_entry.EventEntryActivity;
import com.fendaria.cgm.activities.event_entry.ExerciseEntryActivity;
import com.fendaria.cgm.activities.event_entry.HealthEntryActivity;
import com.fendaria.cgm.activities.event_entry.InsulinEntryActivity;
import com.fendaria.cgm.alerts.enums.EventSubType;
import com.fendaria.cgm.alerts.enums.EventType2;
import com.fendaria.cgm.egv.TransmitterIdentifier;
import com.fendaria.cgm.host.HostCgmApplication;
import com.fendaria.cgm.host.TransmitterPeer;
import com.fendaria.cgm.host.LocalWebServer;
import com.fendaria.cgm.presentation.settings.UserEventWrapper;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeBase;

import androidx.test.platform.app.InstrumentationRegistry;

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

import java.util.List;

/** Event entry in the started app: a value entered on its screen is logged once confirmed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostCgmApplication.class)
public class EventEntryJobsTest {

    /**
     * Resets the shared local web server, so each test starts from a server in its reset state.
     */
    @Before
    public void freshServer() {
        LocalWebServer.shared().reset();
    }

    @After
    public void tearDown() {
        // Releases any fixed time a test set through TimeBase.setFixedTimeSeconds, so the next
        // test reads the clock as usual.
        TimeBase.reset();
    }

    /** Carbs typed on their screen go back to the events screen, which logs them after the confirm step. */
    @Test
    public void carbsLogged() {
        // The carbs screen is first built alone, with a carbsValue extra of -1 in its starting
        // intent, so the result intent it sets on save can be captured.
        Activity carbs = Robolectric.buildActivity(CarbsEntryActivity.class, new Intent().putExtra("carbsValue", -1)).setup().get();
        ((EditText) carbs.findViewById(R.id.carbs_entry)).setText("45");
        ((CarbsEntryActivity) carbs).onClickSave(null);
        // Saving 45 sets the result, and the value comes back under carbValue, not under the
        // carbsValue key the screen was started with.
        Intent result = shadowOf(carbs).getResultIntent();
        assertEquals(45, result.getIntExtra("carbValue", 0));

        // A fresh events screen is then handed that same result, as if the carbs screen it starts
        // had returned it.
        org.robolectric.android.controller.ActivityController<EventEntryActivity> events =
                Robolectric.buildActivity(EventEntryActivity.class).setup();
        events.get().findViewById(R.id.carbs_entry).performClick();
        // Tapping the carbs row must start the carbs screen, and this intent is also the request
        // that receiveResult matches the result to.
        Intent started = shadowOf(events.get()).getNextStartedActivity();
        assertEquals(CarbsEntryActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(events.get()).receiveResult(started, Activity.RESULT_OK, result);
        // Pausing and resuming runs the events screen's resume path after the result arrives, as
        // on a real return, before the screen saves.
        events.pause().resume();
        events.get().onClickSave(null);
        // Save only asks first, and the event is logged by the confirm dialog's positive button;
        // without this click nothing would be stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.actualPositive).performClick();

        // Reads every user event from time zero to one minute past now, so an event logged at the
        // current time falls inside the window.
        List<UserEventWrapper> logged = ActivitiesConnections.instance().getCgmPresentationExtension()
                .getUserEvents(new SystemTime(0), new SystemTime(SystemTime.getCurrentSystemTime().getTimeInSeconds() + 60));
        assertEquals(1, logged.size());
        assertEquals(EventType2.Carbs, logged.get(0).getEventType());
        assertEquals(45, logged.get(0).getEventValue());
    }

    /** Carbs out of range are refused on their screen with the range dialog. */
    @Test
    public void carbsOutOfRangeRefused() {
        // Started without extras, the carbs screen is given 300, which lies outside its allowed
        // range.
        CarbsEntryActivity carbs = Robolectric.buildActivity(CarbsEntryActivity.class, new Intent()).setup().get();
        ((EditText) carbs.findViewById(R.id.carbs_entry)).setText("300");
        carbs.onClickSave(null);
        // A refused value leaves no result intent, and the dialog shows the carbs range text
        // instead.
        assertEquals(null, shadowOf(carbs).getResultIntent());
        assertEquals(carbs.getString(R.string.dex_event_entry_carbs_text),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dex_dialog_text)).getText().toString());
    }

    /** Runs the entry screen the events screen asks for when its row is tapped, and hands its result back. */
    static void enter(ActivityController<EventEntryActivity> events, int row, java.util.function.Consumer<Activity> typing) {
        // The tap must start an activity; otherwise getNextStartedActivity returns null and the
        // start below fails.
        events.get().findViewById(row).performClick();
        Intent started = shadowOf(events.get()).getNextStartedActivity();
        // AppHost runs the captured intent as a live screen, so the entry screen receives the
        // extras the events screen gave it.
        Activity entry = new com.fendaria.cgm.host.AppHost().start(started);
        typing.accept(entry);
        // If the screen is still open here, the typed value was refused, and the helper stops
        // before handing anything back.
        assertTrue(entry.isFinishing());
        // Whatever code and intent the entry screen set go back keyed to the original request, and
        // the pause and resume let the events screen pick them up.
        shadowOf(events.get()).receiveResult(started, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        events.pause().resume();
    }

    /**
     * Insulin, exercise (intensity and duration) and a health event entered on their screens are
     * logged at the time picked on the events screen.
     */
    @Test
    public void insulinExerciseHealthLoggedAtPickedTime() {
        // Computes whole minutes in seconds, plus 30. For example, 1,000,000 ms divided by 60000
        // is 16, times 60 is 960, plus 30 is 990. The clock therefore sits half a minute past a
        // minute boundary, and now - 30 is that boundary, which an hour-and-minute picker can
        // select exactly.
        long now = System.currentTimeMillis() / 60000 * 60 + 30;
        TimeBase.setFixedTimeSeconds(now);
        ActivityController<EventEntryActivity> events = Robolectric.buildActivity(EventEntryActivity.class).setup();
        // The 2.5 units entered here are read back below as 250, the value stored in hundredths of
        // a unit.
        enter(events, R.id.insulin_entry, a -> {
            ((EditText) a.findViewById(R.id.insulin_entry)).setText("2.5");
            ((InsulinEntryActivity) a).onClickSave(null);
        });
        enter(events, R.id.exercise_entry, a -> {
            // Medium intensity sets the exercise sub type, and the duration row opens a dialog
            // with hour and minute pickers.
            a.findViewById(R.id.exercise_intensity_medium).performClick();
            a.findViewById(R.id.exercise_duration).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            ((NumberPicker) d.findViewById(R.id.hour_picker)).setValue(1);
            ((NumberPicker) d.findViewById(R.id.minute_picker)).setValue(6);
            // With hour picker 1 and minute picker 6 confirmed, the logged exercise value is
            // asserted below to be 90.
            d.findViewById(R.id.actualPositive).performClick();
            ((ExerciseEntryActivity) a).onClickSave(null);
        });
        // Illness is the health sub type checked at the end.
        enter(events, R.id.health_entry, a -> {
            a.findViewById(R.id.health_illness).performClick();
            // The pick outlasts the screen going off and coming back.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
            ((HealthEntryActivity) a).onClickSave(null);
        });
        // The time row opens a date picker first, and accepting it as shown keeps today's date.
        events.get().findViewById(R.id.event_time).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the date dialog posts, so the time picker is showing
        // before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Takes the hour and minute of the minute boundary now - 30, in the default time zone that
        // Joda-Time uses.
        org.joda.time.DateTime picked = new org.joda.time.DateTime((now - 30) * 1000);
        time.updateTime(picked.getHourOfDay(), picked.getMinuteOfHour());
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the time dialog posts, so the events screen holds the picked time before it
        // saves.
        shadowOf(Looper.getMainLooper()).idle();
        events.get().onClickSave(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.actualPositive).performClick();
        // The events screen closes once the save is confirmed.
        assertTrue(events.get().isFinishing());

        List<UserEventWrapper> logged = ActivitiesConnections.instance().getCgmPresentationExtension()
                .getUserEvents(new SystemTime(0), new SystemTime(now + 60));
        // One event per entry screen, in the order they were entered: insulin, exercise, health.
        assertEquals(3, logged.size());
        for (UserEventWrapper e : logged) {
            // Every event carries the picked time, not the moment its value was typed.
            assertEquals(now - 30, e.getEventTime().getTimeInSeconds());
        }
        assertEquals(EventType2.Insulin, logged.get(0).getEventType());
        assertEquals(250, logged.get(0).getEventValue());
        assertEquals(EventType2.Exercise, logged.get(1).getEventType());
        assertEquals(EventSubType.ExerciseSubTypeMedium, logged.get(1).getEventSubType());
        assertEquals(90, logged.get(1).getEventValue());
        assertEquals(EventType2.Health, logged.get(2).getEventType());
        assertEquals(EventSubType.HealthSubTypeIllness, logged.get(2).getEventSubType());
    }

    /** Insulin typed to the hundredth of a unit is logged to the hundredth. */
    @Test
    public void insulinLoggedToTheHundredth() {
        ActivityController<EventEntryActivity> events = Robolectric.buildActivity(EventEntryActivity.class).setup();
        enter(events, R.id.insulin_entry, a -> {
            ((EditText) a.findViewById(R.id.insulin_entry)).setText("0.29");
            ((InsulinEntryActivity) a).onClickSave(null);
        });
        events.get().onClickSave(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.actualPositive).performClick();

        List<UserEventWrapper> logged = ActivitiesConnections.instance().getCgmPresentationExtension()
                .getUserEvents(new SystemTime(0), new SystemTime(SystemTime.getCurrentSystemTime().getTimeInSeconds() + 60));
        assertEquals(1, logged.size());
        // The 0.29 units typed are stored as 29 hundredths, with no digit lost.
        assertEquals(29, logged.get(0).getEventValue());
    }

    /** Insulin is typed with the locale's separator, at most two decimals, one separator, up to 250 units. */
    @Test
    public void insulinDecimalRuleCommaAndPeriod() {
        // Each case holds a language, the keystrokes, and the text the screen must return. In de,
        // 1 and a comma pass, the second comma is refused as a second separator, 2 and 5 pass, 7
        // would be a third decimal, and the last comma is another separator, which leaves 1,25. In
        // en, 25 passes, then 1 and 9 would make 251 and 259, both above 250, and the period
        // passes, which leaves 25.
        String[][] cases = {{"de", "1,,257,", "1,25"}, {"en", "2519.", "25."}};
        for (String[] c : cases) {
            // MeterEntryJobsTest's helper sets the locale before each screen is built, so the
            // screen reads that locale's decimal separator.
            MeterEntryJobsTest.locale(new java.util.Locale(c[0], c[0].equals("de") ? "DE" : "US"));
            InsulinEntryActivity insulin = Robolectric.buildActivity(InsulinEntryActivity.class,
                    new Intent().putExtra("insulinValue", "")).setup().get();
            EditText field = insulin.findViewById(R.id.insulin_entry);
            for (char typed : c[1].toCharArray()) {
                // Appending one character at a time sends each keystroke through the field's input
                // rule on its own, as typing does.
                field.append(String.valueOf(typed));
            }
            insulin.onClickSave(null);
            // The language code is the failure message, so a failure names its case; the result
            // comes back as text under insulinValue.
            assertEquals(c[0], c[2], shadowOf(insulin).getResultIntent().getStringExtra("insulinValue"));
        }
    }

    /** An event logged after a reading shows on the landscape graph: touching the reading shows it. */
    @Test
    @Config(qualifiers = "land")
    public void loggedEventShownOnGraphWhenReadingTouched() {
        // A fixed clock lines the reading times up with the hour-long query below.
        TimeBase.setFixedTimeSeconds(1_700_000_000L);
        // The app needs coarse location before it looks for the transmitter.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        TransmitterPeer peer = new TransmitterPeer("4AB123", "00:11:22:33:44:55", 100);
        ActivityController<TrendActivity> screen = null;
        try {
            // The sensor session began three hours before now, so the 100 reading counts as in
            // session.
            peer.sessionStart = peer.now() - 3 * 3600;
            TrendScreenJobsTest.user().setTransmitterId(new TransmitterIdentifier("4AB123"));
            // The peer advertises only once the app is waiting for the transmitter.
            Web.waitFor("the app to wait for the transmitter", peer::isAwaited);
            peer.advertise();
            Web.waitFor("the reading", () -> TrendScreenJobsTest.user().getCurrentCgmStateInformation().getEgv() == 100);

            ActivityController<EventEntryActivity> events = Robolectric.buildActivity(EventEntryActivity.class).setup();
            // Ticking the carbs row's check box, with no value entered on the carbs screen, is
            // enough to log a carbs event.
            events.get().findViewById(R.id.carbs_entry).findViewById(R.id.dex_event_check_box).performClick();
            events.get().onClickSave(null);
            ShadowDialog.getLatestDialog().findViewById(R.id.actualPositive).performClick();

            screen = Robolectric.buildActivity(TrendActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            Activity trend = screen.get();
            View root = trend.getWindow().getDecorView();
            // Measuring, laying out and drawing the window at 800 by 480 gives the graph a size,
            // so reading positions have x coordinates.
            root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 800, 480);
            root.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
            View graph = trend.findViewById(R.id.trend_graph_view);
            SystemTime now = SystemTime.getCurrentSystemTime();
            // The readings of the past hour (3,600,000 ms), whose last entry is the reading taken
            // above.
            List<com.fendaria.cgm.egv.GlucoseReading> readings = TrendScreenJobsTest.user()
                    .getCgmDataInInterval(now.subtractMilliseconds(3_600_000), now);
            // The touch goes to the x coordinate the graph gives that last reading.
            int x = ((TrendGraphView) graph).getXCoordinateForEGV(readings.get(readings.size() - 1));
            // y 100 lies inside the 480-high graph, and a down touch at the reading fills the
            // lollipop container with the events near it.
            graph.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 100, 0));
            ViewGroup shown = trend.findViewById(R.id.landscape_event_lollipop_container);
            assertEquals(1, shown.getChildCount());
            assertEquals(trend.getString(R.string.dex_event_entry_carbs),
                    ((TextView) shown.getChildAt(0).findViewById(R.id.landscape_event_lollipop_text_view)).getText().toString());
            // The up touch ends the gesture that the down touch started.
            graph.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 100, 0));
        } finally {
            // screen stays null if anything failed before the trend screen was built.
            if (screen != null) {
                screen.pause().stop().destroy();
            }
            // The peer is closed whether or not the assertions passed.
            peer.close();
        }
    }
}
