package com.fendaria.cgm.model;

import com.google.gson.annotations.SerializedName;

/**
 * Serializable record of an error produced during the scan operation
 */
public class BluetoothEventScanError
{
    /**
     * Serialized under the JSON key "error". It may be null if constructed with null.
     */
    @SerializedName("error") private String m_error;

    /**
     * @param error the error value
     */
    public BluetoothEventScanError(final String error)
    {
        m_error = error;
    }
}
