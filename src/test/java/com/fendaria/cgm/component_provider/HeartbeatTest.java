package com.fendaria.cgm.component_provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fendaria.cgm.time.IntervalListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeartbeatTest {

    /** CgmService's alarm fires HeartbeatAlarmReceiver, whose local broadcast reaches HeartbeatReceiver; the task hands the interval to the hub's listeners and the next alarm is set. */
    @Test
    public void alarmReachesIntervalListenersAndReschedules() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ServiceController<CgmService> controller = Robolectric.buildService(CgmService.class).create();
        CgmService service = controller.get();

        IntervalListenerHub hub = new IntervalListenerHub();
        AtomicInteger beats = new AtomicInteger();
        hub.registerIntervalListener(beats::incrementAndGet);
        new IntervalServiceConnection(hub).onServiceConnected(null, service.onBind(new Intent()));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (int i = 1; i <= 2; i++) {
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
            alarms.fireAlarm(alarm);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(service.m_handler.getLooper()).idle();
            assertEquals(i, beats.get());
            assertEquals(1, alarms.getScheduledAlarms().size());
        }
        controller.destroy();
    }
}
