/*
 * Holds one stored description of a bluetooth transmitter device: its transmitter id, device
 * address, operating interval and two app authentication keys with their timestamp, each mapped to
 * a database column by annotation. New records come from the nested Builder, which either starts
 * from defaults or copies an existing record. build() always passes a null record id, so every
 * record it makes has no primary key set. contentEquals compares records by content alone,
 * isDetailsAvailable reports whether the address and authentication data are all present, and
 * toString prints the record with both keys hidden.
 */
package com.fendaria.cgm.model;

import com.fendaria.cgm.time.SystemTime;

public class BluetoothDeviceRecord
{
    /**
     * Default device address for both the record and the Builder; because isDetailsAvailable also
     * rejects an empty address, a record left at this default reports no details.
     */
    private static final String NONE = "";

    /**
     * Boxed so it can stay null; the Builder always leaves it null, and this class has no setter
     * for it.
     */
    @DatabaseColumn("record_id")
    @DatabasePrimaryKey
    private Long m_recordId;

    @DatabaseColumn("record_system_time")
    private SystemTime m_recordSystemTime;

    @DatabaseColumn("transmitter_id")
    private TransmitterId m_transmitterId;

    @DatabaseColumn("device_address")
    private String m_deviceAddress = NONE;

    /**
     * Boxed so the column can hold null, which is the value the private no-arg constructor leaves.
     * The Builder path always fills it, because the package constructor takes a primitive long
     * that is autoboxed here. getOperatingIntervalMs unboxes it, so it must be non-null when read.
     */
    @DatabaseColumn("operating_interval_ms")
    private Long m_operatingIntervalMs;

    /**
     * Stays null until set; isDetailsAvailable needs this key and the secondary key to be
     * non-null.
     */
    @DatabaseColumn("app_authentication_primary_key")
    private String m_appAuthenticationPrimaryKey = null;

    @DatabaseColumn("app_authentication_secondary_key")
    private String m_appAuthenticationSecondaryKey = null;

    @DatabaseColumn("app_authentication_timestamp")
    private SystemTime m_appAuthenticationTimestamp;

    /**
     * Collects field values for a new record; every setter returns the same Builder so calls can
     * be chained, and build() can be called more than once, giving a separate record each time.
     */
    public static class Builder {
        /**
         * Starts empty, so a record built without setDeviceAddress reports isDetailsAvailable as
         * false.
         */
        private String m_deviceAddress = NONE;
        // default operating interval: five minutes
        private long m_operatingIntervalMs = 300000L;
        private SystemTime m_appAuthenticationTimestamp;
        private SystemTime m_recordSystemTime;
        private String m_appAuthenticationPrimaryKey;
        private String m_appAuthenticationSecondaryKey;
        private TransmitterId m_transmitterId;

        public Builder() {

        }

        /**
         * Copies every field except the record id, so a changed copy built from a stored record
         * comes out with a null id. The interval is read straight from the field rather than
         * through getOperatingIntervalMs because the getter unboxes it. If the source interval is
         * null, the Builder keeps its 300000 ms default.
         */
        public Builder(BluetoothDeviceRecord m_bluetoothDeviceRecord) {
            m_recordSystemTime = m_bluetoothDeviceRecord.getRecordSystemTime();
            m_transmitterId = m_bluetoothDeviceRecord.getTransmitterId();
            m_deviceAddress = m_bluetoothDeviceRecord.getDeviceAddress();
            if (m_bluetoothDeviceRecord.m_operatingIntervalMs != null) m_operatingIntervalMs = m_bluetoothDeviceRecord.m_operatingIntervalMs;
            m_appAuthenticationPrimaryKey = m_bluetoothDeviceRecord.getAppAuthenticationPrimaryKey();
            m_appAuthenticationSecondaryKey = m_bluetoothDeviceRecord.getAppAuthenticationSecondaryKey();
            m_appAuthenticationTimestamp = m_bluetoothDeviceRecord.getAppAuthenticationTimestamp();
        }

        /**
         * The record id argument is always null; the other seven values are passed in the order of
         * the package constructor.
         */
        public BluetoothDeviceRecord build(){
            return new BluetoothDeviceRecord(null, m_recordSystemTime, m_transmitterId,
                    m_deviceAddress, m_operatingIntervalMs, m_appAuthenticationPrimaryKey,
                    m_appAuthenticationSecondaryKey, m_appAuthenticationTimestamp);
        }

        public Builder setAppAuthenticationPrimaryKey(String m_appAuthenticationPrimaryKey) {
            this.m_appAuthenticationPrimaryKey = m_appAuthenticationPrimaryKey;
            return this;
        }

        public Builder setAppAuthenticationSecondaryKey(String m_appAuthenticationSecondaryKey) {
            this.m_appAuthenticationSecondaryKey = m_appAuthenticationSecondaryKey;
            return this;
        }

        public Builder setAppAuthenticationTimestamp(SystemTime m_appAuthenticationTimestamp) {
            this.m_appAuthenticationTimestamp = m_appAuthenticationTimestamp;
            return this;
        }

        public Builder setDeviceAddress(String m_deviceAddress) {
            this.m_deviceAddress = m_deviceAddress;
            return this;
        }

        /**
         * Takes a primitive long, so the Builder's interval can never become null.
         */
        public Builder setOperatingIntervalMs(long m_operatingIntervalMs) {
            this.m_operatingIntervalMs = m_operatingIntervalMs;
            return this;
        }

        public Builder setRecordSystemTime(SystemTime m_recordSystemTime) {
            this.m_recordSystemTime = m_recordSystemTime;
            return this;
        }

        public Builder setTransmitterId(TransmitterId m_transmitterId) {
            this.m_transmitterId = m_transmitterId;
            return this;
        }
    }

    /**
     * Leaves every field at its declared initializer: the address is empty, and the id, times,
     * transmitter id, interval and keys are null.
     */
    private BluetoothDeviceRecord(){

    }

    /**
     * This constructor is only called by the Builder object
     */
    BluetoothDeviceRecord(Long m_recordId, SystemTime m_recordSystemTime,
                           TransmitterId m_transmitterId, String m_deviceAddress, long m_operatingIntervalMs,
                           String m_appAuthenticationPrimaryKey, String m_appAuthenticationSecondaryKey,
                           SystemTime m_appAuthenticationTimestamp)
    {

        this.m_recordId = m_recordId;
        this.m_recordSystemTime = m_recordSystemTime;
        this.m_transmitterId = m_transmitterId;
        this.m_deviceAddress = m_deviceAddress;
        this.m_operatingIntervalMs = m_operatingIntervalMs;
        this.m_appAuthenticationPrimaryKey = m_appAuthenticationPrimaryKey;
        this.m_appAuthenticationSecondaryKey = m_appAuthenticationSecondaryKey;
        this.m_appAuthenticationTimestamp = m_appAuthenticationTimestamp;

    }

    /**
     * Compares six fields with null-safe equals: transmitter id, address, interval, both keys and
     * authentication timestamp. Record id and record system time are ignored. A stored record with
     * id 7 and a Builder copy of it with a null id therefore compare equal, unless a setter
     * changed one of the six fields. Passing null returns false.
     */
    public boolean contentEquals(BluetoothDeviceRecord bluetoothDeviceRecord) {
        if (this == bluetoothDeviceRecord) return true;
        if (bluetoothDeviceRecord == null) return false;

        if (m_transmitterId != null ? !m_transmitterId.equals(bluetoothDeviceRecord.m_transmitterId) : bluetoothDeviceRecord.m_transmitterId != null)
            return false;
        if (m_deviceAddress != null ? !m_deviceAddress.equals(bluetoothDeviceRecord.m_deviceAddress) : bluetoothDeviceRecord.m_deviceAddress != null)
            return false;
        // Long.equals compares values, so two separately boxed 300000 values match even when they
        // are different objects.
        if (m_operatingIntervalMs != null ? !m_operatingIntervalMs.equals(bluetoothDeviceRecord.m_operatingIntervalMs) : bluetoothDeviceRecord.m_operatingIntervalMs != null)
            return false;
        if (m_appAuthenticationPrimaryKey != null ? !m_appAuthenticationPrimaryKey.equals(bluetoothDeviceRecord.m_appAuthenticationPrimaryKey) : bluetoothDeviceRecord.m_appAuthenticationPrimaryKey != null)
            return false;
        if (m_appAuthenticationSecondaryKey != null ? !m_appAuthenticationSecondaryKey.equals(bluetoothDeviceRecord.m_appAuthenticationSecondaryKey) : bluetoothDeviceRecord.m_appAuthenticationSecondaryKey != null)
            return false;
        if (m_appAuthenticationTimestamp != null ? !m_appAuthenticationTimestamp.equals(bluetoothDeviceRecord.m_appAuthenticationTimestamp) : bluetoothDeviceRecord.m_appAuthenticationTimestamp != null)
            return false;
        return true;
    }

    public String getAppAuthenticationPrimaryKey() {
        return m_appAuthenticationPrimaryKey;
    }

    public String getAppAuthenticationSecondaryKey() {
        return m_appAuthenticationSecondaryKey;
    }

    public SystemTime getAppAuthenticationTimestamp() {
        return m_appAuthenticationTimestamp;
    }

    public String getDeviceAddress() {
        return m_deviceAddress;
    }

    public long getOperatingIntervalMs() {
        return m_operatingIntervalMs;
    }

    public SystemTime getRecordSystemTime() {
        return m_recordSystemTime;
    }

    public TransmitterId getTransmitterId() {
        return m_transmitterId;
    }

    /**
     * Transmitter id and interval are not checked. For example, address "AA:BB" with both keys set
     * but a null authentication timestamp gives false, and an empty address gives false even when
     * all three authentication fields are set.
     */
    public boolean isDetailsAvailable() {
        return (m_deviceAddress != null) && !m_deviceAddress.isEmpty()
                && (m_appAuthenticationPrimaryKey != null) && (m_appAuthenticationSecondaryKey != null)
                && (m_appAuthenticationTimestamp != null);
    }

    /**
     * Masks both authentication keys.
     */
    @Override
    public String toString() {
        // Record id prints as null for records made by the Builder; the interval is wrapped in
        // quotes like the string fields.
        return "{" +
                "recordId=" + m_recordId +
                ", recordSystemTime=" + m_recordSystemTime +
                ", transmitterId=" + m_transmitterId +
                ", deviceAddress='" + m_deviceAddress + '\'' +
                ", operatingIntervalMs='" + m_operatingIntervalMs + '\'' +
                ", appAuthenticationPrimaryKey='***'" +
                ", appAuthenticationSecondaryKey='***'" +
                ", appAuthenticationTimestamp='" + m_appAuthenticationTimestamp + '\'' +
                '}';
    }

}
