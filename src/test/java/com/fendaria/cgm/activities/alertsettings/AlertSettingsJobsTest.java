/*
 * Robolectric tests of the alert settings screens for a signed-in user with the app started.
 * signedIn resets the server, stores the opt-in, logs in and opens AlertsActivity. open, pick and
 * change then walk each alert's screen: tap a list row, turn a NumberPicker dialog to its first or
 * last entry, and pick the siren in SoundsActivity. The results are checked twice: first through
 * the alert properties the provider from Web.components() returns, then, after the list finishes,
 * against the named values the local server received.
 */
package com.fendaria.cgm.activities.alertsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.fendaria.cgm.Web;
import com.fendaria.cgm.activities.ActivitiesConnections;
import com.fendaria.cgm.activities.MMOLUtil;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.host.AppHost;
import com.fendaria.cgm.host.HostCgmApplication;
import com.fendaria.cgm.host.LocalWebServer;
import com.fendaria.cgm.model.UserAlertProperties;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.AlertSound;
import com.fendaria.cgm.share.NamedValueHelpers.NamedValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The alert settings screens in the started app, opened from the alerts list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostCgmApplication.class)
public class AlertSettingsJobsTest {
    /**
     * Drives the alerts list started in signedIn; the screens opened from it are started by fresh
     * hosts in open.
     */
    final AppHost host = new AppHost();
    final LocalWebServer server = LocalWebServer.shared();
    AlertsActivity list;

    @Before
    public void signedIn() throws Throwable {
        // The server is reset before login, so the login and later saves hit a fresh account.
        server.reset();
        ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setUserOptedIn(true);
        ActivitiesConnections.instance().getShareComponent().login(LocalWebServer.DEFAULT_ACCOUNT, LocalWebServer.DEFAULT_PASSWORD);
        list = (AlertsActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), AlertsActivity.class));
    }

    static Activity open(Activity from, int row) {
        // The row's click makes the activity start an intent. Robolectric's getNextStartedActivity
        // removes and returns it, and a new host starts it.
        from.findViewById(row).performClick();
        return new AppHost().start(shadowOf(from).getNextStartedActivity());
    }

    /** Taps the row and saves the picker's first (or last) value. */
    static void pick(Activity screen, int row, boolean last) {
        screen.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = dialog.findViewById(R.id.number_picker);
        // The picker value is an index into the screen's entries, not the stored level. 0 takes
        // the first entry and getMaxValue the last.
        picker.setValue(last ? picker.getMaxValue() : 0);
        // actualPositive is the dialog's Save button; only this tap stores the choice.
        dialog.findViewById(R.id.actualPositive).performClick();
    }

    /** From the list: the alert's first threshold, its longest repeat and the siren, where its screen offers them. */
    void change(int listRow, int thresholdRow, int repeatRow, int soundRow) {
        Activity screen = open(list, listRow);
        // A row id of 0 marks a screen without that row, and the pick is skipped. Thresholds take
        // the first entry and repeats the last.
        if (thresholdRow != 0) pick(screen, thresholdRow, false);
        if (repeatRow != 0) pick(screen, repeatRow, true);
        SoundsActivity sounds = (SoundsActivity) open(screen, soundRow);
        // The siren's position in the screen's own sound list is used both as the item position
        // and as its id.
        int siren = sounds.m_sounds.indexOf(AlertSound.FiveOhSiren);
        ((ListView) sounds.findViewById(R.id.soundsList)).performItemClick(null, siren, siren);
    }

    static void assertSeenByTheAlertSystem(AlertKind kind, int threshold, int repeatMinutes) {
        // Reads through the provider rather than the screen, so a pass shows the change reached
        // the alert system.
        UserAlertProperties alert = Web.components().getCgmProvider().getAlertSettings().getAlertProperties(kind);
        assertEquals(kind + " threshold", threshold, alert.getThreshold());
        // A negative repeatMinutes skips the repeat check, for alerts whose screen has no repeat
        // row.
        if (repeatMinutes >= 0) assertEquals(kind + " repeat", repeatMinutes, alert.getRepeatTime().getTotalMinutes());
        assertEquals(kind + " sound", AlertSound.FiveOhSiren, alert.getAlertSound());
    }

    /** The low alert's picker opens on the stored level, so Save without turning the wheel keeps it. */
    @Test
    public void theLowAlertPickerOpensOnTheStoredLevelAndSaveKeepsIt() {
        // The stored level is read before the screen opens, to compare with what the picker starts
        // on.
        int stored = Web.components().getCgmProvider().getAlertSettings().getAlertProperties(AlertKind.UserSelectLowGlucose).getThreshold();
        Activity screen = open(list, R.id.user_low_alert);
        screen.findViewById(R.id.user_low_alert_notification).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = dialog.findViewById(R.id.number_picker);
        // The picker's index is mapped through low_alert_mmol_egvs; the entry at that index must
        // equal the stored threshold.
        assertEquals(stored, screen.getResources().getIntArray(R.array.low_alert_mmol_egvs)[picker.getValue()]);

        // Save is tapped without turning the wheel, so the stored threshold must not change.
        dialog.findViewById(R.id.actualPositive).performClick();
        assertEquals(stored, Web.components().getCgmProvider().getAlertSettings().getAlertProperties(AlertKind.UserSelectLowGlucose).getThreshold());
    }

    /** Each alert changed on its screen reaches the alert system, and leaving the list saves all to the server. */
    @Test
    public void eachAlertChangedIsSeenByTheAlertSystemAndSavedToTheServer() throws Exception {
        // Urgent low has no threshold row, and the rate and signal-loss screens have no repeat
        // row, hence the zeros.
        change(R.id.urgent_low_alarm, 0, R.id.urgent_low_alarm_repeat, R.id.urgent_low_alarm_sound);
        change(R.id.user_low_alert, R.id.user_low_alert_notification, R.id.user_low_alert_repeat, R.id.user_low_alert_sound);
        change(R.id.user_high_alert, R.id.alert_notification_text, R.id.alert_repeat_text, R.id.alert_sound_settings);
        change(R.id.rise_rate_alert, R.id.alert_notification_text, 0, R.id.alert_sound_settings);
        change(R.id.fall_rate_alert, R.id.alert_notification_text, 0, R.id.alert_sound_settings);
        change(R.id.signal_loss_alert, R.id.alert_notification_text, 0, R.id.alert_sound_settings);

        // The arrays follow the app's unit. Entry 0 is expected because change picks index 0 for
        // each threshold.
        int[] low = list.getResources().getIntArray(MMOLUtil.isAppMMOL() ? R.array.low_alert_mmol_egvs : R.array.low_alert_mgdl_egvs);
        int[] high = list.getResources().getIntArray(MMOLUtil.isAppMMOL() ? R.array.high_alert_mmol_egvs : R.array.high_alert_mgdl_egvs);
        // Urgent low isn't picked, so its threshold is a fixed 55; each 240 is the repeat that the
        // last picker entry gives.
        assertSeenByTheAlertSystem(AlertKind.UrgentLowGlucose, 55, 240);
        assertSeenByTheAlertSystem(AlertKind.UserSelectLowGlucose, low[0], 240);
        assertSeenByTheAlertSystem(AlertKind.UserSelectHighGlucose, high[0], 240);
        // -1 skips the repeat check for the two rate alerts.
        assertSeenByTheAlertSystem(AlertKind.RateUpAlarm, 2, -1);
        assertSeenByTheAlertSystem(AlertKind.RateDownAlarm, 2, -1);
        assertSeenByTheAlertSystem(AlertKind.OutOfRange, 20, 20);

        // Finishing the list sends the alerts to the server; the wait ends once NoDataAlert, the
        // last in the loop below, has arrived.
        list.finish();
        Web.await(() -> server.namedValue(NamedValues.NoDataAlert.name()) != null);
        for (NamedValues alert : new NamedValues[] {NamedValues.UrgentLowAlert, NamedValues.LowAlert, NamedValues.HighAlert,
                NamedValues.RiseRateAlert, NamedValues.FallRateAlert, NamedValues.NoDataAlert}) {
            // Each named value on the server must equal what the local database holds for it.
            assertEquals(alert.getValueFromDatabase(Web.components().getCgmDal()), server.namedValue(alert.name()));
        }
        // The low alert's stored JSON names the siren as "Siren".
        assertTrue(server.namedValue(NamedValues.LowAlert.name()).contains("\"soundName\":\"Siren\""));
    }
}
