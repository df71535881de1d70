/*
 * Computes a file's MD5 by streaming it through a MessageDigest, then turns the 16-byte result
 * into 32 lower-case hex characters.
 */
package com.telvitia.creativelocker.kit.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 sums; plug-in jars carry the sum of their content in their file name.
 */
public class MD5Util {

	/** The MD5 of the file's content in lower-case hex; null when it can't be read. */
	public static String getJarFileMD5(File file) {
		// A missing file or a directory gives null without opening anything.
		if (file == null || !file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			// Reading 8192 bytes at a time keeps memory flat however large the jar is.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				digest.update(buffer, 0, n);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				// b & 0xff makes a negative byte positive, and %02x pads it: (byte) -1 gives ff,
				// and 10 gives 0a.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (IOException e) {
			return null;
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this case is not expected.
			throw new IllegalStateException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
		}
	}
}
