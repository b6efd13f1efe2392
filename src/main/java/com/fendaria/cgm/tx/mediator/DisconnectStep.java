/*
 * Ends a session by writing a disconnect request to the CGM control point; isComplete() turns true
 * once any write callback arrives.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.tx.messages.TransmitterRequests;

public final class DisconnectStep extends ConnectAction {
    private final TransmitterConnectionState m_data;

    public DisconnectStep(TransmitterConnectionState connectionState) {
        m_data = connectionState;
    }

    @Override
    public final boolean isComplete() {
        return (ConnectStep.DisconnectEnd == m_data.getConnectStep());
    }

    @Override
    public final void start(GattConnection gatt) {
        m_data.setConnectStep(ConnectStep.DisconnectStart);

        byte[] requestPayload = TransmitterRequests.createDisconnectRequest();
        gatt.writeCharacteristic(ControlPointId.CgmControlPoint, requestPayload);
    }

    @Override
    public final void onCharacteristicWrite(GattConnection gatt, ControlPointId characteristic, byte[] data, int status) {

        // Status and characteristic are not checked, so a failed write completes the step as well.
        m_data.setConnectStep(ConnectStep.DisconnectEnd);
    }
}
