/*
 * Turns one meter entry into a post record. The constructor copies the recorded time, transmitter
 * id, transmitter time, value and entry type string. It also formats the meter timestamp as UTC
 * and local ISO 8601 strings.
 */
package com.fendaria.cgm.bulkdata.data_post_objects.records.public_data;

import com.fendaria.cgm.bulkdata.data_post_objects.records.DataPostTransmittedRecord;
import com.fendaria.cgm.model.ISO8601DateConverter;
import com.fendaria.cgm.model.Meter;

public class DataPostMeterRecord extends DataPostTransmittedRecord {
    private String MeterDisplayTime;
    private String MeterSystemTime;
    private int Value;
    private String EntryType;

    public DataPostMeterRecord(Meter meter) {
        setRecordedTime(meter.getRecordedTimeStamp().getTimeInSeconds());
        // The same meter timestamp feeds both strings, so they describe one instant in two zones.
        setMeterTime(meter.getMeterTimeStamp().getTimeInSeconds());
        TransmitterId = meter.getTransmitterID().toString();
        setTransmitterTime(meter.getTransmitterTimeStamp().getTimeInSeconds());
        Value = meter.getMeterValue();
        // The entry type is stored as the string its enum supplies, not the enum itself.
        EntryType = meter.getMeterEntryType().getStringifiedMeterEntryType();
    }

    private void setMeterTime(long timeInSeconds) {
        MeterSystemTime = ISO8601DateConverter.getZuluISO8601DateFromUnixTime(timeInSeconds);
        MeterDisplayTime = ISO8601DateConverter.getLocalISO8601DateFromUnixTime(timeInSeconds);
    }
}
