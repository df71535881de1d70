/*
 * Registers each plugin bundled in assets. Each key is split into a package name and a version,
 * and the plugin is prepared. Depending on the package prefix, a Theme or a Plugin record is then
 * saved. After the loop the application is marked as plugin-initialized, even if nothing was
 * saved.
 */
package com.telvitia.creativelocker.service;

import android.text.TextUtils;

import com.telvitia.creativelocker.api.model.Plugin;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.base.Constants;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.plugin.loader.PluginLoader;

import java.util.Iterator;

public class SyncThemesOperation extends ServiceTask{
    
    @Override
    public void execute() {
        // Records get negative ids counting down from -1, with separate counters for themes and
        // plugins, so a theme and a plugin can both hold -1.
        int pluginId = -1;
        int themeId = -1;
        Iterator<String> packageNames = PluginLoader.getAssetPlugins().keySet().iterator();
        while (packageNames.hasNext()) {
            // Keys have the form <package name>_<version code>
            String key = packageNames.next();
            // Splitting at the last "_" keeps underscores inside the package name, so "a.b_c_7"
            // gives package "a.b_c" and version "7". A key without "_" or with a non-numeric
            // suffix throws and ends execute before the initialized flag is set.
            String packageName = key.substring(0, key.lastIndexOf("_"));
            String version = key.substring(key.lastIndexOf("_") + 1);
            // Prepare the plugin
            String pluginPath = PluginLoader.preparePlugin(
                    packageName, Integer.valueOf(Integer.parseInt(version)), null);
            // A plugin that fails to prepare is skipped without using up an id, so the next saved
            // entry takes that id.
            if (TextUtils.isEmpty(pluginPath)) {
                continue;
            }

            // Save the theme or plugin
            if (packageName.startsWith("com.telvitia.creativelocker.plugin.theme")) {
                Theme theme = new Theme();
                theme.setId(themeId);
                theme.setPackageName(packageName);
                theme.setVersionCode(Integer.parseInt(version));
                theme.setVersionName("Verion " + version);
                theme.setCreateTime(System.currentTimeMillis());
                theme.setUpdateTime(System.currentTimeMillis());

                String previewPath = Constants.themeDir + packageName + "/preview.j";
                theme.setIconUrl(previewPath);
                theme.setCoverUrl(previewPath);
                ThemeRepository.saveTheme(theme);
                ThemeRepository.notifyThemeChanged();
                
                themeId--;
            }  else {
                Plugin plugin = new Plugin();
                plugin.setId(pluginId);
                plugin.setPackageName(packageName);
                plugin.setVersionCode(Integer.parseInt(version));
                plugin.setVersionName("Verion " + version);
                plugin.setCreateTime(System.currentTimeMillis());
                plugin.setUpdateTime(System.currentTimeMillis());
                ThemeRepository.savePlugin(plugin);
                
                pluginId--;
            }
        }
        
        Application.setPluginInitialized(true);
    }

}
