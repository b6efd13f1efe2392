/*
 * Computes the SHA-1 of a file's contents by streaming it through a buffered reader.
 */
package com.crashlytics.android.core;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

class FileHasher {
	/**
	 * A missing file surfaces as FileNotFoundException; the finally block closes the stream even
	 * if hashing throws, and passes null to closeQuietly when opening failed.
	 */
	private static String sha1Path(String clsFilePath) throws FileNotFoundException {
		BufferedInputStream clsFileStream = null;

		try {
			clsFileStream = new BufferedInputStream(new FileInputStream(clsFilePath));
			String sha1 = CommonUtils.sha1(clsFileStream);
			return sha1;
		} finally {
			CommonUtils.closeQuietly(clsFileStream);
		}
	}

	public String sha1(File file) throws FileNotFoundException {
		return sha1Path(file.getPath());
	}
}
