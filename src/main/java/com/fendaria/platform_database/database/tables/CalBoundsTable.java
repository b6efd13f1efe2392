/*
 * Stores calibration bounds records and returns the one with the highest system_time_stamp, or
 * null when none exist.
 */
package com.fendaria.platform_database.database.tables;

import com.fendaria.cgm.database.CalBoundsDao;
import com.fendaria.cgm.model.CalBounds;

import net.sqlcipher.database.SQLiteDatabase;

public class CalBoundsTable extends BaseTable implements CalBoundsDao {

    private static String COLUMN_SYSTEM_TIME_STAMP = "system_time_stamp";

    public CalBoundsTable(SQLiteDatabase database) {
        super(database, CalBounds.class);
    }

    @Override
    public void createCalBoundsRecord(CalBounds record) {

        createOrUpdateRecord(record);
    }

    @Override
    public CalBounds readLatestCalBoundsRecord() {

        // Latest means largest stamp, not last inserted; rows with equal stamps are not told apart
        // here.
        return (CalBounds) readTopRecord(COLUMN_SYSTEM_TIME_STAMP);
    }

}
