/*
 * Persists Bluetooth device records through the shared insert-or-replace path and returns the most
 * recently inserted one.
 */
package com.fendaria.platform_database.database.tables;

import com.fendaria.cgm.database.BluetoothDeviceDao;
import com.fendaria.cgm.model.BluetoothDeviceRecord;

import net.sqlcipher.database.SQLiteDatabase;

public class BluetoothDeviceTable extends BaseTable implements BluetoothDeviceDao {

    public BluetoothDeviceTable(SQLiteDatabase database) {

        super(database, BluetoothDeviceRecord.class);
    }

    @Override
    public void createBluetoothDeviceRecord(BluetoothDeviceRecord bluetoothDeviceRecord) {

        createOrUpdateRecord(bluetoothDeviceRecord);
    }

    @Override
    public BluetoothDeviceRecord readLatestBluetoothDeviceRecord() {

        // Sorts by record_id descending with a limit of one, so the newest insert wins; returns
        // null when the table is empty.
        return (BluetoothDeviceRecord) readTopRecord("record_id");
    }

    @Override
    public void setupTableIfNeeded() {
        super.setupTableIfNeeded();
    }
}
