/*
 * Builds a snapshot of device display settings stamped with the current time. Language is taken
 * from the JVM default locale, and the 24-hour flag, transmitter id and software strings come from
 * the caller. hasRecordChanged compares the snapshot with an earlier one, so a caller can skip
 * sending an unchanged snapshot.
 */
package com.fendaria.cgm.bulkdata.data_post_objects.records.public_data;

import com.fendaria.cgm.bulkdata.data_post_objects.records.DataPostRecord;
import com.fendaria.cgm.time.TimeBase;
import com.fendaria.cgm.model.TransmitterId;

import java.util.Locale;

public class DataPostDeviceSettingsRecord extends DataPostRecord {
    private String Language;
    /**
     * IsMmolDisplayMode, SystemTimeOffset, DisplayTimeOffset and IsBlindedMode are never
     * reassigned. Two records built by this constructor therefore always agree on them in
     * hasRecordChanged.
     */
    private boolean IsMmolDisplayMode = false;
    private boolean Is24HourMode;
    private int SystemTimeOffset = 0;
    private int DisplayTimeOffset = 0;
    private boolean IsBlindedMode = false;
    private String TransmitterId;
    private String SoftwareNumber;
    private String SoftwareVersion;

    public DataPostDeviceSettingsRecord(boolean is24Hour, TransmitterId id, String softwareVerion, String softwareNumber) {
        // The recorded time is the moment of construction, not the time of any reading.
        setRecordedTime(TimeBase.currentTimeSeconds());
        Language = getCultureCode();

        Is24HourMode = is24Hour;
        TransmitterId = id.toString();
        SoftwareVersion = softwareVerion;
        SoftwareNumber = softwareNumber;
    }

    /**
     * Joins language and country with a hyphen, for example "en" and "US" give "en-US". An empty
     * country leaves just "en".
     */
    private String getCultureCode() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        if (country != null && !country.isEmpty()){
            language += "-" +country;
        }
        return language;
    }

    /**
     * Returns true when lastRecord is null or when any compared field differs. It returns false
     * only if all nine fields match. The four default-valued fields are checked only after the
     * five constructor-set fields already match.
     */
    public boolean hasRecordChanged(DataPostDeviceSettingsRecord lastRecord) {
        if (lastRecord != null) {
            boolean language = lastRecord.Language.equals(this.Language);
            boolean hourMode = lastRecord.Is24HourMode == this.Is24HourMode;
            boolean id = lastRecord.TransmitterId.equals(this.TransmitterId);
            boolean version = lastRecord.SoftwareVersion.equals(this.SoftwareVersion);
            boolean number = lastRecord.SoftwareNumber.equals(this.SoftwareNumber);

            if (language && hourMode && id && version && number) {
                boolean glucosePreference = lastRecord.IsMmolDisplayMode == this.IsMmolDisplayMode;
                boolean system = lastRecord.SystemTimeOffset == this.SystemTimeOffset;
                boolean display = lastRecord.DisplayTimeOffset == this.DisplayTimeOffset;
                boolean blinded = lastRecord.IsBlindedMode == this.IsBlindedMode;

                if (glucosePreference && system && display && blinded) {
                    return false;
                }
            }
        }

        return true;
    }
}
