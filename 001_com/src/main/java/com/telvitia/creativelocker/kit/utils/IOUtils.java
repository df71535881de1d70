/*
 * Static pass-throughs to commons-io IOUtils, used by the kit.utils classes in place of calling
 * the library directly.
 */
package com.telvitia.creativelocker.kit.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers of the kit.utils classes (ThemeUtils, GraphUtils, ZipUtils); the work is done
 * by commons-io.
 */
public class IOUtils {

	/** Closes the stream if it is not null; a failure while closing is ignored. */
	public static void closeQuietly(Closeable closeable) {
		org.apache.commons.io.IOUtils.closeQuietly(closeable);
	}

	/** Copies everything left in input to output and returns the byte count (-1 past 2 GB). */
	public static int copy(InputStream input, OutputStream output) throws IOException {
		// Neither stream is closed. LockUtils.save, for one, closes its output and leaves the
		// input to its own caller.
		return org.apache.commons.io.IOUtils.copy(input, output);
	}

	/** Reads the rest of the stream as text in the given charset, e.g. "UTF-8". */
	public static String toString(InputStream input, String encoding) throws IOException {
		// Reads until the end of the stream and leaves the stream open.
		return org.apache.commons.io.IOUtils.toString(input, encoding);
	}
}
