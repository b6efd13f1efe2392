/*
 * ReportPersistence that stores nothing: reads and loads return null, while writes, flush and
 * delete do nothing, so callers must handle null results.
 */
package com.crashlytics.android.core;

final class NoOpReportPersistence implements ReportPersistence {
	private NoOpReportPersistence() {
	}

	NoOpReportPersistence(byte b) {
		this();
	}

	public final byte[] readBytes() {
		return null;
	}

	public final void flush() {
	}

	public final void deleteReport() {
	}

	public final void writeMetadata(long reportCreatedAt, String sessionId) {
	}

	public final LoadedReport loadReport() {
		return null;
	}
}
