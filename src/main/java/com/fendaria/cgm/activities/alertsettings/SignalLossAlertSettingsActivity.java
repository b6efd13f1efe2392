package com.fendaria.cgm.activities.alertsettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fendaria.cgm.activities.ActivitiesConnections;
import com.fendaria.cgm.activities.CustomViewUtil;
import com.fendaria.cgm.activities.DexDialogBuilder;
import com.fendaria.cgm.activities.DexListNavView;
import com.fendaria.cgm.activities.DexListSwitchView;
import com.fendaria.cgm.activities.LocalizedSoundBuilder;
import com.fendaria.cgm.activities.MMOLUtil;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.activities.SettingsUpdatedEventHandler;
import com.fendaria.cgm.presentation.settings.UserAlertBuilder;
import com.fendaria.cgm.presentation.settings.UserAlertWrapper;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.time.TimeSpan;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Settings screen for the signal loss alert: an on/off switch, how long the signal may be lost before the alert, the repeat time and the alert sound.
 */
public class SignalLossAlertSettingsActivity extends Activity
{
  /**
   * Minutes offered for the repeat time; 0 means the alert never repeats.
   */
  static final int[] REPEAT_MINUTES = {0, 15, 30, 45, 60, 90, 120, 180, 240};

  /**
   * Minutes the signal may be lost before the alert.
   */
  static final int[] SIGNAL_LOSS_MINUTES = {20, 30, 45, 60, 90, 120, 180, 240};

  UserAlertWrapper m_settings;

  private DexListNavView m_repeatView;
  private DexListNavView m_soundView;

  DexListSwitchView m_switchView;
  private DexListNavView m_thresholdView;
  int[] m_thresholdValues;


  /**
   * Rereads the stored alert and refreshes the views, replacing any local copy in m_settings.
   */
  final void loadSettings()
  {
    m_settings = ActivitiesConnections.instance().getCgmPresentationExtension().getAlertSettings().getNoData();
    m_switchView.setSwitchChecked(m_settings.isEnabled());
    m_thresholdView.setEndText(CustomViewUtil.formatAlertRepeatValue(this, m_settings.getThreshold()));
    m_repeatView.setEndText(CustomViewUtil.formatAlertRepeatValue(this, m_settings.getRepeatTime().getTotalMinutes()));
    m_soundView.setEndText(LocalizedSoundBuilder.getSoundString(m_settings.getAlertSound().getAlertSoundString(), getBaseContext()));
  }

  /**
   * Logs the current values as an analytics event, then stores them and notifies listeners.
   */
  final void saveSettings()
  {
    HashMap<String, String> eventData = new HashMap<String, String>();

    eventData.put("enabled", this.m_settings.isEnabled() ? "1" : "0");
    eventData.put("theLimit", Integer.toString(this.m_settings.getThreshold()));
    eventData.put("repeat", Integer.toString(this.m_settings.getRepeatTime().getTotalMinutes()));
    eventData.put("sound", this.m_settings.getAlertSound().getAlertSoundString());

    FlurryAgent.logEvent(getResources().getString(R.string.flurry_evt_AlertSet_NoDataDay), eventData);
    ActivitiesConnections.instance().getCgmPresentationExtension().updateAlertSettings(m_settings);
    SettingsUpdatedEventHandler.onSettingsUpdated();
  }

  /**
   * Shows a picker over values, starting at current; the chosen value goes to onChosen.
   */
  private void pickValue(final String title, final String units, final int[] values, final int current,
                         final boolean isValueRaw, final ValueListener onChosen)
  {
    new DexDialogBuilder(this)
        .setContentLayout(R.layout.dialog_alerts_notify_me, new DexDialogBuilder.OnCustomLayout()
        {
          @Override
          public void onLayout(View view)
          {
            ((TextView) view.findViewById(R.id.notify_text)).setText(title);
            ((TextView) view.findViewById(R.id.units)).setText(units);
            ((TextView) view.findViewById(R.id.empty)).setText(units);
            new AlertsNumberPickerUtil().configureMaster(view, R.id.number_picker, values, current, isValueRaw);
          }
        })
        .setPositiveButton(getString(R.string.button_text_save), new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            NumberPicker masterPicker = (NumberPicker) v.getRootView().findViewById(R.id.number_picker);
            onChosen.onValue(values[masterPicker.getValue()]);
            saveSettings();
            loadSettings();
          }
        })
        .setNegativeButton(getString(R.string.button_text_cancel), null)
        .setLoggingText(title)
        .show();
  }

  interface ValueListener
  {
    void onValue(int value);
  }

  /**
   * Only flips the switch; the switch callback set in onCreate does the saving.
   */
  public void onClickAlert(View v)
  {
    m_switchView.setSwitchChecked(!m_switchView.isSwitchChecked());
  }

  public void onClickForMoreThan(View v)
  {
    pickValue(getString(R.string.dex_alerts_for_more_than), getString(R.string.share_screen_text_48), m_thresholdValues, m_settings.getThreshold(), true, new ValueListener()
        {
          @Override
          public void onValue(int value)
          {
            m_settings = new UserAlertBuilder(m_settings).setThreshold(value).build();
          }
        });
  }

  public void onClickRepeat(View v)
  {
    pickValue(getString(R.string.dex_alerts_repeat), getString(R.string.share_screen_text_48), REPEAT_MINUTES,
        m_settings.getRepeatTime().getTotalMinutes(), true, new ValueListener()
        {
          @Override
          public void onValue(int value)
          {
            m_settings = new UserAlertBuilder(m_settings).setRepeatTime(TimeSpan.FromMinutes(value)).build();
          }
        });
  }

  public void onClickSound(View v)
  {
    Intent soundLauncher = new Intent(SignalLossAlertSettingsActivity.this, SoundsActivity.class);
    // Tells SoundsActivity which alert the chosen sound belongs to.
    soundLauncher.putExtra("alertType", AlertKind.OutOfRange.toString());
    soundLauncher.putExtra("soundName", m_settings.getAlertSound().getAlertSoundString());
    startActivity(soundLauncher);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_signal_loss_alert_settings);

    m_thresholdValues = SIGNAL_LOSS_MINUTES;
    m_thresholdView = (DexListNavView) findViewById(R.id.alert_notification_text);
    m_switchView = (DexListSwitchView) findViewById(R.id.signal_loss_alert_switch);
    m_switchView.setSwitchCallback(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
      {
        // The callback may fire while loadSettings itself sets the switch.
        if (m_settings == null)
        {
          loadSettings();
        }
        m_settings = new UserAlertBuilder(m_settings)
            .setIsEnabled(m_switchView.isSwitchChecked())
            .build();
        saveSettings();
        loadSettings();
      }
    });
    m_repeatView = (DexListNavView) findViewById(R.id.alert_repeat_text);
    m_soundView = (DexListNavView) findViewById(R.id.alert_sound_settings);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Reloading on every resume picks up a sound chosen in SoundsActivity.
    loadSettings();
  }
}
