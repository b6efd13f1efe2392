package com.fendaria.cgm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fendaria.cgm.activities.alertsettings.AlertsActivity;
import com.fendaria.cgm.activities.alertsettings.UserLowAlertSettingsActivity;
import com.fendaria.cgm.host.HostCgmApplication;
import com.fendaria.cgm.host.LocalWebServer;
import com.fendaria.cgm.presentation.UserDataStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Settings, alert settings and help screens, run in the started app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostCgmApplication.class)
public class SettingsScreensJobsTest {

    @Before
    public void freshServer() {
        LocalWebServer.shared().reset();
    }

    private static UserDataStore store() {
        return ActivitiesConnections.instance().getCgmPresentationExtension();
    }

    /** Graph height 400 chosen on its screen is kept in the key values. */
    @Test
    public void graphHeightSaved() {
        Activity screen = Robolectric.buildActivity(SettingsGraphHeightActivity.class).setup().get();
        screen.findViewById(R.id.settings_graph_height_400_mgdl).performClick();
        assertEquals(400, store().getKeyValues().getGraphHeight());
        screen.findViewById(R.id.settings_graph_height_300_mgdl).performClick();
        assertEquals(300, store().getKeyValues().getGraphHeight());
    }

    /** The low alert switched off on its screen reaches the alert settings; reset turns it back on. */
    @Test
    public void lowAlertChangedAndReset() {
        assertTrue(store().getAlertSettings().getUserLow().isEnabled());
        Activity screen = Robolectric.buildActivity(UserLowAlertSettingsActivity.class).setup().get();
        screen.findViewById(R.id.user_low_alert_switch).performClick();
        assertFalse(store().getAlertSettings().getUserLow().isEnabled());

        AlertsActivity alerts = Robolectric.buildActivity(AlertsActivity.class).setup().get();
        alerts.findViewById(R.id.reset_alert_settings).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.actualPositive).performClick();
        assertTrue(store().getAlertSettings().getUserLow().isEnabled());
    }

    /** Each help row opens its screen. */
    @Test
    public void helpRowsOpenTheirScreens() {
        Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.help_about).performClick();
        assertEquals(HelpAboutActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        help.findViewById(R.id.help_safety_statements).performClick();
        assertEquals(HelpSafetyStatementsActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        help.findViewById(R.id.help_videos).performClick();
        assertEquals(HelpVideosActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }
}
