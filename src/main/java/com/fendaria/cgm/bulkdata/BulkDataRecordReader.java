/*
 * Reads the app's stored records of one kind for a time window and converts each into the server
 * record form used in data posts. readServerRecords is the entry point: device settings take their
 * own path, and every other kind goes through readAppRecords, which picks the store query for the
 * type, then transformRecord, which wraps each record in the matching post record class. Alert
 * settings and device settings are not tied to the window alone. They are also resent once more
 * than a day has passed since their last upload, and reading them updates the stored upload time.
 * The last device settings record returned is kept in memory so changes can be detected between
 * calls.
 */
package com.fendaria.cgm.bulkdata;

import com.fendaria.cgm.alerts2.DataPostStore;
import com.fendaria.cgm.bulkdata.data_post_objects.records.DataPostRecord;
import com.fendaria.cgm.bulkdata.data_post_objects.records.DataPostRecordType;
import com.fendaria.cgm.bulkdata.data_post_objects.records.private_data.DataPostCrashRecord;
import com.fendaria.cgm.bulkdata.data_post_objects.records.private_data.DataPostErrorLog;
import com.fendaria.cgm.bulkdata.data_post_objects.records.private_data.DataPostUserActivityRecord;
import com.fendaria.cgm.bulkdata.data_post_objects.records.public_data.DataPostAlertSettingRecord;
import com.fendaria.cgm.bulkdata.data_post_objects.records.public_data.DataPostDeviceSettingsRecord;
import com.fendaria.cgm.bulkdata.data_post_objects.records.public_data.DataPostGlucoseRecord;
import com.fendaria.cgm.bulkdata.data_post_objects.records.public_data.DataPostMeterRecord;
import com.fendaria.cgm.bulkdata.data_post_objects.records.public_data.DataPostSensorSessionRecord;
import com.fendaria.cgm.bulkdata.data_post_objects.records.public_data.DataPostUserEventRecord;
import com.fendaria.cgm.model.AlertSettings;
import com.fendaria.cgm.model.BluetoothEventRecord;
import com.fendaria.cgm.model.CrashLog;
import com.fendaria.cgm.model.DebugLogRecord;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.Meter;
import com.fendaria.cgm.model.SensorSession;
import com.fendaria.cgm.model.TechSupportLogRecord;
import com.fendaria.cgm.model.UserAlertProperties;
import com.fendaria.cgm.model.UserEvent;
import com.fendaria.cgm.time.SystemTime;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BulkDataRecordReader {

    //region Member Variables

    private DataPostStore m_dal;
    /**
     * Software version and number copied into each device settings record.
     */
    private String m_softwareVersion;
    private String m_softwareNumber;

    /**
     * Held only in this object, so it starts null and is not restored from the store.
     */
    private DataPostDeviceSettingsRecord m_lastKnownDeviceSettingsRecord;

    //endregion

    //region Constructor

    public BulkDataRecordReader(DataPostStore dataStore, String softwareVersion, String softwareNumber) {
        m_dal = dataStore;
        m_softwareVersion = softwareVersion;
        m_softwareNumber = softwareNumber;
    }

    //endregion

    //region Private Methods

    private boolean alertSettingsNeedUpdating(AlertSettings alertSettings, long startTime, long stopTime) {
        Iterable<UserAlertProperties> alertProperties = alertSettings.getAllUserAlertProperties();

        for (UserAlertProperties alertProperty : alertProperties) {
            long alertPropertyRecordedTime = alertProperty.getRecordedTimeStamp().getTimeInSeconds();
            if ((alertPropertyRecordedTime >= startTime) && (alertPropertyRecordedTime <= stopTime)) {
                return true;
            }
        }

        return SystemTime.getCurrentSystemTime().getTimeInSeconds() - m_dal.getLastAlertSettingsUploadTime() > TimeUnit.DAYS.toSeconds(1);
    }

    /**
     * Returns the stored records for the type as an untyped list; transformRecord later casts each
     * element back according to the same type. DeviceSettingsRecord has no case here and reaches
     * the default branch, so it has to be routed through readDeviceInfoRecord first.
     */
    private List<?> readAppRecords(DataPostRecordType type, long startTime, long stopTime) {

        List<?> applicationRecords;
        switch (type) {
            case GlucoseRecord:
                applicationRecords = m_dal.readRealEGVs(startTime, stopTime);
                break;
            case MeterRecord:
                applicationRecords = m_dal.readMeters(startTime, stopTime);
                break;
            case SensorSessionRecord:
                applicationRecords = m_dal.readSensorSessions(startTime, stopTime);
                break;
            case AlertSettingsRecord:
                AlertSettings alertSettings = m_dal.readAlertSettings();
                if (alertSettingsNeedUpdating(alertSettings, startTime, stopTime)) {
                    m_dal.setLastAlertSettingsUploadTime(SystemTime.getCurrentSystemTime().getTimeInSeconds()); // Set the last time for alert setting upload
                    // When an upload is due, every alert property is sent, not only those recorded
                    // in the window.
                    applicationRecords = Lists.newArrayList(alertSettings.getAllUserAlertProperties());
                } else {
                    // An empty list makes the builder leave this type out of the post.
                    applicationRecords = new ArrayList<UserAlertProperties>();
                }
                break;
            case UserEventRecord:
                applicationRecords = m_dal.readUserEvents(startTime, stopTime);
                break;
            case UserActivityRecord: {
                // user activity combines tech support logs and bluetooth logs
                ArrayList<Object> userActivityRecords = new ArrayList<>();
                userActivityRecords.addAll(m_dal.readTechSupportLogs(startTime, stopTime));
                userActivityRecords.addAll(m_dal.readBluetoothLogs(startTime, stopTime));
                applicationRecords = userActivityRecords;
                break;
            }
            case ErrorLogRecord:
                applicationRecords = m_dal.readDebugLogs(startTime, stopTime);
                break;
            case CrashLogRecord:
                applicationRecords = m_dal.readCrashLogs(startTime, stopTime);
                break;
            default:
                throw new IllegalArgumentException(
                        "Developer error: invalid DataPostRecordType passed in " +
                                "to BulkDataRecordReader.transformRecord(). The type was: " + type.name());
        }

        return applicationRecords;
    }

    /**
     * Ignores the time window. Builds a settings record from the current transmitter ID and
     * software fields and returns it when it differs from the last one returned or more than a day
     * has passed since the last device settings upload; otherwise it returns an empty list.
     * Returning it updates both the stored upload time and the in-memory copy, so repeated calls
     * in one run, such as for split windows, yield it again only if hasRecordChanged reports a
     * difference.
     */
    private List<DataPostRecord> readDeviceInfoRecord() {
        DataPostDeviceSettingsRecord currentDeviceSettingsRecord
                = new DataPostDeviceSettingsRecord(true, m_dal.getTransmitterID(), m_softwareVersion, m_softwareNumber);

        long currentTime = SystemTime.getCurrentSystemTime().getTimeInSeconds();

        boolean timeToRecord = currentTime - m_dal.getLastDeviceSettingsUploadTime() > TimeUnit.DAYS.toSeconds(1);

        if (currentDeviceSettingsRecord.hasRecordChanged(m_lastKnownDeviceSettingsRecord) || timeToRecord) {
            m_dal.setLastDeviceSettingsUploadTime(currentTime);
            m_lastKnownDeviceSettingsRecord = currentDeviceSettingsRecord;
            return Collections.<DataPostRecord>singletonList(currentDeviceSettingsRecord);
        }

        return new ArrayList<>();
    }

    /**
     * Casts each record to the class readAppRecords produced for the same type, so the two
     * switches have to stay in step.
     */
    private DataPostRecord transformRecord(Object applicationRecord, DataPostRecordType type) {
        DataPostRecord serverRecord;

        switch (type) {
            case GlucoseRecord:
                serverRecord = new DataPostGlucoseRecord((Glucose) applicationRecord);
                break;
            case MeterRecord:
                serverRecord = new DataPostMeterRecord((Meter) applicationRecord);
                break;
            case SensorSessionRecord:
                serverRecord = new DataPostSensorSessionRecord((SensorSession) applicationRecord);
                break;
            case AlertSettingsRecord:
                serverRecord = new DataPostAlertSettingRecord((UserAlertProperties) applicationRecord);
                break;
            case UserEventRecord:
                serverRecord = new DataPostUserEventRecord((UserEvent) applicationRecord);
                break;
            case UserActivityRecord:
                if (applicationRecord instanceof TechSupportLogRecord) {
                    serverRecord = new DataPostUserActivityRecord((TechSupportLogRecord) applicationRecord);
                    break;
                }
                if (applicationRecord instanceof BluetoothEventRecord) {
                    serverRecord = new DataPostUserActivityRecord((BluetoothEventRecord) applicationRecord);
                    break;
                }
                // any other record falls through to the error log conversion
            case ErrorLogRecord:
                serverRecord = new DataPostErrorLog((DebugLogRecord) applicationRecord);
                break;
            case CrashLogRecord:
                serverRecord = new DataPostCrashRecord((CrashLog) applicationRecord);
                break;
            default:
                throw new IllegalArgumentException(
                        "Developer error: invalid DataPostRecordType passed in " +
                                "to BulkDataRecordReader.transformRecord(). The type was: " + type.name());
        }

        return serverRecord;
    }

    //endregion

    //region Public Methods

    public List<DataPostRecord> readServerRecords(DataPostRecordType type, long startTime, long stopTime) {

        if (type == DataPostRecordType.DeviceSettingsRecord) {
            return readDeviceInfoRecord();
        }

        List<?> applicationRecords = readAppRecords(type, startTime, stopTime);

        List<DataPostRecord> serverRecords = new ArrayList<>();
        for (Object appRecord : applicationRecords) {
            DataPostRecord serverRecord = transformRecord(appRecord, type);
            serverRecords.add(serverRecord);
        }

        return serverRecords;
    }

    //endregion
}
