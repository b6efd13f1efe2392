/*
 * Runs the settings screen of one alert around a local copy, m_settings. onResume loads it from
 * the presentation extension and writes the current values into the rows. Each change, whether
 * from the switch or a value picked in a dialog, builds a new copy, saves it and loads it again,
 * so the rows show what was stored. Subclasses pass the alert type, layout, analytics event and
 * row ids to the constructor and may override getThresholdValues and formatThreshold. The switch,
 * threshold and repeat rows are skipped when their view is not in the layout.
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
import com.fendaria.cgm.activities.CustomViewUtil;
import com.fendaria.cgm.activities.DexDialogBuilder;
import com.fendaria.cgm.activities.DexListNavView;
import com.fendaria.cgm.activities.DexListSwitchView;
import com.fendaria.cgm.activities.LocalizedSoundBuilder;
import com.fendaria.cgm.activities.MMOLUtil;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.activities.SettingsUpdatedEventHandler;
import com.fendaria.cgm.alert2.AlertType;
import com.fendaria.cgm.presentation.settings.UserAlertBuilder;
import com.fendaria.cgm.presentation.settings.UserAlertWrapper;
import com.fendaria.cgm.time.TimeSpan;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * The settings screen of one user alert: an on/off switch, its threshold, the repeat time and the
 * alert sound (a row given as View.NO_ID is not on the screen). Subclasses name the alert, layout
 * and rows, and offer the threshold values.
 */
abstract class AlertSettingsBaseActivity extends Activity
{
  /**
   * Minutes offered for the repeat time; 0 means the alert never repeats.
   */
  static final int[] REPEAT_MINUTES = {0, 15, 30, 45, 60, 90, 120, 180, 240};

  private final AlertType m_alertType;
  private final int m_layout;
  private final int m_flurryEvent;
  /**
   * Row ids in a fixed order (switch, threshold, repeat, sound), which onCreate reads by index.
   */
  private final int[] m_rowIds;

  /**
   * Changes go through a new UserAlertBuilder copy that replaces this field rather than editing
   * it.
   */
  UserAlertWrapper m_settings;
  /**
   * Filled once in onCreate from getThresholdValues; pickThreshold offers these values.
   */
  int[] m_thresholdValues;

  DexListSwitchView m_switchView;
  private DexListNavView m_thresholdView;
  private DexListNavView m_repeatView;
  private DexListNavView m_soundView;

  AlertSettingsBaseActivity(AlertType alertType, int layout, int flurryEvent, int switchId, int thresholdId, int repeatId, int soundId)
  {
    m_alertType = alertType;
    m_layout = layout;
    m_flurryEvent = flurryEvent;
    m_rowIds = new int[] {switchId, thresholdId, repeatId, soundId};
  }

  /**
   * The values the threshold picker offers; null where the screen has no threshold picker.
   */
  int[] getThresholdValues()
  {
    return null;
  }

  String formatThreshold(int threshold)
  {
    // Turns a stored threshold into the user's display units: the value is passed through
    // MMOLUtil.getDisplayValue and placed, with MMOLUtil.getEGVUnits, into the share_mgdl format.
    return String.format(getString(R.string.share_mgdl), MMOLUtil.getDisplayValue(threshold), MMOLUtil.getEGVUnits());
  }

  /**
   * Rereads the stored alert and refreshes the views, replacing any local copy in m_settings.
   */
  final void loadSettings()
  {
    m_settings = ActivitiesConnections.instance().getCgmPresentationExtension().getAlertSettings().getAlertProperties(m_alertType);
    if (m_switchView != null)
    {
      m_switchView.setSwitchChecked(m_settings.isEnabled());
    }
    if (m_thresholdView != null)
    {
      m_thresholdView.setEndText(formatThreshold(m_settings.getThreshold()));
    }
    if (m_repeatView != null)
    {
      // The repeat row shows the repeat time in whole minutes, formatted by CustomViewUtil.
      m_repeatView.setEndText(CustomViewUtil.formatAlertRepeatValue(this, m_settings.getRepeatTime().getTotalMinutes()));
    }
    m_soundView.setEndText(LocalizedSoundBuilder.getSoundString(m_settings.getAlertSound().getAlertSoundString(), getBaseContext()));
  }

  /**
   * Logs the current values as an analytics event, then stores them and notifies listeners.
   */
  final void saveSettings()
  {
    // The event values are strings: enabled as 1 or 0, the threshold and the repeat minutes as
    // integers, and the sound's name.
    HashMap<String, String> eventData = new HashMap<String, String>();

    eventData.put("enabled", this.m_settings.isEnabled() ? "1" : "0");
    eventData.put("theLimit", Integer.toString(this.m_settings.getThreshold()));
    eventData.put("repeat", Integer.toString(this.m_settings.getRepeatTime().getTotalMinutes()));
    eventData.put("sound", this.m_settings.getAlertSound().getAlertSoundString());

    // Logged before storing, so the event records what is about to be saved.
    FlurryAgent.logEvent(getResources().getString(m_flurryEvent), eventData);
    ActivitiesConnections.instance().getCgmPresentationExtension().updateAlertSettings(m_settings);
    SettingsUpdatedEventHandler.onSettingsUpdated();
  }

  /**
   * Shows a picker over values, starting at current; the chosen value goes to onChosen, then the
   * settings are saved and reloaded.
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
            // The picker's value is used as an index into values, so the picker must run over 0 to
            // values.length - 1; for REPEAT_MINUTES, an index of 3 gives 45 minutes. Saving and
            // then reloading shows the stored result in the rows.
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
   * Picks the threshold from getThresholdValues, under the given title and units.
   */
  final void pickThreshold(int title, String units, boolean isValueRaw)
  {
    // Uses m_thresholdValues, so it needs a screen whose getThresholdValues returns an array.
    pickValue(getString(title), units, m_thresholdValues, m_settings.getThreshold(), isValueRaw, new ValueListener()
        {
          @Override
          public void onValue(int value)
          {
            m_settings = new UserAlertBuilder(m_settings).setThreshold(value).build();
          }
        });
  }

  public void onClickAlert(View v)
  {
    // Toggling the switch fires its checked-change listener set in onCreate, which saves the new
    // state.
    m_switchView.setSwitchChecked(!m_switchView.isSwitchChecked());
  }

  public void onClickRepeat(View v)
  {
    pickRepeat(R.string.dex_alerts_repeat, REPEAT_MINUTES);
  }

  /**
   * Picks the repeat time in minutes from values, under the given title.
   */
  final void pickRepeat(int title, int[] values)
  {
    // The picker starts at the current repeat time in minutes.
    pickValue(getString(title), getString(R.string.share_screen_text_48), values,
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
    Intent soundLauncher = new Intent(this, SoundsActivity.class);
    // The sounds screen gets the alert type's name and the current sound. onResume reloads the
    // settings when this screen comes back, so a sound stored there shows up.
    soundLauncher.putExtra("alertType", m_alertType.toString());
    soundLauncher.putExtra("soundName", m_settings.getAlertSound().getAlertSoundString());
    startActivity(soundLauncher);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(m_layout);

    // Asked once per creation.
    m_thresholdValues = getThresholdValues();
    // A row id of View.NO_ID finds no view, leaving that field null.
    m_switchView = (DexListSwitchView) findViewById(m_rowIds[0]);
    m_thresholdView = (DexListNavView) findViewById(m_rowIds[1]);
    m_repeatView = (DexListNavView) findViewById(m_rowIds[2]);
    m_soundView = (DexListNavView) findViewById(m_rowIds[3]);
    if (m_switchView != null)
    {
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
          // CompoundButton calls this listener only when the checked state changes. The
          // loadSettings that follows sets the switch to the value just stored, so it does not
          // call the listener again.
          m_settings = new UserAlertBuilder(m_settings)
              .setIsEnabled(m_switchView.isSwitchChecked())
              .build();
          saveSettings();
          loadSettings();
        }
      });
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Reloading on every resume refreshes the rows after returning from another screen, such as
    // the sound picker.
    loadSettings();
  }
}
