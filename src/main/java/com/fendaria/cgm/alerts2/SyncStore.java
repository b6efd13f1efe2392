/*
 * Keeps the bookkeeping and record access used for syncing, all backed by one RecordDatabase.
 * Upload times and the last-post outcome are saved as text in the database's key-value store,
 * through readTime, setTimeRecord and a Boolean conversion. Account details come from an
 * AppSettings built over the same database. Record reads turn minute bounds into SystemTime values
 * and pass them to matching database queries. Queued posts are added, listed and deleted by id. An
 * instance needs its database, and only create supplies one.
 */
package com.fendaria.cgm.alerts2;

import com.fendaria.cgm.database.EgvTimeBasis;
import com.fendaria.cgm.database.MeterTimeBasis;
import com.fendaria.cgm.database.RecordDatabase;
import com.fendaria.cgm.database.SensorSessionTimeBasis;
import com.fendaria.cgm.database.UserEventTimeBasis;
import com.fendaria.cgm.model.AlertSettings;
import com.fendaria.cgm.model.BluetoothEventRecord;
import com.fendaria.cgm.model.CrashLog;
import com.fendaria.cgm.model.DebugLogRecord;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.Meter;
import com.fendaria.cgm.model.SensorSession;
import com.fendaria.cgm.model.TechSupportLogRecord;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.TransmitterInfo;
import com.fendaria.cgm.model.UserEvent;
import com.fendaria.cgm.model.enums.BluetoothEventType;
import com.fendaria.cgm.region1.mmol.R;
import com.fendaria.cgm.time.SystemTime;

import java.util.List;
import java.util.UUID;

/**
 * Store for the parts of the database that handle syncing.
 */
public class SyncStore implements DataPostStore {

    /**
     * Each constant copies a resource id from R, so code that holds this class can refer to it
     * here.
     */
    public static final int always = R.id.always;
    public static final int btn_cancel = R.id.btn_cancel;
    public static final int btn_done = R.id.btn_done;
    public static final int changing = R.id.changing;
    public static final int crop_image = R.id.crop_image;
    public static final int done_cancel_bar = R.id.done_cancel_bar;
    public static final int never = R.id.never;

    private RecordDatabase database;
    private AppSettings account;

    /**
     * These are key names in the key-value store. Times are saved as decimal text from
     * Long.toString, and the flag is saved as "true" or "false".
     */
    private static final String m_lastPostTime = "lastPostTime";
    private static final String m_lastDeviceSettingsUploadTime = "lastDeviceSettingsUploadTime";
    private static final String m_lastAlertSettingsUploadTime = "lastAlertSettingsUploadTime";
    private static final String m_wasLastPostSuccessful = "wasLastPostSuccessful";

    /**
     * This constructor leaves database and account null, so any data method on such an instance
     * throws NullPointerException.
     */
    public SyncStore()
    {
    }

    private SyncStore(RecordDatabase database)
    {
        this.database = database;

        // The account wraps the same database, so the account settings and the sync keys here
        // share one store.
        this.account = new AppSettings(database);
    }

    public static DataPostStore create(RecordDatabase database)
    {
        // Returns the interface type, so callers depend only on DataPostStore.
        return new SyncStore(database);
    }

    @Override
    public final long getLastPostTime()
    {
        // Gives 0 when no post time has been stored yet, through readTime's default.
        return readTime(m_lastPostTime);
    }

    @Override
    public final void setLastPostTime(long time)
    {
        setTimeRecord(m_lastPostTime, time);
    }

    @Override
    public final long getLastDeviceSettingsUploadTime()
    {
        return readTime(m_lastDeviceSettingsUploadTime);
    }

    @Override
    public final void setLastDeviceSettingsUploadTime(long time)
    {
        setTimeRecord(m_lastDeviceSettingsUploadTime, time);
    }

    @Override
    public final long getLastAlertSettingsUploadTime()
    {
        return readTime(m_lastAlertSettingsUploadTime);
    }

    @Override
    public final void setLastAlertSettingsUploadTime(long time)
    {
        setTimeRecord(m_lastAlertSettingsUploadTime, time);
    }

    @Override
    public final void setWasLastPostSuccessful(boolean wasSuccessful)
    {
        // Boolean.toString writes "true" or "false", which Boolean.valueOf reads back in
        // wasLastPostSuccessful.
        database.createOrUpdateKeyValue(m_wasLastPostSuccessful, Boolean.toString(wasSuccessful));
    }

    @Override
    public final boolean wasLastPostSuccessful()
    {
        // With no stored value, or an empty one, the result is true. Otherwise Boolean.valueOf
        // returns true only for "true" in any case, so text such as "1" or "yes" reads as false.
        String textValue = database.readKeyValue(m_wasLastPostSuccessful);

        // Default to true.
        return ((textValue == null) || textValue.isEmpty()) ? true : Boolean.valueOf(textValue);
    }

    @Override
    public final TransmitterId getTransmitterID()
    {
        // Only the latest transmitter info record is used. With no record the ID is null.
        TransmitterInfo transmitterInfo = database.readLatestTransmitterInfoRecord();
        TransmitterId transmitterIDString = (null == transmitterInfo) ?
                null :
                transmitterInfo.getTransmitterId();
        return transmitterIDString;
    }

    @Override
    public final UUID getInstallationID()
    {
        return account.getInstallationID();
    }

    @Override
    public final UUID getPatientID()
    {
        // The patient ID is the account's publisher ID.
        return account.getPublisherID();
    }

    @Override
    public final String getUsername()
    {
        return account.getUsername();
    }

    @Override
    public final String getPassword()
    {
        return account.getPassword();
    }

    @Override
    public final boolean hasUsersPasswordChanged()
    {
        return account.hasUsersPasswordChanged();
    }

    @Override
    public final void setHasUsersPasswordChanged(boolean passwordChanged)
    {
        account.setHasUsersPasswordChanged(passwordChanged);
    }

    @Override
    public final boolean hasUserOptedIn()
    {
        return account.hasUserOptedIn();
    }

    @Override
    public final List<String> readDataPosts()
    {
        return database.readDataPosts();
    }

    @Override
    public final void addDataPost(long id, String blob)
    {
        // The id is the key that deleteDataPost later uses to remove this post.
        database.createDataPost(id, blob);
    }

    @Override
    public final void deleteDataPost(long id)
    {
        database.deleteDataPost(id);
    }

    @Override
    public final List<Glucose> readRealEGVs(long startMinutes, long endMinutes)
    {
        // The minute bounds are matched against each record's recorded system time. The result
        // then passes through CgmDatabaseImpl.filterDisplayOnlyExcluded, which removes the records
        // it excludes.
        List<Glucose> egvRecords = database.readEGVRecords(
                new SystemTime(startMinutes),
                new SystemTime(endMinutes),
                EgvTimeBasis.RecordedSystemTime);
        egvRecords = CgmDatabaseImpl.filterDisplayOnlyExcluded(egvRecords);
        return egvRecords;
    }

    @Override
    public final List<UserEvent> readUserEvents(long startMinutes, long endMinutes)
    {
        // Uses the same recorded-system-time basis as the EGV read, but without filtering.
        return database.readUserEventRecords(
                new SystemTime(startMinutes),
                new SystemTime(endMinutes),
                UserEventTimeBasis.RecordedSystemTime);
    }

    @Override
    public final List<Meter> readMeters(long startMinutes, long endMinutes)
    {
        return database.readMeterRecords(
                new SystemTime(startMinutes),
                new SystemTime(endMinutes),
                MeterTimeBasis.RecordedSystemTime);
    }

    @Override
    public final List<CrashLog> readCrashLogs(long startMinutes, long endMinutes)
    {
        // Crash, debug and tech support log reads pass no time basis, only the two bounds.
        return database.readCrashLogRecords(
                new SystemTime(startMinutes),
                new SystemTime(endMinutes));
    }

    @Override
    public final void deleteCrashLogsBeforeTime(long systemTimeMinutes)
    {
        // The cutoff is a minute count wrapped as SystemTime, the same way the read bounds are.
        database.deleteCrashLogsBeforeTime(new SystemTime(systemTimeMinutes));
    }

    @Override
    public final List<DebugLogRecord> readDebugLogs(long startMinutes, long endMinutes)
    {
        return database.readDebugLogRecords(
                new SystemTime(startMinutes),
                new SystemTime(endMinutes));
    }

    @Override
    public final void deleteDebugLogsBeforeTime(long systemTimeMinutes)
    {
        database.deleteDebugLogsBeforeTime(new SystemTime(systemTimeMinutes));
    }

    @Override
    public final List<TechSupportLogRecord> readTechSupportLogs(long startMinutes, long endMinutes)
    {
        return database.readTechSupportLogRecords(
                new SystemTime(startMinutes),
                new SystemTime(endMinutes));
    }

    @Override
    public final void deleteTechSupportLogsBeforeTime(long systemTimeMinutes)
    {
        database.deleteTechSupportLogsBeforeTime(new SystemTime(systemTimeMinutes));
    }

    @Override
    public final List<BluetoothEventRecord> readBluetoothLogs(long startMinutes, long endMinutes)
    {
        // Passing every BluetoothEventType value asks for all event types in the window.
        return database.readBluetoothEventRecords(
                new SystemTime(startMinutes),
                new SystemTime(endMinutes),
                BluetoothEventType.values());
    }

    @Override
    public final void deleteBluetoothLogsBeforeTime(long systemTimeMinutes)
    {
        // The cutoff goes to deleteBluetoothEventRecords, which here plays the role of the
        // before-time delete.
        database.deleteBluetoothEventRecords(new SystemTime(systemTimeMinutes));
    }

    @Override
    public final AlertSettings readAlertSettings()
    {
        // Returns whatever the database holds for the user's alerts, with no conversion.
        AlertSettings alertSettings = database.readUserAlertRecords();
        return alertSettings;
    }

    @Override
    public final List<SensorSession> readSensorSessions(long startMinutes, long endMinutes)
    {
        return database.readSensorSessionRecords(
                new SystemTime(startMinutes),
                new SystemTime(endMinutes),
                SensorSessionTimeBasis.RecordedSystemTime);
    }

    public final void teardown()
    {
        // Tears down the shared database, which the AppSettings instance also uses.
        database.teardown();
    }

    private long readTime(String key)
    {
        // Parses the stored text as a long: "1500" gives 1500, and null or "" gives 0. Non-numeric
        // text makes Long.valueOf throw NumberFormatException.
        String textValue = database.readKeyValue(key);

        long longValue = 0;

        if (textValue != null && !textValue.equals(""))
        {
            longValue = Long.valueOf(textValue);
        }

        return longValue;
    }

    private void setTimeRecord(String key, long value)
    {
        // Creates the key or overwrites its value, so each setter keeps only the latest time.
        database.createOrUpdateKeyValue(key, Long.toString(value));
    }
}
