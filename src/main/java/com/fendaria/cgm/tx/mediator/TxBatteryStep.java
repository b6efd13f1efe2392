package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.tx.messages.BatteryInfoResponse;
import com.fendaria.cgm.tx.messages.TransmitterRequests;

/** Requests the transmitter battery status during the connection process. */
public final class TxBatteryStep extends ConnectAction {

	/**
	 * Information about the current connection cycle.
	 */
	private final TransmitterConnectionState m_data;

	/**
	 * Tracks the write acknowledgement and indication of the control point request.
	 */
	private final ControlPointTracker m_controlPointGuard;

	/**
	 * The system time of the most recent {@code Tx Battery Status} request.
	 */
	private static SystemTime s_lastBatteryCheck;

	/**
	 * The {@code Transmitter ID} of the Transmitter that we most recently connected to. Used in conjunction with
	 * {@code s_lastBatteryCheck} to determine if we have to request the Tx Battery again, or if we can just skip this
	 * step.
	 */
	private static TransmitterId s_transmitterId;

	/**
	 * Constructor.
	 *
	 * @param data Information about the current connection cycle.
	 */
	public TxBatteryStep(TransmitterConnectionState data) {
		m_data = data;
		m_controlPointGuard = new ControlPointTracker(ControlPointId.CgmControlPoint, m_data,
				new TxBatteryResponseCallback(this));

		// Set only on the first construction in the process; after that start decides whether the
		// cached id still matches.
		if (null == s_transmitterId) {
			s_transmitterId = m_data.getTransmitterId();
		}
	}

	/** Makes a {@code Tx Battery Status} request. */
	private void makeRequest(GattConnection connection) {
		byte[] request = TransmitterRequests.createTxBatteryStatusRequest();
		m_data.setConnectStep(ConnectStep.TxBatteryStatusRequest);
		m_controlPointGuard.arm(ConnectStep.TxBatteryStatusRequestWriteAck,
				ConnectStep.TxBatteryStatusRequestIndicate);
		connection.writeCharacteristic(ControlPointId.CgmControlPoint, request);
	}

	/**
	 * Call back from the {@link TxBatteryResponseCallback}; handles a {@link BatteryInfoResponse}.
	 *
	 * @param message
	 *        The {@code BatteryInfoResponse} message received.
	 */
	final void processTxBatteryStatusResponse(GattConnection connection, byte[] message) {
		this.m_data.setConnectStep(ConnectStep.TxBatteryStatusResponse);
		BatteryInfoResponse response = new BatteryInfoResponse(message);
		this.m_data.setTxBatteryStatusResponse(response);
		this.m_data.setTransmitterStatusCode(response.getTransmitterStatusCode());

		// On an unrecoverable status the link is dropped and TxBatteryEnd is never reached, so the
		// step does not complete.
		if (TransmitterRequests.isUnrecoverableError(this.m_data.getTransmitterStatusCode())) {
			connection.disconnect();
			return;
		}

		this.m_data.setConnectStep(ConnectStep.TxBatteryEnd);
	}

	@Override
	public final boolean isComplete() {
		return ConnectStep.TxBatteryEnd == m_data.getConnectStep();
	}

	@Override
	public final void onCharacteristicChanged(GattConnection connection, ControlPointId characteristicId,
			byte[] message) {
		m_controlPointGuard.onIndication(characteristicId, message);
		m_controlPointGuard.tryFinish(connection);
	}

	@Override
	public final void onCharacteristicWrite(GattConnection connection, ControlPointId characteristicId,
			byte[] message, int status) {
		// A failed write disconnects before the tracker is told, so it never sees the failed
		// acknowledgement.
		if (!connection.isStatusSuccess(status)) {
			m_data.setFailure("Characteristic write failure: 0x" + Integer.toHexString(status));
			connection.disconnect();
			return;
		}

		m_controlPointGuard.onWriteResponse(characteristicId, message, status);
		m_controlPointGuard.tryFinish(connection);
	}

	@Override
	public final void start(GattConnection connection) {
		this.m_data.setConnectStep(ConnectStep.TxBatteryStart);

		// Tx Battery info is good for 4 hours
		final SystemTime fourHoursAgo = SystemTime.getCurrentSystemTime().subtractSeconds(4 * 60 * 60);
		// The request is skipped only when the check is under four hours old, comes from the same
		// transmitter, and transmitter info is already known; all statics are shared by every
		// instance.
		if ((null != s_lastBatteryCheck)
				&& (s_lastBatteryCheck.getTimeInSeconds() > fourHoursAgo.getTimeInSeconds())
				&& (null != s_transmitterId)
				&& (null != m_data.getTransmitterInfo())
				&& s_transmitterId.equals(m_data.getTransmitterId())) {
			// We have already been in here recently and our cached data is still good, we can skip this step
			m_data.setConnectStep(ConnectStep.TxBatteryEnd);
		} else {
			// This is either our first time connecting to this transmitter, or our cached data is too
			// old to be useful so we have to get it from the Tx
			s_transmitterId = m_data.getTransmitterId();
			// The cache time is recorded before the request is sent, so a request that fails still
			// suppresses checks for four hours.
			s_lastBatteryCheck = SystemTime.getCurrentSystemTime();
			makeRequest(connection);

		}
	}
}
