/*
 * Runs the time phase. start writes one request for transmitter time and session signature, and
 * CgmTimeResponseHandler ends the phase once the reply arrives without an unrecoverable status.
 * Write acknowledgements and indications both go to the tracker, with tryFinish after each. A
 * failed write records a failure and disconnects. The phase is complete when the connect step
 * reaches CgmTimeEnd.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.tx.messages.TransmitterRequests;

final class CgmTimeStep extends ConnectAction {

    final TransmitterConnectionState connectContext;
    private final ControlPointTracker characteristicHelper;

    public CgmTimeStep(TransmitterConnectionState connectContext) {

        this.connectContext = connectContext;

        // The handler holds this step so it can write the session signature and sync time to the
        // shared connectContext.
        characteristicHelper = new ControlPointTracker(
                ControlPointId.CgmControlPoint,
                this.connectContext,
                new CgmTimeResponseHandler(this));
    }

    @Override
    final public boolean isComplete() {
        return ConnectStep.CgmTimeEnd == connectContext.getConnectStep();
    }

    @Override
    final public void onCharacteristicChanged(GattConnection gatt, ControlPointId controlPointId, byte[] response) {
        characteristicHelper.onIndication(controlPointId, response);
        characteristicHelper.tryFinish(gatt);
    }

    @Override
    final public void onCharacteristicWrite(GattConnection gatt, ControlPointId controlPointId, byte[] value, int status) {

        // On failure the tracker is not told of the write, and the connect step never reaches
        // CgmTimeEnd.
        if (!gatt.isStatusSuccess(status)) {
            connectContext.setFailure("Characteristic write failure: 0x" + Integer.toHexString(status));
            gatt.disconnect();

        } else {
            characteristicHelper.onWriteResponse(controlPointId, value, status);
            characteristicHelper.tryFinish(gatt);
        }
    }

    @Override
    public final void start(GattConnection gatt) {
        connectContext.setConnectStep(ConnectStep.CgmTimeStart);
        byte[] controlPointRequest = TransmitterRequests.createTxTimeAndSessionSignatureRequest();
        connectContext.setConnectStep(ConnectStep.CgmTimeRequestTxTimeAndSessionSignature);
        // Arming before the write means the tracker knows this exchange's steps before any
        // callback for it is handled.
        characteristicHelper.arm(ConnectStep.CgmTimeRequestTxTimeAndSessionSignatureWriteAck,
                ConnectStep.CgmTimeRequestTxTimeAndSessionSignatureIndicate);
        gatt.writeCharacteristic(ControlPointId.CgmControlPoint, controlPointRequest);
    }
}
