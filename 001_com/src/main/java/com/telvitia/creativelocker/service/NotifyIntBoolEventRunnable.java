/*
 * Runnable that holds a code and a flag and, when run, passes them to onSyncStateChanged on every
 * EsOPTService listener.
 */
package com.telvitia.creativelocker.service;

class NotifyIntBoolEventRunnable implements Runnable {
	private final int code;
	private final boolean flag;

	NotifyIntBoolEventRunnable(int code, boolean flag) {
		this.code = code;
		this.flag = flag;
	}

	@Override
	public void run() {
		for (ServiceEventListener listener : EsOPTService.listeners) {
			listener.onSyncStateChanged(code, flag);
		}
	}
}
