/*
 * Drives the camera step of the setup wizard. It scans barcodes with the back camera, pulls a
 * transmitter id out of the scanned text, stores that id and moves the wizard forward.
 * onCreateView builds the detector, and onResume hooks the surface holder when the user chose
 * photo scanning. surfaceCreated then checks camera permission and starts the CameraSource.
 * Detections reach the detector's processor, where a valid non-Archer id triggers prepBarcodeExit;
 * it unhooks the surface, stops the camera and calls the host activity's onClickPositive.
 * mySurfaceHolderHasCallback is the shared flag that tells detection and teardown code whether the
 * camera step is still live.
 */
package com.fendaria.cgm.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.fendaria.cgm.activities.alertdialogs.AlertDialogType;
import com.fendaria.cgm.activities.alertdialogs.FixedAlertDialogCreator;
import com.fendaria.cgm.activities.barCodeTools.BarcodeTrackerFactory;
import com.fendaria.cgm.activities.barCodeTools.ui.camera.GraphicOverlay;
import com.fendaria.cgm.activities.controls.AutoFitTextView;
import com.fendaria.cgm.egv.TransmitterIdentifier;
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
import java.util.List;

public class BarcodeSetupWizardFragment extends BaseFragment implements SurfaceHolder.Callback
{

    /**
     * True only between onResume registering this fragment on the surface holder and
     * prepBarcodeExit or disconnectCamera removing it; detection handling and disconnectCamera
     * both check it before acting.
     */
    boolean mySurfaceHolderHasCallback = false;

    /**
     * Request code sent with the camera permission request and matched again in
     * onRequestPermissionsResult.
     */
    int REQUEST_CAMERA = 1;
    private View parentLayout;

    public Snackbar snack;

    public boolean cameraConnected = false;

    /**
     * Six-character id taken from the barcode being parsed, or null while no valid id has been
     * found; it is written from the detection callback.
     */
    String barcode_result;
    int cameraWidth;
    int cameraHeight;

    Context mContext;



    DexDialogBuilder myDexDialog;
    CameraSource mCameraSource;
    View m_view;


    SurfaceHolder mySurfaceHolder;
    SurfaceView surfaceView;
    GraphicOverlay mGraphicOverlay;
    BarcodeDetector barcodeDetector;


    /**
     * Detections arrive frame after frame, so a new bad-barcode dialog is built only when none is
     * showing, which keeps one dialog on screen instead of one per frame. The work is posted to
     * the UI thread because this is called from the detection callback.
     */
    private void prepBarCodeErrorDialog()
    {
        getActivity().runOnUiThread(new Runnable()
        {
            public void run()
            {
                if (myDexDialog == null || !myDexDialog.currentlyVisible())
                {
                    myDexDialog = new DexDialogBuilder(getActivity());
                    myDexDialog.setContentLayout(R.layout.dialog_bad_barcode).setDismissButtonVisibility(true).setLoggingText(getString(R.string.setup_wizard_not_tx_barcode)).show();
                }
            }
        });
    }


    /**
     * Removing the callback and clearing the flag happen at once on the calling thread, so
     * detections still in flight fail the flag check in receiveDetections and cannot advance the
     * wizard twice. Stopping the camera, hiding the preview, the check toast and the wizard step
     * run afterwards on the UI thread, and the host must be an InitialSetupWizardActivity.
     */
    final void prepBarcodeExit()
    {
        mySurfaceHolder.removeCallback(this);
        mySurfaceHolderHasCallback = false;
        getActivity().runOnUiThread(new Runnable()
        {
            public void run()
            {
                mCameraSource.stop();
                surfaceView.setVisibility(View.INVISIBLE);
                m_view.invalidate();
                new ToastHelper(getActivity()).showGreenCheckToast();

                ((InitialSetupWizardActivity) getActivity()).onClickPositive(null);

            }
        });
    }

    /**
     * When the platform says a rationale should be shown, an indefinite snackbar waits for the
     * user to tap OK before asking; otherwise the system prompt appears at once. Either way the
     * answer comes back with REQUEST_CAMERA.
     */
    private void requestCameraPermission()
    {

        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA))
        {

            snack = Snackbar.make(parentLayout, R.string.permission_camera_scan_rationale, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.ok, new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                                }
                            });
            snack.show();
        }
        else
        {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }

    }



    /**
     * Needs m_view already inflated. Sets mContext, which setupCamera later relies on, and rotates
     * the prompt text and the button holder with separate animation instances that stay at their
     * end state. It then builds the detector whose processor parses each scan.
     */
    private void setupBarcodeReader()
    {
        mContext = getActivity();

        AutoFitTextView textView = (AutoFitTextView) m_view.findViewById(R.id.photo_prompt);

        RotateAnimation textRot =(RotateAnimation)AnimationUtils.loadAnimation(mContext, R.anim.rotate_text_on_center);
        textRot.setFillAfter(true);
        textView.setAnimation(textRot);

        RotateAnimation rotate =(RotateAnimation)AnimationUtils.loadAnimation(mContext, R.anim.rotate_text_on_center);
        FrameLayout frameLayout = (FrameLayout)m_view.findViewById(R.id.button_holder);

        rotate.setFillAfter(true);
        frameLayout.setAnimation(rotate);
        barcodeDetector =
                new BarcodeDetector.Builder(mContext)
                        .build();

        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(mGraphicOverlay);

        barcodeDetector.setProcessor(
                new MultiProcessor.Builder<>(barcodeFactory).build());

        // Each detected barcode is parsed here. Raw values under 28 characters are rejected
        // outright, and longer ones are searched for "214", with the six characters starting two
        // past each match tested as an id. Example: for a 30-character value with "214" at index
        // 10, the bounds test passes (30 >= 18), x becomes the text from index 12, and its first
        // six characters are checked.
        barcodeDetector.setProcessor(
                new FocusingProcessor<Barcode>(barcodeDetector, new Tracker<Barcode>())
                {

                    @Override
                    public void receiveDetections(Detector.Detections<Barcode> detections)
                    {
                        if (detections != null)
                        {
                            SparseArray<Barcode> items = detections.getDetectedItems();

                            if (items != null && items.size() > 0)
                            {

                                for(int i = 0; i<items.size(); i++)
                                {
                                    Barcode barcode = items.get(items.keyAt(i));
                                    String x;
                                    if(barcode!=null)
                                    {
                                        x = barcode.rawValue;
                                        // A value shorter than 28 characters never enters the
                                        // loop, so it goes straight to the bad-barcode dialog.
                                        boolean isObviouslyAGS1 =  x.length()>=28;
                                        barcode_result = null;
                                        while(  isObviouslyAGS1 && barcode_result==null)
                                        {
                                            // Each pass searches only the text left after the
                                            // previous cut, so repeated markers are tried from
                                            // left to right until one yields a valid id or none
                                            // remain.
                                            int index = x.indexOf("214");
                                            if(index<0)
                                            {
                                                isObviouslyAGS1 = false;
                                            }
                                            else
                                            {
                                                // take the six characters that follow "21" as the transmitter id
                                                if(x.length() >= index+8)
                                                {
                                                    x = x.substring(index+2);
                                                    // At least six characters follow "21" here.
                                                    barcode_result = x.substring(0, 6);
                                                }
                                                else
                                                {
                                                    isObviouslyAGS1 = false;
                                                }
                                            }
                                            // A marker whose six characters are not a valid id
                                            // is skipped and the search goes on after it.
                                            if (!TransmitterIdentifier.isTransmitterIdValid(barcode_result))
                                            {
                                                barcode_result = null;
                                            }
                                        }
                                        // A barcode that holds no valid id shows the bad-barcode
                                        // dialog. Archer ids get the compatibility dialog and stop
                                        // all processing of this detection.
                                        if (!isObviouslyAGS1)
                                        {
                                            prepBarCodeErrorDialog();
                                            // continue moves on to the next barcode in the same
                                            // detection, so other items still get checked after
                                            // the dialog is requested.
                                            continue;
                                        }
                                        if (new TransmitterId(barcode_result).isTransmitterIdArcher())
                                        {
                                            FixedAlertDialogCreator.createDialogForFixedAlert(getActivity(), AlertDialogType.TransmitterCompatibility, null);
                                            return;
                                        }
                                        // The flag check drops detections that arrive after
                                        // prepBarcodeExit has already run.
                                        if (isObviouslyAGS1 && mySurfaceHolderHasCallback)
                                        {
                                            TransmitterIdentifier transmitterId = new TransmitterIdentifier(barcode_result);
                                            // The id is stored in the shared presentation
                                            // extension before the wizard advances, so the next
                                            // step can read it.
                                            ActivitiesConnections.instance().getCgmPresentationExtension().setTransmitterId( transmitterId );
                                            prepBarcodeExit();
                                        }

                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public int selectFocus(Detector.Detections<Barcode> detections)
                    {
                        return 0;
                    }


                });
    }
    public BarcodeSetupWizardFragment()
    {
    }

    /**
     * Requests a preview as large as the surface view currently is and starts the back camera on
     * the holder. It relies on mContext and barcodeDetector from setupBarcodeReader and on
     * mySurfaceHolder from onResume. setAutoFocus runs after start so it can reach the camera the
     * source opened. On IOException the trace is printed and cameraConnected stays false.
     */
    private void setupCamera()
    {
        try {
            cameraWidth = surfaceView.getWidth();
            cameraHeight = surfaceView.getHeight();


            mCameraSource = new CameraSource.Builder(mContext, barcodeDetector)
                    .setFacing(CameraSource.CAMERA_FACING_BACK)
                    .setRequestedPreviewSize(cameraWidth,cameraHeight)
                    .build();
            mCameraSource.start(mySurfaceHolder);
            cameraConnected=true;
            setAutoFocus();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Does nothing once the callback is gone, so calling it after prepBarcodeExit, or calling it
     * twice, leaves the camera source alone.
     */
    public void disconnectCamera()
    {
        if(mySurfaceHolderHasCallback)
        {
            mySurfaceHolder.removeCallback(this);
            mySurfaceHolderHasCallback = false;
            mCameraSource.stop();
        }
    }

    /**
     * The host activity must implement SetupWizardFragmentHolder or the cast throws. The detector
     * is built here, before any surface exists, so it is ready when surfaceCreated starts the
     * camera.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        ((SetupWizardFragment.SetupWizardFragmentHolder) getActivity()).setCurrentFragment(this);

        m_view = inflater.inflate(R.layout.setup_wizard_scan_barcode, container, false);

        parentLayout = m_view.findViewById(R.id.setupScanParentLayout);

        setupBarcodeReader();

        return m_view;
    }




    /**
     * Only a single granted result starts the camera. Any other answer, including an empty result
     * array, shows a snackbar and backs out of the screen 600 ms later.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if (requestCode == REQUEST_CAMERA)
        {
            if(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                Snackbar.make(parentLayout, R.string.permission_available_camera_scan, Snackbar.LENGTH_SHORT).show();
                setupCamera();
            }
            else
            {
                Snackbar.make(parentLayout, R.string.permissions_not_granted, Snackbar.LENGTH_SHORT).show();
                // delay so the snackbar can be read before leaving
                Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        getActivity().onBackPressed();
                    }
                }, 600);
            }
        }

    }

        /**
         * The surface is hooked only when the host activity's IChosePhotoBarcode is set; otherwise
         * no callback is added, surfaceCreated is never handled and the camera never starts.
         */
        @Override
    public void onResume()
    {
        super.onResume();
        if(((InitialSetupWizardActivity)getActivity()).IChosePhotoBarcode)
        {
            surfaceView = (SurfaceView) m_view.findViewById(R.id.camera);
            mySurfaceHolder = surfaceView.getHolder();
            mySurfaceHolder.addCallback(this);
            mySurfaceHolderHasCallback = true;
            mySurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Walks CameraSource's declared fields, stops at the first one of type Camera, and switches it
     * to continuous-picture focus when the device lists that mode. It returns true only in that
     * case; it returns false when no such field exists, when the field holds null, or when the
     * mode is unsupported.
     */
    boolean setAutoFocus()
    {
        // CameraSource does not expose its Camera, so it is looked up by reflection to enable continuous focus
        boolean focusable=false;
        Field[] fs = CameraSource.class.getDeclaredFields();
        int len = fs.length;
        for (int i = 0; i < len; i++)
        {
            Field f =fs[i];
            if (f.getType()==Camera.class)
            {
                f.setAccessible(true);
                try
                {
                    Camera camera=(Camera)f.get(mCameraSource);
                    if(camera!=null)
                    {
                        Camera.Parameters params = camera.getParameters();
                        List<String> focusModes = params.getSupportedFocusModes();
                        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                        {
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                            focusable = true;
                            camera.setParameters(params);
                        }
                    }
                }
                catch (IllegalAccessException ignored)
                {
                    ignored.printStackTrace();
                }
                break;
            }
        }
        return focusable;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // Only this fragment's own holder counts. The camera starts at once if permission is
        // already held; otherwise it starts after the permission answer.
        if(holder == mySurfaceHolder)
        {
            if (ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            {

                requestCameraPermission();
            }
            else
            {
                setupCamera();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // The camera is set up again in surfaceCreated when the surface returns.
        if (mCameraSource != null) mCameraSource.stop();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Releasing the camera source also releases the detector it was built with.
        if (mCameraSource != null) mCameraSource.release();
        else barcodeDetector.release();
    }
}
