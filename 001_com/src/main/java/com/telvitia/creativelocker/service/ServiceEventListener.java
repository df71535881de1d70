/*
 * Base callback class for the service events that the notify runnables deliver to each listener in
 * EsOPTService.listeners. Every method has an empty body, so a subclass overrides only the events
 * it needs and the rest do nothing.
 */
package com.telvitia.creativelocker.service;

import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.model.Wallpaper;

public class ServiceEventListener {
	public void onThemeDownloaded(Theme theme) {
	}

	public void onThemeUpdated(Theme theme) {
	}

	public void onThemeSettingChanged(Theme theme, String setting) {
	}

	public void onThemeRemoved(Theme theme) {
	}

	public void onThemeApplied(Theme theme) {
	}

	public void onWallpaperRemoved(Wallpaper wallpaper) {
	}

	public void onPluginEvent(int code, String pluginIds) {
	}

	public void onSyncStateChanged(int code, boolean downloadState) {

	}

	public void onSyncStateUpdated(int id, boolean state) {
	}

	public void onWallpaperApplied(Wallpaper wallpaper) {
	}

	public void onWallpaperAdded(Wallpaper wallpaper) {
	}
}
