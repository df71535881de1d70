/*
 * Immutable result: both values are set once in the constructor and only read afterwards, and the
 * message is stored as given, so it may be null or empty.
 */
package com.telvitia.creativelocker.api;

/**
 * The outcome of one API reply as AppJSONResultDecoder reads it: success or not, and the message
 * to show. Used by the screens that talk to the server through a plain Volley listener.
 */
public class NetJsonResult {

	private final boolean success;
	private final String message;

	public NetJsonResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
