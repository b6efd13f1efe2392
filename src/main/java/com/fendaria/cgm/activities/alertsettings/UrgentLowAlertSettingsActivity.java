package com.fendaria.cgm.activities.alertsettings;

import android.view.View;

import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.alert2.AlertType;

/**
 * Settings screen for the urgent low alarm: its fixed level, the repeat time and the alarm sound.
 */
public class UrgentLowAlertSettingsActivity extends AlertSettingsBaseActivity
{
  public UrgentLowAlertSettingsActivity()
  {
    // View.NO_ID for the switch and level views: this screen shows only the fixed level, the
    // repeat time and the sound.
    super(AlertType.UrgentLowGlucose, R.layout.activity_urgent_low_alert_settings, R.string.flurry_evt_AlertSet_UrgLowDay,
        View.NO_ID, View.NO_ID, R.id.urgent_low_alarm_repeat, R.id.urgent_low_alarm_sound);
  }
}
