package com.fendaria.cgm.bulkdata.data_post_objects.records;

import java.util.Arrays;
import java.util.List;

/**
 * Enum to list all of the types of items which can be sent to the 'public' or 'private' buckets of
 * the highest-level DataPost object.
 *
 * Each of the values, which have names which conform to the requirements of the API, need to have
 * a corresponding instance of {@link DataPostRecord}.
 */
public enum DataPostRecordType
{
    /**
     * Constant names go onto the wire through name() and are read back with valueOf, so renaming
     * one changes the API value and breaks parsing of stored entries.
     */
    GlucoseRecord, MeterRecord, SensorSessionRecord, AlertSettingsRecord, UserEventRecord, DeviceSettingsRecord, UserActivityRecord, ErrorLogRecord, CrashLogRecord;

    /**
     * Gets a {@link List} containing all of the enum values deemed private.
     *
     * @return A {@link List} containing all of the enum values deemed private.
     */
    public static List<DataPostRecordType> getPrivateDataTypes()
    {
        // Each call builds a new fixed-size list; callers cannot add to it.
        return Arrays.asList(
            UserActivityRecord,
            ErrorLogRecord,
            CrashLogRecord
        );
    }

    /**
     * Gets a {@link List} containing all of the enum values deemed public.
     *
     * @return A {@link List} containing all of the enum values deemed public.
     */
    public static List<DataPostRecordType> getPublicDataTypes()
    {
        // Together with the private list this covers every constant, so a new constant has to be
        // added to one of the two lists.
        return Arrays.asList(
            GlucoseRecord,
            MeterRecord,
            SensorSessionRecord,
            AlertSettingsRecord,
            UserEventRecord,
            DeviceSettingsRecord
        );
    }

    /**
     * Gets a value indicating whether this instance is a public data record type.
     *
     * @return True if this instance is a public data record type, else false.
     */
    public final boolean isPublicDataRecord()
    {
        // Anything not on the public list counts as private, including a new constant that was
        // never added to either list.
        boolean result = getPublicDataTypes().contains(this);

        return result;
    }
}
