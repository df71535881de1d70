/*
 * Wraps the app's Context for one plug-in package and overrides what resource, class and inflater
 * lookups return. The constructor fixes the class loader and Resources once, either from the
 * loader PluginLoader holds under the package name or from the base context when there is none.
 * getAssets, getTheme and the inflater all derive from those fields, so every lookup agrees. The
 * theme and inflater are built on first request and then reused; the preference getters read the
 * app's settings on every call.
 */
package com.telvitia.creativelocker.plugin.loader;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.pluginsdk.ISharePreference;

import java.io.IOException;

/**
 * The Context the app hands to a plug-in. Its resources are the plug-in's own (from its jar) over
 * the app's, so a plug-in's R and the plug-in SDK's layouts and images both resolve; a plug-in's
 * resources carry package id 0x7e, the app's 0x7f. Layouts inflated through it create their
 * views with the plug-in's class loader. As ISharePreference it gives plug-ins the app's
 * settings: "key_weather" (weather shown) and "key_use_24_hour_format" (clock format), other keys
 * from the app's preferences.
 */
public class LoaderApplication extends ContextWrapper implements ISharePreference {

	private static final String TAG = LoaderApplication.class.getSimpleName();

	private final String packageName;
	private final ClassLoader classLoader;
	private final Resources resources;
	private Resources.Theme theme;
	private LayoutInflater inflater;

	public LoaderApplication(String packageName, Context base) {
		super(base);
		this.packageName = packageName;
		// With no loader, the wrapper behaves like the base context except for the package name.
		PluginClassLoader loader = PluginLoader.getLoaders().get(packageName);
		this.classLoader = loader != null ? loader : base.getClassLoader();
		this.resources = loader != null ? openResources(base.getResources(), loader.getJarPath()) : base.getResources();
	}

	private static Resources openResources(Resources host, String jarPath) {
		try {
			AssetManager.Builder builder = new AssetManager.Builder();
			// The host's asset paths are added first and the jar last, so the app's and the
			// plug-in's package ids both resolve in one AssetManager.
			for (ApkAssets assets : host.getAssets().getApkAssets()) {
				builder.addApkAssets(assets);
			}
			builder.addApkAssets(ApkAssets.loadFromPath(jarPath));
			return new Resources(builder.build(), host.getDisplayMetrics(), host.getConfiguration());
		} catch (IOException e) {
			TLog.log(TAG, "no resources in " + jarPath + ": " + e.getMessage());
			// If the jar can't be loaded, the host Resources are returned, and resources found
			// only in the plug-in will then fail to resolve.
			return host;
		}
	}

	@Override
	public String getPackageName() {
		return packageName;
	}

	@Override
	public Resources getResources() {
		return resources;
	}

	@Override
	public AssetManager getAssets() {
		return resources.getAssets();
	}

	@Override
	public ClassLoader getClassLoader() {
		return classLoader;
	}

	@Override
	public Resources.Theme getTheme() {
		if (theme == null) {
			theme = resources.newTheme();
			// The theme is built on the combined resources so plug-in attributes resolve; the
			// app's manifest theme is applied, or the device-default no-action-bar theme when the
			// app sets none.
			int style = getBaseContext().getApplicationInfo().theme;
			theme.applyStyle(style != 0 ? style : android.R.style.Theme_DeviceDefault_NoActionBar, true);
		}
		return theme;
	}

	@Override
	public Object getSystemService(String name) {
		if (LAYOUT_INFLATER_SERVICE.equals(name)) {
			if (inflater == null) {
				// The cloned inflater carries this context, so inflated views get the plug-in's
				// resources, and custom view classes load through this context's class loader.
				inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
			}
			return inflater;
		}
		return super.getSystemService(name);
	}

	public boolean getBoolean(String key, boolean def) {
		// These two keys come from Application's own state instead of the preferences, so def is
		// ignored for them.
		if ("key_weather".equals(key)) {
			return Application.isWeatherEnabled();
		}
		if ("key_use_24_hour_format".equals(key)) {
			return Application.isTimeFormatEnabled();
		}
		return Application.getPreferences().getBoolean(key, def);
	}

	public int getInt(String key, int def) {
		return Application.getPreferences().getInt(key, def);
	}

	public String getString(String key, String def) {
		return Application.getPreferences().getString(key, def);
	}
}
