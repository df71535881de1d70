/*
 * Runnable that holds a code and a string and, when run, passes them to onPluginEvent on every
 * EsOPTService listener.
 */
package com.telvitia.creativelocker.service;

class NotifyIntStringEventRunnable implements Runnable {
	private final int code;
	private final String value;

	NotifyIntStringEventRunnable(int code, String value) {
		this.code = code;
		this.value = value;
	}

	@Override
	public void run() {
		for (ServiceEventListener listener : EsOPTService.listeners) {
			listener.onPluginEvent(code, value);
		}
	}
}
