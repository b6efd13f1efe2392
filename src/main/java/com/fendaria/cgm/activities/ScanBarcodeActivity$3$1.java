package com.fendaria.cgm.activities;

class ScanBarcodeActivity$3$1 implements Runnable {
	final ScanBarcodeActivity$3 parent;

	ScanBarcodeActivity$3$1(ScanBarcodeActivity$3 parent) {
		this.parent = parent;
	}


	@Override
	public void run() {
		// Finishes only after the confirmation toast has gone, so the user sees it.
		parent.activity.finish();
	}
}
