/*
 * Collects transmitter version details during the connection process, unless the connection state
 * already reports them available. start either jumps straight to TxInfoEnd or sends the first
 * version request. TxInfoResponseCallback then reads and drives the package-visible connectData
 * and controlPointGuard directly to chain the later requests. Both write acknowledgements and
 * indications from the control point go to the tracker, and each is followed by tryFinish.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.tx.messages.TransmitterRequests;

final class TxInfoStep extends ConnectAction {

    /**
     * Information about this connection cycle.
     */
    final TransmitterConnectionState connectData;
    /**
     * Tracks the write acknowledgement and indication of each control point request.
     */
    final ControlPointTracker controlPointGuard;

    /**
     * Constructor.
     *
     * @param connectData Information about this Connection Cycle.
     */
    public TxInfoStep(TransmitterConnectionState connectData) {
        this.connectData = connectData;
        // The tracker watches CgmControlPoint and holds a TxInfoResponseCallback that points back
        // to this step. Each step instance therefore gets its own tracker and callback pair.
        this.controlPointGuard = new ControlPointTracker(ControlPointId.CgmControlPoint, this.connectData,
                                                         new TxInfoResponseCallback(this));
    }

    @Override
    public final boolean isComplete() {
        // A disconnect after an unrecoverable status or a failed write leaves the step short of
        // TxInfoEnd, so it reports not complete.
        return ConnectStep.TxInfoEnd == this.connectData.getConnectStep();
    }

    @Override
    public final void onCharacteristicChanged(GattConnection connection, ControlPointId characteristicId,
                                              byte[] message) {
        this.controlPointGuard.onIndication(characteristicId, message);
        this.controlPointGuard.tryFinish(connection);
    }

    @Override
    public final void onCharacteristicWrite(GattConnection connection, ControlPointId characteristicId,
                                            byte[] message, int status) {
        if (connection.isStatusSuccess(status)) {
            this.controlPointGuard.onWriteResponse(characteristicId, message, status);
            this.controlPointGuard.tryFinish(connection);
        } else {
            // The status is shown in hex; for example, status 133 becomes "0x85". The tracker is
            // not told about the failed write.
            this.connectData.setFailure("Characteristic write failure: 0x" + Integer.toHexString(status));
            connection.disconnect();
        }
    }

    @Override
    public final void start(GattConnection connection) {
        this.connectData.setConnectStep(ConnectStep.TxInfoStart);

        // With details already available, all three requests are skipped.
        if (this.connectData.isTransmitterInfoDetailsAvailable()) {
            this.connectData.setConnectStep(ConnectStep.TxInfoEnd);
        } else {
            byte[] req = TransmitterRequests.createTransmitterVersionRequest();
            this.connectData.setConnectStep(ConnectStep.TxInfoTransmitterVersionRequest);
            this.controlPointGuard.arm(ConnectStep.TxInfoTransmitterVersionRequestWriteAck,
                                       ConnectStep.TxInfoTransmitterVersionRequestIndicate);
            connection.writeCharacteristic(ControlPointId.CgmControlPoint, req);
        }
    }
}
