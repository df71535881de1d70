/*
 * Unchecked exception for invalid configuration. Each constructor only forwards its message and
 * cause to RuntimeException, so callers need not declare it.
 */
package com.telvitia.creativelocker.pluginsdk.exception;

/**
 *配置的非法异常类
 */
public class IllegalConfigException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IllegalConfigException() {
		super();
	}

	public IllegalConfigException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public IllegalConfigException(String detailMessage) {
		super(detailMessage);
	}

	public IllegalConfigException(Throwable throwable) {
		super(throwable);
	}
	

}
