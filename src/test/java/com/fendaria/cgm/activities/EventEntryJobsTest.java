package com.fendaria.cgm.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fendaria.cgm.activities.event_entry.CarbsEntryActivity;
import com.fendaria.cgm.activities.event_entry.EventEntryActivity;
import com.fendaria.cgm.alerts.enums.EventType2;
import com.fendaria.cgm.host.HostCgmApplication;
import com.fendaria.cgm.host.LocalWebServer;
import com.fendaria.cgm.presentation.settings.UserEventWrapper;
import com.fendaria.cgm.time.SystemTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Event entry in the started app: a value entered on its screen is logged once confirmed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostCgmApplication.class)
public class EventEntryJobsTest {

    @Before
    public void freshServer() {
        LocalWebServer.shared().reset();
    }

    /** Carbs typed on their screen go back to the events screen, which logs them after the confirm step. */
    @Test
    public void carbsLogged() {
        Activity carbs = Robolectric.buildActivity(CarbsEntryActivity.class, new Intent().putExtra("carbsValue", -1)).setup().get();
        ((EditText) carbs.findViewById(R.id.carbs_entry)).setText("45");
        ((CarbsEntryActivity) carbs).onClickSave(null);
        Intent result = shadowOf(carbs).getResultIntent();
        assertEquals(45, result.getIntExtra("carbValue", 0));

        org.robolectric.android.controller.ActivityController<EventEntryActivity> events =
                Robolectric.buildActivity(EventEntryActivity.class).setup();
        events.get().findViewById(R.id.carbs_entry).performClick();
        Intent started = shadowOf(events.get()).getNextStartedActivity();
        assertEquals(CarbsEntryActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(events.get()).receiveResult(started, Activity.RESULT_OK, result);
        events.pause().resume();
        events.get().onClickSave(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.actualPositive).performClick();

        List<UserEventWrapper> logged = ActivitiesConnections.instance().getCgmPresentationExtension()
                .getUserEvents(new SystemTime(0), new SystemTime(SystemTime.getCurrentSystemTime().getTimeInSeconds() + 60));
        assertEquals(1, logged.size());
        assertEquals(EventType2.Carbs, logged.get(0).getEventType());
        assertEquals(45, logged.get(0).getEventValue());
    }

    /** Carbs out of range are refused on their screen with the range dialog. */
    @Test
    public void carbsOutOfRangeRefused() {
        CarbsEntryActivity carbs = Robolectric.buildActivity(CarbsEntryActivity.class, new Intent()).setup().get();
        ((EditText) carbs.findViewById(R.id.carbs_entry)).setText("300");
        carbs.onClickSave(null);
        assertEquals(null, shadowOf(carbs).getResultIntent());
        assertEquals(carbs.getString(R.string.dex_event_entry_carbs_text),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dex_dialog_text)).getText().toString());
    }
}
