package com.fendaria.cgm.tx.mediator;

/** Subscribes indications for the CGM Control Point. */
final class SecureLinkSubscribeStep extends ConnectAction {
	/** Information about this connection cycle. */
	private final TransmitterConnectionState connectData;

	/**
	 * Constructor.
	 *
	 * @param connectData
	 *        Information about this connection cycle.
	 */
	public SecureLinkSubscribeStep(TransmitterConnectionState connectData) {
		this.connectData = connectData;
	}

	@Override
	public final boolean isComplete() {
		// Only the final step counts; an intermediate step or a failure leaves this false.
		return ConnectStep.SecureLinkSubscribeEnd == this.connectData.getConnectStep();
	}

	@Override
	public final void onBonded(GattConnection connection) {
		// A bonding event during this step is noted in the warnings for diagnostic purposes.
		this.connectData.addWarning("Bond appears to have been lost and restored when creating secure link.");
	}

	@Override
	public final void onCharacteristicChangedEnabled(GattConnection connection, ControlPointId characteristicId,
			int status) {
		// Any non-success status fails the step and drops the link; the step stays before its end,
		// so isComplete remains false.
		if (!connection.isStatusSuccess(status)) {
			this.connectData.setFailure("Failed to enable indications: 0x" + Integer.toHexString(status));
			connection.disconnect();
		} else {
			// The intermediate step is set first so anyone watching the step sequence sees each
			// stage, even though the end follows at once.
			this.connectData.setConnectStep(ConnectStep.SecureLinkSubscribeIndicationsEnabled);
			this.connectData.setConnectStep(ConnectStep.SecureLinkSubscribeEnd);
		}
	}

	@Override
	public final void start(GattConnection connection) {
		this.connectData.setConnectStep(ConnectStep.SecureLinkSubscribeStart);
		this.connectData.setConnectStep(ConnectStep.SecureLinkSubscribeEnableIndications);
		// Completion depends on onCharacteristicChangedEnabled reporting success for this request.
		connection.enableIndication(ControlPointId.CgmControlPoint);
	}
}
