/*
 * Stores one bluetooth event as a database row: its system time, an RTC time value, a transmitter
 * glucose time, the event type, and a free string payload and a long payload. Records are made
 * through the nested Builder, whose package constructor never sets the record id, so a built
 * record has a null id. Only the type, both payloads and the system time have getters.
 */
package com.fendaria.cgm.model;

import com.fendaria.cgm.model.enums.BluetoothEventType;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TransmitterTime;

/**
 * Bluetooth event record.
 */
public class BluetoothEventRecord
{
    /**
     * These two names must stay equal to the column names on m_recordSystemTime and
     * m_bluetoothEventType.
     */
    public static final String SYSTEM_TIME_STAMP = "record_system_time";
    public static final String EVENT_TYPE = "bluetooth_event_type";

    /**
     * Never assigned by the shown constructors, so it stays null for every record the Builder
     * makes.
     */
    @DatabaseColumn("record_id")
    @DatabasePrimaryKey
    private Long m_recordID;

    @DatabaseColumn("record_system_time")
    private SystemTime m_recordSystemTime;

    /**
     * Primitive, so it reads 0 when the Builder's setRecordRtcTime was never called; m_payloadLong
     * below works the same way.
     */
    @DatabaseColumn("record_rtc_time")
    private long m_recordRtcTime;

    @DatabaseColumn("glucose_tx_time")
    private TransmitterTime m_glucoseTime;

   
    @DatabaseColumn("bluetooth_event_type")
    private BluetoothEventType m_bluetoothEventType;

    @DatabaseColumn("payloadString")
    private String m_payloadString;

    @DatabaseColumn("payloadLong")
    private long m_payloadLong;

    /**
     * Each setter stores one value and returns the same Builder for chaining; fields that are
     * never set reach the record as null or 0.
     */
    public static class Builder {
        private SystemTime m_recordSystemTime;
        private long m_recordRtcTime;
        private TransmitterTime m_glucoseTime;
        private BluetoothEventType m_bluetoothEventType;
        private String m_payloadString;
        private long m_payloadLong;

        /**
         * Makes a new record from the current values, so one Builder can produce several records
         * that differ only in later setter calls.
         */
        public BluetoothEventRecord build(){
            return new BluetoothEventRecord(m_recordSystemTime, m_recordRtcTime, m_glucoseTime,
                    m_bluetoothEventType, m_payloadString, m_payloadLong);
        }

        public Builder setBluetoothEventType(BluetoothEventType bluetoothEventType){
            m_bluetoothEventType = bluetoothEventType; return this;
        }

        public Builder setGlucoseTime(TransmitterTime glucoseTime){
            m_glucoseTime = glucoseTime; return this;
        }

        public Builder setPayloadLong(long payloadLong){
            m_payloadLong = payloadLong; return this;
        }

        public Builder setPayloadString(String payloadString){
            m_payloadString = payloadString; return this;
        }

        public Builder setRecordRtcTime(long recordRtcTime){
            m_recordRtcTime = recordRtcTime;return this;
        }

        public Builder setRecordSystemTime(SystemTime recordSystemTime){
            m_recordSystemTime = recordSystemTime; return this;
        }
    }

    /**
     * Leaves every field at its Java default: null for the object fields and 0 for both longs.
     */
    private BluetoothEventRecord(){

    }

    /**
     * This should only be called by the builder object.
     */
    BluetoothEventRecord(SystemTime recordSystemTime, long recordRtcTime, TransmitterTime glucoseTime,
                         BluetoothEventType bluetoothEventType, String payloadString, long payloadLong) {
        m_recordSystemTime = recordSystemTime;
        m_recordRtcTime = recordRtcTime;
        m_glucoseTime = glucoseTime;
        m_bluetoothEventType = bluetoothEventType;
        m_payloadString = payloadString;
        m_payloadLong = payloadLong;
    }

    public BluetoothEventType getBluetoothEventType() {
        return m_bluetoothEventType;
    }

    public long getPayloadLong() {
        return m_payloadLong;
    }

    public String getPayloadString() {
        return m_payloadString;
    }

    public SystemTime getRecordSystemTime() {
        return m_recordSystemTime;
    }
}
