/*
 * Plugin contract for a theme that reports the plugins it needs, receives their views in a
 * SparseArray, hands out each bound plugin's config by category and lists lock-screen lifecycle
 * listeners.
 */
package com.telvitia.creativelocker.pluginsdk.theme;

import android.util.SparseArray;

import com.telvitia.creativelocker.pluginsdk.IConfig;
import com.telvitia.creativelocker.pluginsdk.ILockScreenLifeCycle;
import com.telvitia.creativelocker.pluginsdk.IPlugin;
import com.telvitia.creativelocker.pluginsdk.PluginView;
import com.telvitia.creativelocker.pluginsdk.model.RequiredPlugin;

import java.util.ArrayList;

public interface IThemePlugin extends IPlugin {
	
	public SparseArray<RequiredPlugin> getRequiredPlugins();
	
	public void setRequiredPlugins(SparseArray<PluginView> plugins);
	
	/**
	 * 得到所捆绑主题插件的插件配置
	 */
	public IConfig getPluginConfig(String pluginCategory);
	
	public ArrayList<ILockScreenLifeCycle> getLifeCycles();

}
