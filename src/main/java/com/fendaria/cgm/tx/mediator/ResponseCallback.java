/*
 * Receives the indication payload when a ControlPointTracker exchange completes.
 */
package com.fendaria.cgm.tx.mediator;

interface ResponseCallback {
    void onResponse(GattConnection gatt, byte[] payload);
}
