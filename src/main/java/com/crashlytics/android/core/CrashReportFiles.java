/*
 * Wraps a report id and its backing files as a Java-type crash report, with custom data seeded
 * from a copy of the default map. The first file stands for the whole report when a single name or
 * file is asked for.
 */
package com.crashlytics.android.core;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class CrashReportFiles implements CrashReport {
	private final Map<String, String> customData;
	private final File[] files;
	private final String reportId;

	public CrashReportFiles(String reportId, File[] files) {
		this.files = files;
		this.customData = new HashMap(ReportDefaults.defaultCustomData);
		this.reportId = reportId;
	}

	/**
	 * Deletes every file in the array and ignores each delete result, so a file that cannot be
	 * deleted stays on disk without any error.
	 */
	public final void removeInvalidFiles() {
		for (File f : this.files) {
			Fabric.getLogger().d("CrashlyticsCore", "Removing invalid report file at " + f.getPath());
			f.delete();
		}
	}

	public final int getReportType() {
		return ReportType.JAVA;
	}

	/**
	 * Requires at least one file; an empty array throws ArrayIndexOutOfBoundsException here and in
	 * getFile.
	 */
	public final String getFileName() {
		return this.files[0].getName();
	}

	public final File getFile() {
		return this.files[0];
	}

	/**
	 * Read-only view over the live map, not a copy.
	 */
	public final Map<String, String> getCustomData() {
		return Collections.unmodifiableMap(this.customData);
	}

	public final String getReportId() {
		return this.reportId;
	}

	public final File[] getFiles() {
		return this.files;
	}
}
