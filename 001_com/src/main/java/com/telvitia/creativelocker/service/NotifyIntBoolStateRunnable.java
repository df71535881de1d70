/*
 * Runnable that holds a code and a flag and, when run, passes them to onSyncStateUpdated on every
 * EsOPTService listener.
 */
package com.telvitia.creativelocker.service;

class NotifyIntBoolStateRunnable implements Runnable {
	private final int code;
	private final boolean flag;

	NotifyIntBoolStateRunnable(int code, boolean flag) {
		this.code = code;
		this.flag = flag;
	}

	@Override
	public void run() {
		for (ServiceEventListener listener : EsOPTService.listeners) {
			listener.onSyncStateUpdated(code, flag);
		}
	}
}
