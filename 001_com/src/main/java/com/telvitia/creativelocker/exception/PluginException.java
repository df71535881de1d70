/*
 * A checked exception that carries only a message; that text alone tells which of the missing
 * pieces failed.
 */
package com.telvitia.creativelocker.exception;

/**
 * A plug-in could not be loaded or gave no view: its class loader, its class or its view is
 * missing. The keyguard retries the load on this exception.
 */
public class PluginException extends Exception {

	private static final long serialVersionUID = 1L;

	public PluginException(String message) {
		super(message);
	}
}
