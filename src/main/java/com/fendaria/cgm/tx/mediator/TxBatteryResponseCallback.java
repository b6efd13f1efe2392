package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.tx.messages.TransmitterRequests;

/**
 * The object that handles responses received during a {@link TxBatteryStep}.
 */
final class TxBatteryResponseCallback implements ResponseCallback {

	/**
	 * Points to the {@link TxBatteryStep} responsible for handling received messages.
	 */
	private TxBatteryStep batteryStep;

	/**
	 * Constructor.
	 *
	 * @param batteryStep Points to the {@link TxBatteryStep} responsible for handling received messages.
	 */
	TxBatteryResponseCallback(TxBatteryStep batteryStep) {
		this.batteryStep = batteryStep;
	}

	@Override
	public final void onResponse(GattConnection connection, byte[] message) {
		switch (TransmitterRequests.getResponseCode(message)) {

		// Response code 35 is a battery status response; other codes are ignored.
		case 35: // battery status response
			// Handle the BatteryInfoResponse received
			this.batteryStep.processTxBatteryStatusResponse(connection, message);
			break;
		default:
			break;
		}
	}
}
