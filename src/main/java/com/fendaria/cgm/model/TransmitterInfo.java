/*
 * Holds one snapshot of transmitter metadata as a value object whose fields each carry a
 * DatabaseColumn annotation naming a column. Instances are normally assembled through the nested
 * Builder, whose build call passes every collected value to the package-private constructor in a
 * fixed order. Two derived values are computed from the stored day counts and activation time: the
 * transmitter's remaining runtime, which also reads the current system time, and the time returned
 * by calculateAb. Both are computed only when the details-available flag is set. The equals,
 * hashCode and toString methods all cover the same eighteen fields.
 */
package com.fendaria.cgm.model;

import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeSpan;

/**
 * Contains information about a transmitter.
 */
public class TransmitterInfo
{
    /**
     * The key is a boxed Long and may be null; it also takes part in equals and hashCode, so two
     * records with identical transmitter data but different keys are not equal.
     */
    @DatabaseColumn("record_id") @DatabasePrimaryKey Long m_recordId;
    @DatabaseColumn("system_time_stamp") SystemTime m_systemTime;
    @DatabaseColumn("transmitter_id") TransmitterId m_transmitterId;

    /**
     * Gates both derived values: when false, getTransmitterRemainingTime returns TimeSpan.MaxValue
     * and calculateAb returns SystemTime.Unknown, whatever the day counts hold.
     */
    @DatabaseColumn("details_available") boolean m_isDetailsAvailable;
    /**
     * Start point for both derived values; getTransmitterRemainingTime subtracts it from the
     * current time and calculateAb adds a day offset to it.
     */
    @DatabaseColumn("activated_on_system_time") SystemTime m_activatedOn;
    @DatabaseColumn("transmitter_version") String m_transmitterVersion;
    @DatabaseColumn("software_number") String m_softwareNumber;
    /**
     * Subtracted from m_maxStorageTimeDays in calculateAb.
     */
    @DatabaseColumn("storage_time_days") int m_storageTimeDays;
    @DatabaseColumn("api_version") int m_apiVersion;
    /**
     * Converted to minutes in getTransmitterRemainingTime to give the full runtime length.
     */
    @DatabaseColumn("max_runtime_days") int m_maxRuntimeDays;
    @DatabaseColumn("max_storage_days") int m_maxStorageTimeDays;
    @DatabaseColumn("cgm_processor_fw_version") String m_cgmProcessorFirmwareVersion;
    @DatabaseColumn("ble_radio_fw_version") String m_bleRadioFirmwareVersion;

    @DatabaseColumn("hw_version") int m_hardwareVersion;
    @DatabaseColumn("ble_softdevice_version") String m_bleSoftDeviceVersion;
    @DatabaseColumn("chip_hw_id") int m_nordicAsicHwId;
    @DatabaseColumn("session_time_days") int m_sessionTimeDays;
    @DatabaseColumn("feature_flags") int m_featureFlags;

    /**
     * Leaves every field at its Java default: null references, false and zero.
     */
    private TransmitterInfo()
    {
    }

    /**
     * Package-private, so code outside the package gets instances through TransmitterInfo.Builder.
     * Each argument is stored as given, with no validation or copying. The parameter order must
     * match the argument order in TransmitterInfo.Builder.build, because adjacent int and String
     * parameters would swap without a compile error.
     */
    TransmitterInfo(Long recordId,
                           SystemTime systemTime,
                           TransmitterId transmitterId,
                           boolean isDetailsAvailable,
                           SystemTime activatedOn,
                           String transmitterVersion,
                           String softwareNumber,
                           int storageTimeDays,
                           int apiVersion,
                           int maxRuntimeDays,
                           int maxStorageTimeDays,
                           String cgmProcessorFirmwareVersion,
                           String bleRadioFirmwareVersion,
                           int hardwareVersion,
                           String bleSoftDeviceVersion,
                           int nordicAsicHwId,
                           int sessionTimeDays,
                           int featureFlags)
    {
        m_recordId = recordId;
        m_systemTime = systemTime;
        m_transmitterId = transmitterId;
        m_isDetailsAvailable = isDetailsAvailable;
        m_activatedOn = activatedOn;
        m_transmitterVersion = transmitterVersion;
        m_softwareNumber = softwareNumber;
        m_storageTimeDays = storageTimeDays;
        m_apiVersion = apiVersion;
        m_maxRuntimeDays = maxRuntimeDays;
        m_maxStorageTimeDays = maxStorageTimeDays;
        m_cgmProcessorFirmwareVersion = cgmProcessorFirmwareVersion;
        m_bleRadioFirmwareVersion = bleRadioFirmwareVersion;
        m_hardwareVersion = hardwareVersion;
        m_bleSoftDeviceVersion = bleSoftDeviceVersion;
        m_nordicAsicHwId = nordicAsicHwId;
        m_sessionTimeDays = sessionTimeDays;
        m_featureFlags = featureFlags;
    }

    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals a TransmitterInfo.
     * Primitive fields are compared first, then each reference field is compared null-safely, so
     * two nulls count as equal. Any field added here must also be added to hashCode to keep equal
     * objects hashing alike.
     */
    @Override public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        TransmitterInfo that = (TransmitterInfo) obj;

        return m_isDetailsAvailable == that.m_isDetailsAvailable &&
               m_storageTimeDays == that.m_storageTimeDays &&
               m_apiVersion == that.m_apiVersion &&
               m_maxRuntimeDays == that.m_maxRuntimeDays &&
               m_maxStorageTimeDays == that.m_maxStorageTimeDays &&
               m_hardwareVersion == that.m_hardwareVersion &&
               m_nordicAsicHwId == that.m_nordicAsicHwId &&
               m_sessionTimeDays == that.m_sessionTimeDays &&
               m_featureFlags == that.m_featureFlags &&
               ((m_recordId != null) ? m_recordId.equals(that.m_recordId) : that.m_recordId == null) &&
               ((m_systemTime != null) ? m_systemTime.equals(that.m_systemTime) : that.m_systemTime == null) &&
               ((m_transmitterId != null) ? m_transmitterId.equals(that.m_transmitterId) : that.m_transmitterId == null) &&
               ((m_activatedOn != null) ? m_activatedOn.equals(that.m_activatedOn) : that.m_activatedOn == null) &&
               ((m_transmitterVersion != null) ? m_transmitterVersion.equals(that.m_transmitterVersion) : that.m_transmitterVersion == null) &&
               ((m_softwareNumber != null) ? m_softwareNumber.equals(that.m_softwareNumber) : that.m_softwareNumber == null) &&
               ((m_cgmProcessorFirmwareVersion != null) ? m_cgmProcessorFirmwareVersion.equals(that.m_cgmProcessorFirmwareVersion) : that.m_cgmProcessorFirmwareVersion == null) &&
               ((m_bleRadioFirmwareVersion != null) ? m_bleRadioFirmwareVersion.equals(that.m_bleRadioFirmwareVersion) : that.m_bleRadioFirmwareVersion == null) &&
               ((m_bleSoftDeviceVersion != null) ? m_bleSoftDeviceVersion.equals(that.m_bleSoftDeviceVersion) : that.m_bleSoftDeviceVersion == null);

    }

    /**
     * Returns the time that the transmitter was activated.
     * @return The time that the transmitter was activated.
     */
    public SystemTime getActivatedOn()
    {
        return m_activatedOn;
    }

    /**
     * Returns the api level that the transmitter supports.
     * @return The API version.
     */
    public int getApiVersion()
    {
        return m_apiVersion;
    }

    /**
     * Returns the BLE radio version number as a string.
     * @return The BLE radio version number as a string.
     */
    public String getBleRadioFirmwareVersion()
    {
        return m_bleRadioFirmwareVersion;
    }

    /**
     * Returns the Bluetooth softdevice version
     * @return the Bluetooth softdevice version
     */
    public String getBleSoftDeviceVersion()
    {
        return m_bleSoftDeviceVersion;
    }

    /**
     * Returns the CGM processor version number as a string.
     * @return The CGM processor version number as a string.
     */
    public String getCgmProcessorFirmwareVersion()
    {
        return m_cgmProcessorFirmwareVersion;
    }

    public int getFeatureFlags()
    {
        return m_featureFlags;
    }

    /**
     * Returns the hardware version.
     * @return The hardware version.
     */
    public int getHardwareVersion()
    {
        return m_hardwareVersion;
    }

    /**
     * Returns the transmitter maximum runtime.
     * @return The transmitter maximum runtime.
     */
    public int getMaxRuntimeDays()
    {
        return m_maxRuntimeDays;
    }

    /**
     * Read by calculateAb as the upper bound of the storage period.
     */
    public int getMaxStorageTimeDays()
    {
        return m_maxStorageTimeDays;
    }

    /**
     * Returns the chip hardware ID.
     * @return The chip hardware ID.
     */
    public int getNordicAsicHwId()
    {
        return m_nordicAsicHwId;
    }

    /**
     * May be null when the builder never set a key.
     */
    public Long getRecordId()
    {
        return m_recordId;
    }

    public int getSessionTimeDays() {
        return m_sessionTimeDays;
    }

    /**
     * Returns the software number.
     * @return The software number.
     */
    public String getSoftwareNumber()
    {
        return m_softwareNumber;
    }

    public int getStorageTimeDays()
    {
        return m_storageTimeDays;
    }

    public SystemTime getSystemTime()
    {
        return m_systemTime;
    }

    public TransmitterId getTransmitterId()
    {
        return m_transmitterId;
    }

    /**
     * Computes the runtime left before the transmitter reaches its maximum runtime. The result
     * depends on the current system time, so repeated calls give shrinking values.
     */
    public TimeSpan getTransmitterRemainingTime()
    {
        // Result used when details are not available, so callers see an unbounded remainder rather
        // than zero.
        TimeSpan transmitterRemaining = TimeSpan.MaxValue;
        if(m_isDetailsAvailable)
        {
            // Days become minutes by multiplying by 24 and 60; for example, 112 days gives
            // FromMinutes(161280).
            TimeSpan transmitterDuration = TimeSpan.FromMinutes(m_maxRuntimeDays * 24 * 60);
            TimeSpan timeElapsed = SystemTime.getCurrentSystemTime().subtract(m_activatedOn);
            // Compares the getSeconds values and clamps at zero. For example, a duration reporting
            // 1000 seconds and an elapsed time of 400 yields new TimeSpan(600), while an elapsed
            // time of 1000 or more yields TimeSpan.Zero instead of a negative span.
            transmitterRemaining = transmitterDuration.getSeconds() > timeElapsed.getSeconds()
                                                    ? new TimeSpan(transmitterDuration.getSeconds() - timeElapsed.getSeconds())
                                                    : TimeSpan.Zero;
        }
        return transmitterRemaining;
    }

    /**
     * Returns the transmitter software version.
     * @return The transmitter software version.
     */
    public String getTransmitterVersion()
    {
        return m_transmitterVersion;
    }

    /**
     * Standard 31-multiplier hash over exactly the fields equals compares. Null references
     * contribute 0 and the boolean contributes 1 or 0; int overflow wraps as Java arithmetic
     * always does.
     */
    @Override public int hashCode()
    {
        int result = m_recordId != null ? m_recordId.hashCode() : 0;
        result = 31 * result + (m_systemTime != null ? m_systemTime.hashCode() : 0);
        result = 31 * result + (m_transmitterId != null ? m_transmitterId.hashCode() : 0);
        result = 31 * result + (m_isDetailsAvailable ? 1 : 0);
        result = 31 * result + (m_activatedOn != null ? m_activatedOn.hashCode() : 0);
        result = 31 * result + (m_transmitterVersion != null ? m_transmitterVersion.hashCode() : 0);
        result = 31 * result + (m_softwareNumber != null ? m_softwareNumber.hashCode() : 0);
        result = 31 * result + m_storageTimeDays;
        result = 31 * result + m_apiVersion;
        result = 31 * result + m_maxRuntimeDays;
        result = 31 * result + m_maxStorageTimeDays;
        result = 31 * result + (m_cgmProcessorFirmwareVersion != null ? m_cgmProcessorFirmwareVersion.hashCode() : 0);
        result = 31 * result + (m_bleRadioFirmwareVersion != null ? m_bleRadioFirmwareVersion.hashCode() : 0);
        result = 31 * result + m_hardwareVersion;
        result = 31 * result + (m_bleSoftDeviceVersion != null ? m_bleSoftDeviceVersion.hashCode() : 0);
        result = 31 * result + m_nordicAsicHwId;
        result = 31 * result + m_sessionTimeDays;
        result = 31 * result + m_featureFlags;
        return result;
    }

    /**
     * Returns true if the transmitter details are available.
     * @return True if the transmitter details are available.
     */
    public boolean isDetailsAvailable()
    {
        return m_isDetailsAvailable;
    }

    @Override
    public String toString()
    {
        // String fields are wrapped in single quotes and other fields are not; null fields print
        // as null through string concatenation.
        return "{recordId=" + m_recordId +
               ", systemTime=" + m_systemTime +
               ", transmitterId=" + m_transmitterId +
               ", isDetailsAvailable=" + m_isDetailsAvailable +
               ", activatedOn=" + m_activatedOn +
               ", transmitterVersion='" + m_transmitterVersion + '\'' +
               ", softwareNumber='" + m_softwareNumber + '\'' +
               ", storageTimeDays=" + m_storageTimeDays +
               ", apiVersion=" + m_apiVersion +
               ", maxRuntimeDays=" + m_maxRuntimeDays +
               ", maxStorageTimeDays=" + m_maxStorageTimeDays +
               ", cgmProcessorFirmwareVersion='" + m_cgmProcessorFirmwareVersion + '\'' +
               ", bleRadioFirmwareVersion='" + m_bleRadioFirmwareVersion + '\'' +
               ", hardwareVersion=" + m_hardwareVersion +
               ", bleSoftDeviceVersion='" + m_bleSoftDeviceVersion + '\'' +
               ", nordicAsicHwId=" + m_nordicAsicHwId +
               ", sessionTimeDays=" + m_sessionTimeDays +
               ", featureFlags=" + m_featureFlags +
               '}';
    }

    /**
     * Static helper that offsets the activation time by the storage days still unused. The
     * argument must be non-null, and when details are available getActivatedOn must also be
     * non-null, or addSeconds is called on null.
     */
    public static SystemTime calculateAb(TransmitterInfo transmitterInfo)
    {
        SystemTime calculatedAb;
        if (!transmitterInfo.isDetailsAvailable())
        {
            // Without details the day counts are not used at all.
            calculatedAb = SystemTime.Unknown;
        }
        else
        {
            // 86400 seconds per day
            long systemTimeIncrement =
                (transmitterInfo.getMaxStorageTimeDays() * 86400L) -
                    (transmitterInfo.getStorageTimeDays() * 86400L);

            // Example: max storage 30 days and storage 10 days give 20 × 86400 = 1,728,000 seconds
            // after activation. The 86400L literal makes the multiplication long, so large day
            // counts do not overflow int. If storage exceeds the maximum, the increment is
            // negative and the result falls before activation.
            calculatedAb = transmitterInfo.getActivatedOn().addSeconds(systemTimeIncrement);
        }

        return calculatedAb;
    }

    /**
     * Mutable, unsynchronized collector of field values; every setter returns this so calls can be
     * chained. Fields not set keep their defaults when build runs.
     */
    public static class Builder
    {
        private Long m_recordId;
        /**
         * Defaults to SystemTime.Unknown rather than null, so a built instance has a non-null
         * system time unless a caller passes null explicitly.
         */
        private SystemTime m_systemTime = SystemTime.Unknown;
        private TransmitterId m_transmitterId;
        private boolean m_isDetailsAvailable;
        /**
         * Same Unknown default as the system time; calculateAb adds seconds to whatever value ends
         * up here.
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

        public Builder()
        {
        }

        /**
         * Copies every field reference from an existing instance, so a caller can change a few
         * values and build a modified copy. The original stays unchanged because the setters
         * replace builder fields rather than mutate shared objects.
         */
        public Builder(TransmitterInfo other)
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
         * Performs no validation and can be called repeatedly. Each call creates a new instance,
         * but all instances built from the same builder state share the same object references.
         */
        public TransmitterInfo build()
        {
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

        /**
         * Replaces the Unknown default. When details are available, this value feeds both
         * getTransmitterRemainingTime and calculateAb.
         */
        public Builder setActivatedOn(SystemTime activatedOn)
        {
            m_activatedOn = activatedOn;
            return this;
        }

        public Builder setApiVersion(int apiVersion)
        {
            m_apiVersion = apiVersion;
            return this;
        }

        public Builder setBleRadioFirmwareVersion(String bleRadioFirmwareVersion)
        {
            m_bleRadioFirmwareVersion = bleRadioFirmwareVersion;
            return this;
        }

        public Builder setBleSoftDeviceVersion(String bleSoftDeviceVersion)
        {
            m_bleSoftDeviceVersion = bleSoftDeviceVersion;
            return this;
        }

        public Builder setCgmProcessorFirmwareVersion(String cgmProcessorFirmwareVersion)
        {
            m_cgmProcessorFirmwareVersion = cgmProcessorFirmwareVersion;
            return this;
        }

        /**
         * Controls whether the built instance computes its derived runtime and the calculateAb
         * time, or returns their fallback values.
         */
        public Builder setDetailsAvailable(boolean detailsAvailable)
        {
            m_isDetailsAvailable = detailsAvailable;
            return this;
        }

        public Builder setFeatureFlags(int featureFlags)
        {
            m_featureFlags = featureFlags;
            return this;
        }

        public Builder setHardwareVersion(int hardwareVersion)
        {
            m_hardwareVersion = hardwareVersion;
            return this;
        }

        /**
         * Becomes the full runtime length in getTransmitterRemainingTime.
         */
        public Builder setMaxRuntimeDays(int maxRuntimeDays)
        {
            m_maxRuntimeDays = maxRuntimeDays;
            return this;
        }

        /**
         * Paired with setStorageTimeDays: calculateAb offsets activation by the difference between
         * the two, in days.
         */
        public Builder setMaxStorageTimeDays(int maxStorageTimeDays)
        {
            m_maxStorageTimeDays = maxStorageTimeDays;
            return this;
        }

        public Builder setNordicAsicHwId(int nordicAsicHwId)
        {
            m_nordicAsicHwId = nordicAsicHwId;
            return this;
        }

        /**
         * Accepts null, which leaves the built instance without a key.
         */
        public Builder setRecordId(Long recordId)
        {
            m_recordId = recordId;
            return this;
        }

        public Builder setSessionTimeDays(int sessionTimeDays) {
            m_sessionTimeDays = sessionTimeDays;
            return this;
        }

        public Builder setSoftwareNumber(String softwareNumber)
        {
            m_softwareNumber = softwareNumber;
            return this;
        }

        public Builder setStorageTimeDays(int storageTimeDays)
        {
            m_storageTimeDays = storageTimeDays;
            return this;
        }

        /**
         * Replaces the Unknown default; passing null is accepted and stored as given.
         */
        public Builder setSystemTime(SystemTime systemTime)
        {
            m_systemTime = systemTime;
            return this;
        }

        public Builder setTransmitterId(TransmitterId transmitterId)
        {
            m_transmitterId = transmitterId;
            return this;
        }

        public Builder setTransmitterVersion(String transmitterVersion)
        {
            m_transmitterVersion = transmitterVersion;
            return this;
        }
    }
}
