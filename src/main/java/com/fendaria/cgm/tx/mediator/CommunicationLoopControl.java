package com.fendaria.cgm.tx.mediator;

/**
 * Controls the transmitter communication loop and its callbacks.
 */
public interface CommunicationLoopControl
{
	/**
	 * Tears down the communication.
	 */
	void teardown();

	/**
	 * Enables the communication loop.
	 * <p>See also</p>
	 * <p>{@link #disableCommunicationLoop()}</p>
	 */
	void enableCommunicationLoop();

	/**
	 * Disables the communication loop.
	 * <p>See also</p>
	 * <p>{@link #enableCommunicationLoop()}</p>
	 */
	void disableCommunicationLoop();

	/**
	 * Returns a boolean indicating if the communication loop is enabled.
	 * @return A boolean indicating if the communication loop is enabled.
	 */
    boolean isCommunicationLoopEnabled();

    /**
     * Returns a boolean indicating if Bluetooth is currently on.
     *
     * @return A boolean indicating if Bluetooth is currently on.
     */
    boolean isBluetoothOn();

    /**
     * Adds a listener for connection events; unregister takes the same instance.
     */
    void registerCommunicationCallback(ConnectionEventListener callback);
    void unregisterCommunicationCallback(ConnectionEventListener callback);

    /**
     * Only one provider is kept; unset takes no argument and removes whichever provider is set.
     */
    void setConnectionCriteriaProvider(ConnectionProvider provider);
    void unsetConnectionCriteriaProvider();
}
