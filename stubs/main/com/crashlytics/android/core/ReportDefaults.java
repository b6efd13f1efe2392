// Stand-in for the crash-reporting library's report defaults: no custom data by default.
package com.crashlytics.android.core;

import java.util.Collections;
import java.util.Map;

final class ReportDefaults {
    static final Map<String, String> defaultCustomData = Collections.emptyMap();
}
