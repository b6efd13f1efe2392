/*
 * Flattens a Bluetooth device record and a transmitter version into Gson-ready fields, and turns
 * the authentication timestamp into an ISO 8601 UTC string.
 */
package com.fendaria.cgm.tech_support_logger.JSONObjects;

import com.fendaria.cgm.model.BluetoothDeviceRecord;
import com.fendaria.cgm.model.ISO8601DateConverter;

public class BluetoothDeviceJSON extends JSONHelperBase
{
    private String txId;
    private String address;
    /**
     * Boxed, so Gson's default output leaves out a null interval.
     */
    private Long operatingIntervalMs;
    private String appAuthPrimaryKey;
    private String appAuthSecondaryKey;
    private String appAuthKeyTimestamp;
    private String txVersion;

    private BluetoothDeviceJSON(){}

    public BluetoothDeviceJSON(BluetoothDeviceRecord bluetoothDevice, String txVersion)
    {
        this.txId = bluetoothDevice.getTransmitterId().toString();
        this.address = bluetoothDevice.getDeviceAddress();
        this.operatingIntervalMs = bluetoothDevice.getOperatingIntervalMs();
        this.appAuthPrimaryKey = bluetoothDevice.getAppAuthenticationPrimaryKey();
        this.appAuthSecondaryKey = bluetoothDevice.getAppAuthenticationSecondaryKey();
        // The timestamp's seconds become a Zulu ISO 8601 string, and a null timestamp throws.
        this.appAuthKeyTimestamp = ISO8601DateConverter.getZuluISO8601DateFromUnixTime(bluetoothDevice.getAppAuthenticationTimestamp().getTimeInSeconds());
        this.txVersion = txVersion;
    }
}
