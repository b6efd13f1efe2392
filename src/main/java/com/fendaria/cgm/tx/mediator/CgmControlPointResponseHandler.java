/*
 * Handles CGM control point responses for CgmControlPointStep, and acts only on code 16, the reply
 * to the app-key change request. A one-byte reply completes the exchange: the new primary key is
 * copied into the secondary slot and the time is stamped. Any other length disconnects, and other
 * response codes are ignored.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.tx.messages.TransmitterRequests;
import com.fendaria.cgm.time.SystemTime;

final class CgmControlPointResponseHandler implements ResponseCallback
{
    private CgmControlPointStep step;

    CgmControlPointResponseHandler(CgmControlPointStep step)
    {
        this.step = step;
    }

    // //////////////////////////////////////////////////////////
    // ResponseCallback implementation
    // //////////////////////////////////////////////////////////

    @Override
    public final void onResponse(GattConnection connection, byte[] response)
    {
        final int responseCode = TransmitterRequests.getResponseCode(response);
        switch (responseCode)
        {
            // Reply to the app level key change request
            case 16:
            {
                if (response.length != 1)
                {
                    connection.disconnect();
                }
                else
                {
                    this.step.session.setConnectStep(ConnectStep.AuthenticationExchangeResponse);

                    // After this, both slots hold the new key, and the timestamp replaces the null
                    // that was set when the request went out.
                    this.step.session.setAppAuthenticationSecondaryKey(this.step.session.getAppAuthenticationPrimaryKey());
                    this.step.session.setAppAuthenticationTimestamp(SystemTime.getCurrentSystemTime());

                    // This is the step CgmControlPointStep.isComplete waits for.
                    this.step.session.setConnectStep(ConnectStep.AuthenticationExchangeEnd);
                }
                break;
            }
            default:
                break;
        }
    }
}
