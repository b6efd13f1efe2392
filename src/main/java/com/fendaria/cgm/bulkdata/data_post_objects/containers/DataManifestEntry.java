/*
 * Summarises one DataContentEntry without carrying its data: it decodes the entry's records and
 * keeps only the record type, the count, and the display time and transmitter key of the first and
 * last records. An entry holding a single record leaves the First fields null and sets only the
 * Last ones.
 */
package com.fendaria.cgm.bulkdata.data_post_objects.containers;

import com.fendaria.cgm.bulkdata.data_post_objects.Jsonifiable;
import com.fendaria.cgm.bulkdata.data_post_objects.records.DataPostRecord;
import com.fendaria.cgm.bulkdata.data_post_objects.records.DataPostTransmittedRecord;

import java.util.List;

/**
 * Manifest entry which corresponds to a given {@link DataContentEntry}.
 */
public class DataManifestEntry extends Jsonifiable
{
    private String Tag      = "";
    private String RecordType;
    private int Count;
    private String FirstDateTime;
    private String LastDateTime;
    private String FirstKey;
    private String LastKey;

    public DataManifestEntry(DataContentEntry entry)
    {
        List<DataPostRecord>    records         = entry.getRecords();
        // An empty record list throws at this get, so every entry passed in must hold at least one
        // record.
        DataPostRecord          firstRecord     = records.get(0);
        DataPostRecord          lastRecord      = records.get(records.size() - 1);
        // Equality is the Jsonifiable one, by class and JSON form; with three records, Count is 3
        // and the times come from indices 0 and 2.
        boolean                 singleRecord    = firstRecord.equals(lastRecord);

        this.RecordType = entry.getRecordType().name();
        this.Count      = records.size();

        if (!singleRecord) {
            this.FirstDateTime = records.get(0).getRecordedDisplayTime();
        }

        this.LastDateTime = records.get(records.size() - 1).getRecordedDisplayTime();

        if(firstRecord instanceof DataPostTransmittedRecord) {
            if(!singleRecord) {
                this.FirstKey = ((DataPostTransmittedRecord)firstRecord).getKey();
            }

            this.LastKey = ((DataPostTransmittedRecord)lastRecord).getKey();
        }
    }
}
