/*
 * Receives internal alert-settings updates from the service and relays each one to every callback
 * registered on the owning CgmComponentProvider, converting it with
 * AlertSettingsHolder.fromInternal.
 */
package com.fendaria.cgm.component_provider;

import com.crashlytics.android.core.KeyStoreProvider;
import com.fendaria.cgm.alerts.AlertPropertiesHolder;
import com.fendaria.cgm.alerts.AlertSettingsUpdateCallback;
import com.fendaria.cgm.presentation.AlertSettingsHolder;

final class AlertSettingsUpdateForwarder implements AlertSettingsUpdateCallback {
    private CgmComponentProvider owner;

    AlertSettingsUpdateForwarder(final CgmComponentProvider owner) {
        this.owner = owner;
    }

    @Override
    public final void evAlertSettingsData(final AlertPropertiesHolder alertSettingsHolder) {
        for (final KeyStoreProvider callback : owner.m_cgmAlertSettingsUpdateCallbacks) {
            // The conversion is repeated for each callback in the list, and an empty list means
            // the update is dropped.
            callback.evAlertSettingsData(AlertSettingsHolder.fromInternal(alertSettingsHolder));
        }
    }
}
