/*
 * Copies a transmitter info snapshot into flat fields for a Gson log entry. Identifiers and
 * versions are kept as strings, and the day counts and API version stay numbers. Both dates are
 * converted from Unix seconds into Zulu ISO 8601 strings.
 */
package com.fendaria.cgm.tech_support_logger.JSONObjects;

import com.fendaria.cgm.model.ISO8601DateConverter;
import com.fendaria.cgm.model.TransmitterInfo;

public class TransmitterInfoJSON extends JSONHelperBase
{
    private String txId;
    private String activatedOn;
    private String activateBy;
    private String txVersion;

    private String swNumber;
    private int storageTimeDays;
    private int apiVersion;
    private int maxRuntimeDays;
    private int maxStorageTimeDays;
    private String cgmProcessorFirmwareVersion;
    private String bleRadioFirmwareVersion;
    private String hardwareVersion;
    private String bleSoftDeviceVersion;
    private String nordicAsicHwId;

    private TransmitterInfoJSON(){}

    public TransmitterInfoJSON(TransmitterInfo transmitterInfo)
    {
        this.txId = transmitterInfo.getTransmitterId().toString();
        this.activatedOn = ISO8601DateConverter.getZuluISO8601DateFromUnixTime(transmitterInfo.getActivatedOn().getTimeInSeconds());
        // The activateBy date is not read from a getter. It is computed by
        // TransmitterInfo.calculateAb from the whole snapshot and then formatted.
        this.activateBy = ISO8601DateConverter.getZuluISO8601DateFromUnixTime(TransmitterInfo.calculateAb(transmitterInfo).getTimeInSeconds());
        this.txVersion = transmitterInfo.getTransmitterVersion();
        this.swNumber = transmitterInfo.getSoftwareNumber();
        this.storageTimeDays = transmitterInfo.getStorageTimeDays();
        this.apiVersion = transmitterInfo.getApiVersion();
        this.maxRuntimeDays = transmitterInfo.getMaxRuntimeDays();
        this.maxStorageTimeDays = transmitterInfo.getMaxStorageTimeDays();
        this.cgmProcessorFirmwareVersion = transmitterInfo.getCgmProcessorFirmwareVersion();
        this.bleRadioFirmwareVersion = transmitterInfo.getBleRadioFirmwareVersion();
        // The integer version becomes decimal text, so 3 is written as "3", matching the string
        // form of the other version fields.
        this.hardwareVersion = Integer.toString(transmitterInfo.getHardwareVersion());
        this.bleSoftDeviceVersion = transmitterInfo.getBleSoftDeviceVersion();
        // Uses the same int-to-string conversion as hardwareVersion.
        this.nordicAsicHwId = Integer.toString(transmitterInfo.getNordicAsicHwId());
    }
}
