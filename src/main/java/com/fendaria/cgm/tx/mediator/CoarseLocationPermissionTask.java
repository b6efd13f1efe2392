/*
 * Records the outcome of the coarse location permission check as either a granted or a needed
 * event. It then passes the same boolean to each registered listener, so listeners learn of a
 * denial as well as a grant.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.enums.BluetoothEventType;

final class CoarseLocationPermissionTask implements Runnable {
    private MediatorEventPublisher publisher;
    private boolean isPermissionGranted;

    CoarseLocationPermissionTask(MediatorEventPublisher publisher, boolean isPermissionGranted) {
        this.publisher = publisher;
        this.isPermissionGranted = isPermissionGranted;
    }

    @Override
    public final void run()
    {
        // Exactly one of the two event types is logged per run.
        if (isPermissionGranted) {
            publisher.mediator.recordBluetoothEvent(BluetoothEventType.BluetoothLocationPermissionGranted);
        } else {
            publisher.mediator.recordBluetoothEvent(BluetoothEventType.BluetoothLocationPermissionNeeded);
        }
        for ( ConnectionEventListener callback : publisher.mediator.m_callbacks )
        {
            callback.evCoarseLocationPermission(isPermissionGranted);
        }
    }
}
