/*
 * Runnable that passes one wallpaper to onWallpaperApplied of each listener in
 * EsOPTService.listeners, in iteration order, on the running thread.
 */
package com.telvitia.creativelocker.service;

import com.telvitia.creativelocker.api.model.Wallpaper;

/**
 * 通知所有监听器壁纸事件
 */
 class WallpaperListenerNotifier implements Runnable {

	private final Wallpaper wallpaper;

	WallpaperListenerNotifier(Wallpaper wallpaper) {
		this.wallpaper = wallpaper;
	}

	public void run() {
		for (ServiceEventListener eventListener : EsOPTService.listeners) {
			eventListener.onWallpaperApplied(this.wallpaper);
		}
	}
}
