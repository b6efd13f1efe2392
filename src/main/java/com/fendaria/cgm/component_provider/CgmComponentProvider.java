/*
 * Wraps the CgmService behind UserDataStore, converting between internal model types and
 * presentation wrappers on each call. The constructor registers an AlertSettingsUpdateForwarder
 * with the service. From then on, service-side alert-setting changes pass through the forwarder to
 * the callbacks held in m_cgmAlertSettingsUpdateCallbacks, which callers manage through the
 * register and unregister methods. Reads that return lists build a new list on each call, keeping
 * the order of the service's list.
 */
package com.fendaria.cgm.component_provider;

import com.crashlytics.android.core.KeyStoreProvider;
import com.fendaria.cgm.alerts.AlertSettingsUpdateCallback;
import com.fendaria.cgm.model.Meter;
import com.fendaria.cgm.model.UserEvent;
import com.fendaria.cgm.egv.MeterReading;
import com.fendaria.cgm.alerts2.AppSettings;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.presentation.UserDataStore;
import com.fendaria.cgm.presentation.settings.AlertSettingsWrapper;
import com.fendaria.cgm.presentation.settings.UserAlertWrapper;
import com.fendaria.cgm.presentation.settings.UserEventWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Exposes the CGM provider through the user data interface, converting between internal and public types.
 */
public final class CgmComponentProvider extends CgmProviderAdapter implements UserDataStore {

    /**
     * The forwarder reads this list directly on every update. Registration does no duplicate
     * check, so a callback added twice is notified twice, and one unregister removes only one
     * occurrence.
     */
    ArrayList<KeyStoreProvider> m_cgmAlertSettingsUpdateCallbacks = new ArrayList<>();
    /**
     * This is a field initializer, so the forwarder already exists when the constructor body hands
     * it to the service.
     */
    AlertSettingsUpdateCallback m_alertSettingsUpdateHandler = new AlertSettingsUpdateForwarder(this);

    private final com.fendaria.cgm.alerts.CgmService m_cgmProvider;

    public CgmComponentProvider(final com.fendaria.cgm.alerts.CgmService cgmProvider) {
        super(cgmProvider);
        m_cgmProvider = cgmProvider;
        // The forwarder holds a reference to this provider, so updates can be delivered as soon as
        // this registration returns.
        m_cgmProvider.registerAlertSettingsUpdateCallback(m_alertSettingsUpdateHandler);
    }

    @Override
    public final AlertSettingsWrapper getAlertSettings() {
        return AlertSettingsWrapper.fromInternal(m_cgmProvider.getAlertSettings());
    }

    @Override
    public final AppSettings getKeyValues() {
        // Returned unchanged; unlike the other getters, it needs no wrapper conversion.
        final AppSettings data = m_cgmProvider.getKeyValues();
        return data;
    }

    @Override
    public final List<MeterReading> getMetersFromCurrentSession() {
        final List<Meter> meters = m_cgmProvider.getMetersFromCurrentSession();
        // A fresh list is built for each call; an empty session gives an empty list, not null.
        final List<MeterReading> result = new ArrayList<>();
        for (final Meter meter : meters) {
            result.add(MeterReading.fromInternal(meter));
        }

        return result;
    }

    @Override
    public final List<UserEventWrapper> getUserEvents(final SystemTime start, final SystemTime end) {
        final List<UserEvent> userEvents = m_cgmProvider.getUserEvents(start, end);
        // Same conversion pattern as the meter read: one wrapper per internal event, in the order
        // the service returned them.
        final List<UserEventWrapper> userEventWrappers = new ArrayList<>();
        for (final UserEvent ue : userEvents) {
            userEventWrappers.add(UserEventWrapper.fromInternal(ue));
        }
        return userEventWrappers;
    }

    @Override
    public final boolean hasCompletedSensorWarmUpAtLeastOnce() {
        final boolean result = m_cgmProvider.hasCompletedSensorWarmUpAtLeastOnce();
        return result;
    }

    @Override
    public final void registerAlertSettingsUpdateCallback(final KeyStoreProvider callback) {
        // Only affects the local list; the single service-side registration made in the
        // constructor covers all these callbacks.
        m_cgmAlertSettingsUpdateCallbacks.add(callback);
    }

    @Override
    public final void setUserEvent(final UserEventWrapper event) {
        final UserEvent userEvent = event.toInternal();
        m_cgmProvider.setUserEvent(userEvent);
    }

    @Override
    public final void unregisterAlertSettingsUpdateCallback(final KeyStoreProvider callback) {
        m_cgmAlertSettingsUpdateCallbacks.remove(callback);
    }

    @Override
    public final void updateAlertSettings(final UserAlertWrapper wrapper) {
        m_cgmProvider.updateAlertSettings(UserAlertWrapper.toInternal(wrapper));
    }
}
