package com.fendaria.cgm.bulkdata.data_post_objects.containers;

import com.fendaria.cgm.bulkdata.data_post_objects.Jsonifiable;

import java.util.List;

/**
 * Object which encapsulates one or more {@link DataContentEntry} items inside of it. This should be converted
 * to JSON and compressed before sending to the bulk data endpoint.
 */
public class DataContent extends Jsonifiable
{
    /**
     * The capitalized field name is kept because Gson uses it as the JSON key "Entries".
     */
    private List<DataContentEntry> Entries;

    public DataContent(List<DataContentEntry> records)
    {
        // The list is stored by reference, so later changes to it show up in the serialized
        // output.
        this.Entries = records;
    }

    public List<DataContentEntry> getEntries()
    {
        return this.Entries;
    }
}
