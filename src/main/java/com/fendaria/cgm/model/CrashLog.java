package com.fendaria.cgm.model;

import com.fendaria.cgm.time.SystemTime;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Set;

/**
 * This class represents a single crashlog.
 */
public class CrashLog {
    @DatabasePrimaryKey
    @DatabaseColumn("recorded_time_stamp")
    private SystemTime m_recordedTimeStamp;

    //--------------------------------------------
    // Class specific columns.
    //--------------------------------------------
    @DatabaseColumn("message")
    private String m_message;

    @DatabaseColumn("stack_trace")
    private String m_stackTrace;

    @DatabaseColumn("app_version")
    private String m_appVersion;

    @DatabaseColumn("other_threads")
    private String m_otherThreads;


    //--------------------------------------------
    // Constructor
    //--------------------------------------------

    public CrashLog(Throwable t, String appVersion, Set<Thread> threadsRunning) {
        // t must not be null. The message may be null for throwables created without one.
        m_message = t.getMessage();
        // The depth starts at 0 for the outermost throwable, and each cause is numbered one
        // higher.
        m_stackTrace = getStackTrace(t, 0);

        m_recordedTimeStamp = SystemTime.getCurrentSystemTime();

        // Record the app version.
        m_appVersion = appVersion;

        // Record the stack traces of the given threads as a JSON list
        Thread[] myThreadArray = threadsRunning.toArray(new Thread[threadsRunning.size()]);
        ArrayList<String> myThreadList = new ArrayList<>();
        for (Thread crashedThread : myThreadArray) {
            StackTraceElement[] threadStack = crashedThread.getStackTrace();
            int stackLength = threadStack.length;
            String stackTrace = "";
            // One line per frame, each ending in a newline, so a thread with no frames yields an
            // empty string.
            for (int i = 0; i < stackLength; i++) {
                stackTrace += threadStack[i].toString();
                stackTrace += "\n";
            }
            if (!stackTrace.isEmpty()) {
                // empty stack traces are skipped
                myThreadList.add(stackTrace);
            }
        }
        // Stored as a pretty-printed JSON array of strings; an empty thread set gives an empty
        // JSON array.
        m_otherThreads = new GsonBuilder().setPrettyPrinting().create().toJson(myThreadList);
    }

    /**
     * Only intended for use by the database. Use the CrashLog(Throwable, String, Set) constructor
     * to create a crash log, and let the instance populate itself.
     */
    private CrashLog() {
    }

    //--------------------------------------------
    // Helpers
    //--------------------------------------------

    /**
     * Generates a string for a given throwable and its causes, deepest cause first.
     * @return The formatted string for the exception
     */
    private String getStackTrace(Throwable throwable, int exceptionDepthCount) {
        String stackTrace = "";

        // Recursing first places the deepest cause at the top, so depth numbers decrease down the
        // text. A cycle in the cause chain would recurse without end.
        if (throwable.getCause() != null) {
            stackTrace += getStackTrace(throwable.getCause(), exceptionDepthCount + 1) + "\n";
        }

        StackTraceElement[] stackArray = throwable.getStackTrace();
        stackTrace += "Exception " + exceptionDepthCount + ": ";
        String exceptionClass = String.valueOf(throwable.getClass());
        stackTrace += exceptionClass + ": ";
        for (int i = 0; i < stackArray.length; i++) {
            stackTrace += "(" + i + ") ";
            stackTrace += stackArray[i].getClassName() + ".";
            stackTrace += stackArray[i].getMethodName() + ":";
            // Each frame line looks like "(0) SomeClass.method:42".
            stackTrace += stackArray[i].getLineNumber() + "\n";
        }

        return stackTrace;
    }

    //--------------------------------------------
    // Getters
    //--------------------------------------------

    public String getAppVersion() { return m_appVersion; }

    public String getMessage() {
        return m_message;
    }

    public String getOtherThreads() { return m_otherThreads; }

    public SystemTime getRecordedTimeStamp() { return m_recordedTimeStamp; }

    public String getStackTrace() { return m_stackTrace; }

    @Override
    public String toString() {
        // A new Gson instance is built on every call, and the output includes all fields.
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }

}
