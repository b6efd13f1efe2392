/*
 * Runs GATT service discovery as one connection step. start records ServiceDiscoveryStart and asks
 * the connection to discover services. onServicesDiscovered then either sets ServiceDiscoveryEnd,
 * which is the only state isComplete accepts, or records a failure, sets ServiceDiscoveryFailed
 * and disconnects.
 */
package com.fendaria.cgm.tx.mediator;

/** Performs service discovery during the connection process. */
final class ServiceDiscoveryStep extends ConnectAction {

	/** Information about the current connection cycle. */
	private final TransmitterConnectionState connectData;

	/**
	 * Constructor.
	 *
	 * @param connectData Information about the current connection cycle.
	 */
	public ServiceDiscoveryStep(TransmitterConnectionState connectData) {
		this.connectData = connectData;
	}

	@Override
	public final boolean isComplete() {
		return ConnectStep.ServiceDiscoveryEnd == this.connectData.getConnectStep();
	}

	@Override
	public final void onServicesDiscovered(GattConnection connection, int status) {
		if (!connection.isStatusSuccess(status)) {
			this.connectData.setFailure("Service discovery failed: 0x" + Integer.toHexString(status));
			this.connectData.setConnectStep(ConnectStep.ServiceDiscoveryFailed);
			connection.disconnect();
		} else if (!connection.hasAllCharacteristics()) {
			this.connectData.setFailure("Service discovery missing handles");
			this.connectData.setConnectStep(ConnectStep.ServiceDiscoveryFailed);
			connection.disconnect();
		} else {
			this.connectData.setConnectStep(ConnectStep.ServiceDiscoveryEnd);
		}
	}

	@Override
	public final void start(GattConnection connection) {
		this.connectData.setConnectStep(ConnectStep.ServiceDiscoveryStart);
		connection.discoverServices();
	}
}
