/*
 * Presentation-side view of the internal AlertSettings. Every read wraps internal alert properties
 * in a UserAlertWrapper, and every write unwraps one and hands it to the same AlertSettings
 * object. Because the constructor is private, instances come only from fromInternal or
 * getDefaultAlertSettings. Lookups keyed by AlertType rely on the ordinal mapping in
 * AlertType.toInternal.
 */
package com.fendaria.cgm.presentation.settings;

import com.fendaria.cgm.model.AlertSettings;
import com.fendaria.cgm.model.UserAlertProperties;
import com.fendaria.cgm.alert2.AlertType;

import java.util.ArrayList;
import java.util.List;

public class AlertSettingsWrapper {

    public static final int Rate2MgPerDlPerMin = 2;

    public static final int FixedLowAlarmLevel = 55;

    private AlertSettingsWrapper() {

    }

    /**
     * Set once by fromInternal and never reassigned; if it is null, every instance method throws
     * NullPointerException.
     */
    private AlertSettings m_internalSettings;

    public final UserAlertWrapper getUserLow() {
        return UserAlertWrapper.fromInternal(m_internalSettings.getUserLow());
    }

    public final UserAlertWrapper getUserHigh() {
        return UserAlertWrapper.fromInternal(m_internalSettings.getUserHigh());
    }

    public final UserAlertWrapper getUrgentLow() {
        return UserAlertWrapper.fromInternal(m_internalSettings.getUrgentLow());
    }

    public final UserAlertWrapper getRiseRate() { return UserAlertWrapper.fromInternal(m_internalSettings.getRiseRate()); }

    public final UserAlertWrapper getFallRate() {
        return UserAlertWrapper.fromInternal(m_internalSettings.getFallRate());
    }

    public final UserAlertWrapper getNoData() { return UserAlertWrapper.fromInternal(m_internalSettings.getNoData()); }

    /**
     * The answer comes entirely from the wrapped AlertSettings for the matching AlertKind.
     */
    public final boolean isAlertSilent(AlertType type) {
        return m_internalSettings.isAlertSilent(type.toInternal());
    }

    public final UserAlertWrapper getAlertProperties(AlertType type) {
        return UserAlertWrapper.fromInternal(m_internalSettings.getAlertProperties(type.toInternal()));
    }

    /**
     * Builds a new list on each call, always in the order user low, user high, urgent low, rise
     * rate, fall rate, no data. The list itself is detached, but each element wraps whatever the
     * matching internal getter returned.
     */
    public final Iterable<UserAlertWrapper> getAllUserAlertProperties(){
        List<UserAlertWrapper> alertList = new ArrayList<>();
        alertList.add(UserAlertWrapper.fromInternal(m_internalSettings.getUserLow()));
        alertList.add(UserAlertWrapper.fromInternal(m_internalSettings.getUserHigh()));
        alertList.add(UserAlertWrapper.fromInternal(m_internalSettings.getUrgentLow()));
        alertList.add(UserAlertWrapper.fromInternal(m_internalSettings.getRiseRate()));
        alertList.add(UserAlertWrapper.fromInternal(m_internalSettings.getFallRate()));
        alertList.add(UserAlertWrapper.fromInternal(m_internalSettings.getNoData()));
        return alertList;
    }


    /**
     * Applies one default per user alert type, the six types isUserAlert accepts. Each call goes
     * through updateAlertProperties, which writes into the wrapped default settings.
     */
    public static AlertSettingsWrapper getDefaultAlertSettings() {
        // Starts from the internal defaults; each of the six following calls then passes the
        // default for one user alert type back into those same settings.
        AlertSettingsWrapper settings = fromInternal(AlertSettings.getDefaultAlertSettings());
        settings.updateAlertProperties(UserAlertWrapper.getDefaultUserAlert(AlertType.UrgentLowGlucose));
        settings.updateAlertProperties((UserAlertWrapper.getDefaultUserAlert(AlertType.UserSelectLowGlucose)));
        settings.updateAlertProperties((UserAlertWrapper.getDefaultUserAlert(AlertType.UserSelectHighGlucose)));
        settings.updateAlertProperties(UserAlertWrapper.getDefaultUserAlert(AlertType.RateUpAlarm));
        settings.updateAlertProperties(UserAlertWrapper.getDefaultUserAlert(AlertType.RateDownAlarm));
        settings.updateAlertProperties(UserAlertWrapper.getDefaultUserAlert(AlertType.OutOfRange));
        return settings;
    }

    public static AlertSettingsWrapper fromInternal(AlertSettings internal) {
        AlertSettingsWrapper wrapper = new AlertSettingsWrapper();
        wrapper.m_internalSettings = internal;
        return wrapper;
    }

    /**
     * Unwraps the wrapper to the UserAlertProperties it holds and passes that on unchanged,
     * leaving AlertSettings to decide which stored alert it affects. A null argument throws
     * NullPointerException inside toInternal.
     */
    public final void updateAlertProperties(UserAlertWrapper userAlert) {
        UserAlertProperties internal = UserAlertWrapper.toInternal(userAlert);
        m_internalSettings.updateAlertProperties(internal);
    }

}
