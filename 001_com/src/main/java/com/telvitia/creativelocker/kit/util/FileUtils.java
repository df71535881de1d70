package com.telvitia.creativelocker.kit.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file helpers of kit.utils.FileUtils (copyFile, fileSize, ...) under the package the newer
 * code imports, and saveFile.
 */
public class FileUtils extends com.telvitia.creativelocker.kit.utils.FileUtils {

	/**
	 * Writes the whole stream to the file, replacing it, and closes the stream. The file's folder
	 * must exist.
	 */
	public static void saveFile(File file, InputStream in) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			IOUtils.copy(in, out);
		} finally {
			IOUtils.closeQuietly(out);
			IOUtils.closeQuietly(in);
		}
	}
}
