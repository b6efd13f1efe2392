/*
 * Handles the responses of a TxInfoStep as a chain of three control point requests. The version
 * response (code 75) is stored and then the firmware version request is sent. The firmware version
 * response (code 33) is stored and then the extended version request is sent. The extended version
 * response (code 83) is stored and the step is set to TxInfoEnd. Every handled response first
 * writes its status code into the step's shared connection state.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.tx.messages.SessionFeaturesResponse;
import com.fendaria.cgm.tx.messages.TransmitterRequests;
import com.fendaria.cgm.tx.messages.TransmitterVersionExtendedResponse;
import com.fendaria.cgm.tx.messages.VersionResponse;

final class TxInfoResponseCallback implements ResponseCallback {

    private TxInfoStep infoStep;

    TxInfoResponseCallback(TxInfoStep infoStep) {
        this.infoStep = infoStep;
    }

    @Override
    public final void onResponse(GattConnection connection, byte[] message) {
        // Only codes 75, 33 and 83 change anything. Any other code leaves the connect step and the
        // tracker untouched.
        switch (TransmitterRequests.getResponseCode(message)) {
            case 75: { // transmitter version response
                this.infoStep.connectData.setConnectStep(ConnectStep.TxInfoTransmitterVersionResponse);
                VersionResponse response = new VersionResponse(message);
                this.infoStep.connectData.setTransmitterVersionResponse(response);
                this.infoStep.connectData.setTransmitterStatusCode(response.getTransmitterStatusCode());
                // An unrecoverable status ends the chain with a disconnect. No further request is
                // sent, and the step never reaches TxInfoEnd, so TxInfoStep.isComplete stays
                // false.
                if (TransmitterRequests.isUnrecoverableError(this.infoStep.connectData.getTransmitterStatusCode())) {
                    connection.disconnect();
                } else {
                    byte[] req = TransmitterRequests.createFirmwareVersionRequest();
                    this.infoStep.connectData.setConnectStep(ConnectStep.TxInfoFirmwareVersionRequest);
                    // The tracker is armed before the write. That way it already holds this
                    // request's write-ack and indicate steps when the acknowledgement and
                    // indication arrive through TxInfoStep.
                    this.infoStep.controlPointGuard.arm(ConnectStep.TxInfoFirmwareVersionRequestWriteAck,
                                                        ConnectStep.TxInfoFirmwareVersionRequestIndicate);
                    connection.writeCharacteristic(ControlPointId.CgmControlPoint, req);
                }
                break;
            }
            case 83: { // transmitter version extended response
                this.infoStep.connectData.setConnectStep(ConnectStep.TxInfoTransmitterVersionExtendedResponse);
                SessionFeaturesResponse response = new SessionFeaturesResponse(message);
                this.infoStep.connectData.setTransmitterVersionExtendedResponse(response);
                this.infoStep.connectData.setTransmitterStatusCode(response.getTransmitterStatusCode());
                if (TransmitterRequests.isUnrecoverableError(this.infoStep.connectData.getTransmitterStatusCode())) {
                    connection.disconnect();
                } else {
                    // This is the last link of the chain. Besides the cached-details shortcut in
                    // TxInfoStep.start, it is the only place that sets TxInfoEnd.
                    this.infoStep.connectData.setConnectStep(ConnectStep.TxInfoEnd);
                }
                break;
            }
            case 33: { // firmware version response
                this.infoStep.connectData.setConnectStep(ConnectStep.TxInfoFirmwareVersionResponse);
                TransmitterVersionExtendedResponse response = new TransmitterVersionExtendedResponse(message);
                this.infoStep.connectData.setFirmwareVersionResponse(response);
                this.infoStep.connectData.setTransmitterStatusCode(response.getTransmitterStatusCode());
                if (TransmitterRequests.isUnrecoverableError(this.infoStep.connectData.getTransmitterStatusCode())) {
                    connection.disconnect();
                } else {
                    byte[] req = TransmitterRequests.createTransmitterVersionExtendedRequest();
                    this.infoStep.connectData.setConnectStep(ConnectStep.TxInfoTransmitterVersionExtendedRequest);
                    // This arms the tracker for the extended request, the third and last request
                    // of the chain. Its response comes back as code 83.
                    this.infoStep.controlPointGuard.arm(ConnectStep.TxInfoTransmitterVersionExtendedRequestWriteAck,
                                                        ConnectStep.TxInfoTransmitterVersionExtendedRequestIndicate);
                    connection.writeCharacteristic(ControlPointId.CgmControlPoint, req);
                }
                break;
            }
            default:
                break;
        }
    }
}
