package com.fendaria.cgm.activities.alertsettings;

import android.view.View;

import com.fendaria.cgm.activities.MMOLUtil;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.alert2.AlertType;

/**
 * Settings screen for the low alert: an on/off switch, the level to alert below, the repeat time and the alert sound.
 */
public class UserLowAlertSettingsActivity extends AlertSettingsBaseActivity
{
  public UserLowAlertSettingsActivity()
  {
    super(AlertType.UserSelectLowGlucose, R.layout.activity_user_low_alert_settings, R.string.flurry_evt_AlertSet_LowDay,
        R.id.user_low_alert_switch, R.id.user_low_alert_notification, R.id.user_low_alert_repeat, R.id.user_low_alert_sound);
  }

  @Override
  int[] getThresholdValues()
  {
    // The levels offered come from the array for the units the app shows, mmol/L or mg/dL.
    return getResources().getIntArray(MMOLUtil.isAppMMOL() ? R.array.low_alert_mmol_egvs : R.array.low_alert_mgdl_egvs);
  }

  public void onClickNotifyMeBelow(View v)
  {
    pickThreshold(R.string.dex_alerts_notify_me_below, MMOLUtil.getEGVUnits(), false);
  }
}
