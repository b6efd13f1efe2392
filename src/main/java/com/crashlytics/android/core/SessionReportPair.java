/*
 * Immutable holder tying a crash report to the session id it belongs to, with public final fields
 * instead of getters.
 */
package com.crashlytics.android.core;

final class SessionReportPair {
    public final CrashReport report;
    public final String sessionId;

    public SessionReportPair(String sessionId, CrashReport report) {
        this.sessionId = sessionId;
        this.report = report;
    }
}
