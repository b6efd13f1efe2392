/*
 * Drives a transmitter connection through a fixed chain of phases, each a ConnectAction created by
 * ConnectActionFactory from the shared connection state. The order is service discovery,
 * authentication, pairing when not bonded, secure link subscription, advertising sync,
 * authentication exchange, time, transmitter info, commands when any are queued, query, backfill,
 * battery and disconnect. Each GATT callback goes to the current phase. advanceConnectStep then
 * checks whether that phase has finished and, if so, picks the next phase from the connect step it
 * ended on. When no next phase exists, the connection is closed.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.logging.Log2;

final class ConnectStateMachine {

    /**
     * Null before the first phase starts and again after the chain runs out. The callback
     * forwarders other than updateRssi and onConnectionOpened dereference it, so they need a
     * current phase.
     */
    private ConnectAction currentStep = null;

    private final TransmitterConnectionState context;

    public ConnectStateMachine(TransmitterConnectionState state) {
        context = state;
    }

    private void advanceConnectStep(GattConnection gatt) {

        if (null == currentStep ||
                currentStep.isComplete()) {

            if (null != currentStep) {
                Log2.verbose("TransmitterBLE", "[end]:" + currentStep.getClass().getSimpleName());
            }

            // A phase that finishes inside start is ended at once and the loop moves on; the first
            // phase still waiting for callbacks stops the loop.
            do {
                currentStep = nextStep(gatt);
                if (currentStep != null) {
                    Log2.verbose("TransmitterBLE",
                            "[start]:" + currentStep.getClass().getSimpleName());
                    currentStep.start(gatt);
                    if (currentStep.isComplete()) {
                        Log2.verbose("TransmitterBLE",
                                "[end]: " + currentStep.getClass().getSimpleName());
                    } else {
                        break;
                    }
                }
            } while (currentStep != null);

            // Reached when nextStep returns null, either after DisconnectEnd or for a connect step
            // that nextStep does not list.
            if (null == currentStep) {
                gatt.disconnect();
            }
        }
    }

    private ConnectAction nextStep(GattConnection gatt) {

        ConnectAction result = null;

        // The next phase is chosen only from the connect step the previous phase left, so each
        // phase must end on the End value listed here for the chain to go on.
        ConnectStep curStep = context.getConnectStep();

        switch (curStep) {

            case ConnectStart:
                result = ConnectActionFactory.create(ConnectStep.ServiceDiscoveryStart, context);
                break;
            case ServiceDiscoveryEnd:
                result = ConnectActionFactory.create(ConnectStep.AuthenticationStart, context);
                break;
            case AuthenticationEnd:
                // A bonded device skips pairing and goes straight to secure link subscription.
                result = gatt.isBonded() ? ConnectActionFactory.create(ConnectStep.SecureLinkSubscribeStart, context) :
                        ConnectActionFactory.create(ConnectStep.PairStart, context);
                break;
            case PairEnd:
                result = ConnectActionFactory.create(ConnectStep.SecureLinkSubscribeStart, context);
                break;
            case SecureLinkSubscribeEnd:
                result = ConnectActionFactory.create(ConnectStep.AdvertisingSyncStart, context);
                break;
            case AdvertisingSyncEnd:
                result = ConnectActionFactory.create(ConnectStep.AuthenticationExchangeStart, context);
                break;
            case AuthenticationExchangeEnd:
                result = ConnectActionFactory.create(ConnectStep.CgmTimeStart, context);
                break;
            case CgmTimeEnd:
                result = ConnectActionFactory.create(ConnectStep.TxInfoStart, context);
                break;
            case TxInfoEnd:
                // An empty command list skips the command phase; otherwise CgmCommandEnd leads on
                // to the query.
                result = (!context.getCgmCommands().isEmpty()) ?
                        ConnectActionFactory.create(ConnectStep.CgmCommandStart, context) :
                        ConnectActionFactory.create(ConnectStep.CgmQueryStart, context);
                break;
            case CgmCommandEnd:
                result = ConnectActionFactory.create(ConnectStep.CgmQueryStart, context);
                break;
            case CgmQueryEnd:
                result = ConnectActionFactory.create(ConnectStep.BackfillStart, context);
                break;
            case BackfillEnd:
                result = ConnectActionFactory.create(ConnectStep.TxBatteryStart, context);
                break;
            case TxBatteryEnd:
                result = ConnectActionFactory.create(ConnectStep.DisconnectStart, context);
                break;
            case DisconnectEnd:
                // ConnectEnd is set and null returned, which ends the loop in advanceConnectStep
                // and leads to the disconnect there.
                context.setConnectStep(ConnectStep.ConnectEnd);
                result = null;
                break;
            default:
                break;
        }

        return result;
    }

    public final void updateRssi(int rssi) {
        context.setRemoteRssi(rssi);
    }

    public final void onConnectionOpened(GattConnection gatt) {
        // The first phase is created here, and it is the service discovery phase only if the
        // connect step is ConnectStart at this point.
        gatt.readRemoteRssi();
        advanceConnectStep(gatt);
    }

    public final void servicesDiscovered(GattConnection gatt, int status) {

        currentStep.onServicesDiscovered(gatt, status);
        // Each forwarder below follows this order: deliver the event to the current phase, then
        // let advanceConnectStep move on if that event finished it.
        advanceConnectStep(gatt);
    }

    public final void characteristicChangeEnabled(GattConnection gatt, ControlPointId controlPointId, int status) {

        currentStep.onCharacteristicChangedEnabled(gatt, controlPointId, status);
        advanceConnectStep(gatt);
    }

    public final void characteristicChanged(GattConnection gatt, ControlPointId controlPointId, byte[] value) {

        currentStep.onCharacteristicChanged(gatt, controlPointId, value);
        advanceConnectStep(gatt);
    }

    public final void characteristicRead(GattConnection gatt, ControlPointId controlPointId, byte[] value, int status) {

        currentStep.onCharacteristicRead(gatt, controlPointId, value, status);
        advanceConnectStep(gatt);
    }

    public final void bonded(GattConnection gatt) {

        currentStep.onBonded(gatt);
        advanceConnectStep(gatt);
    }

    public final void characteristicChangeDisabled(GattConnection gatt, ControlPointId controlPointId, int status) {

        currentStep.onCharacteristicChangedDisabled(gatt, controlPointId, status);
        advanceConnectStep(gatt);
    }

    public final void characteristicWritten(GattConnection gatt, ControlPointId controlPointId, byte[] value, int status) {

        currentStep.onCharacteristicWrite(gatt, controlPointId, value, status);
        advanceConnectStep(gatt);
    }
}
