/*
 * Marks the start of a communication session by clearing the publisher's incompatible-transmitter
 * bookkeeping, then logging a CommunicationStart event with no payload.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.enums.BluetoothEventType;

final class CommunicationStartTask implements Runnable {
    private MediatorEventPublisher publisher;

    CommunicationStartTask(MediatorEventPublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public final void run()
    {
        // Reset the incompatible-transmitter tracking for the new communication session.
        publisher.m_recordedIncompatibleAddresses.clear();
        // This runs on the handler thread, so the reset takes effect after every event posted
        // before the session start.
        publisher.m_firstIncompatibleEventTimestamp = null;
        publisher.m_isIncompatibleEventGenerated = false;

        publisher.mediator.recordBluetoothEvent(BluetoothEventType.CommunicationStart);
    }
}
