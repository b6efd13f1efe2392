/*
 * Matches a write acknowledgement and an indication on one control point, in either order. Once
 * both have arrived, it passes the indication payload to a ResponseCallback. arm() must run before
 * each exchange; events that arrive while the tracker is disarmed only add warnings to the
 * connection. Completing an exchange disarms the tracker, so duplicates after that are warned
 * about.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.logging.Hex;

final class ControlPointTracker {

    private final ControlPointId m_characteristic;
    private final TransmitterConnectionState m_connection;
    private final ResponseCallback m_responseCallback;
    private ConnectStep m_writeStep = null;
    private ConnectStep m_indicateStep = null;
    private boolean m_isWriteAcked = false;
    private boolean m_isIndicateReceived = false;
    private byte[] m_indicateResp;
    /**
     * Set by arm() and cleared when tryFinish fires the callback.
     */
    private boolean m_isActive = false;

    public final void arm(ConnectStep writeStep, ConnectStep indicateStep) {
        m_isActive = true;
        m_isWriteAcked = false;
        m_isIndicateReceived = false;
        m_writeStep = writeStep;
        m_indicateStep = indicateStep;
    }

    public ControlPointTracker(ControlPointId characteristic, TransmitterConnectionState connection, ResponseCallback response) {
        m_characteristic = characteristic;
        m_connection = connection;
        m_responseCallback = response;
    }

    public final void onIndication(ControlPointId characteristic, byte[] data) {
        if (!m_isActive)
        {
            m_connection.addWarning("Control Point not active for indicate/notify: " + characteristic + " payload: " + Hex.toHexWithLength(data));
            return;
        }

        // While armed, indications on other characteristics are skipped silently; a repeat on this
        // characteristic replaces the stored payload.
        if (characteristic == m_characteristic) {
            m_connection.setConnectStep(m_indicateStep);
            m_isIndicateReceived = true;
            m_indicateResp = data;
        }
    }

    public final void onWriteResponse(ControlPointId characteristic, byte[] payload, int status) {
        if (!m_isActive)
        {
            m_connection.addWarning("Control Point not active for write: " + characteristic + " payload= " + Hex.toHexWithLength(payload) + " status=" + status);
            return;
        }

        if (characteristic == m_characteristic) {
            m_connection.setConnectStep(m_writeStep);
            m_isWriteAcked = true;
        }
    }

    public final void tryFinish(GattConnection gatt) {
        if (!m_isActive)
        {
            m_connection.addWarning("Not able to process");
            return;
        }

        // Example: after the write acknowledgement alone, this test fails and nothing happens. The
        // later indication makes both flags true, and the callback runs once.
        if (m_isWriteAcked && m_isIndicateReceived) {
            m_isActive = false;
            // Clean up in case we receive callbacks unexpectedly
            m_isWriteAcked = false;
            m_isIndicateReceived = false;
            // The flags are cleared before this call, so onResponse may arm the tracker again for
            // a follow-up exchange.
            m_responseCallback.onResponse(gatt, m_indicateResp);
        }
    }
}
