/*
 * Stores transmitter information records and returns the newest one through the inherited
 * BaseTable helpers.
 */
package com.fendaria.platform_database.database.tables;

import com.fendaria.cgm.database.TransmitterInfoDao;
import com.fendaria.cgm.model.TransmitterInfo;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * A table for storing TransmitterInfo.
 */
public class TransmitterInfoTable extends BaseTable implements TransmitterInfoDao {

    public TransmitterInfoTable(SQLiteDatabase db) {
        super(db, TransmitterInfo.class);
    }

    @Override
    public void createTransmitterInfoRecord(TransmitterInfo txData)
    {
        createOrUpdateRecord(txData);
    }

    @Override
    public TransmitterInfo readLatestTransmitterInfoRecord()
    {
        // "Latest" means the top record by record_id rather than by any time stamp column.
        return (TransmitterInfo) readTopRecord("record_id");
    }

    @Override
    public void setupTableIfNeeded()
    {
        super.setupTableIfNeeded();

        // Nothing else to do here.
    }
}
