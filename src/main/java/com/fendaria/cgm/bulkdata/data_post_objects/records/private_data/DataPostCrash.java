package com.fendaria.cgm.bulkdata.data_post_objects.records.private_data;

import com.fendaria.cgm.bulkdata.data_post_objects.Jsonifiable;
import com.fendaria.cgm.model.CrashLog;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents a single report of a failure of some core functionality of the CGM app.
 * The contents of this report are serialized by the enclosing
 * {@link DataPostCrashRecord}.
 */
public class DataPostCrash extends Jsonifiable
{
    private long             UnixTimestamp;
    private String           Message;
    private String           StackTrace;
    private String           AppVersion;
    private List<String>     OtherThreads;

    public DataPostCrash(CrashLog crashLog)
    {
        this.UnixTimestamp  = crashLog.getRecordedTimeStamp().getTimeInSeconds();
        this.Message        = crashLog.getMessage();
        this.StackTrace     = crashLog.getStackTrace();
        this.AppVersion     = crashLog.getAppVersion();
        Type listType       = new TypeToken<ArrayList<String>>(){}.getType();
        // Other threads are stored as a JSON string array, so a value that is not such an array
        // throws here; null input gives a null list.
        this.OtherThreads   = new Gson().fromJson(crashLog.getOtherThreads(), listType);
    }
}
