// Stand-in for the crash-reporting library's report type (CrashReportFiles implements it).
package com.crashlytics.android.core;

import java.io.File;
import java.util.Map;

interface CrashReport {
    void removeInvalidFiles();

    int getReportType();

    String getFileName();

    File getFile();

    Map<String, String> getCustomData();

    String getReportId();

    File[] getFiles();
}
