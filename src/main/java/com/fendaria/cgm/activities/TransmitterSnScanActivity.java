/*
 * Lets the user choose how to enter a transmitter serial number. The positive button opens a
 * barcode scanner and waits for its result, and the negative one opens manual entry. A successful
 * scan result carrying a true RESULT flag and a BARCODE string becomes the stored transmitter id,
 * after which the trend screen opens and this screen finishes.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fendaria.cgm.egv.TransmitterIdentifier;

public class TransmitterSnScanActivity extends Activity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        // The layout id serves as the request code, matching the one passed in onClickPositive.
        if (requestCode == R.layout.activity_barcode_scanner) {
            // Both RESULT_OK and a true RESULT extra are required; any other result leaves this
            // screen open for another try.
            if (resultCode == RESULT_OK && dataIntent.getBooleanExtra("RESULT", false)) {
                String barcode = dataIntent.getStringExtra("BARCODE");
                TransmitterIdentifier transmitterIdentifier = new TransmitterIdentifier(barcode);
                ActivitiesConnections.instance().getCgmPresentationExtension().setTransmitterId(transmitterIdentifier);
                startActivity(new Intent(this, TrendActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transmitter_photo_or_entry);
    }

    public void onClickNegative(View view) {
        startActivity(new Intent(this, TransmitterSnEntryActivity.class));
    }

    public void onClickPositive(View view) {
        startActivityForResult(new Intent(this, ScanBarcodeActivity.class), R.layout.activity_barcode_scanner);
    }
}
