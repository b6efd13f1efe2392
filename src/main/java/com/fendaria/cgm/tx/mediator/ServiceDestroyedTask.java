/*
 * Logs a ServiceDestroy event with no payload after the service connection reports a disconnect;
 * it notifies no listeners.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.enums.BluetoothEventType;

final class ServiceDestroyedTask implements Runnable {
    private MediatorEventPublisher publisher;

    ServiceDestroyedTask(MediatorEventPublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public final void run()
    {
        publisher.mediator.recordBluetoothEvent(BluetoothEventType.ServiceDestroy);
    }
}
