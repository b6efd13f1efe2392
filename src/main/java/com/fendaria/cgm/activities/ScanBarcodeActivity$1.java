package com.fendaria.cgm.activities;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.fendaria.cgm.activities.alertdialogs.AlertDialogType;
import com.fendaria.cgm.activities.alertdialogs.FixedAlertDialogCreator;
import com.fendaria.cgm.model.TransmitterId;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.FocusingProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

class ScanBarcodeActivity$1 extends FocusingProcessor<Barcode> {
	final ScanBarcodeActivity activity;

	ScanBarcodeActivity$1(ScanBarcodeActivity activity, Detector<Barcode> detector, Tracker<Barcode> tracker0) {
		super(detector, tracker0);
		this.activity = activity;
	}


	@Override
	public void receiveDetections(final Detector.Detections<Barcode> detections) {
		// Runs on the detector's thread, so the result is handed to the UI only through prepExit.
		if (detections == null) return;
		final SparseArray<Barcode> barcodes = detections.getDetectedItems();
		if (barcodes == null) return;
		if (barcodes.size() > 0) {
			for (int i = 0; i < barcodes.size(); i++) {
				final Barcode barcode = barcodes.get(barcodes.keyAt(i));
				if (barcode == null) continue;
				final String rawResult = barcode.rawValue;
				// Raw values shorter than 28 characters are not searched; keepCheckingBarcode
				// stays false and nothing is returned for them.
				boolean keepCheckingBarcode = rawResult.length() >= 28;
				activity.barcode_result = null;
				String barcodeDataUnderInspection = rawResult;
				while (keepCheckingBarcode && activity.barcode_result == null) {
					// Each match takes the six characters starting two past "214". For
					// "xx214123456..." the result is "4123456"'s first six, "412345". The search
					// then continues in that remainder until a valid ID is found or no "214" is
					// left.
					int pos = barcodeDataUnderInspection.indexOf("214");
					if (pos < 0) {
						keepCheckingBarcode = false;
					} else {
						// Extract 6 digits after string
						if (barcodeDataUnderInspection.length() >= pos + 8) {
							barcodeDataUnderInspection = barcodeDataUnderInspection.substring(pos + 2);
							// At least six characters follow the match here.
							activity.barcode_result = barcodeDataUnderInspection.substring(0, 6);
						} else {
							keepCheckingBarcode = false;
						}
					}
					// An invalid ID is skipped and the search goes on after it.
					if (!TransmitterId.isTransmitterIdValid(activity.barcode_result)) activity.barcode_result = null;
				}
				// A barcode that holds no valid ID shows the bad-barcode dialog.
				if (!keepCheckingBarcode) {
					activity.prepErrorDialog();
					continue;
				}
				TransmitterId barcodeTransmitter = new TransmitterId(activity.barcode_result);
				// An Archer transmitter shows the compatibility dialog and stops processing the
				// rest of this frame.
				if (barcodeTransmitter.isTransmitterIdArcher()) {
					FixedAlertDialogCreator.createDialogForFixedAlert(
							activity, AlertDialogType.TransmitterCompatibility, null);
					return;
				}
				if (keepCheckingBarcode) {
					Intent returnIntent = new Intent();
					returnIntent.putExtra("BARCODE", activity.barcode_result);
					returnIntent.putExtra("RESULT", true);
					activity.setResult(Activity.RESULT_OK, returnIntent);
					activity.prepExit();
				}
			}
		}
	}

	@Override
	public int selectFocus(Detector.Detections<Barcode> detections) {
		// Always focuses on the item with ID 0.
		return 0;
	}
}
