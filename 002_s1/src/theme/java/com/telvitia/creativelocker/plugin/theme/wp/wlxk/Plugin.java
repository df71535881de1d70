/*
 * Declares a lock-screen theme and builds its view out of two other plug-ins. getRequiredPlugins
 * asks for a time plug-in and a slider plug-in, each keyed by the layout slot it is to fill.
 * setRequiredPlugins then takes the loaded plug-in views and builds one SimpleThemePluginImpl over
 * the theme layout, which getPluginView, getPlugin and getLifeCycles return or read. setContext
 * has to come before setRequiredPlugins, because the view is built with the stored context.
 */
package com.telvitia.creativelocker.plugin.theme.wp.wlxk;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;

import com.telvitia.creativelocker.pluginsdk.IConfig;
import com.telvitia.creativelocker.pluginsdk.ILockScreenLifeCycle;
import com.telvitia.creativelocker.pluginsdk.PluginView;
import com.telvitia.creativelocker.pluginsdk.SimpleThemePluginImpl;
import com.telvitia.creativelocker.pluginsdk.model.RequiredPlugin;
import com.telvitia.creativelocker.pluginsdk.theme.IThemePlugin;

import java.util.ArrayList;

/**
 * The built-in theme: the time plug-in 002_s1 in the slot near the top of the screen, the slider
 * (stubs/slider) that unlocks in the slot at the bottom.
 */
public class Plugin implements IThemePlugin {

	private Context context;
	private Resources resources;
	private SimpleThemePluginImpl view;

	public String getName() {
		return "Default theme";
	}

	public String getPackageName() {
		return "com.telvitia.creativelocker.plugin.theme.wp.wlxk";
	}

	public String getType() {
		return "theme";
	}

	public boolean isRequired() {
		return true;
	}

	public String getVersionName() {
		return "1.0";
	}

	public int getVersionCode() {
		return 1;
	}

	/**
	 * Each request gives the plug-in type, name, package and least version accepted. Each is
	 * stored under the id of the slot its view replaces, so a request's map key and its replace id
	 * are always the same.
	 */
	public SparseArray<RequiredPlugin> getRequiredPlugins() {
		RequiredPlugin time = new RequiredPlugin();
		time.setPluginType("time");
		time.setPluginName("Time S1");
		time.setPluginPackage("com.telvitia.creativelocker.plugin.time.s1");
		time.setMinPluginVersion(1);
		time.setReplaceId(R.id.time_slot);
		RequiredPlugin slider = new RequiredPlugin();
		slider.setPluginType("slider");
		slider.setPluginName("Slider S1");
		slider.setPluginPackage("com.telvitia.creativelocker.plugin.slider.s1");
		slider.setMinPluginVersion(1);
		slider.setReplaceId(R.id.slider_slot);
		SparseArray<RequiredPlugin> plugins = new SparseArray<RequiredPlugin>();
		plugins.put(R.id.time_slot, time);
		plugins.put(R.id.slider_slot, slider);
		return plugins;
	}

	public void setRequiredPlugins(SparseArray<PluginView> plugins) {
		// Builds with whatever context setContext stored, or with null if it was never called.
		view = new SimpleThemePluginImpl(context, this, R.layout.theme, plugins);
	}

	public IConfig getPluginConfig(String pluginCategory) {
		return null;
	}

	public ArrayList<ILockScreenLifeCycle> getLifeCycles() {
		// Needs setRequiredPlugins first: before that call view is null and this throws
		// NullPointerException.
		return view.getPluginWithLifeCycles();
	}

	public View getPluginView(Context context, Resources main) {
		// Both arguments are ignored; this is the view built in setRequiredPlugins, or null before
		// it.
		return view;
	}

	public void setVisibility(int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	public PluginView getPlugin() {
		return view;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void setResources(Resources resources) {
		this.resources = resources;
	}

	public Resources getResources() {
		return resources;
	}
}
