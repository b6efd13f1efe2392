/*
 * Lets the user view and change the fall-rate alert: an on/off switch, a threshold chosen in a
 * dialog from a resource array, and a sound picked in SoundsActivity. loadSettings reads the
 * current alert from the shared presentation extension into m_settings and fills the three rows.
 * Each edit builds a new alert from m_settings with UserAlertBuilder; saveSettings then logs an
 * analytics event and writes it back, and loadSettings re-reads it so the rows show the stored
 * state. onCreate must run first because it looks up the views and the threshold array that
 * loadSettings and the dialog use.
 */
package com.fendaria.cgm.activities.alertsettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fendaria.cgm.activities.ActivitiesConnections;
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
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class FallRateAlertSettingsActivity extends Activity
{
  /**
   * Holds the alert last read from or written to the store. It is null until the first
   * loadSettings, which is why the switch callback checks it.
   */
  UserAlertWrapper m_settings;

  private DexListNavView m_soundView;

  /**
   * Holds the allowed thresholds from rise_fall_rate_alert_mgdl_values, the same array the
   * rise-rate screen loads. The picker's selected index maps into this array.
   */
  int[] m_thresholdValues;

  private DexListNavView m_thresholdView;
  DexListSwitchView m_switchView;

  /**
   * Fills a format resource with the value and the units string. In mmol mode the raw threshold
   * goes through MMOLUtil.getDisplayValue. Otherwise its absolute value is printed, so -2 shows as
   * 2.
   */
  private String formatThreshold(int threshold)
  {
    String egvUnits = MMOLUtil.getEGVUnits();
    String strThreshold = String.format(getString(R.string.dex_meter_entry_units_per_minute),
                                        MMOLUtil.isAppMMOL() ?
                                            MMOLUtil.getDisplayValue(threshold) : Integer.toString(Math.abs(threshold)), egvUnits);
    return strThreshold;
  }

  /**
   * Maps a picker index to its threshold, so 0 gives the array's first value. An index outside the
   * array throws ArrayIndexOutOfBoundsException.
   */
  final int getAlertThresholdValue(int savedSelection)
  {
    return m_thresholdValues[savedSelection];
  }

  final void loadSettings()
  {
    // Reads from the store on every call instead of caching, so values saved elsewhere appear on
    // the next load.
    m_settings = ActivitiesConnections.instance().getCgmPresentationExtension().getAlertSettings().getFallRate();
    m_switchView.setSwitchChecked(m_settings.isEnabled());
    m_thresholdView.setEndText(formatThreshold(m_settings.getThreshold()));
    m_soundView.setEndText(LocalizedSoundBuilder.getSoundString(m_settings.getAlertSound().getAlertSoundString(), getBaseContext()));
  }

  /**
   * Logs the analytics event from m_settings, then writes the alert to the store, and only after
   * that notifies SettingsUpdatedEventHandler, so the notification follows the write.
   */
  final void saveSettings()
  {
    HashMap<String, String> eventData = new HashMap<String, String>();

    // Every event value is a string: enabled as 1 or 0, and the threshold and the repeat time in
    // minutes as decimal text.
    eventData.put("enabled", this.m_settings.isEnabled() ? "1" : "0");
    eventData.put("theLimit", Integer.toString(this.m_settings.getThreshold()));
    eventData.put("repeat", Integer.toString(this.m_settings.getRepeatTime().getTotalMinutes()));
    eventData.put("sound", this.m_settings.getAlertSound().getAlertSoundString());

    FlurryAgent.logEvent(getResources().getString(R.string.flurry_evt_AlertSet_FallDay), eventData);
    ActivitiesConnections.instance().getCgmPresentationExtension().updateAlertSettings(m_settings);
    SettingsUpdatedEventHandler.onSettingsUpdated();
  }

  /**
   * A row tap only flips the switch; no settings are written here directly.
   */
  public void onClickAlert(View v)
  {
    m_switchView.setSwitchChecked(!m_switchView.isSwitchChecked());
  }

  public void onClickNotifyMeBelow(View v)
  {
    final String egvUnits = MMOLUtil.getEGVUnits();
    DexDialogBuilder builder = new DexDialogBuilder(this);
    builder
        .setContentLayout(R.layout.dialog_alerts_notify_me, new DexDialogBuilder.OnCustomLayout()
        {
          @Override
          public void onLayout(View view)
          {
            TextView title = (TextView) view.findViewById(R.id.notify_text);
            title.setText(getString(R.string.dex_alerts_notify_me_below));
            TextView firstUnit = (TextView) view.findViewById(R.id.units);
            TextView secondUnit = (TextView) view.findViewById(R.id.empty);
            firstUnit.setText(String.format(getString(R.string.mgdl_unit_of_measurement_per_minute), egvUnits));
            secondUnit.setText(String.format(getString(R.string.mgdl_unit_of_measurement_per_minute), egvUnits));
            // Sets up the picker from the threshold array, starting at the current threshold.
            new AlertsNumberPickerUtil().configureMaster(view, R.id.number_picker, m_thresholdValues, m_settings.getThreshold(), false);
          }
        })
        .setPositiveButton(getString(R.string.button_text_save), new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {

            // Finds the dialog's picker through the button's root view, because the layout view
            // passed to onLayout is not kept.
            View rootView = v.getRootView();
            NumberPicker masterPicker = (NumberPicker) rootView.findViewById(R.id.number_picker);
            int savedSelection = masterPicker.getValue();
            int threshold = getAlertThresholdValue(savedSelection);

            // The builder copies m_settings and replaces only the threshold. Save then load, so
            // the row shows what was stored.
            m_settings = new UserAlertBuilder(m_settings)
                .setThreshold(threshold)
                .build();
            saveSettings();
            loadSettings();
          }
        })
        .setNegativeButton(getString(R.string.button_text_cancel), new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            // Do nothing
          }
        })
        .setLoggingText(getString(R.string.dex_alerts_notify_me_below))
        .show();
  }

  public void onClickSound(View v)
  {
    Intent soundLauncher = new Intent(FallRateAlertSettingsActivity.this, SoundsActivity.class);
    // SoundsActivity receives the alert kind and the current sound name as string extras. When
    // this screen comes back, onResume reloads the sound row.
    soundLauncher.putExtra("alertType", AlertKind.RateDownAlarm.toString());
    soundLauncher.putExtra("soundName", m_settings.getAlertSound().getAlertSoundString());
    startActivity(soundLauncher);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fall_rate_alert_settings);

    m_thresholdValues = this.getResources().getIntArray(R.array.rise_fall_rate_alert_mgdl_values);

    m_switchView = (DexListSwitchView) findViewById(R.id.fall_rate_alert_switch);
    m_thresholdView = (DexListNavView) findViewById(R.id.alert_notification_text);
    m_soundView = (DexListNavView) findViewById(R.id.alert_sound_settings);

    m_switchView.setSwitchCallback(new CompoundButton.OnCheckedChangeListener()
    {

      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
      {

        // If the switch changes before any load, m_settings is still null, so the settings are
        // loaded first to give the builder a base.
        if (m_settings == null)
        {
          loadSettings();
        }

        // Takes the switch's current state rather than the isChecked argument.
        m_settings = new UserAlertBuilder(m_settings)
            .setIsEnabled(m_switchView.isSwitchChecked())
            .build();

        saveSettings();
        loadSettings();
      }
    });

  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Reloading here refreshes all three rows each time the screen returns, including after the
    // sound screen.
    loadSettings();
  }
}
