package com.fendaria.cgm.tx.mediator;

import java.util.ArrayList;

/** For core engine tests: what the mediator hands its listeners after a connection, and the criteria it reads. */
public final class CoreLinkTap {
    private CoreLinkTap() {}

    /** As ConnectionSuccessTask does: each registered listener gets the connection's SessionData. */
    public static void handOn(CommunicationLoopControl mediator, SessionData data) {
        // Iterates over a copy, so a listener that registers or unregisters from inside its
        // callback does not disturb this loop over m_callbacks.
        for (ConnectionEventListener callback : new ArrayList<>(((TransmitterMediator) mediator).m_callbacks)) {
            callback.evConnectionSuccess(data);
        }
    }

    /** As the publisher does for a failed connection and for an incompatible transmitter found by the scan. */
    public static void fail(CommunicationLoopControl mediator, ConnectionErrorEvent error, boolean incompatible) {
        for (ConnectionEventListener callback : new ArrayList<>(((TransmitterMediator) mediator).m_callbacks)) {
            if (incompatible) {
                callback.evIncompatibleTransmitter(error.getTransmitterId(), "incompatible");
            } else {
                callback.evConnectionError(error);
            }
        }
    }

    /**
     * Returns the mediator's own provider rather than a copy, so a test sees exactly the criteria
     * the mediator reads.
     */
    public static ConnectionProvider criteria(CommunicationLoopControl mediator) {
        return ((TransmitterMediator) mediator).m_provider;
    }
}
