/*
 * Handles the two replies of the query phase in order. An EGV reply is stored and followed by a
 * request for calibration bounds, and the calibration bounds reply is stored and ends the phase.
 * Each reply is saved on the connection state with its status code before the unrecoverable-error
 * check, so the data is kept even when the link is then dropped. Other response codes are ignored.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.tx.messages.CalibrationDataMessage;
import com.fendaria.cgm.tx.messages.EgvResponse;
import com.fendaria.cgm.tx.messages.TransmitterRequests;

final class CgmQueryResponseHandler implements ResponseCallback {

    private CgmQueryStep step;

    CgmQueryResponseHandler(CgmQueryStep step) {
        this.step = step;
    }

    @Override
    public void onResponse(GattConnection gatt, byte[] response) {

        switch (TransmitterRequests.getResponseCode(response)) {

            // EGV response
            case 49:
                step.connectContext.setConnectStep(ConnectStep.CgmQueryResponseEgv);
                EgvResponse egvResponse = new EgvResponse(response);
                step.connectContext.setEgvResponse(egvResponse);
                step.connectContext.setTransmitterStatusCode(
                        egvResponse.getTransmitterStatusCode());
                if (TransmitterRequests.isUnrecoverableError(
                        step.connectContext.getTransmitterStatusCode())) {
                    gatt.disconnect();
                } else {
                    // The follow-up request goes through the step's own tracker, re-armed for the
                    // calibration bounds exchange, which is why CgmQueryStep leaves
                    // characteristicHelper visible to this class.
                    byte[] controlPointRequest = TransmitterRequests.createCalBoundsRequest();
                    step.connectContext.setConnectStep(ConnectStep.CgmQueryRequestCalBounds);

                    step.characteristicHelper.arm(ConnectStep.CgmQueryRequestCalBoundsWriteAck,
                            ConnectStep.CgmQueryRequestCalBoundsIndicate);
                    gatt.writeCharacteristic(ControlPointId.CgmControlPoint, controlPointRequest);
                }
                break;

            // calibration bounds response
            case 51:
                step.connectContext.setConnectStep(ConnectStep.CgmQueryResponseCalBounds);
                CalibrationDataMessage calBoundsResponse = new CalibrationDataMessage(response);
                step.connectContext.setCalBoundsResponse(
                        calBoundsResponse);
                step.connectContext.setTransmitterStatusCode(
                        calBoundsResponse.getTransmitterStatusCode());
                if (TransmitterRequests.isUnrecoverableError(
                        step.connectContext.getTransmitterStatusCode())) {
                    gatt.disconnect();
                } else {
                    // Only this line completes the query step; an unrecoverable status disconnects
                    // and leaves it unfinished.
                    step.connectContext.setConnectStep(ConnectStep.CgmQueryEnd);
                }
                break;

            default:
                break;
        }
    }
}
