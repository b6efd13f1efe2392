/*
 * Runs the authentication exchange on the authentication control point as a connect action. start
 * enables indications, and once they are on, sendChallenge writes a fresh 8-byte random challenge.
 * Write acks and indications pass through the ControlPointTracker, whose
 * AuthenticationResponseHandler2 calls back into onReplyToChallenge or onAuthenticationStatus. The
 * transmitter's hash of our challenge is checked against AES under the primary app key, then the
 * secondary, or a transmitter-ID key when neither is set. On a match, the transmitter's own
 * challenge is hashed with the same key and sent back, and the action completes at
 * AuthenticationEnd.
 */
package com.fendaria.cgm.tx.mediator;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import com.fendaria.cgm.appcompatability.AppCompatabilityChecker;
import com.fendaria.cgm.logging.Hex;
import com.fendaria.cgm.tx.messages.AuthChallengeMessage;
import com.fendaria.cgm.tx.messages.AuthStatusMessage;

final class AuthenticationStep2 extends ConnectAction
{
    /**
     * Package-private so AuthenticationResponseHandler2 can set connect steps and warnings on the
     * same session this step reads.
     */
    final TransmitterConnectionState session;
    /**
     * The challenge most recently sent by sendChallenge. onReplyToChallenge checks the
     * transmitter's hash against it, so a reply is only meaningful after a challenge has been
     * written.
     */
    byte[] challenge = null;

    private final SecureRandomSource random;
    private final ControlPointTracker controlPoint;

    // //////////////////////////////////////////////////////////
    // Construction
    // //////////////////////////////////////////////////////////

    public AuthenticationStep2(TransmitterConnectionState session, SecureRandomSource random)
    {
        this.session = session;
        this.random = random;
        // The handler is given this step, so responses the tracker accepts come back to
        // onReplyToChallenge and onAuthenticationStatus.
        this.controlPoint = new ControlPointTracker(ControlPointId.AuthenticationControlPoint, this.session, new AuthenticationResponseHandler2(this));
    }

    // //////////////////////////////////////////////////////////
    // Private AuthenticationStep2 methods
    // //////////////////////////////////////////////////////////

    final void onReplyToChallenge(GattConnection connection, byte[] response)
    {
        final AuthChallengeMessage authChallengeMessage = new AuthChallengeMessage(response);
        // The app-key path is taken if either key is set; a null primary simply fails verifyHash
        // and falls through to the secondary.
        final boolean applicationLevelKeyAvailable = (session.getAppAuthenticationPrimaryKey() != null ||
                                                      session.getAppAuthenticationSecondaryKey() != null);
        String successfullyAuthenticatedKey = null;
        if (applicationLevelKeyAvailable)
        {
            String appLevelKey = session.getAppAuthenticationPrimaryKey();
            boolean authenticatedWithPrimaryKey = verifyHash(appLevelKey, this.challenge, authChallengeMessage);
            if (authenticatedWithPrimaryKey)
            {
                session.log("Authenticated with primary key.");
                successfullyAuthenticatedKey = appLevelKey;
            }
            else
            {
                appLevelKey = session.getAppAuthenticationSecondaryKey();
                // Both stored keys are cleared before the secondary check. If that check also
                // fails, the retry in sendChallenge finds no app key and challenges with the
                // transmitter ID instead.
                session.setAppAuthenticationPrimaryKey(null);
                session.setAppAuthenticationSecondaryKey(null);

                authenticatedWithPrimaryKey = verifyHash(appLevelKey, this.challenge, authChallengeMessage);
                if (authenticatedWithPrimaryKey)
                {
                    session.log("Authenticated with secondary key.");
                    successfullyAuthenticatedKey = appLevelKey;
                }
            }

            if (successfullyAuthenticatedKey == null)
            {
                session.addWarning("Failed authentication with app keys.");
                // Sends a new random challenge instead of disconnecting, so the transmitter gets
                // another attempt.
                sendChallenge(connection);
            }
            else
            {
                // The transmitter's own challenge is hashed with whichever key verified, proving
                // to the transmitter that this side holds the same key.
                sendHashFromDisplay(connection, successfullyAuthenticatedKey, authChallengeMessage.getChallenge());
            }
        }
        else
        {
            // Without an app level key, the key is built from the transmitter ID
            final String transmitterId =
                "00" + session.getTransmitterId().toString() +
                "00" + session.getTransmitterId().toString();
            // With a six-character ID, the built key is 2 + 6 + 2 + 6 = 16 ASCII bytes, which is
            // the AES-128 key length that encryptAes needs.
            boolean authenticatedWithTxId = verifyHash(transmitterId, this.challenge, authChallengeMessage);

            if (!authenticatedWithTxId)
            {
                session.addWarning("Failed authentication with Tx ID.");
                // There is no key left to try on this path, so a mismatch ends the connection.
                connection.disconnect();
            }
            else
            {
                session.log("Authenticated with transmitter ID.");
                sendHashFromDisplay(connection, transmitterId, authChallengeMessage.getChallenge());
            }
        }
    }

    /**
     * Ends the exchange. A failed status records the failure and disconnects; success sets
     * AuthenticationEnd, which is the state isComplete looks for.
     */
    final void onAuthenticationStatus(GattConnection connection, byte[] response)
    {
        final AuthStatusMessage statusMessage = new AuthStatusMessage(response);
        boolean authStatus = statusMessage.isAuthenticationSuccessful();
        if (!authStatus)
        {
            session.setFailure("Authentication was not successful: " + Hex.toHexWithLength(response));
            connection.disconnect();
        }
        else
        {
            session.setConnectStep(ConnectStep.AuthenticationEnd);
        }
    }

    final void sendChallenge(GattConnection connection)
    {
        // A new 8-byte challenge is made on every call, including retries, so a reply is always
        // checked against the latest one. encryptAes doubles it to one 16-byte AES block.
        this.challenge = new byte[8];
        random.nextBytes(this.challenge);

        byte[] message;
        // The challenge message type must match the key the transmitter will hash with: the
        // transmitter-ID form only when neither app key is stored.
        if ((session.getAppAuthenticationPrimaryKey() == null) &&
            (session.getAppAuthenticationSecondaryKey() == null))
        {
            session.setConnectStep(ConnectStep.AuthenticationSendChallengeWithTxId);
            // The tracker is armed with this request's ack and indication steps before the write,
            // so it is ready for the callbacks that follow.
            this.controlPoint.arm(
                ConnectStep.AuthenticationSendChallengeWithTxIdWriteAck,
                ConnectStep.AuthenticationSendChallengeWithTxIdIndicate);

            message = AppCompatabilityChecker.createChallengeFromDisplayUsingTxId(this.challenge);
        }
        else
        {
            session.setConnectStep(ConnectStep.AuthenticationSendChallengeWithAppKey);
            this.controlPoint.arm(
                ConnectStep.AuthenticationSendChallengeWithAppKeyWriteAck,
                ConnectStep.AuthenticationSendChallengeWithAppKeyIndicate);
            message = AppCompatabilityChecker.createChallengeFromDisplayUsingAppKey(this.challenge);
        }
        connection.writeCharacteristic(ControlPointId.AuthenticationControlPoint, message);
    }

    /**
     * Encrypts the transmitter's challenge under the verified key and writes the result as the
     * hash-from-display message. If encryption fails, it records a failure and disconnects, so the
     * exchange never hangs waiting for a reply.
     */
    private void sendHashFromDisplay(
        GattConnection connection,
        String key,
        byte[] integerValue)
    {
        try
        {
            final byte[] challenge = encryptAes(key.getBytes(StandardCharsets.US_ASCII), integerValue);
            final byte[] message = AppCompatabilityChecker.createHashFromDisplay(challenge);

            session.setConnectStep(ConnectStep.AuthenticationSendHashFromDisplay);

            this.controlPoint.arm(
                ConnectStep.AuthenticationSendHashFromDisplayWriteAck,
                ConnectStep.AuthenticationSendHashFromDisplayIndicate);

            connection.writeCharacteristic(ControlPointId.AuthenticationControlPoint, message);
        }
        catch (GeneralSecurityException e)
        {
            session.setFailure("Error encrypting challenge value: " + e.getMessage(), e);
            connection.disconnect();
        }
    }

    /**
     * Returns true only when the key is non-null and the first 8 bytes of AES over the local
     * challenge equal the transmitter's hash. A mismatch also records a failure on the session,
     * even if a later key then verifies. A security exception gives false.
     */
    private boolean verifyHash(
        String authenticationKey,
        byte[] localChallenge,
        AuthChallengeMessage response)
    {
        boolean verified = false;
        if (authenticationKey != null)
        {
            try
            {
                final byte[] localHash = encryptAes(authenticationKey.getBytes(StandardCharsets.US_ASCII), localChallenge);
                verified = Arrays.equals(localHash, response.getHash());
                if (!verified)
                {
                    session.setFailure("Failed hash: calculated= " + Hex.toHexWithLength(localHash) + " tx=" + Hex.toHexWithLength(response.getHash()));
                }
            }
            catch (GeneralSecurityException ignore)
            {
            }
        }
        return verified;
    }

    /**
     * Builds one 16-byte block by writing value twice. An 8-byte value v becomes v followed by v;
     * a longer value overflows the buffer, and a shorter one leaves trailing zeros. The block is
     * encrypted with AES/ECB/NoPadding and truncated to 8 bytes. The key must be a valid AES
     * length, such as 16 ASCII characters.
     */
    private static byte[] encryptAes(
        byte[] key,
        byte[] value)
        throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // The byte order has no effect here, because only byte arrays are put into the buffer.
        final ByteBuffer buffer = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(value);
        buffer.put(value);

        final byte[] fullSize = buffer.array();
        final SecretKeySpec secret = new SecretKeySpec(key, "AES"); // 16 char ascii
        final Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secret);

        final byte[] tempHash = cipher.doFinal(fullSize);
        return Arrays.copyOf(tempHash, 8);
    }

    // //////////////////////////////////////////////////////////
    // Public AuthenticationStep2 methods
    // //////////////////////////////////////////////////////////

    @Override
    public final boolean isComplete()
    {
        // True only once a successful authentication status has set AuthenticationEnd.
        return ConnectStep.AuthenticationEnd == session.getConnectStep();
    }

    @Override
    public final void onCharacteristicChanged(GattConnection connection, ControlPointId controlPointId, byte[] value)
    {
        // Each indication is handed to the tracker, and then tryFinish lets the tracker act once
        // both the write ack and the indication it was armed for have arrived.
        this.controlPoint.onIndication(controlPointId, value);
        this.controlPoint.tryFinish(connection);
    }

    @Override
    public final void onCharacteristicChangedEnabled(GattConnection connection, ControlPointId controlPointId, int status)
    {
        if (!connection.isStatusSuccess(status))
        {
            session.setFailure("Failed to enable indications: 0x" + Integer.toHexString(status));
            connection.disconnect();
        }
        else
        {
            session.setConnectStep(ConnectStep.AuthenticationControlPointIndicationsEnabled);
            // The first challenge goes out only after indications are confirmed on, so the
            // transmitter's reply cannot be missed.
            sendChallenge(connection);
        }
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
            // Write acks go to the tracker only on success; a failed write disconnects before the
            // tracker sees it.
            this.controlPoint.onWriteResponse(controlPointId, value, status);
            this.controlPoint.tryFinish(connection);
        }
    }

    @Override
    public final void start(GattConnection connection)
    {
        // Both steps are set in a row, so observers see AuthenticationStart before the session
        // moves to enabling indications.
        session.setConnectStep(ConnectStep.AuthenticationStart);
        session.setConnectStep(ConnectStep.AuthenticationControlPointEnableIndications);
        connection.enableIndication(ControlPointId.AuthenticationControlPoint);
    }
}
