/*
 * Removes one theme and its files. It drops the theme's class loader and signature file, deletes
 * the theme record, and clears each linked plugin that no other theme still uses. It then deletes
 * the theme folder's known files and jars and notifies listeners. Any exception is only printed.
 */
package com.telvitia.creativelocker.service;

import android.text.TextUtils;

import com.telvitia.creativelocker.api.model.Plugin;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.base.Constants;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.plugin.loader.PluginLoader;

import java.io.File;
import java.util.List;

public class DeleteThemeTask extends ServiceTask {

	private static final String TAG = DeleteThemeTask.class.getSimpleName();
	private String themeId;
	
	public DeleteThemeTask(String themeId){
		this.themeId = themeId;
	}
	
	@Override
	public void execute() {
		super.execute();
		try {
			Theme theme = ThemeRepository.loadTheme(themeId);
			
			if (theme != null){
				// The plugin list is read before removeTheme, while the theme's relations still
				// exist.
				List<Plugin> plugins = ThemeRepository.loadPlugins(themeId);
				PluginLoader.removeLoader(themeId);
				if (!TextUtils.isEmpty(theme.getSignature())){
					TLog.log(TAG,"删除主题插件" );
					new File(theme.getSignature()).delete();
				}
				
				ThemeRepository.removeTheme(themeId);
				
				for(Plugin plugin : plugins){
					// This runs after removeTheme, so a count of zero means no remaining theme
					// refers to this plugin.
					if (ThemeRepository.countThemePlugins(plugin.getPackageName()) == 0){
						TLog.log(TAG,"插件:" + plugin.getPackageName() + "不存在与任何主题关联准备清除" );
						//如果没有主题对应这些插件 则删除
						new File(plugin.getPackageName()).delete();
						PluginLoader.removeLoader(plugin.getPackageName());
					}else{
						TLog.log(TAG,"插件:" + plugin.getPackageName() + "还存在与其他主题关联不删除" );
					}
				}
				
				//文件
				String path = Constants.themeDir + File.separator + themeId;
				new File(path, "source.j").delete();
				new File(path, "thumbnail.j").delete();
				
				// list() returns null when the folder is missing or unreadable; the check skips
				// the jar cleanup in that case.
				String[] list = new File(path).list();
				if (list != null){
					for (String fileName : list){
						if (fileName.endsWith(".jar")){
							new File(path, fileName).delete();
						}
					}
				}
				ThemeRepository.notifyThemeChanged();
				//通知服务
				EsOPTService.notifyThemeApplied(theme);
			}else{
				TLog.log(TAG,"没有找到主题信息" );
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

}
