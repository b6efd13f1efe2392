/*
 * Contract for one stored report: writing metadata, flushing, reading raw bytes, loading it as a
 * report and deleting it.
 */
package com.crashlytics.android.core;

interface ReportPersistence {
	byte[] readBytes();

	void flush();

	void deleteReport();

	void writeMetadata(long reportCreatedAt, String sessionId);

	LoadedReport loadReport();
}
