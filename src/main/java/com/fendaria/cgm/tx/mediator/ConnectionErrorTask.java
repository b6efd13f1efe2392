/*
 * Turns the state of a failed transmitter connection into two views: a ConnectionErrorEvent for
 * listeners and a BluetoothEventError payload for the log. The transmitter status code is
 * classified once as unrecoverable or not and carried into the listener event. The log payload
 * adds timing, signal strength, failure details, warnings and the connection log. The log is
 * written before listeners are notified.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.BluetoothEventError;
import com.fendaria.cgm.model.enums.BluetoothEventType;
import com.fendaria.cgm.tx.messages.AdvertisingSync;
import com.fendaria.cgm.tx.messages.TransmitterRequests;

final class ConnectionErrorTask implements Runnable {
    private MediatorEventPublisher publisher;
    private TransmitterConnectionState connectionState;

    ConnectionErrorTask(MediatorEventPublisher publisher, TransmitterConnectionState connectionState) {
        this.publisher = publisher;
        this.connectionState = connectionState;
    }

    @Override
    public final void run() {
        byte statusCode = connectionState.getTransmitterStatusCode();
        boolean isUnrecoverableError = TransmitterRequests.isUnrecoverableError(statusCode);
        ConnectionErrorEvent connectionErrorEvent = new ConnectionErrorEventBuilder()
                .setTransmitterId(connectionState.getTransmitterId())
                .setIsTransmitterUnrecoverableError(isUnrecoverableError)
                .setTransmitterStatusCode(statusCode).createEvConnectionError();

        AdvertisingSync advertisingSync = connectionState.getAdvertisingSync();
        // A missing advertising sync is tolerated and recorded as -1 rather than failing the task.
        long absoluteTimeMs = (advertisingSync != null) ? advertisingSync.getAbsoluteTimeMilliseconds() : -1;

        // Elapsed time between the connect and disconnect timestamps; for example, connect at 1000
        // and disconnect at 4500 gives 3500. Both timestamps must be set, or this line throws a
        // NullPointerException.
        long advertisingSyncTime = connectionState.getDisconnectTimestamp().getRealtime() - connectionState.getConnectTimestamp().getRealtime();
        // The id and status code are taken from the listener event, so the logged record and what
        // listeners see agree.
        BluetoothEventError bluetoothEventError = new BluetoothEventError(
                connectionErrorEvent.getTransmitterId(),
                connectionState.getConnectStep().name(),
                connectionState.getDisconnectStatus(),
                absoluteTimeMs,
                advertisingSyncTime,
                connectionState.getRssi(),
                connectionErrorEvent.getTransmitterStatusCode(),
                connectionState.getFailure(),
                connectionState.getFailureException(),
                connectionState.getWarnings(),
                connectionState.getConnectionLog());

        publisher.mediator.recordBluetoothEvent(BluetoothEventType.ConnectionError, bluetoothEventError);
        for ( ConnectionEventListener callback : publisher.mediator.m_callbacks )
        {
            callback.evConnectionError(connectionErrorEvent);
        }
    }
}
