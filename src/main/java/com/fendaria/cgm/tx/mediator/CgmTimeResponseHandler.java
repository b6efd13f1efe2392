/*
 * Handles the reply to the time request. It stores the session signature and a mapping from the
 * local system time at reception to the transmitter's current time. CgmCommandStep later uses that
 * mapping to turn command timestamps into transmitter time.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;
import com.fendaria.cgm.tx.messages.TransmitterRequests;
import com.fendaria.cgm.tx.messages.TransmitterTimeResponse;

final class CgmTimeResponseHandler implements ResponseCallback {

    private CgmTimeStep step;

    CgmTimeResponseHandler(CgmTimeStep step) {
        this.step = step;
    }

    @Override
    public void onResponse(GattConnection gatt, byte[] response) {

        switch (TransmitterRequests.getResponseCode(response)) {

            // transmitter time and session signature
            case 37:
                // System time is taken first, before parsing, so it lies as close as this code
                // allows to the moment the reply was received.
                SystemTime mappedSystemTime = SystemTime.getCurrentSystemTime();
                step.connectContext.setConnectStep(ConnectStep.CgmTimeResponseTxTimeAndSessionSignature);
                TransmitterTimeResponse txIdResponse = new TransmitterTimeResponse(response);
                step.connectContext.setSessionSignature(
                        TransmitterTime.create(txIdResponse.getSessionSignature()));
                step.connectContext.setTransmitterSyncTime(new TransmitterTimeMapping(mappedSystemTime,
                        new TransmitterTime(txIdResponse.getCurrentTransmitterTime())));
                step.connectContext.setTransmitterStatusCode(
                        txIdResponse.getTransmitterStatusCode());
                // The session signature and sync time are already stored when an unrecoverable
                // status disconnects; only CgmTimeEnd is withheld.
                if (TransmitterRequests.isUnrecoverableError(
                        step.connectContext.getTransmitterStatusCode())) {
                    gatt.disconnect();
                } else {
                    step.connectContext.setConnectStep(ConnectStep.CgmTimeEnd);
                }
                break;

            default:
                break;
        }
    }
}
