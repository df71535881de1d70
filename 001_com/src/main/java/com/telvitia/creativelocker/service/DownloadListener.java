package com.telvitia.creativelocker.service;

/**
 * Callbacks for one download, named by key: start, progress with total and downloaded sizes,
 * finish.
 */
public interface DownloadListener {
	// 开始下载
	void onStart(String key);

	// 进度
	void onProgress(String key, long total, long downloadSize);

	// 结束
	void onFinish(String key);
}
