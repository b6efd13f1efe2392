/*
 * Logs a ServiceError event with no payload when evServiceError is called; it changes no state and
 * notifies no listeners.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.enums.BluetoothEventType;

final class ServiceErrorTask implements Runnable {
    private MediatorEventPublisher publisher;

    ServiceErrorTask(MediatorEventPublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public final void run()
    {
        publisher.mediator.recordBluetoothEvent(BluetoothEventType.ServiceError);
    }
}
