/*
 * Runnable that holds a Wallpaper and, when run, calls onWallpaperRemoved with it on each listener
 * in EsOPTService.listeners, in iteration order.
 */
package com.telvitia.creativelocker.service;

import com.telvitia.creativelocker.api.model.Wallpaper;

class NotifyWallpaperRemovedRunnable implements Runnable {
	private final Wallpaper wallpaper;

	NotifyWallpaperRemovedRunnable(Wallpaper wallpaper) {
		this.wallpaper = wallpaper;
	}

	@Override
	public void run() {
		for (ServiceEventListener listener : EsOPTService.listeners) {
			listener.onWallpaperRemoved(wallpaper);
		}
	}
}
