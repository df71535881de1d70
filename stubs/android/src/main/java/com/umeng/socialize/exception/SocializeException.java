// Stand-in for the umeng social SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.exception;

/**
 * A failed sign-in or share, with the service's error code.
 */
public class SocializeException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public SocializeException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public SocializeException(String message) {
		this(-1, message);
	}

	public int getErrorCode() {
		return errorCode;
	}
}
