/*
 * Packs one crash log into a record stamped with the crash time, whose crashFile holds the
 * DataPostCrash JSON, gzipped and then base64-encoded.
 */
package com.fendaria.cgm.bulkdata.data_post_objects.records.private_data;

import com.fendaria.cgm.bulkdata.data_post_objects.records.DataPostRecord;
import com.fendaria.cgm.bulkdata.utils.CompressionHelper;
import com.fendaria.cgm.model.CrashLog;

/**
 * Stores a single report of a {@link DataPostCrash} object as a gzipped, base64-encoded
 * JSON string.
 */
public class DataPostCrashRecord extends DataPostRecord
{
    private String crashFile;

    public DataPostCrashRecord(CrashLog crashLog)
    {
        setRecordedTime(crashLog.getRecordedTimeStamp().getTimeInSeconds());
        DataPostCrash crashObj = new DataPostCrash(crashLog);
        String tmpCrashJSON  = crashObj.toJSON();
        // getBytes uses the platform default charset, and base64 after gzip lets the compressed
        // bytes travel as a JSON string.
        byte[] crashBytes    = tmpCrashJSON.getBytes();
        crashBytes           = CompressionHelper.gzip(crashBytes);
        this.crashFile       = CompressionHelper.base64(crashBytes);
    }
}
