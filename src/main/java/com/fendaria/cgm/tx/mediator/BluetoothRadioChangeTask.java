/*
 * Runs on the publisher's handler thread. It turns one Bluetooth radio state into a logged event
 * of the matching type, then hands the raw state to every registered listener. The log entry is
 * written before any listener is called.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.enums.BluetoothEventType;
import com.fendaria.cgm.model.enums.BluetoothRadioState;

final class BluetoothRadioChangeTask implements Runnable {
    private MediatorEventPublisher publisher;
    private BluetoothRadioState state;

    BluetoothRadioChangeTask(MediatorEventPublisher publisher, BluetoothRadioState state) {
        this.publisher = publisher;
        this.state = state;
    }

    @Override
    public final void run()
    {
        BluetoothEventType eventType;
        switch (state) {
            case On:
                eventType = BluetoothEventType.BluetoothOn;
                break;
            case Off:
                eventType = BluetoothEventType.BluetoothOff;
                break;
            case TurningOn:
                eventType = BluetoothEventType.BluetoothTurningOn;
                break;
            case TurningOff:
                eventType = BluetoothEventType.BluetoothTurningOff;
                break;
            // Reached only by a state with no case above. The task then throws before anything is
            // logged or any listener is notified. A null state fails earlier, at the switch
            // itself, with a NullPointerException.
            default:
                throw new IllegalArgumentException("Unknown state: " + state);
        }

        publisher.mediator.recordBluetoothEvent(eventType);
        // Listeners receive the original radio state, not the mapped event type.
        for ( ConnectionEventListener callback : publisher.mediator.m_callbacks )
        {
            callback.evBluetoothRadioChange(state);
        }
    }
}
