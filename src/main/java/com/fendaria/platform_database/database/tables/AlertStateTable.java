package com.fendaria.platform_database.database.tables;

import com.fendaria.cgm.database.AlertStateDao;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.model.AlertStateRecord;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.AlertState;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Stores the alert state records, one general record per alert kind.
 */
public class AlertStateTable extends BaseTable implements AlertStateDao {

    private static final String COLUMN_ALERT_TYPE = "alert_type";

    public AlertStateTable(SQLiteDatabase database) {

        super(database, AlertStateRecord.class);
    }

    @Override
    public AlertStateRecord readAlertStateRecord(AlertKind alertKind) {

        // The alert kind is matched by its enum name, so renaming a constant orphans rows already
        // stored under the old name.
        List records = readRecords(COLUMN_ALERT_TYPE + " = ?", new String[]{alertKind.name()});
        // setupTableIfNeeded seeds one row per kind only when the whole table is empty, so a
        // default row is created here when none exists for this kind.
        if (records.isEmpty()) {
            AlertStateRecord generalAlertStateRecord = inactiveRecord(alertKind);
            createOrUpdateRecord(generalAlertStateRecord);
            return generalAlertStateRecord;
        }
        return (AlertStateRecord) records.get(0);
    }

    @Override
    public List<AlertStateRecord> readAlertStateRecords() {

        return readRecords();
    }

    @Override
    public void setupTableIfNeeded() {
        super.setupTableIfNeeded();

        // Note: when the table is first set up, populate all of the entries.
        List records = readRecords(null, null);
        // Seeding runs only on a completely empty table, so an AlertKind added later gets no row
        // in a database that already has rows.
        boolean tableIsEmpty = records.size() == 0;

        if (tableIsEmpty) {

            AlertKind[] kinds = AlertKind.values();
            for (AlertKind kind : kinds) {
                AlertStateRecord generalAlertStateRecord = inactiveRecord(kind);

                // Go through createOrUpdateRecord to ensure the table is pruned.
                createOrUpdateRecord(generalAlertStateRecord);
            }
        }
    }

    /** The row a kind starts with: inactive, as the table is seeded. */
    private static AlertStateRecord inactiveRecord(AlertKind kind) {

        return AlertStateRecord.createGeneralAlertStateRecord(kind,
                AlertState.AlertStateInactive,
                SystemTime.Unknown,
                SystemTime.Unknown,
                SystemTime.Min,
                0,
                0);
    }

    @Override
    public void updateAlertStateRecord(AlertStateRecord alertStateRecord) {

        // Go through createOrUpdateRecord to ensure the table is pruned.
        createOrUpdateRecord(alertStateRecord);
    }
}
