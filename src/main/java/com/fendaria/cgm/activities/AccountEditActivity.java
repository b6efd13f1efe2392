/*
 * Lets the user edit their display name, email address and avatar image. Name and email come from
 * the UserDataStore key values when the screen is created. Each DexListEditTextView save listener
 * checks its text and then calls saveDisplayName or saveEmailAddress, which strip excluded
 * characters, send the value to the share service and report the result with a toast. Tapping the
 * image offers camera capture (request code 0) or a gallery pick (request code 1); both read the
 * EXIF rotation and crop the picture square into temporaryUri. SaveAvatarTask then scales,
 * rotates, PNG-encodes and uploads it, using the rotation fields that the result handler set.
 */
package com.fendaria.cgm.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fendaria.cgm.activities.controls.DexListEditTextView;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.presentation.UserDataStore;
import com.fendaria.cgm.share.webservice_exceptions.InvalidEmailAddressWSException;
import com.fendaria.cgm.share.webservice_exceptions.ServerUnreachableWSException;
import com.fendaria.cgm.share.webservice_exceptions.ServiceUnavailableWSException;
import com.fendaria.cgm.share.webservice_exceptions.UnknownWSException;
import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountEditActivity extends Activity {

    /**
     * Every capture or pick uses this same file name, so only one temporary photo exists at a
     * time.
     */
    private static final String TEMP_UPDATE_PHOTO = "tempImg.png";
    /**
     * Made visible while a name, email or avatar save is running and hidden again when it
     * finishes.
     */
    ProgressBarCircularIndeterminate m_progressBar;
    private UserDataStore m_cgmPresentationExtension;
    ImageView m_accountImageView;
    DexListEditTextView m_nameEditText;
    DexListEditTextView m_emailEditText;
    /**
     * Both edit fields; each field is given this same array, and onResume walks it to cancel any
     * edit left open.
     */
    private DexListEditTextView m_siblingArray[] = new DexListEditTextView[2];
    /**
     * Camera output target, crop destination and the source SaveAvatarTask reads. It is written to
     * the saved instance state so it survives the activity being recreated while the camera or
     * cropper is in front.
     */
    Uri temporaryUri;
    File m_tmpFile;
    /**
     * EXIF orientation code. rotateBitmap rotates only when this is not ORIENTATION_UNDEFINED, and
     * it resets the value to 0 after use.
     */
    private int m_rotation;
    /**
     * Angle applied by rotateBitmap: 0, 90, 180 or 270 from exifToDegrees for camera shots, or
     * whatever ImageOrientationUtil reports for gallery picks.
     */
    private int m_rotationInDegrees;
    /**
     * Anchor for every snackbar, and the view given focus at startup.
     */
    private View parentLayout;

    private static final Pattern rfc2822 = Pattern.compile("^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$", Pattern.CASE_INSENSITIVE);
    private static final String STATE_TEMP_URI = "temporaryUri";

    /**
     * Request code for the camera permission, matched in onRequestPermissionsResult.
     */
    int REQUEST_CAMERA = 1;

    /**
     * Maps only the three pure-rotation EXIF codes to degrees; any other code, including
     * ORIENTATION_NORMAL and the flip codes, gives 0.
     */
    private static int exifToDegrees(int _exifOrientation) {
        if (_exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (_exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (_exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * Keeps the file in m_tmpFile so onPostExecute can delete it later. createNewFile's result is
     * ignored, so an existing file is reused. Returns null only when creation throws.
     */
    private File getTempFile() {
        m_tmpFile = new File(getExternalCacheDir(), TEMP_UPDATE_PHOTO);
        try {
            //noinspection ResultOfMethodCallIgnored
            m_tmpFile.createNewFile();
        } catch (IOException _exception) {
            return null;
        }
        return m_tmpFile;
    }

    /**
     * Used as both the camera output and the crop destination.
     */
    final Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }

    /**
     * runOnUiThread lets the save helpers call this from any thread; when already on the UI thread
     * it runs at once.
     */
    private void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * The pattern is matched case-insensitively, so letters of either case are accepted. Passing
     * null throws, because matcher does not accept null.
     */
    public static boolean isInvalidEmail(String _stringToCheck) {
        Matcher rfc2822Matcher = rfc2822.matcher(_stringToCheck);
        // matches() needs the whole string to fit the pattern, so a leading or trailing space
        // makes the address invalid.
        return (!rfc2822Matcher.matches());
    }

    @Override
    public void onActivityResult(int _requestCode, int _resultCode, Intent _returnedIntent) {
        super.onActivityResult(_requestCode, _resultCode, _returnedIntent);

        // Request 0 is the camera, 1 the gallery chooser, and Crop.REQUEST_CROP the cropper both
        // of them lead to. A result other than RESULT_OK ends the flow with no crop and no upload.
        switch (_requestCode) {
            case 0:
                if (_resultCode == RESULT_OK) {
                    try {
                        // Reads EXIF from the file the camera wrote. If that throws, the previous
                        // rotation values stay and the crop still starts.
                        setRotationVariables();
                    } catch (IOException _exception) {
                        _exception.printStackTrace();
                    }
                    // Crops in place: the source and destination are both the temp file.
                    Crop.of(temporaryUri, temporaryUri).asSquare().start(this);
                }
                break;
            case 1:
                if (_resultCode == RESULT_OK) {
                    // A gallery image is not the temp file, so its orientation is read from the
                    // content URI; the crop then writes into temporaryUri.
                    setRotationVariables(_returnedIntent.getData());
                    Crop.of(_returnedIntent.getData(), temporaryUri).asSquare().start(this);
                }
                break;
            case Crop.REQUEST_CROP:
                if (_resultCode == RESULT_OK) {
                    // Scaling, rotating and uploading run on a background thread.
                    new SaveAvatarTask().execute();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle _savedInstanceState) {

        super.onCreate(_savedInstanceState);

        // Restores temporaryUri after recreation and rebuilds m_tmpFile from its path, so the
        // avatar task can still delete the file.
        if (_savedInstanceState != null) {
            temporaryUri = _savedInstanceState.getParcelable(STATE_TEMP_URI);
            if (temporaryUri != null) {
                m_tmpFile = new File(temporaryUri.getPath());
            }
        }

        setContentView(R.layout.activity_account_edit);

        parentLayout = findViewById(R.id.accountParentLayout);

        //////////////////Initialization/////////////////
        m_cgmPresentationExtension = ActivitiesConnections.instance().getCgmPresentationExtension();

        m_nameEditText = (DexListEditTextView) findViewById(R.id.user_name_editText);
        m_emailEditText = (DexListEditTextView) findViewById(R.id.user_email_editText);

        // Each field receives the same array, which also contains the field itself.
        m_siblingArray[0] = m_nameEditText;
        m_siblingArray[1] = m_emailEditText;

        m_nameEditText.setSiblingList(m_siblingArray);
        m_emailEditText.setSiblingList(m_siblingArray);

        m_accountImageView = (ImageView) findViewById(R.id.account_imageView);
        m_progressBar = (ProgressBarCircularIndeterminate) findViewById(R.id.progressBar);
        m_progressBar.setInnerCirclePaint(ContextCompat.getColor(this, R.color.dex_lighter_gray));

        // Gives initial focus to the parent layout rather than to an edit field.
        LinearLayout linearLayoutHack = (LinearLayout) parentLayout;
        linearLayoutHack.requestFocus();
        //////////////////End Initialization/////////////////

        setupViews();

        // Callbacks for when text in editText is saved
        m_nameEditText.setOnSave(new DexListEditTextView.OnSaveListener() {
            @Override
            protected boolean onSave(String _text) {
                // Make sure to check that name has been saved
                boolean nameSaved = false;
                // An empty name gets an error toast and the listener returns false.
                if (_text.equals("")) {
                    new ToastHelper(AccountEditActivity.this).showRedXToast(R.string.account_edit_invalid_name);
                } else if (_text.equals(m_nameEditText.getOldText())) {
                    // Unchanged text also returns false and sends nothing to the server; the toast
                    // is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.account_edit_no_changes), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Only a non-empty, changed name reaches the server; the listener returns
                    // whether that call succeeded.
                    nameSaved = saveDisplayName(_text);
                }
                return nameSaved;
            }
        });

        m_emailEditText.setOnSave(new DexListEditTextView.OnSaveListener() {
            @Override
            protected boolean onSave(String _text) {
                // Make sure to check that email has been saved
                boolean emailSaved = false;

                // Format is checked before the unchanged comparison, so an invalid address shows
                // the invalid-email toast even if it was not edited.
                if (isInvalidEmail(_text)) {
                    new ToastHelper(AccountEditActivity.this).showRedXToast(R.string.account_edit_invalid_email);
                } else if (_text.equals(m_emailEditText.getOldText())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.account_edit_no_changes), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // True only when the share service accepted the address.
                    emailSaved = saveEmailAddress(_text);
                }
                return emailSaved;
            }
        });

        m_accountImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                // Taps are ignored while either edit field is focusable.
                if (!m_emailEditText.isFocusable() && !m_nameEditText.isFocusable()) {
                    final AlertDialog.Builder pictureOption = new AlertDialog.Builder(AccountEditActivity.this);
                    final String[] options = {getResources().getString(R.string.account_edit_take_photo), getResources().getString(R.string.account_edit_choose_from_storage)};

                    pictureOption.setTitle(getResources().getString(R.string.account_edit_change_account_image))
                            .setItems(options, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface _dialog, int which) {
                                    // Item 0 is take photo and item 1 is choose from storage,
                                    // matching the options array. If camera permission is missing,
                                    // only the permission request is made, so the user has to pick
                                    // the option again after granting it.
                                    if (which == 0) {
                                        // Check if we have permission to take pictures.
                                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                            // Request Camera permission.
                                            requestCameraPermission();
                                        }
                                        else
                                        {
                                            // The camera writes the full image here, and request 0
                                            // in onActivityResult reads it back through
                                            // temporaryUri.
                                            temporaryUri = getTempUri();
                                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, temporaryUri);
                                            // If no app handles image capture, nothing happens.
                                            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                                                startActivityForResult(cameraIntent, 0);
                                            }
                                        }
                                    } else {
                                        // The gallery path also prepares temporaryUri, because it
                                        // becomes the crop destination.
                                        temporaryUri = getTempUri();
                                        Intent imageIntent = new Intent();
                                        imageIntent.setAction(Intent.ACTION_GET_CONTENT);
                                        imageIntent.setType("image/*");
                                        startActivityForResult(Intent.createChooser(imageIntent, getResources().getString(R.string.account_edit_choose_from_storage)), 1);
                                    }
                                }
                            });

                    pictureOption.create().show();
                }

            }
        });
    }

    /**
     * Requests the Camera permission.
     * If the permission has been denied previously, a SnackBar will prompt the user to grant the
     * permission, otherwise it is requested directly.
     */
    final void requestCameraPermission() {
        Log2.info("Account Activity", "CAMERA permission has NOT been granted. Requesting permission.");

        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // For example if the user has previously denied the permission.
            Log2.info("Account Activity", "Displaying camera permission rationale to provide additional context.");
            Snackbar.make(parentLayout, R.string.permission_camera_account_rationale,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The permission request starts only when the user presses OK on the
                            // indefinite snackbar.
                            ActivityCompat.requestPermissions(AccountEditActivity.this,
                                    new String[]{Manifest.permission.CAMERA},
                                    REQUEST_CAMERA);
                        }
                    })
                    .show();
        } else {

            // Camera permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA);
        }
    }

    /**
     * Returns the source as is when m_rotation is ORIENTATION_UNDEFINED; otherwise it returns a
     * copy rotated by m_rotationInDegrees. Both fields end as 0, the value of
     * ORIENTATION_UNDEFINED, so a later call without new EXIF data will not rotate. Example: after
     * a camera shot tagged ORIENTATION_ROTATE_90, the 120x120 bitmap is turned 90 degrees and both
     * fields become 0.
     */
    final Bitmap rotateBitmap(Bitmap _src) {
        Bitmap rotatedBitmap = _src;
        if (m_rotation != ExifInterface.ORIENTATION_UNDEFINED) {
            Matrix matrix = new Matrix();
            matrix.preRotate(m_rotationInDegrees);
            m_rotationInDegrees = m_rotation = 0;

            rotatedBitmap = Bitmap.createBitmap(_src, 0, 0,
                    _src.getWidth(), _src.getHeight(),
                    matrix, true);
        } else {
            m_rotation = 0;
            m_rotationInDegrees = 0;
        }
        return rotatedBitmap;
    }

    /**
     * Shows the progress bar, removes every character listed in the excluded-chars string
     * resource, and calls the share service on the current thread. Success shows a green check
     * toast and returns true. The caught network and server exceptions show a red toast and return
     * false, and the bar is hidden on each of these paths.
     */
    final boolean saveDisplayName(String _text) {
        boolean nameSaved = false;
        showProgress();
        try {
            _text = stripChars(_text, getResources().getString(R.string.sql_injection_excluded_chars));
            ActivitiesConnections.instance().getShareComponent().saveUserDisplayName(_text);
            new ToastHelper(AccountEditActivity.this).showGreenCheckToast(R.string.account_edit_name_saved);
            nameSaved = true;
        } catch (ServerUnreachableWSException _exception) {
            new ToastHelper(AccountEditActivity.this).showRedXToast(R.string.toast_no_internet);
        } catch (ServiceUnavailableWSException | UnknownWSException _exception) {
            new ToastHelper(AccountEditActivity.this).showRedXToast(R.string.toast_server_error);
        }
        hideProgress();
        return nameSaved;
    }

    /**
     * Same flow as saveDisplayName with one more case: InvalidEmailAddressWSException shows the
     * invalid-email toast, so the service can reject an address that passed the local pattern.
     */
    final boolean saveEmailAddress(String _text) {
        boolean emailSaved = false;
        showProgress();
        try {
            _text = stripChars(_text, getResources().getString(R.string.sql_injection_excluded_chars));
            ActivitiesConnections.instance().getShareComponent().saveUserEmailAddress(_text);
            new ToastHelper(AccountEditActivity.this).showGreenCheckToast(R.string.account_edit_email_saved);
            emailSaved = true;
        } catch (ServerUnreachableWSException _exception) {
            new ToastHelper(AccountEditActivity.this).showRedXToast(R.string.toast_no_internet);
        } catch (ServiceUnavailableWSException | UnknownWSException _exception) {
            new ToastHelper(AccountEditActivity.this).showRedXToast(R.string.toast_server_error);
        } catch (InvalidEmailAddressWSException _exception) {
            new ToastHelper(AccountEditActivity.this).showRedXToast(R.string.account_edit_invalid_email);
        }
        hideProgress();
        return emailSaved;
    }

    /**
     * Scales to exactly 120x120 with separate x and y factors, so a non-square source would be
     * stretched; after the square crop both factors are equal. Example: a 480x480 crop gives 0.25
     * on each axis.
     */
    final Bitmap scaleBitmap(Bitmap _src) {
        int newWidth = 120;
        int newHeight = 120;

        float scaleWidth = ((float) newWidth) / _src.getWidth();
        float scaleHeight = ((float) newHeight) / _src.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(_src, 0, 0,
                _src.getWidth(), _src.getHeight(),
                matrix, true);

    }

    /**
     * Camera path: reads the orientation tag from the temp file's path. A missing tag counts as
     * ORIENTATION_NORMAL, which gives 0 degrees.
     */
    private void setRotationVariables() throws IOException {
        ExifInterface exifInterface = new ExifInterface(temporaryUri.getPath());
        m_rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        m_rotationInDegrees = exifToDegrees(m_rotation);
    }

    /**
     * Gallery path: ImageOrientationUtil supplies the degrees. m_rotation is set to
     * ORIENTATION_NORMAL so that rotateBitmap does not skip the rotation.
     */
    private void setRotationVariables(Uri _imageUri) {

        m_rotationInDegrees = ImageOrientationUtil.getExifRotation(ImageOrientationUtil.getFromMediaUri(AccountEditActivity.this, getContentResolver(), _imageUri));
        m_rotation = ExifInterface.ORIENTATION_NORMAL;

    }

    /**
     * Fills both fields and the avatar from the stored key values. A null avatar leaves the image
     * view as the layout set it.
     */
    private void setupViews() {

        // NAME & EMAIL
        m_nameEditText.setText(m_cgmPresentationExtension.getKeyValues().getUserDisplayName());
        m_emailEditText.setText(m_cgmPresentationExtension.getKeyValues().getUserEmail());

        // BITMAP AVATAR
        byte[] decodedAvatar = m_cgmPresentationExtension.getKeyValues().getUserAvatar();
        if (decodedAvatar != null) {
            // If the bytes cannot be decoded, decodeByteArray returns null and the image view is
            // cleared.
            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedAvatar, 0, decodedAvatar.length);
            m_accountImageView.setImageBitmap(decodedBitmap);
        }

    }

    private void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Keeps, in their original order, only the characters not found in _charsToStrip. Example:
     * stripping the set ;' from O'Brien; gives OBrien. An empty strip set returns a copy of the
     * input.
     */
    public static String stripChars(String _input, String _charsToStrip) {
        StringBuilder out = new StringBuilder();
        char[] inputArray = _input.toCharArray();

        for (char element : inputArray) {
            if (_charsToStrip.indexOf(element) == -1) {
                out.append(element);
            }
        }
        return out.toString();
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions,
                                           @NonNull int[] grantResults) {
        // A grant shows only a snackbar; it does not start the camera.
        if (requestCode == REQUEST_CAMERA) {
            Log2.info("Account Activity", "Received response for Camera permission request.");

            // Only the camera permission was requested, so exactly one result is expected.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted.
                Log2.info("Account Activity", "CAMERA permission has now been granted. Showing preview.");
                Snackbar.make(parentLayout, R.string.permission_available_camera_account,
                        Snackbar.LENGTH_SHORT).show();
            } else {
                Log2.info("Account Activity", "CAMERA permission was NOT granted.");
                Snackbar.make(parentLayout, R.string.permissions_not_granted,
                        Snackbar.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle _outState) {
        super.onSaveInstanceState(_outState);
        _outState.putParcelable(STATE_TEMP_URI, temporaryUri);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Reset
        for (DexListEditTextView element : m_siblingArray) {
            // A field whose inner edit text is still clickable is treated as an open edit. The
            // edit is cancelled and the no-changes toast is shown.
            if (element.getDexAccountEditText().isClickable()) {
                element.cancelEditing();
                Toast.makeText(this, getResources().getString(R.string.account_edit_no_changes), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the cropped image from temporaryUri, scales and then rotates it, encodes it as PNG and
     * uploads it off the UI thread. onPostExecute shows the new image only on success and deletes
     * the temp file in every case.
     */
    class SaveAvatarTask extends AsyncTask<Void, Void, Boolean> {

        Bitmap imageBitmap;

        @Override
        protected Boolean doInBackground(Void... _params) {
            boolean result = false;
            try {
                // Synchronous Operations
                imageBitmap = rotateBitmap(scaleBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), temporaryUri)));

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument has no effect.
                imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                byte[] avatar = outputStream.toByteArray();

                ActivitiesConnections.instance().getShareComponent().saveUserAvatar(avatar);
                new ToastHelper(AccountEditActivity.this).showGreenCheckToast(R.string.account_edit_image_saved);
                result = true;
            } catch (IOException _exception) {
                _exception.printStackTrace();
            } catch (ServerUnreachableWSException _exception) {
                new ToastHelper(AccountEditActivity.this).showRedXToast(R.string.toast_no_internet);
            } catch (ServiceUnavailableWSException | UnknownWSException _exception) {
                new ToastHelper(AccountEditActivity.this).showRedXToast(R.string.toast_server_error);
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean _result) {
            if (_result) {
                m_accountImageView.setImageBitmap(imageBitmap);
            }

            // Delete temporary file.
            m_tmpFile.delete();
            // Hides the bar shown in onPreExecute, whatever the outcome.
            m_progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPreExecute() {
            m_progressBar.setVisibility(View.VISIBLE);
        }
    }
}
