/*
 * Callback hook whose crash-during-previous-run method does nothing by default; it is built
 * through the package-private byte constructor.
 */
package com.crashlytics.android.core;

public class CrashlyticsListener {
    private CrashlyticsListener() {
    }

    CrashlyticsListener(byte b) {
        this();
    }

    public void crashlyticsDidDetectCrashDuringPreviousExecution() {
    }
}
