package com.fendaria.cgm.presentation;

import com.crashlytics.android.core.KeyStoreProvider;
import com.fendaria.cgm.alerts2.AppSettings;
import com.fendaria.cgm.presentation.settings.AlertSettingsWrapper;
import com.fendaria.cgm.presentation.settings.UserAlertWrapper;
import com.fendaria.cgm.presentation.settings.UserEventWrapper;
import com.fendaria.cgm.api.CgmService;
import com.fendaria.cgm.egv.MeterReading;
import com.fendaria.cgm.time.SystemTime;

import java.util.List;

/**
 * Alert settings are read through getAlertSettings and written one alert at a time through
 * updateAlertSettings.
 */
public interface UserDataStore extends CgmService {

    /**
     * Tells if the sensor has completed its warm up period at least once.
     *
     * @return true if the sensor has completed its warm up period, otherwise false.
     */
    boolean hasCompletedSensorWarmUpAtLeastOnce();

    /**
     * Gets the alert settings.
     *
     * @return the alert settings
     */
    AlertSettingsWrapper getAlertSettings();

    /**
     * Gets meter readings from the current session.
     */
    List<MeterReading> getMetersFromCurrentSession();

    /**
     * Gets the user events between the given time frame.
     */
    List<UserEventWrapper> getUserEvents(SystemTime startTime, SystemTime endTime);

    /**
     * Gets the stored key value pairs.
     */
    AppSettings getKeyValues();

    /**
     * Registers a callback invoked when the alert settings are updated.
     * @param updateCallback callback to pass when settings are updated.
     */
    void registerAlertSettingsUpdateCallback(KeyStoreProvider updateCallback);

    /**
     * Unregisters a callback on update settings.
     * @param updateCallback callback to unregister.
     */
    void unregisterAlertSettingsUpdateCallback(KeyStoreProvider updateCallback);

    /**
     * Sets a user entered event.
     */
    void setUserEvent(UserEventWrapper userEvent);

    /**
     * Updates the settings of one alert.
     */
    void updateAlertSettings(UserAlertWrapper alert);
}
