/*
 * Receives the events of the BLE layer: communication start and end, scans, connection results,
 * intervals, and radio, bond and service changes. BleController reports connection results through
 * the TransmitterConnectionState it built.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.enums.BluetoothRadioState;

public interface BleEventListener {
    void evBluetoothRadioChange(BluetoothRadioState adapterState);

    void evBondChange(int bondState, String address, String name);

    void evCommunicationEnd();

    void evCommunicationStart();

    void evConnectionError(TransmitterConnectionState data);

    void evConnectionSuccess(TransmitterConnectionState data);

    void evInterval();

    void evScanError(String error);

    void evScanIncompatibleTransmitter(TransmitterId transmitterId, String name, String address, int rssi);

    void evScanStart(TransmitterId transmitterId, String address);

    void evServiceError();
}
