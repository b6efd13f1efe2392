/*
 * Scans a barcode with the back camera and returns a six-character transmitter ID to the caller.
 * onCreate registers the surface callback and builds the barcode detector. When the surface
 * appears, surfaceCreated either starts the camera or asks for camera permission, and
 * onRequestPermissionsResult then starts the camera or finishes the activity. Detection results
 * reach BarcodeProcessor, which searches each raw value for an ID and checks it with
 * TransmitterId. It then posts the bad-barcode dialog, shows a compatibility alert, or sets
 * RESULT_OK with the "BARCODE" extra and posts ExitTask, which stops the camera, shows a toast and
 * finishes once the toast disappears.
 */
package com.fendaria.cgm.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.fendaria.cgm.activities.alertdialogs.AlertDialogType;
import com.fendaria.cgm.activities.alertdialogs.FixedAlertDialogCreator;
import com.fendaria.cgm.activities.barCodeTools.BarcodeTrackerFactory;
import com.fendaria.cgm.activities.barCodeTools.ui.camera.GraphicOverlay;
import com.fendaria.cgm.activities.controls.AutoFitTextView;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.model.TransmitterId;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.FocusingProcessor;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.lang.reflect.Field;

public class ScanBarcodeActivity extends Activity implements SurfaceHolder.Callback {

    private View parentLayout;
    /**
     * Request code sent with every camera permission request, both from requestCameraPermission
     * and from PermissionRequestClick, and matched in onRequestPermissionsResult; results carrying
     * any other code are ignored.
     */
    int REQUEST_CAMERA = 1;

    GraphicOverlay mGraphicOverlay;
    Activity mActivity;
    SurfaceView surfaceView;
    SurfaceHolder mySurfaceHolder;
    /**
     * Built only in setupCamera, so it stays null until permission is granted and the surface
     * exists; the null checks in onDestroy, surfaceDestroyed and onBackPressed rely on that.
     */
    CameraSource mCameraSource;
    BarcodeDetector barcodeDetector;
    int cameraWidth;
    int cameraHeight;
    /**
     * Last bad-barcode dialog shown; BadBarcodeDialogTask reads it so a second dialog is not
     * opened while this one is still visible.
     */
    DexDialogBuilder myDexDialog;
    /**
     * Written by BarcodeProcessor as both the candidate under test and the final result; null
     * means no ID has been accepted yet.
     */
    String barcode_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scanner);

        parentLayout = findViewById(R.id.scanParentLayout);

        AutoFitTextView tv = (AutoFitTextView) findViewById(R.id.photo_prompt);
        // Both rotated views keep the animation's end state because setFillAfter(true) is set, and
        // each view gets its own loaded animation instance.
        RotateAnimation anim = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_text_on_center);
        anim.setFillAfter(true);
        tv.setAnimation(anim);

        RotateAnimation anim2 = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_text_on_center);
        FrameLayout btnCancel = (FrameLayout) findViewById(R.id.button_holder);
        anim2.setFillAfter(true);
        btnCancel.setAnimation(anim2);

        mActivity = this;
        surfaceView = (SurfaceView) findViewById(R.id.camera);
        mySurfaceHolder = surfaceView.getHolder();
        // The activity registers as the surface callback so that starting the camera waits for
        // surfaceCreated, when the holder can accept a preview.
        mySurfaceHolder.addCallback(this);
        mySurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        barcodeDetector = new BarcodeDetector.Builder(this).build();

        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(mGraphicOverlay);
        barcodeDetector.setProcessor(
                new MultiProcessor.Builder<>(barcodeFactory).build());

        // BarcodeProcessor receives the detection results; it holds the activity so it can write
        // barcode_result and post UI work back to it.
        barcodeDetector.setProcessor(
                new BarcodeProcessor(this, barcodeDetector, new Tracker<Barcode>()));
    }


    /**
     * Goes through runOnUiThread because it is called from the detection callback in
     * BarcodeProcessor, which need not run on the main thread.
     */
    void prepErrorDialog() {
        runOnUiThread(new BadBarcodeDialogTask(this));
    }

    /**
     * Called once a valid ID has been stored with setResult; removing the callback first keeps
     * surfaceCreated from starting the camera again before ExitTask stops it and finishes.
     */
    final void prepExit() {
        // Make sure we clear cameraSource before exiting this activity.
        mySurfaceHolder.removeCallback(this);
        runOnUiThread(new ExitTask(this));
    }

    /**
     * When the platform says a rationale is due, a Snackbar explains the need and its OK action
     * requests the permission; otherwise the request goes out at once. Both paths end in
     * onRequestPermissionsResult.
     */
    private void requestCameraPermission() {
        Log2.i("Account Activity", "CAMERA permission has NOT been granted. Requesting permission.");

        // Provide an additional rationale to the user if the camera permission was denied before
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            Log2.i("Account Activity", "Displaying camera permission rationale to provide additional context.");

            Snackbar.make(parentLayout, R.string.permission_camera_scan_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new PermissionRequestClick(this))
                    .show();
        } else {
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the permission
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            Log2.i("Account Activity", "Received response for Camera permission request.");

            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, preview can be displayed
                Log2.i("Account Activity", "CAMERA permission has now been granted. Showing preview.");
                Snackbar.make(parentLayout, R.string.permission_available_camera_scan, Snackbar.LENGTH_SHORT).show();
                // The camera is started here directly, because surfaceCreated already ran and
                // asked for permission instead of starting it.
                setupCamera();
            } else {
                Log2.i("Account Activity", "CAMERA permission was NOT granted.");
                Snackbar.make(parentLayout, R.string.permissions_not_granted, Snackbar.LENGTH_SHORT).show();
                // The Snackbar gets 600 ms on screen before FinishAfterRefusal closes the
                // activity, which leaves the caller with the default canceled result.
                new Handler().postDelayed(new FinishAfterRefusal(this), 600);
            }
        }
    }

    /**
     * Requests a preview the size of the surface view and starts the camera on the holder.
     * setAutoFocus runs after start because the Camera it reaches by reflection is checked for
     * null. An IOException is only printed, leaving the screen without a preview.
     */
    private void setupCamera() {
        try {
            cameraWidth = surfaceView.getWidth();
            cameraHeight = surfaceView.getHeight();
            mCameraSource = new CameraSource.Builder(this, barcodeDetector)
                    .setFacing(CameraSource.CAMERA_FACING_BACK)
                    .setRequestedPreviewSize(cameraWidth, cameraHeight)
                    .build();
            mCameraSource.start(mySurfaceHolder);
            setAutoFocus();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the camera source also releases the detector it was built with.
        if (mCameraSource != null) {
            mCameraSource.release();
        } else {
            barcodeDetector.release();
        }
    }

    // Reaches the camera inside CameraSource by reflection to enable continuous focus
    boolean setAutoFocus() {
        // Only the first field of type Camera declared on CameraSource is used, and the search
        // stops after it whatever the outcome. The result is true only when that Camera exists and
        // lists continuous-picture focus; a null Camera, an unsupported mode or an
        // IllegalAccessException all give false.
        for (Field field : CameraSource.class.getDeclaredFields()) {
            if (field.getType() == android.hardware.Camera.class) {
                field.setAccessible(true);
                try {
                    Camera cameraObject = (android.hardware.Camera) field.get(mCameraSource);
                    if (cameraObject == null) {
                        return false;
                    }
                    android.hardware.Camera.Parameters params = cameraObject.getParameters();
                    if (!params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        return false;
                    } else {
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                        cameraObject.setParameters(params);
                        return true;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return false;
    }

    /**
     * Only the activity's own holder is handled. Without permission the camera waits for the
     * permission result; otherwise setupCamera builds and starts a new camera source each time a
     * surface is created.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == mySurfaceHolder) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestCameraPermission();
            } else {
                setupCamera();
            }
        }
    }

    /**
     * Size changes are ignored; the preview size is fixed when setupCamera reads the view's width
     * and height.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is set up again in surfaceCreated when the surface returns.
        if (mCameraSource != null) mCameraSource.stop();
    }

    public void onClickCancel(View view) {
        onBackPressed();
    }

    /**
     * super.onBackPressed finishes the activity first. The callback is then removed so a surface
     * event cannot restart the camera, the camera is stopped, and the slide transition replaces
     * the default one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mySurfaceHolder.removeCallback(this);
        if (mCameraSource != null) mCameraSource.stop();
        stageBackAnimation();
    }

    /**
     * overridePendingTransition has to follow the finish to apply to this exit, which is why
     * onBackPressed calls it after super.onBackPressed.
     */
    private void stageBackAnimation() {
        overridePendingTransition(R.anim.synced_slide_in_left, R.anim.synced_slide_out_right);
    }

    /**
     * Runs the ID search on every detection result; it overrides receiveDetections itself, so each
     * detected item is inspected directly.
     */
    static class BarcodeProcessor extends FocusingProcessor<Barcode> {
        final ScanBarcodeActivity activity;

        BarcodeProcessor(ScanBarcodeActivity activity, Detector<Barcode> detector, Tracker<Barcode> tracker) {
            super(detector, tracker);
            this.activity = activity;
        }


        @Override
        public void receiveDetections(final Detector.Detections<Barcode> detections) {
            // Null detections or a null item array end the call quietly, and an empty array does
            // nothing either.
            if (detections == null) return;
            final SparseArray<Barcode> barcodes = detections.getDetectedItems();
            if (barcodes == null) return;
            if (barcodes.size() > 0) {
                for (int i = 0; i < barcodes.size(); i++) {
                    final Barcode barcode = barcodes.get(barcodes.keyAt(i));
                    if (barcode == null) continue;
                    final String rawResult = barcode.rawValue;
                    // Raw values shorter than 28 characters are never searched and go straight to
                    // the bad-barcode dialog below.
                    boolean keepCheckingBarcode = rawResult.length() >= 28;
                    activity.barcode_result = null;
                    String barcodeDataUnderInspection = rawResult;
                    while (keepCheckingBarcode && activity.barcode_result == null) {
                        // Each pass searches only the text left over from earlier passes, so a
                        // candidate that was rejected is never matched again.
                        int pos = barcodeDataUnderInspection.indexOf("214");
                        if (pos < 0) {
                            keepCheckingBarcode = false;
                        } else {
                            // Extract 6 digits after string
                            if (barcodeDataUnderInspection.length() >= pos + 8) {
                                // The remaining text now starts at the match's last character, so
                                // the candidate is that character plus the five after it. Example:
                                // "xx21498765" gives pos 2 and length 10 (at least 2 + 8), the
                                // text from index 4, and the candidate "498765".
                                barcodeDataUnderInspection = barcodeDataUnderInspection.substring(pos + 2);
                                // At least six characters follow the match here.
                                activity.barcode_result = barcodeDataUnderInspection.substring(0, 6);
                            } else {
                                // A match too close to the end stops the search, and the check
                                // below then treats the barcode as holding no valid ID.
                                keepCheckingBarcode = false;
                            }
                        }
                        // An invalid ID is skipped and the search goes on after it.
                        if (!TransmitterId.isTransmitterIdValid(activity.barcode_result)) activity.barcode_result = null;
                    }
                    // A barcode that holds no valid ID shows the bad-barcode dialog.
                    if (!keepCheckingBarcode) {
                        // Each rejected barcode in a frame posts the dialog task; the task skips
                        // building a dialog while one is still visible.
                        activity.prepErrorDialog();
                        continue;
                    }
                    TransmitterId barcodeTransmitter = new TransmitterId(activity.barcode_result);
                    // An ID that TransmitterId reports through isTransmitterIdArcher shows the
                    // compatibility alert and returns, skipping any later barcodes in this frame
                    // without setting a result.
                    if (barcodeTransmitter.isTransmitterIdArcher()) {
                        FixedAlertDialogCreator.createDialogForFixedAlert(
                                activity, AlertDialogType.TransmitterCompatibility, null);
                        return;
                    }
                    if (keepCheckingBarcode) {
                        Intent returnIntent = new Intent();
                        // The caller reads the ID under "BARCODE" and true under "RESULT".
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
            return 0;
        }
    }

    static class BadBarcodeDialogTask implements Runnable {
        final ScanBarcodeActivity activity;

        BadBarcodeDialogTask(ScanBarcodeActivity activity) {
            this.activity = activity;
        }


        @Override
        public void run() {
            // A new dialog is built only when none exists or the last one is no longer visible, so
            // a run of bad frames does not stack dialogs.
            if ((activity.myDexDialog == null) || !activity.myDexDialog.currentlyVisible()) {
                activity.myDexDialog = new DexDialogBuilder(activity.mActivity);
                activity.myDexDialog.setContentLayout(R.layout.dialog_bad_barcode)
                        .setDismissButtonVisibility(true)
                        .setLoggingText(activity.getString(R.string.dex_common_transmitter))
                        .show();
            }
        }
    }

    static class ExitTask implements Runnable {
        final ScanBarcodeActivity activity;

        ExitTask(ScanBarcodeActivity activity) {
            this.activity = activity;
        }


        @Override
        public void run() {
            // Stops the camera so that no more frames reach the processor while the success toast
            // shows; the activity finishes only when FinishAfterToast runs as the toast
            // disappears.
            this.activity.mCameraSource.stop();
            ToastHelper toast = new ToastHelper(this.activity.mActivity);
            toast.showGreenCheckToast(R.string.setup_wizard_tx_sn_saved);
            toast.setOnToastDisappeared(new FinishAfterToast(this));
        }
    }

    static class FinishAfterToast implements Runnable {
        /**
         * Holds the ExitTask rather than the activity and reaches the activity through it.
         */
        final ExitTask parent;

        FinishAfterToast(ExitTask parent) {
            this.parent = parent;
        }


        @Override
        public void run() {
            parent.activity.finish();
        }
    }

    static class PermissionRequestClick implements View.OnClickListener {
        final ScanBarcodeActivity activity;

        PermissionRequestClick(ScanBarcodeActivity activity) {
            this.activity = activity;
        }


        @Override
        public void onClick(View view) {
            // The same request as the else branch of requestCameraPermission, sent once the user
            // taps OK on the rationale Snackbar.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, activity.REQUEST_CAMERA);
        }
    }

    /**
     * Posted with a 600 ms delay after the permission is refused.
     */
    static class FinishAfterRefusal implements Runnable {
        final ScanBarcodeActivity activity;

        FinishAfterRefusal(ScanBarcodeActivity activity) {
            this.activity = activity;
        }


        @Override
        public void run() {
            activity.finish();
        }
    }
}
