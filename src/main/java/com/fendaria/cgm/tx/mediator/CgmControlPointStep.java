/*
 * Connect action that rotates the app-level authentication key when the session reports that it
 * has expired. start either ends at once or creates a new 16-character key and stores it as
 * primary, keeping the old primary as secondary. It then writes the change request to the CGM
 * control point. Acks and indications pass through the ControlPointTracker to
 * CgmControlPointResponseHandler, which sets the AuthenticationExchangeEnd state that isComplete
 * checks.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.tx.messages.TransmitterRequests;
import com.fendaria.cgm.time.SystemTime;

import java.security.SecureRandom;

final class CgmControlPointStep extends ConnectAction
{
    /**
     * Package-private so CgmControlPointResponseHandler can update keys and steps on the same
     * session.
     */
    final TransmitterConnectionState session;
    private final ControlPointTracker controlPoint;

    public CgmControlPointStep(TransmitterConnectionState session)
    {
        this.session = session;
        this.controlPoint = new ControlPointTracker(ControlPointId.CgmControlPoint, this.session, new CgmControlPointResponseHandler(this));
    }

    // //////////////////////////////////////////////////////////
    // Public CgmControlPointStep methods
    // //////////////////////////////////////////////////////////

    @Override
    public final boolean isComplete()
    {
        return ConnectStep.AuthenticationExchangeEnd == session.getConnectStep();
    }

    @Override
    public final void onCharacteristicChanged(GattConnection connection, ControlPointId controlPointId, byte[] value)
    {
        this.controlPoint.onIndication(controlPointId, value);
        this.controlPoint.tryFinish(connection);
    }

    @Override
    public final void onCharacteristicWrite(GattConnection connection, ControlPointId controlPointId, byte[] value, int status)
    {
        if (!connection.isStatusSuccess(status))
        {
            session.setFailure("Characteristic write failure: 0x" + Integer.toHexString(status));
            connection.disconnect();
        }
        else
        {
            this.controlPoint.onWriteResponse(controlPointId, value, status);
            this.controlPoint.tryFinish(connection);
        }
    }

    @Override
    public final void start(GattConnection connection)
    {
        session.setConnectStep(ConnectStep.AuthenticationExchangeStart);

        // When the app level key has expired, a new random one is sent to the transmitter
        boolean changeAppKey = this.session.isAppAuthenticationKeyExchangeRequired(SystemTime.getCurrentSystemTime());
        if (!changeAppKey)
        {
            // No write is made, and the action is complete at once.
            session.setConnectStep(ConnectStep.AuthenticationExchangeEnd);
        }
        else
        {
            session.log("Application Key is expired");
            session.setConnectStep(ConnectStep.AuthenticationExchangeRequest);

            // Sixteen printable ASCII characters from a secure random source; sixteen ASCII bytes
            // make a 128-bit AES key.
            final SecureRandom random = new SecureRandom();
            final char[] newAppKeyChars = new char[16];
            for (int i = 0; i < newAppKeyChars.length; i++)
            {
                // nextInt(94) gives 0..93, which added to '!' (33) gives 33..126: every printable
                // ASCII character except space.
                newAppKeyChars[i] = (char) ('!' + random.nextInt('~' - '!' + 1));
            }
            final String newAppKey = new String(newAppKeyChars);
            // The old primary stays available as secondary, so AuthenticationStep2 can still
            // verify with it if the transmitter did not take the new key.
            session.setAppAuthenticationSecondaryKey(session.getAppAuthenticationPrimaryKey());
            session.setAppAuthenticationPrimaryKey(newAppKey);
            // The timestamp stays null until the transmitter's one-byte reply confirms the change.
            session.setAppAuthenticationTimestamp(null);

            final byte[] message = TransmitterRequests.createChangeToNewAppLevelKeyRequest(newAppKey);
            this.controlPoint.arm(ConnectStep.AuthenticationExchangeRequestWriteAck, ConnectStep.AuthenticationExchangeRequestIndicate);
            connection.writeCharacteristic(ControlPointId.CgmControlPoint, message);
        }
    }
}
