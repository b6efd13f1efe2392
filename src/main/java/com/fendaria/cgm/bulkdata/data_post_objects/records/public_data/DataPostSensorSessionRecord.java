/*
 * Turns one sensor session log entry into a post record. It keeps the recorded system time,
 * transmitter id and transmitter time, plus the session state string from the log type.
 */
package com.fendaria.cgm.bulkdata.data_post_objects.records.public_data;

import com.fendaria.cgm.bulkdata.data_post_objects.records.DataPostTransmittedRecord;
import com.fendaria.cgm.model.SensorSession;

public class DataPostSensorSessionRecord extends DataPostTransmittedRecord {
    private String SessionState;

    public DataPostSensorSessionRecord (SensorSession sensorSession) {
        setRecordedTime(sensorSession.getRecordedSystemTime().getTimeInSeconds());
        TransmitterId = sensorSession.getTransmitterID().toString();
        setTransmitterTime(sensorSession.getTransmitterTimeStamp().getTimeInSeconds());
        // The state string comes from the log type, so each log type maps to one state value.
        SessionState = sensorSession.getLogType().getSessionLogType();
    }

}
