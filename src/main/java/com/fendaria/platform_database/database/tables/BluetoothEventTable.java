/*
 * Stores Bluetooth event records and reads or deletes them by record_system_time, a value in
 * seconds taken from SystemTime. Reads combine an inclusive time window with an IN filter on event
 * type, built by makeEntries, and come back in ascending time order.
 */
package com.fendaria.platform_database.database.tables;

import com.fendaria.cgm.database.BluetoothEventDao;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.model.BluetoothEventRecord;
import com.fendaria.cgm.model.enums.BluetoothEventType;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class BluetoothEventTable extends BaseTable implements BluetoothEventDao {

    public BluetoothEventTable(SQLiteDatabase database) {

        super(database, BluetoothEventRecord.class);
    }

    /**
     * Helper function that builds a list for a SQL clause containing the items:
     * <p/>
     * element1, element2, ... element_n
     *
     * @param list
     * @return
     */
    private String makeEntries(BluetoothEventType[] list) {
        // Each element is written through its toString inside single quotes, comma-separated; for
        // two types A and B the result is 'A', 'B', and an empty array gives an empty string, so
        // the clause becomes IN ().
        StringBuilder ListBuilder = new StringBuilder();
        for (int i = 0; i < list.length; ++i) {
            String prefix = "";

            if (i > 0) {
                prefix = ", ";
            }

            ListBuilder.append(prefix).append("'").append(list[i]).append("'");
        }

        return ListBuilder.toString();
    }

    private List readBluetoothEventTypeRecords(long lowerBound, long upperBound, BluetoothEventType... eventList) {

        // Only the two bounds are bound as parameters and the type names are inlined, so the query
        // holds exactly two question marks, matching the count validateInput checks.
        return readRecords("record_system_time >= ? AND " +
                        "record_system_time <= ? AND " +
                        "bluetooth_event_type IN (" + makeEntries(eventList) + ")",
                new String[]{Long.toString(lowerBound),
                        Long.toString(upperBound)},
                "record_system_time ASC");
    }

    @Override
    public void createBluetoothEventRecord(BluetoothEventRecord device) {

        createOrUpdateRecord(device);
    }

    @Override
    public void deleteBluetoothEventRecords(SystemTime deleteBeforeTime) {

        // Inclusive: a row stamped exactly at deleteBeforeTime is removed too.
        deleteRecords("record_system_time <= ?",
                new String[]{Long.toString(deleteBeforeTime.getTimeInSeconds())});
    }

    @Override
    public List<BluetoothEventRecord> readBluetoothEventRecords(SystemTime startTime, SystemTime endTime, BluetoothEventType... eventTypes) {

        return readBluetoothEventTypeRecords(startTime.getTimeInSeconds(), endTime.getTimeInSeconds(), eventTypes);
    }

    @Override
    public void setupTableIfNeeded() {
        super.setupTableIfNeeded();
    }
}
