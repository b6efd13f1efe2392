package com.fendaria.cgm.bulkdata.data_post_objects.containers;

import com.fendaria.cgm.bulkdata.BulkDataGSONHolder;
import com.fendaria.cgm.bulkdata.data_post_objects.Jsonifiable;
import com.fendaria.cgm.bulkdata.data_post_objects.records.DataPostRecord;
import com.fendaria.cgm.bulkdata.data_post_objects.records.DataPostRecordType;
import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Object which encapsulates {@link DataPostRecord}s of the same type.
 */
public class DataContentEntry extends Jsonifiable
{
    private String RecordType;
    private String Records;

    public DataContentEntry(DataPostRecordType type, List<DataPostRecord> records)
    {
        // Stored as the enum name so getRecordType can map it back with valueOf; a name unknown to
        // the enum throws there.
        this.RecordType = type.name();
        // Records are held as a JSON string, so the entry serializes as a string field holding a
        // JSON array, not as a nested array.
        this.Records = BulkDataGSONHolder.getGSON().toJson(records);
    }

    /**
     * Gets the {@link DataPostRecordType} of this entry.
     *
     * @return The {@link DataPostRecordType} of this entry.
     */
    public DataPostRecordType getRecordType()
    {
        return DataPostRecordType.valueOf(RecordType);
    }

    /**
     * Get the List of {@link DataPostRecord}s for this entry.
     *
     * @return The List of {@link DataPostRecord}s for this entry.
     */
    public List<DataPostRecord> getRecords()
    {
        // Gson needs the generic type to rebuild the list; every element comes back as a plain
        // DataPostRecord and subclass fields are lost.
        Type listType = new TypeToken<ArrayList<DataPostRecord>>(){}.getType();
        // Each call parses again and returns a new list, so changes to the result never reach this
        // entry.
        return BulkDataGSONHolder.getGSON().fromJson(Records, listType);
    }
}
