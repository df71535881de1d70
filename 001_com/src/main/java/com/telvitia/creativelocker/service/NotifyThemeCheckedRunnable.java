/*
 * Runnable that holds a Theme and, when run, passes it to onThemeApplied on every listener in
 * EsOPTService.listeners.
 */
package com.telvitia.creativelocker.service;

import com.telvitia.creativelocker.api.model.Theme;

class NotifyThemeCheckedRunnable implements Runnable {
	private final Theme theme;

	NotifyThemeCheckedRunnable(Theme theme) {
		this.theme = theme;
	}

	@Override
	public void run() {
		for (ServiceEventListener listener : EsOPTService.listeners) {
			listener.onThemeApplied(theme);
		}
	}
}
