/*
 * Turns either a tech-support log entry or a Bluetooth event into one activity record with a type,
 * a subtype, free-form data and a recorded time. Tech-support entries carry their own type and
 * subtype, while Bluetooth events get their type from getActivityType and use the event's enum
 * name as the subtype.
 */
package com.fendaria.cgm.bulkdata.data_post_objects.records.private_data;

import com.fendaria.cgm.bulkdata.data_post_objects.records.DataPostRecord;
import com.fendaria.cgm.model.BluetoothEventRecord;
import com.fendaria.cgm.model.TechSupportLogRecord;
import com.fendaria.cgm.model.enums.BluetoothEventType;
import com.fendaria.cgm.model.enums.TechSupportActivityType;

/**
 * Class designed to encapsulated a user-generated activity record. Contents contain app or system-level
 * events (including transmitter-communicated events).
 */
public class DataPostUserActivityRecord extends DataPostRecord
{
    private String UserActivityType;
    private String UserActivitySubType;
    private String Data;

    public DataPostUserActivityRecord(TechSupportLogRecord techSupportLogRecord)
    {
        // Both recorded time fields come from the log's recorded timestamp, in seconds.
        setRecordedTime(techSupportLogRecord.getRecordedTimeStamp().getTimeInSeconds());
        this.UserActivityType    = techSupportLogRecord.getActivityType().getActivityType();
        this.Data                = techSupportLogRecord.getData();
        this.UserActivitySubType = techSupportLogRecord.getActivitySubType();
    }

    public DataPostUserActivityRecord(BluetoothEventRecord bluetoothEventRecord)
    {
        // Bluetooth events are timed by their record system time rather than by a recorded
        // timestamp.
        setRecordedTime(bluetoothEventRecord.getRecordSystemTime().getTimeInSeconds());
        this.UserActivityType    = getActivityType(bluetoothEventRecord.getBluetoothEventType());
        // For example, a ScanStart event gets the Transmitter activity type and the subtype string
        // ScanStart.
        this.UserActivitySubType = bluetoothEventRecord.getBluetoothEventType().name();
        this.Data                = bluetoothEventRecord.getPayloadString();
    }

    /**
     * Groups Bluetooth event types into four activity categories: Bluetooth state and permission
     * changes, app service lifecycle, transmitter communication, and test capture.
     */
    private String getActivityType(BluetoothEventType eventType)
    {
        final String activityType;

        switch (eventType)
        {
            case BluetoothLocationPermissionGranted:
            case BluetoothLocationPermissionNeeded:
            case BondChange:
            case BluetoothTurningOff:
            case BluetoothTurningOn:
            case BluetoothOff:
            case BluetoothOn:
                activityType = TechSupportActivityType.BluetoothEvent.getActivityType();
                break;

            case TransmitterComponentCreate:
            case ServiceCreate:
            case ServiceDestroy:
            case ServiceError:
                activityType = TechSupportActivityType.Application.getActivityType();
                break;
            case Battery:
            case CommunicationStart:
            case CommunicationStop:
            case ScanStart:
            case ScanError:
            case ConnectionError:
            case IncompatibleTransmitter:
            case ConnectionSuccess:
                activityType = TechSupportActivityType.Transmitter.getActivityType();
                break;
            case TestCaptureStart:
            case TestCaptureEnd:
                activityType = TechSupportActivityType.Test.getActivityType();
                break;
            // Any event type not listed here makes the constructor throw, so a new
            // BluetoothEventType constant needs a case here before such events can be recorded.
            default:
                throw new IllegalArgumentException("Unmapped activity type: " + eventType.name());
        }

        return activityType;
    }
}
