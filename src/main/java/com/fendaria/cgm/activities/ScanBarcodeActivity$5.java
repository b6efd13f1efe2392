package com.fendaria.cgm.activities;

class ScanBarcodeActivity$5 implements Runnable {
	final ScanBarcodeActivity activity;

	ScanBarcodeActivity$5(ScanBarcodeActivity activity) {
		this.activity = activity;
	}


	@Override
	public void run() {
		// Closes the scanner after camera permission was refused.
		activity.finish();
	}
}
