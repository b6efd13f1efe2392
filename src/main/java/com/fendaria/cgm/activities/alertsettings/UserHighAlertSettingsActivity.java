package com.fendaria.cgm.activities.alertsettings;

import android.view.View;

import com.fendaria.cgm.activities.MMOLUtil;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.alert2.AlertType;

/**
 * Settings screen for the high alert: an on/off switch, the level to alert above, the repeat time and the alert sound.
 */
public class UserHighAlertSettingsActivity extends AlertSettingsBaseActivity
{
  public UserHighAlertSettingsActivity()
  {
    super(AlertType.UserSelectHighGlucose, R.layout.activity_user_high_alert_settings, R.string.flurry_evt_AlertSet_HiDay,
        R.id.high_alert_switch, R.id.alert_notification_text, R.id.alert_repeat_text, R.id.alert_sound_settings);
  }

  @Override
  int[] getThresholdValues()
  {
    // The levels offered come from the array for the units the app shows, mmol/L or mg/dL.
    return getResources().getIntArray(MMOLUtil.isAppMMOL() ? R.array.high_alert_mmol_egvs : R.array.high_alert_mgdl_egvs);
  }

  public void onClickNotifyMeAbove(View v)
  {
    pickThreshold(R.string.dex_alerts_notify_me_above, MMOLUtil.getEGVUnits(), false);
  }
}
