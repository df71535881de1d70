/*
 * Runnable that holds a Theme and a setting string and, when run, passes both to
 * onThemeSettingChanged on every listener in EsOPTService.listeners, in iteration order.
 */
package com.telvitia.creativelocker.service;

import com.telvitia.creativelocker.api.model.Theme;

class NotifyThemeSettingRunnable implements Runnable {
	private final Theme theme;
	private final String setting;

	NotifyThemeSettingRunnable(Theme theme, String setting) {
		this.theme = theme;
		this.setting = setting;
	}

	@Override
	public void run() {
		for (ServiceEventListener listener : EsOPTService.listeners) {
			listener.onThemeSettingChanged(theme, setting);
		}
	}
}
