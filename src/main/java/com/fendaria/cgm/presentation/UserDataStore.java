package com.fendaria.cgm.presentation;

import com.crashlytics.android.core.bu;
import com.fendaria.cgm.alerts2.AppSettings;
import com.fendaria.cgm.presentation.settings.AlertSettingsWrapper;
import com.fendaria.cgm.presentation.settings.UserEventWrapper;
import com.fendaria.cgm.api.CgmService;
import com.fendaria.cgm.egv.MeterReading;
import com.fendaria.cgm.time.SystemTime;

import java.util.List;

/**
 * Alert settings are read through getAlertSettings but written through updateAlertSettings, which
 * takes the holder type instead.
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
    void registerAlertSettingsUpdateCallback(bu updateCallback);

    /**
     * Unregisters a callback on update settings.
     * @param updateCallback callback to unregister.
     */
    void unregisterAlertSettingsUpdateCallback(bu updateCallback);

    /**
     * Sets a user entered event.
     */
    void setUserEvent(UserEventWrapper userEvent);

    /**
     * Takes the presentation holder, which wraps the internal properties holder without copying
     * it.
     */
    void updateAlertSettings(AlertSettingsHolder alert);
}
