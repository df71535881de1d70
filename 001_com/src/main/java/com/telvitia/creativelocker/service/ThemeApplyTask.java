/*
 * Makes a theme current. It first deletes the theme folder's jars and loads the theme. It
 * registers a class loader for the theme's plugin jar. If the database links no plugins, it reads
 * the required plugins from the theme class and records the ones found. It registers loaders for
 * the linked plugins and removes every other loader except the theme's. Then it swaps theme
 * wallpapers, checks the default-theme case, saves the new current theme and notifies listeners.
 * On failure, notifyThemeStatus receives the ServiceException text or a generic message.
 */
package com.telvitia.creativelocker.service;

import android.util.SparseArray;

import com.telvitia.creativelocker.api.model.Plugin;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.base.Constants;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.Lists;
import com.telvitia.creativelocker.pluginsdk.model.RequiredPlugin;
import com.telvitia.creativelocker.pluginsdk.theme.IThemePlugin;
import com.telvitia.creativelocker.plugin.loader.PluginClassLoader;
import com.telvitia.creativelocker.plugin.loader.PluginLoader;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 切换主题任务
 */
public class ThemeApplyTask extends ServiceTask {

	private static final String TAG = ThemeApplyTask.class.getSimpleName();
	private String themeId;
	
	public ThemeApplyTask(String themeId){
		this.themeId = themeId;
	}
	
	@Override
	public void execute() {
		// Declared outside the try so the catch can report it; it stays null when loading fails.
		Theme theme = null;
		try{
			final String path = Constants.themeDir + File.separator + themeId;
			String[] list = new File(path).list();
			// list() gives null when the folder does not exist, and then the jar cleanup is
			// skipped.
			if (list != null){
				for (String s : list){
					if (s.endsWith(".jar")){
						new File(path, s).delete();
					}
				}	
			}
			
			theme = ThemeRepository.loadTheme(themeId);
			if (theme == null){
				throw new ServiceException("没有找到主题");
			}
			TLog.log(TAG,"加载当前使用的主题类:" + themeId );
			// 加载自己主题包
			// 加载ClassLoader
			String pluginJarPath = PluginLoader.getPluginJarPath(theme
					.getPackageName(), theme.getVersionCode());
			
			// Fails with a ServiceException when there is no jar path or no file at it, before any
			// loader is added.
			if (pluginJarPath == null || !new File(pluginJarPath).exists()){
				throw new ServiceException("没有找可运行的主题文件");
			}
			
			PluginLoader.addClassLoader(theme.getPackageName(), pluginJarPath);
			// 如果库里没有插件信息 从主题类中获取依赖插件
			if (theme.getPlugins() == null || theme.getPlugins().size() == 0) {
				TLog.log(TAG,"目前数据库中还没有该主题和插件的任何关联关系");
				// The theme's loader must be registered first so its plugin class can be loaded by
				// theme id.
				IThemePlugin themePlugin = (IThemePlugin) PluginLoader
						.loadPlugin(themeId);
				SparseArray<RequiredPlugin> reqPlugins = themePlugin
						.getRequiredPlugins();
				//依赖插件
				for (int i = 0; i < reqPlugins.size(); i++) {
					// SparseArray is read by index: keyAt(i) gives the i-th key, and get fetches
					// its value.
					RequiredPlugin item = reqPlugins.get(reqPlugins
							.keyAt(i));
					// 加载插件
					Plugin plugin = ThemeRepository.loadPluginIfNewer(item
							.getPluginPackage(), item.getMinPluginVersion());
					// A null result adds no relation, so that requirement is left out of the
					// loaders below.
					if (plugin != null){
						TLog.log(TAG,"建立主题" + theme.getPackageName() + "和插件" + plugin.getPackageName() + "的关联关系" ); 
						ThemeRepository.saveThemePluginRelation(theme,
								plugin);
						theme.addPlugin(plugin);
					}
	
				}
			}
			TLog.log(TAG,"加载主题所关联的插件类" );
			// 加载插件
			for (Plugin plugin : theme.getPlugins()) {
				String jarPath = PluginLoader.getPluginJarPath(plugin.getPackageName(), plugin.getVersionCode());
				// The jar path is passed on without a null or existence check.
				PluginLoader.addClassLoader(plugin.getPackageName(), jarPath);
			}
			//卸载没有关联的插件
			Map<String, PluginClassLoader> classLoaders = PluginLoader.getLoaders();
			List<String> needRemoveKeys = Lists.newArrayList();
			// Loaders for keys other than the theme's plugins and the theme itself are removed.
			// The theme key is checked before the plugin loop, so the theme's own loader is kept
			// even when the theme has no plugins.
			for(Map.Entry<String, PluginClassLoader> item : classLoaders.entrySet()){
				boolean usage = item.getKey().equals(theme.getPackageName());
				for(Plugin plugin : theme.getPlugins()){
					if (item.getKey().equals(plugin.getPackageName())){
						usage = true;
						break;
					}
					
					if (item.getKey().equals(theme.getPackageName())){
						usage = true;
						break;
					}
				}	
				if (!usage){
					needRemoveKeys.add(item.getKey());
				}
			}
			
			// Loaders are gathered first and removed afterwards, so the loader map is not changed
			// while its entries are iterated.
			PluginLoader.removeLoaders(needRemoveKeys);
			
			//如果当前主题有壁纸 替换上一个壁纸包
			Wallpaper currentWallpaper = ThemeRepository.loadWallpaperForTheme(Application.getCurrentTheme());
			if (currentWallpaper != null){
				EsOPTService.applyWallpaper(Application.context(), currentWallpaper.getId().intValue(),false);
			}
			
			Wallpaper willpaper = ThemeRepository.loadWallpaperForTheme(theme.getPackageName());
			if (willpaper != null){
				EsOPTService.applyWallpaper(Application.context(), willpaper.getId().intValue(), true);
			}
			//由默认主题切换为非默认主题时,取消内置壁纸循环
			if ("com.telvitia.creativelocker.plugin.theme.wp.wlxk".equals(Application.getCurrentTheme())){
				if (!Application.isCancelDefaultWallpaper() && !"com.telvitia.creativelocker.plugin.theme.wp.wlxk".equals(themeId)){
					TLog.log(TAG, "由默认主题切换为非默认主题,准备取消内置壁纸循环");
					EsOPTService.reportUsage(Application.context());
				}
			}
			
			// Written only after every load and apply step has succeeded; any earlier exception
			// leaves the previous theme current.
			Application.setCurrentTheme(theme.getPackageName());
			
			ThemeRepository.notifyThemeChanged();
			
			EsOPTService.notifyThemeDeleted(theme);
			
		}catch (Exception e) { 
			e.printStackTrace();
			// A missing theme reports "没有找到主题" with a null theme. Any exception other than
			// ServiceException reports the generic text.
			EsOPTService.notifyThemeStatus(theme,e instanceof ServiceException ? e.getMessage() : "发生了无法预知的错误");
			
		}
	}

}
