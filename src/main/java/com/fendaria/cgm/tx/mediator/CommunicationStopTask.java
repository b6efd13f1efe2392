/*
 * Logs a CommunicationStop event with no payload; it touches no publisher state and notifies no
 * listeners.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.enums.BluetoothEventType;

final class CommunicationStopTask implements Runnable {
    private MediatorEventPublisher publisher;

    CommunicationStopTask(MediatorEventPublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public final void run()
    {
        publisher.mediator.recordBluetoothEvent(BluetoothEventType.CommunicationStop);
    }
}
