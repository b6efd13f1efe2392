package com.fendaria.cgm.tx.mediator;

import android.bluetooth.BluetoothDevice;

import com.fendaria.cgm.model.TransmitterId;

/** Things interested in scan results need to conform to this protocol. */
interface ScanListener {
	/**
	 * Receive a found Device that matches a desired criteria.
	 *
	 * @param transmitterId The TxId to which this device belongs.
	 * @param device The BLE-Layer device that represents the Transmitter.  This is the device that should be
	 * connected-to.
	 */
	void scanResult(TransmitterId transmitterId, BluetoothDevice device);

	/**
	 * Receive notice of an incompatible Transmitter.
	 *
	 * @param transmitterId The TxId of the Transmitter rejected due to incompatibility.
	 * @param device The BLE-layer device belonging to the Transmitter rejected due to incompatibility.
	 * @param appCompatVersion The appCompat version that was parsed from this device.
	 */
	void scanDetectedIncompatible(TransmitterId transmitterId, BluetoothDevice device, int appCompatVersion);

	/**
	 * The scan failed.
	 *
	 * @param message A message that communicates the failure.
	 */
	void scanFailed(String message);
}
