/*
 * Receives each of the mediator's connection events and passes it with its argument to the
 * matching sync-prefixed method on the CGM manager; the forwarder holds no state beyond that
 * manager reference.
 */
package com.fendaria.cgm.alerts;

import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.enums.BluetoothRadioState;
import com.fendaria.cgm.tx.mediator.ConnectionErrorEvent;
import com.fendaria.cgm.tx.mediator.ConnectionEventListener;
import com.fendaria.cgm.tx.mediator.SessionData;

/**
 * Forwards the mediator's connection events to the CGM manager.
 */
final class MediatorEventForwarder implements ConnectionEventListener {

    private CgmManagerImpl manager;

    MediatorEventForwarder(CgmManagerImpl requester) {

        this.manager = requester;
    }

    @Override
    public final void evBluetoothRadioChange(BluetoothRadioState radioState) {
        this.manager.syncEvBluetoothRadioChange(radioState);
    }

    @Override
    public final void evCoarseLocationPermission(boolean wasLocationPermissionGranted) {
        this.manager.syncEvCoarseLocationPermission(wasLocationPermissionGranted);
    }

    @Override
    public final void evConnectionError(ConnectionErrorEvent event) {
        this.manager.syncEvConnectionError(event);
    }

    @Override
    public final void evConnectionSuccess(SessionData sessionData) {
        this.manager.syncEvConnectionSuccess(sessionData);
    }

    @Override
    public final void evIncompatibleTransmitter(TransmitterId id, String name) {

        // The transmitter id and name are dropped; the manager is told only that an incompatible
        // transmitter was reported.
        this.manager.syncEvIncompatibleTransmitter();
    }

    @Override
    public final void evInterval() {
        // Carries no data; the manager's interval handler runs on each call.
        this.manager.syncEvInterval();
    }
}
