package com.fendaria.cgm.model;

import com.fendaria.cgm.time.SystemTime;

/**
 * Mutable builder for TransmitterInfo. Each setter returns this so calls can be chained. Fields
 * not set keep their defaults: null references, zero ints, false, and SystemTime.Unknown for the
 * two time fields.
 */
public class TransmitterInfo$Builder
{
    private Long m_recordId;
    /**
     * Defaults to SystemTime.Unknown rather than null, so a built object has a non-null system
     * time unless a setter passes null.
     */
    private SystemTime m_systemTime = SystemTime.Unknown;
    private TransmitterId m_transmitterId;
    private boolean m_isDetailsAvailable;
    /**
     * Defaults to SystemTime.Unknown. Set this whenever details are marked available, because
     * TransmitterInfo.calculateAb and getTransmitterRemainingTime use it in that case.
     */
    private SystemTime m_activatedOn = SystemTime.Unknown;
    private String m_transmitterVersion;
    private String m_softwareNumber;
    private int m_storageTimeDays;
    private int m_apiVersion;
    private int m_maxRuntimeDays;
    private int m_maxStorageTimeDays;
    private String m_cgmProcessorFirmwareVersion;
    private String m_bleRadioFirmwareVersion;
    private int m_hardwareVersion;
    private String m_bleSoftDeviceVersion;
    private int m_nordicAsicHwId;
    private int m_sessionTimeDays;
    private int m_featureFlags;

    public TransmitterInfo$Builder()
    {
    }

    /**
     * Copies every field from an existing TransmitterInfo, so a modified copy can be built by
     * changing only some fields. Object fields are assigned by reference, not duplicated. This
     * constructor requires a non-null argument.
     */
    public TransmitterInfo$Builder(TransmitterInfo other)
    {
        m_recordId = other.m_recordId;
        m_systemTime = other.m_systemTime;
        m_transmitterId = other.m_transmitterId;

        m_isDetailsAvailable = other.m_isDetailsAvailable;
        m_activatedOn = other.m_activatedOn;
        m_transmitterVersion = other.m_transmitterVersion;
        m_softwareNumber = other.m_softwareNumber;
        m_storageTimeDays = other.m_storageTimeDays;
        m_apiVersion = other.m_apiVersion;
        m_maxRuntimeDays = other.m_maxRuntimeDays;
        m_maxStorageTimeDays = other.m_maxStorageTimeDays;
        m_cgmProcessorFirmwareVersion = other.m_cgmProcessorFirmwareVersion;
        m_bleRadioFirmwareVersion = other.m_bleRadioFirmwareVersion;
        m_hardwareVersion = other.m_hardwareVersion;
        m_bleSoftDeviceVersion = other.m_bleSoftDeviceVersion;
        m_nordicAsicHwId = other.m_nordicAsicHwId;
        m_sessionTimeDays = other.m_sessionTimeDays;
        m_featureFlags = other.m_featureFlags;
    }

    /**
     * Each call creates a new TransmitterInfo from the builder's current state. The builder can be
     * reused, and later setter calls do not affect objects already built.
     */
    public TransmitterInfo build()
    {
        // The argument order must match the TransmitterInfo constructor's parameter order exactly.
        return new TransmitterInfo(
            m_recordId,
            m_systemTime,
            m_transmitterId,
            m_isDetailsAvailable,
            m_activatedOn,
            m_transmitterVersion,
            m_softwareNumber,
            m_storageTimeDays,
            m_apiVersion,
            m_maxRuntimeDays,
            m_maxStorageTimeDays,
            m_cgmProcessorFirmwareVersion,
            m_bleRadioFirmwareVersion,
            m_hardwareVersion,
            m_bleSoftDeviceVersion,
            m_nordicAsicHwId,
            m_sessionTimeDays,
            m_featureFlags);
    }

    public TransmitterInfo$Builder setActivatedOn(SystemTime activatedOn)
    {
        m_activatedOn = activatedOn;
        return this;
    }

    public TransmitterInfo$Builder setApiVersion(int apiVersion)
    {
        m_apiVersion = apiVersion;
        return this;
    }

    public TransmitterInfo$Builder setBleRadioFirmwareVersion(String bleRadioFirmwareVersion)
    {
        m_bleRadioFirmwareVersion = bleRadioFirmwareVersion;
        return this;
    }

    public TransmitterInfo$Builder setBleSoftDeviceVersion(String bleSoftDeviceVersion)
    {
        m_bleSoftDeviceVersion = bleSoftDeviceVersion;
        return this;
    }

    public TransmitterInfo$Builder setCgmProcessorFirmwareVersion(String cgmProcessorFirmwareVersion)
    {
        m_cgmProcessorFirmwareVersion = cgmProcessorFirmwareVersion;
        return this;
    }

    /**
     * Controls whether the activation time and day counts are used in TransmitterInfo's
     * remaining-time and calculateAb calculations.
     */
    public TransmitterInfo$Builder setDetailsAvailable(boolean detailsAvailable)
    {
        m_isDetailsAvailable = detailsAvailable;
        return this;
    }

    public TransmitterInfo$Builder setFeatureFlags(int featureFlags)
    {
        m_featureFlags = featureFlags;
        return this;
    }

    public TransmitterInfo$Builder setHardwareVersion(int hardwareVersion)
    {
        m_hardwareVersion = hardwareVersion;
        return this;
    }

    public TransmitterInfo$Builder setMaxRuntimeDays(int maxRuntimeDays)
    {
        m_maxRuntimeDays = maxRuntimeDays;
        return this;
    }

    public TransmitterInfo$Builder setMaxStorageTimeDays(int maxStorageTimeDays)
    {
        m_maxStorageTimeDays = maxStorageTimeDays;
        return this;
    }

    public TransmitterInfo$Builder setNordicAsicHwId(int nordicAsicHwId)
    {
        m_nordicAsicHwId = nordicAsicHwId;
        return this;
    }

    /**
     * A null record ID is allowed and is kept as null in the built object.
     */
    public TransmitterInfo$Builder setRecordId(Long recordId)
    {
        m_recordId = recordId;
        return this;
    }

    public TransmitterInfo$Builder setSessionTimeDays(int sessionTimeDays) {
        m_sessionTimeDays = sessionTimeDays;
        return this;
    }

    public TransmitterInfo$Builder setSoftwareNumber(String softwareNumber)
    {
        m_softwareNumber = softwareNumber;
        return this;
    }

    public TransmitterInfo$Builder setStorageTimeDays(int storageTimeDays)
    {
        m_storageTimeDays = storageTimeDays;
        return this;
    }

    public TransmitterInfo$Builder setSystemTime(SystemTime systemTime)
    {
        m_systemTime = systemTime;
        return this;
    }

    public TransmitterInfo$Builder setTransmitterId(TransmitterId transmitterId)
    {
        m_transmitterId = transmitterId;
        return this;
    }

    public TransmitterInfo$Builder setTransmitterVersion(String transmitterVersion)
    {
        m_transmitterVersion = transmitterVersion;
        return this;
    }
}
