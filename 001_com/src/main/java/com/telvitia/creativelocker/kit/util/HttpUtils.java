/*
 * Wraps the older kit's listener-based download, so callers get a DownloadListener's start,
 * progress and finish calls, and an IOException on failure.
 */
package com.telvitia.creativelocker.kit.util;

import android.content.Context;

import com.telvitia.creativelocker.service.DownloadListener;

import java.io.File;
import java.io.IOException;

/**
 * HTTP helpers of the newer code: those of the older kit (doRawGet, entityToString,
 * getStringStream) and a download that reports to a DownloadListener.
 */
public class HttpUtils extends com.telvitia.creativelocker.kit.utils.HttpUtils {

	/**
	 * Downloads url into the file at path: listener.onStart(url) first, onProgress(url, total,
	 * written) while the length is known, and onFinish(url) once the file is complete and closed.
	 * A failed download (no network, an error answer, a broken transfer) leaves no file and
	 * throws.
	 */
	public static File toFile(final String url, String path, Context context, final DownloadListener listener)
			throws IOException {
		if (listener != null) {
			listener.onStart(url);
		}
		// A one-element array, because the anonymous listener can capture only final locals but
		// must record the error.
		final boolean[] failed = new boolean[1];
		File file = toFile(url, path, context, new com.telvitia.creativelocker.kit.utils.HttpUtils.OnDownloadListener() {
			@Override
			public void onError(String failedUrl) {
				failed[0] = true;
			}

			@Override
			public void onDownload(int readLen, long copyLen, long fileLen) {
				if (listener == null) {
					return;
				}
				// With fileLen 1000, copies at 400 and 800 give onProgress(url, 1000, 400) and
				// onProgress(url, 1000, 800), and reaching 1000 gives onFinish.
				if (copyLen == fileLen) {
					listener.onFinish(url);
				} else {
					listener.onProgress(url, fileLen, copyLen);
				}
			}
		});
		// This check relies on the inner toFile having reported any error before it returns; a
		// null file counts as a failure too.
		if (failed[0] || file == null) {
			throw new IOException("download failed: " + url);
		}
		return file;
	}
}
