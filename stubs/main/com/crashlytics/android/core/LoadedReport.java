// Stand-in for the crash-reporting library's loaded report (the project only names the type).
package com.crashlytics.android.core;

final class LoadedReport {
}
