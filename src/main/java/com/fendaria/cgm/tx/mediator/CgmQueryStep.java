/*
 * Runs the query phase over the CGM control point. start writes an EGV request, and
 * CgmQueryResponseHandler chains a calibration bounds request after the EGV reply. Writes and
 * indications both go to the shared tracker, and the phase is complete once the connect step
 * reaches CgmQueryEnd.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.tx.messages.TransmitterRequests;

final class CgmQueryStep extends ConnectAction {

    final TransmitterConnectionState connectContext;
    /**
     * Not private because the response handler arms it again for the calibration bounds request.
     */
    final ControlPointTracker characteristicHelper;

    public CgmQueryStep(TransmitterConnectionState connectContext) {

        this.connectContext = connectContext;

        characteristicHelper = new ControlPointTracker(
                ControlPointId.CgmControlPoint,
                this.connectContext,
                new CgmQueryResponseHandler(this));
    }

    @Override
    final public boolean isComplete() {
        return ConnectStep.CgmQueryEnd == connectContext.getConnectStep();
    }

    @Override
    final public void onCharacteristicChanged(GattConnection gatt, ControlPointId controlPointId, byte[] response) {

        characteristicHelper.onIndication(controlPointId, response);
        characteristicHelper.tryFinish(gatt);
    }

    @Override
    final public void onCharacteristicWrite(GattConnection gatt, ControlPointId controlPointId, byte[] value, int status) {

        // A failed write records the status in hex as the failure and disconnects, so isComplete
        // stays false and the state machine stops here.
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
        connectContext.setConnectStep(ConnectStep.CgmQueryStart);
        byte[] controlPointRequest = TransmitterRequests.createEgvRequest();
        // The connect step moves past CgmQueryStart before the tracker is armed and the request
        // written, so the tracker is ready before any callback for this write.
        connectContext.setConnectStep(ConnectStep.CgmQueryRequestEgv);
        characteristicHelper.arm(ConnectStep.CgmQueryRequestEgvWriteAck,
                ConnectStep.CgmQueryRequestEgvIndicate);
        gatt.writeCharacteristic(ControlPointId.CgmControlPoint, controlPointRequest);
    }
}
