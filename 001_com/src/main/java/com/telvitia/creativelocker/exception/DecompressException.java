/*
 * A checked exception built only from a cause, which callers must catch or declare.
 */
package com.telvitia.creativelocker.exception;

/**
 * An archive could not be unpacked.
 */
public class DecompressException extends Exception {

	private static final long serialVersionUID = 1L;

	public DecompressException(Throwable cause) {
		super(cause);
	}
}
