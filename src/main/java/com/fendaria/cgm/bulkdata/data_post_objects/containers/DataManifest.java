/*
 * Holds the list of DataManifestEntry items that describe a DataContent, serialised to JSON
 * through the inherited Jsonifiable methods.
 */
package com.fendaria.cgm.bulkdata.data_post_objects.containers;

import com.fendaria.cgm.bulkdata.data_post_objects.Jsonifiable;

import java.util.List;

/**
 * A manifest of {@link DataManifestEntry} items.
 */
public class DataManifest extends Jsonifiable
{
    private List<DataManifestEntry> Entries;

    public DataManifest(List<DataManifestEntry> entries)
    {
        this.Entries = entries;
    }
}
