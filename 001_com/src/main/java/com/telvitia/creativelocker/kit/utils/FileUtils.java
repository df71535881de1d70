/*
 * Thin static wrappers over commons-io FileUtils for copying and deleting, plus fileSize, which
 * shows a byte count in 1024-based units.
 */
package com.telvitia.creativelocker.kit.utils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * File helpers of the older screens; copying and deleting are done by commons-io.
 */
public class FileUtils {

	/** Copies one file, creating the target's parent folders; the target is overwritten. */
	public static void copyFile(File srcFile, File destFile) throws IOException {
		org.apache.commons.io.FileUtils.copyFile(srcFile, destFile);
	}

	/** Copies a folder with everything in it to destDir, creating destDir when needed. */
	public static void copyDirectory(File srcDir, File destDir) throws IOException {
		org.apache.commons.io.FileUtils.copyDirectory(srcDir, destDir);
	}

	/** Deletes a folder with everything in it; a folder that does not exist is no error. */
	public static void deleteDirectory(File directory) throws IOException {
		org.apache.commons.io.FileUtils.deleteDirectory(directory);
	}

	/** Deletes a file or a whole folder, never throwing; null is ignored. */
	public static boolean deleteQuietly(File file) {
		// True only when the file or folder was actually deleted.
		return org.apache.commons.io.FileUtils.deleteQuietly(file);
	}

	/**
	 * A byte count for display: under 1024 in B, then KB, MB and GB with two decimals,
	 * e.g. 1536 gives "1.50KB" and 5242880 gives "5.00MB".
	 */
	public static String fileSize(long size) {
		if (size < 0) {
			// Negative sizes are shown as "0B".
			size = 0;
		}
		if (size < 1024) {
			// Bytes print without decimals, e.g. 1023 gives "1023B".
			return size + "B";
		}
		DecimalFormat df = new DecimalFormat("0.00");
		// The thresholds are long products, so every comparison uses 64-bit values; 3221225472
		// falls through to "3.00GB".
		if (size < 1024L * 1024) {
			return df.format(size / 1024.0) + "KB";
		}
		if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
