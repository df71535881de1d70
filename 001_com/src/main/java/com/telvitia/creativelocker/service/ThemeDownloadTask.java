/*
 * Downloads a theme's zip file together with the extra plugins it lists, and reports progress,
 * completion or failure to an OnThemeDownloadCallback. The theme constructor sets up the task to
 * fetch the zip into the theme signature path. It also adds one sub DownloadTask per plugin URL
 * and records each URL in pluginNames. Finished plugin files are renamed, handed to
 * PluginLoader.preparePlugin and saved to ThemeRepository. The task can be written to a Parcel and
 * rebuilt, which reattaches the plugin listener to the sub tasks.
 */
package com.telvitia.creativelocker.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telvitia.creativelocker.api.model.Plugin;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.MD5Util;
import com.telvitia.creativelocker.kit.util.OnDownloadListener;
import com.telvitia.creativelocker.plugin.loader.PluginLoader;

import java.io.File;
import java.util.ArrayList;

public class ThemeDownloadTask extends DownloadTask implements Parcelable {

	static final String TAG = ThemeDownloadTask.class.getSimpleName();

	Theme theme;
	OnThemeDownloadCallback callback;

	private DownloadListener downloadServiceCallback = new ThemeDownloadListener(
			this);

	ArrayList<String> pluginNames = new ArrayList<String>();
	boolean themeDownloaded;
	private OnDownloadListener pluginDownloadListener = new OnDownloadListener() {

		@Override
		public void onError(String key) {

		}

		@Override
		public void onDownload(String key, int progress,
				long bytesWritten, long totalSize) {

			// Partial progress and a null theme are ignored; only the call where bytesWritten
			// equals totalSize goes on to install the plugin.
			if (bytesWritten != totalSize || theme == null) {
				return;
			}

			TLog.log(TAG, "插件下载完成:" + key);
			for (Plugin plugin : theme.getExtraPlugins()) {
				if (plugin.getDownloadUrl().equals(key)) {

					TLog.log(TAG, "准备将插件拷贝至运行目录");
					File srcPlugin = new File(plugin.getExtraInfo());
					// The name is package, version and the MD5 of the downloaded file. For
					// example, package p at version 3 gives p_3.<md5>.jar beside the original
					// file.
					File jarPlugin = new File(srcPlugin.getParentFile()
							.getAbsoluteFile(), plugin.getPackageName() + "_"
							+ plugin.getVersionCode() + "."
							+ MD5Util.getJarFileMD5(srcPlugin) + ".jar");
					srcPlugin.renameTo(jarPlugin);

					TLog.log(TAG, "重命名已下载的插件:" + jarPlugin.getAbsolutePath());
					String result = PluginLoader.preparePlugin(
							plugin.getPackageName(), plugin.getVersionCode(),
							jarPlugin.getAbsolutePath());
					TLog.log(TAG, "插件拷贝结果：" + result);

					plugin.setExtraInfo(result);
					// An empty result still overwrites extraInfo, but the plugin is then not saved
					// to the repository.
					if (!TextUtils.isEmpty(result)) {
						ThemeRepository.savePlugin(plugin);
					}

					srcPlugin.delete();
					jarPlugin.delete();
				}
			}

		}

	};
	private OnDownloadListener themeDownloadListener = new OnDownloadListener() {

		@Override
		public void onError(String key) {
			themeDownloaded = false;
			notifyDownloadFailed();
		}

		@Override
		public void onDownload(String key, int progress,
				long bytesWritten, long totalSize) {
			if (bytesWritten == totalSize) {
				TLog.log(TAG, "主题文件下载完成");
				themeDownloaded = true;
				notifyDownloadComplete();
			} else {
				if (callback != null) {
					callback.onProgress(ThemeDownloadTask.this, theme,
							bytesWritten, totalSize);
				}
			}
		}

	};

	public static final Parcelable.Creator<ThemeDownloadTask> CREATOR = new ThemeDownloadTaskCreator();

	public ThemeDownloadTask() {
		super();
	}

	public ThemeDownloadTask(Parcel source) {
		super(source);
		theme = source.readParcelable(Theme.class.getClassLoader());
		themeDownloaded = source.readByte() == 1;
		// Reads must follow the order writeToParcel writes them: base fields, theme, downloaded
		// byte, plugin list, callback.
		pluginNames = source.readArrayList(String.class.getClassLoader());

		callback = source
				.readParcelable(OnThemeDownloadCallback.class.getClassLoader());

		TLog.log(TAG, "readFromParcel mThemeCallback:" + callback);

		// writeToParcel writes no listener, so each sub task is given the plugin listener again
		// here.
		for (DownloadTask pTask : subTasks) {
			pTask.setListener(pluginDownloadListener);
		}
		DownloadService.addListener(downloadServiceCallback);
	}

	public ThemeDownloadTask(Theme theme) {

		this.theme = theme;
		setKey(theme.getZipFileUrl());
		setSavePath(theme.getSignature());
		for (Plugin plugin : theme.getExtraPlugins()) {
			// A plugin URL that is already downloading gets no sub task and is not added to
			// pluginNames.
			if (DownloadUtils.isDownloading(plugin.getDownloadUrl())) {
				continue;
			}
			DownloadTask pTask = new DownloadTask();
			pTask.setKey(plugin.getDownloadUrl());
			pTask.setSavePath(plugin.getExtraInfo());
			pTask.setListener(pluginDownloadListener);
			pluginNames.add(plugin.getDownloadUrl());
			addSubTask(pTask);
		}
		setListener(themeDownloadListener);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(theme, 1);
		dest.writeByte((byte) (themeDownloaded ? 1 : 0));

		dest.writeList(pluginNames);

		dest.writeParcelable(callback, 0);

		TLog.log(TAG, "writeToParcel mThemeCallback:" + callback);
	}

	public void setCallback(OnThemeDownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	public OnDownloadListener getListener() {
		return themeDownloadListener;
	}

	final void notifyDownloadFailed() {
		// The callback is cleared after use, so each callback set through setCallback hears at
		// most one of onError or onComplete.
		if (callback != null) {
			callback.onError(this, theme);
			DownloadService.addListener(downloadServiceCallback);
			callback = null;
		}
	}

	final void notifyDownloadComplete() {
		// Fires only when pluginNames is empty and the zip has finished. With two plugins queued
		// the list has size 2, so the zip finishing alone does not call onComplete; a later call
		// is needed.
		if (pluginNames.size() == 0 && themeDownloaded) {
			if (callback != null) {
				TLog.log(TAG, "主题文件和关联插件都已经下载完成");
				callback.onComplete(this, theme);
				DownloadService.addListener(downloadServiceCallback);
				callback = null;
			}
		}
	}

	public static interface OnThemeDownloadCallback extends Parcelable {

		void onProgress(ThemeDownloadTask task, Theme theme, long bytesWritten,
				long totalSize);

		void onComplete(ThemeDownloadTask task, Theme theme);

		void onError(ThemeDownloadTask task, Theme theme);

	}

}
