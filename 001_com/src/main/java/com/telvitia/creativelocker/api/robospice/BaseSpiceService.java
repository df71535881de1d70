/*
 * Configures RoboSpice's background service with an empty cache manager and a fixed pool of worker
 * threads.
 */
package com.telvitia.creativelocker.api.robospice;

import android.app.Application;

import com.octo.android.robospice.GoogleHttpClientSpiceService;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;

/**
 * The RoboSpice service the app's requests run in. It supplies the Google HTTP client request
 * factory that BaseSpiceRequest builds its GET and POST requests with. Requests are executed
 * without a cache key, so the cache manager holds no persisters and nothing is cached.
 */
public class BaseSpiceService extends GoogleHttpClientSpiceService {

	/**
	 * Home loads its theme and wallpaper galleries together, so two requests may run at once.
	 */
	private static final int THREAD_COUNT = 2;

	@Override
	public CacheManager createCacheManager(Application application) throws CacheCreationException {
		// No persisters are added, which matches requests that run without a cache key.
		return new CacheManager();
	}

	@Override
	public int getThreadCount() {
		// RoboSpice runs at most this many requests at a time; a third request waits until one of
		// the two threads is free.
		return THREAD_COUNT;
	}
}
