/*
 * Adds to the older kit's file helpers a save that copies a stream into a file with Apache Commons
 * IO.
 */
package com.telvitia.creativelocker.kit.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers of the newer code: those of the older kit (copying, deleting, sizes for display)
 * and saving a stream to a file.
 */
public class FileUtils extends com.telvitia.creativelocker.kit.utils.FileUtils {

	/** Writes the stream to the file (parent folders are created, an old file is replaced) and closes it. */
	public static void saveFile(File file, InputStream in) throws IOException {
		try {
			org.apache.commons.io.FileUtils.copyInputStreamToFile(in, file);
		} finally {
			in.close();
		}
	}
}
