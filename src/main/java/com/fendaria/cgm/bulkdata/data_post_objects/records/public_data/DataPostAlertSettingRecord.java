/*
 * Converts one user alert setting into a post record. The constructor copies the setting's
 * recorded time, threshold, repeat time in minutes, sound string and enabled flag. It resolves the
 * alert kind to a fixed name through getNameForAlertType, so a setting of any other kind fails
 * construction.
 */
package com.fendaria.cgm.bulkdata.data_post_objects.records.public_data;

import com.fendaria.cgm.bulkdata.data_post_objects.records.DataPostRecord;
import com.fendaria.cgm.model.UserAlertProperties;
import com.fendaria.cgm.model.enums.AlertKind;

public class DataPostAlertSettingRecord extends DataPostRecord {

    private String Name;
    private int Value;
    /**
     * The constructor never assigns Delay, so every record built here carries 0.
     */
    private int Delay = 0;
    private int Snooze;
    private String Sound;
    private boolean Enabled;

    public DataPostAlertSettingRecord(UserAlertProperties settings) {
        setRecordedTime(settings.getRecordedTimeStamp().getTimeInSeconds());
        Name = getNameForAlertType(settings.getAlertType());
        Value = settings.getThreshold();
        // Snooze is the repeat time converted to whole minutes, not seconds.
        Snooze = settings.getRepeatTime().getTotalMinutes();
        Sound = settings.getAlertSound().getAlertSoundString();
        Enabled = settings.isEnabled();
    }

    /**
     * Maps exactly six alert kinds to fixed names, for example UrgentLowGlucose to "FixedLow". Any
     * other kind, including null (the == checks all fail), reaches the else branch and throws
     * IllegalArgumentException.
     */
    public static String getNameForAlertType(AlertKind type) {
        String name;

        if (type == AlertKind.UrgentLowGlucose) {
            name = "FixedLow";
        } else if (type == AlertKind.UserSelectLowGlucose) {
            name = "Low";
        } else if (type == AlertKind.UserSelectHighGlucose) {
            name = "High";
        } else if (type == AlertKind.RateUpAlarm) {
            name = "Rise";
        } else if (type == AlertKind.RateDownAlarm) {
            name = "Fall";
        } else if (type == AlertKind.OutOfRange) {
            name = "OutOfRange";
        } else {
            throw new IllegalArgumentException("Developer error; an invalid alertKind was passed in.");
        }

        return name;
    }
}
