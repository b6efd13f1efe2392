/*
 * Runnable that records a scan-start Bluetooth event for a transmitter ID and address through the
 * mediator behind the MediatorEventPublisher. Both values are captured when the task is built, so
 * the event reflects them as they were at that time.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.BluetoothEventScan;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.enums.BluetoothEventType;

final class ScanStartEventTask implements Runnable
{
    private MediatorEventPublisher mediator;
    private TransmitterId transmitterId;
    private String address;

    ScanStartEventTask(MediatorEventPublisher mediator, TransmitterId transmitterId, String address)
    {
        this.mediator = mediator;
        this.transmitterId = transmitterId;
        this.address = address;
    }

    @Override
    public final void run()
    {
        this.mediator.mediator.recordBluetoothEvent(BluetoothEventType.ScanStart, new BluetoothEventScan(this.transmitterId, this.address));
    }
}
