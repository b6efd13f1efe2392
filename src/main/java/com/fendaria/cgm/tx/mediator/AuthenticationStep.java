/*
 * Runs the pairing phase of a connection as a chain of GATT callbacks. start() arms a
 * ControlPointTracker and writes a keep-alive request to the authentication control point. The
 * tracker waits for both the write acknowledgement and the indication, then calls
 * AuthenticationResponseHandler. That handler disables indications, and the callback for that
 * requests a bond. onBonded finishes by setting PairEnd, which is the step isComplete() checks.
 * The TransmitterConnectionState is shared with the handler through the package-visible connection
 * field.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.appcompatability.AppCompatabilityChecker;

final class AuthenticationStep extends ConnectAction {

    final TransmitterConnectionState connection;

    private final ControlPointTracker controlPoint;

    public AuthenticationStep(TransmitterConnectionState connectionState) {
        connection = connectionState;
        // The tracker must exist before start() arms it; the handler is given this step so it can
        // reach connection.
        controlPoint = new ControlPointTracker(ControlPointId.AuthenticationControlPoint, connection, new AuthenticationResponseHandler(this, (byte) 0));
    }

    @Override
    public final boolean isComplete() {
        return (ConnectStep.PairEnd == connection.getConnectStep());
    }

    @Override
    public final void onBonded(GattConnection gatt) {
        gatt.requestConnectionPriority();
        connection.setConnectStep(ConnectStep.PairBondCreated);

        // Pairing is reported as complete once the bond exists.
        connection.setConnectStep(ConnectStep.PairEnd);
    }

    @Override
    public final void onCharacteristicChanged(GattConnection gatt, ControlPointId characteristic, byte[] data) {
        controlPoint.onIndication(characteristic, data);
        controlPoint.tryFinish(gatt);
    }

    @Override
    public final void onCharacteristicChangedDisabled(GattConnection gatt, ControlPointId characteristic, int status) {

        // indications on the control point are disabled,
        // so move on and create the bond
        connection.setConnectStep(ConnectStep.PairAuthenticationControlPointIndicationsDisabled);
        gatt.createBond2();
        connection.setConnectStep(ConnectStep.PairCreateBond);
    }

    @Override
    public final void onCharacteristicWrite(GattConnection gatt, ControlPointId characteristic, byte[] data, int status) {
        // A failed write status ends pairing: status 133 gives the failure text "Characteristic
        // write failure: 0x85", and the link is dropped.
        if (gatt.isStatusSuccess(status)) {
            controlPoint.onWriteResponse(characteristic, data, status);
            controlPoint.tryFinish(gatt);
        } else {
            connection.setFailure("Characteristic write failure: 0x" + Integer.toHexString(status));
            gatt.disconnect();
       }
    }

    @Override
    public final void start(GattConnection gatt) {
        connection.setConnectStep(ConnectStep.PairStart);

        // Ask the transmitter to keep the unpaired connection alive.
        final int keepAliveTimeout = 60;
        byte[] requestPayload = AppCompatabilityChecker.createKeepConnectionAliveRequest(keepAliveTimeout);
        connection.setConnectStep(ConnectStep.PairRequestKeepConnectionAlive);

        // Arming comes before the write so that a fast acknowledgement or indication is not
        // treated as arriving while the tracker is inactive.
        controlPoint.arm(ConnectStep.PairRequestKeepConnectionAliveWriteAck, ConnectStep.PairRequestKeepConnectionAliveIndicate);
        gatt.writeCharacteristic(ControlPointId.AuthenticationControlPoint, requestPayload);
    }
}
