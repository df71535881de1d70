/*
 * Runnable that holds a Theme and, when run, passes it to onThemeRemoved on every listener in
 * EsOPTService.listeners.
 */
package com.telvitia.creativelocker.service;

import com.telvitia.creativelocker.api.model.Theme;

class NotifyThemeRemovedRunnable implements Runnable {
	private final Theme theme;

	NotifyThemeRemovedRunnable(Theme theme) {
		this.theme = theme;
	}

	@Override
	public void run() {
		for (ServiceEventListener listener : EsOPTService.listeners) {
			listener.onThemeRemoved(theme);
		}
	}
}
