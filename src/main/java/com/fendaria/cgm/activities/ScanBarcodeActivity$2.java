package com.fendaria.cgm.activities;

class ScanBarcodeActivity$2 implements Runnable {
	final ScanBarcodeActivity activity;

	ScanBarcodeActivity$2(ScanBarcodeActivity activity) {
		this.activity = activity;
	}


	@Override
	public void run() {
		// A new bad-barcode dialog is built only when none is showing, so repeated scans do not
		// stack dialogs.
		if ((activity.myDexDialog == null) || !activity.myDexDialog.currentlyVisible()) {
			activity.myDexDialog = new DexDialogBuilder(activity.mActivity);
			activity.myDexDialog.setContentLayout(R.layout.dialog_bad_barcode)
					.setDismissButtonVisibility(true)
					.setLoggingText(activity.getString(R.string.dex_common_transmitter))
					.show();
		}
	}
}
