// Stand-in for the crash-reporting library's report kinds (the project names only JAVA).
package com.crashlytics.android.core;

final class ReportType {
    static final int JAVA = 0;
}
