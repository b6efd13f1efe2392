/*
 * Holds an avatar image as a type string plus one int per image byte. setImage is the only method
 * that fills both fields.
 */
package com.fendaria.cgm.share.webservice.jsonobjects;

public class UpdateAvatarBody
{
    // ImageData holds each byte of the image as an unsigned value (0-255).

    private String ImageType;
    private int[] ImageData;

    private int[] getIntArrayFromByteArray (final byte[] byteArray)
    {
        // The result has the same length as the input, so an empty byte array yields an empty int
        // array.
        int[] intArray = new int[byteArray.length];

        for (int currentByteIndex = 0;
             currentByteIndex < byteArray.length;
             currentByteIndex++)
        {
            byte currentByte = byteArray[currentByteIndex];
            intArray[currentByteIndex] = unsignedFromByte (currentByte);
        }

        return intArray;
    }

    private static int unsignedFromByte (final byte value)
    {
        // Masking with 0xFF drops the sign extension: byte -1 becomes 255, and byte 127 stays 127.
        return value & 0xFF;
    }

    public int[] getImageData ()
    {
        return ImageData;
    }

    public String getImageType ()
    {
        return ImageType;
    }

    public void setImage (final byte[] pngByteArray)
    {
        ImageType = "image/jpeg";
        ImageData = getIntArrayFromByteArray (pngByteArray);
    }
}
