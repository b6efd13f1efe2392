package com.fendaria.cgm.bulkdata.data_post_objects.records.private_data;

import com.fendaria.cgm.bulkdata.data_post_objects.records.DataPostRecord;
import com.fendaria.cgm.model.DebugLogRecord;

/**
 * Represents a single high-level debug log message, which can be appended to at any
 * point in any stage of app execution, and relates to the status of the currently running app.
 */
public class DataPostErrorLog extends DataPostRecord
{
    private String Tag;
    private int RowID;
    private String Message;

    public DataPostErrorLog(DebugLogRecord debugLogRecord)
    {
        // Only the record timestamp is taken; Tag, RowID and Message are copied as they are, so
        // they may be null.
        this.setRecordedTime(debugLogRecord.getRecordedTimeStamp().getTimeInSeconds());
        this.Tag            = debugLogRecord.getTag();
        // RowID carries the record id under the JSON key "RowID".
        this.RowID          = debugLogRecord.getRecordID();
        this.Message        = debugLogRecord.getMessage();
    }
}
