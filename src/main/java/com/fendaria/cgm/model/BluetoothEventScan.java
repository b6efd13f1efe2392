/*
 * Holds a transmitter id and a device address, which Gson serializes under the keys txId and
 * address.
 */
package com.fendaria.cgm.model;

import com.google.gson.annotations.SerializedName;

public class BluetoothEventScan
{
    @SerializedName("txId") private final TransmitterId m_transmitterId;
    @SerializedName("address") private final String m_deviceAddress;

    public BluetoothEventScan(TransmitterId transmitterId, String deviceAddress)
    {
        m_transmitterId = transmitterId;
        m_deviceAddress = deviceAddress;
    }
}
