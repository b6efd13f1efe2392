/*
 * Builds the ConnectAction for a stage-opening ConnectStep and hands each new action the shared
 * TransmitterConnectionState. The action built for AuthenticationStart also gets the single static
 * SecureRandomSource.
 */
package com.fendaria.cgm.tx.mediator;

/**
 * A factory that generates new actions.
 */
final class ConnectActionFactory
{
    /**
     * Created once when the class loads and shared by every AuthenticationStep2 this factory
     * creates, rather than one per connection.
     */
    private static SecureRandomSource cryptoHelper = new SecureRandomSource();

    /**
     * Creates new actions.
     *
     * @param step
     *            The current step used to create a new action.
     * @param transmitterState
     *            The state of the transmitter performing the connection.
     * @return An object that handles all the actions in a process.
     */
    public static ConnectAction create(ConnectStep step, TransmitterConnectionState transmitterState)
    {
        ConnectAction action;
        // Each call returns a new action, so no state carries over from an earlier call with the
        // same step. A null step makes the enum switch throw NullPointerException.
        switch (step)
        {
        case ServiceDiscoveryStart:
            action = new ServiceDiscoveryStep(transmitterState);
            break;

        case PairStart:
            action = new AuthenticationStep(transmitterState);
            break;

        case AuthenticationStart:
            action = new AuthenticationStep2(transmitterState, cryptoHelper);
            break;

        case SecureLinkSubscribeStart:
            action = new SecureLinkSubscribeStep(transmitterState);
            break;

        case AdvertisingSyncStart:
            action = new AdvertisingSyncProcedure(transmitterState);
            break;

        case AuthenticationExchangeStart:
            action = new CgmControlPointStep(transmitterState);
            break;

        case CgmTimeStart:
            action = new CgmTimeStep(transmitterState);
            break;

        case TxInfoStart:
            action = new TxInfoStep(transmitterState);
            break;

        case CgmCommandStart:
            action = new CgmCommandStep(transmitterState);
            break;

        case CgmQueryStart:
            action = new CgmQueryStep(transmitterState);
            break;

        case BackfillStart:
            action = new BackfillStep(transmitterState);
            break;

        case TxBatteryStart:
            action = new TxBatteryStep(transmitterState);
            break;

        case DisconnectStart:
            action = new DisconnectStep(transmitterState);
            break;

        // Any step without a case lands here. For example, create(ConnectStep.ConnectStart, state)
        // throws with the message "Unknown action: ConnectStart", and intermediate and End steps
        // throw the same way.
        default:
            throw new IllegalArgumentException("Unknown action: " + step);
        }

        return action;
    }
}
