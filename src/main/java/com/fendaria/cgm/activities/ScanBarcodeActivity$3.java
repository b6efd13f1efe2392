package com.fendaria.cgm.activities;

class ScanBarcodeActivity$3 implements Runnable {
	final ScanBarcodeActivity activity;

	ScanBarcodeActivity$3(ScanBarcodeActivity activity) {
		this.activity = activity;
	}


	@Override
	public void run() {
		// The camera is stopped before the toast and finish; mCameraSource must be non-null here,
		// which holds after a successful scan.
		this.activity.mCameraSource.stop();
		ToastHelper toast = new ToastHelper(this.activity.mActivity);
		toast.showGreenCheckToast(R.string.setup_wizard_tx_sn_saved);
		toast.setOnToastDisappeared(new ScanBarcodeActivity$3$1(this));
	}
}
