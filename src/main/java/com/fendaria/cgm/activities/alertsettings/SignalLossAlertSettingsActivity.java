package com.fendaria.cgm.activities.alertsettings;

import android.view.View;

import com.fendaria.cgm.activities.CustomViewUtil;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.alert2.AlertType;

/**
 * Settings screen for the signal loss alert: an on/off switch, how long the signal may be lost before the alert, and the alert sound.
 * The stored alert takes its threshold from its repeat time, so "for more than" sets the repeat time.
 */
public class SignalLossAlertSettingsActivity extends AlertSettingsBaseActivity
{
  /**
   * Minutes the signal may be lost before the alert.
   */
  static final int[] SIGNAL_LOSS_MINUTES = {20, 30, 45, 60, 90, 120, 180, 240};

  public SignalLossAlertSettingsActivity()
  {
    // Passes View.NO_ID where the high and low screens pass their repeat row; the "for more than"
    // row sets the repeat time instead.
    super(AlertType.OutOfRange, R.layout.activity_signal_loss_alert_settings, R.string.flurry_evt_AlertSet_NoDataDay,
        R.id.signal_loss_alert_switch, R.id.alert_notification_text, View.NO_ID, R.id.alert_sound_settings);
  }

  @Override
  String formatThreshold(int threshold)
  {
    // Shown in the repeat format because the stored threshold is a repeat time in minutes, not a
    // glucose level.
    return CustomViewUtil.formatAlertRepeatValue(this, threshold);
  }

  /**
   * Stores the chosen minutes as the repeat time, which this alert also uses as its threshold.
   */
  public void onClickForMoreThan(View v)
  {
    pickRepeat(R.string.dex_alerts_for_more_than, SIGNAL_LOSS_MINUTES);
  }
}
