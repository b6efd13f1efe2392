/*
 * Stores alert properties for each alert kind and supplies defaults wherever a kind has no row.
 * Single reads query by alert_type. Bulk reads start from the AlertSettings defaults and lay each
 * stored row over them. setupTableIfNeeded seeds six default rows into an empty table.
 */
package com.fendaria.platform_database.database.tables;

import com.fendaria.cgm.database.UserAlertDao;
import com.fendaria.cgm.model.AlertSettings;
import com.fendaria.cgm.model.UserAlertProperties;
import com.fendaria.cgm.model.enums.AlertKind;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class UserAlertTable  extends BaseTable implements UserAlertDao {

    public UserAlertTable(SQLiteDatabase db) {
        super(db, UserAlertProperties.class);
    }

    @Override
    public UserAlertProperties readUserAlertRecord(AlertKind alertKind)
    {
        String where = "alert_type = ?";
        // Rows are matched on the enum constant's name, so renaming an AlertKind constant would
        // stop its stored row from being found.
        String[] whereArgs = { alertKind.name() };

        List<UserAlertProperties> properties = readRecords(where, whereArgs);
        // A kind with no stored row gets its default.
        if (properties.isEmpty()) return UserAlertProperties.getDefaultUserAlert(alertKind);
        return properties.get(0);
    }

    @Override
    public AlertSettings readUserAlertRecords()
    {
        // Null where and arguments read every row.
        List<UserAlertProperties> properties = readRecords(null, null);

        AlertSettings settings = AlertSettings.getDefaultAlertSettings();

        // We override the settings only for the UserAlertProperties that exist.
        // Others keep their original defaults as defined in AlertSettings.
        for (UserAlertProperties record : properties)
        {
            settings.updateAlertProperties(record);
        }

        return settings;
    }

    @Override
    public void updateUserAlertRecord(UserAlertProperties settings)
    {
        createOrUpdateRecord(settings);
    }

    @Override
    protected void setupTableIfNeeded()
    {
        super.setupTableIfNeeded();

        // if the table is empty, create the default alert records now
        List<UserAlertProperties> properties = readRecords(null, null);
        // Seeding happens only when the table has no rows at all. If even one row exists, missing
        // kinds are not added here; on read they fall back to defaults.
        if (properties.size() == 0)
        {
            createOrUpdateRecord(UserAlertProperties.getDefaultUserAlert(AlertKind.UrgentLowGlucose));
            createOrUpdateRecord(UserAlertProperties.getDefaultUserAlert(AlertKind.UserSelectLowGlucose));
            createOrUpdateRecord(UserAlertProperties.getDefaultUserAlert(AlertKind.UserSelectHighGlucose));
            createOrUpdateRecord(UserAlertProperties.getDefaultUserAlert(AlertKind.RateUpAlarm));
            createOrUpdateRecord(UserAlertProperties.getDefaultUserAlert(AlertKind.RateDownAlarm));
            createOrUpdateRecord(UserAlertProperties.getDefaultUserAlert(AlertKind.OutOfRange));
        }
    }
}
