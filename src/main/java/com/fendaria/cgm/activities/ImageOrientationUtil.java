package com.fendaria.cgm.activities;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Finds the file behind a picked image and how far it must be turned to stand upright.
 */
public class ImageOrientationUtil
{
    /**
     * The clockwise rotation in degrees that the image's EXIF orientation asks for; 0 when the file
     * is missing or has no orientation.
     */
    public static int getExifRotation(File imageFile)
    {
        // A missing file means no rotation.
        if (imageFile == null)
        {
            return 0;
        }
        try
        {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            // A missing tag reads as undefined. Flipped or transposed orientations also give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED))
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        }
        catch (IOException e)
        {
            // An unreadable file gives 0, so the image is shown unturned.
            return 0;
        }
    }

    /**
     * The file of a file URI, or of a media store content URI; null when it cannot be found.
     */
    public static File getFromMediaUri(Context context, ContentResolver resolver, Uri uri)
    {
        if (uri == null)
        {
            return null;
        }
        // For a file URI, the path is the file.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
        {
            return new File(uri.getPath());
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))
        {
            // The DATA column holds the file path of the media item.
            Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null)
            {
                try
                {
                    // No row or a null path gives null.
                    if (cursor.moveToFirst() && cursor.getString(0) != null)
                    {
                        return new File(cursor.getString(0));
                    }
                }
                finally
                {
                    // The cursor is closed on every path, including the return inside the try.
                    cursor.close();
                }
            }
        }
        // Any other scheme gives null.
        return null;
    }
}
