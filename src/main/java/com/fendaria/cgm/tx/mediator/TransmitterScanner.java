package com.fendaria.cgm.tx.mediator;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;

import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.model.TransmitterId;

import java.util.Collections;

/** Manages the BLE scanning operation, delegating results. */
final class TransmitterScanner extends ScanCallback {
	/** The Bluetooth Adapter required to initiate a scan. */
	private final BluetoothAdapter bluetoothAdapter;
	/** A listener to which scan results will be delegated. */
	private final ScanListener listener;
	/** The ID of the Transmitter to look for when scanning. */
	private TransmitterId transmitterId;

	/** Whether a scan is active or not. */
	private boolean scanActive = true;
	/** The number of times we've attempted to scan and failed. */
	private int failureCount = 0;

	/**
	 * Constructor.
	 *
	 * @param bluetoothAdapter The adapter needed to start the scan.
	 * @param listener The entity to receive scan results.
	 * @param transmitterId The TxId of the Transmitter to find.
	 */
	public TransmitterScanner(BluetoothAdapter bluetoothAdapter, ScanListener listener, TransmitterId transmitterId) {
		this.bluetoothAdapter = bluetoothAdapter;
		this.listener = listener;
		this.transmitterId = transmitterId;
	}

	/**
	 * Given a {@code TransmitterId}, return its corresponding device name.
	 *
	 * @param transmitterId The id to convert.
	 * @return the corresponding device name.
	 */
	private static String buildDeviceName(TransmitterId transmitterId) {
		String finalId = transmitterId.toString();
		// Keeps only the last two characters of the id, so ids sharing their final two characters
		// produce the same name and must be told apart by the caller.
		return "Fendaria" + finalId.substring(finalId.length() - 2);
	}

	/** Opens a BLE scan for the Transmitter. */
	public final void startScan() {

		final BluetoothLeScanner leScanner = bluetoothAdapter.getBluetoothLeScanner();
		// With no LE scanner this returns silently and no callback ever arrives; the caller sees
		// neither a result nor a failure.
		if (null != leScanner) {
			// Build a scan filter, include both the service UUID and expected Transmitter name.
			final ScanFilter scanFilter = new ScanFilter.Builder().setServiceUuid(
					new ParcelUuid(GattUuids.FendariaAdvertisedUuid)).setDeviceName(
							buildDeviceName(transmitterId)).build();
			// Setup the scan settings.
			final ScanSettings scanSettings = new ScanSettings.Builder().setReportDelay(
					0L).setScanMode(ScanSettings.SCAN_MODE_BALANCED).build();

			// Results arrive on this object; scanActive starts true, so the first match is handled
			// without any other setup.
			leScanner.startScan(Collections.singletonList(scanFilter), scanSettings, this);
		}
	}

	@Override
	public final void onScanFailed(int errorCode) {

		// After a compatible match scanActive is false, so late failures no longer restart or
		// count toward the limit.
		if (scanActive) {
			switch (errorCode) {
			case ScanCallback.SCAN_FAILED_ALREADY_STARTED:
				// Scanning already started; log it and move on.
				Log2.w("TransmitterBLE", "Scan already started.");
				break;
			case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
			case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED:
			case ScanCallback.SCAN_FAILED_INTERNAL_ERROR:
				// General failures: stop the scan and retry, or throw an exception after too many failures.
				if (3 < ++failureCount) {
					throw new IllegalStateException("Scan failed: " + errorCode);
				}
				// The listener is told of each general failure before the scan is restarted, so it
				// may see up to three messages before the exception.
				listener.scanFailed("{ ScanErrorCode: " + errorCode + " }");
				// Each 'start scan' must have a matching 'stop scan' and each 'scan failure' may represent a distinct
				// scan.
				final BluetoothLeScanner leScanner = bluetoothAdapter.getBluetoothLeScanner();
				// The scanner is fetched again because the adapter may have gone off since
				// startScan; with none, only the restart is attempted.
				if (null != leScanner) {
					leScanner.stopScan(this);
				}
				// If the restart fails the same way, this method runs again and the shared failure
				// count keeps rising.
				startScan();
				break;
			default:
				// Other error codes are ignored.
				break;
			}
		}
	}

	@Override
	public final void onScanResult(int callbackType, ScanResult result) {

		if (scanActive) {
			// The platform filter already matched the name; this second check guards against
			// results whose device name differs from the filter.
			final BluetoothDevice device = result.getDevice();

			// Double-check the device name against the expected Transmitter name.
			if (buildDeviceName(transmitterId).equals(result.getDevice().getName())) {
				// Read the app compatibility version from the manufacturer-specific data
				final ScanRecord scanRecord = result.getScanRecord();
				// Default to invalid App Compatibility Version
				byte txAppCompatVersion = -1;
				if (scanRecord != null) {
					// Only the second byte of the manufacturer data is read; data with fewer than
					// two bytes leaves the version at -1, which counts as compatible.
					final byte[] data = scanRecord.getManufacturerSpecificData(0xd0);
					if ((data != null) && (2 <= data.length)) {
						txAppCompatVersion = data[1];
					}
				}
				// A version below 3 is incompatible; -1 means no version was advertised.
				boolean compatible = (3 <= txAppCompatVersion)
						|| (-1 == txAppCompatVersion);
				if (compatible) {
					Log2.i("TransmitterBLE", "Found matching Transmitter: " + result);
					// Cleared before notifying so that further results for the same scan are
					// ignored even if the listener does not stop the scan.
					scanActive = false;
					listener.scanResult(transmitterId, device);
				} else {
					// This device was incompatible. We need to notify the listener
					listener.scanDetectedIncompatible(transmitterId, result.getDevice(), txAppCompatVersion);
				}
			}
		}
	}
}
