/*
 * Logs a ServiceCreate event with no payload once the service connection reports the service
 * bound; it notifies no listeners.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.enums.BluetoothEventType;

final class ServiceCreatedTask implements Runnable {
    private MediatorEventPublisher publisher;

    ServiceCreatedTask(MediatorEventPublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public final void run()
    {
        publisher.mediator.recordBluetoothEvent(BluetoothEventType.ServiceCreate);
    }
}
