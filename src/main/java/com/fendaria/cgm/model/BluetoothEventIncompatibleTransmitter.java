package com.fendaria.cgm.model;

import com.google.gson.annotations.SerializedName;

/**
 * Serializable record of an incompatible transmitter.
 */
public class BluetoothEventIncompatibleTransmitter
{
    @SerializedName("transmitterId")
    private final TransmitterId m_transmitterId;
    @SerializedName("transmitterName")
    private final String m_transmitterName;
    @SerializedName("address")
    private final String m_address;
    /**
     * Stored as given. No range is checked here.
     */
    @SerializedName("compatibilityCode")
    private final int m_compatibilityCode;

    /**
     * Construct a BluetoothEventIncompatibleTransmitter.
     *
     * @param transmitterId the transmitterId of the transmitter
     * @param transmitterName the name of the transmitter
     * @param address the device address of the transmitter
     * @param compatibilityCode the compatibility code corresponding to the transmitter
     */
    public BluetoothEventIncompatibleTransmitter(TransmitterId transmitterId,
                                                 final String transmitterName,
                                                 final String address,
                                                 final int compatibilityCode)
    {
        m_transmitterId = transmitterId;
        m_transmitterName = transmitterName;
        m_address = address;
        m_compatibilityCode = compatibilityCode;
    }
}
