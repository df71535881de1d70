/*
 * Runnable that holds a Wallpaper and, when run, calls onWallpaperAdded with it on each listener
 * in EsOPTService.listeners, in iteration order.
 */
package com.telvitia.creativelocker.service;

import com.telvitia.creativelocker.api.model.Wallpaper;

class NotifyWallpaperChangedRunnable implements Runnable {
	private final Wallpaper wallpaper;

	NotifyWallpaperChangedRunnable(Wallpaper wallpaper) {
		this.wallpaper = wallpaper;
	}

	@Override
	public void run() {
		for (ServiceEventListener listener : EsOPTService.listeners) {
			listener.onWallpaperAdded(wallpaper);
		}
	}
}
