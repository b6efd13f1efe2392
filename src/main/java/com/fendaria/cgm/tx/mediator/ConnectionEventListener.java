package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.enums.BluetoothRadioState;
import com.fendaria.cgm.time.IntervalListener;

/**
 *  Receives the events of the transmitter connection.
 *
 */
public interface ConnectionEventListener extends IntervalListener {

    /**
     * Indicates that protocol for connection was successful
     * @param sessionData data of the session
     */
    void evConnectionSuccess(SessionData sessionData);

    /**
     * A connection error occurred
     * @param error information about the connection error
     */
    void evConnectionError(ConnectionErrorEvent error);

    /**
     * The transmitter is not compatible
     * @param id the id of the transmitter
     * @param reason the reason that the transmitter is incompatible
     */
    void evIncompatibleTransmitter(TransmitterId id, String reason);

    /**
     * The permission for Coarse Location has been changed.
     * @param enabled true if enabled, false if disabled
     */
     void evCoarseLocationPermission(boolean enabled);

    /**
     * The bluetooth radio state has changed
     * @param state the state of the radio
     */
    void evBluetoothRadioChange(BluetoothRadioState state);
}
