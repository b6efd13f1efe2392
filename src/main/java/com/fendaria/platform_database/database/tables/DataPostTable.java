package com.fendaria.platform_database.database.tables;

import com.fendaria.cgm.database.DataPostDao;
import com.fendaria.cgm.model.DataPostKeyValuePair;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class DataPostTable extends BaseTable implements DataPostDao {

    public DataPostTable(SQLiteDatabase m_database) {

        super(m_database, DataPostKeyValuePair.class);
    }

    /**
     * Creates a data post in the database.
     *
     * @param sequenceNumber used as a key for the data posts table. Fifo order will be according to this key
     * @param postJson       the json representation of the data post
     */
    @Override
    public void createDataPost(long sequenceNumber, String postJson) {

        // If a post with the same sequence number already exists, it is replaced when
        // sequence_number is the table's unique key.
        createOrUpdateRecord(new DataPostKeyValuePair(sequenceNumber, postJson));
    }

    /**
     * Deletes a data post record from the database.
     *
     * @param sequenceNumber key for the post to delete.
     */
    @Override
    public void deleteDataPost(long sequenceNumber) {

        // Deleting a sequence number that has no matching post does nothing and raises no error.
        deleteRecords("sequence_number = ?",
                new String[]{Long.toString(sequenceNumber)});
    }

    /**
     * Reads the data posts from the database.
     *
     * @return the data posts
     */
    @Override
    public List<String> readDataPosts() {

        // Posts are returned in ascending sequence_number order, which is the first-in, first-out
        // order described above; only the JSON text is returned, without the keys.
        List<DataPostKeyValuePair> listOfDataPostKeyValuePairs = readRecords(null, null,
                "sequence_number ASC");
        List<String> outputList = new ArrayList<String>();

        for (DataPostKeyValuePair current : listOfDataPostKeyValuePairs) {
            outputList.add(current.getPostJSON());
        }

        return outputList;
    }
}
