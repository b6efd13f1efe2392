package com.fendaria.cgm.tx.mediator;

/**
 * Provides a connection to a transmitter.
 */
public interface ConnectionProvider
{
    /**
     * Each call returns a ConnectionRequest for the transmitter.
     */
    ConnectionRequest getConnection();
}
