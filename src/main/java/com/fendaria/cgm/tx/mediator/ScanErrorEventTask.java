/*
 * Runnable that records a scan-error Bluetooth event through the mediator behind the
 * MediatorEventPublisher. The message is taken at construction and is used unchanged when the task
 * runs.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.BluetoothEventScanError;
import com.fendaria.cgm.model.enums.BluetoothEventType;

final class ScanErrorEventTask implements Runnable
{
    private MediatorEventPublisher mediator;
    private String message;

    ScanErrorEventTask(MediatorEventPublisher mediator, String message)
    {
        this.mediator = mediator;
        this.message = message;
    }

    @Override
    public final void run()
    {
        this.mediator.mediator.recordBluetoothEvent(BluetoothEventType.ScanError, new BluetoothEventScanError(this.message));
    }
}
