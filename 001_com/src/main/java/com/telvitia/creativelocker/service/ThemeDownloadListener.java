package com.telvitia.creativelocker.service;

/**
 * Hears DownloadService for a theme download: each of the theme's plug-ins that finishes is
 * crossed off, and the task reports completion once the theme file and all plug-ins are in.
 */
class ThemeDownloadListener implements DownloadListener {

	final ThemeDownloadTask task;

	ThemeDownloadListener(ThemeDownloadTask task) {
		this.task = task;
	}

	@Override
	public void onStart(String key) {
	}

	@Override
	public void onProgress(String key, long total, long downloadSize) {
	}

	@Override
	public void onFinish(String key) {
		if (task.pluginNames.remove(key)) {
			task.notifyDownloadComplete();
		}
	}
}
