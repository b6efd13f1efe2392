/*
 * Routes each response from the authentication control point to the matching AuthenticationStep2
 * handler. A reply to challenge or an authentication status first records its connect step on the
 * step's session, then passes on the raw bytes. Any other response is only logged as a warning
 * with its hex dump, and the step's state stays as it was.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.appcompatability.AppCompatabilityChecker;
import com.fendaria.cgm.logging.Hex;

final class AuthenticationResponseHandler2 implements ResponseCallback
{
    private AuthenticationStep2 step;

    AuthenticationResponseHandler2(AuthenticationStep2 step)
    {
        this.step = step;
    }

    // //////////////////////////////////////////////////////////
    // ResponseCallback implementation
    // //////////////////////////////////////////////////////////

    @Override
    public final void onResponse(GattConnection connection, byte[] response)
    {
        if (AppCompatabilityChecker.isReplyToChallenge(response))
        {
            // The step is recorded before the handler runs because the handler may move the
            // session on, for example to AuthenticationSendHashFromDisplay; the reverse order
            // would overwrite that later step.
            this.step.session.setConnectStep(ConnectStep.AuthenticationReceiveReplyToChallenge);
            this.step.onReplyToChallenge(connection, response);
        }

        else if (AppCompatabilityChecker.isAuthenticationStatus(response))
        {
            this.step.session.setConnectStep(ConnectStep.AuthenticationReceiveAuthenticationStatus);
            this.step.onAuthenticationStatus(connection, response);
        }
        else
        {
            this.step.session.addWarning("Received unexpected response: " + Hex.toHexWithLength(response));
        }
    }
}
