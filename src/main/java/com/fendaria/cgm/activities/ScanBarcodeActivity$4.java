package com.fendaria.cgm.activities;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.view.View;

class ScanBarcodeActivity$4 implements View.OnClickListener {
	final ScanBarcodeActivity activity;

	ScanBarcodeActivity$4(ScanBarcodeActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View view) {
		// The same request code is used, so the answer is handled by onRequestPermissionsResult.
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, activity.REQUEST_CAMERA);
	}
}
