/*
 * Builds a single-choice list of alert sounds, skipping None, and checks the sound passed in. A
 * tap writes the chosen sound into the stored settings of the alert passed in. The sound list and
 * the shown names are filled in the same loop, so a list position indexes m_sounds directly.
 * m_alertType is set in onCreate and read later by saveSound.
 */
package com.fendaria.cgm.activities.alertsettings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fendaria.cgm.activities.ActivitiesConnections;
import com.fendaria.cgm.activities.LocalizedSoundBuilder;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.activities.SettingsUpdatedEventHandler;
import com.fendaria.cgm.alert2.AlertType;
import com.fendaria.cgm.alerts.enums.AlertSoundType;
import com.fendaria.cgm.model.enums.AlertSound;
import com.fendaria.cgm.presentation.UserDataStore;
import com.fendaria.cgm.presentation.settings.UserAlertBuilder;
import com.fendaria.cgm.presentation.settings.UserAlertWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the alert sounds for the alert named by the "alertType" extra, with the one named by the
 * "soundName" extra checked; choosing a sound stores it in that alert's settings.
 */
public class SoundsActivity extends Activity
{
  /**
   * Sounds in list order: position i in the ListView is m_sounds.get(i).
   */
  final List<AlertSound> m_sounds = new ArrayList<AlertSound>();
  AlertType m_alertType;

  final void saveSound(AlertSound sound)
  {
    UserDataStore userDataStore = ActivitiesConnections.instance().getCgmPresentationExtension();
    // Starts from the alert's stored properties and replaces only the sound, converted from its
    // string form to AlertSoundType.
    UserAlertWrapper settings = new UserAlertBuilder(userDataStore.getAlertSettings().getAlertProperties(m_alertType))
        .setAlertSound(AlertSoundType.fromString(sound.getAlertSoundString()))
        .build();
    userDataStore.updateAlertSettings(settings);
    // Handlers are told only after the store holds the new sound.
    SettingsUpdatedEventHandler.onSettingsUpdated();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sounds);

    // Enum valueOf needs the extra to match a constant name exactly; a missing or unknown name
    // throws.
    m_alertType = AlertType.valueOf(getIntent().getStringExtra("alertType"));
    String soundName = getIntent().getStringExtra("soundName");

    List<String> names = new ArrayList<String>();
    for (AlertSound sound : AlertSound.values())
    {
      // "None" is not a sound the user can choose.
      if (sound != AlertSound.None)
      {
        m_sounds.add(sound);
        names.add(LocalizedSoundBuilder.getSoundString(sound.getAlertSoundString(), this));
      }
    }

    final ListView list = (ListView) findViewById(R.id.soundsList);
    list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
    // The passed name is mapped back to an AlertSound and found by its index in m_sounds.
    list.setItemChecked(m_sounds.indexOf(AlertSound.fromString(soundName)), true);
    list.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        saveSound(m_sounds.get(position));
      }
    });
  }
}
