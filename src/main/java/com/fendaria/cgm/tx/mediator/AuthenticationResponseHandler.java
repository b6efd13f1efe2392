/*
 * Reacts to the transmitter's reply to the keep-alive request that AuthenticationStep sends. On a
 * successful generic response it advances the connect step and turns off indications on the
 * authentication control point. A failed reply records the payload in hex as a failure and
 * disconnects.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.appcompatability.AppCompatabilityChecker;
import com.fendaria.cgm.logging.Hex;
import com.samsung.android.sdk.internal.healthdata.t;

final class AuthenticationResponseHandler implements ResponseCallback {

    private AuthenticationStep authStep;

    private AuthenticationResponseHandler(AuthenticationStep authStep) {
        this.authStep = authStep;
    }

    @Override
    public final void onResponse(GattConnection gatt, byte[] payload) {
        // Payloads that fail the generic-response check are dropped without recording a failure or
        // changing the step.
        if (AppCompatabilityChecker.isGenericResponse(payload)) {
            // If the transmitter does not accept the keep-alive request, abort.
            t response = new t(payload);
            if (!response.isSuccess()) {
                authStep.connection.setFailure("Received an unsuccessful response: " + Hex.toHexWithLength(payload));
                gatt.disconnect();
            } else {

                authStep.connection.setConnectStep(ConnectStep.PairResponseKeepConnectionAlive);

                // Next step is to unsubscribe from indication of the
                // authentication control point.
                authStep.connection.setConnectStep(ConnectStep.PairAuthenticationControlPointDisableIndications);
                gatt.disableNotification(ControlPointId.AuthenticationControlPoint);
            }
        }
    }

    /**
     * AuthenticationStep creates the handler through this constructor, passing (byte) 0.
     */
    AuthenticationResponseHandler(AuthenticationStep authStep, byte b) {
        this(authStep);
    }
}
