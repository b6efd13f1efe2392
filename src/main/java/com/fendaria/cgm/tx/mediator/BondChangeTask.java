/*
 * Logs a bond change for one remote device. The raw Android bond integer is translated through the
 * publisher's getBondState and stored, with the address and name, as the JSON payload of a
 * BondChange event. No listeners are notified.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.BluetoothBondChange;
import com.fendaria.cgm.model.enums.BluetoothEventType;

final class BondChangeTask implements Runnable {
    private MediatorEventPublisher publisher;
    private int bondState;
    private String bleAddress;
    private String deviceName;

    BondChangeTask(MediatorEventPublisher publisher, int bondState, String bleAddress, String deviceName) {
        this.publisher = publisher;
        this.bondState = bondState;
        this.bleAddress = bleAddress;
        this.deviceName = deviceName;
    }

    @Override
    public final void run()
    {
        // An unrecognised bond integer still produces a record, with BondState.Unknown as its
        // state.
        BluetoothBondChange bondChange = new BluetoothBondChange(
                publisher.getBondState(bondState),
                bleAddress,
                deviceName);

        publisher.mediator.recordBluetoothEvent(BluetoothEventType.BondChange, bondChange);
    }
}
