/*
 * Keeps one switch in step with the stored persistent-notification flag. Each onResume looks up
 * the switch and sets it from the key-value store, then registers a callback. The callback writes
 * the new value back, logs it, and constructs a PersistentNotificationBuilder for this activity.
 */
package com.fendaria.cgm.activities.alertsettings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.fendaria.cgm.activities.ActivitiesConnections;
import com.fendaria.cgm.activities.DexListSwitchView;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.activities.notifications.PersistentNotificationBuilder;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.presentation.UserDataStore;

public class PersistentNotificationSettingsActivity extends Activity{

  DexListSwitchView m_persistentNotificationsSwitch;

  /**
   * The constructor call is the whole action; the builder is not kept.
   */
  final void updateNotificationSettings()
  {
    new PersistentNotificationBuilder(PersistentNotificationSettingsActivity.this);
  }

  /**
   * A row tap only flips the switch; any store write happens in the callback registered in
   * onResume.
   */
  public void onClickPersistentNotifications(View v)
  {
      m_persistentNotificationsSwitch.setSwitchChecked(!m_persistentNotificationsSwitch.isSwitchChecked());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_persistent_notification_settings);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    final UserDataStore cgmPresentationExtension = ActivitiesConnections.instance().getCgmPresentationExtension();
    // The field is assigned only here, so it stays null until the first onResume.
    m_persistentNotificationsSwitch = (DexListSwitchView) findViewById(R.id.persistent_notifications_switch);
    // The stored value is applied before this call registers its callback.
    m_persistentNotificationsSwitch.setSwitchChecked(cgmPresentationExtension.getKeyValues().getPersistentNotification());

    m_persistentNotificationsSwitch.setSwitchCallback(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
      {
        m_persistentNotificationsSwitch.setSwitchChecked(isChecked);
        // The flag is stored before updateNotificationSettings runs.
        cgmPresentationExtension.getKeyValues().setPersistentNotification(isChecked);
        Log2.d("PNotifications", "Setting persistent notifications to: " + String.valueOf(isChecked));
        updateNotificationSettings();
      }
    });

  }
}
