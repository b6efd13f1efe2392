/*
 * Stores string values under string keys as KeyValuePair records through the inherited BaseTable
 * helpers.
 */
package com.fendaria.platform_database.database.tables;

import com.fendaria.cgm.database.KeyValueDao;
import com.fendaria.cgm.model.KeyValuePair;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class KeyValueTable extends BaseTable implements KeyValueDao {

    public KeyValueTable(SQLiteDatabase db) {
        super(db, KeyValuePair.class);
    }

    @Override
    public void createOrUpdateKeyValue(String key, String value)
    {
        KeyValuePair pair = new KeyValuePair(key, value);
        createOrUpdateRecord(pair);
    }

    @Override
    public String readKeyValue(String key)
    {
        String where = "key = ?";
        String[] whereArgs = { key };

        List<KeyValuePair> pairs = readRecords(where, whereArgs);
        // Returns the value from the first row whose key matches, or null when no row matches. If
        // several rows share the key, only the first one returned is used.
        return pairs.size() > 0 ? pairs.get(0).getValue() : null;
    }
}
