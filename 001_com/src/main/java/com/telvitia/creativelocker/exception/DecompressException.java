package com.telvitia.creativelocker.exception;

/**
 * Thrown when a zip file cannot be read or one of its entries cannot be written out; the cause is
 * the error that stopped it.
 */
public class DecompressException extends Exception {

	private static final long serialVersionUID = 1L;

	public DecompressException(Throwable cause) {
		super(cause);
	}
}
