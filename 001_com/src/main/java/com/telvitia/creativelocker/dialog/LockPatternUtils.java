/*
 * Converts LockPatternView cell lists to a digit string and to its SHA-1, and turns digests into
 * lower-case hex; null passes through every step as null. Keeps no state.
 */
package com.telvitia.creativelocker.dialog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Turns a drawn pattern into the form that is stored and compared. A pattern is written as one
 * digit per cell (row * 3 + column), e.g. "0124"; the stored form is the SHA-1 of that text in
 * lower-case hex, so digest(serialize(p)) equals toHex(patternToHash(p)).
 */
public class LockPatternUtils {

	private static final String ALGORITHM = "SHA-1";
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * The pattern as digits 0..8, or null for no pattern.
	 */
	public static String serialize(List<LockPatternView.Cell> pattern) {
		if (pattern == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(pattern.size());
		for (LockPatternView.Cell cell : pattern) {
			// Example: cell (1, 2) becomes '0' + 5, which is '5'; rows and columns are in 0..2, so
			// every character is a digit from 0 to 8.
			sb.append((char) ('0' + cell.getRow() * 3 + cell.getColumn()));
		}
		return sb.toString();
	}

	/**
	 * The SHA-1 of the pattern's serialized form, or null for no pattern.
	 */
	public static byte[] patternToHash(List<LockPatternView.Cell> pattern) {
		if (pattern == null) {
			return null;
		}
		return hash(serialize(pattern));
	}

	/**
	 * The stored form of a serialized pattern: its SHA-1 in hex, or null for null.
	 */
	public static String digest(String serialized) {
		if (serialized == null) {
			return null;
		}
		return toHex(hash(serialized));
	}

	public static String toHex(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask drops the sign bits Java copies in when it shifts a negative byte. Example:
			// 0xA5 is -91; -91 >> 4 is -6, and & 0x0f gives 10, which is 'a'; the low nibble gives
			// '5'.
			out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
		}
		return new String(out);
	}

	private static byte[] hash(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance(ALGORITHM);
			return md.digest(text.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// SHA-1 and UTF-8 are required on every Java platform, so these catches only wrap the
			// checked exceptions.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
